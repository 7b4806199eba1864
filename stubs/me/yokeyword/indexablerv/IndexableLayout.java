// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv): a list of entries grouped under the initials of their pinyin, with an index bar at the side that jumps to a group.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static Transliterator toLatin;
    private final RecyclerView recycler;
    private final IndexBar bar;
    private final RowsAdapter rowsAdapter = new RowsAdapter();
    private final List<Row> rows = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> letterRows = new ArrayList<>();
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private TextView overlay;
    private int compareMode;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new IndexBar(context);
        addView(bar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    /** 0 sorts by initial only and keeps the given order inside a group; any other mode sorts by the whole pinyin. */
    public void setCompareMode(int mode) {
        compareMode = mode;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        recycler.setAdapter(rowsAdapter);
        rebuild();
    }

    public void addHeaderAdapter(SimpleHeaderAdapter<?> header) {
        headers.add(header);
        rebuild();
    }

    public void removeHeaderAdapter(SimpleHeaderAdapter<?> header) {
        headers.remove(header);
        rebuild();
    }

    /** While the index bar is touched, its letter is shown large in the middle. */
    public void setOverlayStyle_Center() {
        if (overlay != null) {
            return;
        }
        overlay = new TextView(getContext());
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setTextColor(Color.WHITE);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    static String pinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text;
        // Below API 29 this stub leaves the text as it is, so Chinese text falls under the "#"
        // group; the library converts Han characters to pinyin on every API level.
        if (Build.VERSION.SDK_INT >= 29) {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = toLatin.transliterate(text);
        }
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    static String initial(String pinyin) {
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** Gives each entry its pinyin (also put in pinyins) and returns the entries in index order, "#" last. */
    static <T extends IndexableEntity> List<T> index(List<T> datas, final int mode, final Map<IndexableEntity, String> pinyins) {
        for (T e : datas) {
            String p = pinyin(e.getFieldIndexBy());
            e.setFieldPinyinIndexBy(p);
            pinyins.put(e, p);
        }
        List<T> sorted = new ArrayList<>(datas);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String pa = pinyins.get(a), pb = pinyins.get(b);
                String ia = initial(pa), ib = initial(pb);
                if (!ia.equals(ib)) {
                    return ia.equals("#") ? 1 : ib.equals("#") ? -1 : ia.compareTo(ib);
                }
                return mode == 0 ? 0 : pa.compareTo(pb);
            }
        });
        return sorted;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List rebuild() {
        rows.clear();
        letters.clear();
        letterRows.clear();
        if (adapter == null) {
            return new ArrayList();
        }
        for (SimpleHeaderAdapter<?> h : headers) {
            letters.add(h.index);
            letterRows.add(rows.size());
            rows.add(new Row(TYPE_TITLE, h.indexTitle, null, -1));
            for (IndexableEntity e : h.datas) {
                rows.add(new Row(TYPE_CONTENT, null, e, -1));
            }
        }
        Map<IndexableEntity, Integer> original = new IdentityHashMap<>();
        for (int i = 0; i < adapter.datas.size(); i++) {
            original.put(adapter.datas.get(i), i);
        }
        Map<IndexableEntity, String> pinyins = new IdentityHashMap<>();
        List sorted = index((List) adapter.datas, compareMode, pinyins);
        String last = null;
        for (Object o : sorted) {
            IndexableEntity e = (IndexableEntity) o;
            String letter = initial(pinyins.get(e));
            if (!letter.equals(last)) {
                letters.add(letter);
                letterRows.add(rows.size());
                rows.add(new Row(TYPE_TITLE, letter, null, -1));
                last = letter;
            }
            rows.add(new Row(TYPE_CONTENT, null, e, original.get(e)));
        }
        rowsAdapter.notifyDataSetChanged();
        bar.invalidate();
        return sorted;
    }

    private static class Row {
        final int type;
        final String title;
        final IndexableEntity entity;
        final int originalPosition;

        Row(int type, String title, IndexableEntity entity, int originalPosition) {
            this.type = type;
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            final IndexableAdapter a = adapter;
            if (row.type == TYPE_TITLE) {
                a.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            a.onBindContentViewHolder(holder, row.entity);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (a.itemContentClickListener != null && current != RecyclerView.NO_POSITION) {
                        a.itemContentClickListener.onItemClick(v, row.originalPosition, current, row.entity);
                    }
                }
            });
        }
    }

    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        }

        private float rowHeight() {
            return Math.min(getHeight() / (float) Math.max(1, letters.size()), paint.getTextSize() * 1.6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = rowHeight();
            float top = (getHeight() - h * letters.size()) / 2;
            for (int i = 0; i < letters.size(); i++) {
                canvas.drawText(letters.get(i), getWidth() / 2f, top + h * i + (h + paint.getTextSize()) / 2 - paint.descent(), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                return true;
            }
            float h = rowHeight();
            float top = (getHeight() - h * letters.size()) / 2;
            int i = Math.max(0, Math.min(letters.size() - 1, (int) ((event.getY() - top) / h)));
            int position = letterRows.get(i);
            if (recycler.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                recycler.scrollToPosition(position);
            }
            if (overlay != null) {
                overlay.setText(letters.get(i));
                overlay.setVisibility(VISIBLE);
            }
            return true;
        }
    }
}
