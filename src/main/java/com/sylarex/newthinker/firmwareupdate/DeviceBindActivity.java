/*
 * Final step of adding a discovered device. It shows an image for GlobalData.editDiscDevInfo, lets
 * the user choose whether to bind the device to the home, and on confirm sends a home-set request
 * for the current home and room. A 5-second timeout task is posted alongside a loading HUD, and
 * each of the three registered broadcasts removes it. On success, the broadcast's types decide the
 * next screen: a host without a home center goes to HomeCenterSetActivity, the smart Pi goes to
 * AddYKBControlDevActivity, and other Guogee or Sylarex devices just return RESULT_OK.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.gl.DeviceMainType;
import com.gl.SylarexType;

public class DeviceBindActivity extends BaseActivity {

    private ImageView deviceIcon;
    private Button confirmButton;
    private RelativeLayout bindHomeLayout;
    private CheckBox bindHomeCheck;
    /**
     * Created once in onCreate and reused. confirmBind posts it with a 5-second delay, and the
     * result broadcasts remove it.
     */
    private ErrorMessageTask timeoutTask;

    /**
     * Set on the first deviceHomeSetOk, so a repeated success broadcast cannot start the next
     * screen or finish a second time.
     */
    private boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        // onMyReceive branches on exactly these three actions, so any new result action has to be
        // added both here and there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        filter.addAction("thinkerSubSetFull");
        setBroadcastRegister(filter);
        initView();
        timeoutTask = new ErrorMessageTask(context);
    }

    @Override
    public void initView() {
        confirmButton = (Button) findViewById(R.id.next_bt);
        deviceIcon = (ImageView) findViewById(R.id.device_img);
        confirmButton.setOnClickListener(this);
        bindHomeLayout = (RelativeLayout) findViewById(R.id.bind_home_layout);
        bindHomeCheck = (CheckBox) findViewById(R.id.bind_home_check);
        // By default the bind-home option is hidden and unchecked. Only the Sylarex types listed
        // below show it and pre-check it; for all others confirmBind sends false.
        bindHomeLayout.setVisibility(View.GONE);
        bindHomeCheck.setChecked(false);
        // The icon and the bind option depend on the main type first, then on the Sylarex subtype.
        // A Guogee device gets a single icon and keeps the option hidden.
        if (GlobalData.editDiscDevInfo.mMainType == DeviceMainType.GUOGEE) {
            deviceIcon.setImageResource(R.drawable.pic_gg_switch_plug);
        } else if (GlobalData.editDiscDevInfo.mMainType == DeviceMainType.SYLAREX) {
            SylarexType type = DeviceUtils.toSylarexType(GlobalData.editDiscDevInfo.mType);
            switch (type) {
                case PLUG_POWER:
                case PLUG:
                case PLUG_FOUR:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.dev_elec);
                    break;
                case AC_MANAGE:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.img_light_ac_manager);
                    break;
                case RGBW_BULB:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.icon_rgbw_light);
                    break;
                case RGBW_LIGHT_STRIP:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.prompt_smart_rgbw_host);
                    break;
                case WIFI_CURTAIN:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.menu_img_clothline_light);
                    break;
                case UV_DISINFECTION:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.img_uv_diseafection);
                    break;
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.prompt_power_switch);
                    break;
                case GAS_GUARD:
                    bindHomeLayout.setVisibility(View.VISIBLE);
                    bindHomeCheck.setChecked(true);
                    deviceIcon.setImageResource(R.drawable.menu_img_gas_guard);
                    break;
                // Host and hub types from here down change only the icon and leave the bind option
                // hidden and unchecked. A subtype listed in no case keeps the layout's default
                // image.
                case SMART_PI:
                    deviceIcon.setImageResource(R.drawable.pic_smart_pi);
                    break;
                case THINKER_485:
                    deviceIcon.setImageResource(R.drawable.pic_thinker_485);

                    break;
                case THINKER_MINI_86:
                    deviceIcon.setImageResource(R.drawable.pic_thinker_mini_86);
                    break;
                case LOCATION_HOST:
                    deviceIcon.setImageResource(R.drawable.pic_location);
                    break;
                case THINKER:
                    deviceIcon.setImageResource(R.drawable.img_thinker_host);
                    break;
                case THINKER_MINI:
                    deviceIcon.setImageResource(R.drawable.pic_thinker_mini);
                    break;
                case THINKER_PRO:
                    deviceIcon.setImageResource(R.drawable.pic_thinker_pro);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_bt:
                confirmBind();
                break;
            default:
                break;
        }
    }

    private void confirmBind() {
        // The last argument is the check box state, which initView left false wherever the option
        // stays hidden.
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId,
                GlobalData.editDiscDevInfo, "home", bindHomeCheck.isChecked());
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_waiting), false, false);
        // The timeout is posted after the request and the HUD. If no result broadcast removes it
        // within 5 * 1000 = 5000 ms, it runs on the handler.
        handler.postDelayed(timeoutTask, (5 * 1000));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                if (handled) {
                    return;
                } else {
                    handled = true;
                }
                // The timeout is removed before any navigation, so it cannot run after the
                // activity has moved on.
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                String md5 = intent.getStringExtra("mMd5");
                // mMainType is used as an index into DeviceMainType.values(); a missing extra
                // defaults to 0, the first constant. Main types other than GUOGEE and SYLAREX
                // match no branch, so the activity stays open after the HUD closes.
                int mainType = intent.getIntExtra("mMainType", 0);
                int devType = intent.getIntExtra("mType", 0);
                if (DeviceMainType.values()[mainType] == DeviceMainType.GUOGEE) {
                    Log.e("DeviceBindActivity", "onMyReceive: ");
                    setResult(RESULT_OK);
                    finish();
                } else if (DeviceMainType.values()[mainType] == DeviceMainType.SYLAREX) {
                    SylarexType type = DeviceUtils.toSylarexType(devType);
                    // Five host models share one path. If the current home has no control center
                    // yet, the host's MD5 and type go to HomeCenterSetActivity so it can be made
                    // the center; otherwise the flow simply returns RESULT_OK.
                    if (type == SylarexType.THINKER
                            || type == SylarexType.THINKER_MINI
                            || type == SylarexType.THINKER_PRO
                            || type == SylarexType.THINKER_485
                            || type == SylarexType.THINKER_MINI_86) {
                        if (!GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                            Intent centerIntent = new Intent(context, HomeCenterSetActivity.class);
                            centerIntent.putExtra("CHOOSED_HOST_MD5", md5);
                            centerIntent.putExtra("DEV_TYPE", devType);
                            startActivity(centerIntent);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else if (type == SylarexType.SMART_PI) {
                        // The smart Pi goes to AddYKBControlDevActivity with a first-add flag and
                        // its MD5, and this activity still returns RESULT_OK.
                        Intent piIntent = new Intent(context, AddYKBControlDevActivity.class);
                        piIntent.putExtra("PI_MINI_FIRST_ADD", true);
                        piIntent.putExtra("PI_MINI_MD5", md5);
                        startActivity(piIntent);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case "deviceHomeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // On failure the activity stays open with the HUD gone and the handled flag
                // untouched, so the user can press confirm again.
                DialogUtils.showTypedAlertDialog(context, R.string.text_add_fail, DialogType.Common, new OnDialogBtnClickListenerImp(),
                        null, false, R.string.text_btn_ok, R.string.text_btn_cancel);
                break;
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // Unlike a plain failure, this dialog closes the activity: finish is called in the
                // listener's onClick after the base listener's onClick runs.
                DialogUtils.showTypedAlertDialog(context, R.string.tip_thinker_not_bind_sub, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, false, R.string.text_btn_ok, R.string.text_btn_cancel);
                break;
        }
    }
}
