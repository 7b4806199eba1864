/*
 * Lists voice messages as alternating received and sent bubbles. The view type depends only on
 * position parity, not on the strings. Both layouts are wrapped in VH1, so binding always goes
 * through the first branch of onBindViewHolder.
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

public class VoiceFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_RECEIVE = 0x1;

    public static final int ITEM_TYPE_SEND = 0x2;

    private List<String> datas = new ArrayList<>();

    /**
     * The context is ignored and the caller's list is held directly.
     */
    public VoiceFragmentAdapter(Context context, List<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are received and odd ones sent. For a list of four strings, rows 0 and 2
        // use the receive layout and rows 1 and 3 the send layout, so the list's order has to
        // alternate to match.
        if (position % 2 == 0) {
            return ITEM_TYPE_RECEIVE;
        } else {
            return ITEM_TYPE_SEND;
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
        if (viewType == ITEM_TYPE_RECEIVE) {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control_receive, parent, false));

        } else {
            // Each layout must contain a TextView with id text, since VH1 looks it up by that id.
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control_send, parent, false));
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
