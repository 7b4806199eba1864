/*
 * Draws a horizontal row of equal dots sized to the view's width and, between startProgress and
 * stopProgress, lights one dot at a time. A self-reposting Runnable advances activeIndex and
 * invalidates, and onDraw colours the dot at that index. Both stopProgress and detaching cancel
 * the pending step.
 */
package com.sylarex.newthinker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.R;

/**
 * A row of dots, as many as fit the width; while running, the lit dot steps from left to right
 * and starts over.
 */
public class DottedProgressBar extends View {
    private int activeColor;
    private int inactiveColor;
    private float dotSize;
    private float spacing;
    private int stepMillis;
    /**
     * -1 lights no dot.
     */
    private int activeIndex = -1;
    private boolean running;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            int count = getDotCount();
            // Wraps to 0 after the last dot; when there is no room for any dot, nothing is lit.
            activeIndex = count == 0 ? -1 : (activeIndex + 1) % count;
            invalidate();
            // Reposts itself, so it keeps stepping until removeCallbacks cancels it.
            postDelayed(this, stepMillis);
        }
    };

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedProgressBar);
        activeColor = a.getColor(R.styleable.DottedProgressBar_activeDot, 0xFF2196F3);
        inactiveColor = a.getColor(R.styleable.DottedProgressBar_inactiveDot, 0xFFD6D6D6);
        dotSize = a.getDimension(R.styleable.DottedProgressBar_dotSize, 8 * density);
        spacing = a.getDimension(R.styleable.DottedProgressBar_spacing, 8 * density);
        stepMillis = a.getInt(R.styleable.DottedProgressBar_jumpingSpeed, 300);
        a.recycle();
    }

    private int getDotCount() {
        // n dots span n*dotSize + (n-1)*spacing, so adding one spacing to the inner width and
        // dividing by dotSize + spacing gives the count. For example, width 100, dot 8 and spacing
        // 8 give 108 / 16, truncated to 6 dots that use 88 pixels.
        return (int) ((getWidth() - getPaddingLeft() - getPaddingRight() + spacing) / (dotSize + spacing));
    }

    public void startProgress() {
        // A second post would make the dot advance twice per step.
        if (!running) {
            running = true;
            post(stepTask);
        }
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(stepTask);
        activeIndex = -1;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        // Stops the task from running after the view leaves the window; clearing running lets
        // startProgress restart it later.
        removeCallbacks(stepTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2;
        float cy = getHeight() / 2f;
        int count = getDotCount();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == activeIndex ? activeColor : inactiveColor);
            // The centre of dot i is the left padding plus one radius plus i steps of dotSize +
            // spacing.
            canvas.drawCircle(getPaddingLeft() + radius + i * (dotSize + spacing), cy, radius, paint);
        }
    }
}
