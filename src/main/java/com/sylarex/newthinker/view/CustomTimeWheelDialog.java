/*
 * Builds and immediately shows a bottom-anchored time picker dialog made of looping wheel columns
 * inside a card, and reports the chosen values through a TimeWheelCallback. Each create method in
 * the Builder inflates the card and its inner layout, keeps the wheels in fields, styles and fills
 * them, wires the cancel and confirm buttons, sizes the card to 96% of the screen width, and calls
 * show before returning. One create offers hour and minute, optionally with seconds; the other
 * shows only the middle wheel, filled with day options. setTime and setTime2 move wheel selections
 * through the fields a prior create call set, so they must be called after it.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Plain Dialog subclass: all setup happens in the nested Builder, and each constructor only passes
 * its arguments on to Dialog.
 */
public class CustomTimeWheelDialog extends Dialog {

  public CustomTimeWheelDialog(Context context) {
    super(context);
  }

  public CustomTimeWheelDialog(Context context, int theme) {
    super(context, theme);
  }

  protected CustomTimeWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  /**
   * Holds the dialog and wheels from the latest create call so setTime and setTime2 can act on
   * them; each new create replaces these fields.
   */
  public static class Builder {


    CustomTimeWheelDialog dialog;
    private WheelView hourWheel;
    private WheelView minWheel;
    private WheelView secWheel;
    private TextView title;
    /**
     * Copied from create so setTime knows whether to split seconds across two or three wheels; the
     * day-only create leaves it unchanged.
     */
    private boolean onlyHourMin;
    private boolean needTitle;


    /**
     * @param onlyHourMin
     *            只有小时和分的选择
     * @param needTitle
     *            是否显示标题
     */
    public CustomTimeWheelDialog create(final AppCompatActivity context, boolean onlyHourMin, final TimeWheelCallback selectlistener,
                                        boolean needTitle, String title) {
      // instantiate the dialog with the custom Theme
      View view = LayoutInflater.from(context).inflate(2131493444, null);
      // The inner layout goes inside the card, and the card is what becomes the dialog content at
      // setContentView; the cast requires the first inflated root to be a CardView.
      LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(2131493687, null);
      ((CardView) view).addView(layout);
      dialog = new CustomTimeWheelDialog(context, 2131820786);
      this.onlyHourMin = onlyHourMin;
      this.needTitle = needTitle;
      hourWheel = (WheelView) layout.findViewById(2131299255);
      minWheel = (WheelView) layout.findViewById(2131299257);
      secWheel = (WheelView) layout.findViewById(2131299260);
      this.title = (TextView) layout.findViewById(R.id.title);
      // The title text is applied whether or not the view is shown.
      this.title.setVisibility(needTitle ? View.VISIBLE : View.GONE);
      this.title.setText(title);

      // One style object is shared by every wheel: the selected row is black at size 20, and other
      // rows are gray.
      WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
      style.selectedTextColor = Color.BLACK;
      style.textColor = Color.GRAY;
      style.selectedTextSize = 20;


      // In two-wheel mode the seconds wheel is hidden but still present, and the minute label gets
      // 35 and 15 as setExtraText's numeric arguments instead of the 30 and 0 used elsewhere.
      if (onlyHourMin) {// 只显示小时，分钟设置
        secWheel.setVisibility(View.GONE);
        ArrayList<String> hourList = TimeUtils.hourOptions();
        ArrayList<String> minuteList = TimeUtils.minuteOptions();
        hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        // Five rows are visible, and looping lets the list wrap from its last entry back to the
        // first.
        hourWheel.setWheelSize(5);
        hourWheel.setExtraText(context.getResources().getString(2131757348), context
                .getResources().getColor(2131099846), 30, 0);
        hourWheel.setStyle(style);
        hourWheel.setLoop(true);
        minWheel.setWheelAdapter(new CenterWheelAdapter(context));
        minWheel.setSkin(WheelView.Skin.Holo);
        minWheel.setWheelData(minuteList);
        minWheel.setWheelSize(5);
        minWheel.setExtraText(context.getResources().getString(2131756832), context
                .getResources().getColor(2131099846), 35, 15);
        minWheel.setStyle(style);
        minWheel.setLoop(true);
      } else {// 显示小时、分钟、秒钟
        ArrayList<String> hourList = TimeUtils.hourOptions();
        ArrayList<String> minuteList = TimeUtils.minuteOptions();

        hourWheel.setWheelAdapter(new CenterWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        hourWheel.setWheelSize(5);
        hourWheel.setExtraText(context.getResources().getString(2131757348), context.getResources().getColor(2131099846), 30, 0);
        hourWheel.setStyle(style);
        hourWheel.setLoop(true);

        minWheel.setWheelAdapter(new CenterWheelAdapter(context));
        minWheel.setSkin(WheelView.Skin.Holo);
        minWheel.setWheelData(minuteList);
        minWheel.setWheelSize(5);
        minWheel.setExtraText(context.getResources().getString(2131757353), context.getResources().getColor(2131099846), 30, 0);
        minWheel.setStyle(style);
        minWheel.setLoop(true);

        secWheel.setWheelAdapter(new CenterWheelAdapter(context));
        secWheel.setSkin(WheelView.Skin.Holo);
        // The seconds wheel reuses the minute option list as its data.
        secWheel.setWheelData(minuteList);
        secWheel.setWheelSize(5);
        secWheel.setExtraText(context.getResources().getString(2131757371), context.getResources().getColor(2131099846), 30, 0);
        secWheel.setStyle(style);
        secWheel.setLoop(true);
      }
      View cancel = layout.findViewById(2131296571);
      View ok = layout.findViewById(2131296574);
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      // Dismisses first, then reads the current selections; in two-wheel mode the seconds argument
      // is an empty string, and nothing is reported when no callback was given.
      ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          if (selectlistener != null) {
            if (onlyHourMin) {
              selectlistener.onTimeSelected((String) hourWheel.getSelectionItem(),
                      (String) minWheel.getSelectionItem(), "");
            } else {
              selectlistener.onTimeSelected((String) hourWheel.getSelectionItem(),
                      (String) minWheel.getSelectionItem(), (String) secWheel.getSelectionItem());
            }
          }
        }
      });
      // Bottom gravity pins the window to the screen bottom; x 0 and y -1000 are the offsets
      // applied with it.
      WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
      lp.x = 0;// 新位置X坐标
      lp.y = -1000; // 新位置Y坐标
      lp.gravity = Gravity.BOTTOM;
      Display display = context.getWindowManager().getDefaultDisplay();
      // Width is 96% of the display width, truncated: a 1080-pixel display gives 1036. It sets
      // both the card's minimum width and the inner layout's fixed width.
      int width = (int) (display.getWidth() * 0.96);
      view.setMinimumWidth(width);

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
      layout.setLayoutParams(layoutParams);

