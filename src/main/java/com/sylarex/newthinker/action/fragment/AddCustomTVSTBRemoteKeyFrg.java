/*
 * Shows remote-control key views for the device in GlobalData.addActionDev and turns a tapped key
 * into an IR action on the hosting AddRemotekeyActionAty. bindView caches the device's key list
 * from the native handle, then loadKeyViews builds the views off the UI thread by sub type and
 * places each one, with its name label, at absolute margins. A tapped key goes through a lazily
 * created KeyStudyController, and only on its success is the action added and the activity closed
 * with result 12. Function key 61 opens the number-key screen, and a result of 12 from it closes
 * this activity too.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddNumberRemoteKeyAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddCustomTVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private RelativeLayout container;
    private MyScrollView scrollView;

    private int iconRes;
    /**
     * Created on the first tap of a coded key and reused afterwards; while it is null, onNewIntent
     * and refreshKeyList do nothing.
     */
    private KeyStudyController learnHelper;

    /**
     * Only forwarded as extras when function key 61 opens the number-key screen; editPosition is
     * sent only when isEdit is true.
     */
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    /**
     * Replaced by the freshly built list on the UI thread once loading finishes; until then it is
     * empty and onTouch has nothing to refresh.
     */
    private List<BaseView> viewList = new ArrayList<>();
    private List<KeyInfo> keyInfoList = new ArrayList<>();

    private AddRemotekeyActionAty remoteKeyAty;

    public AddCustomTVSTBRemoteKeyFrg() {
    }

    /**
     * The arguments live only in fields, so an instance made through the no-arg constructor has
     * type 0, no edit mode and position 0.
     */
    public AddCustomTVSTBRemoteKeyFrg(byte type, boolean isEdit, int editPosition) {
        this.fromType = type;
        this.isEdit = isEdit;
        this.editPosition = editPosition;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        remoteKeyAty = (AddRemotekeyActionAty) activity;
        return inflater.inflate(R.layout.frg_addkey, null);
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
        container = (RelativeLayout) view.findViewById(R.id.container);
        // Keeps the key area at least the real screen height minus 60dp in pixels; at 3x density,
        // a 1920 px screen gives 1920 - 180 = 1740 px.
        container.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dip2px(activity, 60));
        // Sends a key request for the current home and device, then at once reads the key list the
        // native handle holds; refreshKeyList reads it again later.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId);
        keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId);
        loadKeyViews();
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Passes a study result delivered to the activity on to the controller; before the first
     * coded-key tap the intent is ignored.
     */
    public void onNewIntent(Intent intent) {
        if (learnHelper != null) {
            learnHelper.onStudyResult(intent);
        }
    }

    public void refreshKeyList() {
        // Ends any pending study as timed out before the key list is read again, and skips the
        // reload when no device is selected.
        if (learnHelper != null) {
            learnHelper.onStudyTimeout();
        }
        if (GlobalData.addActionDev != null) {
            keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the number-key screen started from onClick; only its result 12 is
        // passed up and closes this activity.
        if (requestCode == 10 && resultCode == 12) {
            activity.setResult(12);
            activity.finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the finger lifts, every key restores its background; returning false leaves the
        // touch to the scroll view as well.
        if(event.getAction() == MotionEvent.ACTION_UP){
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).refreshBackground();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        BaseView baseView = (BaseView) v;
        // A coded key goes to learning or sending; a key code type of -1 falls through to the
        // function-key check.
        if (baseView.rcKeyInfo != null &&
                baseView.rcKeyInfo.keyCodeType != -1) {
            if (learnHelper == null) {
                // Built once with a handler on the UI thread, not in edit mode, and bound to the
                // device selected at the first tap.
                learnHelper = new KeyStudyController(remoteKeyAty, new Handler());
                learnHelper.setEditMode(false);
                learnHelper.setDevice(GlobalData.addActionDev);
            }
            // The action is recorded only when the controller returns true; on false the screen
            // stays open.
            if (learnHelper.sendKeyOrStudy(keyInfoList,
                    baseView.rcKeyInfo.mKeyType, true)) {
                // The action value is the key type's ordinal plus one, so a key type with ordinal
                // 4 is sent as 5.
                byte keyAct = (byte) (baseView.rcKeyInfo.mKeyType.ordinal() + 1);
                String value = GlobalData.soLib.actionUtil.getRCValueString(keyAct);
                remoteKeyAty.addIrAction(value, "");
                activity.setResult(12);
                activity.finish();
            }
        } else if (baseView.rcFunKeyInfo != null &&
                baseView.rcFunKeyInfo.keyCodeType != -1) {
            // Function key 60 only shows a toast, 61 opens the number-key screen, and any other
            // code does nothing.
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                case 60:
                    ToastUtils.show(activity, R.string.custom_ir_not_keyboard);
                    break;
                case 61:
                    Intent numberKeyIntent = new Intent(activity, AddNumberRemoteKeyAty.class);
                    numberKeyIntent.putExtra("isCustom", true);
                    // Here the sub type is read as a DatabaseType; only TV and STB add a type
                    // extra, 0 and 1, while other types send none.
                    switch (DatabaseType.values()[GlobalData.addActionDev.mSubType]) {
                        case TV:
                            numberKeyIntent.putExtra("type", 0);
                            break;
                        case STB:
                            numberKeyIntent.putExtra("type", 1);
                            break;
                        default:
                            break;
                    }
                    numberKeyIntent.putExtra("drawable", iconRes);
                    numberKeyIntent.putExtra("fromType", fromType);
                    numberKeyIntent.putExtra("isEdit", isEdit);
                    if (isEdit) {
                        numberKeyIntent.putExtra("edPosition", editPosition);
                    }
                    startActivityForResult(numberKeyIntent, 10);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadKeyViews() {
        new Thread() {
            @Override
            public void run() {
                final List<BaseView> viewList = new ArrayList<>();
                // mSubType must be a valid CustomType ordinal, or the lookup throws on this thread
                // and no views are built; iconRes set here is later sent as the drawable extra.
                switch (CustomType.values()[GlobalData.addActionDev.mSubType]) {
                    case TV:
                        iconRes = R.drawable.icon_tv_bg;
                        RcCreateUtils.createTvWithAvButtons(activity, viewList);
                        break;
                    case STB:
                        iconRes = R.drawable.icon_stb_bg;
                        RcCreateUtils.createStbExtendedButtons(activity, viewList);
                        break;
                    case FAN:
                        iconRes = R.drawable.icon_fan_bg;
                        RcCreateUtils.createFanButtons(activity, viewList);
                        break;
                    case RC_LIGHT:       //智遥灯控
                        iconRes = R.drawable.icon_rc_controller_bg;
                        RcCreateUtils.createLightButtons(activity, viewList);
                        break;
                    case ONE_KEY:       //一体一路
                        iconRes = R.drawable.icon_one_key_switch_btn;
                        RcCreateUtils.createSingleSwitchButton(activity, viewList);
                        break;
                    case SOUNDBOX:      //音响盒子
                        iconRes = R.drawable.icon_player_bg;
                        RcCreateUtils.createPlayerButtons(activity, viewList);
                        break;
                    case CURTAIN:       //窗帘
                        iconRes = R.drawable.icon_curtain_bg;
                        RcCreateUtils.createCurtainButtons(activity, viewList);
                        break;
                    case IPTV:          //机顶盒
                    case PROJECTOR:     //投影仪
                        iconRes = R.drawable.icon_projector_bg;
                        RcCreateUtils.createBasicRemoteButtons(activity, viewList);
                        break;
                    case AC_FAN:        //空调
                        iconRes = R.drawable.icon_aircondition_bg;
                        RcCreateUtils.createAirConditionerButtons(activity, viewList);
                        break;
                    case AIR_PURIFIER:  //空气净化器
                        iconRes = R.drawable.icon_air_purifier_bg;
                        RcCreateUtils.createAirPurifierButtons(activity, viewList);
                        break;
                    // Unlisted types leave the list empty, so no keys appear.
                    default:
                        break;
                }
                // Views are built here but attached only on the UI thread, where the field is
                // replaced and each view gets this fragment as its click listener.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddCustomTVSTBRemoteKeyFrg.this.viewList = viewList;
                        for (BaseView view : viewList) {
                            view.setOnClickListener(AddCustomTVSTBRemoteKeyFrg.this);
                            addKeyView(view);
                        }
                    }
                });
            }
        }
                .start();
    }

    private void addKeyView(BaseView view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The margins place the view at its rect's top-left corner and the size replaces
        // MATCH_PARENT; a rect from (40, 100) to (240, 180) gives a 200 by 80 view.
        params.leftMargin = view.viewRect.left;
        params.topMargin = view.viewRect.top;
        params.width = view.viewRect.right - params.leftMargin;
        params.height = view.viewRect.bottom - params.topMargin;
        container.addView(view, params);
        Paint pt = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.pick_blue));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        pt.setTextSize(view.nameTextView.getTextSize());
        // A null name returns after styling, so that label is never added to the container.
        if (view.viewName == null) {
            return;
        }
        int textHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) pt.measureText(view.nameTextView.getText().toString());
        // Centres the label on the key: with left 40, right 240 and a 60 px wide text, left is 40
        // + (200 - 60) / 2 = 110.
        int left = (int) (view.viewRect.left + (view.viewRect.right - view.viewRect.left - textWidth) / 2.0f);
        int top = 0;
        // A round control button gets its label centred inside it, so top 100, bottom 180 and line
        // height 20 give 130; other keys put the label just below the rect.
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            top = (int) ((view.viewRect.bottom - view.viewRect.top - textHeight) / 2.0f + view.viewRect.top);
        } else {
            top = view.viewRect.bottom;
        }
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        params.topMargin = top;
        container.addView(view.nameTextView, params);
    }
}
