/*
 * Builds the screen where the user picks one of five AirKeyType keys for a quick-button slot, then
 * stores the choice and closes the host activity. bindView reads quickIndex from the fragment
 * arguments, finds the scroll view and content layout, and calls layoutButtons. layoutButtons
 * places a panel, five keys and five text labels by hand, using only the real screen size. The
 * fragment is the click listener of every key. onClick turns the tapped key into a DeviceQuickInfo
 * for quickIndex, sends it as an INSERT through roomHandle for the current home and edited host,
 * and finishes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;

/**
 * The lint check is silenced because this fragment also takes quickIndex through a constructor
 * argument; that constructor keeps it in the arguments, so the re-created fragment has it too.
 */
@SuppressLint("ValidFragment")
public class AddAirKeyFragment extends BaseFragment {

    private RelativeLayout contentLayout;
    private MyScrollView scrollView;
    /**
     * Slot number of the quick button being filled; bindView sets it from the arguments. onClick
     * casts it to a byte, so values above 127 wrap: 200 is sent as -56.
     */
    private int quickIndex;

    public AddAirKeyFragment() {
    }

    /**
     * Keeps the slot only in the arguments Bundle under "quickIndex"; the field is filled later,
     * by bindView.
     */
    public AddAirKeyFragment(int quickIndex) {
        Bundle args = new Bundle();
        args.putInt("quickIndex", quickIndex);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493564, null);
    }

    @Override
    protected void bindView(View v) {
        // Arguments must be set before this runs. With the no-argument constructor and no
        // setArguments call, getArguments() returns null and this line throws. A Bundle without
        // the key gives 0.
        quickIndex = getArguments().getInt("quickIndex");
        scrollView = (MyScrollView) v.findViewById(2131298997);
        // 内容view获得
        contentLayout = (RelativeLayout) v.findViewById(2131298996);
        // The y positions in layoutButtons are measured from REAL_SCREEN_HEIGHT, so the content
        // must be at least that tall for the bottom key row to fit inside it.
        contentLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        layoutButtons();
    }

    @Override
    public void initData() {
    }

    /**
     * 布局空调特有按钮
     */
    private void layoutButtons() {
        // Example on a 1000 x 2000 screen: margin = (1000 - 947.2) / 2 = 26, viewHeight = 766,
        // keyWidth = keyHeight = 197, yGap3 = (2000 - 394 - 766 - 26) / 3 = 271, xGap2 = (1000 -
        // 394 - 197) / 4 = 102, xGap = (1000 - 197) / 2 = 401. Every cast truncates toward zero.
        int margin = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);
        int viewHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        int keyWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        int keyHeight = keyWidth;
        // Splits the height left over into three gaps: one between the panel and the first key
        // row, one between the two rows, and one below the bottom row.
        int yGap3 = (int) ((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - viewHeight - margin) / 3.0f);
        // Three keys share the top row (keyWidth * 2 + keyHeight), which leaves four equal gaps.
        // With the example, the keys sit at x = 102, 401 and 701, and 102 * 4 + 3 * 197 = 999.
        int xGap2 = (int) ((GlobalData.REAL_SCREEN_WIDTH - keyWidth * 2 - keyHeight) / 4.0f);
        int xGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - keyHeight) / 2.0f);
        // Top of the first key row, counted back from the screen bottom so that two key heights
        // and two yGap3 fit below it: 2000 - 394 - 542 = 1064.
        int lastKeyYGap = GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - yGap3 * 2;
        // 下排按键分别居中于屏幕左半边和右半边
        int leftHalfKeyX = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2.0f - keyWidth) / 2.0f);
        // (3W - 2k) / 4 is the centre of the right half (3W / 4) minus half a key: 651 in the
        // example, against 151 for leftHalfKeyX.
        int rightHalfKeyX = (int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - keyWidth * 2) / 4.0f);
        // One key height and one yGap3 below the first row: 1064 + 197 + 271 = 1532. That leaves
        // 271 below the 197-high bottom keys, reaching exactly 2000.
        int bottomRowY = lastKeyYGap + keyHeight + yGap3;
        // 得到控件
        LayoutInflater inflater = activity.getLayoutInflater();
        View powerKeyText;
        View keyWindSpeedText;
        View keyWindChangeText;
        View keyTemPlusText;
        View keyMode;
        View keyWindSpeed;
        View keyWindChange;
        View keyTemPlus;
        View keyTemMinus;
        // 设置LayoutParams
        RelativeLayout.LayoutParams params;
        // Views are inflated with no parent, so each one gets its size and position only from the
        // LayoutParams passed to addView at the end.
        View panelView = inflater.inflate(2131492892, null);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewHeight);
        // The panel spans the width inside the side margins and starts margin pixels from the top.
        // In the example it covers y 26 to 792, above the first key row at 1064.
        params.setMargins(margin, margin, margin, 0);
        //按键设置
        keyMode = inflater.inflate(2131493347, null);
        // Top row: keyMode at the left gap, keyTemMinus centred by xGap, and keyWindChange at the
        // right gap. Bottom row: keyWindSpeed and keyTemPlus, each centred in one half of the
        // screen.
        RelativeLayout.LayoutParams keyModeParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyModeParams.setMargins(xGap2, lastKeyYGap, 0, 0);
        keyWindSpeed = inflater.inflate(2131493349, null);
        RelativeLayout.LayoutParams keyWindSpeedParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyWindSpeedParams.setMargins(leftHalfKeyX, bottomRowY, 0, 0);
        keyWindChange = inflater.inflate(2131493352, null);
        RelativeLayout.LayoutParams keyWindChangeParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        // The y value repeats the lastKeyYGap expression, so this key lines up with the other two
        // top-row keys.
        keyWindChangeParams.setMargins(GlobalData.REAL_SCREEN_WIDTH - xGap2 - keyWidth, GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - yGap3 * 2,
                0, 0);
        keyTemMinus = inflater.inflate(2131493345, null);
        RelativeLayout.LayoutParams keyTemMinusParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyTemMinusParams.setMargins(xGap, lastKeyYGap, 0, 0);
        keyTemPlus = inflater.inflate(2131493348, null);
        RelativeLayout.LayoutParams keyTemPlusParams = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyTemPlusParams.setMargins(rightHalfKeyX, bottomRowY, 0, 0);
        // 点击事件监听器
        keyMode.setOnClickListener(this);
        keyWindSpeed.setOnClickListener(this);
        keyWindChange.setOnClickListener(this);
        keyTemPlus.setOnClickListener(this);
        keyTemMinus.setOnClickListener(this);
        //加入文字注释
        Paint paint = new Paint();
        TextView text;
        text = new TextView(getActivity());
        text.setText(getActivity().getString(2131756698));
        text.setTextColor(getResources().getColor(2131099847));
        text.setSingleLine(true);
        paint.setTextSize(text.getTextSize());
        int textHeight = text.getLineHeight();
        int textWidth = (int) paint.measureText(text.getText().toString());
        RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the label under its key: key x plus half the gap between key and text widths.
        // For example, a 120-px label under keyMode starts at 102 + (197 - 120) / 2 = 140. Its top
        // sits half a line below the key's bottom edge.
        text_params.setMargins((int) ((keyWidth - textWidth) / 2.0f) + xGap2, (int) (lastKeyYGap + keyHeight + textHeight / 2.0f),
                0, 0);
        powerKeyText = text;

        text = new TextView(getActivity());
        text.setText(getActivity().getString(2131757620));
        text.setTextColor(getResources().getColor(2131099847));
        text.setSingleLine(true);
        paint.setTextSize(text.getTextSize());
        textHeight = text.getLineHeight();
        textWidth = (int) paint.measureText(text.getText().toString());
        RelativeLayout.LayoutParams text_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        text_params1.setMargins((int) ((keyWidth - textWidth) / 2.0f) + leftHalfKeyX, (int) (bottomRowY + keyHeight + textHeight / 2.0f),
                0, 0);
        keyWindSpeedText = text;

        text = new TextView(getActivity());
        text.setText(getActivity().getString(2131756695));
        text.setTextColor(Color.BLACK);
        text.setSingleLine(true);
        paint.setTextSize(text.getTextSize());
        textHeight = text.getLineHeight();
        textWidth = (int) paint.measureText(text.getText().toString());
        RelativeLayout.LayoutParams text_params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same centring as the other labels, using the keyWindChange x and the lastKeyYGap
        // expression written out in full.
        text_params2.setMargins((int) ((keyWidth - textWidth) / 2.0f) + GlobalData.REAL_SCREEN_WIDTH - xGap2 - keyWidth, (int) (GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - yGap3 * 2
                + keyHeight + textHeight / 2.0f), 0, 0);
        keyWindChangeText = text;

        text = new TextView(getActivity());
        text.setText(getActivity().getString(2131757615));
        text.setTextColor(getResources().getColor(2131099847));
        text.setSingleLine(true);
        paint.setTextSize(text.getTextSize());
        textHeight = text.getLineHeight();
        textWidth = (int) paint.measureText(text.getText().toString());
        RelativeLayout.LayoutParams text_params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        text_params3.setMargins((int) ((keyWidth - textWidth) / 2.0f) + rightHalfKeyX, (int) (bottomRowY
                + keyHeight + textHeight / 2.0f), 0, 0);
        keyTemPlusText = text;

        // The fifth label, which sits under keyTemMinus, stays in the local variable text and is
        // added from there at the end.
        text = new TextView(getActivity());
        text.setText(getString(2131756696));
        text.setTextColor(getResources().getColor(2131099847));
        text.setSingleLine(true);
        paint.setTextSize(text.getTextSize());
        textHeight = text.getLineHeight();
        textWidth = (int) paint.measureText(text.getText().toString());
        RelativeLayout.LayoutParams text_params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        text_params4.setMargins(xGap + (int) ((keyWidth - textWidth) / 2.0f), (int) (lastKeyYGap + keyHeight + textHeight / 2.0f), 0, 0);

        scrollView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Clearing first leaves only the views built here in the content layout.
        contentLayout.removeAllViews();
        // The panel is added first, so keys and labels added after it are drawn above it wherever
        // they overlap.
        contentLayout.addView(panelView, params);
        contentLayout.addView(keyMode, keyModeParams);
        contentLayout.addView(keyWindSpeed, keyWindSpeedParams);
        contentLayout.addView(keyWindChange, keyWindChangeParams);
        contentLayout.addView(keyTemPlus, keyTemPlusParams);
        contentLayout.addView(powerKeyText, text_params);
        contentLayout.addView(keyWindSpeedText, text_params1);
        contentLayout.addView(keyWindChangeText, text_params2);
        contentLayout.addView(keyTemPlusText, text_params3);
        contentLayout.addView(keyTemMinus, keyTemMinusParams);
        contentLayout.addView(text, text_params4);
    }

    @Override
    public void onClick(View v) {
        // The cases differ only in the AirKeyType sent. The stored byte is the enum ordinal, so
        // reordering AirKeyType changes what is saved for the same key.
        switch (v.getId()) {
            case 2131296599:
                // Reads currentHome and editHost from GlobalData, so both must be set before a key
                // can be tapped.
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, new DeviceQuickInfo
                                (0, (byte) quickIndex, (byte) AirKeyType.AIR_MODE.ordinal()));
                break;
            case 2131296634:
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, new DeviceQuickInfo
                                (0, (byte) quickIndex, (byte) AirKeyType.AIR_WIN_SPEED.ordinal()));
                break;
            case 2131299019:
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, new DeviceQuickInfo
                                (0, (byte) quickIndex, (byte) AirKeyType.AIR_SWITCH.ordinal()));
                break;
            case 2131299067:
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, new DeviceQuickInfo
                                (0, (byte) quickIndex, (byte) AirKeyType.AIR_TEMP_PLUS.ordinal()));
                break;
            case 2131299064:
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.INSERT, new DeviceQuickInfo
                                (0, (byte) quickIndex, (byte) AirKeyType.AIR_TEMP_MINUS.ordinal()));
                break;
            default:
                break;
        }
        // Runs for every click, including ids not matched above, so the screen closes after at
        // most one insert.
        activity.finish();
    }

}
