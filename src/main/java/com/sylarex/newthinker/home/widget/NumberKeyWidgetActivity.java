/*
 * Shows a ten-digit keypad that sends number keys to the device in GlobalData.editHost. Each key
 * goes either as a learned key of a custom infrared device or as a database key code for a TV or
 * set-top box. The launching intent picks the mode. With isCustom, each press goes through a
 * lazily built KeyStudyController with the key list loaded from rcHandle. Otherwise the press
 * becomes a DbTvKeyType or DbStbKeyType ordinal passed to LibRcCodeUtil. In custom mode an edit
 * toggle makes the digits blink and puts the controller into edit mode, and finish reports whether
 * any study response arrived.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

public class NumberKeyWidgetActivity extends BaseActivity {

  private ImageView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, closeIcon;
  private TextView cancelText, toggleText;
  private RcStateInfo rcState;
  private KeyStudyController keyLearnHelper;
  /**
   * Read from the "type" extra; in onClick 0 picks TV key codes and any other value picks set-top
   * box codes.
   */
  private int deviceType = 0;//0:tv,1:stb
  private boolean isCustom = false;
  /**
   * Set once any study response arrives and sent as isChanged from finish; nothing resets it to
   * false.
   */
  private boolean changed = false;
  /**
   * Keys of the custom device, replaced wholesale on load and on each key broadcast; sendCustomKey
   * hands over whatever list is current at the press.
   */
  private List<KeyInfo> keyList = new ArrayList<>();
  /**
   * True while the digit keys blink; it is also the edit-mode flag passed to the controller on
   * each custom press.
   */
  private boolean animating = false;
  private Animation blinkAnimation;
  /**
   * Filled with the ten digit views only in custom mode, so outside it the blink methods loop over
   * an empty list.
   */
  private List<View> animatedViews = new ArrayList<>();

  /**
   * 通过小键盘发送自定义设备的按键命令
   */
  private void sendCustomKey(KeyType keyType) {
    // The controller is built on the first custom press and reused, bound to the device being
    // edited at that moment.
    if (keyLearnHelper == null) {
      keyLearnHelper = new KeyStudyController(context, handler);
      keyLearnHelper.setDevice(GlobalData.editHost);
    }
    // Edit mode is applied on every press, so flipping the toggle between presses takes effect on
    // the next one.
    keyLearnHelper.setEditMode(animating);
    keyLearnHelper.sendKeyOrStudy(keyList, keyType, false);
  }

  /**
   * 通过小键盘发送TV/STB设备的按键命令
   */
  private void sendDbKey(byte key) {
    Log.e("NumberKeyWidgetAty", " key:" + key);
    // The remote state is fetched on the first database press and reused for every later press on
    // this screen.
    if (rcState == null) {
      rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    // A command is sent when the state carries a nonzero file id or when the device subtype, used
    // as an index into DatabaseType.values(), is TV; otherwise only a toast is shown.
    if (rcState.mFileId != 0 || DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
      LibRcCodeUtil.controlTvStb(context, key, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcState);
    } else {
      ToastUtils.show(context, R.string.text_tv_have_bind_control);
    }
  }

  private void startBlink() {
    if (blinkAnimation == null) {
      // One animation instance is loaded and shared by all digit views; setFillAfter keeps its end
      // state once it finishes.
      blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_anim);
      blinkAnimation.reset();
      blinkAnimation.setFillAfter(true);
    }
    for (View view : animatedViews) {
      view.startAnimation(blinkAnimation);
    }
  }

  private void stopBlink() {
    // A null animation means startBlink never ran, so there is nothing to clear.
    if (blinkAnimation != null) {
      for (View view : animatedViews) {
        view.clearAnimation();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_number_key);
    // Registration comes before initView, whose custom-mode key request is answered by the
    // thinkerKeyGetOk broadcast.
    IntentFilter filter = new IntentFilter();
    filter.addAction("thinkerKeyGetOk");
    filter.addAction("thinkerSubStateOk");
    filter.addAction("thinkerKeySetOk");
    filter.addAction("onThinkerStudyResponse");
    setBroadcastRegister(filter);
    Intent intent = getIntent();
    // Both extras are read before initView, which relies on isCustom to decide whether to load
    // keys and show the toggle.
    isCustom = intent.getBooleanExtra("isCustom", false);
    deviceType = intent.getIntExtra("type", 0);
    initView();
  }

  @Override
  public void finish() {
    // The result and the broadcast both carry isNumKeyOrCustomLearning as false plus the changed
    // flag, so a waiting caller and any receiver of that action learn the keypad closed.
    overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.anim_activity_up);
    Intent intent = new Intent("isNumKeyOrCustomLearning");
    intent.putExtra("isNumKeyOrCustomLearning", false);
    intent.putExtra("isChanged", changed);
    setResult(10, intent);
    sendBroadcast(intent);
    super.finish();
  }

  @Override
  public void initView() {
    key1 = (ImageView) findViewById(R.id.num_func_1);
    key2 = (ImageView) findViewById(R.id.num_func_2);
    key3 = (ImageView) findViewById(R.id.num_func_3);
    key4 = (ImageView) findViewById(R.id.num_func_4);
    key5 = (ImageView) findViewById(R.id.num_func_5);
    key6 = (ImageView) findViewById(R.id.num_func_6);
    key7 = (ImageView) findViewById(R.id.num_func_7);
    key8 = (ImageView) findViewById(R.id.num_func_8);
    key9 = (ImageView) findViewById(R.id.num_func_9);
    key0 = (ImageView) findViewById(R.id.num_func_0);
    closeIcon = (ImageView) findViewById(R.id.close);
    cancelText = (TextView) findViewById(R.id.cancel_text);
    toggleText = (TextView) findViewById(R.id.toggle_text);

    key1.setOnClickListener(this);
    key2.setOnClickListener(this);
    key3.setOnClickListener(this);
    key4.setOnClickListener(this);
    key5.setOnClickListener(this);
    key6.setOnClickListener(this);
    key7.setOnClickListener(this);
    key8.setOnClickListener(this);
    key9.setOnClickListener(this);
    key0.setOnClickListener(this);
    closeIcon.setOnClickListener(this);
    cancelText.setOnClickListener(this);
    toggleText.setOnClickListener(this);

    // Only custom devices request their key list, show the edit toggle and register the digits for
    // blinking.
    if (isCustom) {
      GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
      // The list is read right away and read again when thinkerKeyGetOk arrives.
      keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
      toggleText.setVisibility(View.VISIBLE);
      animatedViews.add(key1);
      animatedViews.add(key2);
      animatedViews.add(key3);
      animatedViews.add(key4);
      animatedViews.add(key5);
      animatedViews.add(key6);
      animatedViews.add(key7);
      animatedViews.add(key8);
      animatedViews.add(key9);
      animatedViews.add(key0);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.num_func_1:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_1);
        } else {
          // Example: type 0 sends the ordinal of DbTvKeyType.TV_1, any other type the ordinal of
          // DbStbKeyType.STB_1, narrowed to a byte.
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_1 : DbStbKeyType.STB_1).ordinal());
        }
        break;
      case R.id.num_func_2:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_2);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_2 : DbStbKeyType.STB_2).ordinal());
        }
        break;
      case R.id.num_func_3:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_3);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_3 : DbStbKeyType.STB_3).ordinal());
        }
        break;
      case R.id.num_func_4:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_4);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_4 : DbStbKeyType.STB_4).ordinal());
        }
        break;
      case R.id.num_func_5:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_5);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_5 : DbStbKeyType.STB_5).ordinal());
        }
        break;
      case R.id.num_func_6:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_6);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_6 : DbStbKeyType.STB_6).ordinal());
        }
        break;
      case R.id.num_func_7:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_7);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_7 : DbStbKeyType.STB_7).ordinal());
        }
        break;
      case R.id.num_func_8:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_8);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_8 : DbStbKeyType.STB_8).ordinal());
        }
        break;
      case R.id.num_func_9:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_9);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_9 : DbStbKeyType.STB_9).ordinal());
        }
        break;
      case R.id.num_func_0:
        if (isCustom) {
          sendCustomKey(KeyType.CTL_0);
        } else {
          sendDbKey((byte) (deviceType == 0 ? DbTvKeyType.TV_0 : DbStbKeyType.STB_0).ordinal());
        }
        break;
      case R.id.close:
      case R.id.cancel_text:
        finish();
        break;
      case R.id.toggle_text:
        // The label switches to the opposite action, the blinking follows, and the animating flag
        // flips last.
        if (animating) {
          toggleText.setText(R.string.text_edit);
          stopBlink();
          animating = false;
        } else {
          toggleText.setText(R.string.text_edit_over);
          startBlink();
          animating = true;
        }
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    Log.e("NumberKeyWidgetActivity", "onMyReceive: " + intent.getAction());
    switch (intent.getAction()) {
      case "thinkerKeyGetOk": {
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      }
      case "thinkerKeySetOk": { // 数据更新，同步列表
        if (keyLearnHelper != null) {
          // Any existing helper is told through onStudyTimeout before the list is re-read, so
          // later presses use the saved keys.
          keyLearnHelper.onStudyTimeout();
        }
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;
      }
      case "onThinkerStudyResponse": {
        // Marks the session changed even when no helper exists to take the result.
        changed = true;
        if (keyLearnHelper != null) {
          keyLearnHelper.onStudyResult(intent);
        }
        break;
      }
    }
  }

}
