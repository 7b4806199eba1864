/*
 * Abstract base for a door lock list page tied to an activity. It holds the page title, a type
 * code, an item list of T and a member list. Data loading, intent handling, view, toolbar and
 * recycler setup, item selection and adapter creation are left to subclasses.
 */
package com.sylarex.newthinker.slave.doorlock.page;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class DoorLockPageBase<T> {

    protected BaseActivity activity;
    protected String title;
    protected int pageType;
    protected List<T> items;
    protected List<MemberInfo> members = new ArrayList<>();
    protected ImageView iconView;
    protected TextView titleView;

    /**
     * Looks up the title and icon views at construction, so the activity's layout must already be
     * set, or both views stay null.
     */
    public DoorLockPageBase(BaseActivity activity, String title, int pageType) {
        this.activity = activity;
        this.title = title;
        this.pageType = pageType;
        items = new ArrayList<>();
        titleView = activity.findViewById(R.id.address_listview_title);
        iconView = activity.findViewById(R.id.address_listview_icon);
    }

    public abstract void loadData();
    public abstract void handleIntent(Intent intent);
    public abstract void setupViews();
    public abstract void setupToolbar(CommonToolbar toolbar);
    public abstract void setupRecycler(RecyclerView recyclerView);
    public abstract void onItemSelected(int position);
    public abstract CommonAdapter<T> createAdapter();

}
