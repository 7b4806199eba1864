/*
 * Redraws itself every 30 ms inside the framing square. Each pass dims everything outside the
 * square, draws eight green bars as corner marks, moves a scan line down the square and draws the
 * pending result points before clearing them. Points arrive through addPossibleResultPoint from
 * another thread, so both sides lock on the view.
 */
package com.sylarex.newthinker.mt.scan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame over the camera preview the QR code is aimed into: the outside is dimmed, the frame
 * has corner marks and a moving line, and the points the decoder found light up briefly.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 30L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private int scanLineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The square the preview frames are decoded from: 3/5 of the width, centred.
     */
    private Rect getFramingRect() {
        // For a 1000 × 1600 view, size is 600, left is 200 and top is 500, giving the square (200,
        // 500, 800, 1100).
        int size = getWidth() * 3 / 5;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // Black at alpha 0x60 fills four bands: above, left of, right of and below the square.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(Color.GREEN);
        // Each corner is two bars a tenth of the frame long and 6 px thick; a 600 px frame gives
        // 60 × 6 bars.
        int corner = frame.width() / 10;
        int line = 6;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + line, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + line, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + line, paint);
        canvas.drawRect(frame.right - line, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - line, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + line, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - line, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - line, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line moves 5 px per redraw and jumps back to the top once it reaches bottom - 6. It
        // also jumps back when the view has been resized and the square has moved below it.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - line) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += 5;
        }
        canvas.drawRect(frame.left + line, scanLineTop, frame.right - line, scanLineTop + 3, paint);

        paint.setColor(Color.YELLOW);
        // Points are cleared after being drawn, so each shows for one redraw. The lock stops a
        // point from being added while the list is iterated.
        synchronized (this) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
            }
            possibleResultPoints.clear();
        }
        // Only the square is invalidated for the animation; the dimmed bands stay unchanged
        // between passes.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
        }
    }
}
