/*
 * Each start call creates a new thread with the given name and starts it at once.
 */
package com.sylarex.newthinker.handle;

import com.gl.ThreadLauncher;

/**
 * Starts the SDK's worker threads.
 */
public class AndroidThreadLauncher extends ThreadLauncher {
    @Override
    public void start(String name, Runnable task) {
        new Thread(task, name).start();
    }
}
