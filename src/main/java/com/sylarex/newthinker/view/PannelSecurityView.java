/*
 * Draws a sensor icon drawable with text labels, in one of two layouts chosen by the road byte.
 * With road 1 it draws the icon at half its intrinsic width with a red label to its right. Any
 * other value draws the full icon with two black labels on each side of its blank centre gap.
 * onDraw uses the viewWidth and viewHight that onMeasure stores, and both read the sizes derived
 * in the two-argument constructor, so measuring must happen before drawing.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.DensityUtil;

public class PannelSecurityView extends View {

    private Context context;
    private Paint textPaint;
    private int textMargin;
    private Drawable img;
    private int imgWidth;
    private int ctrWidth;
    private int lineWidth;
    private int viewWidth;
    private int viewHight;
    /**
     * Starts at 4, which selects the full-width measuring branch; only 1 switches drawing to the
     * compact layout.
     */
    private byte road = 4;

    public PannelSecurityView(Context context) {
        super(context);
    }

    /**
     * Returns the requested size unchanged and ignores the parent's measure spec, so the view
     * reports its own content size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        MeasureSpec.getMode(measureSpec);
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (road == 1) {
            textPaint.setColor(0xFFFF0000);

            String txt = context.getString(R.string.text_m_e_sensor);
            Rect bounds = new Rect();

            // The icon is drawn at half its intrinsic width, centred horizontally and stretched to
            // the full view height. The label starts 8 dp past the icon's right edge, and its
            // baseline is lowered by half the text height so the text sits vertically centred.
            double width = img.getMinimumWidth();
            img.setBounds(viewWidth / 2 - (int) (width * 0.5) / 2, 0,
                    viewWidth / 2 + (int) (width * 0.5) / 2, viewHight);
            img.draw(canvas);

            textPaint.getTextBounds(txt, 0, txt.length(), bounds);
            canvas.drawText(txt, viewWidth / 2 + (int) (width * 0.5) / 2 + DensityUtil.dip2px(context, 8),
                    viewHight / 2 + bounds.height() / 2, textPaint);
        } else {
            img.setBounds((viewWidth - imgWidth) / 2, 0, viewWidth / 2 + imgWidth / 2, viewHight);
            img.draw(canvas);

            textPaint.setColor(Color.BLACK);

            String txt0 = context.getString(R.string.text_plugh);
            Rect bounds0 = new Rect();
            textPaint.getTextBounds(txt0, 0, txt0.length(), bounds0);
            // The upper-left label is right-aligned to end textMargin short of the left side of
            // the blank centre gap, with its baseline textMargin above the middle.
            canvas.drawText(txt0, (viewWidth - ctrWidth) / 2 - textMargin - bounds0.width(), viewHight / 2 - textMargin, textPaint);

            String txt1 = context.getString(R.string.text_close);
            Rect bounds1 = new Rect();
            textPaint.getTextBounds(txt1, 0, txt1.length(), bounds1);
            // The right-hand labels start textMargin past the gap's right edge. That position is
            // measured from the view's left edge as the left line plus the gap plus two margins.
            canvas.drawText(txt1, lineWidth + ctrWidth + textMargin * 2, viewHight / 2 - textMargin, textPaint);

            String txt2 = context.getString(R.string.text_outsider);
            Rect bounds2 = new Rect();
            textPaint.getTextBounds(txt2, 0, txt2.length(), bounds2);
            int h2 = bounds2.height();
            // The lower labels mirror the upper ones, with their baseline pushed below the middle
            // by the margin plus their own text height.
            canvas.drawText(txt2, (viewWidth - ctrWidth) / 2 - textMargin - bounds2.width(),
                    viewHight / 2 + textMargin + h2, textPaint);

            String txt3 = context.getString(R.string.text_open);
            Rect bounds3 = new Rect();
            textPaint.getTextBounds(txt3, 0, txt3.length(), bounds3);
            int h3 = bounds3.height();
            canvas.drawText(txt3, lineWidth + ctrWidth + textMargin * 2, viewHight / 2 + textMargin + h3, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (road == 4) {
            String txt = context.getString(R.string.text_close);
            Rect bounds = new Rect();
            textPaint.getTextBounds(txt, 0, txt.length(), bounds);
            int w = imgWidth;
            // Widens the view by one margin on each side when the close label plus a margin does
            // not fit beside the gap. With imgWidth 200 px, lineWidth is 68 px, so a 60 px label
            // with a 10 px margin (70 >= 68) gives w = 220 px.
            if (bounds.width() + textMargin >= lineWidth) {
                w = this.imgWidth + textMargin * 2;
            }
            viewWidth = getDefaultSize(w, widthMeasureSpec);
            viewHight = getDefaultSize(img.getMinimumHeight(), heightMeasureSpec);
        } else {
            // Any road other than 4 sizes the view for the half-scale icon: half its intrinsic
            // width plus 80 dp for the label, and half its intrinsic height.
            double width = img.getMinimumWidth();
            double screenW = DensityUtil.dip2px(context, 80);
            viewWidth = getDefaultSize((int) ((width * 0.5) + screenW), widthMeasureSpec);
            double height = img.getMinimumHeight();
            viewHight = getDefaultSize((int) (height * 0.5), heightMeasureSpec);
        }
        setMeasuredDimension(viewWidth, viewHight);
    }

    /**
     * Only replaces the drawable and the road value. imgWidth and the widths derived from it keep
     * the values taken from the constructor's icon.
     */
    public void setImgAndRoad(byte road) {
        if (road == 1) {
            img = context.getResources().getDrawable(R.drawable.e_sensor_icon);
        } else {
            img = context.getResources().getDrawable(R.drawable.mc_sensor_icon);
        }
        this.road = road;
    }

    /**
     * This constructor sets up the context, paint, drawable and derived sizes that onMeasure and
     * onDraw read.
     */
    public PannelSecurityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14.0f));

        img = context.getResources().getDrawable(R.drawable.mc_sensor_icon);

        textMargin = DensityUtil.dip2px(context, 10);

        imgWidth = img.getMinimumWidth();
        // The blank middle of the icon is taken as 31.5 percent of its width, and each side line
        // as half of the remainder. A 200 px icon gives ctrWidth 63 px and lineWidth (200 - 63) /
        // 2 = 68 px.
        ctrWidth = (int) (imgWidth * 0.315);//中间空白位置
        lineWidth = (imgWidth - ctrWidth) / 2;


    }
}
