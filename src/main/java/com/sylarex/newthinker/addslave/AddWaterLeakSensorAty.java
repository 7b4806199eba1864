/*
 * Runs the step that adds a water leak sensor. Tapping next sends a scan request for the current
 * home, add-slave host and room, shows a loading dialog and starts a six-second timer that
 * dismisses it. The result comes back as one of the four broadcasts registered in onCreate.
 * onMyReceive stops the timer, closes the dialog, and then finishes the screen on success or shows
 * a toast.
 */
package com.sylarex.newthinker.addslave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.CustomDialog;

public class AddWaterLeakSensorAty extends BaseActivity {

  private Dialog loadingDialog;

  /**
   * The no-argument constructor binds this handler to the looper of the thread that builds the
   * activity, so dismissTask runs on that thread. Posting and removing must both go through this
   * same handler for removeCallbacks to find the task.
   */
  Handler dialogHandler = new Handler();

  /**
   * Closes the dialog when no result has arrived in time. It calls dismiss(), which does not fire
   * the cancel listener, so a timeout sends no 0x05 request.
   */
  Runnable dismissTask =
      new Runnable() {
        @Override
        public void run() {
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131493091);

    /*
     * soLib Register
     */
    IntentFilter filer = new IntentFilter();
    filer.addAction("thinkerSubSetOk");
    filer.addAction("thinkerSubSetFull");
    filer.addAction("thinkerSubSetRepeat");
    filer.addAction("homeMemberSetFail");
    setBroadcastRegister(filer);

    findViewById(R.id.next_step).setOnClickListener(this);
  }

  @Override
  public void initView() {}

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.next_step) {
      // The dialog and its cancel listener are built on the first tap and reused on later taps.
      if (loadingDialog == null) {
        loadingDialog =
            CustomDialog.createLoadingDialog(
                context, getString(2131757337), true, false, true);
        loadingDialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                // When the user cancels, the pending timeout is dropped and the same request is
                // sent again with 0x05 in place of 0x00.
                dialogHandler.removeCallbacks(dismissTask);
                GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(
                    GlobalData.currentHome.mHomeId,
                    GlobalData.addSlaveHost.mDeviceId,
                    GlobalData.currentRoom.mRoomId,
                    false,
                    (byte) 0x05);
              }
            });
      }
      GlobalData.soLib.thinkerHandle.thinkerScanSlaveReq(
          GlobalData.currentHome.mHomeId,
          GlobalData.addSlaveHost.mDeviceId,
          GlobalData.currentRoom.mRoomId,
          false,
          (byte) 0x00);
      loadingDialog.show();
      // A tap at t=0 closes the dialog at t=6 s unless onMyReceive removes the task first.
      dialogHandler.postDelayed(dismissTask, 6000);
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    // removeCallbacks drops every pending posting of dismissTask, including postings from repeated
    // taps, whichever of the four actions arrived.
    dialogHandler.removeCallbacks(dismissTask);
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    switch (intent.getAction()) {
      case "thinkerSubSetOk":
        finish();
        break;
      case "thinkerSubSetFull":
        ToastUtils.show(context, 2131756347);
        break;
      case "thinkerSubSetRepeat":
        ToastUtils.show(context, 2131756350);
        break;
      case "homeMemberSetFail":
        ToastUtils.show(context, 2131755820);
        break;
      default:
        break;
    }
  }
}
