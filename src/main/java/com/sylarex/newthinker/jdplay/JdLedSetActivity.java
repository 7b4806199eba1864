/*
 * Lets the user change LED brightness and night mode on a device through JdLedCtrlPresenter, which
 * reports back through the JdLedCtrlContract.View callbacks here. onCreate wires the controls,
 * shows a loading HUD and queries both current values; each control change shows a HUD and sends
 * one request, and every result or failure callback dismisses the HUD.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.sdk.JdLedCtrlContract;
import com.judian.support.jdplay.sdk.JdLedCtrlPresenter;
import com.sylarex.newthinker.R;

public class JdLedSetActivity extends BaseActivity implements JdLedCtrlContract.View {

  private CommonToolbar toolbar;
  private Switch nightModeSwitch;
  private SeekBar brightnessBar;
  private JdLedCtrlPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131493418);
    toolbar = (CommonToolbar) findViewById(R.id.title);
    initTitleBar(toolbar);
    brightnessBar = (SeekBar) findViewById(2131298770);
    // Progress runs from 0 to 100 and is sent unchanged to setLedBrigth, and brightness replies
    // are shown on the same scale.
    brightnessBar.setMax(100);
    nightModeSwitch = (Switch) findViewById(2131298998);
    presenter = new JdLedCtrlPresenter(this, this);

    nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The message is built from three string resources, with the middle one chosen by
        // isChecked.
        SimpleHUD.showLoadingMessage(context,
            getString(2131755451) + getString(isChecked ? 2131757686 : 2131757684) + getString(2131755695), true);
        presenter.openLedNigthMode(isChecked);
      }
    });
    brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Sending only when the drag ends gives one request per gesture instead of one per
        // progress step.
        SimpleHUD.showLoadingMessage(context, getString(2131755558), true);
        presenter.setLedBrigth(seekBar.getProgress());
      }
    });
    // One HUD covers both queries, so it is dismissed by whichever reply arrives first.
    SimpleHUD.showLoadingMessage(context, "正在加载Led灯数据，请稍后...", true);
    presenter.queryLedBrigth();
    presenter.queryLedMode();
  }

  @Override
  public void initView() {

  }

  @Override
  public void onLedBrigth(final int brigth) {
    SimpleHUD.dismiss();
    // View updates go through runOnUiThread so they run on the main thread whatever thread
    // delivers the callback.
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        brightnessBar.setProgress(brigth);
      }

    });
  }

  @Override
  public void onLedNigthMode(final boolean isNightMode) {
    SimpleHUD.dismiss();
    runOnUiThread(new Runnable() {

      @Override
      public void run() {
        nightModeSwitch.setChecked(isNightMode);
      }

    });
  }

  @Override
  public void onOperationFail(int errCode, String errMsg) {
    SimpleHUD.dismiss();
    ToastUtils.show(context, errMsg + " errCode:" + errCode);
  }

  @Override
  public void onSetLedBrigthSuccess() {
    SimpleHUD.dismiss();
  }

  @Override
  public void onSetLedNigthModeSuccess() {
    SimpleHUD.dismiss();
  }
}
