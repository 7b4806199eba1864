/*
 * Passes account and phone-alarm answers from the com.gl library on to the app's receivers. The
 * account answers (verify code, password check, register, reset, login) store their result in a
 * GlobalData field and then send a bare broadcast named after the callback. Setting and
 * phone-alarm answers that carry a StateType go through HandleManager.sendStateBroadcast with
 * their values as extras. The balance answer is a plain broadcast that carries three ints.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.LoginAckInfo;
import com.gl.RegisterState;
import com.gl.StateType;
import com.gl.UserCmdState;
import com.gl.UserSettingInfo;
import com.gl.VerifyCodeActionType;
import com.gl.VerifyCodeState;
import com.gl.VerifyPasswordVcAckInfo;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Forwards account and phone alarm answers. The account answers go out as plain actions and
 * leave their result in GlobalData, where the login and register screens read it.
 */
public class UserHandleObserver extends com.gl.UserHandleObserver {
    /**
     * Used for every broadcast this class sends.
     */
    private Context context;

    public UserHandleObserver(Context context) {
        this.context = context;
    }

    /**
     * Plain broadcasts go through LocalBroadcastManager, so they reach only receivers registered
     * inside this app process.
     */
    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onUserGetVcResponse(VerifyCodeActionType action, VerifyCodeState state) {
        // Receivers get the state only from GlobalData.verifyCodeState, which is set before the
        // empty broadcast is sent.
        GlobalData.verifyCodeState = state;
        send(new Intent("onUserGetVcResponse"));
    }

    @Override
    public void onUserVerifyPasswdvcResponse(VerifyCodeActionType action, VerifyPasswordVcAckInfo info) {
        GlobalData.verifyPasswordVcAckInfo = info;
        send(new Intent("onUserVerifyPasswdvcResponse"));
    }

    @Override
    public void onUserRegisterResponse(RegisterState state) {
        // The register result has to be in GlobalData before the broadcast, because the Intent
        // carries no extras.
        GlobalData.registerState = state;
        send(new Intent("onUserRegisterResponse"));
    }

    @Override
    public void onUserResetPaaswdResponse(UserCmdState state) {
        // The reset result is stored in the shared GlobalData.operateCommonState field.
        GlobalData.operateCommonState = state;
        send(new Intent("onUserResetPaaswdResponse"));
    }

    @Override
    public void onUserLoginResponse(LoginAckInfo info) {
        // Set before the broadcast, so the login screen finds this answer when it reacts.
        GlobalData.loginAckInfo = info;
        send(new Intent("onUserLoginResponse"));
    }

    @Override
    public void userSettingInfoCheckResp(StateType type, UserSettingInfo info) {
        Intent intent = new Intent();
        // The language travels as the LanguageType ordinal.
        intent.putExtra("Language", info.mLanguage.ordinal());
        HandleManager.sendStateBroadcast(context, type, "userSettingInfoCheck", intent, null);
    }

    @Override
    public void userSettingInfoSetResp(StateType type, UserSettingInfo info) {
        Intent intent = new Intent();
        // Same "Language" extra as the check answer, so one receiver can handle both actions.
        intent.putExtra("Language", info.mLanguage.ordinal());
        HandleManager.sendStateBroadcast(context, type, "userSettingInfoSet", intent, null);
    }

    @Override
    public void voiceAlarmBalanceResponse(int balance, int consume, int value) {
        // The three values go as int extras under an explicit action name, with no StateType.
        Intent intent = new Intent("voiceAlarmBalanceResponse");
        intent.putExtra("balance", balance);
        intent.putExtra("consume", consume);
        intent.putExtra("value", value);
        send(intent);
    }

    @Override
    public void voiceAlarmDevPhoneSetResp(StateType type, String homeId, ActionFullType action, String phone) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // Only the home id and the phone number travel, under the action
        // "voiceAlarmDevPhoneSetResp".
        intent.putExtra("phone", phone);
        HandleManager.sendStateBroadcast(context, type, "voiceAlarmDevPhoneSetResp", intent, null);
    }

    @Override
    public void voiceAlarmPhoneGetResp(StateType type, String homeId, ArrayList<String> phoneList) {
        // Receivers copy the numbers from GlobalData.
        GlobalData.phoneList = phoneList;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "voiceAlarmPhoneGetResp", intent, null);
    }

    @Override
    public void voicePhoneAlarmSwitchResp(StateType type, String homeId, boolean alarmOn) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // alarmOn tells receivers the new switch position, next to the home id.
        intent.putExtra("alarmOn", alarmOn);
        HandleManager.sendStateBroadcast(context, type, "voicePhoneAlarmSwitchResp", intent, null);
    }
}
