/*
 * Gives SectionDecoration a single title, shown above adapter position 0 whenever the list has at
 * least one row. titleAt in the base class keeps a null or empty list untitled.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * Titles the temporary password list with one strip above its first row.
 */
public class TempPasswordSectionDecoration extends SectionDecoration<DoorLockTempPassword> {
    private String title;

    public TempPasswordSectionDecoration(Context context, List<DoorLockTempPassword> items) {
        super(context, items);
        title = context.getString(R.string.text_temp_password);
    }

    /**
     * Must receive the new list whenever the adapter's list changes, because the base class checks
     * bounds against items.
     */
    public void setItems(List<DoorLockTempPassword> items) {
        this.items = items;
    }

    @Override
    String sectionTitle(int position) {
        return position == 0 ? title : null;
    }
}
