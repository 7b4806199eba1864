/*
 * Shows a TV remote screen for GlobalData.editHost and sends each button press by one of two
 * routes chosen in initView. When the device's main type is DeviceMainType.CUSTOM, presses go as
 * KeyType values through a lazily built KeyStudyController, using a key list fetched from the rc
 * handle and refreshed by key broadcasts. Otherwise each press sends the ordinal of a DbTvKeyType
 * through LibRcCodeUtil.controlTvStb together with the device's current RcStateInfo. The back
 * button opens the device detail screen, and every close uses slide animations.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.R;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tv控制
 */
public class TVControlWidgetActivity extends BaseActivity {

    private ImageView deviceIcon;
    private ImageView upButton;
    private ImageView okButton;
    private ImageView downButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView powerButton;
    private ImageView volumeUpButton;
    private ImageView volumeDownButton;
    private ImageView channelUpButton;
    private ImageView channelDownButton;
    private ImageView avTvButton;
    private ImageView menuButton;
    private ImageView returnButton;
    private ImageView homeButton;

    private TextView deviceName;
    private Button backButton;
    /**
     * Built only on the first custom-route press; infrared-route presses never create it.
     */
    private KeyStudyController remoteKeyController;

    /**
     * Filled in initView only on the custom route; on the infrared route it stays empty unless a
     * key broadcast loads it.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Set once per initView from the device's main type and read by every button case in onClick.
     */
    private boolean isCustomRemote = false;

    /*----------------------- Methods Init------------------------------------------*/

    @Override
    public void initView() {
        backButton = findViewById(2131296582);
        deviceIcon = findViewById(2131297499);
        deviceName = findViewById(2131297530);
        okButton = findViewById(2131298134);
        upButton = findViewById(2131296994);
        downButton = findViewById(2131296991);
        leftButton = findViewById(2131296992);
        rightButton = findViewById(2131296993);
        powerButton = findViewById(2131299019);
        volumeUpButton = findViewById(2131299516);
        volumeDownButton = findViewById(2131299514);
        channelUpButton = findViewById(2131296712);
        channelDownButton = findViewById(2131296707);
        avTvButton = findViewById(2131296484);
        menuButton = findViewById(2131297966);
        returnButton = findViewById(2131296490);
        homeButton = findViewById(2131297259);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        channelUpButton.setOnClickListener(this);
        channelDownButton.setOnClickListener(this);
        avTvButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // Only the CUSTOM main type uses stored keys; every other main type takes the infrared
        // route.
        isCustomRemote = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        if (isCustomRemote) {
            // The immediate read returns what the handle holds now; thinkerKeyGetOk reloads the
            // list once the request is answered.
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        showDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        // Each case sends the KeyType on the custom route or the DbTvKeyType ordinal otherwise;
        // for example the view stored as powerButton sends CTL_SWITCH or TV_POWER.
        switch (v.getId()) {
            case 2131296582:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            case 2131298134:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_OK);
                } else {
                    // The ordinal is the enum's position, so the order of DbTvKeyType constants
                    // must match what controlTvStb expects.
                    sendInfraredKey(DbTvKeyType.TV_DONE.ordinal());
                }
                break;
            case 2131296994:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_UP);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_UP.ordinal());
                }
                break;
            case 2131296991:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_DOWN);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_DOWN.ordinal());
                }
                break;
            case 2131296992:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_LEFT);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_LEFT.ordinal());
                }
                break;
            case 2131296993:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_RIGHT);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_RIGHT.ordinal());
                }
                break;
            case 2131299019:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_SWITCH);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_POWER.ordinal());
                }
                break;
            case 2131299516:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_VOL_UP);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_SOUNDPLUS.ordinal());
                }
                break;
            case 2131299514:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_VOL_DOWN);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_SOUNDMINES.ordinal());
                }
                break;
            case 2131296712:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_CH_UP);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_CHPLUS.ordinal());
                }
                break;
            case 2131296707:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_CH_DOWN);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_CHMINUS.ordinal());
                }
                break;
            case 2131297259:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_HOME);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_HOME.ordinal());
                }
                break;
            case 2131296484:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_AVTV);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_AVTV.ordinal());
                }
                break;
            case 2131296490:
                if (isCustomRemote) {
                    // The same button maps to CTL_RETURN on the custom route but to TV_BACK on the
                    // infrared route.
                    sendKey(KeyType.CTL_RETURN);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_BACK.ordinal());
                }
                break;
            case 2131297966:
                if (isCustomRemote) {
                    sendKey(KeyType.CTL_MENU);
                } else {
                    sendInfraredKey(DbTvKeyType.TV_MENU.ordinal());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, since initView looks up every view in it.
        setContentView(2131493050);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // Registered before initView so a reply to the key request has a receiver;
        // thinkerSubStateOk falls to the default case below.
        setBroadcastRegister(intentFilter);

        initView();

    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            // After a save, the controller's onStudyTimeout runs if the controller exists, and the
            // list is reloaded for the next press.
            case "thinkerKeySetOk":
                if (remoteKeyController != null) {
                    remoteKeyController.onStudyTimeout();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            // Study results go only to an existing controller; before the first custom-route press
            // they are dropped.
            case "onThinkerStudyResponse":
                if (remoteKeyController != null) {
                    remoteKeyController.onStudyResult(intent);
                }
                break;
            default:
                break;
        }

    }
/*----------------------- Local Methods------------------------------------------------*/

    private void sendKey(KeyType type) {
        // Lazily created and bound to GlobalData.editHost; the same instance serves every later
        // press.
        if (remoteKeyController == null) {
            remoteKeyController = new KeyStudyController(context, handler);
            remoteKeyController.setDevice(GlobalData.editHost);
        }
        // Passes the latest keyList, so a reload done in onMyReceive applies to the next press.
        remoteKeyController.sendKeyOrStudy(keyList, type, false);
    }
    /*
     * Sends infrared key
     * @param key
     */
    private void sendInfraredKey(int key) {
        // The rc state is read fresh on each press and handed to controlTvStb along with the key,
        // the device and the home id.
        RcStateInfo stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        LibRcCodeUtil.controlTvStb(context, key, GlobalData.editHost, GlobalData.currentHome.mHomeId, stateInfo);
    }

    private void showDeviceInfo() {
        // GlobalData.editHost is dereferenced here and must be set before initView runs.
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so every close, including the back-button path, uses the slide
        // animations.
        overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.widget_exit_slide_down);
    }

}
