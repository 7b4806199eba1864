/*
 * Screen for a remote-controlled light: it shows an on and an off button, or a single toggle when
 * the device subtype is ONE_KEY, and passes taps to a KeyStudyController that fires or learns the
 * matching key. The key list is requested from the native handle in initView and re-read from
 * GlobalData whenever a key broadcast arrives, so each tap uses the latest keyList. The toolbar's
 * right action opens properties for non-admins, while admins get a menu whose first entry turns on
 * edit mode and animates both buttons. onCreate registers the broadcast actions that onMyReceive
 * handles, then calls initView.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CustomType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class RcLightRemoteKey extends BaseActivity {
    /**
     * Set once in initView; decides whether the toolbar's right action shows the admin menu or
     * goes straight to properties.
     */
    private boolean adminIsMe;
    /**
     * True while buttons are being learned rather than fired; copied into the controller on every
     * tap.
     */
    private boolean editMode = false;
    /**
     * Loaded on the first entry into edit mode and reused after that; fill-after holds the views
     * at the animation's end state.
     */
    private Animation rotateAnimation;
    /**
     * Created on the first tap and cleared in onDestroy, so the broadcast handlers null-check it
     * before use.
     */
    private KeyStudyController keyController;
    private CommonToolbar toolbar;
    private ImageView powerOnButton;
    private ImageView powerOffButton;
    private List<View> animatedViews = new ArrayList<>();
    private List<String> menuItems;
    /**
     * Replaced by each getKeyList call; the controller looks up the tapped key type in whatever
     * list is current.
     */
    private List<KeyInfo> keyList = new ArrayList<>();

    private void startViewsAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.logo_key_study_anim);
            rotateAnimation.reset();
            rotateAnimation.setFillAfter(true);
        }
        for (View view : this.animatedViews) {
            view.startAnimation(this.rotateAnimation);
        }
    }

    private void stopViewsAnimation() {
        // A null animation means edit mode was never entered, so no view has an animation to
        // clear.
        if (rotateAnimation != null) {
            for (View view : animatedViews) {
                view.clearAnimation();
            }
        }
    }

    @Override
    public void initView() {
        // 对toolbar进行初始化
        toolbar = findViewById(R.id.title);
        toolbar.setRightTextVisible(false);
        // 获取灯光的开以及关按钮
        powerOnButton = findViewById(R.id.opne_btn);
        powerOffButton = findViewById(R.id.close_btn);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        //是否为管理员
        adminIsMe = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Asks the device for its keys; the reply comes back as thinkerKeyGetOk, which reloads the
        // list, so the read on the next line only has what the handle holds at this point.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        //类型为一键灯光类型
        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY) {
            findViewById(R.id.wifiview2).setVisibility(View.GONE);
            powerOnButton.setImageResource(R.drawable.manual_rclight);
            ((TextView) findViewById(R.id.on_text)).setText(R.string.text_rclight_one_key);
        }
        //绑定监听事件
        powerOnButton.setOnClickListener(this);
        powerOffButton.setOnClickListener(this);
        // 将需要闪烁的控件加入到该集合中
        animatedViews.add(powerOnButton);
        animatedViews.add(powerOffButton);
        // 右侧按钮
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins get no menu and go straight to the properties screen.
                if (!adminIsMe) {
                    startActivity(new Intent(context, RCPropertiesAty.class));
                } else {
                    // Pressing the right action again while editing leaves edit mode, swaps the
                    // toolbar back to its image and stops the animation.
                    if (editMode) {
                        editMode = false;
                        toolbar.setRightImgVisible(true);
                        toolbar.setRightTextVisible(false);
                        stopViewsAnimation();
                    } else {
                        menuItems = new ArrayList<>();
                        menuItems.add(getResources().getString(R.string.text_study_edti));
                        menuItems.add(getResources().getString(R.string.text_short));
                        menuItems.add(getResources().getString(R.string.title_set));
                        DialogUtils.showItemDialog(context, menuItems, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Positions follow the order menuItems was built in: 0 edit, 1
                                // shortcut, 2 settings.
                                switch (position) {
                                    case 0:
                                        editMode = true;
                                        toolbar.setRightImgVisible(false);
                                        toolbar.setRightTextVisible(true);
                                        startViewsAnimation();
                                        break;
                                    case 1:
                                        startActivity(new Intent(context, ShortcutAty.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(context, RCPropertiesAty.class));
                                        break;
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The controller is bound to the activity handler and the edited device once and then kept
        // for later taps.
        if (keyController == null) {
            keyController = new KeyStudyController(context, handler);
            keyController.setDevice(GlobalData.editHost);
        }
        // Copying the flag on every tap means leaving or entering edit mode takes effect on the
        // very next press.
        keyController.setEditMode(editMode);
        switch (v.getId()) {
            case R.id.opne_btn:
                // Same ONE_KEY check as in initView: for a one-key light the on button sends
                // CTL_SWITCH instead of CTL_LIGHT_ON.
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY) {
                    keyController.sendKeyOrStudy(keyList, KeyType.CTL_SWITCH, false);
                } else {
                    keyController.sendKeyOrStudy(keyList, KeyType.CTL_LIGHT_ON, false);
                }
                break;
            case R.id.close_btn:
                keyController.sendKeyOrStudy(keyList, KeyType.CTL_LIGHT_OFF, false);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_rc_light_key);
        // 绑定 所需的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceInfoChange");
        intentFilter.addAction("keyInfoChanged");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later broadcasts see null and skip the controller calls.
        keyController = null;
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerKeyGetOk":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk":
                // A set confirmation ends the controller's study wait before the list is reloaded
                // with the learned key.
                if (keyController != null) {
                    keyController.onStudyTimeout();
                }
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                if (keyController != null) {
                    keyController.onStudyResult(intent);
                }
                break;
            case "keyInfoChanged":
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "deviceInfoChange":
                // If the device was deleted the screen closes; otherwise only its details changed,
                // so the title is refreshed from editHost.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            default:
                break;
        }
    }
}
