/*
 * Shows scenes (MacroInfo entries) as rows with a name, an icon and a trigger summary, and passes
 * taps back through OnItemClickListener. An edit flag together with a SceneEditType switches the
 * rows between three modes. In normal use the rows are plain; in delete mode they show a check
 * mark per scene; in sort mode they hide the marks and shake. Check state lives in a
 * SparseBooleanArray keyed by macro ID, and the caller may swap in its own array.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.SceneEditType;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroInfo;

import java.util.List;

public class SceneListApapter extends CommonAdapter<MacroInfo> {

    private OnItemClickListener itemClickListener;
    //saves the states of checked items
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private boolean isEdit;
    private Animation shake;
    private Context context;
    private SceneEditType type;
    /**
     * Icon table indexed by MacroInfo.mIcon. It holds 28 entries, so the indexes used here run
     * from 0 to 27.
     */
    private int[] typeImg = {2131233290, 2131233330, 2131233287, 2131233381, 2131233276, 2131233418, 2131233392,
            2131233283, 2131233348, 2131233408, 2131233359, 2131233344, 2131233365, 2131233362, 2131233377, 2131233354,
            2131233243, 2131233302, 2131233266, 2131233299, 2131233414, 2131233261, 2131233334, 2131233337, 2131233316,
            2131233370, 2131233373, 2131233319};

    public SceneListApapter(Context context, List<MacroInfo> datas, OnItemClickListener itemClickListener) {
        super(context, 2131493613, datas);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The animation is loaded once and the same instance is started on every row. Fill-after keeps
     * its last frame applied when it ends.
     */
    private void startAnima(View mContainerView) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(mContainerView.getContext(), R.anim.key_shake);
            shake.reset();
            shake.setFillAfter(true);
        }
        mContainerView.startAnimation(shake);
    }

    public void setCheckStates(SparseBooleanArray mCheckStates) {
        // The adapter keeps the given array itself, so marks the caller sets are read on the next
        // bind.
        this.mCheckStates = mCheckStates;
    }

    public void setEdit(boolean isEdit, SceneEditType type) {
        this.isEdit = isEdit;
        this.type = type;
        // Switching to any type other than delete drops all check marks. In delete mode they are
        // kept, so earlier selections survive the full rebind below.
        if (type != SceneEditType.SCENE_DEL) {
            mCheckStates.clear();
        }
        notifyDataSetChanged();
    }

    public void setEditWithoutNotifyDataSetChanged(boolean edit) {
        // Only the flag changes. Rows already on screen keep their look until they are bound
        // again.
        this.isEdit = edit;
    }

    @Override
    public void convert(ViewHolder holder, MacroInfo data, final int position) {
        holder.setText(R.id.scene_name, data.mName);
        // Example: mIcon 27 picks the last table entry, while 28 or more gets the fixed fallback
        // icon.
        if (data.mIcon < typeImg.length) {
            holder.setImageResource(R.id.scene_icon, typeImg[data.mIcon]);
        } else {
            holder.setImageResource(R.id.scene_icon, 2131233426);
        }
        holder.setText(R.id.scene_time, SceneUtils.describeMacroTriggers(context, data));

        // The position is captured when the row is bound, and each bind replaces both listeners.
        holder.getView(R.id.scene_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.getView(R.id.scene_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onInnerViewClick(v, position);
            }
        });

        if (isEdit) {
            // A disabled view does not fire its click listener, so onInnerViewClick is not reached
            // while editing.
            holder.getView(R.id.scene_icon).setEnabled(false);
            if (type == SceneEditType.SCENE_DEL) {
                // The mark is looked up by the scene's macro ID, not by row position, so it stays
                // with the scene. IDs that were never set read as unchecked.
                holder.getView(R.id.check_icon).setSelected(mCheckStates.get(mDatas.get(position).mMacroId, false));
            }
        } else {
            holder.getView(R.id.scene_icon).setEnabled(true);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Mark visibility and the shake are applied when a row comes on screen, not in convert. In
        // edit mode with a type that is neither delete nor sort, the mark keeps whatever
        // visibility it had.
        if (isEdit) {
            if(type == SceneEditType.SCENE_DEL) {
                holder.getView(R.id.check_icon).setVisibility(View.VISIBLE);
            }
            if (type == SceneEditType.SCENE_SORT) {
                holder.getView(R.id.check_icon).setVisibility(View.GONE);
                startAnima(holder.itemView);
            }
        } else {
            holder.getView(R.id.check_icon).setVisibility(View.GONE);
        }
    }

    /**
     * onItemClick receives taps on the row background, and onInnerViewClick receives taps on the
     * scene icon.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onInnerViewClick(View view, int position);
    }

}
