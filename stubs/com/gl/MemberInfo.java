// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class MemberInfo {

	public String mAccount;
	public String mNote;
	public String mAccessory;
	public boolean mValid;
	public int mUserId;
	public String mNickName;
	public String mPhone;

	public MemberInfo(String account, String note, String accessory, boolean valid, int userId, String nickName, String phone) {
		this.mAccount = account;
		this.mNote = note;
		this.mAccessory = accessory;
		this.mValid = valid;
		this.mUserId = userId;
		this.mNickName = nickName;
		this.mPhone = phone;
	}
}
