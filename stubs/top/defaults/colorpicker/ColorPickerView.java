// Stand-in for the colour picker library (top.defaults.colorpicker): a hue/saturation wheel; a touch picks the colour under the finger.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4f);
        selectorPaint.setColor(Color.DKGRAY);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        // This stub has no brightness or alpha slider, so every colour is shown and reported at
        // full brightness and full opacity; the library's ColorPickerView can show brightness and
        // alpha sliders, so there those parts of a colour can be kept or chosen.
        hsv[2] = 1f;
        setColor(color, false);
    }

    private void setColor(int newColor, boolean fromUser) {
        color = newColor;
        invalidate();
        for (ColorObserver o : observers) {
            o.onColor(color, fromUser);
        }
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - selectorPaint.getStrokeWidth() * 4;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f, cy = h / 2f;
        Shader hue = new SweepGradient(cx, cy, new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
                Color.GREEN, Color.YELLOW, Color.RED}, null);
        Shader saturation = new RadialGradient(cx, cy, Math.max(1f, radius()), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hue, saturation, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, wheelPaint);
        // Hue runs counter-clockwise from red at the right, as on the wheel's gradient.
        double angle = Math.toRadians(-hsv[0]);
        float x = cx + (float) (Math.cos(angle) * hsv[1] * r);
        float y = cy + (float) (Math.sin(angle) * hsv[1] * r);
        canvas.drawCircle(x, y, selectorPaint.getStrokeWidth() * 3, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
                float r = radius();
                if (r <= 0) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
                hsv[0] = hue < 0 ? hue + 360f : hue;
                hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
                hsv[2] = 1f;
                setColor(Color.HSVToColor(hsv), true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
