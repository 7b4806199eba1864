/*
 * Draws a battery outline, a terminal cap on its right, and a fill bar whose width is proportional
 * to power. The colour of the bar switches at 20. Every size is derived from the view's current
 * width and height on each draw.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery symbol filled to the power level (0 to 100); 20 or less is drawn red.
 */
public class BatteryView extends View {
    private int power;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The stroke is at least 2 px, otherwise a twelfth of the height; a height of 48 gives 4.
        float stroke = Math.max(2, h / 12);
        float capWidth = w / 12;
        // The right twelfth of the width is kept for the cap.
        float bodyRight = w - capWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap covers the middle third of the height, using the same gray paint switched to
        // fill.
        canvas.drawRect(bodyRight, h / 3, w, h * 2 / 3, paint);
        // The bar is inset by two strokes on each side. With bodyRight 110, inner 8 and power 50,
        // its width is (110 - 16) * 0.5 = 47, so it runs from 8 to 55.
        float inner = stroke * 2;
        paint.setColor(power <= 20 ? Color.RED : 0xFF4CAF50);
        canvas.drawRect(inner, inner, inner + (bodyRight - inner * 2) * power / 100f, h - inner, paint);
    }
}
