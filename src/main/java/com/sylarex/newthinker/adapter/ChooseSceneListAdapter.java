/*
 * Shows a list of MacroInfo scenes in a RecyclerView, each row with the scene name, an icon taken
 * from typeImg by mIcon, a trigger description built by SceneUtils and a check box. Checked
 * positions live in a SparseBooleanArray that onBindViewHolder reads to restore each row and that
 * the holder's check listener writes. Every check change is also passed to the OnItemClickListener
 * given to the constructor. A tap on the row layout only flips the box, so row taps and box taps
 * take the same path.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseSceneListAdapter extends RecyclerView.Adapter<ChooseSceneListAdapter.MacroInfoHolder> {

    private final static String TAG = "ChooseSceneListAdapter";

    private List<MacroInfo> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Only checked positions are stored; an unchecked box deletes its key, so binding reads it
     * with a default of false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private OnItemClickListener listener;

    // scene icon drawables, indexed by MacroInfo.mIcon
    private int[] typeImg = {
            2131233288, 2131233328,
            2131233285, 2131233379,
            2131233274, 2131233416,
            2131233390, 2131233281,
            2131233346, 2131233406,
            2131233357, 2131233375, 2131233363,
            2131233360, 2131233342, 2131233352,
            2131233241, 2131233300,
            2131233264, 2131233297, 2131233412,
            2131233259, 2131233332, 2131233335,
            2131233314, 2131233368, 2131233371, 2131233317,
            2131233424
    };

    public ChooseSceneListAdapter(Context context, List<MacroInfo> datas, OnItemClickListener listener) {
        this.mContext = context;
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The current map is cleared, then replaced by the caller's array, which the adapter from then
     * on reads and writes in place.
     */
    public void setCheckedArray(SparseBooleanArray arr) {
        this.mCheckStates.clear();
        this.mCheckStates = arr;
    }

    @Override
    public void onBindViewHolder(final MacroInfoHolder holder, int position) {
        final int index = position;
        holder.sceneTv.setText(datas.get(position).mName);
        holder.sceneCheckBox.setChecked(mCheckStates.get(index, false));
        // An mIcon past the table falls back to the first icon; with 29 entries, mIcon 28 picks
        // the last one and mIcon 29 picks typeImg[0].
        if (datas.get(position).mIcon < typeImg.length) {
            holder.sceneImg.setImageResource(typeImg[datas.get(position).mIcon]);
        } else {
            holder.sceneImg.setImageResource(typeImg[0]);
        }
        holder.sceneDes.setText(SceneUtils.describeMacroTriggers(mContext, datas.get(position)));
    }

    @Override
    public ChooseSceneListAdapter.MacroInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choosescenelist_item, parent, false);
        return new ChooseSceneListAdapter.MacroInfoHolder(itemView);
    }


    /**
     * Row holder that is both the check box listener and the row click listener, so all check
     * changes meet in onCheckedChanged.
     */
    class MacroInfoHolder extends com.sylarex.newthinker.adapter.holder.ViewHolder implements
            CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        TextView sceneTv;
        TextView sceneDes;
        ImageView sceneImg;
        RelativeLayout relativeLayout;
        CheckBox sceneCheckBox;

        //RecyclerView的Holder构造方法
        public MacroInfoHolder(View view) {
            super(mContext, view);
            sceneTv = view.findViewById(R.id.scene_name_tv);
            sceneDes = view.findViewById(R.id.scene_describe_tv);
            sceneImg = view.findViewById(R.id.scene_img);
            sceneCheckBox = view.findViewById(R.id.check_box);
            sceneCheckBox.setOnCheckedChangeListener(this);
            relativeLayout = view.findViewById(R.id.relative_scene_command);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //记录选中的状态
            listener.onItemCheck(getPosition(), isChecked);
            // The listener is told before the map changes; true stores the position, false removes
            // it to match the false default used when binding.
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }

        @Override
        public void onClick(View v) {
            // The box is flipped rather than the map written directly, so onCheckedChanged still
            // updates both the listener and mCheckStates.
            sceneCheckBox.setChecked(!sceneCheckBox.isChecked());
        }
    }


    /**
     * Receives the adapter position and new checked state whenever a row's box changes, whether it
     * was tapped or the row was.
     */
    public interface OnItemClickListener {
        void onItemCheck(int currentPos, boolean isCheck);
    }
}
