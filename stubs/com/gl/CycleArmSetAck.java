// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public enum CycleArmSetAck {
	CYCLE_ARM_SET_SUCCEED, CYCLE_ARM_SET_FAIL, CYCLE_ARM_SET_FULL
}
