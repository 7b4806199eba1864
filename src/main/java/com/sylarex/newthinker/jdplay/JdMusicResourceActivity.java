/*
 * Shows a menu of music sources and a mini player for a device controlled through
 * JdPlayControlPresenter. Tapping a source opens JdPlayMusicResourseActivity with the source type
 * and title, and the play button toggles playback. The activity registers itself as a presenter
 * view in initView and unregisters in onDestroy; between these the presenter pushes song name,
 * album art and play state into the views.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.List;

public class JdMusicResourceActivity extends BaseActivity implements View.OnClickListener, JdPlayControlContract.View {

  private LinearLayout broadcastButton;
  private LinearLayout localButton;
  private LinearLayout childButton;
  private LinearLayout musicButton;
  private LinearLayout tishuButton;
  private LinearLayout fmButton;
  private LinearLayout miguButton;
  private TextView songNameText;
  private ImageView albumPicView;
  private JdPlayControlPresenter presenter;
  private ImageView playPauseButton;
  private View playControl;

  /**
   * The type travels as its ordinal, so the receiving activity has to map it back through the same
   * enum order; reordering JdPlayType changes which source opens.
   */
  private void openPlayList(JdPlayType jdPlayType, String title) {
    Intent intent = new Intent(context, JdPlayMusicResourseActivity.class);
    intent.putExtra("Type", jdPlayType.ordinal());
    intent.putExtra("title", title);
    startActivity(intent);
  }

  @Override
  public void initView() {
    childButton = (LinearLayout) findViewById(2131297776);
    broadcastButton = (LinearLayout) findViewById(2131297806);
    fmButton = (LinearLayout) findViewById(2131297790);
    localButton = (LinearLayout) findViewById(2131297821);
    musicButton = (LinearLayout) findViewById(2131297827);
    miguButton = (LinearLayout) findViewById(2131297823);
    tishuButton = (LinearLayout) findViewById(2131297867);
    songNameText = (TextView) findViewById(2131298909);
    albumPicView = (ImageView) findViewById(2131298906);
    playPauseButton = (ImageView) findViewById(2131298231);
    playControl = (View)findViewById(2131298232);
    playControl.setOnClickListener(this);
    playPauseButton.setOnClickListener(this);
    childButton.setOnClickListener(this);
    broadcastButton.setOnClickListener(this);
    fmButton.setOnClickListener(this);
    localButton.setOnClickListener(this);
    musicButton.setOnClickListener(this);
    miguButton.setOnClickListener(this);
    tishuButton.setOnClickListener(this);
    // Registration comes after the findViewById calls above, since presenter callbacks write to
    // songNameText, albumPicView and playPauseButton.
    presenter = JdPlayControlPresenter.getInstance(getApplication());
    presenter.addJdPlayControlContractView(this);
  }

  @Override
  public void onClick(View v) {
    // Ids are matched against the same resource ids looked up in initView; each source button maps
    // to one JdPlayType and one title string.
    switch (v.getId()) {
      case 2131297776:
        openPlayList(JdPlayType.CHILD, getString(2131755458));
        break;
      case 2131297790:
        openPlayList(JdPlayType.FM, getString(2131755459));
        break;
      case 2131297821:
        openPlayList(JdPlayType.LOCAL, getString(2131755461));
        break;
      case 2131297806:
        openPlayList(JdPlayType.BROADCAST, getString(2131755460));
        break;
      case 2131297823:
        openPlayList(JdPlayType.MIGU, getString(2131755462));
        break;
      case 2131297867:
        openPlayList(JdPlayType.TISHU, getString(2131755464));
        break;
      case 2131297827:
        openPlayList(JdPlayType.MUSIC, getString(2131755463));
        break;
      case 2131298231:
        presenter.togglePlay();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131493422);
    // initView needs the layout set just above, otherwise every findViewById returns null.
    initView();
  }

  @Override
  protected void onDestroy() {
    // Removing the view stops presenter callbacks from reaching the views of this destroyed
    // screen.
    super.onDestroy();
    presenter.destroy();
    presenter.removeJdPlayControlContractView(this);
  }

  /**
   * This screen shows only song name, album art and play state, so the other contract callbacks do
   * nothing.
   */
  @Override
  public void setPlaylist(List<JdSong> list) {

  }

  @Override
  public void setPlaylistPosition(int i) {

  }

  @Override
  public void setAlbumPic(String s) {
    // The value "airplay" selects a bundled image instead of loading s as an image location
    // through JdPlayImageUtils.
    if ("airplay".equals(s)) {
      albumPicView.setImageResource(2131232360);
    } else {
      JdPlayImageUtils.getInstance().displayImage(s, albumPicView);
    }
  }

  @Override
  public void setSingerName(String s) {

  }

  @Override
  public void setSongName(String s) {
    songNameText.setText(s);
  }

  @Override
  public void setDuration(int i) {

  }

  @Override
  public void setPosition(int i) {

  }

  @Override
  public void setPlayMode(String s) {

  }

  @Override
  public void setSeekProgress(int seekProgress) {

  }

  @Override
  public void setPlayOrPause(boolean isPlay) {
    // The icon is picked by the playing state: one drawable while playing, the other while paused.
    playPauseButton.setImageResource(isPlay ? 2131232369 : 2131232372);
  }

  @Override
  public void setVolume(int i) {

  }
}
