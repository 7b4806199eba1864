// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ApiConfigure {

	public String mFilePath;
	public boolean mChinese;
	public ServerInfo mServerInfo;
	public CompanyType mCompanyType;
	public AppType mAppType;

	public ApiConfigure(String filePath, boolean chinese, ServerInfo serverInfo, CompanyType companyType, AppType appType) {
		this.mFilePath = filePath;
		this.mChinese = chinese;
		this.mServerInfo = serverInfo;
		this.mCompanyType = companyType;
		this.mAppType = appType;
	}
}
