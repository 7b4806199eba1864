/*
 * Draws a two-state slide switch and turns taps and drags into state changes. The thumb is a
 * square as tall as the content area, and its left edge runs from 0 to maxOffset. During a drag,
 * onTouchEvent keeps dragOffset and the dragging flag, and onDraw uses them in place of the
 * checked position. On up, the drop position or a tap decides the new state. The listener hears
 * only changes made by touch.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;

/**
 * A slide switch: the thumb sits left when off and right when on. Dragging it past the middle, or
 * tapping, flips it and tells the OnSlideListener; setChecked only moves it.
 */
public class SwitchButton extends View {

    public interface OnSlideListener {
        void onSlide(boolean toOpen);
    }

    /**
     * The track colour follows checked even while the thumb is being dragged.
     */
    private boolean checked;
    private Drawable thumbDrawable;
    private int trackOnColor;
    private int trackOffColor;
    private OnSlideListener onSlideListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float downX;
    /**
     * The thumb's left offset during a drag, clamped to 0 up to maxOffset.
     */
    private float dragOffset;
    /**
     * Becomes true only once the finger has moved more than a quarter of the thumb size. Until
     * then an up counts as a tap.
     */
    private boolean dragging;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        thumbDrawable = a.getDrawable(R.styleable.SwitchButton_sbThumb);
        trackOnColor = a.getColor(R.styleable.SwitchButton_sbTrackOnColor, 0xFF4CAF50);
        trackOffColor = a.getColor(R.styleable.SwitchButton_sbTrackOffColor, 0xFFCCCCCC);
        checked = a.getBoolean(R.styleable.SwitchButton_sbChecked, false);
        a.recycle();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        onSlideListener = listener;
    }

    public void setThumbDrawableRes(int resId) {
        thumbDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * The thumb side equals the content height. A 40 px high view with 2 px padding top and bottom
     * gives 36.
     */
    private float thumbSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * With 80 px of content width and a 36 px thumb, this leaves 44 px of travel.
     */
    private float maxOffset() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                // Keeps parents such as a scroll view from taking the gesture once the switch is
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > thumbSize() / 4) {
                    dragging = true;
                }
                // The offset starts from the current side. If checked with maxOffset 44, dx -30
                // gives 14, while dx -60 clamps to 0.
                dragOffset = Math.max(0, Math.min(maxOffset(), (checked ? maxOffset() : 0) + dx));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // After a drag, the switch turns on only if the thumb is past the middle: 14
                // against 22 means off. A tap simply flips the state.
                boolean toOpen = dragging ? dragOffset > maxOffset() / 2 : !checked;
                dragging = false;
                // The listener is called only on a real change, so dropping the thumb back on its
                // own side sends nothing.
                if (toOpen != checked) {
                    checked = toOpen;
                    if (onSlideListener != null) {
                        onSlideListener.onSlide(toOpen);
                    }
                }
                invalidate();
                return true;
            // Cancel drops the drag and snaps the thumb back without changing state.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
            default:
                // Other actions are left to View.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = thumbSize();
        // During a drag the thumb is drawn at dragOffset; otherwise it sits at the end that
        // matches the state.
        float offset = dragging ? dragOffset : (checked ? maxOffset() : 0);
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        paint.setColor(checked ? trackOnColor : trackOffColor);
        canvas.drawRoundRect(rect, size / 2, size / 2, paint);
        int left = (int) (getPaddingLeft() + offset);
        if (thumbDrawable != null) {
            thumbDrawable.setBounds(left, getPaddingTop(), (int) (left + size), (int) (getPaddingTop() + size));
            thumbDrawable.draw(canvas);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + size / 2, getPaddingTop() + size / 2, size / 2 - 2, paint);
        }
    }
}