      // Attributes are applied before the content is set and the dialog shown; touching outside or
      // pressing back cancels it, which, like the cancel button, calls no callback.
      dialog.onWindowAttributesChanged(lp);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      dialog.setContentView(view);
      dialog.show();

      return dialog;
    }

    /**
     * Selects wheel positions by index from a count of seconds; zero or negative input leaves the
     * selections untouched. In two-wheel mode the count is split by 60 into the hour and minute
     * wheels, so 125 gives hour index 2 and minute index 5. Otherwise it is split into hours,
     * minutes and seconds, so 3725 gives 1, 2 and 5.
     */
    public Builder setTime(int seconds) {
      Log.e("setTime", "setTime: " + seconds);
      if (onlyHourMin) {
        if (seconds > 0) {
          int hour = seconds / 60;
          int min = seconds - hour * 60;
          hourWheel.setSelection(hour);
          minWheel.setSelection(min);
        }
      } else {

        if (seconds > 0) {
          int hour = seconds / 60 / 60;
          int min = (seconds - hour * 60 * 60) / 60;
          int sec = seconds - hour * 60 * 60 - min * 60;
          hourWheel.setSelection(hour);
          minWheel.setSelection(min);
          secWheel.setSelection(sec);
        }
      }

      return this;
    }

    /**
     * Selects a position on the middle wheel only, the one wheel the day-only create shows; any
     * value above 30 becomes 0, so 45 selects index 0 and 12 selects index 12.
     */
    public Builder setTime2(int seconds) {
      Log.e("setTime", "setTime: " + seconds);
      if (seconds > 30) {
        seconds = 0;
      }
      minWheel.setSelection(seconds);
      return this;
    }

    /**
     * Day-only variant: the dialog is created first here, the hour and seconds wheels are hidden,
     * and the middle wheel holds day options with the same label arguments as the two-wheel minute
     * wheel. It sets neither onlyHourMin nor the title.
     */
    public CustomTimeWheelDialog create(final AppCompatActivity context, final TimeWheelCallback selectlistener) {
      dialog = new CustomTimeWheelDialog(context, 2131820786);
      View card = LayoutInflater.from(context).inflate(2131493444, null);
      LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(2131493687, null);
      ((CardView) card).addView(layout);

      hourWheel = (WheelView) layout.findViewById(2131299255);
      minWheel = (WheelView) layout.findViewById(2131299257);
      secWheel = (WheelView) layout.findViewById(2131299260);

      WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
      style.selectedTextColor = Color.BLACK;
      style.textColor = Color.GRAY;
      style.selectedTextSize = 20;

      hourWheel.setVisibility(View.GONE);
      secWheel.setVisibility(View.GONE);


      ArrayList<String> dayList = TimeUtils.dayOptions();
      minWheel.setWheelAdapter(new CenterWheelAdapter(context));
      minWheel.setSkin(WheelView.Skin.Holo);
      minWheel.setWheelData(dayList);
      minWheel.setWheelSize(5);
      minWheel.setExtraText(context.getResources().getString(2131756832), context
              .getResources().getColor(2131099846), 35, 15);
      minWheel.setStyle(style);
      minWheel.setLoop(true);

      View cancel = layout.findViewById(2131296571);
      View ok = layout.findViewById(2131296574);
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          // The callback receives the selected day in its minute argument, with empty strings for
          // hour and seconds.
          if (selectlistener != null) {
            selectlistener.onTimeSelected("",
                    (String) minWheel.getSelectionItem(), "");
          }
        }
      });
      WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
      lp.x = 0;// 新位置X坐标
      lp.y = -1000; // 新位置Y坐标
      lp.gravity = Gravity.BOTTOM;

      Display display = context.getWindowManager().getDefaultDisplay();
      int width = (int) (display.getWidth() * 0.96);
      card.setMinimumWidth(width);

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
      layout.setLayoutParams(layoutParams);

      dialog.onWindowAttributesChanged(lp);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      dialog.setContentView(card);
      dialog.show();

      return dialog;
    }
  }
}
