/*
 * Shows a set-top box remote for the device in GlobalData.editHost, with direction keys, OK,
 * standby, volume, channel, back and menu. Custom mode comes from the device's main type rather
 * than from the launching intent. Custom devices send presses through a lazily built
 * KeyStudyController, using a key list loaded from rcHandle and refreshed by broadcasts. Other
 * devices turn each press into a DbStbKeyType ordinal sent through LibRcCodeUtil with a freshly
 * read remote state. Closing opens the device detail screen before finishing.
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
import com.gl.DbStbKeyType;
import com.gl.DeviceMainType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class STBControlWidgetActivity extends BaseActivity {

  private Button closeButton;
  private TextView deviceName;
  private ImageView deviceIcon, leftKey, rightKey, upKey, downKey, okKey, switchKey,
      volUpKey, volDownKey, chUpKey, chDownKey, returnKey, menuKey;
  //设备是否是自定义红外
  private boolean isCustom = false;
  /**
   * Created on the first custom press and kept to receive study broadcasts; it stays null if no
   * custom key was pressed, which the receiver checks.
   */
  private KeyStudyController keyLearnHelper;
  /**
   * Replaced on load and on each key broadcast; each custom press uses the list current at that
   * moment.
   */
  private List<KeyInfo> keyList = new ArrayList<>();

  /**
   * 发送自定义设备的命令
   */
  private void sendCustomKey(KeyType keyType) {
    // Bound to the device being edited when the first custom press happens.
    if (keyLearnHelper == null) {
      keyLearnHelper = new KeyStudyController(context, handler);
      keyLearnHelper.setDevice(GlobalData.editHost);
    }
    keyLearnHelper.sendKeyOrStudy(keyList, keyType, false);
  }

  /**
   * 发送电视盒子命令
   */
  private void sendDbKey(int keyType) {
    Log.e("STBControlWidgetActivit", "handleDataBaseKeyOperate: keyType = " + keyType);
    // The remote state is read anew on every press.
    RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
        GlobalData.editHost.mDeviceId);
    LibRcCodeUtil.controlTvStb(context, keyType, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcState);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_stb_control);
    // Registration comes before initView, whose key request for custom devices is answered by
    // thinkerKeyGetOk.
    IntentFilter filter = new IntentFilter();
    filter.addAction("thinkerKeyGetOk");
    filter.addAction("thinkerSubStateOk");
    filter.addAction("thinkerKeySetOk");
    filter.addAction("onThinkerStudyResponse");
    setBroadcastRegister(filter);
    initView();
  }

  @Override
  public void finish() {
    // The slide transition is set right after finishing, replacing the default exit animation.
    super.finish();
    overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.anim_activity_up);
  }

  @Override
  public void initView() {
    closeButton = (Button) findViewById(R.id.close_btn);
    deviceIcon = (ImageView) findViewById(R.id.device_icon);
    deviceName = (TextView) findViewById(R.id.device_name);
    okKey = (ImageView) findViewById(R.id.key_ok);
    upKey = (ImageView) findViewById(R.id.key_up);
    downKey = (ImageView) findViewById(R.id.key_down);
    leftKey = (ImageView) findViewById(R.id.key_left);
    rightKey = (ImageView) findViewById(R.id.key_right);
    switchKey = (ImageView) findViewById(R.id.key_switch);
    volUpKey = (ImageView) findViewById(R.id.key_vol_up);
    volDownKey = (ImageView) findViewById(R.id.key_vol_down);
    chUpKey = (ImageView) findViewById(R.id.key_ch_up);
    chDownKey = (ImageView) findViewById(R.id.key_ch_down);
    returnKey = (ImageView) findViewById(R.id.key_back);
    menuKey = (ImageView) findViewById(R.id.key_menu);
    closeButton.setOnClickListener(this);
    okKey.setOnClickListener(this);
    upKey.setOnClickListener(this);
    downKey.setOnClickListener(this);
    leftKey.setOnClickListener(this);
    rightKey.setOnClickListener(this);
    switchKey.setOnClickListener(this);
    volUpKey.setOnClickListener(this);
    volDownKey.setOnClickListener(this);
    chUpKey.setOnClickListener(this);
    chDownKey.setOnClickListener(this);
    returnKey.setOnClickListener(this);
    menuKey.setOnClickListener(this);
    GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
    // Only DeviceMainType.CUSTOM switches every key to learned-key sending; all other main types
    // use database codes.
    isCustom = GlobalData.editHost.mMainType == DeviceMainType.CUSTOM;
    if (isCustom) {
      // The key list is read right away and read again when thinkerKeyGetOk arrives.
      GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
      keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }
    // Icon and name come from editHost and are set once; no broadcast refreshes them.
    refreshDeviceInfo();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.close_btn:
        // The close button opens the device detail screen, passing false, and then closes this
        // one.
        DeviceUtils.openDeviceDetail(STBControlWidgetActivity.this, false);
        finish();
        break;
      case R.id.key_ok:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_OK);
        } else {
          sendDbKey(DbStbKeyType.STB_OK.ordinal());
        }
        break;
      case R.id.key_up:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_UP);
        } else {
          sendDbKey(DbStbKeyType.STB_UP.ordinal());
        }
        break;
      case R.id.key_down:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_DOWN);
        } else {
          sendDbKey(DbStbKeyType.STB_DOWN.ordinal());
        }
        break;
      case R.id.key_left:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_LEFT);
        } else {
          sendDbKey(DbStbKeyType.STB_LEFT.ordinal());
        }
        break;
      case R.id.key_right:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_RIGHT);
        } else {
          sendDbKey(DbStbKeyType.STB_RIGHT.ordinal());
        }
        break;
      case R.id.key_switch:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_SWITCH);
        } else {
          // The switch key maps to CTL_SWITCH for custom devices and to STB_WAIT for database
          // ones.
          sendDbKey(DbStbKeyType.STB_WAIT.ordinal());
        }
        break;
      case R.id.key_back:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_RETURN);
        } else {
          sendDbKey(DbStbKeyType.STB_RETURN.ordinal());
        }
        break;
      case R.id.key_menu:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_MENU);
        } else {
          sendDbKey(DbStbKeyType.STB_MENU.ordinal());
        }
        break;
      case R.id.key_ch_up:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_CH_UP);
        } else {
          // Channel and volume keys use the database PLUS and MINUS codes: CHPLUS and CHMINUS
          // here, SOUNDPLUS and SOUNDMINUS below.
          sendDbKey(DbStbKeyType.STB_CHPLUS.ordinal());
        }
        break;
      case R.id.key_ch_down:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_CH_DOWN);
        } else {
          sendDbKey(DbStbKeyType.STB_CHMINUS.ordinal());
        }
        break;
      case R.id.key_vol_up:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_VOL_UP);
        } else {
          sendDbKey(DbStbKeyType.STB_SOUNDPLUS.ordinal());
        }
        break;
      case R.id.key_vol_down:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_VOL_DOWN);
        } else {
          sendDbKey(DbStbKeyType.STB_SOUNDMINUS.ordinal());
        }
        break;
    }
  }

  private void refreshDeviceInfo() {
    deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
    deviceName.setText(GlobalData.editHost.mName);
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    switch (intent.getAction()) {
      case "thinkerKeyGetOk": {
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      }
      case "thinkerKeySetOk": { // 数据更新，同步列表
        if (keyLearnHelper != null) {
          // Any existing helper is told through onStudyTimeout before the list is re-read from
          // rcHandle.
          keyLearnHelper.onStudyTimeout();
        }
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      }
      case "onThinkerStudyResponse": {
        // Study results reach a helper only if a custom press created one.
        if (keyLearnHelper != null) {
          keyLearnHelper.onStudyResult(intent);
        }
        break;
      }
    }
  }
}
