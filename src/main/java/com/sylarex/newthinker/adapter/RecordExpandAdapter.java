/*
 * Feeds an ExpandableListView with record groups. Each group is a HomeRecordInfo whose period is
 * the group header and whose histories list supplies the child rows. Group and child views reuse
 * convertView and keep their looked-up views in a holder object stored as the view's tag. Group
 * and child ids are simply positions.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.been.HomeRecordInfo;
import com.sylarex.newthinker.been.RecordCategory;

import java.util.List;

public class RecordExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HomeRecordInfo> datas;
    /**
     * Stored from the constructor. None of the methods here read it.
     */
    private ExpandableListView listView;
    /**
     * Starts at -1, meaning no group has been expanded. onGroupExpanded overwrites it with each
     * expanded group.
     */
    private int lastExpandedGroupPosition = -1;

    public RecordExpandAdapter(Context context, List<HomeRecordInfo> datas, ExpandableListView listView) {
        this.context = context;
        this.datas = datas;
        this.listView = listView;
    }

    @Override
    public RecordCategory getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's histories list, so the positions must lie within
        // getGroupCount and getChildrenCount.
        return datas.get(groupPosition).histories.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, and hasStableIds returns false, so the list does not rely on an id
        // naming the same record after the data changes.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // View holder pattern: the layout is inflated and its views found only for a new view.
        // Recycled views get their holder back from the tag.
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflated with a null parent, so the view is not attached here. The list attaches the
            // returned view itself.
            convertView = View.inflate(context, 2131493371, null);
            holder.devNameTv = (TextView) convertView.findViewById(2131296953);
            holder.timeTv = (TextView) convertView.findViewById(2131299254);
            holder.actionTv = (TextView) convertView.findViewById(2131296351);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Only the device name and time are written on each bind.
        holder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
        holder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).histories.size();
    }

    @Override
    public HomeRecordInfo getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Same reuse pattern as the child views, using its own layout and a GroupViewHolder tag.
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, 2131493370, null);
            holder.timeTv = (TextView) convertView.findViewById(2131299254);
            holder.arrowImgV = (ImageView) convertView.findViewById(2131296458);
            holder.groupContainer = (LinearLayout) convertView.findViewById(2131297211);
            convertView.setTag(holder);
        } else{
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.timeTv.setText(datas.get(groupPosition).period);
        // Both branches set the arrow and background, so a recycled header always matches its
        // current expanded state.
        if (isExpanded) {
            holder.arrowImgV.setImageResource(2131231804);
            holder.groupContainer.setBackgroundResource(2131234123);
        }else{
            holder.arrowImgV.setImageResource(2131231803);
            holder.groupContainer.setBackgroundResource(2131234121);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildViewHolder{
        TextView devNameTv;
        TextView timeTv;
        TextView actionTv;
    }

    class GroupViewHolder{
        TextView timeTv;
        ImageView arrowImgV;
        LinearLayout groupContainer;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Calls the base implementation before recording the position.
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
    }
}
