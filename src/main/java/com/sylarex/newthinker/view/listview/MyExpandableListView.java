/*
 * Adds a drag-to-open header and a spinner footer around an ExpandableListView. onTouchEvent grows
 * the header with the finger while the list sits at its top. On release it either collapses the
 * header or pins it at refreshHeight and calls onRefresh. onScrollStateChanged calls onLoadMore
 * once the footer is in view. The refreshing and loadingMore flags block repeat requests until the
 * owner calls stopRefresh or stopLoadMore, and a load-more never starts during a refresh.
 */
package com.sylarex.newthinker.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An ExpandableListView with pull-to-refresh: dragging down from the top opens a header (with the
 * last refresh time), and releasing it far enough asks the listener to refresh; reaching the end
 * of the list asks it to load more. stopRefresh / stopLoadMore end either.
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    // The header opens at a third of the finger's travel.
    private static final float DRAG_RATE = 3f;
    private IXExpandableListViewListener listener;
    private LinearLayout headerView;
    private TextView timeText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * Header height in pixels that a release must reach to start a refresh; it is also the height
     * the header is held at while refreshing.
     */
    private int refreshHeight;
    /**
     * Raw Y of the finger at the start of the gesture, or -1 between gestures; it is not moved
     * during a drag, so each move measures the whole travel since the touch.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;

    public interface IXExpandableListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = dp(60);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerView.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        headerView.addView(timeText);
        // A zero height keeps the header hidden until the user pulls.
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);
        LinearLayout footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        addFooterView(footerView, null, false);
        // The view listens to its own scrolling, so a caller's setOnScrollListener would replace
        // this listener and stop load-more.
        setOnScrollListener(this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, and the header-or-footer view type matches how the list
        // holds header views.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(height, 0), ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
    }

    public void setXListViewListener(IXExpandableListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        timeText.setText(time);
    }

    public void stopRefresh() {
        // Clearing the flag and collapsing the header let the next pull start a refresh again.
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // Until this is called, no further onLoadMore is sent.
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Example: with DRAG_RATE 3 and refreshHeight 120 px (60 dp at density 2), the finger must
     * travel 360 px down from the touch point before a release starts a refresh. A move that feeds
     * the pull returns true without calling super, so the list does not scroll under the growing
     * header.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives with no down seen here starts measuring from itself.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && deltaY > 0) {
                    setHeaderHeight((int) (deltaY / DRAG_RATE));
                    return true;
                }
                break;
            // Up, cancel and any other action end the pull; getHeight is the height from the last
            // layout pass, so it can trail the params set by the latest move.
            default:
                if (pullRefreshEnable && !refreshing && headerView.getHeight() > 0) {
                    if (headerView.getHeight() >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerProgress.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                lastY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll asks for more: a layout with the footer in sight (a page shorter than
        // the screen) would otherwise ask again after every page. Header and footer count as
        // items, so the end is reached when the footer shows.
        if (pullLoadEnable && !loadingMore && !refreshing && getCount() > 2
                && getLastVisiblePosition() >= getCount() - 1) {
            // The flag is set before the listener is called, so scroll-state changes during the
            // load are ignored.
            loadingMore = true;
            footerProgress.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    /**
     * Only scroll-state changes are used; position updates are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
