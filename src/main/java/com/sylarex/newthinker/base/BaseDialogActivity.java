/*
 * Shows an activity as a full-width panel anchored to the bottom of the screen. onCreate sets the
 * subclass layout from getLayoutResId, gives the window MATCH_PARENT width, WRAP_CONTENT height
 * and bottom gravity, then calls initView once the views exist; finish plays the dialog close
 * animations.
 */
package com.sylarex.newthinker.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sylarex.newthinker.R;

/**
 * 以dialog形式展示界面
 */
public abstract class BaseDialogActivity extends BaseActivity {

    protected abstract int getLayoutResId();

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.dialog_close_enter, R.anim.dialog_close_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
    }
}
