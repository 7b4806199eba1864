/*
 * Builds and shows, in one call, a bottom-anchored dialog holding a looping wheel picker of
 * strings inside a card. create() inflates the card and inner layout, configures the wheel with
 * the given data and style, and wires the two buttons so each dismisses the dialog before calling
 * its optional listener. The positive listener receives the wheel's current index into the data
 * list. setNagetiveButton and setSelect work on views made by create(), so they must be called
 * after it.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class CustomDataWheelDialog extends Dialog {

    public interface OnPositiveClickListener {
        /**
         * position indexes into the data list given to create().
         */
        void onClick(int position);
    }

    public interface OnNagetiveClickListener {
        void onClick();
    }

    public CustomDataWheelDialog(Context context) {
        super(context);
    }

    public CustomDataWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDataWheelDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private TextView nagetiveButton;
        private TextView positiveButton;
        private TextView title;
        private boolean needTitle;
        CustomDataWheelDialog dialog;
        private WheelView wheelView;

        /**
         * Unlike the other builders here, this one calls show() before returning, so the returned
         * dialog is already visible.
         */
        public CustomDataWheelDialog create(final AppCompatActivity context, boolean needTitle, String titleStr, ArrayList<String> data, final OnPositiveClickListener positivelistener, final OnNagetiveClickListener nagetiveListener) {
            final CardView cardlayout = (CardView) LayoutInflater.from(context).inflate(2131493444, null);
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(2131493181, null);
            cardlayout.addView(layout);

            dialog = new CustomDataWheelDialog(context, 2131820786);
            this.needTitle = needTitle;

            wheelView = (WheelView) layout.findViewById(R.id.wlv_first);
            title = (TextView) layout.findViewById(R.id.title);
            positiveButton = (TextView) layout.findViewById(2131296574);
            nagetiveButton = (TextView) layout.findViewById(2131296571);

            // needTitle only toggles visibility. The title text is set even when it is hidden.
            title.setVisibility(needTitle ? View.VISIBLE : View.GONE);
            title.setText(titleStr);

            WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

            style.selectedTextColor = Color.BLACK;
            style.textColor = Color.GRAY;
            style.selectedTextSize = 20;
            CenterWheelAdapter adapter = new CenterWheelAdapter(context);
            wheelView.setWheelAdapter(adapter); // 文本数据源
            wheelView.setSkin(WheelView.Skin.Holo);
            wheelView.setWheelData(data);  // 数据集合
            // Shows five rows at a time, and looping lets the list wrap from the last item back to
            // the first.
            wheelView.setWheelSize(5);
            wheelView.setStyle(style);
            wheelView.setLoop(true);

            nagetiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal happens first, so listeners run after the dialog has closed.
                    dialog.dismiss();
                    if (nagetiveListener != null)
                        nagetiveListener.onClick();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (positivelistener != null)
                        positivelistener.onClick(wheelView.getCurrentPosition());
                }
            });

            Window localWindow = dialog.getWindow();
            WindowManager.LayoutParams params = localWindow.getAttributes();
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;

            // The card is 96% of the display width, truncated. For example, 1080 px gives 1036.8,
            // which becomes 1036.
            int width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.96);
            cardlayout.setMinimumWidth(width);
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set a large value put it in bottom
            dialog.onWindowAttributesChanged(params);
            // Tapping outside or pressing back closes the dialog without calling either listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(cardlayout);
            dialog.show();
            return dialog;
        }

        public Builder setNagetiveButton(String nagetiveStr) {
            // Throws if called before create(), since the button view does not exist yet.
            nagetiveButton.setText(nagetiveStr);
            return this;
        }

        public Builder setSelect(int i) {
            // i is an index into the data list, applied to the wheel created by create().
            wheelView.setSelection(i);
            return this;
        }


    }
}
