/*
 * Lists the current home's location parts in a pull-to-refresh list and mirrors the home's
 * auto-alarm setting in a checkbox. initView reads the cached part and member lists from the
 * GlobalData library handles, fetches members if none are cached, and asks for the location state.
 * The broadcasts registered in onCreate then reload the lists, redraw them or update the checkbox.
 * Tapping a part stores it in GlobalData.editHost and opens PartBindManagerAty, which reads it
 * from there. Tapping the footer add row starts BLE setup for a new part. Admin rights are read
 * once in initView and gate the add row, the checkbox and row taps.
 */
package com.sylarex.newthinker.location;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.LocationPartAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.LocationStateAction;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/*
 *
 *Function: 定位设备列表界面
 * */
public class LocPartManagerAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reloaded together with the adapter's data, so a click position indexes the same part that
     * the row shows.
     */
    private List<DeviceInfo> partList;
    private List<MemberInfo> memberList;
    private TextView emptyTextView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LocationPartAdapter partAdapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    private RelativeLayout emptyLayout;
    /**
     * Set from the autoAlarm extra of every fromDeviceLocationStateOk broadcast.
     */
    private CheckBox alarmCheckBox;
    /**
     * Read once in initView. It decides whether the footer add row exists and whether taps on rows
     * and the checkbox act.
     */
    private boolean isAdmin;

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.alarmCheckBox:
                // A non-admin's tap has already toggled the box, so it is flipped back to keep the
                // state last reported.
                if(!isAdmin){
                    alarmCheckBox.setChecked(!alarmCheckBox.isChecked());
                    ToastUtils.show(context, R.string.text_no_permission);
                    return;
                }
                // The box's new checked state is what gets requested. The next
                // fromDeviceLocationStateOk reply sets the box from autoAlarm again.
                if(alarmCheckBox.isChecked()){
                    GlobalData.soLib.deviceHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.SET_ALARM_ON);
                }else {
                    GlobalData.soLib.deviceHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.SET_ALARM_OFF);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_location_parts);
        // The filter is set before initView runs, and initView sends the member fetch and
        // location-state check whose replies arrive as these actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("addPartOk");
        intentFilter.addAction("delPartOk");
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetOk");
        intentFilter.addAction("fromDeviceLocationStateOk");
        intentFilter.addAction("fromDeviceLocationStateLocationError");
        setBroadcastRegister(intentFilter);

        this.initView();
    }

    @Override
    public void initView() {
        emptyTextView = findViewById(R.id.text);
        recyclerView =  findViewById(R.id.recyclerView);
        refreshLayout =  findViewById(R.id.refreshLayout);
        emptyLayout = findViewById(R.id.empty_view);
        alarmCheckBox = findViewById(R.id.alarmCheckBox);
        // An empty member cache triggers a fetch. Its homeMemberGetOk reply pushes the members
        // into the adapter.
        memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        if (memberList.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }

        partList = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);


        if(partList.size() == 0){
            emptyTextView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
        // The wrapper puts parts at positions 0 to size-1, and any footer at position size.
        partAdapter = new LocationPartAdapter(context, partList, memberList);
        wrapperAdapter = new HeaderAndFooterWrapper(partAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Only admins get the add footer and the checkbox listener.
        if(isAdmin){
            View view = LayoutInflater.from(context).inflate(R.layout.footerview_part_add, recyclerView,false);
            view.findViewById(R.id.add).setVisibility(View.VISIBLE);
            wrapperAdapter.addFootView(view);
            alarmCheckBox.setOnClickListener(this);
        }
        recyclerView.setAdapter(wrapperAdapter);
        SpacingItemDecoration decoration = new SpacingItemDecoration(2);
        recyclerView.addItemDecoration(decoration);
        refreshLayout.setColorSchemeResources(R.color.main_bg);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context
                , recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if(!isAdmin){
                    ToastUtils.show(context, R.string.text_no_permission);
                    return;
                }
                // Example: with 3 parts, positions 0 to 2 open a part and position 3 is the footer
                // add row. That row exists only for admins, who are the only users who reach this
                // check.
                if (position == partList.size()) {
                    // BLE setup needs API 18 (JELLY_BEAN_MR2), the level where Android's Bluetooth
                    // LE APIs start.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        ToastUtils.show(context, R.string.system_too_low);
                        return;
                    } else {
                        Intent intent = new Intent(context, BleConfigAty.class);
                        // The enum is passed by its ordinal, so the receiver must map it back
                        // using the same enum order.
                        intent.putExtra("devType", AddDevType.LocationPart.ordinal());
                        startActivity(intent);
                    }
                } else {
                    // PartBindManagerAty reads the selected part from GlobalData.editHost, so it
                    // must be set before the activity starts.
                    GlobalData.editHost = partList.get(position);
                    Intent intent = new Intent(context, PartBindManagerAty.class);
                    startActivity(intent);
                }
            }
        }));
        /**
         * 查询设备定位状态
         */
        GlobalData.soLib.deviceHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.CHECK);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);

        partList = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        // The cast requires the library to return an ArrayList. Any other List type would throw
        // ClassCastException.
        partAdapter.setDatas((ArrayList<DeviceInfo>) partList);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // 删除成功广播
            case "delPartOk":
            case "addPartOk":
                // Adds and deletes reload the same way. PartBindManagerAty.unbindDevice sends
                // delPartOk after removing a part, so the list is current on return.
                partList = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
                partAdapter.setDatas((ArrayList<DeviceInfo>) partList);
                wrapperAdapter.notifyDataSetChanged();
                if(partList.size() == 0){
                    emptyLayout.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }else {
                    if(emptyLayout.getVisibility() == View.GONE){
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "homeMemberGetOk":
            case "homeMemberSetOk":
                memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                // The adapter received members at construction, so refreshed members from a fetch
                // or a set must be pushed into it again.
                partAdapter.setMembers((ArrayList<MemberInfo>) memberList);
                wrapperAdapter.notifyDataSetChanged();
                break;

            /**
             * 定位状态回调 Action:0 查询设备定位状态
             */
            case "fromDeviceLocationStateOk":
                // Action 0 replies also redraw the list. Every reply, whatever its action, syncs
                // the checkbox below.
                int action = intent.getExtras().getInt("action");
                if(action == 0){
                    wrapperAdapter.notifyDataSetChanged();
                }
                boolean autoAlarm = intent.getExtras().getBoolean("autoAlarm");
                alarmCheckBox.setChecked(autoAlarm);
                break;
            case "fromDeviceLocationStateLocationError":
                // After the error dialog, the adapter's part state is set to true and the list is
                // redrawn.
                DialogUtils.showTypedAlertDialog(context, R.string.text_bind_loc_error_no_info, DialogType.Common,
                        new OnDialogBtnClickListenerImp(), null, false, R.string.text_dialog_cancel,
                        R.string.text_confirm);
                partAdapter.setPartState(true);
                wrapperAdapter.notifyDataSetChanged();
                break;
        }
    }
}
