/*
 * Is configured only through Builder, whose create adds the hint and confirm children; the caller
 * then calls the inherited show() to put it on the window's decor view. onLayout first computes
 * the hole from the target's window position relative to this view's own, then places the hint and
 * confirm children by hand, using sizes FrameLayout measured. onDraw dims the whole view in an
 * offscreen layer, clears the hole shape from that layer, and then draws the frame drawable on
 * top. The hole is recomputed on every layout pass from the target's current position and size.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A first-use guide: dims the window except a hole over the target view, frames the hole with the
 * oval drawable, and places a hint and a confirm button beside it.
 * <p>
 * Hint direction: tens digit 1 puts the hint's right edge at the hole's right edge, 2 its left
 * edge at the hole's left edge, 4 centres it across the window; units digit 1 puts it above the
 * hole, 2 below it, 0 at the top of the window. Hint margins then move it (left and top move it
 * right and down, right and bottom move it left and up). Type is the hole shape: 0 rectangle,
 * 1 circle, 2 rounded rectangle, 3 oval.
 */
public class GuideView extends BaseGuigeView {
    /**
     * This must be set before the guide is laid out, because locateHole reads it without a null
     * check.
     */
    private View targetView;
    private Drawable ovalDrawable;
    /**
     * Grows only the frame drawable's bounds around the hole; the cleared area stays the same.
     */
    private Rect ovalPadding = new Rect();
    /**
     * Pixels added around the target to enlarge the cleared hole.
     */
    private Rect transparentMargin = new Rect();
    private View hintView;
    private int hintDirection;
    private Rect hintMargin = new Rect();
    private View confirmView;
    private int type;

    private RectF hole = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A buffer reused by both getLocationInWindow calls.
     */
    private int[] location = new int[2];

