/*
 * A ValueAnimator drives remaining linearly from 1 to 0 over duration. Each frame stores the value
 * and redraws, and onDraw sweeps 360 * remaining clockwise from the top. The ring is full before
 * start. When the run ends, the listener is told. Restarting, or detaching from the window, drops
 * the old animator's listeners before cancelling it, so an abandoned run reports nothing.
 */
package com.sylarex.newthinker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sylarex.newthinker.R;

/**
 * A ring that empties over the count-down time (10 s unless the layout says otherwise); start
 * fills it again, and the OnLoadingFinishListener hears when it runs empty.
 */
public class CountDownView extends View {

    public interface OnLoadingFinishListener {
        void finish();
    }

    private int duration;
    /**
     * A fraction of the full ring, where 1 is a full ring; that is why the ring is drawn full
     * before start.
     */
    private float remaining = 1f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private ValueAnimator animator;
    private OnLoadingFinishListener onLoadingFinishListener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // Milliseconds, since ValueAnimator.setDuration takes milliseconds.
        duration = a.getInt(R.styleable.CountDownView_countDownTime, 10000);
        paint.setColor(a.getColor(R.styleable.CountDownView_ringColor, 0xFFFFFFFF));
        paint.setStrokeWidth(a.getDimension(R.styleable.CountDownView_ringWidth, 4 * getResources().getDisplayMetrics().density));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        onLoadingFinishListener = listener;
    }

    public void start() {
        // cancel() on a running animator also calls onAnimationEnd. Removing the listeners first
        // stops the old run from calling finish.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(duration);
        // Linear makes the ring shrink at a constant rate instead of the default ease-in-out.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Three seconds into a 10 s run, remaining is 0.7, which sweeps 252 degrees.
                remaining = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onLoadingFinishListener != null) {
                    onLoadingFinishListener.finish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Same reason as in start: leaving the window must not report finish.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(rect, -90, 360 * remaining, false, paint);
    }
}
