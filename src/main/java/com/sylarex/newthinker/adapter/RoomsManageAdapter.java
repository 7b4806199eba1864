/*
 * Shows the rooms of a home as RecyclerView cells, followed by one add cell at the end. Positions
 * below the list size are room cells and the single position equal to the size is the add cell, so
 * the count is always size plus one, even for an empty list. Room cells show the name, a drawable
 * loaded with Glide from the OemUtils room keys, and a delete icon in edit mode; the add cell can
 * be hidden while keeping its slot. Both setters only store flags, so the new value shows at the
 * next bind.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

public class RoomsManageAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "RoomsManageAdapter";

	public static final int ITEM_TYPE_NORMAL = 1;
	public static final int ITEM_TYPE_ADD = 2;

	private Context context;
	private List<RoomInfo> roomInfos;
	private String[] defaultBgs;

	private boolean isEdit;
	/**
	 * Starts true, so the add cell is shown by default.
	 */
	private boolean isVisibile = true;

	public RoomsManageAdapter(Context context, List<RoomInfo> roomInfos) {
		this.context = context;
		this.roomInfos = roomInfos;
		this.defaultBgs = OemUtils.getRoomKeys();
	}

	@Override
	public int getItemCount() {
		// With 4 rooms there are 5 positions and position 4 is the add cell; an empty list still
		// gives 1, the add cell alone.
		return roomInfos.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position < roomInfos.size()) {
			return ITEM_TYPE_NORMAL;
		} else {
			return ITEM_TYPE_ADD;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof SceneViewHolder) {
			RoomInfo roomInfo = roomInfos.get(position);
			SceneViewHolder viewHolder = (SceneViewHolder) holder;
			viewHolder.text_room_name.setText(roomInfo.mName);

			StringBuilder uriStr = new StringBuilder();
			// Same mapping from mPicId to a drawable name as the other room adapters: under 100 a
			// direct index, 100 to 199 an offset of 100, higher an offset of 200, the last two
			// with the id appended.
			if (roomInfo.mPicId < 100) {
				uriStr.append("android.resource://");
				uriStr.append(context.getPackageName());
				uriStr.append("/drawable/");
				uriStr.append(defaultBgs[roomInfo.mPicId]);
			} else {
				if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
					uriStr.append("android.resource://");
					uriStr.append(context.getPackageName());
					uriStr.append("/drawable/");
					uriStr.append(defaultBgs[(roomInfo.mPicId - 100)]);
					uriStr.append(roomInfo.mPicId);
				} else {
					uriStr.append("android.resource://");
					uriStr.append(context.getPackageName());
					uriStr.append("/drawable/");
					uriStr.append(defaultBgs[(roomInfo.mPicId - 200)]);
					uriStr.append(roomInfo.mPicId);
				}
			}
			ImageView room_background = viewHolder.room_background;
			Glide.with(context)
					.load(uriStr.toString())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(room_background);
			// Set on every bind so a recycled cell does not keep the icon from the other mode.
			if (isEdit) {
				viewHolder.del_icon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.del_icon.setVisibility(View.GONE);
			}
		}
		if (holder instanceof AddViewHolder) {
			AddViewHolder viewHolder = (AddViewHolder) holder;
			// The add cell's icon and tag are reset on each bind.
			viewHolder.itemIcon.setImageResource(R.drawable.xx_1);
			viewHolder.tag = ITEM_TYPE_ADD;
			// INVISIBLE keeps the cell's space, so hiding the add cell does not shift the room
			// cells.
			if (isVisibile) {
				viewHolder.itemCantainer.setVisibility(View.VISIBLE);
			}else {
				viewHolder.itemCantainer.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		if (viewType == ITEM_TYPE_NORMAL) {
			return new SceneViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_room_manager, parent, false));
		} else {
			return new AddViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_add_remoter, parent, false));
		}
	}

	public class SceneViewHolder extends ViewHolder {

		ImageView room_background;
		TextView text_room_name;
		ImageView del_icon;

		public SceneViewHolder(View view) {
			// These holders extend the project's ViewHolder, which takes the adapter's context as
			// well as the view.
			super(context, view);
			room_background = (ImageView) view.findViewById(R.id.image_bg);
			text_room_name = (TextView) view.findViewById(R.id.infoname);
			del_icon = (ImageView)view.findViewById(R.id.del_icon);
		}

	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public class AddViewHolder extends ViewHolder {
		ImageView itemIcon;
		RelativeLayout itemCantainer;
		int tag = RoomsManageAdapter.ITEM_TYPE_ADD;

		public AddViewHolder(View view) {
			super(context, view);
			itemIcon = (ImageView) view.findViewById(2131296393);
			itemCantainer = (RelativeLayout) view.findViewById(R.id.relative_item);
		}

	}

	/**
	 * Stored only; the next bind applies it.
	 */
	public void setAddItemViewVisibility(boolean isVisibile){
		this.isVisibile = isVisibile;
	}
}
