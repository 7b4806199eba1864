/*
 * Binds each RoomInfo into the item_choose_roomname layout through CommonAdapter, setting the room
 * name and loading the room's picture with Glide. The picture is an app drawable whose name is
 * built from the OemUtils room-key array, picked by the room's mPicId.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

public class RoomChooseAdapter extends CommonAdapter<RoomInfo> {
    private String[] icons;
    public RoomChooseAdapter(Context context, List<RoomInfo> datas) {
        super(context, R.layout.item_choose_roomname, datas);
        icons = OemUtils.getRoomKeys();
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo room, int position) {
        holder.setText(2131298745, room.mName);
        ImageView bg = holder.getView(2131298743);
        StringBuilder uriStr = new StringBuilder();
        // mPicId below 100 indexes the key array directly; 100 to 199 and 200 upward subtract 100
        // or 200 for the index and then append the full id, e.g. id 103 gives key[3] followed by
        // "103".
        if (room.mPicId < 100) {
            uriStr.append("android.resource://");
            uriStr.append(mContext.getPackageName());
            uriStr.append("/drawable/");
            uriStr.append(icons[room.mPicId]);
        } else {
            if (room.mPicId >= 100 && room.mPicId < 200) {
                uriStr.append("android.resource://");
                uriStr.append(mContext.getPackageName());
                uriStr.append("/drawable/");
                uriStr.append(icons[(room.mPicId - 100)]);
                uriStr.append(room.mPicId);
            } else {
                uriStr.append("android.resource://");
                uriStr.append(mContext.getPackageName());
                uriStr.append("/drawable/");
                uriStr.append(icons[(room.mPicId - 200)]);
                uriStr.append(room.mPicId);
            }
        }
        // Glide loads the android.resource URI and, with DiskCacheStrategy.ALL, keeps both the
        // source and the transformed image in its disk cache.
        Glide
                .with(mContext)
                .load(uriStr.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bg);
    }
}
