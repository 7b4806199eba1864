/*
 * Names a newly scanned accessory and registers it with the current home, and can also bind it to
 * one home member who has no accessory yet. initData asks the native layer for the member list.
 * Each time the page becomes visible, the members whose mAccessory is empty are listed. The
 * toolbar's right button sends the accessory's md5 to the server behind a loading HUD and a
 * 5-second timeout. Outside code then calls addDeviceOk on success or cancelAdd on failure, and
 * either call cancels the timeout.
 */
package com.sylarex.newthinker.config.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.MemberInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class PartScaneOkFrg extends BaseFragment implements CommonToolbar.RightListener {

    /**
     * Hides the base class's activity field. createView assigns it by casting to BleConfigAty, so
     * partMd5 and finish are reached through this typed reference.
     */
    private BleConfigAty activity;

    private CommonAdapter<MemberInfo> adapter;
    private EditText nameEdit;
    private RecyclerView memberList;

    private Handler handler;
    private ErrorMessageTask timeoutTask;
    /**
     * Index into unboundMembers, or -1 for no member. Being an int field it starts at 0, so the
     * first listed member shows as chosen until tapped.
     */
    private int selectedIndex;

    private String deviceName;
    private List<MemberInfo> unboundMembers;
    private CommonToolbar toolbar;

    @Override
    public void initData() {
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
    }

    @Override
    protected void bindView(View v) {
        toolbar = (CommonToolbar) v.findViewById(R.id.title);
        nameEdit = (EditText) v.findViewById(R.id.device_name);

        memberList = (RecyclerView) v.findViewById(R.id.memberList);
        memberList.setLayoutManager(new LinearLayoutManager(activity));
        memberList.addOnItemTouchListener(new RecyclerItemClickListener(activity, memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping toggles the choice. With 2 selected, tapping 2 gives -1 and tapping 3
                // gives 3. The full redraw makes convert show chose_img only on the current index.
                if (position != selectedIndex) {
                    selectedIndex = position;
                } else {
                    selectedIndex = -1;
                }
                adapter.notifyDataSetChanged();
            }
        }));

        toolbar.setRightClick(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        activity = (BleConfigAty) super.activity;
        return inflater.inflate(2131493531, null);
    }

    public void addDeviceOk() {
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        // The device is built with the name typed in rightClick and the accessory md5 from the
        // host activity. It is then inserted into the home's room list, and a local "addPartOk"
        // broadcast is sent.
        DeviceBaseInfo info = new DeviceBaseInfo(0, deviceName, DeviceMainType.SYLAREX, activity.partMd5,
                SylarexType.ACCESSORY.ordinal(), 0, "", "", "",
                1, 1);

        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);
        sendLocalBroadcast(new Intent("addPartOk"));
        // The member is bound only when some unbound member exists and one is still selected. That
        // member's mAccessory is set to the md5 and sent as a "modify" request.
        if (unboundMembers.size() > 0 && selectedIndex != -1) {
            MemberInfo user = unboundMembers.get(selectedIndex);
            user.mAccessory = activity.partMd5;
            Log.e("PartScaneOkFrg", " name:"+user.mAccount+" md5:"+activity.partMd5);
            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", user);
        }
        activity.finish();
    }

    public void cancelAdd() {
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void rightClick() {
        deviceName = nameEdit.getText().toString().trim();
        // An empty or whitespace-only name sends nothing and gives no feedback.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        //上传配件信息
        if (handler == null) {
            handler = new Handler();
            timeoutTask = new ErrorMessageTask(activity);
        }
        // Each press posts the same runnable again. Handler.removeCallbacks in addDeviceOk and
        // cancelAdd removes every pending post of it.
        handler.postDelayed(timeoutTask, 5000);
        SimpleHUD.showLoadingMessage(activity, getResources().getString(2131755879), true);

        GlobalData.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalData.currentHome.mHomeId, activity.partMd5);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            List<MemberInfo> members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
            // The list and the adapter are rebuilt on every show, while selectedIndex keeps its
            // value from earlier visits.
            unboundMembers = new ArrayList<>();
            for (MemberInfo member : members) {
                if (TextUtils.isEmpty(member.mAccessory)) {
                    unboundMembers.add(member);
                }
            }
            // With no unbound members the whole member section is hidden and no adapter is set.
            if (unboundMembers.size() == 0) {
                rootView.findViewById(R.id.part_member_layout).setVisibility(View.GONE);
            } else {
                adapter = new CommonAdapter<MemberInfo>(activity, 2131493592, unboundMembers) {
                    @Override
                    public void convert(ViewHolder holder, MemberInfo member, final int position) {
                        holder.setText(R.id.memberName, member.mAccount);
                        if (selectedIndex == position) {
                            holder.getView(R.id.chose_img).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.chose_img).setVisibility(View.GONE);
                        }
                    }
                };
                memberList.setAdapter(adapter);
            }
        }

    }
}
