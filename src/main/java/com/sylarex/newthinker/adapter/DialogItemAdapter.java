/*
 * Inflates item_dialog_main rows and counts datas, leaving all binding to the callback passed in.
 * The callback gets each holder and position and must read its own data, because datas is used
 * only for the item count.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

public class DialogItemAdapter<T> extends RecyclerView.Adapter<DialogItemAdapter.DialogItemHolder> {

    private DialogItemAdapter.OnBindViewHolder bindViewHolder;
    private List<T> datas;

    public DialogItemAdapter(DialogItemAdapter.OnBindViewHolder bindViewHolder, List<T> datas) {
        this.bindViewHolder = bindViewHolder;
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(DialogItemAdapter.DialogItemHolder holder, int position) {
        // With a null callback, rows stay as inflated.
        if (bindViewHolder != null) {
            bindViewHolder.bindHolder(holder, position);
        }
    }

    @Override
    public DialogItemAdapter.DialogItemHolder onCreateViewHolder(ViewGroup parent, int i) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_main, parent, false);
        return new DialogItemHolder(holderView, parent.getContext());
    }

    public interface OnBindViewHolder {
        void bindHolder(DialogItemAdapter.DialogItemHolder holder, int position);
    }

    /**
     * Caches the row's selected_icon and device_name views so the callback can set them directly.
     */
    public static class DialogItemHolder extends ViewHolder {

        public TextView itemName;
        public ImageView selectedIcon;

        public DialogItemHolder(View view, Context context) {
            super(context, view);
            selectedIcon = view.findViewById(R.id.selected_icon);
            itemName = view.findViewById(R.id.device_name);
        }
    }
}
