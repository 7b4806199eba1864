/*
 * Scales the button up by a fifth on press and back down on release or cancel. On release inside
 * its bounds it calls the listener's onSelected, and the int that call returns is not used. Every
 * touch event is consumed, so the view keeps the whole gesture.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A call button: it grows while pressed and, when the finger is lifted, selects its action
 * through the OnActionSelectedListener. Dragging off the button and letting go selects nothing.
 */
public class TouchSwitchButton extends AppCompatImageView {

    public interface OnActionSelectedListener {
        int onSelected();
    }

    private OnActionSelectedListener onSelectedListener;

    public TouchSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnActionSelectedListener listener) {
        onSelectedListener = listener;
    }

    private void setPressedLook(boolean pressed) {
        float scale = pressed ? 1.2f : 1f;
        // Each 100 ms animation starts from the current scale, so a quick release reverses a
        // growth already under way.
        animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedLook(true);
                return true;
            case MotionEvent.ACTION_UP:
                setPressedLook(false);
                // The check uses view-local coordinates, and the edges count as inside.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                if (inside && onSelectedListener != null) {
                    onSelectedListener.onSelected();
                }
                return true;
            // Cancel restores the size and selects nothing.
            case MotionEvent.ACTION_CANCEL:
                setPressedLook(false);
                return true;
            default:
                return true;
        }
    }
}
