package com.sylarex.newthinker.listener;

import android.view.View;

/**
 * Item clicks of the list dialogs and RecyclerViews; onOutSideClick is a tap beside every item.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    void onOutSideClick();
}
