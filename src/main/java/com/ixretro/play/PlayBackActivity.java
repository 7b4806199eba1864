/*
 * Plays back recordings stored on a remote device whose id arrives as the "did" intent extra.
 * onCreate creates a native player handle, and a background task then connects to the device,
 * reads a JSON list of record folders and, for each folder, a JSON list of files, and hands these
 * groups to a sticky-header list. Tapping a file starts playback on the shared handle.
 * gotIFrameCallback then resets the progress UI and starts a one-second tick on the main-thread
 * Handler, which counts seconds up to the file's "last" value. The same Handler hides the control
 * bar five seconds after it is shown, and orientation changes switch the video area between full
 * size and a fixed height.
 */
package com.ixretro.play;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.timehop.stickyheadersrecyclerview.widget.StickyHeaderLayout;
import com.ixretro.entity.VideoChildEntity;
import com.ixretro.entity.VideoGroupEntity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the video area, the play button and the full-screen button, and acts as
 * the surface callback so the player is given the surface whenever it changes.
 */
public class PlayBackActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private static final String TAG = "PlayBackActivity";
    private CommonToolbar toolbar;

    private LinearLayout controlLl;
    private ImageView fullScreen;
    private RelativeLayout rootViewRl;
    /**
     * Holder of the playback SurfaceView; surfaceChanged passes its current surface to the player.
     */
    private SurfaceHolder mHolder = null;
    /**
     * Device id read in onCreate and used by GetVideoTask to connect; Intent.getStringExtra
     * returns null when the extra is absent.
     */
    private String did = "";

    private ImageView backgroundView;
    private LinearLayout searchingLayout;
    private ImageView playOrPauseIv;
    private TextView startTime;
    private TextView endTime;
    private SeekBar mProgressBar;
    /**
     * Native handle from initPlayer, passed to every TOCOPlayer call here; onDestroy stops,
     * disconnects and destroys it.
     */
    private long mPlayerHandler;

    private StickyHeaderLayout stickyLayout;
    /**
     * The list object handed to the adapter in initView; onPostExecute clears and refills this
     * same object and then notifies the adapter.
     */
    private List<VideoGroupEntity> videoGroups = new ArrayList<>();
    private VideoGroupAdapter adapter;
    /**
     * Decides whether the play button stops or starts playback; set true on a successful start and
     * in gotIFrameCallback, and false on stop or when the counter reaches duration.
     */
    private boolean isPlaying = false;
    private boolean isShowControl = false;

    public static final int UPDATE_TIME = 1;
    public static final int HIDE_CONTROL = 2;
    /**
     * Clip length in seconds, parsed from the selected file's "last" field; it is both the seek
     * bar maximum and the value at which the tick stops.
     */
    private int duration = 0;
    /**
     * Seconds counted by the UPDATE_TIME tick; gotIFrameCallback resets it to 0.
     */
    private int countUpTime = 0;
    /**
     * Folder and file of the last tapped item, kept so the play button can start that item again;
     * while either is empty the play button does nothing.
     */
    private String selectedVideoDate = "";
    private String selectedVideoTime = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(2131492997);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        did = getIntent().getStringExtra("did");
        initView();
        initEvent();
        mPlayerHandler = TOCOPlayer.initPlayer(this);
        // The task connects with did and mPlayerHandler, so it is started only after both have
        // been set above.
        new GetVideoTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int orientation = getResources().getConfiguration().orientation;
    }

    private void initEvent() {
        playOrPauseIv.setOnClickListener(this);
        rootViewRl.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
    }


    //全屏
    private void fullScreen(boolean enable) {
        // Enabling sets FLAG_FULLSCREEN to hide the status bar and adds FLAG_LAYOUT_NO_LIMITS so
        // the window may extend past the screen decorations; disabling clears both flags. The
        // full-screen button passes true before switching to landscape, and onConfigurationChanged
        // passes false on return to portrait.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    public void initView() {
        toolbar = findViewById(R.id.title);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
        searchingLayout = findViewById(R.id.search_device_layout);
        playOrPauseIv = findViewById(R.id.play_or_pause_iv);
        startTime = findViewById(R.id.device_local_full_play_time_tv);
        endTime = findViewById(R.id.device_local_full_max_time_tv);
        mProgressBar = findViewById(R.id.device_local_full_progress_seek_bar);
        rootViewRl = findViewById(R.id.root_view_rl);
        controlLl = findViewById(R.id.control_ll);
        backgroundView = findViewById(R.id.background_view);
        fullScreen = findViewById(R.id.full_screen_iv);
        stickyLayout = findViewById(R.id.layoutTest);
        SurfaceView mPlaySurface = (SurfaceView) findViewById(R.id.logview_tv);
        mHolder = mPlaySurface.getHolder();
        // Registering this activity as the callback is what routes surfaceChanged, and with it the
        // surface, to the player.
        mHolder.addCallback(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(this, 2131231416));
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new VideoGroupAdapter(this, videoGroups);
        adapter.setOnChildClickListener(new com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter groupedAdapter,
                                     com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder viewHolder, int position, int subPosition) {
                // Any clip already playing is stopped first, because the new clip starts on the
                // same player handle.
                if (isPlaying) {
                    TOCOPlayer.stopPlayback(mPlayerHandler);
                }
                // The "last" string is parsed with Integer.valueOf, which throws
                // NumberFormatException on non-numeric text; for example "125" gives 125 seconds,
                // shown later as "02:05".
                duration = Integer.valueOf(videoGroups.get(position).children.get(subPosition).last);
                selectedVideoDate = videoGroups.get(position).folder;
                selectedVideoTime = videoGroups.get(position).children.get(subPosition).file;
                Log.e(TAG, "onChildClick: duration = " + duration);
                int videoRet = TOCOPlayer.startPlayback(mPlayerHandler, videoGroups.get(position).folder, videoGroups.get(position).children.get(subPosition).file);
                if (videoRet == 0) {
                    isPlaying = true;
                    // A pending tick from the previous clip is dropped; the new clip's tick starts
                    // only from gotIFrameCallback.
                    mHandler.removeMessages(UPDATE_TIME);
                    showControl();
                } else {
                    Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet);
                    // A return code of 3 is only logged, while any other non-zero code also shows
                    // a toast.
                    if (videoRet != 3){
                        ToastUtils.show(PlayBackActivity.this, 2131758102);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.root_view_rl:
                showControl();
                break;

            // 播放/暂停
            case R.id.play_or_pause_iv:
                // The icon and flag change only when stopPlayback returns 0; otherwise the UI
                // stays in the playing state.
                if (isPlaying) {
                    int ret = TOCOPlayer.stopPlayback(mPlayerHandler);
                    if (ret == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        isPlaying = false;
                        playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
                    }
                } else {
                    // Nothing has been picked from the list yet, so there is nothing to start.
                    if (TextUtils.isEmpty(selectedVideoDate) || TextUtils.isEmpty(selectedVideoTime)) {
                        return;
                    }
                    int videoRet = TOCOPlayer.startPlayback(mPlayerHandler, selectedVideoDate, selectedVideoTime);
                    if (videoRet == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        showControl();
                        isPlaying = true;
                    } else {
                        Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet);
                        if (videoRet != 3){
                            ToastUtils.show(PlayBackActivity.this, 2131758102);
                        }
                    }

                }
                break;


            case R.id.full_screen_iv:
                // In landscape the button returns to portrait; otherwise it enters full screen and
                // requests landscape. The layout itself changes in onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    fullScreen(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;


        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface is handed over again on every size or format change; surfaceCreated and
        // surfaceDestroyed do nothing.
        TOCOPlayer.setSurface(mPlayerHandler, mHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:
                    updateTime();
                    break;

                case HIDE_CONTROL:
                    hideControl();
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Truncates milliseconds to whole seconds and formats them as minutes:seconds, padding single
     * digits with a zero; 125000 gives s = 125, minute 2 becomes "02:" and seconds 5 become "05",
     * so the result is "02:05". A three-digit minute count such as 100 still gets a zero prefix,
     * giving "0100:".
     */
    private String formatLongToTimeStr(int millis) {

        String timeStr = "";

        int s = millis / 1000;
        int minute = s / 60;

        if (String.valueOf(minute).length() == 2) {
            timeStr = timeStr + minute + ":";
        } else {
            timeStr = timeStr + "0" + minute + ":";
        }

        int seconds = s % 60;

        if (String.valueOf(seconds).length() == 2) {
            timeStr = timeStr + seconds + "";
        } else {
            timeStr = timeStr + "0" + seconds;
        }

        return timeStr;
    }

    //更新UI
    private void updateTime() {
        // Progress is in seconds, matching setMax(duration). Counting stops once the counter
        // reaches duration.
        countUpTime += 1;
        startTime.setText(formatLongToTimeStr(countUpTime * 1000));
        mProgressBar.setProgress(countUpTime);
        // With duration 3, the ticks at 1 and 2 reschedule themselves, and the tick at 3 stops,
        // restores the play icon and clears isPlaying.
        if (countUpTime >= duration) {
            mHandler.removeMessages(UPDATE_TIME);
            playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
            isPlaying = false;
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }


    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        // The flag is set on the calling thread, while every view update below is posted to the
        // Handler so it runs on the main thread.
        isPlaying = true;
        mHandler.post(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                backgroundView.setVisibility(View.GONE);
                // The end time and seek bar maximum both come from the duration set when the clip
                // was chosen, so 125 shows "02:05" with a maximum of 125.
                endTime.setText(formatLongToTimeStr(duration * 1000));
                startTime.setText("00:00");
                mProgressBar.setMax(duration);
                countUpTime = 0;
                playOrPauseIv.setImageResource(android.R.drawable.ic_media_pause);
                // The first tick fires one second after the frame arrives, and updateTime then
                // reschedules itself every second.
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5 * 1000);
            }
        });

    }

    public void playAbnormalCallback() {
    }

    public void recPlayOverCallback() {

    }


    /**
     * Each call restarts the five-second hide timer, so the bar stays visible for five seconds
     * after the last tap, and slides it back into place over 300 ms.
     */
    private void showControl() {
        isShowControl = true;
        mHandler.removeMessages(HIDE_CONTROL);
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5 * 1000);
        controlLl.animate().setDuration(300).translationY(0);
    }

    private void hideControl() {
        isShowControl = false;
        // Moving the bar down by its own height slides it just out of its normal position.
        controlLl.animate().setDuration(300).translationY(controlLl.getHeight());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so that neither the tick nor the hide timer runs after
        // destruction; the player is then stopped, disconnected and destroyed in that order, and
        // the handle is not used again.
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.removeMessages(HIDE_CONTROL);
        TOCOPlayer.stopPlayback(mPlayerHandler);
        TOCOPlayer.disconnect(mPlayerHandler);
        TOCOPlayer.destroyPlayer(mPlayerHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in landscape only returns to portrait; in portrait it finishes the activity. The
        // key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断当前是横竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //强制竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the video area fills its parent and the toolbar is hidden.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootViewRl.setLayoutParams(linearParams);
            fullScreen.setImageResource(2131232220);
            toolbar.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Clearing the full-screen flags brings back the status bar that the full-screen
            // button hid before switching to landscape.
            fullScreen(false);
            // In portrait the video area gets a fixed height from DensityUtil.dip2px(this, 220).
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 220));
            rootViewRl.setLayoutParams(linearParams);
            toolbar.setVisibility(View.VISIBLE);
            fullScreen.setImageResource(2131232159);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Does the connection and both listing steps off the main thread; onPostExecute then publishes
     * the result on the main thread.
     */
    class GetVideoTask extends AsyncTask<String, Integer, List<VideoGroupEntity>> {

        @Override
        protected List<VideoGroupEntity> doInBackground(String... params) {
            Log.e(TAG, "doInBackground: ");
            List<VideoGroupEntity> groups = new ArrayList<>();
            // Connects using the device id, the camera account from GlobalData and the fixed
            // string "1.0.0"; only a return of 0 goes on to the listing steps.
            int conRet = TOCOPlayer.connect(mPlayerHandler, did, null, GlobalData.editHost.getCamAcc(), "1.0.0", null, null);
            if (conRet == 0) {
                // The native call fills this 60 KB buffer. String.trim removes trailing NUL bytes
                // as well as whitespace, because it drops every character at or below U+0020.
                byte[] resp = new byte[60 * 1024];
                int rec = TOCOPlayer.getRecordFolders(mPlayerHandler, resp);
                if (rec ==0){
                    /* 第一步：获取不同时间文件夹 */
                    String result = new String(resp).trim();
                    Log.e(TAG, "initData: result = " + result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        int length = jsonArray.length();
                        // Each folder entry becomes one group carrying only its "folder" name; its
                        // files are filled in by the second pass.
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String folder = jsonObject.getString("folder");
                            VideoGroupEntity videoGroupEntity = new VideoGroupEntity();
                            videoGroupEntity.setFolder(folder);
                            groups.add(videoGroupEntity);
                        }

                        /* 第二步：根据第一步的文件夹列表，访问设备查询各自文件夹下的录像 */
                        for (int i = 0; i < groups.size(); i++) {
                            // Each folder gets a fresh buffer, so text left over from a longer
                            // previous reply cannot run into the next folder's JSON.
                            byte[] filesResp = new byte[60 * 1024];
                            Log.e(TAG, "doInBackground: folder = " + groups.get(i).folder);
                            int filesRet = TOCOPlayer.getRecordFiles(mPlayerHandler, groups.get(i).folder, filesResp);
                            if (filesRet == 0) {
                                // This inner catch limits a bad file list to one folder: that
                                // group keeps whatever children it had, and the remaining folders
                                // are still queried.
                                try {
                                String dResult = new String(filesResp).trim();
                                Log.e(TAG, "resp: dResult = " + dResult);
                                JSONArray ja = new JSONArray(dResult);
                                int fileCount = ja.length();
                                List<VideoChildEntity> entities = new ArrayList<>();
                                for (int j = 0; j < fileCount; j++) {
                                    JSONObject jsonObject = ja.getJSONObject(j);
                                    VideoChildEntity videoChildEntity = new VideoChildEntity();
                                    videoChildEntity.setFile(jsonObject.getString("file"));
                                    videoChildEntity.setType(jsonObject.getString("type"));
                                    videoChildEntity.setLast(jsonObject.getString("last"));
                                    entities.add(videoChildEntity);
                                }
                                groups.get(i).setChildren(entities);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    } catch (JSONException e) {
                        // A parse error in the folder list skips the whole second pass, so any
                        // groups already added are returned without their files.
                        e.printStackTrace();
                    }


                } else {
                    Log.e(TAG, "doInBackground: rec =" + rec);
                }


            } else {
                Log.e(TAG, "doInBackground: conRet =" + conRet);
            }

            // The list is empty when connecting or listing folders fails, and onPostExecute shows
            // it regardless.
            return groups;
        }

        @Override
        protected void onPostExecute(List<VideoGroupEntity> result) {
            super.onPostExecute(result);
            // The searching layout is hidden and the list shown once loading ends, even when no
            // groups were found.
            searchingLayout.setVisibility(View.GONE);
            stickyLayout.setVisibility(View.VISIBLE);
            videoGroups.clear();
            videoGroups.addAll(result);
            adapter.notifyDataChanged();

        }
    }
}
