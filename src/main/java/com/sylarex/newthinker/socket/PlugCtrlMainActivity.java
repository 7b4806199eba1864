/*
 * Control screen for the plug being edited. It shows on or off, plus watts and voltage for a
 * PLUG_POWER plug reporting a nonzero voltage, toggles power, and opens four sub-pages from a
 * two-column grid. The plug state is read from GlobalData.soLib into plugBackInfo and redrawn by
 * refreshPowerView after initView and whenever a state broadcast arrives. A power tap arms an
 * error task 3 seconds out, which any incoming broadcast cancels. Delay replies start a countdown
 * that asks for the plug state again when it ends.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

import java.util.ArrayList;
import java.util.List;

public class PlugCtrlMainActivity extends BaseActivity{
    private LinearLayout powerLayout, voltageLayout, toggleLayout;
    private ImageButton powerBt;
    private RecyclerView recyclerView;
    private CommonToolbar toolbar;
    private CommonAdapter<Integer> adapter;
    private PlugCtrlBackInfo plugBackInfo;
    private List<Integer> mIconlist;
    private TextView powerState, voltageTxt, wattsTxt;
    private SylarexType socketType;
    /**
     * Connection state fetched once at the end of initView; the offline checks in onClick and in
     * the grid's item clicks read this snapshot.
     */
    private GlDevStateInfo mWifiDevState;
    /**
     * Created on the first power tap and reused afterwards; it is posted with a 3 second delay and
     * removed by onMyReceive.
     */
    private ErrorMessageTask errorMessageTask;

    /**
     * Grid labels, matched by position to the icons in mIconlist and to the pages opened in
     * onItemClick, so all three must keep the same order.
     */
    private int[] mContentRes = {
            R.string.text_switch_delay,
            R.string.text_switch_setting,
            R.string.text_switch_active,
            R.string.text_switch_history,
    };

    /**
     * Seconds of the running delay, taken from the latest delay reply.
     */
    private int delay = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_plug_main);
        // These six actions are exactly the ones onMyReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceInfoChange");
        filter.addAction("onPlugDoubleClickResponse");
        filter.addAction("onPlugDelayResponse");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.list_gridview);
        powerLayout = findViewById(R.id.power_layout);
        powerBt = findViewById(R.id.power_bt);
        powerState = findViewById(R.id.power_state);
        voltageLayout = findViewById(R.id.voltage_layout);
        toggleLayout = findViewById(R.id.toggle_layout);
        wattsTxt = findViewById(R.id.watts_txt);
        voltageTxt = findViewById(R.id.voltage_txt);

        initTitleBar(toolbar);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        mIconlist = new ArrayList<>();
        mIconlist.add(R.drawable.btn_menu_switch_count_down);
        mIconlist.add(R.drawable.btn_menu_switch_fixed_time);
        mIconlist.add(R.drawable.btn_menu_switch_loop);
        mIconlist.add(R.drawable.btn_menu_switch_history);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, SocketItemAty.class));
            }
        });

        adapter = new CommonAdapter<Integer>(context, R.layout.item_socket_ctrl, mIconlist) {
            @Override
            public void convert(ViewHolder holder, Integer integer, int position) {
                holder.setBackgroundRes(R.id.item_img, integer);
                // position indexes mContentRes directly, so the icon list must not grow beyond its
                // four labels.
                holder.setText(R.id.item_txt, getResources().getString(mContentRes[position]));
            }
        };
        // Two columns lay the four items out as a 2 by 2 grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 10, true));
        recyclerView.setAdapter(adapter);

        powerBt.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        // socketType decides in refreshPowerView whether the voltage panel can show.
        socketType = DeviceUtils.toSylarexType(GlobalData.editHost.mSubType);
        // Initial state read. If it is null, refreshPowerView draws nothing and the power button
        // sends nothing.
        plugBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        refreshPowerView();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The same offline check guards every grid item.
                if (mWifiDevState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.tip_device_offline);
                    return;
                }
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, PlugTimeDelayActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, PlugSettingTimeActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, EditCycFourActivity.class));
                        break;
                    case 3:
                        Intent intent = new Intent(context, PlugCtrHistoryActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }));

        // Fetched after the listeners are set; they only read it on a later tap.
        mWifiDevState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.power_bt:
                // An offline device gets a toast and no command.
                if (mWifiDevState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.tip_device_offline);
                    return;
                }

                if (plugBackInfo != null) {
                    // Sends a control state with the first flag set and the fifth flag opposite to
                    // the current plug-one state, so a plug that is on is asked to turn off; the
                    // other flags stay false.
                    PlugCtrlState ctrlPlugState = new PlugCtrlState(true,
                            false, false, false,
                            !plugBackInfo.getPlugOneState(), false, false, false);
                    GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, ctrlPlugState);

                    if (errorMessageTask == null) {
                        errorMessageTask = new ErrorMessageTask(context);
                    }
                    // If no broadcast arrives within 3 seconds, the error task runs; onMyReceive
                    // removes it on any action, success or failure.
                    handler.postDelayed(errorMessageTask, 3000);
                }
                break;
            case R.id.toggle_layout:
                if (mWifiDevState.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.tip_device_offline);
                    return;
                }

                startActivity(new Intent(context, PowerStatisticsAty.class));
                break;
            default:
                break;
        }
    }

    /**
     * Raw watts and voltage are in tenths: mWatts 125 shows 12.5 and mVoltage 2203 shows 220.3.
     * The voltage panel is visible only for a PLUG_POWER plug reporting a nonzero voltage. When
     * the plug is on, the numbers are written even while the panel is hidden; when off, only while
     * it is shown.
     */
    private void refreshPowerView() {
        if (plugBackInfo == null) {
            return;
        }
        Log.e("PlugCtrlMainActivity", "refreshBtnView: socketType = " + socketType.name()
                + " ; mPlugCtrlBackInfo.mVoltage = " + plugBackInfo.mVoltage);
        float watts;
        float voltage;
        // On and off differ in button image, label and background drawables.
        if (plugBackInfo.getPlugOneState()) {
            powerBt.setBackgroundResource(R.drawable.selector_plug_switch_on);
            powerState.setText(R.string.text_switch_on);
            if (socketType == SylarexType.PLUG_POWER && plugBackInfo.mVoltage != 0) {
                powerLayout.setBackgroundResource(R.drawable.bg_left_green_right_green_normal);
                toggleLayout.setBackgroundResource(R.drawable.rect_round_corner_green_normal_big);
                voltageLayout.setVisibility(View.VISIBLE);
            } else {
                powerLayout.setBackgroundResource(R.drawable.bottom_green_normal);
                toggleLayout.setBackgroundResource(R.drawable.rect_round_corner_green_normal_big);
                voltageLayout.setVisibility(View.GONE);
            }
            watts = ((float) plugBackInfo.mWatts) / 10;
            voltage = ((float) plugBackInfo.mVoltage) / 10;
            wattsTxt.setText(watts + "");
            voltageTxt.setText(voltage + "");
        } else {
            powerBt.setBackgroundResource(R.drawable.selector_plug_switch_off);
            powerState.setText(R.string.text_switch_off);
            if (socketType == SylarexType.PLUG_POWER && plugBackInfo.mVoltage != 0) {
                powerLayout.setBackgroundResource(R.drawable.bottom_gray);
                toggleLayout.setBackgroundResource(R.drawable.rect_round_corner_gray);
                watts = ((float) plugBackInfo.mWatts) / 10;
                voltage = ((float) plugBackInfo.mVoltage) / 10;
                wattsTxt.setText(watts + "");
                voltageTxt.setText(voltage + "");
                voltageLayout.setVisibility(View.VISIBLE);
            } else{
                powerLayout.setBackgroundResource(R.drawable.bottom_gray_normal_big);
                toggleLayout.setBackgroundResource(R.drawable.rect_round_corner_gray);
                voltageLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any broadcast, even one unrelated to the last tap, cancels the pending error task.
        handler.removeCallbacks(errorMessageTask);
        Log.e("PlugCtrlMainActivity", "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            case "deviceStateCtrlOk":
            case "thinkerSubStateOk":
                // Either action re-reads the plug state and redraws the power view.
                plugBackInfo = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                refreshPowerView();
                break;
            case "deviceStateCtrlFail":
                ToastUtils.show(context, R.string.tip_control_fail);
                break;
            case "deviceInfoChange":
                // isDevDel defaults to false, so a change without the extra only refreshes the
                // title.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "onPlugDoubleClickResponse":
            case "onPlugDelayResponse":
                // No delay running (a check or a cancel) leaves nothing to count down.
                if (GlobalData.plugDelayBack.mPlugAllState.isEmpty()) {
                    break;
                }
                // Only the first entry's delay is used; for example, 30 gives a 30000 ms timer
                // that ticks once a second and does nothing per tick.
                delay = GlobalData.plugDelayBack.mPlugAllState.get(0).mPlugDelay;
                new CountDownTimer(delay * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // When the delay runs out, the plug state is asked for again so the screen
                        // can pick up any change made in the meantime.
                        GlobalData.soLib.plugHandle.checkPlugState(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                        this.cancel();
                    }
                }.start();
                break;
        }
    }
}
