/*
 * Shows a remote-control panel with twelve keys plus a close button for the host in
 * GlobalData.editHost. initView decides once whether the host's main type is CUSTOM. For a CUSTOM
 * host it requests the host's keys, loads the stored list into keyInfos, and sends every press
 * through KeyStudyController. For any other host, presses go to LibRcCodeUtil.controlTvStb as
 * DbIptvKeyType ordinals, together with the current remote state. onMyReceive reloads keyInfos on
 * the key-get and key-set broadcasts and passes study events to the controller once it exists.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.gl.DbIptvKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class IPTVControlWidgetActivity extends BaseActivity {
    private TextView hostName;
    private ImageView hostIcon;
    /**
     * Null until the first press on a CUSTOM host, so until then the study broadcasts are ignored.
     */
    private KeyStudyController keyStudyController;
    /**
     * Set once in initView from the host's main type. onClick reads it on every press to choose
     * between the learned-key path and the code-database path.
     */
    private boolean customRemote = false;

    /**
     * Starts empty and stays empty for hosts that are not CUSTOM. For a CUSTOM host, initView and
     * the thinkerKeyGetOk and thinkerKeySetOk broadcasts replace it, and sendControlKey always
     * passes whichever list is current.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    private Button closeButton;
    private ImageView upButton, downButton, leftButton, rightButton, okButton, powerButton,
            volumeUpButton, volumeDownButton, settingsButton, menuButton, homeButton, backButton;

    private void sendControlKey(KeyType keyType) {
        // The controller is created on the first learned-key press and bound to the host that is
        // current at that moment. Later presses reuse it.
        if (keyStudyController == null) {
            keyStudyController = new KeyStudyController(context, handler);
            keyStudyController.setDevice(GlobalData.editHost);
        }
        Log.e("STBControlWidgetActivit", " keyType::" + keyType);
        // The current keyInfos is passed on each press, so a list reloaded by a broadcast takes
        // effect on the next press.
        keyStudyController.sendKeyOrStudy(keyInfos, keyType, false);
    }

    /**
     * keyType is the ordinal of a DbIptvKeyType value, for example IPTV_OK.ordinal(). The remote
     * state is fetched on every press, so controlTvStb always receives the latest stored state.
     */
    private void sendDbKey(int keyType) {
        Log.e("STBControlWidgetActivit", "handleDataBaseKeyOperate: keyType = " + keyType);
        RcStateInfo info = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        LibRcCodeUtil.controlTvStb(context, keyType, GlobalData.editHost, GlobalData.currentHome.mHomeId, info);
    }

    private void showHostInfo() {
        hostIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        hostName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    public void initView() {
        closeButton = (Button) findViewById(R.id.widget_close);
        hostIcon = (ImageView) findViewById(R.id.item_icon);
        hostName = (TextView) findViewById(R.id.item_name);
        
        okButton = findViewById(R.id.ok_btn);
        upButton = findViewById(R.id.up_btn);
        downButton = findViewById(R.id.down_btn);
        leftButton = findViewById(R.id.left_btn);
        rightButton = findViewById(R.id.right_btn);
        powerButton = findViewById(R.id.power_btn);
        volumeUpButton = findViewById(R.id.shanghua);
        volumeDownButton = findViewById(R.id.xiahua);
        settingsButton = findViewById(R.id.setting);
        menuButton = findViewById(R.id.menu);
        homeButton = findViewById(R.id.home);
        backButton = findViewById(R.id.back);
        
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Fixed for the life of the panel. It is not re-evaluated if the host's type changes
        // later.
        customRemote = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
        // 查询遥控器按键
        if (customRemote) {
            // The list is read right after the request, so it holds what is stored at this moment.
            // A later thinkerKeyGetOk broadcast replaces it.
            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        showHostInfo();
    }

    @Override
    public void onClick(View v) {
        // Each key maps to one learned KeyType and one DbIptvKeyType. The views with ids shanghua
        // and xiahua carry volume up and volume down, and the power key sends CTL_SWITCH on the
        // learned path.
        switch (v.getId()) {
            case R.id.widget_close:
                DeviceUtils.openDeviceDetail(IPTVControlWidgetActivity.this, false);
                finish();
                break;
            // For example, on a CUSTOM host OK sends KeyType.CTL_OK through the controller, and on
            // any other host it sends IPTV_OK's ordinal through sendDbKey.
            case R.id.ok_btn:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_OK);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_OK.ordinal());
                }
                break;
            case R.id.up_btn:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_UP);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_UP.ordinal());
                }
                break;
            case R.id.down_btn:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_DOWN);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_DOWN.ordinal());
                }
                break;
            case R.id.left_btn:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_LEFT);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_LEFT.ordinal());
                }
                break;
            case R.id.right_btn:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_RIGHT);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_RIGHT.ordinal());
                }
                break;
            case R.id.power_btn:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_SWITCH);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_POWER.ordinal());
                }
                break;
            case R.id.shanghua:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_VOL_UP);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_VOLPLUSE.ordinal());
                }
                break;
            case R.id.xiahua:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_VOL_DOWN);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_VOLMINUS.ordinal());
                }
                break;
            case R.id.setting:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_SET);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_STEEING.ordinal());
                }
                break;
            case R.id.menu:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_MENU);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_MENU.ordinal());
                }
                break;
            case R.id.home:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_HOME);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_HOME.ordinal());
                }
                break;
            case R.id.back:
                if (customRemote) {
                    sendControlKey(KeyType.CTL_RETURN);
                } else {
                    sendDbKey(DbIptvKeyType.IPTV_BACK.ordinal());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_iptv_control_widget_activity);
        IntentFilter myIntentFilter = new IntentFilter();
        // Four actions are registered. thinkerSubStateOk matches no case in onMyReceive and falls
        // to the default branch.
        myIntentFilter.addAction("thinkerKeyGetOk");

        myIntentFilter.addAction("thinkerSubStateOk");
        myIntentFilter.addAction("thinkerKeySetOk");
        myIntentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(myIntentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                // Refreshes the learned keys that initView requested, so presses after this use
                // the updated list.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // Study results reach the controller only after a key press has created it.
                if (keyStudyController != null) {
                    keyStudyController.onStudyResult(intent);
                }
                break;
            case "thinkerKeySetOk":
                if (keyStudyController != null) {
                    // The controller's timeout handler runs before the key list is reloaded, so
                    // the next learned press uses the list that includes the newly set key.
                    keyStudyController.onStudyTimeout();
                }
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            default:
                break;
        }
    }
}
