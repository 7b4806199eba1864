/*
 * Adapts a list of history groups to an ExpandableListView. Each HistoryInfo is a group that shows
 * its period. Each HistoryCategory in the group's histories list is a child row with a device
 * name, a time and an action. Group and child views are reused through holder objects stored in
 * the view tag. The group row switches its arrow and background when it is expanded. Expanding a
 * group also records which group was opened last.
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

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.been.HistoryInfo;

import java.util.List;

public class HistoryExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<HistoryInfo> datas;
	private ExpandableListView listView;
	/**
	 * Set by onGroupExpanded. It is -1 until a group has been expanded.
	 */
	private int lastExpandedGroupPosition = -1;

	public HistoryExpandAdapter(Context context, List<HistoryInfo> datas, ExpandableListView listView) {
		this.context = context;
		this.datas = datas;
		this.listView = listView;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// The superclass call comes first, then the expanded group is stored.
		this.lastExpandedGroupPosition = groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of its histories list. An empty list gives a group
		// with no children.
		return datas.get(groupPosition).histories.size();
	}

	@Override
	public HistoryInfo getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public HistoryCategory getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).histories.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions and hasStableIds returns false, so an id only identifies a row
		// until the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// The first time a view is built, it is inflated from the layout resource and its subviews
		// are cached in a holder on the tag. A recycled view only needs getTag.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = View.inflate(context, 2131493370, null);
			groupViewHolder.timeTv = (TextView) convertView.findViewById(R.id.time);
			groupViewHolder.arrowImgV = (ImageView) convertView.findViewById(R.id.arrow_right_img);
			groupViewHolder.groupContainer = (LinearLayout) convertView.findViewById(R.id.group_container);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		groupViewHolder.timeTv.setText(datas.get(groupPosition).period);
		// The arrow and background are set in both states, so a recycled group view never keeps
		// the other state's look.
		if (isExpanded) {
            groupViewHolder.arrowImgV.setImageResource(2131231804);
            groupViewHolder.groupContainer.setBackgroundResource(2131234123);
        } else {
			groupViewHolder.arrowImgV.setImageResource(2131231803);
			groupViewHolder.groupContainer.setBackgroundResource(2131234121);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = View.inflate(context, 2131493369, null);
			childViewHolder.devNameTv = (TextView) convertView.findViewById(R.id.devname);
			childViewHolder.timeTv = (TextView) convertView.findViewById(R.id.time);
			childViewHolder.actionTv = (TextView) convertView.findViewById(R.id.action);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// All three fields are read from the same HistoryCategory at this group and child
		// position.
		childViewHolder.devNameTv.setText(datas.get(groupPosition).histories.get(childPosition).devName);
		childViewHolder.timeTv.setText(datas.get(groupPosition).histories.get(childPosition).time);
		childViewHolder.actionTv.setText(datas.get(groupPosition).histories.get(childPosition).action);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group row's subviews so that findViewById runs only when a view is first
	 * inflated.
	 */
	class GroupViewHolder {
		TextView timeTv;
		ImageView arrowImgV;
		LinearLayout groupContainer;
	}

	class ChildViewHolder {
		TextView devNameTv;
		TextView timeTv;
		TextView actionTv;
	}

}
