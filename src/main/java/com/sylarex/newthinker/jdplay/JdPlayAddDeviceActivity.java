/*
 * Lists the speakers reported by JdDeviceListPresenter and adds a chosen one to the current room
 * of the current home. onCreate builds the list, creates the presenter, loads the home's existing
 * devices into boundDevices and shows a notice dialog. Each report in onJdDeviceInfoChange
 * replaces jdDevices and switches between the list and the empty view. A row whose UUID equals an
 * existing device's mCamUID counts as already added: it is drawn in a different color and only
 * gives a toast when tapped. Confirming any other row inserts it as a BGM device, broadcasts
 * "JdPlayDeviceAddOk", and closes the screen.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.sdk.JdDeviceListContract;
import com.judian.support.jdplay.sdk.JdDeviceListPresenter;

import java.util.ArrayList;
import java.util.List;

public class JdPlayAddDeviceActivity extends BaseActivity implements JdDeviceListContract.View {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Devices already in the current home. The list is loaded once in onCreate and is not
     * refreshed while the screen is open.
     */
    private List<DeviceInfo> boundDevices = new ArrayList<>();
    /**
     * Rows shown by deviceAdapter; the list is replaced only on the UI thread, in
     * onJdDeviceInfoChange.
     */
    private List<JdDeviceInfo> jdDevices = new ArrayList<>();
    private CommonAdapter<JdDeviceInfo> deviceAdapter;

    /**
     * Scans every existing device and compares the speaker's UUID with its mCamUID.
     * TextUtils.equals treats two nulls as equal, and a null against a value as different.
     */
    private boolean isDeviceBound(JdDeviceInfo jd) {
        String uuid = jd.getUuid();
        for (DeviceInfo info : boundDevices) {
            if (TextUtils.equals(info.mCamUID, uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shown once from onCreate; its listener adds no action of its own.
     */
    private void showTipDialog() {
        DialogUtils.showTypedAlertDialog(context, 2131756126,
                DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, 2131756158, 2131756044);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492906);
        initView();

        // The presenter is not stored; this activity is passed in as the view and receives device
        // lists in onJdDeviceInfoChange. initView runs first, so deviceAdapter already exists when
        // that callback uses it.
        new JdDeviceListPresenter(context, this);
        boundDevices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);

        showTipDialog();
    }

    @Override
    public void initView() {
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration mDivider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(context, 2131231416));
        recyclerView.addItemDecoration(mDivider);
        deviceAdapter = new CommonAdapter<JdDeviceInfo>(context, 2131493358, jdDevices) {
            @Override
            public void convert(ViewHolder holder, JdDeviceInfo deviceInfo, int position) {
                holder.setText(R.id.text_1, deviceInfo.getName());

                // Any status above zero counts as online.
                boolean online = deviceInfo.getOnlineStatus() > 0 ? true : false;

                if (online) {
                    holder.setText(R.id.text_2, context.getString(2131757072));
                } else {
                    holder.setText(R.id.text_2, context.getString(2131757058));
                }

                // Speakers already added show the completed mark and a different text color. Other
                // rows hide the mark with INVISIBLE, which keeps the row layout unchanged.
                if (isDeviceBound(deviceInfo)) {
                    holder.getView(R.id.completed_tip).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.text_1)).setTextColor(context.getResources().getColor(2131099831));
                    ((TextView) holder.getView(R.id.text_2)).setTextColor(context.getResources().getColor(2131099831));
                } else {
                    holder.getView(R.id.completed_tip).setVisibility(View.INVISIBLE);
                    ((TextView) holder.getView(R.id.text_1)).setTextColor(context.getResources().getColor(2131099698));
                    ((TextView) holder.getView(R.id.text_2)).setTextColor(context.getResources().getColor(2131099698));
                }
            }
        };
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                Log.e("JdPlayAddDeviceActivity", "onItemClick: selectDeviceUUID = " + jdDevices.get(position).getUuid());
                if (isDeviceBound(jdDevices.get(position))) {
                    ToastUtils.show(context, 2131757915);
                } else {
                    final JdDeviceInfo selected = jdDevices.get(position);
                    DialogUtils.showTypedAlertDialog(context, 2131755804, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Builds the new device from the speaker's name and UUID, typed BGM,
                            // in the current room with that room's order value.
                            DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo(0,
                                    selected.getName(),
                                    DeviceMainType.BGM, "",
                                    0, 0,
                                    selected.getUuid(),
                                    "", "",
                                    GlobalData.currentRoom.mRoomId,
                                    GlobalData.currentRoom.mOrder);
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, deviceBaseInfo);
                            // The broadcast carries the speaker's UUID as dev_uid to any receiver
                            // registered for the JdPlayDeviceAddOk action.
                            Intent intent = new Intent();
                            intent.putExtra("dev_uid", selected.getUuid());
                            intent.setAction("JdPlayDeviceAddOk");
                            sendBroadcast(intent);
                            finish();
                        }
                    }, null, true, 2131756158, 2131756044);
                }

            }
        }));
    }

    @Override
    public void onJdDeviceInfoChange(List<JdDeviceInfo> list) {
        // Copies the list before posting it, so later changes to the caller's list do not affect
        // what is shown.
        final List<JdDeviceInfo> newDevices = new ArrayList<>(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jdDevices.clear();
                jdDevices.addAll(newDevices);
                deviceAdapter.notifyDataSetChanged();
                // An empty report hides the list and shows the empty view instead.
                if (jdDevices.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
