// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

import java.util.ArrayList;

public final class GSMModelInfo {

	public String mSelfNum;
	public GSMModelState mState;
	public String mCallNum;
	public boolean mCallEn;
	public ArrayList<String> mSmsList;
	public LanguageType mLanguage;
	public GSMModelModel mModel;

	public GSMModelInfo(String selfNum, GSMModelState state, String callNum, boolean callEn, ArrayList<String> smsList, LanguageType language, GSMModelModel model) {
		this.mSelfNum = selfNum;
		this.mState = state;
		this.mCallNum = callNum;
		this.mCallEn = callEn;
		this.mSmsList = smsList;
		this.mLanguage = language;
		this.mModel = model;
	}
}
