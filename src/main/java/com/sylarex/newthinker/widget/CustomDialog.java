/*
 * Builds a loading dialog from an inflated layout with a message, an optional looping frame
 * animation and caller-chosen cancel behaviour; the caller must still call show() on the returned
 * Dialog.
 */
package com.sylarex.newthinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;

public class CustomDialog {

    /**
     * 得到自定义的loadingDialog
     */
    public static Dialog createLoadingDialog(Context context,String msg, boolean isCanBack, boolean isCanceledOnTouchOutside, boolean isShowAnim) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingView = inflater.inflate(2131493174, null);// 得到加载view
        RelativeLayout layout = loadingView.findViewById(R.id.dialog_root);// 加载布局
        ImageView loadingImage = loadingView.findViewById(R.id.img);

        if (isShowAnim) {
            // The image's background has to be an AnimationDrawable or this cast throws;
            // setOneShot(false) makes the animation loop.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } else {
            loadingImage.setVisibility(View.GONE);
        }
        TextView tipTextView = loadingView.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, 2131821291);// 创建自定义样式dialog
        loadingDialog.setCancelable(isCanBack);// 按返回键是否能够取消
        loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);// 是否可以按外围取消dialog
        // 设置布局
        loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

}
