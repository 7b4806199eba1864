/*
 * Shows the phone's local songs in a pull-to-refresh list, loaded 30 at a time from
 * PhoneLocalMusicManager. The first load is posted 400 ms after the view is built. Each later page
 * is requested by pulling up from the end of the list. Query results arrive in a callback and are
 * sent as a message to the fragment's handler, which appends them to songs; SongAdapter reads that
 * list directly. Tapping a row plays the whole loaded list from that song, and each row's button
 * queues its song to play next.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.newthinker.R;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.judian.support.jdplay.sdk.manager.PhoneLocalMusicManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends JdPlayBaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private ImageView backButton;
    private TextView titleView;

    private PullToRefreshListView listView;
    private SongAdapter adapter;

    private View emptyView;

    /**
     * Backing list for SongAdapter. It only grows by appending pages, and it is replaced by an
     * empty list each time the view is created.
     */
    private List<EglSong> songs = new ArrayList<>();
    // 当前查询的分页，默认为0
    private int page = 0;
    /**
     * Receives what==1 messages whose obj is one page of songs from loadLocalMusic. The list,
     * adapter and views are therefore updated on the thread that owns this handler, not inside the
     * query callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideProgressDialog();
                // This is checked before the page is appended. The empty view shows only when
                // nothing was loaded earlier and this page is empty too; once any page had songs,
                // an empty later page leaves the list visible.
                boolean noSongs = songs.isEmpty() && ((List<EglSong>) msg.obj).isEmpty();
                emptyView.setVisibility(noSongs ? View.VISIBLE : View.GONE);
                listView.setVisibility(noSongs ? View.GONE : View.VISIBLE);

                List<EglSong> list = (List<EglSong>) msg.obj;
                if (songs.size() > 0) {
                    // Both branches append the page to the end of songs.
                    songs.addAll(songs.size(), list);
                } else {
                    songs.addAll(list);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();

                // A full page of 30 means more may follow, so pull-up stays on to fetch the next
                // page. A shorter page is taken as the last one and turns pulling off. For 65
                // songs the pages come back as 30, 30 and 5, and the third one disables pulling.
                listView.setMode(list.size() >= 30 ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.jdplay_fragment_local_music, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.music_list);
        emptyView = rootView.findViewById(R.id.nodata_layout);
        titleView = (TextView) rootView.findViewById(com.sylarex.newthinker.R.id.title);
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        TextView countView = (TextView) rootView.findViewById(R.id.count);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        // Every new view starts with an empty list from the first page.
        songs = new ArrayList<>();
        page = 0;
        adapter = new SongAdapter();
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Only pull-up loads anything; pull-down has no body, and the mode set after each page is
        // never one that allows pulling from the start.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLocalMusic();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id comes from getItemId, which returns the index into songs, so playback starts
                // at the tapped song within the full loaded list.
                JdPlayControlPresenter.getInstance(getActivity().getApplication()).play(songs, (int) id);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackOrFinish();
            }
        });

        titleView.setText("手机本地音乐");

        // 延迟加载本地音乐
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLocalMusic();
            }
        }, 400);

        return rootView;
    }

    /**
     * Requests page number page with 30 songs per page. The loading dialog shown here is hidden by
     * the handler when the page arrives.
     */
    private void loadLocalMusic() {
        showProgressDialog(getString(R.string.app_name), getString(R.string.loading));
        PhoneLocalMusicManager.getInstance().queryLocalMusic(getActivity(), page, 30, new PhoneLocalMusicManager.ScannerCallBack() {
            @Override
            public void onSuccess(List<EglSong> songList) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = songList;
                handler.sendMessage(msg);
                // page advances only inside onSuccess, so the next pull-up asks for the page after
                // the one just received.
                page++;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops the pending 400 ms load and any undelivered page message, so neither touches views
        // after they are destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Renders rows straight from the fragment's songs list and reuses each row's SongViewHolder
     * through the view tag.
     */
    private class SongAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SongViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.jdplay_item_local_music, null);
                holder = new SongViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SongViewHolder) convertView.getTag();
            }
            // The playing indicator is hidden on every bind; nothing here marks the current song.
            holder.playingIcon.setVisibility(View.INVISIBLE);
            final EglSong song = songs.get(position);

            holder.titleText.setText(song.getName());
            holder.addNextButton.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so a recycled row queues the song at its
            // current position. The dialog is hidden on both outcomes, and a failure also shows
            // the error text as a toast.
            holder.addNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(getString(R.string.app_name), "正在添加到下一首，请稍后...");
                    JdPlayControlPresenter.getInstance(getActivity().getApplication()).addNextPlay(song, new JdPlayControlContract.JdCallBack() {
                        @Override
                        public void onFail(String error) {
                            hideProgressDialog();
                            showToast(error);
                        }

                        @Override
                        public void onSuccess() {
                            hideProgressDialog();
                        }
                    });
                }
            });

            // Cover art is requested only when the song has an image path.
            if (!TextUtils.isEmpty(song.getImgPath())) {
                ImageLoader.getInstance().displayImage(song.getImgPath(), holder.coverImage);
            }
            return convertView;
        }
    }

    class SongViewHolder {
        public TextView titleText;
        public ImageView coverImage;
        public ImageView playingIcon;
        public Button addNextButton;

        public SongViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.item_song_title_text);
            coverImage = (ImageView) view.findViewById(R.id.item_song_cover_img);
            playingIcon = (ImageView) view.findViewById(R.id.iv_animation);
            addNextButton = (Button) view.findViewById(R.id.btn_addnext);
        }
    }

}
