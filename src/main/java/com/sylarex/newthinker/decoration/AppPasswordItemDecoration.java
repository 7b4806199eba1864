/*
 * Gives SectionDecoration a title only at a row whose has-password state differs from the row
 * before it. With the set passwords first, the list shows two strips; if set and unset rows
 * alternate, every change starts a new strip.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.gl.DoorLockAppPassword;

import java.util.List;

/**
 * Titles the two groups of the app password list: members with a password, then members still
 * without one.
 */
public class AppPasswordItemDecoration extends SectionDecoration<DoorLockAppPassword> {
    private String setTitle;
    private String unsetTitle;

    public AppPasswordItemDecoration(Context context, List<DoorLockAppPassword> items) {
        super(context, items);
        setTitle = context.getString(R.string.text_app_password);
        unsetTitle = context.getString(R.string.text_go_to_set);
    }

    /**
     * Replaces the list that titles are computed from. Call it whenever the adapter gets a new
     * list, or the positions will index the old one.
     */
    public void updateItems(List<DoorLockAppPassword> items) {
        this.items = items;
    }

    @Override
    String sectionTitle(int position) {
        // TextUtils.isEmpty treats a null or empty mPassword as unset. Example: rows set, set,
        // unset get titles at positions 0 and 2 only.
        boolean hasPassword = !TextUtils.isEmpty(items.get(position).mPassword);
        if (position > 0 && hasPassword == !TextUtils.isEmpty(items.get(position - 1).mPassword)) {
            return null;
        }
        return hasPassword ? setTitle : unsetTitle;
    }
}
