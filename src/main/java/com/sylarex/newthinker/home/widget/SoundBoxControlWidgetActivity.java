/*
 * Shows a remote-control screen for the device in GlobalData.editHost and turns each button press
 * into a key sent through a KeyStudyController. onCreate sets the layout, registers for key and
 * study broadcasts, then runs initView. initView wires the buttons, asks the native rc handle for
 * the device's keys and fills in the icon and name. The key list read there is replaced whenever a
 * thinkerKeyGetOk or thinkerKeySetOk broadcast arrives, and each press passes the latest list to
 * the controller, which is built on the first press and also receives study broadcasts.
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
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

import com.sylarex.newthinker.R;

/**
 * 音响机遥控界面
 */
public class SoundBoxControlWidgetActivity extends BaseActivity {

    /**
     * View references filled once in initView; each button is looked up by its own id, and onClick
     * uses that same id to pick the key.
     */
    private ImageView deviceIcon;
    private ImageView upButton;
    private ImageView downButton;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView switchButton;
    private ImageView repeatButton;
    private ImageView randomButton;
    private ImageView moveOutButton;
    private ImageView volumeUpButton;
    private ImageView volumeDownButton;
    private ImageView okButton;
    private TextView deviceName;
    private Button backButton;

    /**
     * Null until the first key press, so study broadcasts that arrive before then are ignored.
     */
    private KeyStudyController remoteKeyController;
    /**
     * Keys known for the edited device; starts empty and is replaced, not merged, on each read
     * from the rc handle.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    /*--------------Methods Init------------------------------------------*/

    @Override
    public void initView() {
        backButton = findViewById(2131296582);
        deviceIcon = findViewById(2131297499);
        deviceName = findViewById(2131297530);
        okButton = findViewById(2131298134);
        upButton = findViewById(2131299454);
        downButton = findViewById(2131297015);
        leftButton = findViewById(2131297672);
        rightButton = findViewById(R.id.right_btn);
        switchButton = findViewById(2131299019);
        repeatButton = findViewById(2131298552);
        randomButton = findViewById(2131298324);
        moveOutButton = findViewById(2131298020);
        volumeUpButton = findViewById(2131299506);
        volumeDownButton = findViewById(2131299504);
        // Every button shares this activity as listener, so onClick must map each id set here to a
        // key or the press does nothing.
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        moveOutButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);

        // The request and the read are separate calls: getKeyList returns what the handle holds at
        // this moment, and the list is read again when thinkerKeyGetOk arrives.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids match those assigned in initView; for example a press on the view stored as
        // volumeUpButton reaches sendKey(KeyType.CTL_VOL_UP).
        switch (v.getId()) {
            case 2131296582:
                // Opens the device detail screen and then finishes this activity, which runs the
                // slide animations set in finish().
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            case 2131298134:
                sendKey(KeyType.CTL_OK);
                break;
            case 2131299454:
                sendKey(KeyType.CTL_UP);
                break;
            case 2131297015:
                sendKey(KeyType.CTL_DOWN);
                break;
            case 2131297672:
                sendKey(KeyType.CTL_LEFT);
                break;
            case R.id.right_btn:
                sendKey(KeyType.CTL_RIGHT);
                break;
            case 2131299019:
                sendKey(KeyType.CTL_SWITCH);
                break;
            case 2131298552:
                sendKey(KeyType.CTL_REPEAT);
                break;
            case 2131298324:
                sendKey(KeyType.CTL_RANDOM);
                break;
            case 2131298020:
                sendKey(KeyType.CTL_MOVE_OUT);
                break;
            case 2131299506:
                sendKey(KeyType.CTL_VOL_UP);
                break;
            case 2131299504:
                sendKey(KeyType.CTL_VOL_DOWN);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(2131493047);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // Registered before initView issues the key request, so the thinkerKeyGetOk reply has a
        // receiver; thinkerSubStateOk is in the filter but falls to the default case in this
        // class.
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
            // After a key is saved, the controller's onStudyTimeout runs if the controller exists,
            // and the list is reloaded so the next press sees the new key.
            case "thinkerKeySetOk":
                if (remoteKeyController != null) {
                    remoteKeyController.onStudyTimeout();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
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
        // Created lazily with the activity's context and handler and bound to the edited device;
        // later presses reuse the same instance.
        if (remoteKeyController == null) {
            remoteKeyController = new KeyStudyController(context, handler);
            remoteKeyController.setDevice(GlobalData.editHost);
        }
        // Gets the current keyList on each press, so a list reloaded by a broadcast applies to the
        // very next press.
        remoteKeyController.sendKeyOrStudy(keyList, type, false);
    }

    private void setupView() {
        // GlobalData.editHost is dereferenced here and must be set before this activity starts.
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide animations replace the default transition on
        // every close path, including the back button.
        overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.widget_exit_slide_down);
    }

}
