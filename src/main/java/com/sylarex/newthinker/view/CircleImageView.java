/*
 * Builds on RoundImageView by overriding getRadius to report the parent's radius less the border
 * width. After the parent has drawn, it strokes a ring of that width in the band between the
 * reduced radius and the parent's radius.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.sylarex.newthinker.R;

/**
 * A round image with a coloured ring around it, e.g. the colour presets of the bulb screens.
 */
public class CircleImageView extends RoundImageView {
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        borderWidth = a.getDimension(R.styleable.CircleImageView_civBorderWidth, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civBorderColor, 0));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected float getRadius() {
        // For example, a parent radius of 50 and a border of 4 give 46.
        return super.getRadius() - borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of zero, the default, draws no ring.
        if (borderWidth > 0) {
            // The stroke is centred on the path, so radius + border/2 puts the ring's inner edge
            // at getRadius(). With 46 + 2 = 48, the ring covers 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getRadius() + borderWidth / 2, borderPaint);
        }
    }
}
