// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout): pull down at the top to refresh, pull up at the end to load more.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    private boolean loading;
    private final Runnable endLoading = new Runnable() {
        @Override
        public void run() {
            loading = false;
            moveContent(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Puts the content straight back with no animation, unlike the library, which animates its
     * header closed.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(endLoading);
        postDelayed(endLoading, delayed);
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContent(float dy) {
        View v = content();
        if (v != null) {
            v.setTranslationY(dy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View v = content();
        if (v == null || refreshing || loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && refreshListener != null && !v.canScrollVertically(-1))
                    || (dy < -touchSlop && loadMoreListener != null && !v.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // A pull counts once the finger moved more than a quarter of the layout's height.
                float threshold = getHeight() / 4f;
                // The library judges a pull against its header's height instead, and shows that
                // header while refreshing; this stub draws no header or footer and only shifts the
                // first child.
                if (dy > threshold && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (-dy > threshold && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                } else {
                    moveContent(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                moveContent(0);
                break;
        }
        return true;
    }
}
