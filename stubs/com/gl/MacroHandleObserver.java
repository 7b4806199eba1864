// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public abstract class MacroHandleObserver {

	public abstract void macroDetailResp(StateType type, String homeId, MacroFullInfo info);

	public abstract void macroExecuteResp(StateType type, String homeId, int macroId);

	public abstract void macroGetResp(StateType type, String homeId);

	public abstract void macroOrderResp(StateType type, String homeId);

	public abstract void macroSetResp(StateType type, String homeId, ActionFullType action, MacroFullInfo info);

	public abstract void fromDeviceMacroMultiDelete(StateType type, String homeId);

	public abstract void onDevDefaultMacro(StateType type, String homeId, int deviceId);
}
