// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class UserHandle {

	private final Model m;

	UserHandle(Model m) {
		this.m = m;
	}

	public void init(UserHandleObserver observer) {
		m.user = observer;
	}

	public String getCurUsername() {
		return m.core.username();
	}

	public boolean hasLogin() {
		return m.core.hasLogin();
	}

	public CurrentUserInfo getCurUserInfo() {
		return new CurrentUserInfo(m.core.username());
	}

	public byte userGetVerifyCode(String account, VerifyCodeActionType action, LanguageType language, CompanyType company) {
		return m.core.getVerifyCode(account, action);
	}

	public void userVerifyVc(String account, int code, VerifyCodeActionType action, CompanyType company) {
		m.core.verifyVc(account, code, action);
	}

	public void userRegister(RegisterInfo info) {
		m.core.register(info);
	}

	public void userResetPassword(String password, String session, CompanyType company) {
		m.core.resetPassword(password, session);
	}

	public void userLogin(LoginInfo info) {
		m.core.login(info);
	}

	public void userLogOut(boolean clear) {
		m.core.logout();
	}

	public void userSettingInfoCheckReq() {
		m.core.settingsCheck();
	}

	public void userSettingInfoUpdateReq(UserSettingInfo info) {
		m.core.settingsUpdate(info);
	}

	public String userGetRemoteSession() {
		return m.core.session(m.core.username());
	}

	public void toServerPhoneAlarmPhoneGet(String homeId) {
		m.extras.phoneGet(homeId);
	}

	public void toServerPhoneAlarmPhoneSet(String homeId, ActionFullType action, String phone, String session) {
		m.extras.phoneSet(homeId, action, phone, session);
	}

	public void toServerPhoneAlarmPhoneSet(String homeId, ActionFullType action, String phone, byte[] session) {
		m.extras.phoneSet(homeId, action, phone, new String(session, java.nio.charset.StandardCharsets.UTF_8).trim());
	}

	public void toServerPhoneAlarmSwitch(String homeId, ActionType action, boolean alarmOn) {
		m.extras.phoneSwitch(homeId, action, alarmOn);
	}

	public void voiceAlarmBalance(boolean check, int count, byte page) {
		m.extras.balance();
	}
}
