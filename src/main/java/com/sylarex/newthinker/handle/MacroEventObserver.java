/*
 * Turns native macro callbacks into state broadcasts through HandleManager.sendStateBroadcast.
 * Unlike the other observers, it passes homeId in a Bundle with a null Intent. macroDetailResp and
 * macroSetResp store the MacroFullInfo in GlobalData.macroFullInfo first, so receivers read it
 * there. onDevDefaultMacro is empty.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandleObserver;
import com.gl.StateType;

public class MacroEventObserver extends MacroHandleObserver {
    private Context context;

    public MacroEventObserver(Context context) {
        this.context = context;
    }

    @Override
    public void macroDetailResp(StateType type, String homeId, MacroFullInfo info) {
        // The broadcast does not carry the macro details; receivers read them from this field, and
        // it is overwritten by the next detail or set response.
        GlobalData.macroFullInfo = info;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "macroDetail",
                null, bundle);
    }

    @Override
    public void macroExecuteResp(StateType type, String homeId, int macroId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "macroExecute",
                null, bundle);
    }

    @Override
    public void macroGetResp(StateType type, String homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "macroGet",
                null, bundle);
    }

    @Override
    public void macroOrderResp(StateType type, String homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "macroOrder",
                null, bundle);
    }

    @Override
    public void macroSetResp(StateType type, String homeId, ActionFullType action, MacroFullInfo info) {
        GlobalData.macroFullInfo = info;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        // The action is sent as its ordinal, so receivers must decode it with ActionFullType's
        // order.
        bundle.putInt("action", action.ordinal());
        HandleManager.sendStateBroadcast(context, type, "macroSet",
                null, bundle);
    }

    @Override
    public void fromDeviceMacroMultiDelete(StateType type, String homeId) {
        Log.e("MacroMultiDelete", "fromDeviceMacroMultiDelete: " + type.name());
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "macroMultiDelete",
                null, bundle);
    }

    @Override
    public void onDevDefaultMacro(StateType type, String homeId, int deviceId) {

    }
}
