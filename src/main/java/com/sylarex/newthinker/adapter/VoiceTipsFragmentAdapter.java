/*
 * Shows voice-command tips with the first string as a heading and the rest as tip rows. Both
 * layouts are held in VH1 and get their string bound by position.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceTipsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_TITLE = 0x1;

    public static final int ITEM_TYPE_TIPS = 0x2;

    private List<String> datas = new ArrayList<>();

    /**
     * The context is not kept; the adapter reads the caller's list directly.
     */
    public VoiceTipsFragmentAdapter(Context context, List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a title, so the heading must come first in the list. An empty list
        // shows nothing, and a one-item list shows only the heading.
        if (position == 0) {
            return ITEM_TYPE_TITLE;
        } else {
            return ITEM_TYPE_TIPS;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VH1) {
            ((VH1) holder).tv.setText(datas.get(position));
        }
        if (holder instanceof VH2) {
            ((VH2) holder).tv.setText(datas.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TITLE) {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_tips_title, parent, false));

        } else {
            // Any view type other than the title inflates the tip layout, and both layouts need a
            // TextView with id text for VH1.
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_tips_kind, parent, false));
        }
    }

    public class VH1 extends RecyclerView.ViewHolder {
        TextView tv;

        public VH1(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.text);
        }
    }


    public class VH2 extends RecyclerView.ViewHolder {
        TextView tv;

        public VH2(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.text);
        }
    }

}
