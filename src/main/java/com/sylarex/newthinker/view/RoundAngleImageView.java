/*
 * Clips the image drawing to a rounded rectangle covering the whole view. The corner radius is
 * read once from the layout attribute, or else defaults to 10 dp converted to pixels.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sylarex.newthinker.R;

/**
 * An image view with rounded corners, 10 dp unless the layout gives roundRadius.
 */
public class RoundAngleImageView extends AppCompatImageView {
    private float radius;
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        // The default is in pixels: at density 3 it is 30.
        radius = a.getDimension(R.styleable.RoundAngleImageView_roundRadius, 10 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows size changes.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to the image drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
