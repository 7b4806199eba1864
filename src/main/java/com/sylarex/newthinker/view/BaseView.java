package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;

/**
 * A key of an on-screen remote. The screen places it at viewRect and shows nameTextView, its
 * label, beside it; the key carries the remote key (rcKeyInfo) or function key (rcFunKeyInfo) it
 * stands for.
 */
public abstract class BaseView extends View {
    public Rect viewRect;
    public TextView nameTextView;
    public RcKeyInfo rcKeyInfo;
    public RcFunctionKeyInfo rcFunKeyInfo;
    public String viewName;
    public int viewType;

    public BaseView(Context context) {
        super(context);
        nameTextView = new TextView(context);
    }

    /**
     * Redraws the key unpressed, e.g. after the scroll view took the finger away from it.
     */
    public void refreshBackground() {
        setPressed(false);
        invalidate();
    }
}
