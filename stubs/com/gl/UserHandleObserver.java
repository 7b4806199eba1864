// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public abstract class UserHandleObserver {

	public abstract void onUserGetVcResponse(VerifyCodeActionType action, VerifyCodeState state);

	public abstract void onUserVerifyPasswdvcResponse(VerifyCodeActionType action, VerifyPasswordVcAckInfo info);

	public abstract void onUserRegisterResponse(RegisterState state);

	public abstract void onUserResetPaaswdResponse(UserCmdState state);

	public abstract void onUserLoginResponse(LoginAckInfo info);

	public abstract void userSettingInfoCheckResp(StateType type, UserSettingInfo info);

	public abstract void userSettingInfoSetResp(StateType type, UserSettingInfo info);

	public abstract void voiceAlarmBalanceResponse(int balance, int consume, int value);

	public abstract void voiceAlarmDevPhoneSetResp(StateType type, String homeId, ActionFullType action, String phone);

	public abstract void voiceAlarmPhoneGetResp(StateType type, String homeId, ArrayList<String> phoneList);

	public abstract void voicePhoneAlarmSwitchResp(StateType type, String homeId, boolean alarmOn);
}
