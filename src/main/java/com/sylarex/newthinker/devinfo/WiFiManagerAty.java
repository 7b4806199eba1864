/*
 * Reads and changes the Wi-Fi settings of the router in the device held in GlobalData.editHost.
 * Each request goes through thinkerSetRouterInfo as a quoted JSON command, shows a loading dialog
 * and arms timeoutRunnable. The reply arrives as the onThinkerSetRouterInfoResponse broadcast;
 * onMyReceive cancels that timeout, closes the dialog and updates the views according to the
 * reply's action field. wifiEnabled and wifiVisible hold the last state the router confirmed, so a
 * timeout can put both switches back.
 */
package com.sylarex.newthinker.devinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TextFilterUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * thinker LAN路由器参数
 */
public class WiFiManagerAty extends BaseActivity{

    private Switch wifiSwitch = null;
    private Switch hiddenSwitch = null;
    private RelativeLayout detailLayout = null;
    private LinearLayout passwordLayout = null;
    private Button saveButton = null;
    private EditText ssidEdit = null;
    private EditText passwordEdit = null;
    private EditText confirmEdit = null;
    /**
     * Last confirmed radio state: set from the GetWifiSetting disabled field and from
     * EnableWifi/DisableWifi replies, and read by the timeout to undo a switch tap.
     */
    private boolean wifiEnabled = false;
    /**
     * True when the router reports hidden as anything other than "0", and after a HideWifi
     * success; a ShowWifi success sets it false. The hidden switch's click reads it to choose its
     * command.
     */
    private boolean wifiVisible = false;
    private Dialog loadingdlg;

    /**
     * Only closes the dialog; showTimedLoadingDialog posts it so a validation message ends after
     * its delay without a failure toast.
     */
    private Runnable dimmissruannable = new Runnable() {

        @Override
        public void run() {
            hideWaitingDialog();
        }
    };

    /**
     * Runs when no router response arrived within the delay: shows a failure toast and returns
     * both switches to wifiEnabled and wifiVisible, undoing the toggle the user's tap already
     * made.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, R.string.text_operate_fail);
            wifiSwitch.setChecked(wifiEnabled);
            hiddenSwitch.setChecked(wifiVisible);
            hideWaitingDialog();
        }
    };

    /**
     * Replaces any open dialog and schedules timeoutRunnable after time milliseconds. onMyReceive
     * must remove that callback when the reply comes, or the failure toast and switch reset still
     * fire.
     */
    private void showLoadingDialog(String message, boolean cancelable, int time) {
        hideWaitingDialog();
        loadingdlg = CustomDialog.createLoadingDialog(context, message, true, false, cancelable);
        loadingdlg.show();
        handler.postDelayed(timeoutRunnable, time);
    }

    private void hideWaitingDialog() {
        Log.e("WiFiManagerAty", "hideWaitingDialog: " );
        if (loadingdlg != null) {
            loadingdlg.dismiss();
        }
    }

    /**
     * Used for input errors. It cancels any pending timeoutRunnable, so an earlier request's
     * failure toast does not follow the message. dimmissruannable then closes the message after
     * time milliseconds.
     */
    private void showTimedLoadingDialog(String message, int time) {
        hideWaitingDialog();
        //消除超时
        handler.removeCallbacks(timeoutRunnable);
        loadingdlg = CustomDialog.createLoadingDialog(context, message, true, false, false);
        loadingdlg.show();
        handler.postDelayed(dimmissruannable, time);
    }

