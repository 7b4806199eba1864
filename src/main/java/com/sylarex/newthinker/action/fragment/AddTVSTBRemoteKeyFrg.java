/*
 * Shows remote-control key views for a TV, set-top box or IPTV device held in
 * GlobalData.addActionDev and turns a tapped key into an IR action on the hosting
 * AddRemotekeyActionAty. loadKeyViews builds the views off the UI thread by sub type and places
 * them, with name labels, at absolute margins. On a tap the device's RcStateInfo decides whether
 * the IR name is fetched remotely behind a loading message or looked up locally; either way the
 * action is added and the activity closes with result 12. Function key 61 opens the number-key
 * screen, and a result of 12 from it closes this activity too.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddNumberRemoteKeyAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.IrDataFetcher;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DatabaseType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddTVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private RelativeLayout container;
    private MyScrollView scrollView;

    private int iconRes;

    /**
     * Only forwarded as extras to the number-key screen; editPosition is sent only when isEdit is
     * true.
     */
    private byte fromType;
    private boolean isEdit;
    private int editPosition;
    /**
     * The same list object is kept for the fragment's life and refilled in place on the UI thread,
     * so onTouch always reads this instance.
     */
    private List<BaseView> viewList = new ArrayList<>();

    private AddRemotekeyActionAty remoteKeyAty;

    public AddTVSTBRemoteKeyFrg() {
    }

    /**
     * The arguments live only in fields, so an instance made through the no-arg constructor has
     * type 0, no edit mode and position 0.
     */
    @SuppressLint("ValidFragment")
    public AddTVSTBRemoteKeyFrg(byte type, boolean isEdit, int editPosition) {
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
    public void initData() {
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
        container = (RelativeLayout) view.findViewById(R.id.container);
        // Keeps the key area at least the real screen height minus 60dp converted to pixels.
        container.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dip2px(activity, 60));
        loadKeyViews();
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 12 from the number-key screen, started with request code 10, is passed up
        // and closes this activity.
        if (requestCode == 10 && resultCode == 12) {
            activity.setResult(12);
            activity.finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger lift every key restores its background; returning false lets the scroll view
        // handle the touch as well.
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
        // A key code type of -1 skips this branch and falls through to the function-key check.
        if (baseView.rcKeyInfo != null &&
                baseView.rcKeyInfo.keyCodeType != -1) {
            // The key code is narrowed to a byte, so a code of 200 would be passed as -56; value
            // is also captured by the fetch callback.
            String value = GlobalData.soLib.actionUtil.getRCValueString(
                    (byte) baseView.rcKeyInfo.keyCodeType);
            // The state is read again on every tap, so the file id always reflects the device's
            // current code file.
            RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(
                    GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId);
            // file ids from 10000 up are fetched remotely, lower ones come from the local code library
            if (rcState.mFileId >= 10000) {
                // The loading message stays up until the fetch callback dismisses it, whichever
                // way the fetch ends.
                SimpleHUD.showLoadingMessage(remoteKeyAty,
                        remoteKeyAty.getString(R.string.text_saving), true);
                new IrDataFetcher(remoteKeyAty,
                        baseView.rcKeyInfo.keyCodeType,
                        GlobalData.addActionDev,
                        rcState,
                        new IrDataFetcher.IrDataCallback() {
                            @Override
                            public void onSuccess(String name, byte[] irData) {
                                SimpleHUD.dismiss();
                                // The name returned by the fetch becomes the action's name; the IR
                                // bytes are not used here.
                                remoteKeyAty.addIrAction(value, name);
                                activity.setResult(12);
                                activity.finish();
                            }

                            @Override
                            public void onFailure(String error) {
                                // On failure only the loading message is removed; the error text
                                // is not shown and the screen stays open.
                                SimpleHUD.dismiss();
                            }
                        }).fetch();
            } else {
                // The local lookup takes the code file id, the key code and the sub type as a
                // DatabaseType, and its result names the action.
                String irName = LibRcCodeUtil.getTvStbIrData(remoteKeyAty,
                        rcState.mFileId, baseView.rcKeyInfo.keyCodeType,
                        DatabaseType.values()[GlobalData.addActionDev.mSubType]);
                remoteKeyAty.addIrAction(value, irName);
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
                    // Only TV and STB add a type extra, 0 and 1; unlike
                    // AddCustomTVSTBRemoteKeyFrg, no isCustom extra is sent.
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
                final List<BaseView> keyList = new ArrayList<>();
                // mSubType must be a valid DatabaseType ordinal; IPTV shares the projector icon,
                // and any other type leaves the list empty so no keys appear.
                switch (DatabaseType.values()[GlobalData.addActionDev.mSubType]) {
                    case TV:
                        iconRes = R.drawable.icon_tv_bg;
                        RcCreateUtils.createTvButtons(activity, keyList, false);
                        break;
                    case STB:
                        iconRes = R.drawable.icon_stb_bg;
                        RcCreateUtils.createStbButtons(activity, keyList, false);
                        break;
                    case IPTV:
                        iconRes = R.drawable.icon_projector_bg;
                        RcCreateUtils.createIptvButtons(activity, keyList);
                        break;
                    default:
                        break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling on the UI thread replaces the keys without
                        // swapping the list object.
                        viewList.clear();
                        viewList.addAll(keyList);
                        for (BaseView view : viewList) {
                            view.setOnClickListener(AddTVSTBRemoteKeyFrg.this);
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
        // The view is placed at its rect's top-left corner and sized to it; a rect from (40, 100)
        // to (240, 180) gives a 200 by 80 view.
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
