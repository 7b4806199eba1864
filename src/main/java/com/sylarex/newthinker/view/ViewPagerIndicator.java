/*
 * Keeps a row of tab TextViews in step with a ViewPager. It registers itself as the pager's
 * page-change listener, recolours the tabs when a page is selected, stores the scroll position on
 * each scroll, and draws an underline from it in dispatchDraw. Every pager callback is forwarded
 * to the optional PageChangeListener. The line width is the view width divided by the tab count,
 * so the tabs are taken to be equally wide.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;

import java.util.List;

/**
 * A row of equally wide tabs over a ViewPager: the tab of the current page is highlighted and
 * underlined, the line follows the swipe, and a tap on a tab opens its page.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Tab i stands for page i, so the list order must match the pages.
     */
    private List<TextView> textviews;
    private ViewPager viewPager;
    private PageChangeListener pageChangeListener;
    private int selectedColor;
    private int normalColor;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    /**
     * The first visible page index and its scroll fraction from onPageScrolled, from which the
     * underline is placed.
     */
    private int position;
    private float positionOffset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        selectedColor = a.getColor(R.styleable.ViewPagerIndicator_tabSelectedColor, 0xFF2196F3);
        normalColor = a.getColor(R.styleable.ViewPagerIndicator_tabNormalColor, 0xFF666666);
        a.recycle();
        linePaint.setColor(selectedColor);
        lineHeight = 2 * getResources().getDisplayMetrics().density;
        // Clears the no-draw flag that a LinearLayout sets by default.
        setWillNotDraw(false);
    }

    public void setTextviews(List<TextView> textviews) {
        this.textviews = textviews;
        for (int i = 0; i < textviews.size(); i++) {
            final int index = i;
            // Each listener captures its own index. A tap before a pager is set does nothing.
            textviews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        // Calling onPageSelected directly colours the tabs and informs the listener even when the
        // pager reports no change, as when the position is already current.
        onPageSelected(position);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        if (textviews != null) {
            for (int i = 0; i < textviews.size(); i++) {
                // Only text colours change here; the underline moves with onPageScrolled.
                textviews.get(i).setTextColor(i == position ? selectedColor : normalColor);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (textviews == null || textviews.isEmpty()) {
            return;
        }
        float tabWidth = getWidth() / (float) textviews.size();
        // With 3 tabs over 300 px, each tab is 100 wide. Position 1 with offset 0.4 puts the line
        // from 140 to 240.
        float left = tabWidth * (position + positionOffset);
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