    private GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns it on so the dim layer gets drawn.
        setWillNotDraw(false);
        // Swallows touches so the screen below cannot be used while the guide is up.
        setClickable(true);
    }

    private void locateHole() {
        getLocationInWindow(location);
        int ownX = location[0];
        int ownY = location[1];
        targetView.getLocationInWindow(location);
        // Both positions are window coordinates, so subtracting this view's own gives the hole in
        // local coordinates. Take a target at (100, 300), size 80x40, this view at (0, 50) and
        // margins of 10: the hole is (90, 240, 190, 300).
        hole.set(location[0] - ownX - transparentMargin.left, location[1] - ownY - transparentMargin.top,
                location[0] - ownX + targetView.getWidth() + transparentMargin.right,
                location[1] - ownY + targetView.getHeight() + transparentMargin.bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called, so the two children are placed only by the code below.
        locateHole();
        int hintLeft = 0;
        int hintTop = 0;
        if (hintView != null) {
            int w = hintView.getMeasuredWidth();
            int h = hintView.getMeasuredHeight();
            // Direction 21, for example, aligns the hint's left edge with the hole and puts it
            // above. Any tens digit other than 1 or 2 centres the hint, and any units digit other
            // than 1 or 2 keeps its top at 0.
            switch (hintDirection / 10) {
                case 1:
                    hintLeft = (int) hole.right - w;
                    break;
                case 2:
                    hintLeft = (int) hole.left;
                    break;
                default:
                    hintLeft = (getWidth() - w) / 2;
                    break;
            }
            switch (hintDirection % 10) {
                case 1:
                    hintTop = (int) hole.top - h;
                    break;
                case 2:
                    hintTop = (int) hole.bottom;
                    break;
                default:
                    break;
            }
            // Left 20 with right 0 moves the hint 20 px to the right.
            hintLeft += hintMargin.left - hintMargin.right;
            hintTop += hintMargin.top - hintMargin.bottom;
            hintView.layout(hintLeft, hintTop, hintLeft + w, hintTop + h);
        }
        if (confirmView != null) {
            int w = confirmView.getMeasuredWidth();
            int h = confirmView.getMeasuredHeight();
            // Confirm is centred horizontally under the hint, or in the view when there is no
            // hint.
            int centerX = hintView != null ? hintView.getLeft() + hintView.getWidth() / 2 : getWidth() / 2;
            // Confirm is placed half its own height below the hint's bottom: a bottom of 500 and a
            // height of 60 give a top of 530. Without a hint, it is measured from the view's
            // vertical centre.
            int confirmTop = (hintView != null ? hintView.getBottom() : getHeight() / 2) + h / 2;
            confirmView.layout(centerX - w / 2, confirmTop, centerX + w / 2, confirmTop + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing in a layer means CLEAR erases only this layer's dim colour, so the hole shows
        // whatever lies below once the layer is composited.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xB3000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        switch (type) {
            case 1:
                // The radius is half the larger side, so a 100x40 hole becomes a circle of radius
                // 50 reaching beyond the hole vertically.
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, paint);
                break;
            case 2:
                float corner = Math.min(hole.width(), hole.height()) / 4;
                canvas.drawRoundRect(hole, corner, corner, paint);
                break;
            case 3:
                canvas.drawOval(hole, paint);
                break;
            default:
                canvas.drawRect(hole, paint);
                break;
        }
        // Resets the shared paint so it no longer carries the CLEAR mode.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        // The frame is drawn after the layer is restored, so it lands on top and is not erased.
        // Its bounds are the hole grown by ovalPadding.
        if (ovalDrawable != null) {
            ovalDrawable.setBounds((int) hole.left - ovalPadding.left, (int) hole.top - ovalPadding.top,
                    (int) hole.right + ovalPadding.right, (int) hole.bottom + ovalPadding.bottom);
            ovalDrawable.draw(canvas);
        }
    }

    /**
     * Every setter writes straight into the single GuideView made in the constructor, so all
     * create calls return that same instance.
     */
    public static class Builder {
        private GuideView guideView;
        private View.OnClickListener confirmListener;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public Builder setTargetView(View targetView) {
            guideView.targetView = targetView;
            return this;
        }

        /**
         * 0 draws no frame.
         */
        public Builder setOvalView(int drawableRes) {
            // Resource id 0 is never valid, so it serves as "no frame".
            guideView.ovalDrawable = drawableRes == 0 ? null : ContextCompat.getDrawable(guideView.getContext(), drawableRes);
            return this;
        }

        public Builder setTransparentOvalPaddingLeft(int padding) {
            guideView.ovalPadding.left = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingTop(int padding) {
            guideView.ovalPadding.top = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingRight(int padding) {
            guideView.ovalPadding.right = padding;
            return this;
        }

        public Builder setTransparentOvalPaddingBottom(int padding) {
            guideView.ovalPadding.bottom = padding;
            return this;
        }

        public Builder setTransparentMarginLeft(int margin) {
            guideView.transparentMargin.left = margin;
            return this;
        }

        public Builder setTransparentMarginTop(int margin) {
            guideView.transparentMargin.top = margin;
            return this;
        }

        public Builder setTransparentMarginRight(int margin) {
            guideView.transparentMargin.right = margin;
            return this;
        }

        public Builder setTransparentMarginBottom(int margin) {
            guideView.transparentMargin.bottom = margin;
            return this;
        }

        public Builder setHintView(View hintView) {
            guideView.hintView = hintView;
            return this;
        }

        /**
         * See the class comment; 12, for example, right-aligns the hint and puts it below the
         * hole.
         */
        public Builder setHintViewDirection(int direction) {
            guideView.hintDirection = direction;
            return this;
        }

        public Builder setHintViewMarginLeft(int margin) {
            guideView.hintMargin.left = margin;
            return this;
        }

        public Builder setHintViewMarginTop(int margin) {
            guideView.hintMargin.top = margin;
            return this;
        }

        public Builder setHintViewMarginRight(int margin) {
            guideView.hintMargin.right = margin;
            return this;
        }

        public Builder setHintViewMarginBottom(int margin) {
            guideView.hintMargin.bottom = margin;
            return this;
        }

        public Builder setConfirmView(View confirmView) {
            guideView.confirmView = confirmView;
            return this;
        }

        public Builder setType(int type) {
            guideView.type = type;
            return this;
        }

        /**
         * Called when the confirm view is tapped.
         */
        public Builder setOnClickListener(View.OnClickListener listener) {
            // The listener is held until create attaches it to the confirm view, so setting it
            // after create has no effect. Tapping confirm only runs the listener; hiding the guide
            // is left to that listener.
            confirmListener = listener;
            return this;
        }

        public GuideView create() {
            // The children are added only here, after all setters, so a hint or confirm view set
            // after create is never added.
            if (guideView.hintView != null) {
                guideView.addView(guideView.hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            if (guideView.confirmView != null) {
                guideView.confirmView.setOnClickListener(confirmListener);
                guideView.addView(guideView.confirmView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            return guideView;
        }
    }
}
