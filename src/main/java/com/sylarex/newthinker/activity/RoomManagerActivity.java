/*
 * Shows the rooms of GlobalData.editHome in a two-column grid, followed by a footer cell that
 * serves as the add tile. A tap is handled by editMode: in normal mode it opens RoomInfoActivity
 * to edit or add a room, and in edit mode it asks whether to delete the room. A long press or the
 * toolbar button switches editMode, and only the home's admin may do either. GlobalData.rooms is
 * the shared list this screen loads; it is reloaded after a delete and on the "roomChange" and
 * "roomListChange" broadcasts, and cleared when the screen finishes.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.RoomManagerAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 房间管理
 */

public class RoomManagerActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RoomManagerAdapter adapter;
    private HeaderAndFooterWrapper headerFooterWrapper;
    /**
     * While true, a tap on a room asks to delete it instead of opening it, and the adapter shows
     * its edit state.
     */
    private boolean editMode;

    private CommonToolbar toolbar;

    @Override
    public void finish() {
        super.finish();
        GlobalData.rooms.clear();
    }

    @Override
    public void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar = findViewById(R.id.title);

        // Both the adapter and later checks of the form position < rooms.size() depend on this
        // list being loaded before the first click.
        GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
        toolbar.setRightText(getResources().getString(R.string.text_edit));
        adapter = new RoomManagerAdapter(context, GlobalData.rooms);
        // The wrapper adds the footer after the adapter's rooms, so with 3 rooms the footer is at
        // position 3.
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);

        recyclerView.setHasFixedSize(true);
        // Spacing for 2 columns with a 40-pixel gap; the last argument also adds the gap around
        // the outer edges.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 40, true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(headerFooterWrapper);

        // The parent is passed so the footer gets grid layout parameters; false leaves attaching
        // it to the wrapper.
        View footer = LayoutInflater.from(context).inflate(R.layout.item_just_imageview, recyclerView, false);
        headerFooterWrapper.addFootView(footer);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!editMode) {//正常模式时点击进入编辑
                    // A tap in normal mode proceeds only when the current user name equals the
                    // home's admin.
                    if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.userHandle.getCurUsername())) {
                        ToastUtils.show(context, R.string.text_operate_without_authority);
                        return;
                    }
                    Intent intent = new Intent(context, RoomInfoActivity.class);
                    // Any position at or past the room count is the footer, which opens the add
                    // screen.
                    if (position < GlobalData.rooms.size()) {//编辑房间
                        GlobalData.editRoom = GlobalData.rooms.get(position);
                        intent.putExtra("isAdd", false);
                    } else {//进入添加界面
                        intent.putExtra("isAdd", true);
                    }
                    startActivity(intent);
                } else {//删除模式时点击删除
                    if (position < GlobalData.rooms.size()) {
                        // The room is captured before the dialog opens, so the delete applies to
                        // the room that was tapped even if the list is reloaded meanwhile.
                        final RoomInfo room = GlobalData.rooms.get(position);
                        DialogUtils.showMessageDialog(context, getResources().getString(R.string.text_is_delete_the) + room.mName + "？", new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                super.onClick(dialog, id);
                                GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.getHomeId(), ActionFullType.DELETE, room);
                                // After the delete, the list is fetched again from the room handle
                                // instead of removing the item locally.
                                GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                                adapter.refreshData(GlobalData.rooms);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
                            }
                        }, null, true, R.string.Text_sure, R.string.text_cancel);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.userHandle.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_operate_without_authority);
                    return;
                }
                if (!editMode) {
                    //长按切换到编辑模式
                    if (position < GlobalData.rooms.size()) {
                        editMode = true;
                        adapter.setEdit(true);
                        // The wrapper is notified rather than the inner adapter, so the footer
                        // position stays in step with the room count.
                        headerFooterWrapper.notifyDataSetChanged();
                        toolbar.setRightText(getResources().getString(2131756512));
                    }
                }
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.userHandle.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_operate_without_authority);
                    return;
                }
                // The button switches editMode either way and keeps the adapter's edit flag and
                // the button label in step with it.
                if (editMode) {
                    editMode = false;
                    adapter.setEdit(false);
                    toolbar.setRightText(getResources().getString(R.string.text_edit));
                } else {
                    editMode = true;
                    adapter.setEdit(true);
                    toolbar.setRightText(getResources().getString(2131756512));
                }
                headerFooterWrapper.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_editpage);
        IntentFilter roomfilter = new IntentFilter();
        roomfilter.addAction("roomChange");
        roomfilter.addAction("roomListChange");
        // The base class registers both actions, and each matching broadcast reaches onMyReceive.
        setBroadcastRegister(roomfilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Both actions reload the list the same way. The cast requires getRoomList to return an
        // ArrayList, or it throws ClassCastException.
        switch (intent.getAction()) {
            case "roomChange":
                GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                adapter.setDatas((ArrayList<RoomInfo>) GlobalData.rooms);
                headerFooterWrapper.notifyDataSetChanged();
                break;
            case "roomListChange":
                GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                adapter.setDatas((ArrayList<RoomInfo>) GlobalData.rooms);
                headerFooterWrapper.notifyDataSetChanged();
                break;
        }
    }
}
