/*
 * Uses the right compound drawable as a clear icon and updates its visibility in two places: after
 * every text change and on every focus change. The icon shows only when the box has focus and
 * holds text. An up event inside the icon's strip empties the text. That change in turn runs the
 * watcher, which hides the icon again.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;

/**
 * An edit box with a clear icon at its right end while it has focus and text; tapping the icon
 * empties it. The icon is the layout's drawableRight, else edit_clear.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the normal EditText look, which the
        // two-argument super call would also give.
        super(context, attrs, android.R.attr.editTextStyle);
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the right
        // one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.edit_clear);
        }
        // setCompoundDrawables uses the bounds a drawable already has, so they must be set here or
        // the icon has no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The icon starts hidden because the box has no focus yet.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three drawables are passed through unchanged, so only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon and its drawable padding. The strip from width -
        // totalPaddingRight to width - paddingRight is therefore the icon itself: with width 300,
        // padding 10 and a 24 px icon, that is 266..290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to super, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }
}
