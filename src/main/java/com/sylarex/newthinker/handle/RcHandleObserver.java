/*
 * Sends each remote-control callback on through HandleManager.sendStateBroadcast with its state, a
 * base action and an intent carrying homeId and deviceId. Only the key set answer adds more: the
 * action's ordinal and, when present, the key id.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;

import com.gl.ActionFullType;
import com.gl.KeyInfo;
import com.gl.StateType;

/**
 * Forwards remote-control answers: channel control and the key list of a remote. Receivers read
 * the keys back with rcHandle.getKeyList.
 */
public class RcHandleObserver extends com.gl.RcHandleObserver {
    private Context context;

    public RcHandleObserver(Context context) {
        this.context = context;
    }

    /**
     * The intent has no action of its own; the base action goes to sendStateBroadcast separately.
     */
    private Intent intent(String homeId, int deviceId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        return intent;
    }

    @Override
    public void thinkerChannelCtrlResp(StateType type, String homeId, int deviceId) {
        HandleManager.sendStateBroadcast(context, type, "thinkerChannelCtrl", intent(homeId, deviceId), null);
    }

    @Override
    public void thinkerKeyGetResp(StateType type, String homeId, int deviceId) {
        HandleManager.sendStateBroadcast(context, type, "thinkerKeyGet", intent(homeId, deviceId), null);
    }

    @Override
    public void thinkerKeySetResp(StateType type, String homeId, int deviceId, ActionFullType action, KeyInfo info) {
        Intent intent = intent(homeId, deviceId);
        // The action travels as its ordinal: 1 is a deleted key.
        intent.putExtra("actionType", action.ordinal());
        // A null key info leaves keyId out, so a receiver has to allow for it being absent.
        if (info != null) {
            intent.putExtra("keyId", info.mKeyId);
        }
        HandleManager.sendStateBroadcast(context, type, "thinkerKeySet", intent, null);
    }
}
