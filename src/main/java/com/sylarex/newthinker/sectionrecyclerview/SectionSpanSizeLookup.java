package com.sylarex.newthinker.sectionrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives section headers the full width of the grid and items one cell.
 */
public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private SimpleSectionedAdapter<?> adapter;
    private GridLayoutManager layoutManager;

    public SectionSpanSizeLookup(SimpleSectionedAdapter<?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
