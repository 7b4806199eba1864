/*
 * Draws a stroked arc in two passes: first the unfinished remainder, then the finished part from
 * startAngle, so the finished colour lies on top. The constructor reads colours, stroke width and
 * the starting progress from the layout attributes once. setProgress clamps the value and asks for
 * a redraw. startAngle and totalAngle are protected so that a subclass can change the arc's span
 * after this constructor has run, as DonutProgress does.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.R;

/**
 * A progress arc open at the bottom (270 degrees): the done part from the left end in the
 * finished colour, the rest in the unfinished colour. Progress runs from 0 to 100.
 */
public class ArcProgress extends View {
    private static final float MAX = 100f;
    /**
     * Android measures angles clockwise from three o'clock, so 135 is lower left. With a
     * 270-degree sweep the arc ends at 405, which is 45 (lower right), leaving the gap at the
     * bottom.
     */
    protected float startAngle = 135;
    protected float totalAngle = 270;
    private float progress;
    private int finishedColor;
    private int unfinishedColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        finishedColor = a.getColor(R.styleable.ArcProgress_progressFinishedColor, 0xFF4CAF50);
        unfinishedColor = a.getColor(R.styleable.ArcProgress_progressUnfinishedColor, 0xFFE0E0E0);
        paint.setStrokeWidth(a.getDimension(R.styleable.ArcProgress_progressStrokeWidth,
                8 * getResources().getDisplayMetrics().density));
        progress = a.getFloat(R.styleable.ArcProgress_progressValue, 0);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        // Clamps to 0..MAX, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is shrunk by half the stroke width to keep
        // the whole stroke inside the square.
        float inset = paint.getStrokeWidth() / 2;
        // This is the largest square that fits inside the padding; the next two lines centre it in
        // whatever space is left over.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // For example, progress 40 over 270 degrees gives 108 degrees done.
        float doneAngle = totalAngle * progress / MAX;
        paint.setColor(unfinishedColor);
        // The remainder starts where the done part ends: with 108 done it starts at 243 and sweeps
        // 162.
        canvas.drawArc(rect, startAngle + doneAngle, totalAngle - doneAngle, false, paint);
        // The finished part is drawn only when there is some progress, and it is drawn last so it
        // covers the overlapping round caps.
        if (doneAngle > 0) {
            paint.setColor(finishedColor);
            canvas.drawArc(rect, startAngle, doneAngle, false, paint);
        }
    }
}
