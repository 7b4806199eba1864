/*
 * Shows a voice-control conversation in a RecyclerView, choosing each row's layout from the type
 * field of its message bean. getItemViewType passes that field straight through.
 * onCreateViewHolder inflates item_voice_control for ITEM_TYPE_NORMAL and the send layout for any
 * other value. onBindViewHolder then writes the bean's message into the row's text view.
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
import com.sylarex.newthinker.been.VoiceControlMessageBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_NORMAL = 0x1;

    public static final int ITEM_TYPE_ADD = 0x2;

    private List<VoiceControlMessageBean> datas = new ArrayList<>();

    /**
     * The context argument is not stored. The adapter keeps the caller's list itself, so later
     * changes to that list reach the screen only once the adapter is notified.
     */
    public VoiceControlAdapter(Context context, List<VoiceControlMessageBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A bean whose type is neither 1 nor 2 still gets a row, using the send layout.
        return datas.get(position).type;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VH1) {
            ((VH1) holder).tv.setText(datas.get(position).message);
        }
        if (holder instanceof VH2) {
            ((VH2) holder).tv.setText(datas.get(position).message);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NORMAL) {
            return new VH1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control, parent, false));

        } else {
            return new VH2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_control_send, parent, false));
        }
    }

    /**
     * Both holder classes look up a TextView with id text, so each inflated layout must contain
     * one.
     */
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
