// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum CompanyType {
	SYLAREX, SYLAREX_STORE_VERSION, SYLAREX_OEM_VERSION, GRATIA, OPTILINK, QEELINK, QUEECLINK, SMARTZ, SMART_MYER, NEW_HONGCHEN, UOOOSMART, XUN_GUAN, ZHONG_HENG, ZONVE
}
