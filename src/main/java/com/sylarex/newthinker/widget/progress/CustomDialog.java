/*
 * Builds a loading or prompt dialog from layout_loading_dialog, with an optional animated image, a
 * message and up to two buttons. Each flag hides or wires one part of the inflated view. The view
 * is then handed to a new Dialog as content, and the dialog is returned without being shown.
 */
package com.sylarex.newthinker.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;

public class CustomDialog {

    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, boolean cancelOnTouchOutside, boolean showAnim,
                                             boolean showPositiveBtn, boolean showNegativeBtn,
                                             View.OnClickListener positiveBtnListener,
                                             View.OnClickListener negativeBtnListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_loading_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_layout);
        ImageView loadingImage = (ImageView) v.findViewById(R.id.loading_image);

        if(showAnim) {
            // 加载动画
            AnimationDrawable anim = (AnimationDrawable) loadingImage
                    .getBackground();
            anim.setOneShot(false);
            anim.start();
        }else {
            loadingImage.setVisibility(View.GONE);
        }

        // 提示文字
        TextView tipTextView = (TextView) v.findViewById(R.id.tip_text);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.transparent_dialog_style);// 创建自定义样式dialog

        // With both flags false the whole button row is hidden; otherwise the row stays and each
        // unwanted button is hidden on its own, so a single visible button can remain.
        if(!showPositiveBtn && !showNegativeBtn) {
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.btnLayout);
            linearLayout.setVisibility(View.GONE);
        }else {
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.btnLayout);
            linearLayout.setVisibility(View.VISIBLE);
            if(showPositiveBtn) {
                Button positiveBtn = (Button) v.findViewById(R.id.positive_btn);
                // A null listener is accepted here; the button then shows but has no click handler
                // of its own.
                positiveBtn.setOnClickListener(positiveBtnListener);
            }else {
                Button positiveBtn = (Button) v.findViewById(R.id.positive_btn);
                positiveBtn.setVisibility(View.GONE);
            }

            if(showNegativeBtn) {
                Button negativeBtn = (Button) v.findViewById(R.id.negative_btn);
                negativeBtn.setOnClickListener(negativeBtnListener);
            }else {
                Button negativeBtn = (Button) v.findViewById(R.id.negative_btn);
                negativeBtn.setVisibility(View.GONE);
            }
        }

        loadingDialog.setCancelable(cancelable);// 是否可以按“返回键”消失
        // cancelOnTouchOutside only controls whether a touch outside the dialog cancels it. The back key is
        // governed separately by cancelable.
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);// 点击加载框以，加载框会消失

        // 设置布局
        loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }

}
