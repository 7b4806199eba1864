/*
 * Lets the user pick which thinker device of the home in GlobalData.editHome acts as its control
 * center. The devices are listed between a header hint and a footer button. A check box marks
 * selectedDevice, which starts as the device whose md5 matches the home's mCtrlCenter. Only an
 * admin can change the selection, and the change is sent only when the toolbar's right button is
 * pressed, as a home update request. The reply comes as a broadcast: homeGetOk stores the choice
 * in GlobalData.controlCenter and closes the screen with RESULT_OK, while the failure actions show
 * a toast.
 */
package com.sylarex.newthinker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeControlSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private Button noThinkerButton;

    private HeaderAndFooterWrapper headerFooterWrapper;
    private CommonAdapter<DeviceInfo> deviceAdapter;

    private TextView hintText;
    /**
     * This is the current choice, shared by the click handler, the row binder and the toolbar
     * action; isControlCenterInList also sets it.
     */
    private DeviceInfo selectedDevice = null;

    boolean isAdmin = false;

    private List<DeviceInfo> deviceList = new ArrayList<>();

    /**
     * Shows a common-type alert whose only listener dismisses it; used when a THINKER_MINI is
     * chosen.
     */
    private void showHintDialog() {
        DialogUtils.showTypedAlertDialog(context, 2131756831, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        }, null, false, 2131756158, 2131756044);
    }

    /**
     * Fetches the room list on each call and puts an extra room with id 0 and a resource name at
     * its front, so a device whose mRoomId is 0 gets that name. Returns the first room whose id
     * matches, or null when none does.
     */
    private RoomInfo findRoomOf(DeviceInfo device) {
        List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
        roomList.add(0, new RoomInfo(0, context.getResources().getString(2131756267),1,"",0));
        //匹配房间id与设备所属房间id
        for (RoomInfo room : roomList) {
            if (device.mRoomId == room.mRoomId) {
                Log.e("HomeControlSetActivity", " devRoom:" + device.mRoomId + " roomId:" + room.mRoomId + " name:" + room.mName);
                return room;
            }
        }
        return null;
    }

    /**
     * Uses hintText, so it must run after initView has inflated the header; onCreate calls them in
     * that order.
     */
    private void refreshDeviceList() {
        if (GlobalData.editHome != null) {
            deviceList = DeviceUtils.getThinkerDevices(GlobalData.editHome.mHomeId);
        }
        // Besides choosing the hint, this call sets selectedDevice to the current control center
        // when found; when not found, selectedDevice keeps its earlier value.
        if (isControlCenterInList()) {
            hintText.setText(2131756638);
        } else {
            hintText.setText(2131757036);
        }
        deviceAdapter.setDatas(deviceList);
        headerFooterWrapper.notifyDataSetChanged();
    }

    /**
     * The first device whose md5 equals the home's mCtrlCenter wins, and the loop stops there.
     */
    private boolean isControlCenterInList() {
        boolean isIn = false;
        for (DeviceInfo device : deviceList) {
            if (TextUtils.equals(GlobalData.editHome.mCtrlCenter, device.mMd5)) {
                isIn = true;
                selectedDevice = device;
                break;
            }
        }
        return isIn;
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(2131299289);
        recyclerView = (RecyclerView) findViewById(2131297288);
        refreshLayout = (SwipeRefreshLayout) findViewById(2131298477);
        refreshLayout.setColorSchemeResources(2131100046);

        deviceList.clear();
        if (GlobalData.editHome != null) {
            deviceList = DeviceUtils.getThinkerDevices(GlobalData.editHome.mHomeId);
            isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
        }
        // Each row is bound by convert, which sets the label, an icon chosen by device subtype,
        // and the check state.
        deviceAdapter = new CommonAdapter<DeviceInfo>(context, 2131493639, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo device, int position) {
                // A device named "Hub" in room "Kitchen" is shown as "Hub(Kitchen)"; without a
                // matching room only the name appears.
                RoomInfo myRoom = findRoomOf(device);
                if (myRoom == null) {
                    holder.setText(2131297530, device.mName);
                } else {
                    Log.e("HomeControlSetActivity", " adapterdevRoom:" + device.mRoomId + " roomId:" + myRoom.mRoomId + " name:" + myRoom.mName);
                    holder.setText(2131297530, device.mName + "(" + myRoom.mName + ")");
                }

                CheckBox chkState = (CheckBox) holder.getView(2131298833);
                // Subtypes without a case of their own fall to the default icon.
                switch (DeviceUtils.toSylarexType(device.mSubType)) {
                    case THINKER_MINI:
                        holder.setBackgroundRes(2131297499, 2131231973);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(2131297499, 2131233686);
                        break;
                    case THINKER_MINI_86:
                        holder.setBackgroundRes(2131297499, 2131232249);
                        break;
                    case THINKER_485:
                        holder.setBackgroundRes(2131297499, 2131232240);
                        break;
                    default:
                        holder.setBackgroundRes(2131297499, 2131231971);
                        break;
                }

                // Non-admins see the check boxes but cannot toggle them; selection goes through
                // the item click handler instead.
                chkState.setClickable(isAdmin);
                chkState.setFocusable(isAdmin);


                // Only the row matching selectedDevice is checked, so the boxes act as a single
                // choice; binding that row also switches the hint text.
                if (selectedDevice != null) {
                    if (TextUtils.equals(selectedDevice.mMd5, device.mMd5)) {
                        chkState.setChecked(true);
                        hintText.setText(2131756638);
                    } else {
                        chkState.setChecked(false);
                    }
                } else {
                    chkState.setChecked(false);
                }

            }
        };
        // The header added below sits at adapter position 0, which shifts every device row down by
        // one.
        headerFooterWrapper = new HeaderAndFooterWrapper(deviceAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(headerFooterWrapper);

        View view = LayoutInflater.from(context).inflate(2131493328, recyclerView, false);
        hintText = (TextView) view.findViewById(2131299225);
        headerFooterWrapper.addHeaderView(view);

        view = LayoutInflater.from(context).inflate(2131493168, recyclerView, false);
        noThinkerButton = (Button) view.findViewById(2131296387);
        // The footer stays in the list for everyone; only its button is hidden from non-admins.
        if (!isAdmin) {
            noThinkerButton.setVisibility(View.GONE);
        }
        // Clicks on this button are routed to this activity's onClick.
        noThinkerButton.setOnClickListener(this);
        headerFooterWrapper.addFootView(view);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isAdmin) {
                    ToastUtils.show(context, 2131756946);
                    return;
                }
                // A tap at position p maps to deviceList.get(p - 1). For example, position 3
                // selects the third device. The footer after the last device has its own button.
                if (position == 0 || position > deviceList.size()) {
                    return;
                }
                // Tapping the device that is already selected changes nothing.
                if (selectedDevice != null) {
                    if (TextUtils.equals(deviceList.get(position - 1).mMd5, selectedDevice.mMd5)) {
                        return;
                    }
                }
                if (position > 0 && position < headerFooterWrapper.getItemCount()) {
                    selectedDevice = deviceList.get(position - 1);
                    // Rebinds every row so the old check clears and the new one is set.
                    headerFooterWrapper.notifyDataSetChanged();
                    Log.e("HomeControlSetActivity", "onItemClick: curHost.mMd5 = " + selectedDevice.mMd5);

                    if (DeviceUtils.toSylarexType(selectedDevice.mSubType) == SylarexType.THINKER_MINI) {
                        showHintDialog();
                    }
                }
            }
        }));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDeviceList();
                // The spinner stops after 3000 ms, separately from the list reload above.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Nothing is sent until a device has been chosen.
                if(selectedDevice == null) {
                    return;
                }
                SimpleHUD.showLoadingMessage(context, getString(2131757093), false, false);
                // All fields are copied from editHome except the last, which carries the selected
                // device's md5 as the new control center.
                HomeInfo info = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName, GlobalData.editHome.mImgId,
                        GlobalData.editHome.mAdmin, selectedDevice.mMd5);
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, info);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 2131296387:
                startActivity(new Intent(context, HomeNoThinkerConfigtip.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493309);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("homeSetOk");
        myIntentFilter.addAction("homeGetOk");
        myIntentFilter.addAction("homeSetFail");
        myIntentFilter.addAction("deviceCenterCheckOk");
        myIntentFilter.addAction("deviceCenterCheckFail");
        setBroadcastRegister(myIntentFilter);

        initView();
        refreshDeviceList();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HomeControlSetActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceCenterCheckFail":
            // Both failures dismiss the loading message shown by the toolbar action and show the
            // same toast.
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, 2131757090);
                break;
            // The home reply ends the save: the choice is published in GlobalData.controlCenter
            // and the caller gets RESULT_OK. Other registered actions, such as homeSetOk, fall to
            // default and do nothing here.
            case "homeGetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, 2131757092);
                GlobalData.controlCenter = selectedDevice;
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

}
