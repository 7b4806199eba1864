/*
 * Hosts a music-resource browser for one JdPlayType, which it reads from the launching intent, and
 * shows a mini player bar with the current song, album art and a play/pause toggle. Playback state
 * arrives through the shared JdPlayControlPresenter, which calls the setters here. Resource data
 * arrives from JdMusicResourcePresenter through setMusicResource. The MIGU and TISHU types get
 * their own fragment straight away in initView. For LOCAL, CHILD, BROADCAST, FM and MUSIC, a
 * CategoryFragment is added only if a category matching the play type comes back.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.jdplay.fragment.CategoryFragment;
import com.sylarex.newthinker.jdplay.fragment.LrtsFragment;
import com.sylarex.newthinker.jdplay.fragment.MiguWebviewFragment;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.SongListType;
import com.judian.support.jdplay.sdk.JdMusicResourceContract;
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class JdPlayMusicResourseActivity extends BaseActivity implements JdPlayControlContract.View, JdMusicResourceContract.View {

    /**
     * Player-bar views, bound in initView and then updated by the control presenter's callbacks.
     */
    private ImageView albumPicView;
    private TextView songNameView;
    private ImageView playPauseButton;
    private View playPauseArea;

    private CommonToolbar toolbar;

    /**
     * controlPresenter comes from getInstance and is registered in initView.
     * musicResourcePresenter is created in onCreate only after initView has run.
     */
    private JdPlayControlPresenter controlPresenter;
    protected JdMusicResourcePresenter musicResourcePresenter;

    /**
     * Set once in initView. getTitleForType, the fragment choice and findCategoryForType all read
     * it, so none of them can run before initView.
     */
    private JdPlayType playType;

    /**
     * Holds the last non-empty resource list. A null or empty result leaves it unchanged.
     */
    private List<Object> resourceList = new ArrayList<>();

    /**
     * Needs the layout to be set already, because every findViewById here returns null without it.
     * onCreate calls it right after setContentView.
     */
    @Override
    public void initView() {
        songNameView = findViewById(R.id.text_view_song_name);
        albumPicView = findViewById(R.id.image_view_album_pic);

        playPauseButton = findViewById(R.id.image_view_play_pause);
        playPauseArea = findViewById(R.id.view_play_pause_area);
        toolbar = findViewById(R.id.title);

        playPauseArea.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        controlPresenter = JdPlayControlPresenter.getInstance(this.getApplication());
        controlPresenter.addJdPlayControlContractView(this);

        // A missing "Type" extra gives 0 and so the first declared JdPlayType. A value outside 0
        // to values().length - 1 throws ArrayIndexOutOfBoundsException.
        int typeInt = getIntent().getIntExtra("Type", 0);
        playType = JdPlayType.values()[typeInt];

        // Must come after playType is assigned, because getTitleForType switches on it.
        toolbar.setMainTitle(getTitleForType(context));

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }
        });


        Log.e("JdPlayMusicResourseActi", "JdPlayType =  " + playType.name());
        // MIGU and TISHU hide the toolbar and add their fragment here. onCreate still requests
        // resources for them, but findCategoryForType has no branch for these types, so no
        // CategoryFragment is added on top.
        if (playType ==  JdPlayType.MIGU) {
            toolbar.setVisibility(View.GONE);
            Fragment categoryFragment = new MiguWebviewFragment();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().setCustomAnimations(R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_out);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_layout_root, categoryFragment);
            ft.commit();
        } else if (playType ==  JdPlayType.TISHU) {
            toolbar.setVisibility(View.GONE);
            Fragment categoryFragment = new LrtsFragment();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().setCustomAnimations(R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_out);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_layout_root, categoryFragment);
            ft.commit();
        }

    }

    /**
     * Starts from the generic music title and overrides it per type. Any constant not listed keeps
     * text_music.
     */
    private String getTitleForType(Context context) {
        String mainTitle = context.getString(R.string.text_music);

        switch (playType) {
            case FM:
                mainTitle = context.getString(R.string.text_fm_sound);
                break;
            case BROADCAST:
                mainTitle = context.getString(R.string.text_speaker);
                break;
            case MUSIC:
                mainTitle = context.getString(R.string.text_migu_music);
                break;
            case CHILD:
                mainTitle = context.getString(R.string.text_child_title);
                break;
            case LOCAL:
                mainTitle = context.getString(R.string.text_local_soud);
                break;
            case MIGU:
                mainTitle = context.getString(R.string.text_migu);
                break;
            case TISHU:
                mainTitle = context.getString(R.string.text_tishu);
                break;
            default:
                break;
        }

        return mainTitle;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Both the icon and playPauseArea toggle playback. Every click is also passed to
        // super.onClick.
        switch (v.getId()) {
            case R.id.view_play_pause_area:
            case R.id.image_view_play_pause:
                controlPresenter.togglePlay();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jd_play_music_resourse);

        // initView runs before the resource request, so playType is set before setMusicResource
        // can use it in findCategoryForType.
        initView();
        musicResourcePresenter = new JdMusicResourcePresenter(getApplicationContext(), this);
        // The result is delivered back through setMusicResource on this activity, which is the
        // view passed to the constructor.
        musicResourcePresenter.getMusicResource(null);

    }

    /**
     * Calls destroy on the shared presenter and then unregisters this view from it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controlPresenter.destroy();
        controlPresenter.removeJdPlayControlContractView(this);
    }

    @Override
    public void setAlbumPic(String url) {
        Log.e("JdPlayMusicResourseActi", "setAlbumPic: url = " + url);
        // The literal "airplay" shows the bundled album icon instead of loading it as an image
        // URL.
        if ("airplay".equals(url)){
            albumPicView.setImageResource(R.drawable.icon_album);
        }else {
            JdPlayImageUtils.getInstance().displayImage(url, albumPicView);
        }
    }

    /**
     * This empty callback, like the others with no body, exists only to satisfy the contract
     * interfaces. The updates it receives are ignored.
     */
    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void setPlayMode(String mode) {

    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        // The icon shows the action a tap will take: while playing it shows pause, while paused it
        // shows play.
        playPauseButton.setImageResource(isPlay ? R.drawable.icon_pause : R.drawable.icon_play);
    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setSongName(String songName) {
        songNameView.setText(songName);
    }

    @Override
    public void setSingerName(String name) {

    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setPosition(int position) {

    }

    /**
     * The error code and message go only to the log. The user sees a generic failure toast.
     */
    @Override
    public void onOperationFail(int erroCode, String errMsg) {
        Log.e("JdPlayMusicResourseActi", "onOperationFail: erroCode = " + erroCode + " ; errMsg = " + errMsg);
        ToastUtils.show(context, R.string.text_operation_fail);
    }

    /**
     * isRefresh and isFin are not read. Each non-empty call replaces resourceList and may add
     * another CategoryFragment.
     */
    @Override
    public void setMusicResource(List<?> list, boolean isRefresh, boolean isFin) {

        Log.e("JdPlayMusicResourseActi", "setMusicResource: ");

        // With a null or empty list, only a "no data" toast appears. No fragment is added and the
        // earlier list is kept.
        if (list == null || list.size() == 0) {
            ToastUtils.show(context, R.string.text_not_data);
        } else {

            resourceList.clear();
            resourceList.addAll(list);
            BCategory bCategory = findCategoryForType(resourceList);

            if (bCategory != null) {
                // The matching category is handed to the fragment as a Parcelable under the
                // "BCategory" key. The fragment is added with add rather than replace, so later
                // calls stack fragments in frame_layout_root.
                Fragment categoryFragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("BCategory", bCategory);
                categoryFragment.setArguments(bundle);
                FragmentManager manager = getSupportFragmentManager();
                manager.beginTransaction().setCustomAnimations(R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_exit, R.anim.fragment_slide_right_out);
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.frame_layout_root, categoryFragment);
                ft.commit();
            }
        }

    }

    @Override
    public void setPlaylist(List<JdSong> list) {

    }

    @Override
    public void setPlaylistPosition(int position) {

    }

    // Returns the first category whose song list type matches the current play type, or null.
    private BCategory findCategoryForType(List<Object> items) {

        // Every item is cast to BCategory, so the list must hold only BCategory objects. Any other
        // type throws ClassCastException.
        for (Object o : items) {
            BCategory category = (BCategory) o;

            Log.e("JdPlayMusicResourseActi", "category.getSongListType(): " + category.getSongListType());
            // Maps each play type to one song-list id. For example, with playType FM, the first
            // category whose type equals RadioXiMaLaYaOrdemand's id is returned. MUSIC is matched
            // against the raw id 3072.
            if ((playType == JdPlayType.LOCAL && category.getSongListType() == SongListType.Local.getId()) ||
                    (playType == JdPlayType.CHILD && category.getSongListType() == SongListType.GongChengShiBaba.getId()) ||
                    (playType == JdPlayType.BROADCAST && category.getSongListType() == SongListType.RadioXiMaLaYaLive.getId()) ||
                    (playType == JdPlayType.FM && category.getSongListType() == SongListType.RadioXiMaLaYaOrdemand.getId()) ||
                    (playType == JdPlayType.MUSIC && category.getSongListType() == 3072)
                    ) {
                return category;
            }
        }

        return null;
    }
}
