package com.sylarex.newthinker.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An overlay laid over the whole window of its activity: show puts it on top, hide takes it away.
 */
public abstract class BaseGuigeView extends FrameLayout {

    public BaseGuigeView(Context context) {
        super(context);
    }

    public void show() {
        if (getParent() == null) {
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
