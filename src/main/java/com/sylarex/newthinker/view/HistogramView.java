package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A bar chart of power use: one bar per value, scaled to the largest, its label under it and its
 * value (hundredths of a kWh, shown in kWh) over it.
 */
public class HistogramView extends View {
    private int[] data = new int[0];
    private String[] labels = new String[0];
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * viewMode is the period the bars cover (1 year, 2 month, 3 week); each bar is one month
     * or day of it, as the labels say.
     */
    public void setData(int[] data, String[] labels, int viewMode) {
        this.data = data;
        this.labels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = data.length;
        if (count == 0) {
            return;
        }
        float textHeight = paint.getTextSize() * 1.5f;
        float left = getPaddingLeft();
        float chartTop = getPaddingTop() + textHeight;
        float chartBottom = getHeight() - getPaddingBottom() - textHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        int max = 1;
        for (int value : data) {
            max = Math.max(max, value);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, chartBottom, getWidth() - getPaddingRight(), chartBottom, paint);
        for (int i = 0; i < count; i++) {
            float cx = left + slot * (i + 0.5f);
            float top = chartBottom - (chartBottom - chartTop) * data[i] / max;
            paint.setColor(0xFF2196F3);
            canvas.drawRect(cx - slot / 4, top, cx + slot / 4, chartBottom, paint);
            paint.setColor(Color.GRAY);
            if (i < labels.length && labels[i] != null) {
                canvas.drawText(labels[i], cx, chartBottom + textHeight * 0.8f, paint);
            }
            if (data[i] > 0) {
                canvas.drawText(String.format(Locale.ENGLISH, "%.2f", data[i] / 100f), cx, top - textHeight * 0.25f, paint);
            }
        }
    }
}
