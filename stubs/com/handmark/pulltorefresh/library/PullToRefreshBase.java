// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): wraps a scrolling view; pulling past its start or end asks the listener to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout, where the library's class is a LinearLayout, and shows no header or footer:
 * a pull only shifts the wrapped view.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only OnRefreshListener2 is taken here; the library also has an overload for the
     * single-callback OnRefreshListener.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        refreshableView.setTranslationY(0);
    }

    private boolean canPullDown() {
        return mode == Mode.PULL_FROM_START && !refreshableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mode == Mode.PULL_FROM_END && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        }
        return dragging;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // A pull counts once the finger moved more than a quarter of the view's height.
                if (Math.abs(dy) > getHeight() / 4f) {
                    refreshing = true;
                    if (dy > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                } else {
                    refreshableView.setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                refreshableView.setTranslationY(0);
                break;
        }
        return true;
    }

    /**
     * Lacks the library's BOTH and MANUAL_REFRESH_ONLY modes.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
