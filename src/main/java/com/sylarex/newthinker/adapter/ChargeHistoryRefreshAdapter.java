/*
 * Lists recharge or expense records with a footer row that reports paging state. The caller
 * appends with AddFooterItem, prepends with AddHeaderItem and sets the footer through
 * changeMoreStatus with one of the three public status constants; each call redraws the whole
 * list. The footer always takes the last position and exists only while there is at least one
 * record. msgType picks the row content: 1 shows amount and payment kind, any other value shows
 * the record's name.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.data.RechargAndExpensesRecordData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeHistoryRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * Starts as PULLUP_LOAD_MORE, so a new list shows the pull-up hint until changeMoreStatus is
     * called.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    Context mContext;
    LayoutInflater mInflater;
    List<RechargAndExpensesRecordData> mDatas;
    private int msgType;

    public ChargeHistoryRefreshAdapter(Context context, List<RechargAndExpensesRecordData> dataList, int msgType) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = dataList;
        this.msgType = msgType;
    }


    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<RechargAndExpensesRecordData> items) {
        // The list given to the constructor is kept by reference and changed in place, so the
        // caller's list grows too.
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void AddHeaderItem(List<RechargAndExpensesRecordData> items) {
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra position is kept for the footer: for example, 5 records give 6 positions with
        // the footer at position 5. No records give 0, so an empty list shows no footer either.
        return mDatas.size() == 0 ? 0 : (mDatas.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // A new formatter is made on each bind and uses the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The time is in seconds. The cast to long happens before multiplying by 1000, so a
            // value such as 1,600,000,000 does not overflow int on its way to milliseconds.
            Date date = new Date((long) mDatas.get(position).getTime() * 1000);
            ((ItemViewHolder) holder).mTvTime.setText(format.format(date));
            if (msgType == 1) {
                ((ItemViewHolder) holder).mTvMoney.setText("¥" + mDatas.get(position).getMoney());
                // Pay type 1 picks one string; every other pay type, including 0, picks the
                // second.
                if (mDatas.get(position).getPayType() == 1) {
                    ((ItemViewHolder) holder).mTvType.setText(mContext.getResources().getString(2131757130));
                } else {
                    ((ItemViewHolder) holder).mTvType.setText(mContext.getResources().getString(2131757133));
                }
            } else {
                ((ItemViewHolder) holder).mTvType.setText(mDatas.get(position).getName());
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The layout is shown first; NO_LOAD_MORE then hides it, and the other two states
            // change only the text.
            footerHolder.mLoadLayout.setVisibility(View.VISIBLE);
            // A status value other than the three constants leaves the footer visible with its
            // previous text.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(2131493578, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View footerView = mInflater.inflate(2131493447, parent, false);
            return new FooterViewHolder(footerView);
        }
        // Not reached in practice, since getItemViewType returns only TYPE_ITEM or TYPE_FOOTER.
        return null;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMoney;
        TextView mTvType;
        TextView mTvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvMoney = itemView.findViewById(2131298454);
            mTvType = itemView.findViewById(2131298462);
            mTvTime = itemView.findViewById(2131298461);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View footerView) {
            super(footerView);
            mPbLoad = (ProgressBar) footerView.findViewById(2131298211);
            mTvLoadText = (TextView) footerView.findViewById(2131299332);
            mLoadLayout = (LinearLayout) footerView.findViewById(2131297879);
        }

    }
}
