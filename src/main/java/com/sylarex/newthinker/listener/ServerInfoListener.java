package com.sylarex.newthinker.listener;

/**
 * Result of a server address lookup: the JSON text or "fail", and which source answered.
 */
public interface ServerInfoListener {
    void onServerInfo(String result, int type);
}
