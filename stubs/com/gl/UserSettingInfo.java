// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class UserSettingInfo {

	public LanguageType mLanguage;
	public String mNickName;
	public String mEmail;

	public UserSettingInfo(LanguageType language, String nickName, String email) {
		this.mLanguage = language;
		this.mNickName = nickName;
		this.mEmail = email;
	}
}
