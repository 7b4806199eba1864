/*
 * Shows a curtain's open, stop and close icons with its current position, and inserts the chosen
 * curtain key into quick-key slot quickIndex. bindView wires the three icons to onClick and reads
 * the slave state once to show the position. onClick builds a DeviceQuickInfo from the icon's
 * KeyType ordinal, inserts it for the device being edited, and finishes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;

@SuppressLint("ValidFragment")
public class AddCurtainRemoteKeyFrg extends BaseFragment {

  private ImageView openIcon, stopIcon, closeIcon;
  private TextView percentText;
  private SeekBar progressBar;
  /**
   * Slot index narrowed to byte in every inserted key; it stays 0 when the no-argument constructor
   * is used.
   */
  private int quickIndex;
  private SlaveStateInfo slaveState;


  public AddCurtainRemoteKeyFrg(int quickIndex) {
    this.quickIndex = quickIndex;
  }

  public AddCurtainRemoteKeyFrg() {}

  @Override
  protected void bindView(View view) {
    openIcon =  (ImageView) view.findViewById(R.id.open_icon);
    stopIcon =  (ImageView) view.findViewById(R.id.stop_icon);
    closeIcon =  (ImageView) view.findViewById(R.id.close_icon);
    percentText = (TextView) view.findViewById(R.id.percent_text);
    progressBar = (SeekBar) view.findViewById(R.id.progress_bar);
    openIcon.setOnClickListener(this);
    stopIcon.setOnClickListener(this);
    closeIcon.setOnClickListener(this);
    slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,  GlobalData.editHost.mDeviceId);
    // The percent text and seek bar are filled only when the device is not OFFLINE; otherwise they
    // keep the values from the layout.
    if (slaveState.mOnline != DevConnectState.OFFLINE) {
      percentText.setText(slaveState.mCurtainState + "%");
      progressBar.setProgress(slaveState.mCurtainState);
    }

  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.frg_add_quick_curtain_remote, null);
  }

  @Override
  public void initData() {

  }

  @Override
  public void onClick(View v) {
    // Each icon maps to a KeyType ordinal narrowed to byte. Unlike the air-conditioner screen, an
    // unmatched id neither inserts a key nor finishes the activity.
    switch (v.getId()) {
        case R.id.close_icon:
        DeviceQuickInfo closeKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) KeyType.CTL_CURTAIN_CLOSE.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, closeKey);
        activity.finish();
        break;
      case R.id.open_icon:
        DeviceQuickInfo openKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) KeyType.CTL_CURTAIN_OPEN.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, openKey);
        activity.finish();
        break;
      case R.id.stop_icon:
        DeviceQuickInfo stopKey = new DeviceQuickInfo(0, (byte) quickIndex, (byte) KeyType.CTL_CURTAIN_STOP.ordinal());
        GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, stopKey);
        activity.finish();
        break;
      default:
        break;
    }
  }


}