    @Override
    public void finish() {
        // Dismissing here keeps the dialog from outliving the activity, for example after a
        // successful SettingWifi reply calls finish.
        super.finish();
        hideWaitingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wifi_manager);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void initView() {
        wifiSwitch = (Switch) this.findViewById(R.id.sw_wifi_switch);
        hiddenSwitch = (Switch) this.findViewById(R.id.sw_wifi_visible);
        detailLayout = (RelativeLayout) this.findViewById(R.id.rl_wifi_detail);
        passwordLayout = (LinearLayout) this.findViewById(R.id.ll_wifi_new_password);
        saveButton = (Button) this.findViewById(R.id.btn_save);
        ssidEdit = (EditText) this.findViewById(R.id.et_ssid_edit);
        passwordEdit = (EditText) this.findViewById(R.id.et_password_edit);
        confirmEdit = (EditText) this.findViewById(R.id.et_confirm_edit);
        wifiSwitch.setOnClickListener(this);
        hiddenSwitch.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The first request fetches the current settings behind a non-cancelable dialog with a
        // 5000 ms timeout.
        showLoadingDialog(getString(R.string.text_wifi_command_get_router_params), false, 5000);
        // The Java literal yields a quoted string wrapping {"action":"GetWifiSetting"} with its
        // inner quotes backslash-escaped; every other command here uses the same form.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sw_wifi_switch:
                //WIFI开关
                showLoadingDialog(getString(R.string.text_wifi_command_toggle_wifi), false, 5000);
                String onOrOff = "";
                // A Switch toggles before its click listener runs, so isChecked here is the state
                // the user asked for.
                if (wifiSwitch.isChecked()) {
                    onOrOff = "\"{\\\"action\\\":\\\"EnableWifi\\\"}\"";
                } else {
                    onOrOff = "\"{\\\"action\\\":\\\"DisableWifi\\\"}\"";
                }
                //开关wifi命令
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, onOrOff);
                break;
            case R.id.sw_wifi_visible:
                showLoadingDialog(getString(R.string.text_wifi_command_toggle_wifi), false, 5000);
                String visiable = "";
                // This switch chooses from the last confirmed wifiVisible rather than isChecked:
                // true sends ShowWifi and false sends HideWifi.
                if (wifiVisible) {
                    visiable = "\"{\\\"action\\\":\\\"ShowWifi\\\"}\"";
                } else {
                    visiable = "\"{\\\"action\\\":\\\"HideWifi\\\"}\"";
                }
                //隐藏/显示wifi命令
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, visiable);
                break;
            case R.id.btn_save:
                String ssid = ssidEdit.getText().toString();
                String userKey = passwordEdit.getText().toString();
                String key = confirmEdit.getText().toString();
                // Checks run in this order, each showing a 1600 ms message and returning:
                // mismatch, then length, then empty SSID. For example, "abc123" typed twice passes
                // the match but fails the 8-character minimum.
                if(!userKey.equals(key)){
                    showTimedLoadingDialog(getResources().getString(R.string.text_userKey_key_diff), 1600);
                    return;
                }
                if(userKey.length()<8||key.length()<8){
                    showTimedLoadingDialog(getResources().getString(R.string.text_hint_error_password_length), 1600);
                    return;
                }
                if(ssid.equals("")){
                    showTimedLoadingDialog(getResources().getString(R.string.text_hint_ssid), 1600);
                    return;
                }

                // Saving gets a 9000 ms timeout and the only cancelable dialog on this screen.
                showLoadingDialog(getResources().getString(R.string.text_wifi_save_wifi), true, 9000);
                // The SSID and key pass through TextFilterUtils.escapeQuotedJsonValue before being
                // placed between escaped quotes, in the same quoted form as the fixed commands.
                String data = "\"{\\\"action\\\":\\\"SettingWifi\\\"," + "\\\"ssid\\\":"
                        + "\\\"" + TextFilterUtils.escapeQuotedJsonValue(ssid) + "\\\"," + "\\\"key\\\":" + "\\\"" + TextFilterUtils.escapeQuotedJsonValue(userKey) + "\\\"" + "}\"";
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, data);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String routerAction = "";
        if (intent.getAction().equals("onThinkerSetRouterInfoResponse")) {
            Log.e("WiFiManagerAty", "onMyReceive onThinkerSetRouterInfoResponse:" + intent.getExtras().getString("routerInfo"));
            //消除超时执行
            handler.removeCallbacks(timeoutRunnable);
            // The timeout is cancelled and the dialog closed before parsing, so even a reply that
            // fails to parse ends the wait; its JSONException is only printed.
            hideWaitingDialog();
            try {
                JSONObject object = new JSONObject(intent.getExtras().getString("routerInfo"));
                // The action field names the request this reply answers; an action matching no
                // branch changes nothing.
                routerAction = object.getString("action");
                if (routerAction.equals("GetWifiSetting")) {
                    // All four fields use getString, so a reply missing any of them throws before
                    // any view is updated.
                    String disabled = object.getString("disabled");
                    String ssid = object.getString("ssid");
                    String hidden = object.getString("hidden");
                    String key = object.getString("key");
                    ssidEdit.setText(ssid);
                    ssidEdit.setSelection(ssid.length());
                    passwordEdit.setText(key);
                    passwordEdit.setSelection(key.length());
                    // The confirm field gets the same key, so saving without edits passes the
                    // match check.
                    confirmEdit.setText(key);
                    confirmEdit.setSelection(key.length());
                    // disabled "1" means the radio is off and hides the SSID, password and save
                    // controls; any other value shows them.
                    if (disabled.equals("1")) {
                        wifiEnabled = false;
                        wifiSwitch.setChecked(false);
                        detailLayout.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                    } else {
                        wifiEnabled = true;
                        passwordLayout.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.VISIBLE);
                        wifiSwitch.setChecked(true);
                    }
                    if (hidden.equals("0")) { // no hide
                        wifiVisible = false;
                        hiddenSwitch.setChecked(false);
                    } else {
                        wifiVisible = true;
                        hiddenSwitch.setChecked(true);
                    }
                } else if (routerAction.equals("SettingWifi")) {
                    // result 1 closes the screen through finish; any other value keeps the form
                    // open with a failure toast.
                    if (object.getInt("result") == 1) {
                        ToastUtils.show(context, R.string.text_operate_successful);
                        this.finish();
                    } else {
                        ToastUtils.show(context, R.string.text_operate_faile);
                    }
                } else if (routerAction.equals("DisableWifi")) {
                    // These two branches update state without reading a result field, unlike
                    // SettingWifi, ShowWifi and HideWifi.
                    wifiEnabled = false;
                    wifiSwitch.setChecked(false);
                    passwordLayout.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                } else if (routerAction.equals("EnableWifi")) {
                    wifiEnabled = true;
                    passwordLayout.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    wifiSwitch.setChecked(true);
                } else if (routerAction.equals("ShowWifi")) {
                    if (object.getInt("result") == 1) {
                        ToastUtils.show(context, R.string.text_operate_successful);
                        hiddenSwitch.setChecked(false);
                        wifiVisible = false;
                    } else {
                        ToastUtils.show(context, R.string.text_operate_faile);
                        // On failure the switch goes back to the last confirmed wifiVisible,
                        // undoing the user's tap.
                        hiddenSwitch.setChecked(wifiVisible);
                    }
                } else if (routerAction.equals("HideWifi")) {
                    if (object.getInt("result") == 1) {
                        ToastUtils.show(context, R.string.text_operate_successful);
                        hiddenSwitch.setChecked(true);
                        wifiVisible = true;
                    } else {
                        ToastUtils.show(context, R.string.text_operate_faile);
                        hiddenSwitch.setChecked(wifiVisible);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
