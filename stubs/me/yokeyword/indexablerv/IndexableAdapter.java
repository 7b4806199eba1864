// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv): makes and binds the index title rows and the entry rows of an IndexableLayout.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    List<T> datas = new ArrayList<>();
    OnItemContentClickListener<T> itemContentClickListener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Indexes the entries; callback, when given, gets them in their indexed order. */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        List<T> sorted = layout == null ? IndexableLayout.index(this.datas, 0, new IdentityHashMap<IndexableEntity, String>()) : layout.rebuild();
        if (callback != null) {
            callback.onFinished(sorted);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        itemContentClickListener = listener;
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition is the entry's place in the list given to setDatas, -1 for a header entry. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }
}
