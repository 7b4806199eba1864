/*
 * Builds a positioned remote-control key layout for the device in GlobalData.editHost and turns
 * key taps into send-or-learn requests through a KeyStudyController. bindView sets things up in
 * order. It finds the scroll view and key container and reads admin rights. It then calls
 * loadRemoteViews to build and place the BaseViews in viewList, loads keyList from the rc handle,
 * and wires the toolbar menu. The click, shake and touch handlers all share viewList and keyList,
 * and refreshKeyList and onActivityResult reload keyList after learning. Study results reach the
 * controller through forwardIntent only after a key tap has created it.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.home.widget.NumberKeyWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ChannelListMainAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the remote layout for GlobalData.editHost's subtype and sends or learns keys on tap.
 * bindView skips the toolbar setup when toolbar is unset, as after a re-creation through the
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FanBoxRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {
    private CommonToolbar toolbar;

    private MyScrollView scrollView;
    private RelativeLayout keyContainer;

    /**
     * Loaded on the first startShake and reused afterwards; stopShake checks it to tell whether
     * any shake has been started.
     */
    private Animation editAnimation;
    /**
     * Edit mode toggled from the toolbar menu; it is handed to the controller on every key tap, so
     * a change takes effect on the next tap.
     */
    private boolean isEditing;
    /**
     * Read once in bindView; decides whether the toolbar button opens the admin menu or goes
     * straight to the properties screen.
     */
    private boolean isAdmin;
    /**
     * Keys stored for this device; passed whole to the controller on each tap and checked for the
     * ten number keys before the channel list opens.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    /**
     * Stays null until the first tap on a key whose rcKeyInfo has a keyCodeType other than -1;
     * forwardIntent and refreshKeyList do nothing before then.
     */
    private KeyStudyController remoteKeyController;

    /**
     * Built on the first admin menu open and kept; the order of the three entries must match the
     * positions handled in onItemClick.
     */
    private List<String> menuItems;
    /**
     * Key views built by loadRemoteViews; shaken, refreshed on touch-up and cleared at the start
     * of each load.
     */
    private List<BaseView> viewList = new ArrayList<>();

    /**
     * The toolbar passed here gets the device name as title and the right-button menu.
     */
    public FanBoxRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public FanBoxRemoteKeyFrg() {
    }

    /**
     * Returns true only when keyList holds a key for each digit CTL_0 through CTL_9, matched by
     * mIcon ordinal. An empty list returns false. Duplicate digits just set the same flag again,
     * and keys that are not digits are ignored.
     */
    private boolean hasAllNumberKeys(List<KeyInfo> keyList) {
        int[] numberKeys = {
                KeyType.CTL_0.ordinal(), KeyType.CTL_1.ordinal(), KeyType.CTL_2.ordinal(),
                KeyType.CTL_3.ordinal(), KeyType.CTL_4.ordinal(), KeyType.CTL_5.ordinal(),
                KeyType.CTL_6.ordinal(), KeyType.CTL_7.ordinal(), KeyType.CTL_8.ordinal(),
                KeyType.CTL_9.ordinal()
        };

        // Every digit starts as not found, so arr.get is false for a digit the list never
        // supplies.
        SparseBooleanArray arr = new SparseBooleanArray();
        for (int i = 0; i < 10; i++) {
            arr.put(numberKeys[i], false);
        }

        for (KeyInfo info : keyList) {
            for (int i = 0; i < 10; i++) {
                if (info.mIcon.ordinal() == numberKeys[i]) {
                    Log.e("FanBoxRemoteKeyFrg", "hasLearnAllNumKeys: info.mIcon = " + info.mIcon + " ; channelNumBtn[i] = " + numberKeys[i]);
                    arr.put(numberKeys[i], true);
                }
            }
        }

        // Any digit still false fails the check. For example, a list with CTL_0 to CTL_8 but no
        // CTL_9 returns false here.
        for (int i = 0; i < 10; i++) {
            if (!arr.get(numberKeys[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initData() {

    }

    /**
     * Rebuilds viewList with the key set for editHost's subtype, then attaches and lays out the
     * views on the UI thread.
     */
    private void loadRemoteViews() {
        viewList.clear();

        // mSubType is used as a CustomType ordinal, so it must lie within CustomType.values();
        // otherwise the array index throws.
        switch (CustomType.values()[GlobalData.editHost.mSubType]) {
            case TV:
                RcCreateUtils.createTvWithAvButtons(activity, viewList);
                break;
            case STB:
                RcCreateUtils.createStbExtendedButtons(activity, viewList);
                break;
            case IPTV:
            case PROJECTOR:
                RcCreateUtils.createBasicRemoteButtons(activity, viewList);
                break;
            case FAN:
                RcCreateUtils.createFanButtons(activity, viewList);
                break;
            case AC_FAN:
                RcCreateUtils.createAirConditionerButtons(activity, viewList);
                break;
            case AIR_PURIFIER:
                RcCreateUtils.createAirPurifierButtons(activity, viewList);
                break;
            case SOUNDBOX:
                RcCreateUtils.createPlayerButtons(activity, viewList);
                break;
            // Other subtypes get no keys, so the container stays empty.
            default:
                break;
        }

        // Adding views must happen on the UI thread. Each view gets this fragment as click
        // listener, so taps land in onClick.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseView view : viewList) {
                    view.setOnClickListener(FanBoxRemoteKeyFrg.this);
                    layoutViewWithLabel(view);
                }
            }
        });
    }

    /**
     * Places the key at its viewRect inside the container, then adds its name label. For a rect of
     * left 20, top 40, right 120, bottom 100, the key gets margins 20 and 40 and a size of 100 by
     * 60.
     */
    private void layoutViewWithLabel(BaseView view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = view.viewRect.left;
        params.topMargin = view.viewRect.top;
        params.width = view.viewRect.right - params.leftMargin;
        params.height = view.viewRect.bottom - params.topMargin;
        keyContainer.addView(view, params);

        Paint p = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.black));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        p.setTextSize(view.nameTextView.getTextSize());

        // The label text and style are set first, but a key with no name adds no label to the
        // container.
        if (view.viewName == null) {
            return;
        }

        int h = view.nameTextView.getLineHeight();
        int w = (int) p.measureText(view.nameTextView.getText().toString());

        // Centres the label horizontally over the key. A 40 px wide text on the rect above gives x
        // = 20 + (100 - 40) / 2 = 50.
        int x = (int) (view.viewRect.left + (view.viewRect.right - view.viewRect.left - w) / 2.0f);
        int y;
        // Round buttons carry the label vertically centred on them; with a 16 px line height that
        // gives y = 40 + (60 - 16) / 2 = 62. Other keys put the label just under their bottom edge
        // at y = 100.
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            y = (int) (view.viewRect.top + (view.viewRect.bottom - view.viewRect.top - h) / 2.0f);
        } else {
            y = view.viewRect.bottom;
        }

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = x;
        params.topMargin = y;

        keyContainer.addView(view.nameTextView, params);
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.keyScrollView);
        keyContainer = (RelativeLayout) view.findViewById(R.id.key_container);
        if (toolbar != null) toolbar.setMainTitle(GlobalData.editHost.mName);

        // Keeps the key area at least the screen height minus 60 dp tall.
        keyContainer.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dip2px(activity, 60));
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        loadRemoteViews();

        // Issues the key request for this device, then reads the key list the rc handle holds for
        // it right away.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // Without a toolbar there is no edit menu, so isEditing stays false and taps always go
        // through the controller with edit mode off.
        if (toolbar != null) toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                // Non-admins skip the menu and only see the properties screen.
                if (!isAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                    return;
                }

                // While editing, the button acts as a done button: it leaves edit mode, swaps the
                // text back to the image and stops the shaking.
                if (isEditing) {
                    isEditing = false;
                    toolbar.setRightImgVisible(true);
                    toolbar.setRightTextVisible(false);
                    stopShake();
                } else {
                    if (menuItems == null) {
                        menuItems = new ArrayList<>();
                        menuItems.add(getResources().getString(R.string.edit_keys));
                        menuItems.add(getResources().getString(R.string.shortcut));
                        menuItems.add(getResources().getString(R.string.rc_properties));
                    }

                    DialogUtils.showItemDialog(activity, menuItems, new OnItemClickListenerImp() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // Positions follow the order menuItems were added: 0 enters edit mode
                            // and shakes the keys, 1 opens shortcuts, 2 opens properties.
                            switch (position) {
                                case 0:
                                    isEditing = true;
                                    toolbar.setRightImgVisible(false);
                                    toolbar.setRightTextVisible(true);
                                    startShake();
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, ShortcutAty.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(activity, RCPropertiesAty.class));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

        scrollView.setOnTouchListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_fan_box_remote_key, null);
    }


    private void startShake() {
        if (editAnimation == null) {
            editAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
            // fillAfter keeps each view at the animation's end state until clearAnimation in
            // stopShake.
            editAnimation.reset();
            editAnimation.setFillAfter(true);
        }

        for (BaseView v : viewList) {
            v.startAnimation(editAnimation);
        }
    }

    /**
     * Does nothing if no shake was ever started, since editAnimation is still null.
     */
    private void stopShake() {
        if (editAnimation != null) {
            for (BaseView v : viewList) {
                v.clearAnimation();
            }
        }
    }

    /**
     * Passes a study result to the controller; it is dropped if no key has been tapped yet.
     */
    public void forwardIntent(Intent intent) {
        if (remoteKeyController != null) {
            remoteKeyController.onStudyResult(intent);
        }
    }

    /**
     * Tells an existing controller its study has timed out, then reloads keyList from the rc
     * handle for the current home and device.
     */
    public void refreshKeyList() {
        if (remoteKeyController != null) {
            remoteKeyController.onStudyTimeout();
        }
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the number-key screen started in onClick; only result code 10 with
        // isChanged set triggers a reload of keyList.
        if (requestCode == 2 && resultCode == 10) {
            if (data.getBooleanExtra("isChanged", false)) {
                Log.e("FanBoxRemoteKeyFrg", "onActivityResult: \u6570\u5b57\u952e\u9875\u9762\u8fd4\u56de");
                keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            }
        }
    }

    /**
     * Every listened view is a BaseView from viewList. Ordinary keys go to the controller, and
     * function keys with codes 60 and 61 open the channel list or the number-key screen.
     */
    @Override
    public void onClick(View v) {
        BaseView view = (BaseView) v;
        if (view.rcKeyInfo != null && view.rcKeyInfo.keyCodeType != -1) {
            // The controller is created once, bound to editHost, and reused for later taps.
            if (remoteKeyController == null) {
                remoteKeyController = new KeyStudyController(activity, new Handler());
                remoteKeyController.setDevice(GlobalData.editHost);
            }
            // The edit flag is refreshed before each send so a tap made after toggling edit mode
            // uses the current mode.
            remoteKeyController.setEditMode(isEditing);
            remoteKeyController.sendKeyOrStudy(keyList, view.rcKeyInfo.mKeyType, false);
        } else if (view.rcFunKeyInfo != null && view.rcFunKeyInfo.keyCodeType != -1) {
            switch (view.rcFunKeyInfo.keyCodeType) {
                // 频道列表
                case 60:
                    // The channel list opens only after all ten digit keys exist. Otherwise a
                    // dialog offers learn or cancel, and its listener only runs the base handler.
                    if (hasAllNumberKeys(keyList)) {
                        startActivity(new Intent(activity, ChannelListMainAty.class));
                    } else {
                        DialogUtils.showTypedAlertDialog(activity, R.string.text_dialog_if_learn_all_keys, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                            }
                        }, null, false, R.string.text_study, R.string.text_cancel);
                    }
                    break;
                // 数字键
                case 61:
                    // isCustom marks a custom launch. A TV subtype adds type 0 and an STB subtype
                    // adds type 1; other subtypes add no type.
                    Intent intent = new Intent(activity, NumberKeyWidgetActivity.class);
                    intent.putExtra("isCustom", true);
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                        default:
                            break;
                    }
                    // Code 2 is what onActivityResult waits for to reload keyList.
                    startActivityForResult(intent, 2);
                    // Announces through a local broadcast that number-key or custom learning has
                    // started.
                    Intent message = new Intent("isNumKeyOrCustomLearning");
                    message.putExtra("isNumKeyOrCustomLearning", true);
                    sendLocalBroadcast(message);
                    break;
            }
        }
    }

    /**
     * On every touch-up over the scroll view, each key's background is refreshed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).refreshBackground();
            }
        }
        // Returning false leaves the event to the scroll view, so scrolling still works.
        return false;
    }
}
