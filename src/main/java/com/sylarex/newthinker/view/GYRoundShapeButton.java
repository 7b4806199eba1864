package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.gl.KeyType;

/**
 * A drawn remote key: a circle when round, else a rounded rectangle, darker while pressed. The
 * round direction pad (CTL_ROUND_BTN) is a ring with its OK circle in the middle.
 */
public class GYRoundShapeButton extends BaseView {
    private boolean round;
    private boolean directionPad;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    /**
     * keyType is the KeyType of a remote key or the FunctionKeyType of a function key.
     */
    public GYRoundShapeButton(Context context, boolean round, int textSize, Enum<?> keyType) {
        super(context);
        this.round = round;
        directionPad = keyType == KeyType.CTL_ROUND_BTN;
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getResources().getDisplayMetrics().density;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isPressed() ? 0xFFDDDDDD : 0xFFF7F7F7);
        drawShape(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFCCCCCC);
        drawShape(canvas);
        if (directionPad) {
            float radius = Math.min(rect.width(), rect.height()) / 6;
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        }
    }

    private void drawShape(Canvas canvas) {
        if (round || directionPad) {
            canvas.drawOval(rect, paint);
        } else {
            float corner = Math.min(rect.width(), rect.height()) / 4;
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
    }
}
