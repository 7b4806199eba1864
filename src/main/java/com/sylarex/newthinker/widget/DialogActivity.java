/*
 * Shows a security-alarm dialog when started with the action showAlarmingView, using the home id
 * and device id from the extras. A receiver for the broadcast action finishActivity lets other
 * code dismiss the dialog and close the activity. The dialog's buttons open the camera list, close
 * the view, or ask the device to stop alarming and stop the local alarm. The last two also clear
 * GlobalData.mDialogActivity before finishing.
 */
package com.sylarex.newthinker.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.securityalarm.CameraListActivity;
import com.sylarex.newthinker.utils.AlarmHelper;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.HomeInfo;

public class DialogActivity extends AppCompatActivity {
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    private DialogReceiver receiver;

    private void playRingToneSound() {
        Log.e("AlarmInfoUtil", "playRingToneSound: play");
        // Builds an android.resource URI from the package name and a raw resource id and plays it
        // once as a ringtone.
        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse("android.resource://" + this.getPackageName() + "/" + 2131689480));
        ringtone.play();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493207);
        receiver = new DialogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finishActivity");
        // Registered before any early finish() below; onDestroy still runs after those, so the
        // unregister there always has a matching registration.
        registerReceiver(receiver,intentFilter);
        String action = getIntent().getAction();
        if (action == null) {
            finish();
            return;
        }
        customBuilder = new CustomAlertDialog.Builder(this);
        if (action.equals("showAlarmingView")) {
            final String homeId = getIntent().getStringExtra("homeId");
            final int devId = getIntent().getIntExtra("deviceId", -1);
            boolean isFromUser = getIntent().getBooleanExtra("isFromUser", false);
            // Without a home id, or with the default device id -1, there is nothing to show or
            // silence, so the activity closes at once.
            if (TextUtils.isEmpty(homeId) || devId == -1) {
                finish();
                return;
            }

            HomeInfo hInfo = null;
            // There is no break, so if several entries share the id the last one wins; with no
            // match the message is formatted with an empty name.
            for (HomeInfo hai : GlobalData.homeInfoList) {
                if (TextUtils.equals(hai.mHomeId, homeId)) {
                    hInfo = hai;
                }
            }
            String message = String.format(getResources().getString(2131756717),
                    hInfo != null ? hInfo.mName : "");

            customBuilder.setTitle(getResources().getString(2131757673))
                    .setMessage(message);
            customBuilder.setPositiveButton(getResources().getString(2131756158),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Opens the camera list without closing the dialog or this activity.
                            Intent intent = new Intent(DialogActivity.this, CameraListActivity.class);
                            startActivity(intent);
                        }
                    });
            customBuilder.setCloseButton(new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    GlobalData.mDialogActivity = false;
                    finish();
                }
            });

            customBuilder.setNegativeButton(getResources().getString(2131756044),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Creates the shared handle lazily if nothing has set it yet, then
                            // sends the close-alarm request for this home and device before
                            // stopping the local alarm.
                            if (GlobalData.soLib == null) {
                                GlobalData.soLib = HandleManager.getInstance(DialogActivity.this);
                            }

                            GlobalData.soLib.centerHandle.deviceCloseAlarmReq(homeId, devId);
                            AlarmHelper.getInstance(DialogActivity.this).stop();
                            dialog.cancel();
                            GlobalData.mDialogActivity = false;
                            finish();
                        }
                    });
            dialog = customBuilder.create(DialogType.SecurityAlarm);
            // Keeps the dialog from being shown on an activity whose window is already going away.
            if (isFinishing()) {
                return;
            }
            dialog.show();
            // Alarms not raised by the user play an extra ringtone, but only on two manufacturers
            // matched by name, ignoring case.
            if (!isFromUser) {
                String manufacturer = android.os.Build.MANUFACTURER;
                if ("huawei".equalsIgnoreCase(manufacturer) || "meizu".equalsIgnoreCase(manufacturer)) {
                    Log.e("AlarmInfoUtil", "playRingToneSound \uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    playRingToneSound();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Declared as a non-static inner class so it can reach the enclosing activity's dialog and
     * finish().
     */
    class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finishActivity")){
                Log.e("AlarmInfoUtil", "onReceive:  finishActivity");
                // Dismissing before finish keeps the dialog window from outliving the activity;
                // dialog is null when no alarm dialog was built.
                if (dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                finish();
            }
        }
    }
}
