/*
 * Lists the actions of a scene as rows built from MarcoActionInfo, optionally followed by one add
 * row. While isVisibile is true the add row takes the position after the last action and its label
 * depends on whether any action exists; when false every position is an action row. Action rows
 * are described by SceneUtils (target, delay and action) and pass taps on the delete button, the
 * delay area and the action area to one OnItemClickedListener along with the row position, so the
 * listener needs to be set before rows are tapped.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroActionType;

import java.util.List;

public class SceneActionDragableListAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = "SceneActionDragable";

	public static final int ITEM_TYPE_NORMAL = 1;
	public static final int ITEM_TYPE_ADD = 2;

	private List<MarcoActionInfo> datas;
	private Context context;
	private OnItemClickedListener listener;
	private int size = 15;
	/**
	 * Starts true, which reserves the trailing add row.
	 */
	private boolean isVisibile = true;

	public SceneActionDragableListAdapter(Context context, List<MarcoActionInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getItemCount() {
		// With 3 actions and the add row shown the count is 4; without it, 3.
		if(isVisibile){
			size = datas.size() + 1;
		}else {
			size = datas.size();
		}
		return size;
	}

	@Override
	public int getItemViewType(int position) {
		// While the add row is hidden no position maps to ITEM_TYPE_ADD.
		if(isVisibile){
			if (position < datas.size()) {
				return ITEM_TYPE_NORMAL;
			} else {
				return ITEM_TYPE_ADD;
			}
		}else {
			return ITEM_TYPE_NORMAL;
		}

	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		Log.e(TAG, "onBindViewHolder: position = " + position );
		if (holder instanceof SceneActionViewHolder) {
			// Actions whose actionInfo has the MACRO type are described by SceneUtils directly;
			// all others, including those with no actionInfo, get the same description only if a
			// deviceInfo is set.
			if (datas.get(position).actionInfo != null
					&& datas.get(position).actionInfo.mType == MacroActionType.MACRO) {
				((SceneActionViewHolder) holder).actionName.setText(SceneUtils
						.describeActionTarget(context, datas.get(position)));
				((SceneActionViewHolder) holder).delayTime.setText(SceneUtils
						.describeDelay(datas.get(position), context));
				((SceneActionViewHolder) holder).actionDetail.setText(SceneUtils
						.describeAction(context, datas.get(position)));
			} else {
				// No device chosen: a placeholder target, a blank delay and a no-action note are
				// shown instead of calling SceneUtils.
				if (datas.get(position).deviceInfo == null) {
					((SceneActionViewHolder) holder).actionName.setText(R.string.text_room_deschoose);
					((SceneActionViewHolder) holder).delayTime.setText("");
					((SceneActionViewHolder) holder).actionDetail.setText(R.string.text_not_action);
				} else {
					((SceneActionViewHolder) holder).actionName.setText(SceneUtils
							.describeActionTarget(context, datas.get(position)));
					((SceneActionViewHolder) holder).delayTime.setText(SceneUtils
							.describeDelay(datas.get(position), context));
					((SceneActionViewHolder) holder).actionDetail.setText(SceneUtils
							.describeAction(context, datas.get(position)));
				}
			}
		}
		if (holder instanceof AddViewHolder) {
			// The add row's label switches between adding a first action and adding the next one.
			if (datas.size() > 0) {
				((AddViewHolder) holder).addItemText.setText(R.string.text_add_next_action);
			} else {
				((AddViewHolder) holder).addItemText.setText(R.string.text_add_first_action);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ITEM_TYPE_NORMAL) {
			return new SceneActionViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_scene_add_action, parent, false));
		} else {
			return new AddViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_add_normal, parent, false));
		}
	}

	public class SceneActionViewHolder extends ViewHolder implements View.OnClickListener {

		TextView actionName;
		TextView delayTime;
		TextView actionDetail;
		RelativeLayout delayTimeLayout;
		RelativeLayout actionLayout;
		TextView actionDelBtn;

		public SceneActionViewHolder(View view) {
			super(context, view);
			actionName = (TextView) view.findViewById(R.id.action_name);
			delayTime = (TextView) view.findViewById(R.id.delay_time);
			actionDetail = (TextView) view.findViewById(R.id.device_type);
			actionDelBtn = (TextView) view.findViewById(R.id.action_del);
			delayTimeLayout = (RelativeLayout) view.findViewById(R.id.delay_time_layout);
			actionLayout = (RelativeLayout) view.findViewById(R.id.action_layout);
			// The delete button is made visible whenever an action row is created.
			actionDelBtn.setVisibility(View.VISIBLE);
			actionDelBtn.setOnClickListener(this);
			delayTimeLayout.setOnClickListener(this);
			actionLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// All three views share one handler and the listener tells them apart by the view
			// passed in; getPosition is read at tap time, so it gives the row's current place, not
			// the position it was bound at.
			switch (v.getId()) {
				case R.id.action_del:
				case R.id.delay_time_layout:
				case R.id.action_layout:
					listener.onInnerItemClick(v, getPosition());
					break;
			}
		}
	}

	public class AddViewHolder extends ViewHolder {

		TextView addItemText;
		ImageView addItemIcon;

		public AddViewHolder(View view) {
			super(context, view);
			addItemIcon = (ImageView) view.findViewById(R.id.icon_add);
			addItemText = (TextView) view.findViewById(R.id.item_add);
		}

	}

	/**
	 * Gets the tapped inner view and the row's position; only action rows report taps, since the
	 * add row sets no click listener.
	 */
	public interface OnItemClickedListener {
		void onInnerItemClick(View innerView, int position);
	}
}
