/*
 * Shows the rooms of GlobalData.editHome in a two-column SwipeRecyclerView grid, backed by a local
 * copy that a long press can reorder by dragging. getData reloads GlobalData.rooms and copies it
 * into roomList. onItemMove swaps entries while an item is dragged, and when the drag ends
 * onSelectedChanged saves the new order through DeviceUtils and broadcasts it. The toolbar
 * switches edit mode, which hides the add tile, turns off dragging and makes a tap delete a room;
 * in normal mode a tap opens RoomInfoActivity.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.RoomsManageAdapter;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 房间列表
 */

public class RoomsManageActivity extends BaseActivity implements OnItemClickListener, OnItemStateChangedListener, OnItemMoveListener {

    private SwipeRecyclerView recyclerView;
    private RoomsManageAdapter adapter;

    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private List<RoomInfo> roomList = new ArrayList<>();

    private CommonToolbar toolbar;
    private boolean editMode = false;
    /**
     * Chooses between the normal edit-or-add routing and opening RoomInfoActivity in modify mode;
     * the shown code sets it back to true when a drag ends.
     */
    private boolean addItemVisible = true;

    private void getData() {
        GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
        roomList.clear();
        // Copies the rooms so that drag swaps change roomList without touching GlobalData.rooms.
        roomList.addAll(GlobalData.rooms);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 40, true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);
        adapter = new RoomsManageAdapter(context, roomList);
        recyclerView.setAdapter(adapter);
        // Long-press dragging is on in normal mode; edit mode turns it off so that long presses
        // and taps do not compete while deleting.
        recyclerView.setLongPressDragEnabled(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Only the home's admin can switch modes; anyone else gets a toast and the mode
                // stays as it was.
                if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.userHandle.getCurUsername())) {
                    ToastUtils.show(context, R.string.text_operate_without_authority);
                    return;
                }
                if (editMode) {
                    editMode = false;
                    adapter.setEdit(false);
                    adapter.setAddItemViewVisibility(true);
                    toolbar.setRightText(getResources().getString(R.string.text_edit));
                    recyclerView.setLongPressDragEnabled(true);
                    adapter.notifyDataSetChanged();
                } else {
                    editMode = true;
                    adapter.setEdit(true);
                    // Edit mode hides the add tile, so every visible position is a room that can
                    // be deleted.
                    adapter.setAddItemViewVisibility(false);
                    recyclerView.setLongPressDragEnabled(false);
                    toolbar.setRightText(getResources().getString(2131756512));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The data is loaded only after the adapter is attached, because getData notifies that
        // adapter.
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_order);
        IntentFilter roomfilter = new IntentFilter();
        roomfilter.addAction("roomChange");
        roomfilter.addAction("roomListChange");
        setBroadcastRegister(roomfilter);

        initView();
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.e("RoomsManageActivity", "onItemClick: ");
        // Every tap, in either mode, needs the current user to be the home's admin.
        if (!GlobalData.editHome.getAdmin().equals(GlobalData.soLib.userHandle.getCurUsername())) {
            ToastUtils.show(context, R.string.text_operate_without_authority);
            return;
        }
        if (!editMode) {// 正常模式时点击进入编辑
            if(addItemVisible) {
                Intent intent = new Intent(context, RoomInfoActivity.class);
                // A position at or past the room count is the add tile, which opens add mode.
                if (position < roomList.size()) {//编辑房间
                    GlobalData.editRoom = roomList.get(position);
                    intent.putExtra("isAdd", false);
                } else {//进入添加界面
                    intent.putExtra("isAdd", true);
                }
                startActivity(intent);
            } else {
                // Opens modify mode without setting GlobalData.editRoom, so RoomInfoActivity shows
                // whatever room that field already holds.
                Intent intent = new Intent(context, RoomInfoActivity.class);
                intent.putExtra("isAdd", false);
                startActivity(intent);
            }
        } else {// 删除模式时点击删除
            // The bound is checked against GlobalData.rooms, which getData keeps the same size as
            // roomList.
            if (position < GlobalData.rooms.size()) {
                final RoomInfo room = roomList.get(position);
                DialogUtils.showMessageDialog(context, getResources().getString(R.string.text_is_delete_the) + room.mName + "？",
                        new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        super.onClick(dialog, id);
                        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.getHomeId(), ActionFullType.DELETE, room);
                        // After the delete, the list is reloaded from the room handle so roomList
                        // and the adapter match the stored rooms.
                        getData();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
                    }
                }, null, true, R.string.Text_sure, R.string.text_cancel);
            }
        }
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // 不同的ViewType不能拖拽换位置。
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

        // Adapter positions of the dragged item and of the item it is over for this one step of
        // the drag.
        int Position = srcHolder.getAdapterPosition();
        int targetPosition = targetHolder.getAdapterPosition();

        // Stored so that onSelectedChanged can tell, when the drag ends, whether the last step
        // moved anything.
        fromPosition = Position;
        toPosition = targetPosition;

        // Adjacent swaps shift every item in between by one place. For example, moving 0 to 3
        // swaps (0,1), (1,2), (2,3), which puts the dragged room at 3 and moves rooms 1 to 3 up
        // one place.
        if (Position < targetPosition) {
            for (int i = Position; i < targetPosition; i++) {
                Collections.swap(roomList, i, i + 1);
            }
        } else {
            for (int i = Position; i > targetPosition; i--) {
                Collections.swap(roomList, i, i - 1);
            }
        }

        // Tells the adapter the item moved so it animates the change, rather than rebinding the
        // whole grid.
        adapter.notifyItemMoved(Position, targetPosition);
        return true;
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "roomChange":
                getData();
                break;
            case "roomListChange":
                getData();
                break;
        }
    }

    /**
     * Written on each drag step and read when the drag finishes.
     */
    private int fromPosition;
    private int toPosition;

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state means the user has let go of a dragged or swiped item.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            Log.e("RoomsManageActivity", "onSelectedChanged: 1");
            if (fromPosition != toPosition) {
                Log.e("RoomsManageActivity", "onSelectedChanged: 2");
                // Saves the whole reordered roomList, then broadcasts the change so other screens
                // reload; this screen also reloads on that broadcast.
                DeviceUtils.saveRoomOrder(roomList);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
            }
            addItemVisible = true;
            // Shows the add tile again once the drag has ended, whether or not the order changed.
            adapter.setAddItemViewVisibility(true);
            adapter.notifyDataSetChanged();
        }
    }
}
