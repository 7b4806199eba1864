package com.sylarex.newthinker.handle;

import android.os.Handler;
import android.os.Looper;

import com.gl.EventLoop;

/**
 * Runs the SDK's tasks, among them every observer callback, on the main thread in the order they
 * were posted.
 */
public class AndroidEventLoop extends EventLoop {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable task) {
        handler.post(task);
    }
}
