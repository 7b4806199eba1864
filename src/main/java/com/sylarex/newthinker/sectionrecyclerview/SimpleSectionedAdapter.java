/*
 * Maps a flat list of headers and items onto sections that subclasses supply. getSectionAndIndex
 * turns each flat position into a section and an index, and isSectionHeaderPosition,
 * getItemViewType and onBindViewHolder all go through it. Headers are built here as plain
 * TextViews. Item rows are created and bound by the subclass, which only ever sees
 * section-relative indexes.
 */
package com.sylarex.newthinker.sectionrecyclerview;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter for items in sections, each section led by a header row with its title.
 * Flat positions count the headers: with sections of 2 and 3 items, 0 is header 0, 1-2 are its
 * items, 3 is header 1 and 4-6 its items.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item rows always report view type 0, so this negative value cannot collide with them and
     * onCreateItemViewHolder is only reached with 0.
     */
    private static final int TYPE_HEADER = -1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract String getSectionHeaderTitle(int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    public boolean isSectionHeaderPosition(int position) {
        return getSectionAndIndex(position)[1] == -1;
    }

    /**
     * {section, index in the section}; the index is -1 for the section's header.
     */
    public int[] getSectionAndIndex(int position) {
        // start skips each section's header plus its items. With sections of 2 and 3 items,
        // position 4 fails section 0 (4 > 0 + 2), start becomes 3, then 4 <= 6 gives {1, 0}. A
        // position past the last item gives {-1, -1}, which isSectionHeaderPosition counts as a
        // header.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCountForSection(section);
            if (position <= start + count) {
                return new int[]{section, position - start - 1};
            }
            start += count + 1;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The + 1 is the header row, which is counted even for a section with no items, so an
            // empty section still shows its title.
            count += getItemCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView titleView = new TextView(parent.getContext());
            titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
            // Bottom padding is half of the others; at a density of 2 that is 24 px on three sides
            // and 12 px below.
            titleView.setPadding(padding, padding, padding, padding / 2);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return new HeaderViewHolder(titleView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sectionAndIndex = getSectionAndIndex(position);
        if (sectionAndIndex[1] == -1) {
            ((TextView) holder.itemView).setText(getSectionHeaderTitle(sectionAndIndex[0]));
        } else {
            // The unchecked cast holds because every non-header view type comes from
            // onCreateItemViewHolder.
            onBindItemViewHolder((VH) holder, sectionAndIndex[0], sectionAndIndex[1]);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
