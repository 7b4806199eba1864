/*
 * Holds a context, one row layout id and a list. onCreateViewHolder inflates that layout into a
 * ViewHolder, and onBindViewHolder passes the item at each position to convert. The list is kept
 * by reference, so changes made to it from outside show only after a notify call.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list where every row is the same layout; subclasses only bind one
 * item in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new ViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind a position in it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Swaps the list without a redraw; the caller notifies.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void refreshData(List<T> datas) {
        mDatas = datas;
        // Unlike setDatas, this also redraws every row.
        notifyDataSetChanged();
    }
}
