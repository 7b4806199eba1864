// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class RegisterInfo {

	public RegisterType mType;
	public String mAccount;
	public String mPassword;
	public int mVerifyCode;
	public LanguageType mLanguage;
	public CompanyType mCompanyType;

	public RegisterInfo(RegisterType type, String account, String password, int verifyCode, LanguageType language, CompanyType companyType) {
		this.mType = type;
		this.mAccount = account;
		this.mPassword = password;
		this.mVerifyCode = verifyCode;
		this.mLanguage = language;
		this.mCompanyType = companyType;
	}
}
