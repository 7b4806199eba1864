// Stand-in for githang's group recycler adapter (com.githang.groundrecycleradapter): a list of groups, each a title row followed by its child rows.
package com.githang.groundrecycleradapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;
    private final List<G> groups;
    /** Adapter position of each group's title row, and one past the last row at the end. */
    private int[] starts = {0};

    /** What the flag selects cannot be told from the callers (they pass true or the admin right); it changes nothing here. */
    public GroupRecyclerAdapter(List<G> groups, boolean flag) {
        this.groups = groups;
        count();
    }

    protected abstract int getChildCount(G group);

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    /** Call after the group list or a group's children changed. */
    public void updataData() {
        count();
        notifyDataSetChanged();
    }

    private void count() {
        starts = new int[groups.size() + 1];
        for (int g = 0; g < groups.size(); g++) {
            starts[g + 1] = starts[g] + 1 + getChildCount(groups.get(g));
        }
    }

    int groupOf(int position) {
        int g = 0;
        while (g + 1 < starts.length - 1 && starts[g + 1] <= position) {
            g++;
        }
        return g;
    }

    boolean isGroupTitle(int position) {
        return position == starts[groupOf(position)];
    }

    boolean isLastInGroup(int position) {
        return position == starts[groupOf(position) + 1] - 1;
    }

    @Override
    public int getItemCount() {
        return starts[starts.length - 1];
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupTitle(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int g = groupOf(position);
        if (position == starts[g]) {
            onBindGroupViewHolder((GVH) holder, g);
        } else {
            onBindChildViewHolder((CVH) holder, g, position - starts[g] - 1);
        }
    }
}
