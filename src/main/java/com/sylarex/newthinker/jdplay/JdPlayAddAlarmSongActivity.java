/*
 * Lets the user search the speaker's music by keyword, pick one result and return it to the
 * caller. onSearch queries the JdPlayControlPresenter singleton, and a successful reply replaces
 * songs and clears the selection. Tapping a row stores its position in selectedIndex and redraws
 * the list, so only that row shows the selected icon. The toolbar's right button returns the
 * chosen song's name and path as song_name and song_url with RESULT_OK.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加闹钟歌曲界面
 */

public class JdPlayAddAlarmSongActivity extends BaseActivity {

    private EditText searchEdit;
    private ListView songList;
    private CommonToolbar toolbar;
    /**
     * Current search results. The adapter reads this list directly, so it is changed only on the
     * UI thread.
     */
    private List<EglSong> songs = new ArrayList<>();
    private SongAdapter adapter;
    /**
     * Position of the chosen row in songs, or -1 when no row is chosen.
     */
    private int selectedIndex = -1;


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        searchEdit = findViewById(R.id.song_search_et);
        songList = findViewById(R.id.songsList);
        adapter = new SongAdapter();
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemId returns the position, so id and position are the same value here.
                selectedIndex = (int) id;
                adapter.notifyDataSetChanged();
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // With no selection the screen stays open and shows a toast.
                if (selectedIndex < 0) {
                    ToastUtils.show(context, "未选择歌曲");
                } else {
                    Intent intent = new Intent();
                    // song_url carries the song's path, which the alarm screen stores as the
                    // alarm's URL.
                    intent.putExtra("song_name", songs.get(selectedIndex).getName());
                    intent.putExtra("song_url", songs.get(selectedIndex).getPath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493410);
        initView();
    }

    /**
     * The View argument is not read. An empty keyword only shows a toast; otherwise a loading
     * overlay stays up until one of the two callbacks dismisses it.
     */
    public void onSearch(View view) {
        String keyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(context, "搜索关键字不能为空");
        } else {
            SimpleHUD.showLoadingMessage(context, "正在搜索歌曲，请稍后...", true);
            JdPlayControlPresenter.getInstance(getApplication()).searchMusic(keyword, new JdPlayControlContract.JdSearchCallBack() {
                @Override
                public void onFail(String s) {
                    ToastUtils.show(context, s);
                    SimpleHUD.dismiss();
                }

                @Override
                public void onSuccess(List<EglSong> list) {
                    SimpleHUD.dismiss();
                    // The list change runs on the UI thread because the adapter reads songs there.
                    // The selection is reset because the old index would point into the previous
                    // results.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            songs.clear();
                            songs.addAll(list);
                            selectedIndex = -1;
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            });
        }
    }


    class SongAdapter extends BaseAdapter {

        private SongAdapter() {
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int i) {
            return songs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row's holder through its tag, so the layout is inflated only for new
         * rows. The icon is chosen by comparing the row position with selectedIndex.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SongViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(JdPlayAddAlarmSongActivity.this).inflate(2131493419, null);
                holder = new SongViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (SongViewHolder) view.getTag();
            }

            String name = songs.get(i).getName();
            holder.nameText.setText(name);

            if (selectedIndex == i) {
                holder.selectIcon.setImageResource(2131232346);
            } else {
                holder.selectIcon.setImageResource(2131232347);
            }

            return view;
        }

        class SongViewHolder {
            private TextView nameText;
            private ImageView selectIcon;

            private SongViewHolder(View v) {
                nameText = (TextView) v.findViewById(R.id.textView);
                selectIcon = (ImageView) v.findViewById(R.id.right);
            }
        }
    }
}
