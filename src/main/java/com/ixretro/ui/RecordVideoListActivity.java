/*
 * Builds the folder path external files dir/NewThinker/ToSEE/<did>, lists the file names in it,
 * and sorts them in descending string order. The names go into a list of single-text rows. Tapping
 * a row plays that file in the VideoView, and onPause stops playback. The records list is filled
 * once in initView and is shared by the adapter and the click handler, so a row position is also
 * an index into records.
 */
package com.ixretro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the videos recorded from the live view of the door bell "did" (the folder the play screens
 * record into), newest first, and plays the chosen one.
 */
public class RecordVideoListActivity extends BaseActivity {

    private VideoView videoView;
    private File recordDir;
    /**
     * File names only, without the folder; the full path is rebuilt from recordDir when a row is
     * played.
     */
    private final List<String> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_list);
        recordDir = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE"
                + File.separator + getIntent().getStringExtra("did"));
        initView();
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.record_video_vv);
        RecyclerView recyclerView = findViewById(R.id.record_list_rv);

        // File.list returns null when the folder does not exist or cannot be read; records then
        // stays empty and the no-cache toast shows.
        String[] names = recordDir.list();
        if (names != null) {
            records.addAll(Arrays.asList(names));
            // Reverse natural order puts larger strings first, e.g. "clip_10" before "clip_09", so
            // names that begin with a fixed-width timestamp come out newest first.
            Collections.sort(records, Collections.<String>reverseOrder());
        }
        if (records.isEmpty()) {
            ToastUtils.show(context, R.string.text_no_cache);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CommonAdapter<String>(context, R.layout.item_simple_text, records) {
            @Override
            public void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.item_text_tv, name);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The player stays hidden until a record is chosen.
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(new File(recordDir, records.get(position)).getAbsolutePath());
                videoView.start();
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps a video from playing on while the screen is in the background.
        videoView.stopPlayback();
    }
}
