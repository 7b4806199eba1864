// Stand-in for WheelView (com.wx.wheelview): a vertical wheel of wheelSize rows whose middle row is the selection; it snaps to a row after scrolling and reports the row taken.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    /** In loop mode the rows repeat this many times, and the wheel starts in the middle. */
    private static final int LOOPS = 1000;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RowsAdapter rows = new RowsAdapter();
    private BaseWheelAdapter<T> wheelAdapter;
    private List<T> data = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private OnWheelItemSelectedListener<T> listener;
    private int wheelSize = 3;
    private boolean loop;
    private int selection;
    private int itemHeight;
    private String extraText;
    private int extraMargin;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setSelector(android.R.color.transparent);
        setOverScrollMode(OVER_SCROLL_NEVER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(dp(1));
        extraPaint.setTextAlign(Paint.Align.LEFT);
        super.setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                restyle();
            }
        });
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.setData(data);
        refresh();
    }

    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        if (wheelAdapter != null) {
            wheelAdapter.setData(data);
        }
        selection = Math.max(0, Math.min(selection, data.size() - 1));
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        restyle();
    }

    /** An odd number of rows; the middle one holds the selection. */
    public void setWheelSize(int size) {
        // An even size is raised to the next odd number in this stub, whereas the library's wheel
        // rejects an even wheel size with an exception.
        wheelSize = size % 2 == 0 ? size + 1 : size;
        refresh();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        refresh();
    }

    /** Text drawn to the right of the middle row, margin pixels from the centre. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Turns the wheel to the item at index and reports it. */
    @Override
    public void setSelection(int index) {
        if (data.isEmpty()) {
            return;
        }
        selection = Math.max(0, Math.min(index, data.size() - 1));
        setSelectionFromTop(firstRowFor(selection), 0);
        restyle();
        if (listener != null) {
            listener.onItemSelected(selection, data.get(selection));
        }
    }

    public int getCurrentPosition() {
        return selection;
    }

    public T getSelectionItem() {
        return data.isEmpty() ? null : data.get(selection);
    }

    private int half() {
        return wheelSize / 2;
    }

    /** The list row that must be first on screen for index to sit in the middle. */
    private int firstRowFor(int index) {
        return loop ? LOOPS / 2 * data.size() + index - half() : index;
    }

    /** Item index of a list row, or -1 for the blank rows before and after the items. */
    private int indexOf(int row) {
        if (data.isEmpty()) {
            return -1;
        }
        if (loop) {
            return row % data.size();
        }
        int i = row - half();
        return i >= 0 && i < data.size() ? i : -1;
    }

    private void refresh() {
        rows.notifyDataSetChanged();
        requestLayout();
        if (!data.isEmpty()) {
            setSelectionFromTop(firstRowFor(selection), 0);
        }
    }

    /** After scrolling: snap the nearest row into the middle, then take it. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || itemHeight == 0) {
            return;
        }
        int top = first.getTop();
        if (top != 0) {
            int row = getFirstVisiblePosition() + (-top > itemHeight / 2 ? 1 : 0);
            smoothScrollToPositionFromTop(row, 0, 100);
            return;
        }
        int index = indexOf(getFirstVisiblePosition() + half());
        if (index >= 0 && index != selection) {
            selection = index;
            restyle();
            if (listener != null) {
                listener.onItemSelected(selection, data.get(selection));
            }
        }
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row nearest the middle gets the selected colours and size, the others the plain ones. */
    private void restyle() {
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView t = firstText(child);
            if (t == null) {
                continue;
            }
            boolean centred = child.getTop() <= middle && child.getBottom() > middle;
            int color = centred ? style.selectedTextColor : style.textColor;
            int size = centred ? style.selectedTextSize : style.textSize;
            if (color != 0) {
                t.setTextColor(color);
            }
            if (size != 0) {
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight == 0 && wheelAdapter != null && !data.isEmpty()) {
            View v = wheelAdapter.getView(0, null, this);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : dp(40);
        }
        int h = itemHeight > 0 ? itemHeight * wheelSize : MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        restyle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        float top = half() * itemHeight, bottom = top + itemHeight;
        if (skin == Skin.Holo) {
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
        if (extraText != null) {
            Paint.FontMetrics fm = extraPaint.getFontMetrics();
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, (top + bottom) / 2 - (fm.ascent + fm.descent) / 2, extraPaint);
        }
    }

    private class RowsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (data.isEmpty() || wheelAdapter == null) {
                return 0;
            }
            return loop ? data.size() * LOOPS : data.size() + 2 * half();
        }

        @Override
        public Object getItem(int row) {
            int i = indexOf(row);
            return i < 0 ? null : data.get(i);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return indexOf(row) < 0 ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int i = indexOf(row);
            if (i < 0) {
                View blank = convertView != null ? convertView : new View(parent.getContext());
                blank.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, itemHeight)));
                return blank;
            }
            return wheelAdapter.getView(i, convertView, parent);
        }
    }

    public enum Skin {
        None, Holo
    }

    public static class WheelViewStyle {
        /** 0 keeps the row view's own value. Sizes are in sp. */
        public int textColor;
        public int textSize;
        public int selectedTextColor;
        public int selectedTextSize;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }
}
