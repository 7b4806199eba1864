// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class ConnectModuleConditionInfo {

	public SwitchActionType mA;
	public SwitchActionType mB;
	public SwitchActionType mC;
	public SwitchActionType mD;
	public SwitchActionType mE;
	public SwitchActionType mF;
	public SwitchActionType mG;
	public SwitchActionType mH;

	public ConnectModuleConditionInfo(SwitchActionType a, SwitchActionType b, SwitchActionType c, SwitchActionType d, SwitchActionType e, SwitchActionType f, SwitchActionType g, SwitchActionType h) {
		this.mA = a;
		this.mB = b;
		this.mC = c;
		this.mD = d;
		this.mE = e;
		this.mF = f;
		this.mG = g;
		this.mH = h;
	}
}
