/*
 * Asks the presenter for one category's entries when the view is created. The asynchronous answer
 * fills two parallel lists that back a plain text ListView. A tap either pushes a deeper fragment
 * or hands the presenter the songs of this list to play. The progress dialog shown at request time
 * is hidden on either the success or the failure callback.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the speaker's online music (argument "BCategory"; without it the top
 * categories). A sub-category opens a further CategoryFragment; a song plays the category's songs
 * on the speaker from that one on.
 */
public class CategoryFragment extends JdPlayBaseOnlineFragment implements AdapterView.OnItemClickListener {
    private final List<Object> items = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment's view is not used; this layout replaces it, and the call is kept only
        // for what the base class sets up.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.jdplay_fragment_category, null);
        // A null category, with no arguments or no parcel, requests the top level.
        BCategory category = getArguments() == null ? null : (BCategory) getArguments().getParcelable("BCategory");
        TextView titleView = rootView.findViewById(R.id.title);
        if (category != null) {
            titleView.setText(category.getName());
        } else {
            titleView.setText(R.string.jd_category_fm);
        }
        rootView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackOrFinish();
            }
        });
        emptyView = rootView.findViewById(R.id.nodata_layout);
        ListView listView = rootView.findViewById(R.id.category_list);
        // The adapter shows names, so names must stay index-aligned with items.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        showProgressDialog(getString(R.string.app_name), getString(R.string.loading));
        // The result comes back through setMusicResource or onOperationFail.
        presenter.getMusicResource(category);
        return rootView;
    }

    @Override
    public void setMusicResource(final List<?> list, boolean paged, boolean fresh) {
        hideProgressDialog();
        // The rebuild runs on the UI thread because the lists back the adapter. The paged and
        // fresh flags are ignored, so each answer replaces the whole list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                names.clear();
                if (list != null) {
                    for (Object item : list) {
                        items.add(item);
                        // Anything that is not a BCategory is cast to EglSong.
                        names.add(item instanceof BCategory ? ((BCategory) item).getName() : ((EglSong) item).getName());
                    }
                }
                // An empty or null answer shows the no-data layout in place of the list.
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onOperationFail(int code, String err) {
        hideProgressDialog();
        showToast(err);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, because items and names are filled in the same
        // order.
        Object item = items.get(position);
        if (item instanceof BCategory) {
            CategoryFragment fragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("BCategory", (BCategory) item);
            fragment.setArguments(bundle);
            navigateTo(fragment);
            return;
        }
        // Only songs go into the play queue, in list order, so the index can differ from the
        // position. For items [catA, song1, song2], tapping position 2 gives the queue [song1,
        // song2] and the start index 1.
        List<EglSong> songs = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof EglSong) {
                songs.add((EglSong) o);
            }
        }
        presenter.play(songs, songs.indexOf(item));
    }
}
