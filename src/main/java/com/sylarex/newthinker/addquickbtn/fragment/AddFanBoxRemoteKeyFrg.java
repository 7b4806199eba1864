/*
 * Lays out the keys of the remote type given by editHost.mSubType and reads the remote's learned
 * keys from rcHandle. It keeps those keys current through three broadcasts. A click on a key
 * passes the current key list to a lazily made KeyStudyController, which either learns the key or
 * reports it usable. A usable key is inserted as a quick button and the screen closes. Function
 * key 61 opens the number key screen instead, and its result 12 also closes this screen.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.AddNumberQuickKeyAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.CustomType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the key of a custom remote (GlobalData.editHost) that becomes quick button quickIndex. A
 * key that is not learned yet is learned first; a learned key is stored as its KeyType ordinal.
 */
@SuppressLint("ValidFragment")
public class AddFanBoxRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private MyScrollView scrollView;
    private RelativeLayout keyContainer;
    /**
     * Slot of the quick button, sent as a byte in DeviceQuickInfo and as the "order" extra. The
     * no-argument constructor leaves it 0.
     */
    private int quickIndex;
    /**
     * Learned keys of editHost as rcHandle returns them. sendKeyOrStudy checks the clicked key
     * against this list.
     */
    private List<KeyInfo> keyList = new ArrayList<>();
    private List<BaseView> viewList = new ArrayList<>();
    /**
     * Made on the first key click. Study responses that arrive before then are ignored in
     * onBroadcastReceived.
     */
    private KeyStudyController learnHelper;

    public AddFanBoxRemoteKeyFrg(int quickIndex) {
        this.quickIndex = quickIndex;
    }

    public AddFanBoxRemoteKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_fan_box_remote_key, null);
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.keyScrollView);
        keyContainer = (RelativeLayout) view.findViewById(R.id.key_container);
        keyContainer.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dip2px(activity, 60));
        // onBroadcastReceived rereads keyList whenever thinkerKeyGetOk or keyInfoChanged arrives.
        // The read below gives the list on hand meanwhile.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        loadKeyViews();
        scrollView.setOnTouchListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerStudyResponse");
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("keyInfoChanged");
        registerReceiver(filter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        // Study responses go to the helper; the other two actions only reread keyList, and the key
        // views stay as built.
        if ("onThinkerStudyResponse".equals(intent.getAction())) {
            if (learnHelper != null) {
                learnHelper.onStudyResult(intent);
            }
        } else {
            keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    private void loadKeyViews() {
        viewList.clear();
        // mSubType is taken as a CustomType ordinal. A type with no case leaves viewList empty, so
        // no keys are shown. IPTV and PROJECTOR share one layout, as do AC and AC_FAN.
        switch (CustomType.values()[GlobalData.editHost.mSubType]) {
            case TV:
                RcCreateUtils.createTvWithAvButtons(activity, viewList);
                break;
            case STB:
                RcCreateUtils.createStbExtendedButtons(activity, viewList);
                break;
            case FAN:
                RcCreateUtils.createFanButtons(activity, viewList);
                break;
            case RC_LIGHT:
                RcCreateUtils.createLightButtons(activity, viewList);
                break;
            case ONE_KEY:
                RcCreateUtils.createSingleSwitchButton(activity, viewList);
                break;
            case SOUNDBOX:
                RcCreateUtils.createPlayerButtons(activity, viewList);
                break;
            case IPTV:
            case PROJECTOR:
                RcCreateUtils.createBasicRemoteButtons(activity, viewList);
                break;
            case AC:
            case AC_FAN:
                RcCreateUtils.createAirConditionerButtons(activity, viewList);
                break;
            case AIR_PURIFIER:
                RcCreateUtils.createAirPurifierButtons(activity, viewList);
                break;
            default:
                break;
        }
        for (BaseView view : viewList) {
            view.setOnClickListener(this);
            addKeyView(view);
        }
    }

    /**
     * Places the key at its viewRect and its label centred below it (inside round buttons).
     */
    private void addKeyView(BaseView view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins and size come from viewRect. For example, a rect (40, 100, 200, 180) gives left
        // 40, top 100, width 160 and height 80.
        params.leftMargin = view.viewRect.left;
        params.topMargin = view.viewRect.top;
        params.width = view.viewRect.right - params.leftMargin;
        params.height = view.viewRect.bottom - params.topMargin;
        keyContainer.addView(view, params);

        Paint paint = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.black));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        // setTextSize(13) is in sp, and getTextSize returns pixels, so measureText below matches
        // the drawn width.
        paint.setTextSize(view.nameTextView.getTextSize());
        // A key without a name gets no label view; the text view set up above stays unattached.
        if (view.viewName == null) {
            return;
        }
        int textHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(view.nameTextView.getText().toString());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centres the label across the rect. A key from 40 to 200 (width 160) with text 60 wide
        // gives a left margin of 40 + 50 = 90.
        params.leftMargin = (int) (view.viewRect.left + (view.viewRect.right - view.viewRect.left - textWidth) / 2.0f);
        // Round buttons carry the label centred inside the rect; every other key has it just below
        // the rect's bottom.
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            params.topMargin = (int) (view.viewRect.top + (view.viewRect.bottom - view.viewRect.top - textHeight) / 2.0f);
        } else {
            params.topMargin = view.viewRect.bottom;
        }
        keyContainer.addView(view.nameTextView, params);
    }

    @Override
    public void onClick(View v) {
        BaseView baseView = (BaseView) v;
        // A keyCodeType of -1 counts as no code, so the click falls through to the function key
        // check.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            // Made once with edit mode off and bound to editHost, then reused for later clicks and
            // for study results.
            if (learnHelper == null) {
                learnHelper = new KeyStudyController(activity, new Handler());
                learnHelper.setEditMode(false);
                learnHelper.setDevice(GlobalData.editHost);
            }
            // Only a learned key becomes the quick button; otherwise learning starts.
            if (learnHelper.sendKeyOrStudy(keyList, baseView.rcKeyInfo.mKeyType, true)) {
                // The KeyType ordinal is cast to a byte and inserted with the slot into the room's
                // quick settings for editHost.
                DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) quickIndex, (byte) baseView.rcKeyInfo.mKeyType.ordinal());
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
                activity.finish();
            }
        } else if (baseView.rcFunKeyInfo != null && baseView.rcFunKeyInfo.keyCodeType != -1) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                // Key 60 only shows a toast. Key 61 opens the number key screen for a custom
                // remote at this slot, with request 10, which onActivityResult checks.
                case 60:
                    ToastUtils.show(activity, R.string.custom_ir_not_keyboard);
                    break;
                case 61:
                    Intent intent = new Intent(activity, AddNumberQuickKeyAty.class);
                    intent.putExtra("isCustom", true);
                    intent.putExtra("order", quickIndex);
                    startActivityForResult(intent, 10);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12: the number key screen stored the quick button.
        if (requestCode == 10 && resultCode == 12) {
            activity.finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When a finger lifts anywhere in the scroll view, every key redraws its background.
        // Returning false lets the scroll view still handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (BaseView view : viewList) {
                view.refreshBackground();
            }
        }
        return false;
    }
}
