// Stand-in for the device SDK com.gl (native library libSylarex, cloud server and gateways).
package com.gl;

public abstract class ThreadLauncher {

	public abstract void start(String name, Runnable task);
}
