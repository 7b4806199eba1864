// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public final class FeedbackSwicthActionInfo extends SwitchCtrlInfo {

	public FeedbackSwicthActionInfo(boolean rockBack, boolean aCtrl, boolean bCtrl, boolean cCtrl, boolean dCtrl, boolean aOn, boolean bOn, boolean cOn, boolean dOn) {
		super(rockBack, aCtrl, bCtrl, cCtrl, dCtrl, aOn, bOn, cOn, dOn);
	}
}
