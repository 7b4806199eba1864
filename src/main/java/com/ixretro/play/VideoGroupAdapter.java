/*
 * Feeds a grouped RecyclerView with the SD-card recordings. Each VideoGroupEntity in the list
 * becomes one group: a header showing its folder, then one row per child showing the record's file
 * and its length. The list reference is kept, not copied, so entries the caller adds later appear
 * only after the adapter is told to refresh.
 */
package com.ixretro.play;

import android.content.Context;

import com.ixretro.entity.VideoGroupEntity;
import com.sylarex.newthinker.R;
import com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * The door bell's SD-card recordings: one group per record folder (date) with its records (start
 * time and length in seconds).
 */
public class VideoGroupAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Caller's list, indexed directly by group position in every override below.
     */
    private final List<VideoGroupEntity> groups;

    public VideoGroupAdapter(Context context, List<VideoGroupEntity> groups) {
        super(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A folder whose record list could not be read has no children.
        return groups.get(groupPosition).children == null ? 0 : groups.get(groupPosition).children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, so a folder with no readable records still shows as a bare
        // date.
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_video_group;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_video_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.<android.widget.TextView>get(R.id.video_group_tv).setText(groups.get(groupPosition).folder);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // children is never null here, because getChildrenCount reports 0 rows for a null list, so
        // no child of such a group is ever bound.
        holder.<android.widget.TextView>get(R.id.video_child_time_tv)
                .setText(groups.get(groupPosition).children.get(childPosition).file);
        holder.<android.widget.TextView>get(R.id.video_child_length_tv)
                .setText(groups.get(groupPosition).children.get(childPosition).last + "s");
    }
}
