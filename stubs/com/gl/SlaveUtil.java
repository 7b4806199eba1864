// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways): kinds of devices behind a host.
package com.gl;

public final class SlaveUtil {

	static SlaveType slaveType(int subType) {
		return subType >= 0 && subType < SlaveType.values().length ? SlaveType.values()[subType] : SlaveType.RESERVE;
	}

	static boolean isSensor(SlaveType t) {
		return t == SlaveType.DOOR_SENSOR || t == SlaveType.MOTION_SENSOR || t == SlaveType.SMOKE_SENSOR || t == SlaveType.WATER_LEAK_SENSOR
				|| t == SlaveType.SHAKE_SENSOR || t == SlaveType.THI_SENSOR;
	}

	// Number of switched roads (gangs) of a switching slave, 0 for the others.
	static int roads(SlaveType t) {
		switch (t) {
			case FB1_1:
			case FB1_NEUTRAL_1:
			case FBE_LIVE_1:
			case FEEDBACK_SWITCH_WITH_SCENARIO_1:
			case FEEDBACK_OUTLET:
			case RELAY:
			case RELAY_BETTER:
				return 1;
			case FB1_2:
			case FB1_NEUTRAL_2:
			case FBE_LIVE_2:
			case FEEDBACK_SWITCH_WITH_SCENARIO_2:
			case IO_MODULAR:
			case IO_MODULAR_NEUTRAL:
				return 2;
			case FB1_3:
			case FB1_NEUTRAL_3:
			case FBE_LIVE_3:
			case FEEDBACK_SWITCH_WITH_SCENARIO_3:
				return 3;
			case FEEDBACK_SWITCH_4_SCENARIO_2:
				return 4;
			default:
				return 0;
		}
	}

	public SlaveType getSlaveType(int subType) {
		return slaveType(subType);
	}

	public boolean isFeedbackSwitch(SlaveType type) {
		return roads(type) > 0;
	}

	public boolean isOneGangFeedbackSwitch(SlaveType type) {
		return roads(type) == 1;
	}

	public boolean isTwoGangFeedbackSwitch(SlaveType type) {
		return roads(type) == 2;
	}

	public boolean isThreeGangFeedbackSwitch(SlaveType type) {
		return roads(type) == 3;
	}

	public boolean isFourGangFeedbackSwitch(SlaveType type) {
		return roads(type) == 4;
	}
}
