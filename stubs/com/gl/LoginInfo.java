// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class LoginInfo {

	public String mAccount;
	public String mPassword;
	public String mVerifyCode;
	public String mDeviceToken;
	public PhoneSystemType mPhoneSystem;
	public CompanyType mCompanyType;
	public boolean mHotel;
	public String mAppVersion;
	public String mSystemVersion;
	public String mPhoneModel;
	public String mPhoneId;
	public String mCountryCode;
	public String mPushToken;
	public AppType mAppType;

	public LoginInfo(String account, String password, String verifyCode, String deviceToken, PhoneSystemType phoneSystem, CompanyType companyType, boolean hotel, String appVersion, String systemVersion, String phoneModel, String phoneId, String countryCode, String pushToken, AppType appType) {
		this.mAccount = account;
		this.mPassword = password;
		this.mVerifyCode = verifyCode;
		this.mDeviceToken = deviceToken;
		this.mPhoneSystem = phoneSystem;
		this.mCompanyType = companyType;
		this.mHotel = hotel;
		this.mAppVersion = appVersion;
		this.mSystemVersion = systemVersion;
		this.mPhoneModel = phoneModel;
		this.mPhoneId = phoneId;
		this.mCountryCode = countryCode;
		this.mPushToken = pushToken;
		this.mAppType = appType;
	}
}
