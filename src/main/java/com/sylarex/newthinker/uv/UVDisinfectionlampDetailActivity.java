/*
 * Shows the details of the device held in GlobalData.editHost and lets a home administrator rename
 * it, toggle its child lock, open timezone settings or remove it from the home. onCreate registers
 * the broadcast actions before calling initView, because initView ends in refreshDeviceState,
 * which sends the child-lock check and the timezone query whose replies arrive as those broadcasts
 * in onMyReceive. Each write request shows a loading HUD and schedules hudTimeout after 5000 ms,
 * and the matching reply broadcast removes that callback and dismisses the HUD. The infoChanged
 * and devDeleted flags record what happened so finish can report it to the previous screen.
 */
package com.sylarex.newthinker.uv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.TimezoneHelper;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CheckSetOnOff;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;

public class UVDisinfectionlampDetailActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView ipText, macText, firmwareText, nameText, statusText, timeText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * childLockOn is the last child-lock state the device confirmed. onClick picks SET_OFF or
     * SET_ON from it rather than from the switch, and a failure reply resets the switch to it.
     */
    private boolean isAdmin = false,childLockOn = false;
    private Switch childLockSwitch;
    private GlDevStateInfo deviceState;
    /**
     * A rename or a delete sets infoChanged, which makes finish broadcast "deviceInfoChange".
     * devDeleted travels with that broadcast as "isDevDel".
     */
    private boolean infoChanged, devDeleted;
    /**
     * Built lazily on the first timezone GET reply and stopped in finish, so it may still be null
     * when the activity closes.
     */
    private TimezoneHelper timezoneSync;
    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Posted 5000 ms after each loading HUD is shown. The reply cases in onMyReceive remove it, so
     * it only runs when no answer comes in time.
     */
    private ErrorMessageTask hudTimeout;

    /**
     * 修改设备名的对话框
     */
    private void initDialog() {
        // The builder is kept in a field because the click callback reads the typed text back
        // through dialogBuilder.getEditString().
        dialogBuilder = DialogUtils.showEditDialog(context, R.string.text_device_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = dialogBuilder.getEditString();
                //检查设备名是否合法
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_input_empty);
                    return;
                } else if (name.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_input_too_long);
                    return;
                }
                // The new name goes into GlobalData.editHost and the label before the device
                // answers, and infoChanged makes finish notify the previous screen.
                infoChanged = true;
                GlobalData.editHost.mName = name;
                nameText.setText(GlobalData.editHost.mName);
                // The update carries the existing id, types and md5 from editHost together with
                // the new name and an empty list. Its answer arrives as "thinkerSubSetOk", which
                // dismisses the HUD.
                SubDevInfo editSubDevinfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, editSubDevinfo);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_loading), true);
                // If "thinkerSubSetOk" has not arrived within 5000 ms, hudTimeout runs.
                handler.postDelayed(hudTimeout, 5000);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_ok, R.string.text_cancel);
    }

    /**
     * 更新设备状态
     */
    private void refreshDeviceState() {
        // Fills the screen from a synchronous state snapshot and fires two queries whose answers
        // come back later as broadcasts. The child-lock CHECK returns with action "check", so no
        // toast is shown, and the timezone GET returns as onDevTimezoneAction.
        GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 0, (byte) 0);
        // deviceState is read synchronously and supplies the firmware, MAC, IP and connection
        // state shown below.
        deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        GlobalData.soLib.deviceHandle.toDeviceChildlockAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.CHECK);
        nameText.setText(GlobalData.editHost.mName);
        TimezoneActionInfo actionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(actionInfo);
        firmwareText.setText(deviceState.mCurVer);
        macText.setText(deviceState.mMac);
        // The IP row is shown only while the device is reached over the local network.
        if (deviceState.mState == DevConnectState.LOCAL) {
            ipText.setText(deviceState.mIp);
            findViewById(R.id.layout_ip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_ip).setVisibility(View.GONE);
        }

        // LOCAL and REMOTE show the name, password, timezone and child-lock rows, while OFFLINE
        // and NEED_BIND_AGAIN hide them, so these rows appear only while the device is reachable.
        // A state without a case leaves the rows as they were.
        switch (deviceState.mState) {
            case LOCAL:
                statusText.setText(R.string.text_localnet);
                findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.passwordLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.timezone).setVisibility(View.VISIBLE);
                findViewById(R.id.child_lock_layout).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(R.string.text_remote_conncet);
                findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.passwordLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.timezone).setVisibility(View.VISIBLE);
                findViewById(R.id.child_lock_layout).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                statusText.setText(R.string.text_offline);
                findViewById(R.id.name_layout).setVisibility(View.GONE);
                findViewById(R.id.passwordLayout).setVisibility(View.GONE);
                findViewById(R.id.timezone).setVisibility(View.GONE);
                findViewById(R.id.child_lock_layout).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                statusText.setText(R.string.text_need_bind_again);
                findViewById(R.id.name_layout).setVisibility(View.GONE);
                findViewById(R.id.passwordLayout).setVisibility(View.GONE);
                findViewById(R.id.timezone).setVisibility(View.GONE);
                findViewById(R.id.child_lock_layout).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        // timezoneSync exists only after a timezone reply has arrived, hence the null check.
        if (timezoneSync != null) {
            timezoneSync.stop();
        }
        //回调回到上一个界面
        if (infoChanged) {
            // Sent only after a rename or a delete. After a delete, isDevDel is true.
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        ipText = findViewById(R.id.text_info_ip);
        macText = findViewById(R.id.text_mac);
        firmwareText = findViewById(R.id.firmwareText);
        nameText = findViewById(R.id.text_info_devicename);
        statusText = findViewById(R.id.text_info_connect_state);
        timeText = findViewById(R.id.time);
        refreshLayout = findViewById(R.id.srl);
        childLockSwitch = findViewById(R.id.child_lock_switch);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        //设备名点击编译监听，刷新页面监听
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Only the home administrator gets click listeners on the timezone, password, name and
        // child-lock rows and a visible delete button, so for other users these taps reach no
        // handler.
        if (isAdmin) {
            findViewById(R.id.timezone).setOnClickListener(this);
            findViewById(R.id.passwordLayout).setOnClickListener(this);
            findViewById(R.id.text_info_devicename).setOnClickListener(this);
            findViewById(2131298644).setOnClickListener(this);
            findViewById(R.id.child_lock_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.child_lock_switch).setOnClickListener(this);
            Button deleteButton = findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }

        // Pulling to refresh only hides the spinner after 2000 ms. The device data itself is
        // loaded by the refreshDeviceState call at the end of initView.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });
        refreshDeviceState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 84 is the request code used when onClick opens TimezoneAty. On return the timezone is
        // queried again whatever the result code, so timeText picks up any change.
        if (84 == requestCode) {
            TimezoneActionInfo actionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(actionInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timezone:
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case 2131298644:
                initDialog();
                break;
            case R.id.text_info_devicename:
                initDialog();
                break;
            // The requested value is the inverse of the last confirmed childLockOn, not the switch
            // position. The answer arrives as fromDeviceChildlockActOk or
            // fromDeviceChildlockActFail.
            case R.id.child_lock_switch:
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_loading), true);
                handler.postDelayed(hudTimeout, 5000);
                GlobalData.soLib.deviceHandle.toDeviceChildlockAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (childLockOn ? CheckSetOnOff.SET_OFF : CheckSetOnOff.SET_ON));
                break;
            // Removal is requested only after the user confirms. The screen closes when
            // "deviceHomeSetOk" arrives, and the flags set here make finish report isDevDel as
            // true.
            case R.id.btn_delete:
                DialogUtils.showTypedAlertDialog(context, R.string.text_sure_delete, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "home");
                        infoChanged = true;
                        devDeleted = true;
                    }
                }, null, true, R.string.text_ok, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disinfectionlamp_detail);
        // Each action added here is handled in onMyReceive. Registering before initView means the
        // replies to the queries sent from refreshDeviceState are caught.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("fromDeviceChildlockActOk");
        filter.addAction("fromDeviceChildlockActFail");
        filter.addAction("onDevTimezoneAction");
        setBroadcastRegister(filter);
        // hudTimeout must exist before any click or dialog can post it.
        hudTimeout = new ErrorMessageTask(context);
        initView();
        initTitleBar(toolbar);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()){
            case "fromDeviceChildlockActOk":
                Log.e("DisinfectionlampDetai", "onMyReceive:fromDeviceChildlockActOk " );
                handler.removeCallbacks(hudTimeout);
                SimpleHUD.dismiss();
                // The state confirmed by the device becomes childLockOn and the switch position.
                // The success toast is skipped for "check" replies, which answer the query sent by
                // refreshDeviceState.
                childLockOn = intent.getBooleanExtra("onOff", false);
                childLockSwitch.setChecked(childLockOn);
                if (!intent.getStringExtra("action").equals("check")) {
                    ToastUtils.show(context, R.string.text_set_ok);
                }
                break;
            case "fromDeviceChildlockActFail":
                // On failure the switch, which toggled itself when tapped, is set back to the last
                // confirmed childLockOn.
                childLockSwitch.setChecked(childLockOn);
                handler.removeCallbacks(hudTimeout);
                SimpleHUD.dismiss();
                if (!intent.getStringExtra("action").equals("check")) {
                    ToastUtils.show(context, R.string.text_set_failed);
                }
                break;
            case "thinkerSubSetOk":
                handler.removeCallbacks(hudTimeout);
                SimpleHUD.dismiss();
                break;
            case "deviceHomeSetOk":
                handler.removeCallbacks(hudTimeout);
                SimpleHUD.dismiss();
                // Removal succeeded, so finish sends "deviceInfoChange" with isDevDel true,
                // because the delete dialog set both flags.
                this.finish();
                break;
            case "onDevTimezoneAction":
                // The timezone value is read from GlobalData.actInfo, not from the intent. Only
                // GET replies update the clock in timeText, and the helper is created once and
                // then reused.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (timezoneSync == null) {
                        timezoneSync = new TimezoneHelper(handler, timeText);
                    }
                    timezoneSync.setTimezone(GlobalData.actInfo.mTimezone);
                }
                break;

            default:
                break;
        }
    }
}
