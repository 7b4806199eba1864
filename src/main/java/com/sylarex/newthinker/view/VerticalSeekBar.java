/*
 * Stands a SeekBar upright by giving the base class swapped width and height and rotating its
 * drawing a quarter turn. Touches are handled here rather than by the base class: the y position
 * maps to progress, with 0 at the bottom and max at the top, and the listener is told start,
 * change and stop by hand. The listener is kept in changeListener so it can be detached while
 * progress is set and then reattached.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar turned upright: the bottom is 0 and the top is max. Dragging reports start, progress
 * and stop to the OnSeekBarChangeListener like the plain SeekBar.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class lays out the bar as if horizontal, with length h.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measures with the specs swapped, then swaps the result so the view comes out tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting by the height makes the base class's horizontal drawing run
        // from bottom to top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * The thumb is placed from the size, so it is moved again after each change.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Passes the current size through the swapping onSizeChanged above.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // True is returned for every action so the gesture stays with this bar.
        return true;
    }

    private void setProgressFromY(float y) {
        int length = getHeight() - getPaddingTop() - getPaddingBottom();
        // The fraction is 0 at the bottom padding edge and 1 at the top one. With height 220 and
        // padding 10 on each end the length is 200, so y 60 gives (210 - 60) / 200 = 0.75, which
        // is progress 75 of max 100.
        float fraction = length <= 0 ? 0 : (getHeight() - getPaddingBottom() - y) / length;
        int oldProgress = getProgress();
        // While the listener is detached, the base class's own progress callback cannot fire. A
        // single callback with fromUser true follows, and only if the value changed.
        super.setOnSeekBarChangeListener(null);
        setProgress(Math.round(getMax() * Math.max(0, Math.min(1, fraction))));
        super.setOnSeekBarChangeListener(changeListener);
        if (changeListener != null && getProgress() != oldProgress) {
            changeListener.onProgressChanged(this, getProgress(), true);
        }
    }
}
