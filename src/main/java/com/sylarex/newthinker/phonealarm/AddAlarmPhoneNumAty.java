/*
 * Adds a phone number to the alarm phone list of the home in GlobalData.editHome after checking a
 * verification code. The get-code button checks the number and requests a code, and an OK
 * "onUserGetVcResponse" starts a 60 second countdown on that button. The sure button sends the
 * number and code for checking. An OK "onUserVerifyPasswdvcResponse" then sends an INSERT request
 * with the returned session, and "voiceAlarmDevPhoneSetRespOk" ends the screen with RESULT_OK.
 * Every request shows a loading HUD and posts a 3 second timeout task, and every received
 * broadcast clears both first.
 */
package com.sylarex.newthinker.phonealarm;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.VerifyCodeActionType;

public class AddAlarmPhoneNumAty extends BaseActivity {

    private TextView getCodeButton;
    private TextView hintText;
    private EditText phoneEdit;
    private EditText codeEdit;

    /**
     * Set to false when the timer starts and back to true in onFinish, so repeated OK replies
     * never restart a running countdown.
     */
    private boolean canStartCountdown = true;
    private String phoneNumber;
    /**
     * Created on first use and then reused; the same instance is posted to the handler and removed
     * from it.
     */
    private ErrorMessageTask loadingTimeoutTask;

    /**
     * Runs for 60 s with a tick each second; the button stays disabled until onFinish restores its
     * text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            // Integer division drops the fraction, so 45800 ms left shows as 45 followed by the
            // seconds text.
            getCodeButton.setText(millisUntilFinished / 1000 + getResources().getString(R.string.text_second));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.send_code);
            canStartCountdown = true;
        }
    };

    @Override
    public void initView() {
        getCodeButton = (TextView) this.findViewById(R.id.btn_get_verifycde);
        hintText = (TextView) this.findViewById(R.id.tv_hint_msg);
        phoneEdit = (EditText) this.findViewById(R.id.edit_phone);
        codeEdit = (EditText) this.findViewById(R.id.edit_codes);
        this.findViewById(R.id.btn_sure).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verifycde:
                // Stored in the field because the INSERT request sent after verification reads it.
                phoneNumber = phoneEdit.getText().toString().trim();
                // An empty or invalid number only shows a toast; no HUD, timeout or request
                // follows.
                if (TextUtils.isEmpty(phoneNumber) || !LoginAndRegistUtils.isPhoneNumber(phoneNumber)) {
                    Toast.makeText(context, R.string.invalid_phone_number, Toast.LENGTH_LONG).show();
                    return;
                }
                if (loadingTimeoutTask == null) {
                    loadingTimeoutTask = new ErrorMessageTask(context);
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.smartthinker_load_loading_1), true);
                // If no broadcast arrives within 3000 ms, the timeout task runs; onMyReceive
                // removes it when any reply comes.
                handler.postDelayed(loadingTimeoutTask, 3000);
                GlobalData.soLib.userHandle.userGetVerifyCode(phoneNumber, VerifyCodeActionType.VOICE_ALARM, GlobalData.languageType, GlobalData.companyType);
                break;
            case R.id.btn_sure:
                String phoneText = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneText)) {
                    return;
                }
                String verifyCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    return;
                }
                // The code is sent to the library as an int.
                int codeId = Integer.valueOf(codeEdit.getText().toString());
                // Read again here so the number that is verified is the same one later inserted,
                // even if get-code was never tapped.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (loadingTimeoutTask == null) {
                    loadingTimeoutTask = new ErrorMessageTask(context);
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.smartthinker_load_loading_1), true);
                handler.postDelayed(loadingTimeoutTask, 3000);
                GlobalData.soLib.userHandle.userVerifyVc(phoneNumber, codeId, VerifyCodeActionType.VOICE_ALARM, GlobalData.companyType);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_alarm_phone_num);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserGetVcResponse");
        filter.addAction("onUserVerifyPasswdvcResponse");
        filter.addAction("voiceAlarmDevPhoneSetRespOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the button after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Runs for every received action, so the HUD and the pending timeout are cleared before
        // any branch.
        SimpleHUD.dismiss();
        handler.removeCallbacks(loadingTimeoutTask);
        switch (intent.getAction()) {
            case "onUserGetVcResponse":
                // The outcome is read from GlobalData.verifyCodeState rather than from the intent;
                // states not listed only dismiss the HUD.
                switch (GlobalData.verifyCodeState) {
                    case PHONE_NOT_RIGESTER:
                        Toast.makeText(context, R.string.phone_uranalable, Toast.LENGTH_SHORT).show();
                        break;
                    case OK:
                        if (canStartCountdown) {
                            countDownTimer.start();
                            canStartCountdown = false;
                        }
                        hintText.setVisibility(View.VISIBLE);
                        Toast.makeText(context, R.string.verification_code_sent, Toast.LENGTH_SHORT).show();
                        break;
                    case SERVER_ERR:
                        Toast.makeText(context, R.string.smartthinker_net_work_err, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case "onUserVerifyPasswdvcResponse":
                switch (GlobalData.verifyPasswordVcAckInfo.getStatus()) {
                    case USERCMD_STATE_OK:
                        if (loadingTimeoutTask == null) {
                            loadingTimeoutTask = new ErrorMessageTask(context);
                        }
                        // A fresh HUD and timeout are needed for the set request, since the ones
                        // for the verify request were just cleared.
                        SimpleHUD.showLoadingMessage(context, getString(R.string.smartthinker_load_loading_1), true);
                        handler.postDelayed(loadingTimeoutTask, 3000);
                        // Uses the session from the verification reply together with the stored
                        // phoneNumber, and needs GlobalData.editHome to be set.
                        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneSet(GlobalData.editHome.mHomeId, ActionFullType.INSERT, phoneNumber, GlobalData.verifyPasswordVcAckInfo.getSession());
                        break;
                    case USERCMD_STATE_ERR:
                        Toast.makeText(context, R.string.net_503, Toast.LENGTH_SHORT).show();
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        Toast.makeText(context, R.string.net_502, Toast.LENGTH_SHORT).show();
                        break;
                }
                break;

            case "voiceAlarmDevPhoneSetRespOk":
                // RESULT_OK tells the caller that started this screen for a result that the number
                // was added.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
