// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): firmware updates of the selected speaker; the in-memory speaker never has one.
package com.judian.support.jdplay.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.judian.support.jdplay.api.JdDeviceManager;

public class DeviceUpdateManager {
    private static final DeviceUpdateManager instance = new DeviceUpdateManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateCallBack callBack;

    public static DeviceUpdateManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Reports only onNoDevice or onNoUpdate, posted to the main thread, and does nothing until a
     * callback is set, so this stub never reports an available update through onHasUpdate or
     * onUpdateMsg.
     */
    public void checkUpdate() {
        final UpdateCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        final boolean noDevice = JdDeviceManager.getInstance(null).getSelectedDevice() == null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (noDevice) {
                    cb.onNoDevice();
                } else {
                    cb.onNoUpdate();
                }
            }
        });
    }

    public void startUpdate() {
        checkUpdate();
    }

    public interface UpdateCallBack {
        void onHasUpdate(String msg);

        void onNoUpdate();

        void onNoDevice();

        void onUpdateMsg(String msg);
    }
}
