/*
 * Lists the shared macro entries so one can be picked, with one row per macro. Each row shows the
 * macro's name, an on/off marker taken from its auto-on flag, and a picture chosen by row
 * position. The list is read straight from GlobalData.macroInfoList. The context is captured when
 * a row view is created, so that binding can reach resources and Glide.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneChooseListAdapter extends RecyclerView.Adapter<SceneChooseListAdapter.SceneChooseListHolder> {

    private Context context;
    private List<MacroInfo> datas = new ArrayList<>();

    public SceneChooseListAdapter() {
        // The field is pointed at the global list itself, so rows follow whatever that list holds
        // when the adapter is next notified. The empty ArrayList from the declaration is dropped.
        datas = GlobalData.macroInfoList;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final SceneChooseListHolder holder, int position) {
        holder.remoteName.setText(datas.get(position).mName);
        // The auto-on flag chooses between the two marker drawables.
        if(datas.get(position).mAutoOn) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(2131233479));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(2131233478));
        }
        // The picture comes from the row position, not from the macro. The index wraps over the 24
        // names, so row 25 gives 25 % 24 = 1 and shows "scene_leavehome".
        Glide.with(context).load("android.resource://com.sylarex.newthinker/drawable/" + typeImg[position % typeImg.length]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemIcon);
    }

    // drawable resource names, loaded by URI
    private String[] typeImg = {"scene_gohome", "scene_leavehome", "scene_getup", "scene_sleep", "scene_eat",
            "scene_work", "scene_sports", "scene_film", "scene_music", "scene_visitor", "scene_reading",
            "scene_shading", "scene_relax", "scene_recreation", "scene_meeting", "scene_purift", "scene_arefaction",
            "scene_humidification", "scene_cool", "scene_heat", "scene_wind", "scene_clean", "scene_lighton",
            "scene_lightoff"};

    @Override
    public SceneChooseListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493639, viewGroup, false);
        // RecyclerView creates a holder before it binds one, so this assignment runs before
        // onBindViewHolder reads context.
        context = viewGroup.getContext();
        return new SceneChooseListHolder(view, viewGroup.getContext());
    }

    class SceneChooseListHolder extends ViewHolder {
        /**
         * Filled once per row view so that binding only sets content.
         */
        ImageView itemIcon;//设备图标
        TextView remoteName;//遥控器名字
        ImageView selectIcon;

        public SceneChooseListHolder(View view, Context context) {
            super(context, view);
            itemIcon = (ImageView) view.findViewById(R.id.remote_icon);
            remoteName = (TextView) view.findViewById(R.id.remote_name);
            selectIcon = (ImageView) view.findViewById(R.id.remote_select_icon);
        }
    }

}
