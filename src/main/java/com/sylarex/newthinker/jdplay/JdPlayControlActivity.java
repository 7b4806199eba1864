/*
 * Drives a remote playback control screen for the device whose UID is held in GlobalData.editHost.
 * onCreate binds the views and selects that device in the device manager, or shows a dialog that
 * closes the screen when the device is not found. It then attaches the screen as a view of a
 * shared presenter obtained through getInstance. Taps go through onClick either to presenter
 * commands or to other screens, and the presenter pushes state back through the set methods of the
 * contract view. The seek and volume bars send a value only when the user lets go, and onDestroy
 * detaches from the presenter.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JdPlayControlActivity extends BaseActivity implements View.OnClickListener , JdPlayControlContract.View {
    /**
     * Window decor view, kept as the anchor when the playlist popup is shown at the bottom center
     * of the screen.
     */
    private View decorView;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private ImageView refreshButton;
    private TextView positionText;
    private TextView durationText;
    private SeekBar progressSeekBar;
    private SeekBar volumeSeekBar;
    private ImageView prevButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private TextView songNameText;
    private TextView singerNameText;
    private ImageView albumPicView;
    private ImageView playModeButton;
    private ImageView playlistButton;
    /**
     * Playlist popup, created in initViews before the presenter is attached in onCreate, so it is
     * already non-null when the presenter calls setPlaylist or setPlaylistPosition.
     */
    private SongListPopup playlistPopup;

    private TextView childLabel;
    private TextView broadcastLabel;
    private TextView fmLabel;
    private TextView localLabel;
    private TextView musicLabel;
    private TextView miguLabel;
    private TextView tishuLabel;

    private ImageView childIcon;
    private ImageView broadcastIcon;
    private ImageView fmIcon;
    private ImageView localIcon;
    private ImageView miguIcon;
    private ImageView musicIcon;
    private ImageView tishuIcon;

    private JdPlayControlPresenter presenter;
    /**
     * Activity-owned list of the latest songs; setPlaylist refills it in place, and the popup is
     * handed this same list.
     */
    private List<JdSong> playlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493416);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceInfoChange");
        // Registered through the base class so that onMyReceive gets "deviceInfoChange" and can
        // close the screen when the device is removed.
        setBroadcastRegister(intentFilter);
        initViews();

        // Runs before the presenter is obtained; when the device is missing the closing dialog is
        // shown, but the presenter is still created and attached below.
        selectCurrentDevice();

        presenter = JdPlayControlPresenter.getInstance(getApplication());
        // From here on the presenter can call this screen's set methods until onDestroy removes
        // it.
        presenter.addJdPlayControlContractView(this);
    }
    @Override
    public void initView() {

    }

    private void selectCurrentDevice() {
        // Looks the device up by the UID of GlobalData.editHost; only a found device is selected,
        // and a missing one leads to the closing dialog instead.
        if (JdDeviceManager.getInstance(getApplication()).queryDeviceByUuid(GlobalData.editHost.mCamUID) == null) {
            showDeviceDeletedDialog();
        } else {
            JdDeviceManager.getInstance(getApplication()).selectDevice(GlobalData.editHost.mCamUID);
        }
    }

    private void showPlaylist() {
        SimpleHUD.showLoadingMessage(context, "正在获取播放列表，请稍后...", true);

        // Success only signals that the list was fetched; the songs themselves reach the popup
        // through setPlaylist, so this callback just shows the popup. Both branches dismiss the
        // loading message.
        presenter.getPlayList(new JdPlayControlContract.JdCallBack() {
            @Override
            public void onSuccess() {

                // Posted to the UI thread because a popup has to be shown from it; it is anchored
                // to the decor view at the bottom center with no offset.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playlistPopup.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

                SimpleHUD.dismiss();
            }

            @Override
            public void onFail(String msg) {
                SimpleHUD.dismiss();
                ToastUtils.show(context, msg);
            }
        });
    }

    /**
     * Maps the presenter's mode string to an icon; only "REPEAT_ONE", "SHUFFLE" and "REPEAT_ALL"
     * are handled, and any other value, including null, leaves the current icon unchanged.
     */
    private void updatePlayModeIcon(String playMode) {
        if ("REPEAT_ONE".equals(playMode)) {
            playModeButton.setImageResource(2131232384);
        } else if ("SHUFFLE".equals(playMode)) {
            playModeButton.setImageResource(2131232386);
        } else if ("REPEAT_ALL".equals(playMode)) {
            playModeButton.setImageResource(2131232383);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, then detaches this screen, undoing the attach done in onCreate.
        presenter.destroy();
        presenter.removeJdPlayControlContractView(this);
    }
    private void initViews() {
        decorView = getWindow().getDecorView();

        titleBar = (RelativeLayout) findViewById(2131297930);
        initTitleBar(titleBar);

        backButton = (ImageView) findViewById(2131296376);
        refreshButton = (ImageView) findViewById(2131298237);

        positionText = (TextView) findViewById(2131296861);
        durationText = (TextView) findViewById(2131299310);

        progressSeekBar = (SeekBar) findViewById(2131298829);
        volumeSeekBar = (SeekBar) findViewById(2131299510);

        prevButton = (ImageView) findViewById(2131298260);
        playPauseButton = (ImageView) findViewById(2131298236);
        nextButton = (ImageView) findViewById(2131298079);

        songNameText = (TextView) findViewById(2131298909);
        singerNameText = (TextView) findViewById(2131298872);
        albumPicView = (ImageView) findViewById(2131296430);




        playModeButton = (ImageView) findViewById(2131298234);
        playlistButton = (ImageView) findViewById(2131296976);

        childLabel = (TextView)findViewById(2131299342);
        broadcastLabel = (TextView)findViewById(2131299357);
        fmLabel = (TextView)findViewById(2131299349);
        localLabel = (TextView)findViewById(2131299368);
        musicLabel = (TextView)findViewById(2131299371);
        miguLabel = (TextView)findViewById(2131299369);
        tishuLabel = (TextView)findViewById(2131299405);

        childIcon = (ImageView)findViewById(2131297579);
        broadcastIcon = (ImageView)findViewById(2131297585);
        fmIcon = (ImageView)findViewById(2131297580);
        localIcon = (ImageView)findViewById(2131297590);
        musicIcon = (ImageView)findViewById(2131297593);
        miguIcon = (ImageView)findViewById(2131297591);
        tishuIcon = (ImageView)findViewById(2131297608);

        // Each source category has a label and an icon, and onClick maps both views of a pair to
        // the same category.
        childLabel.setOnClickListener(this);
        broadcastLabel.setOnClickListener(this);
        fmLabel.setOnClickListener(this);
        localLabel.setOnClickListener(this);
        musicLabel.setOnClickListener(this);
        miguLabel.setOnClickListener(this);
        tishuLabel.setOnClickListener(this);

        childIcon.setOnClickListener(this);
        broadcastIcon.setOnClickListener(this);
        fmIcon.setOnClickListener(this);
        localIcon.setOnClickListener(this);
        musicIcon.setOnClickListener(this);
        miguIcon.setOnClickListener(this);
        tishuIcon.setOnClickListener(this);

        playModeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        playlistButton.setOnClickListener(this);
        // These two views have no fields; onClick matches them by ID to open the resource screen
        // and the property screen.
        findViewById(2131297614).setOnClickListener(this);
        findViewById(2131298850).setOnClickListener(this);

        progressSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The seek is sent once, when the finger lifts, so a drag issues a single seekTo with
            // the bar's final value instead of one per progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.seekTo(seekBar.getProgress());
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // As with seeking, the volume is sent only on release, using the bar's final
                // value.
                presenter.setVolume(seekBar.getProgress());
            }
        });

        playlistPopup = new SongListPopup(context, new SongListPopup.SongListPopupListener() {

            // Deletes the song at pos. On success it asks for the playlist again, so the refreshed
            // list arrives through setPlaylist; on failure it shows the presenter's message.
            @Override
            public void onDeleteItem(int pos) {

                SimpleHUD.showLoadingMessage(context, "正在删除指定歌曲，请稍后...", true);

                presenter.deletePlayListByPos(pos, new JdPlayControlContract.JdCallBack() {
                    @Override
                    public void onSuccess() {
                        SimpleHUD.dismiss();
                        presenter.getPlayList();
                    }

                    @Override
                    public void onFail(String msg) {
                        SimpleHUD.dismiss();
                        ToastUtils.show(context, msg);
                    }
                });
            }

            // Starts playback of the playlist entry at the tapped position.
            @Override
            public void onItemClick(int pos) {
                presenter.playPlaylistWithPos(pos);
            }

            // Clears the whole playlist and, as with deletion, fetches it again on success so the
            // popup shows the emptied list.
            @Override
            public void onConfirm() {
                SimpleHUD.showLoadingMessage(context, "正在清空播放列表，请稍后...", true);

                presenter.clearPlayList(new JdPlayControlContract.JdCallBack() {
                    @Override
                    public void onSuccess() {
                        SimpleHUD.dismiss();
                        presenter.getPlayList();
                    }

                    @Override
                    public void onFail(String msg) {
                        SimpleHUD.dismiss();
                        ToastUtils.show(context, msg);
                    }
                });
            }
        });
    }

    private void showDeviceDeletedDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The button handler calls the base handler and then closes this screen.
                DialogUtils.showAlertDialog(context, context.getString(2131757942), context.getString(2131756718), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int buttonType) {
                        super.onClick(dialog, buttonType);
                        JdPlayControlActivity.this.finish();
                    }
                }, null, false, 2131756158, 2131756044);
            }
        });
    }

    private void openMusicResource() {
        Intent intent = new Intent();
        intent.setClass(JdPlayControlActivity.this, JdMusicResourceActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the category as its enum ordinal under "Type", together with the display title; the
     * receiving screen has to map the ordinal back, so reordering the JdPlayType constants changes
     * which category opens.
     */
    private void openMusicResourceList(JdPlayType jdPlayType, String title) {
        Intent intent = new Intent(context, JdPlayMusicResourseActivity.class);
        intent.putExtra("Type", jdPlayType.ordinal());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // A category's label and icon share a case, and so do the playlist and refresh buttons,
        // which both open the playlist popup. Playback commands change no views here; the views
        // change when the presenter calls the set methods.
        switch (view.getId()) {
            case 2131296376:
                JdPlayControlActivity.this.finish();
                break;
            case 2131296976:
            case 2131298237:
                showPlaylist();
                break;
            case 2131298236:
                presenter.togglePlay();
                break;
            case 2131298260:
                presenter.prev();
                break;
            case 2131298079:
                presenter.next();
                break;
            case 2131298234:
                presenter.changePlayMode();
                break;
            case 2131297614:
                openMusicResource();
                break;
            case 2131298850:
                startActivity(new Intent(context, JdPlayPropertyActivity.class));
                break;
            case 2131299342:
            case 2131297579:
                openMusicResourceList(JdPlayType.CHILD, getString(2131755458));
                break;
            case 2131299357:
            case 2131297585:
                openMusicResourceList(JdPlayType.BROADCAST, getString(2131755460));
                break;
            case 2131299349:
            case 2131297580:
                openMusicResourceList(JdPlayType.FM, getString(2131755459));
                break;
            case 2131299368:
            case 2131297590:
                openMusicResourceList(JdPlayType.LOCAL, getString(2131755461));
                break;
            case 2131299371:
            case 2131297593:
                openMusicResourceList(JdPlayType.MUSIC, getString(2131755463));
                break;
            case 2131299369:
            case 2131297591:
                openMusicResourceList(JdPlayType.MIGU, getString(2131755462));
                break;
            case 2131299405:
            case 2131297608:
                openMusicResourceList(JdPlayType.TISHU, getString(2131755464));
                break;
        }
    }

    @Override
    public void setPlaylistPosition(int position) {
        // Marks the playing entry in the popup list.
        playlistPopup.setSelectedPosition(position);
    }

    @Override
    public void setPlayMode(String playMode) {
        updatePlayModeIcon(playMode);
    }

    @Override
    public void setDuration(int duration) {
        // Duration and position are passed to formatTime, which reads them as milliseconds.
        durationText.setText(JdPlayControlActivity.this.formatTime(duration));
    }

    @Override
    public void setPosition(int currentPosition) {
        positionText.setText(JdPlayControlActivity.this.formatTime(currentPosition));
    }

    @Override
    public void setVolume(int volume) {
        // A setProgress call from code triggers only onProgressChanged, which is empty, so this
        // update sends no volume command back to the presenter.
        volumeSeekBar.setProgress(volume);
    }

    @Override
    public void setSeekProgress(int progress) {
        // For the same reason, moving the progress bar from code issues no seekTo.
        progressSeekBar.setProgress(progress);
    }

    @Override
    public void setPlayOrPause(boolean isPlaying) {
        // Picks one of two icons based on the playing flag.
        playPauseButton.setImageResource(isPlaying ? 2131232369 : 2131232372);
    }

    @Override
    public void setSongName(String text) {
        songNameText.setText(text);
    }

    @Override
    public void setAlbumPic(String url) {
        Log.v("JdPlayControlActivity", "setAlbumPic:"+url);
        // A null or empty URL shows a default cover, the literal "airplay" gets its own image, and
        // any other string is loaded as an image URL.
        if (TextUtils.isEmpty(url)) {
            albumPicView.setImageResource(2131232364);
        } else {
            if ("airplay".equals(url)) {
                albumPicView.setImageResource(2131232360);
            } else {
                JdPlayImageUtils.getInstance().displayImage(url, albumPicView);
            }
        }
    }

    @Override
    public void setPlaylist(List<JdSong> songList) {
        // Replaces the contents rather than the reference, so the popup keeps pointing at the same
        // list.
        playlist.clear();
        playlist.addAll(songList);
        playlistPopup.setSongs(playlist);
    }

    @Override
    public void setSingerName(String text) {
        singerNameText.setText(text);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Only "deviceInfoChange" is handled; the screen closes when its "isDevDel" extra is true
        // and stays open when the extra is false or absent.
        switch (action) {
            case "deviceInfoChange":
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new "JdPlaySubStateOk" intent is built on every resume, not just the first, and sent
        // as a local broadcast.
        Intent info = new Intent("JdPlaySubStateOk");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(info);
    }

    // Formats a millisecond value as mm:ss; minutes are not wrapped at 60.
    public String formatTime(long ms) {
        // The cast binds to ms before the division, so the long is narrowed to int first. For
        // example, 3,725,000 ms gives 3725 s, then 62 minutes and 5 seconds, shown as "62:05".
        int seconds = (int) ms / 1000;
        int minutes = seconds / 60;

        seconds = seconds % 60;

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; %02d pads to two
        // digits, and larger values print in full.
        String strMinute = String.format(Locale.ENGLISH, "%02d", minutes);
        String strSeconds = String.format(Locale.ENGLISH, "%02d", seconds);

        return strMinute + ":" + strSeconds;
    }
}
