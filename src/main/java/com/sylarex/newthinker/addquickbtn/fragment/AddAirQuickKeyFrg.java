/*
 * Builds, in code, the screen where a user picks one air-conditioner key for a quick-key slot.
 * bindView calls buildLayout, which reads the remote's current state through GlobalData, inflates
 * a status panel, four key views and a temperature touchpad, and places each of them with margins
 * computed from the real screen size. The touchpad's touch listener records in tempAction whether
 * its upper or lower half was pressed, and onClick reads that value later. onClick turns the
 * clicked view into a DeviceQuickInfo for quickIndex, inserts it for the device being edited, and
 * closes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.RcStateInfo;

@SuppressLint("ValidFragment")
public class AddAirQuickKeyFrg extends BaseFragment {

  /**
   * Status icons inside the panel; setStateIcons fills them, or they are cleared when the power
   * state is 1.
   */
  private ImageView directionIcon, speedIcon, modeIcon;
  private TextView temperatureText;
  private RelativeLayout container;
  /**
   * Slot index written into every inserted DeviceQuickInfo; it stays 0 when the no-argument
   * constructor is used. It is cast to byte on use, so only its low 8 bits are kept, e.g. 130
   * becomes -126.
   */
  private int quickIndex;
  /**
   * Holds 1 after a press on the touchpad's upper half, 2 after a press on the lower half, and 0
   * before any press.
   */
  private int tempAction;
  private MyScrollView scrollView;

  public AddAirQuickKeyFrg() {}

  public AddAirQuickKeyFrg(int quickIndex) {
    this.quickIndex = quickIndex;
  }

  @Override
  protected void bindView(View view) {
    scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
    container = (RelativeLayout) view.findViewById(R.id.container);
    // Gives the container at least a full screen of height, since every child is positioned by top
    // margins measured against REAL_SCREEN_HEIGHT.
    container.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
    buildLayout();
  }

  private void buildLayout() {
    RcStateInfo rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    // Half the width left over when the panel spans the given fraction of the screen width; used
    // as the panel's left, top and right margin, and subtracted again below when spacing the key
    // rows.
    int padding = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2);
    int mainPanelHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);

    int touchPadWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.22006641f);
    int touchPadHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.46313727f);
    int keyWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
    int keyHeight = keyWidth;
    // Splits the height below the panel and its top padding into three equal gaps: panel to upper
    // key row, upper row to lower row, and lower row to the bottom edge.
    int keyGap = (int) ((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - mainPanelHeight - padding) / 3f);
    // Splits the width left after two keys and the touchpad into four equal gaps, at both edges
    // and on each side of the centered touchpad. Example: width 1000, keys 200, touchpad 220 gives
    // gaps of 95, a right key at 705 and a touchpad at 390.
    int marginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - keyWidth * 2 - touchPadWidth) / 4f);
    // Upper row top: placing it two keys and two gaps above the bottom leaves exactly one gap
    // under the lower row. childMarginTop5 below repeats this formula for the right column, and
    // marginLeft4 repeats marginLeft2.
    int childMarginTop = GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - keyGap * 2;
    int childMarginTop2 = childMarginTop + keyHeight;
    int childMarginTop3 = childMarginTop2 + keyGap;
    int marginLeft2 = GlobalData.REAL_SCREEN_WIDTH - keyWidth - marginLeft;
    int touchPadLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - touchPadWidth) / 2f);
    int childMarginTop5 = GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 2 - keyGap * 2;
    int marginLeft4 = GlobalData.REAL_SCREEN_WIDTH - keyWidth - marginLeft;    // 第4个键的LEFT
    // Centers the touchpad vertically in the space between the panel's bottom (padding plus
    // mainPanelHeight) and the screen bottom.
    int touchPadTop = GlobalData.REAL_SCREEN_HEIGHT - touchPadHeight - (int) ((GlobalData.REAL_SCREEN_HEIGHT - touchPadHeight - padding - mainPanelHeight) / 2f);
    int childMarginTop4 = childMarginTop5 + keyHeight + keyGap;    // 第4个键的TOP

    LayoutInflater inflater = activity.getLayoutInflater();
    // Inflated with a null parent, so each view's size and position come only from the
    // LayoutParams passed to addView below.
    View addAirTemperatureSeekbar = inflater.inflate(R.layout.item_add_air_temperature_seekbar, null);    // 温度
    View addAirWinSpeed = inflater.inflate(R.layout.item_add_air_win_speed, null);    // 风速
    View addAirWinDir = inflater.inflate(R.layout.item_add_air_win_dir, null);    // 风向
    View addAirMode = inflater.inflate(R.layout.item_add_air_mode, null);    // 模式
    View addAirSwitch = inflater.inflate(R.layout.item_add_air_switch, null);    // 电源
    View addAirTempMinusPlus = inflater.inflate(R.layout.item_add_air_temp_minus_plus, null);    // + -

    temperatureText = (TextView) addAirTemperatureSeekbar.findViewById(R.id.temperature);
    directionIcon = (ImageView) addAirTemperatureSeekbar.findViewById(R.id.direction_icon);
    speedIcon = (ImageView) addAirTemperatureSeekbar.findViewById(R.id.speed_icon);
    modeIcon = (ImageView) addAirTemperatureSeekbar.findViewById(R.id.mode_icon);

    // When mAcPowerState is 1 the panel shows dashes instead of a temperature and no icons;
    // otherwise it shows the stored temperature and the mode, direction and speed icons.
    if (rcState.mAcPowerState == 1) {
      temperatureText.setText("--" + getString(R.string.text_temper) );
      directionIcon.setBackgroundDrawable(null);
      speedIcon.setBackgroundDrawable(null);
      modeIcon.setBackgroundDrawable(null);
    } else {
      temperatureText.setText(rcState.mAcTemperature + getString(R.string.text_temper) );
      setStateIcons(rcState, modeIcon, directionIcon, speedIcon);
    }
    // These four key views and the touchpad share this fragment's onClick, which tells them apart
    // by view id.
    addAirWinDir.setOnClickListener(this);
    addAirWinSpeed.setOnClickListener(this);
    addAirMode.setOnClickListener(this);
    addAirSwitch.setOnClickListener(this);

    // One Paint is reused for all five labels. Its text size is set from each TextView before
    // measuring, so the measured width matches what that TextView will draw.
    Paint mPaint = new Paint();

    TextView textView = new TextView(getActivity());
    textView.setText(getActivity().getString(R.string.air_model));
    textView.setTextColor(getResources().getColor(R.color.profile_imgstr));
    textView.setSingleLine(true);
    mPaint.setTextSize(textView.getTextSize());
    int lineHeight = textView.getLineHeight();
    int textWidth = (int) mPaint.measureText(textView.getText().toString());
    // Centers the label under its key. Example: a 200-pixel key and 120-pixel text give a 40-pixel
    // offset, which is added to the key's left edge.
    int leftMargin = (int) ((keyWidth - textWidth) / 2f);
    int marginLeft_text = leftMargin + marginLeft;
    // Puts the label half a line below the upper-left key, whose bottom edge is childMarginTop2.
    int topMargin = (int) (lineHeight / 2f);
    int marginTop_text = topMargin + childMarginTop2;

    TextView textView2 = new TextView(getActivity());
    textView2.setText(getActivity().getString(R.string.air_dir));
    textView2.setTextColor(getResources().getColor(R.color.profile_imgstr));
    textView2.setSingleLine(true);
    mPaint.setTextSize(textView2.getTextSize());
    int lineHeight2 = textView2.getLineHeight();
    int textWidth2 = (int) mPaint.measureText(textView2.getText().toString());
    int leftMargin2 = (int) ((keyWidth - textWidth2) / 2f);
    int marginLeft_text2 = leftMargin2 + marginLeft;
    // For the lower-left key the key height is added to that key's top, so this label also sits
    // half a line below its key.
    int topMargin2 = (int) (lineHeight2 / 2f + keyHeight);
    int marginTop_text2 = topMargin2 + childMarginTop3;

    TextView textView3 = new TextView(getActivity());
    textView3.setText(getActivity().getString(R.string.air_power));
    textView3.setTextColor(Color.BLACK);
    textView3.setSingleLine(true);
    mPaint.setTextSize(textView3.getTextSize());
    int lineHeight3 = textView3.getLineHeight();
    int textWidth3 = (int) mPaint.measureText(textView3.getText().toString());
    int leftMargin3 = (int) ((keyWidth - textWidth3) / 2f);
    // Right column: the power label hangs under the upper-right key, and the speed label below it
    // hangs under the lower-right key.
    int marginLeft_text3 = leftMargin3 + marginLeft2;
    int topMargin3 = (int) (lineHeight3 / 2f + keyHeight);
    int marginTop_text3 = topMargin3 + childMarginTop5;

    TextView textView4 = new TextView(getActivity());
    textView4.setText(getActivity().getString(R.string.air_speed));
    textView4.setTextColor(getResources().getColor(R.color.profile_imgstr));
    textView4.setSingleLine(true);
    mPaint.setTextSize(textView4.getTextSize());
    int lineHeight4 = textView4.getLineHeight();
    int textWidth4 = (int) mPaint.measureText(textView4.getText().toString());
    int leftMargin4 = (int) ((keyWidth - textWidth4) / 2f);
    int marginLeft_text4 = leftMargin4 + marginLeft2;
    int topMargin4 = (int) (lineHeight4 / 2f + keyHeight);
    int marginTop_text4 = topMargin4 + childMarginTop4;

    // The panel spans the width between the two padding margins and sits padding pixels from the
    // top.
    LayoutParams rl_air_temperature_seekBar = new LayoutParams(LayoutParams.MATCH_PARENT, mainPanelHeight);
    rl_air_temperature_seekBar.setMargins(padding, padding, padding, 0);
    LayoutParams rl_air_win_speed = new LayoutParams(keyWidth, keyHeight);
    rl_air_win_speed.setMargins(marginLeft4, childMarginTop4, 0, 0);
    LayoutParams rl_air_win_dir = new LayoutParams(keyWidth, keyHeight);
    rl_air_win_dir.setMargins(marginLeft, childMarginTop3, 0, 0);
    LayoutParams rl_air_mode = new LayoutParams(keyWidth, keyHeight);
    rl_air_mode.setMargins(marginLeft, childMarginTop, 0, 0);
    LayoutParams rl_air_switch = new LayoutParams(keyWidth, keyHeight);
    rl_air_switch.setMargins(marginLeft2, childMarginTop5, 0, 0);
    LayoutParams rl_air_temp_minus_plus = new LayoutParams(touchPadWidth, touchPadHeight);
    rl_air_temp_minus_plus.setMargins(touchPadLeft, touchPadTop, 0, 0);

    LayoutParams textViewP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textViewP.setMargins(marginLeft_text, marginTop_text, 0, 0);
    LayoutParams textView2P = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textView2P.setMargins(marginLeft_text2, marginTop_text2, 0, 0);
    LayoutParams textView3P = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textView3P.setMargins(marginLeft_text3, marginTop_text3, 0, 0);
    LayoutParams textView4P = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textView4P.setMargins(marginLeft_text4, marginTop_text4, 0, 0);
    LayoutParams textView5P = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    scrollView.setVisibility(View.VISIBLE);
    container.setVisibility(View.VISIBLE);
    // Clears any existing children so that the panel, keys and labels are not added twice.
    container.removeAllViews();

    container.addView(addAirTemperatureSeekbar, rl_air_temperature_seekBar);
    container.addView(addAirWinSpeed, rl_air_win_speed);
    container.addView(addAirWinDir, rl_air_win_dir);
    container.addView(addAirMode, rl_air_mode);
    container.addView(addAirSwitch, rl_air_switch);
    container.addView(textView, textViewP);
    container.addView(textView2, textView2P);
    container.addView(textView3, textView3P);
    container.addView(textView4, textView4P);

    TextView textView5 = new TextView(getActivity());
    textView5.setText(getString(R.string.text_regulate) );
    textView5.setTextColor(getResources().getColor(R.color.profile_imgstr));
    textView5.setSingleLine(true);
    mPaint.setTextSize(textView5.getTextSize());
    int lineHeight5 = textView5.getLineHeight();
    int textWidth5 = (int) mPaint.measureText(textView5.getText().toString());
    // Centers the label on the touchpad in both directions; its margins are set only here because
    // they need the measured text width.
    int textLeft5 = (int) ((touchPadWidth - textWidth5) / 2f);
    int textTop5 = (int) (touchPadHeight / 2f - lineHeight5 / 2f);
    textView5P.setMargins(textLeft5 + touchPadLeft, textTop5 + touchPadTop, 0, 0);

    final View touchPad = addAirTempMinusPlus;    // 调节
    // The touchpad is added before its label, so the label is drawn over it.
    container.addView(touchPad, rl_air_temp_minus_plus);
    container.addView(textView5, textView5P);

    touchPad.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View arg0, MotionEvent arg1) {
        // Size is read at touch time, after layout, so the half-split follows the touchpad's
        // actual height.
        int viewHeight = touchPad.getHeight();
        int viewWidth = touchPad.getWidth();
        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
          int downX = (int) arg1.getX();
          int downY = (int) arg1.getY();
          // Down events outside the view leave tempAction at its previous value.
          if (downX >= 0 && downX <= viewWidth && downY >= 0 && downY <= viewHeight) {
            // Example: at a height of 400, a press at y=200 counts as the upper half and sets 1,
            // and a press at y=201 sets 2.
            if (downY <= viewHeight / 2) {
              tempAction = 1;
              touchPad.setBackgroundResource(R.drawable.pic_touch_up_pressed);
            } else {
              touchPad.setBackgroundResource(R.drawable.pic_touch_down_pressed);
              tempAction = 2;
            }
          }
        } else {
          // Any other action, such as move, up or cancel, restores the normal background.
          touchPad.setBackgroundResource(R.drawable.pic_touchpad_normal);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and fires onClick with tempAction already set by the down event.
        return false;
      }
    });
    touchPad.setOnClickListener(this);
  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.frg_add_quick_air, null);
  }

  @Override
  public void initData() {

  }

  /**
   * Clears all three icons first, so a code without a case leaves its icon blank; mode and
   * direction map codes 0 to 4, speed maps 0 to 3.
   */
  public void setStateIcons(RcStateInfo item, ImageView aimode_imageView,
                            ImageView airdir_imageView, ImageView airspeed_imageView) {
    airdir_imageView.setBackgroundDrawable(null);
    airspeed_imageView.setBackgroundDrawable(null);
    aimode_imageView.setBackgroundDrawable(null);
    switch (item.mAcMode) {
      case 0:
        aimode_imageView.setBackgroundResource(R.drawable.ic_air_auto);
        break;
      case 1:
        aimode_imageView.setBackgroundResource(R.drawable.ic_air_cool);
        break;
      case 2:
        aimode_imageView.setBackgroundResource(R.drawable.ic_air_dry);
        break;
      case 3:
        aimode_imageView.setBackgroundResource(R.drawable.ic_air_feed);
        break;
      case 4:
        aimode_imageView.setBackgroundResource(R.drawable.ic_wind_mode);
        break;
      default:
        break;
    }
    switch (item.mAcDirection) {
      case 0:
        airdir_imageView.setBackgroundResource(R.drawable.ic_air_dir_auto);
        break;
      case 1:
        airdir_imageView.setBackgroundResource(R.drawable.ic_air_dir_down);
        break;
      case 2:
        airdir_imageView.setBackgroundResource(R.drawable.ic_air_dir_mid);
        break;
      case 3:
        airdir_imageView.setBackgroundResource(R.drawable.ic_air_dir_up);
        break;
      case 4:
        airdir_imageView.setBackgroundResource(R.drawable.ic_air_dir_h);
        break;
      default:
        break;
    }
    switch (item.mAcSpeed) {
      case 0:
        airspeed_imageView.setBackgroundResource(R.drawable.ic_air_speed_auto);
        break;
      case 1:
        airspeed_imageView.setBackgroundResource(R.drawable.ic_air_speed_h);
        break;
      case 2:
        airspeed_imageView.setBackgroundResource(R.drawable.ic_air_speed_m);
        break;
      case 3:
        airspeed_imageView.setBackgroundResource(R.drawable.ic_air_speed_l);
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Each case builds a DeviceQuickInfo from 0, the slot index and an AirKeyType ordinal narrowed
    // to byte, then inserts it for the current home and the device being edited.
    switch (v.getId()) {
      case R.id.add_air_win_dir:
        // 风向
        DeviceQuickInfo dirKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) AirKeyType.AIR_WIN_DIR.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, dirKey);

        break;
      case R.id.add_air_win_speed:
        // 风速
        DeviceQuickInfo speedKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) AirKeyType.AIR_WIN_SPEED.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, speedKey);

        break;
      case R.id.add_air_temp_minus_plus:
        DeviceQuickInfo tempKey;
        // tempAction is 1 only after a press on the upper half; 2 and the initial 0 both select
        // minus.
        if (tempAction == 1) {
          // 升温
          tempKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) AirKeyType.AIR_TEMP_PLUS.ordinal());
        } else {
          // 降温
          tempKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) AirKeyType.AIR_TEMP_MINUS.ordinal());
        }
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, tempKey);

        break;
      case R.id.add_air_mode:
        //  模式
        DeviceQuickInfo modeKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) AirKeyType.AIR_MODE.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, modeKey);

        break;
      case R.id.add_air_switch:
        // 电源
        DeviceQuickInfo switchKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) AirKeyType.AIR_SWITCH.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, switchKey);

        break;
      default:
        break;
    }
    // Runs after the switch, so the activity closes on any click, including ids that match no
    // case.
    activity.finish();
  }
}
