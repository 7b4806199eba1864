/*
 * Lays out the keys of a TV, STB or IPTV remote according to editHost.mSubType. A click on a key
 * that has a code inserts that code as quick button quickIndex and closes the screen. Function key
 * 61 opens the number key screen, and its result 12 also closes this screen. Unlike the custom
 * remote screen, nothing is learned and no key list is read: the key's own keyCodeType is stored.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.AddNumberQuickKeyAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DatabaseType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the key of a library TV, set-top box or IPTV remote (GlobalData.editHost) that becomes
 * quick button quickIndex. The key is stored as its library key code.
 */
@SuppressLint("ValidFragment")
public class AddTVSTBQuickKeyFrg extends BaseFragment implements View.OnTouchListener {

    private MyScrollView scrollView;
    private RelativeLayout container;
    /**
     * Slot of the quick button, sent as a byte in DeviceQuickInfo and as the "order" extra. The
     * no-argument constructor leaves it 0.
     */
    private int quickIndex;
    private List<BaseView> viewList = new ArrayList<>();

    public AddTVSTBQuickKeyFrg(int quickIndex) {
        this.quickIndex = quickIndex;
    }

    public AddTVSTBQuickKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frg_addkey, null);
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
        container = (RelativeLayout) view.findViewById(R.id.container);
        // Keeps the key container at least the real screen height less 60 dp, converted to pixels.
        container.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT - DensityUtil.dip2px(activity, 60));
        loadKeyViews();
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void initData() {
    }

    private void loadKeyViews() {
        viewList.clear();
        // mSubType is taken as a DatabaseType ordinal. Only TV, STB and IPTV have keys; any other
        // type leaves viewList empty.
        switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
            case TV:
                RcCreateUtils.createTvButtons(activity, viewList, false);
                break;
            case STB:
                RcCreateUtils.createStbButtons(activity, viewList, false);
                break;
            case IPTV:
                RcCreateUtils.createIptvButtons(activity, viewList);
                break;
            default:
                break;
        }
        // Each key gets this fragment as its click listener before it is placed at its viewRect.
        for (BaseView view : viewList) {
            view.setOnClickListener(this);
            addKeyView(view);
        }
    }

    private void addKeyView(BaseView view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // For example, a rect (40, 100, 200, 180) gives left 40, top 100, width 160 and height 80.
        params.leftMargin = view.viewRect.left;
        params.topMargin = view.viewRect.top;
        params.width = view.viewRect.right - params.leftMargin;
        params.height = view.viewRect.bottom - params.topMargin;
        container.addView(view, params);

        Paint paint = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.pick_blue));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        // getTextSize returns pixels for the 13 sp set above, so measureText matches the drawn
        // width.
        paint.setTextSize(view.nameTextView.getTextSize());
        // A key without a name gets no label view.
        if (view.viewName == null) {
            return;
        }
        int textHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(view.nameTextView.getText().toString());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Horizontal centring: a key from 40 to 200 with text 60 wide gives a left margin of 90.
        // Round buttons also centre the label vertically; other keys put it below the rect.
        params.leftMargin = (int) (view.viewRect.left + (view.viewRect.right - view.viewRect.left - textWidth) / 2.0f);
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            params.topMargin = (int) ((view.viewRect.bottom - view.viewRect.top - textHeight) / 2.0f + view.viewRect.top);
        } else {
            params.topMargin = view.viewRect.bottom;
        }
        container.addView(view.nameTextView, params);
    }

    @Override
    public void onClick(View v) {
        BaseView baseView = (BaseView) v;
        // A keyCodeType of -1 means the key has no library code, so the click falls through to the
        // function key check.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            // The library key code is cast to a byte, so only its low 8 bits are stored with the
            // slot.
            DeviceQuickInfo quickInfo = new DeviceQuickInfo(0, (byte) quickIndex, (byte) baseView.rcKeyInfo.keyCodeType);
            GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, quickInfo);
            activity.finish();
        } else if (baseView.rcFunKeyInfo != null && baseView.rcFunKeyInfo.keyCodeType != -1) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                // Key 60 only shows a toast; key 61 opens the number key screen with request 10,
                // which onActivityResult checks.
                case 60:
                    ToastUtils.show(activity, R.string.custom_ir_not_keyboard);
                    break;
                case 61:
                    // Type 0 is TV and 1 is STB, the number keys of that library.
                    Intent intent = new Intent(activity, AddNumberQuickKeyAty.class);
                    intent.putExtra("type", DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV ? 0 : 1);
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
        // Result 12 from the number key screen closes this screen as well.
        if (requestCode == 10 && resultCode == 12) {
            activity.finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When a finger lifts anywhere in the scroll view, every key redraws its background.
        // Returning false lets the scroll view still scroll.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (BaseView view : viewList) {
                view.refreshBackground();
            }
        }
        return false;
    }
}
