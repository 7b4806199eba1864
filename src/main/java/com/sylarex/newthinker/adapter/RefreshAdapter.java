/*
 * Shows a list of HistoryData records in a RecyclerView, followed by one footer row whose look
 * follows a load-more status. Data rows and the footer share one position space: getItemCount
 * reserves one slot after the data when the list is non-empty, and getItemViewType marks that last
 * slot as the footer so onCreateViewHolder inflates the footer layout for it. Callers add records
 * with AddFooterItem or AddHeaderItem and set the footer state with changeMoreStatus, and each of
 * these calls rebinds every row. The list given to the constructor is written to in place, so the
 * caller shares it.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.HistoryData;
import com.sylarex.newthinker.utils.TimeUtils;

import java.util.List;

/**
 * 需要加载更多用到的RecyclerView的Adapter
 */
public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer state that invites loading more: the footer layout is shown, the spinner is hidden
     * and the prompt text is set.
     */
    public static final int PULLUP_LOAD_MORE=0;

    //正在加载中
    public static final int LOADING_MORE=1;

    //加载完成已经没有更多数据了
    public static final int NO_LOAD_MORE=2;

    //上拉加载更多状态-默认为0
    private int mLoadMoreStatus=PULLUP_LOAD_MORE;
    Context mContext;
    /**
     * Held by reference and changed in place by the two add methods, so the caller's list grows
     * too.
     */
    List<HistoryData> mDatas;

    //界面的类型
    //普通布局
    private static final int TYPE_ITEM=0;
    //脚布局
    private static final int TYPE_FOOTER=1;
    LayoutInflater mInflater;

    public RefreshAdapter(Context context, List<HistoryData> data){
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDatas=data;
    }

    //点击加载更多是数据改变
    public void AddFooterItem(List<HistoryData> items){
        // Appending moves the footer slot to the new end, since its position is always the data
        // size.
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    //下拉刷新添加数据
    public void AddHeaderItem(List<HistoryData> items){
        // Inserting at index 0 keeps the new items in their own order ahead of the old ones, e.g.
        // old [a, b] plus new [x, y] gives [x, y, a, b].
        mDatas.addAll(0,items);
        notifyDataSetChanged();
    }
    //上拉加载状态
    public void changeMoreStatus(int status){
        // Any int is accepted, but the footer switch in onBindViewHolder has no default, so a
        // value other than the three constants leaves the footer views as they were last bound.
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    //判断当前position是否是最后一个item
    private boolean isFooterPosition(int position){
        // True only for the extra slot: with 3 records getItemCount is 4, so position 3 is the
        // footer.
        return (position+1)==getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if(isFooterPosition(position)){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise 5 records give 6 positions.
        if(mDatas.size()==0){
            return 0;
        }else{
            return mDatas.size()+1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  viewHolder, int i) {
        // Data rows read record i directly, because the footer always sits after every data index.
        if(viewHolder instanceof ItemViewHolder){
           ItemViewHolder holder=(ItemViewHolder)viewHolder;
           //普通item布局的赋值
           HistoryData data=mDatas.get(i);
           holder.mTvContent.setText(data.getMsg());
            // The formatted time is cut by fixed offsets: characters 0 to 9 fill the year field
            // and 11 to 18 the time field, with character 10 skipped as a separator.
            String time = TimeUtils.parseGmt8Time(data.getTime());
            holder.mTvYear.setText(time.substring(0, 10));
            holder.mTvTime.setText(time.substring(11, 19));

            // The arrow shows only for records with a non-empty URL; INVISIBLE rather than GONE
            // keeps the row's layout the same either way.
            if (!data.getUrl().equals("")) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
            }

        }else if(viewHolder instanceof FooterViewHolder){
            //脚布局的赋值
            FooterViewHolder holder=(FooterViewHolder)viewHolder;
            // The footer is redrawn from mLoadMoreStatus on each bind, which is why
            // changeMoreStatus forces a full rebind.
            switch(mLoadMoreStatus){
                case PULLUP_LOAD_MORE:
                    holder.mLoadLayout.setVisibility(View.VISIBLE);
                    holder.mPbLoad.setVisibility(View.GONE);
                    holder.mTvLoadText.setText(R.string.refresh_press_more);
                    break;
                case LOADING_MORE:
                    holder.mLoadLayout.setVisibility(View.VISIBLE);
                    holder.mPbLoad.setVisibility(View.VISIBLE);
                    holder.mTvLoadText.setText(R.string.refresh_loading);
                    break;
                // NO_LOAD_MORE hides the whole footer layout, spinner and text together, while
                // keeping its slot in the count.
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    holder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only the two types returned by getItemViewType reach here.
        if(viewType==TYPE_ITEM){
            View view=mInflater.inflate(R.layout.item_history, viewGroup, false);
            ItemViewHolder holder=new ItemViewHolder(view);
            return  holder;
        }else if(viewType==TYPE_FOOTER){
            View view=mInflater.inflate(R.layout.loadmore, viewGroup, false);
            FooterViewHolder holder=new FooterViewHolder(view);
            return  holder;
        }

       return null;
    }

    //普通布局
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvYear;
        ImageView arrow;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvContent=(TextView)itemView.findViewById(R.id.text_content);
            mTvYear = (TextView)itemView.findViewById(R.id.text_year);
            mTvTime=(TextView)itemView.findViewById(R.id.text_time);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }

    //加载更多布局
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad=(ProgressBar)itemView.findViewById(R.id.load_pb);
            mTvLoadText=(TextView)itemView.findViewById(R.id.load_tv);
            mLoadLayout=(LinearLayout)itemView.findViewById(R.id.layout_load);
        }
    }


}
