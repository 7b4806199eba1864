/*
 * Maps a temperature linearly onto an angle, then draws the scale ticks with their labels, the
 * needle and its hub, and the value as text. angleOf clamps to MIN..MAX, so an out-of-range value
 * pins the needle at an end. The text still shows the raw value.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thermometer dial from -20 to 60 degrees over 270 degrees of arc, with a tick every 10
 * degrees, a needle at the value and the value written in the middle.
 */
public class ClockView extends View {
    private static final float MIN = -20;
    private static final float MAX = 60;
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;
    private float value;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    private float angleOf(float v) {
        float clamped = Math.max(MIN, Math.min(MAX, v));
        // For v = 20, (20 + 20) / 80 = 0.5 gives 135 + 135 = 270 degrees, straight up because the
        // y axis points down. -20 gives 135 (lower left) and 60 gives 405 (lower right).
        return (float) Math.toRadians(START_ANGLE + SWEEP * (clamped - MIN) / (MAX - MIN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 40);
        paint.setTextSize(radius / 7);
        // This draws nine ticks: -20, -10, up to 60.
        for (float v = MIN; v <= MAX; v += 10) {
            double a = angleOf(v);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            // Each tick runs from 85% of the radius out to the rim.
            canvas.drawLine(cx + cos * radius * 0.85f, cy + sin * radius * 0.85f, cx + cos * radius, cy + sin * radius, paint);
            // Labels sit at 68% of the radius. Lowering the baseline by a third of the text size
            // roughly centres each label vertically on that point.
            canvas.drawText(String.valueOf((int) v), cx + cos * radius * 0.68f, cy + sin * radius * 0.68f + paint.getTextSize() / 3, paint);
        }
        double a = angleOf(value);
        paint.setColor(0xFFFF9800);
        paint.setStrokeWidth(radius / 25);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius * 0.8f, cy + (float) Math.sin(a) * radius * 0.8f, paint);
        canvas.drawCircle(cx, cy, radius / 15, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius / 4);
        // This is the unclamped float, so it reads for example "72.5℃" even while the needle stops
        // at 60.
        canvas.drawText(value + "℃", cx, cy + radius * 0.55f, paint);
    }
}
