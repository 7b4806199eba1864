/*
 * Shows a bottom-anchored dialog for picking a start time and an end time, each as an hour wheel
 * and a minute wheel, and reports all four values through TimeWheelCallback.onValidTimeSelected.
 * The Builder's single create call inflates the card and inner layout, fills and styles the four
 * looping wheels, wires the buttons, sizes the card to 96% of the screen width, then shows the
 * dialog and returns it. Nothing is kept between calls except the dialog reference that the button
 * listeners use.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.utils.TimeUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class CustomValidTimeWheelDialog extends Dialog {

  public CustomValidTimeWheelDialog(Context context) {
    super(context);
  }

  public CustomValidTimeWheelDialog(Context context, int theme) {
    super(context, theme);
  }

  protected CustomValidTimeWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) { super(context, cancelable, cancelListener); }

  /**
   * Keeps only the dialog so the button listeners can dismiss it; each create call replaces it.
   */
  public static class Builder {

    CustomValidTimeWheelDialog dialog;

    public CustomValidTimeWheelDialog create(final AppCompatActivity context, final TimeWheelCallback selectlistener) {
      // instantiate the dialog with the custom Theme
      View view = LayoutInflater.from(context).inflate(2131493444, null);
      LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(2131493703, null);
      ((CardView) view).addView(layout);
      dialog = new CustomValidTimeWheelDialog(context, 2131820786);

      // The four wheels are locals captured by the confirm listener, which reads their selections
      // when it is pressed.
      WheelView startHour    = (WheelView) layout.findViewById(2131298956);
      WheelView startMinute  = (WheelView) layout.findViewById(2131298957);
      WheelView endHour     = (WheelView) layout.findViewById(2131297085);
      WheelView endMinute   = (WheelView) layout.findViewById(2131297086);

      WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
      style.selectedTextColor = Color.BLACK;
      style.textColor = Color.GRAY;
      style.selectedTextSize = 20;

      // The one hour list backs both the start and end hour wheels, and the one minute list backs
      // both minute wheels.
      ArrayList<String> mListHour0_23   = TimeUtils.hourOptions();
      ArrayList<String> mListMin0_59    = TimeUtils.minuteOptions();

      startHour.setWheelAdapter(new CenterWheelAdapter(context));
      startHour.setSkin(WheelView.Skin.Holo);
      startHour.setWheelData(mListHour0_23);
      // Three rows show per wheel here, fewer than the five used by the single time picker.
      startHour.setWheelSize(3);
      startHour.setExtraText(context.getResources().getString(2131757348), context.getResources().getColor(
              2131099846), 30, 0);
      startHour.setStyle(style);
      startHour.setLoop(true);

      startMinute.setWheelAdapter(new CenterWheelAdapter(context));
      startMinute.setSkin(WheelView.Skin.Holo);
      startMinute.setWheelData(mListMin0_59);
      startMinute.setWheelSize(3);
      startMinute.setExtraText(context.getResources().getString(2131757353), context.getResources().getColor(2131099846), 30, 0);
      startMinute.setStyle(style);
      startMinute.setLoop(true);

      // Unlike the start wheels, which keep their initial selection, the end wheels are moved to
      // preset indices below.
      endHour.setWheelAdapter(new CenterWheelAdapter(context));
      endHour.setSkin(WheelView.Skin.Holo);
      endHour.setWheelData(mListHour0_23);
      endHour.setWheelSize(3);
      endHour.setExtraText(context.getResources().getString(2131757348), context.getResources().getColor(2131099846), 30, 0);
      endHour.setStyle(style);
      endHour.setLoop(true);
      endHour.setSelection(23);//默认结束时间为23:59

      endMinute.setWheelAdapter(new CenterWheelAdapter(context));
      endMinute.setSkin(WheelView.Skin.Holo);
      endMinute.setWheelData(mListMin0_59);
      endMinute.setWheelSize(3);
      endMinute.setExtraText(context.getResources().getString(2131757353), context.getResources().
              getColor(2131099846), 30, 0);
      endMinute.setStyle(style);
      endMinute.setLoop(true);
      endMinute.setSelection(59);//默认结束时间为23:59

      View cancel = layout.findViewById(2131296571);
      View ok = layout.findViewById(2131296574);
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      // Dismisses, then passes the four selections unchanged in start-hour, start-minute,
      // end-hour, end-minute order; start and end are not compared, and nothing is sent when no
      // callback was given.
      ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          if (selectlistener != null) {
            selectlistener.onValidTimeSelected((String) startHour.getSelectionItem(),
                    (String) startMinute.getSelectionItem(),
                    (String) endHour.getSelectionItem(),
                    (String) endMinute.getSelectionItem());
          }
        }
      });
      // Bottom gravity pins the window to the screen bottom, with offsets x 0 and y -1000.
      WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
      lp.x = 0;// 新位置X坐标
      lp.y = -1000; // 新位置Y坐标
      lp.gravity = Gravity.BOTTOM;
      Display display = context.getWindowManager().getDefaultDisplay();
      // 96% of the display width, truncated, becomes the card's minimum width and the inner
      // layout's fixed width; a 720-pixel display gives 691.
      int width = (int) (display.getWidth() * 0.96);
      view.setMinimumWidth(width);

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
      layout.setLayoutParams(layoutParams);

      // Touching outside or pressing back cancels the dialog without any callback, just as the
      // cancel button does.
      dialog.onWindowAttributesChanged(lp);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(true);
      dialog.setContentView(view);
      dialog.show();

      return dialog;
    }
  }
}
