/*
 * Builds a centered dialog showing one image and one message line, used to show progress.
 * Instances should come from createDialog, because setImage and setMessage look up views in the
 * layout it installs.
 */
package com.sylarex.newthinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * 对话框的实现，只有一个文本和一个动画位图，动画位图用于表达进度
 */
class SimpleHUDDialog extends Dialog {
    public SimpleHUDDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建对话框
     */
    public static SimpleHUDDialog createDialog(Context context) {
        SimpleHUDDialog simpleHUDDialog = new SimpleHUDDialog(context, R.style.simple_hud_dialog);
        simpleHUDDialog.setContentView(R.layout.layout_simple_hud_dialog);
        // Gravity is set on the window's attribute object so the dialog is centered on screen.
        WindowManager.LayoutParams windowsLayout = simpleHUDDialog.getWindow().getAttributes();
        windowsLayout.gravity = Gravity.CENTER;
        return simpleHUDDialog;
    }

    /**
     * 改变对话框中位图
     *
     * @param image   新位图的id
     */
    public void setImage(Context context, int image) {
        ImageView imageView = (ImageView) this.findViewById(R.id.image);
        // Only the cogwheel drawable gets the rotate animation from anim_round_rotate_montior; any
        // other image is shown still.
        imageView.setImageResource(image);
        //如果新设置的位图是旋转动画的
        if (image == R.drawable.cogwheel_white_big) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate_montior);
            anim.start();
            imageView.startAnimation(anim);
        }
    }

    /**
     * 改变文本
     *
     * @param msg 新文本信息
     */
    public void setMessage(String msg) {
        TextView txt = (TextView) this.findViewById(R.id.msg);
        txt.setText(msg);
    }
}
