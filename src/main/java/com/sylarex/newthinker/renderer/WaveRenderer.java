package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The ripple as a wavy ring: a translucent background circle, the ring whose radius follows the
 * loudness with density waves running round it once per period (ms), and the white button on top.
 */
public class WaveRenderer implements Renderer {
    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint buttonPaint;
    private Paint strokePaint;
    private double period;
    private double phase;
    private int density = 6;
    private Path path = new Path();

    public WaveRenderer(Paint fillPaint, Paint backgroundPaint, Paint buttonPaint, Paint strokePaint, double period, double phase) {
        this.fillPaint = fillPaint;
        this.backgroundPaint = backgroundPaint;
        this.buttonPaint = buttonPaint;
        this.strokePaint = strokePaint;
        this.period = period;
        this.phase = phase;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    @Override
    public void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius, int backgroundRadius) {
        canvas.drawCircle(x, y, backgroundRadius, backgroundPaint);
        if (rippleRadius > buttonRadius) {
            // The waves are a tenth of the ring's width high.
            double amplitude = (rippleRadius - buttonRadius) / 10.0;
            double shift = phase + 2 * Math.PI * (System.currentTimeMillis() % (long) period) / period;
            path.reset();
            for (int degree = 0; degree <= 360; degree++) {
                double angle = Math.toRadians(degree);
                double radius = rippleRadius - amplitude + amplitude * Math.sin(density * angle + shift);
                float px = (float) (x + radius * Math.cos(angle));
                float py = (float) (y + radius * Math.sin(angle));
                if (degree == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            path.close();
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        canvas.drawCircle(x, y, buttonRadius, buttonPaint);
    }
}
