/*
 * Binds each RoomInfo into the item_room_manager layout through CommonAdapter: the room name, a
 * Glide-loaded drawable picked from the OemUtils room keys by mPicId, and a delete icon shown only
 * in edit mode.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

public class RoomManagerAdapter extends CommonAdapter<RoomInfo> {
	private String[] defaultBgs;
	private boolean isEdit;

	public RoomManagerAdapter(Context context, List<RoomInfo> datas) {
		super(context, R.layout.item_room_manager, datas);
		defaultBgs = OemUtils.getRoomKeys();
	}

	/**
	 * Only stores the flag with no notify call, so the delete icons change at the next bind.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public void convert(ViewHolder holder, RoomInfo room, int position) {
		holder.setText(R.id.infoname, room.mName);

		StringBuilder uriStr = new StringBuilder();
		// Ids under 100 index the key array directly; from 100 up the index is the id minus 100 or
		// 200 and the id is appended, e.g. 215 gives key[15] followed by "215".
		if (room.mPicId < 100) {
			uriStr.append("android.resource://");
			uriStr.append(mContext.getPackageName());
			uriStr.append("/drawable/");
			uriStr.append(defaultBgs[room.mPicId]);
		} else {
			if (room.mPicId >= 100 && room.mPicId < 200) {
				uriStr.append("android.resource://");
				uriStr.append(mContext.getPackageName());
				uriStr.append("/drawable/");
				uriStr.append(defaultBgs[(room.mPicId - 100)]);
				uriStr.append(room.mPicId);
			} else {
				uriStr.append("android.resource://");
				uriStr.append(mContext.getPackageName());
				uriStr.append("/drawable/");
				uriStr.append(defaultBgs[(room.mPicId - 200)]);
				uriStr.append(room.mPicId);
			}
		}
		ImageView bg = holder.getView(R.id.image_bg);
		Glide.with(mContext)
				.load(uriStr.toString())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(bg);
		// GONE also removes the icon's space when not editing.
		if (isEdit) {
			holder.getView(R.id.del_icon).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.del_icon).setVisibility(View.GONE);
		}
	}
}
