/*
 * Turns native home-handle callbacks into broadcasts and sends TCP data for the library. Most
 * responses pass a base action name and the StateType to HandleManager.sendStateBroadcast with
 * homeId in the intent. homeGetResp instead picks one of three local actions itself. List payloads
 * for homes, invites and records are stored in GlobalData before broadcasting. The two TCP methods
 * queue a TcpSocketClient task on a shared single-thread executor.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TcpSocketClient;
import com.gl.ActionFullType;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.RecordInfo;
import com.gl.StateType;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeEventObserver extends HomeHandleObserver {

    private Context context;
    /**
     * A single-thread executor created on the first TCP send and shared by both send methods, so
     * sends run one at a time in submission order, off the calling thread.
     */
    private ExecutorService executor;

    /**
     * Package-private, so only code in this package can create the observer.
     */
    HomeEventObserver(Context c) {
        context = c;
    }

    @Override
    public void homeDeviceDownloadResp(StateType type, String homeId) {
        // TextUtils.equals also handles a null mHomeId, and responses for any other home are
        // dropped.
        if (GlobalData.currentHome != null && TextUtils.equals(GlobalData.currentHome.mHomeId, homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            HandleManager.sendStateBroadcast(context, type, "homeDeviceDownload", intent, null);
        }
    }

    @Override
    public void homeGetResp(StateType type) {
        String action;
        // On OK the home list is refreshed into GlobalData before "homeGetOk" is sent. FAILED
        // sends "homeGetFail", and every other state sends "homeGetRepeat".
        switch (type) {
            case OK:
                GlobalData.homeInfoList = GlobalData.soLib.homeHandle.getHomeList();
                action = "homeGetOk";
                break;
            case FAILED:
                action = "homeGetFail";
                break;
            default:
                action = "homeGetRepeat";
                break;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    @Override
    public void homeInviteGetResp(StateType type, ArrayList<HomeInfo> inviterList) {

        Intent intent = new Intent();
        // The invite list is stored globally, and the intent carries no extras.
        GlobalData.inviteHomeList = inviterList;
        HandleManager.sendStateBroadcast(context, type, "homeInviteGet", intent, null);

    }

    @Override
    public void homeInviteSetResp(StateType type, String actReq, String homeId) {

        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", actReq);
        HandleManager.sendStateBroadcast(context, type, "homeInviteSet", intent, null);

    }

    @Override
    public void homeMemberGetResp(StateType type, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "homeMemberGet", intent, null);

    }

    @Override
    public void homeMemberSetResp(StateType type, String homeId, String action, String account) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("action", action);
        intent.putExtra("account", account);
        HandleManager.sendStateBroadcast(context, type, "homeMemberSet", intent, null);
    }

    @Override
    public void homeQuickDownloadResp(StateType type, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "homeQuickDownload", intent, null);
    }

    @Override
    public void homeRecordGetResp(StateType type, String homeId, int devId, ArrayList<RecordInfo> info) {
        // The records are stored globally before the broadcast, and devId is not forwarded.
        GlobalData.homeRecordInfos = info;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "homeRecordGet", intent, null);
    }

    @Override
    public void homeRoomsDownloadResp(StateType type, String homeId) {
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "homeRoomsDownload", intent, null);
    }

    @Override
    public void homeSendTCPDataToIp(byte[] data, String targetIp, short port) {
        Log.e("DEBUG", "homeSendTCPData: 1");
        if(executor==null){
            executor = Executors.newSingleThreadExecutor();
        }
        // The destination is the server IP from api; targetIp is not used. The port is
        // the one passed in.
        executor.execute(new TcpSocketClient(data,  GlobalData.soLib.api.getServerInfo().getIp(), port));
    }

    @Override
    public void homeSendTCPJSONDataToIp(byte[] data, String targetIp, short port) {
        Log.e("DEBUG", "homeSendTCPDataToIp: serverIp = " + targetIp );
        if(executor==null){
            executor = Executors.newSingleThreadExecutor();
        }
        // Unlike homeSendTCPDataToIp, this method connects to the targetIp it was given.
        executor.execute(new TcpSocketClient(data,  targetIp, port));
    }

    @Override
    public void homeSetResp(StateType type, ActionFullType action, String homeId) {
        Log.e("DEBUG", "homeSetResp homeId:" + homeId);
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // Known actions become lowercase words; any other value leaves the "action" extra absent.
        switch (action) {
            case INSERT:
                intent.putExtra("action", "insert");
                break;
            case UPDATE:
                intent.putExtra("action", "update");
                break;
            case DELETE:
                intent.putExtra("action", "delete");
                break;
            default:
                break;
        }
        HandleManager.sendStateBroadcast(context, type, "homeSet", intent, null);
    }
}
