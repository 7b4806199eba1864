/*
 * Adapter for an indexed list of SortModel entries built on the indexablerv library, which asks
 * for two kinds of rows: title rows carrying the index string and content rows carrying an entry's
 * name. Each create method inflates its own layout and returns the holder class that the matching
 * bind method casts to, so each create and bind pair must stay matched.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.gl.LanguageType;
import com.sylarex.newthinker.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class BrandsListAdapter extends IndexableAdapter<SortModel> {


    private LayoutInflater mInflater;

    public BrandsListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(2131493354, parent, false);
        return new ContentVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(2131493373, parent, false);
        return new IndexVH(view);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SortModel entity) {
        ContentVH vh = (ContentVH) holder;
        // For TRADITIONAL_CHINESE the name goes through VoiceControlUtil.convertText before
        // display; any other language shows getName() unchanged.
        if (VoiceControlUtil.getSpeechLanguage() == LanguageType.TRADITIONAL_CHINESE) {
            vh.tv.setText(VoiceControlUtil.convertText(entity.getName()));
        } else {
            vh.tv.setText(entity.getName());
        }
    }

    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(2131299364);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tv;

        public ContentVH(View itemView) {
            super(itemView);
            // Content rows find their text view through R.id.title, while title rows use a numeric
            // id.
            tv = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
