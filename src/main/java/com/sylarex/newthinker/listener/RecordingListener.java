package com.sylarex.newthinker.listener;

/**
 * Start and stop of a recording on the voice ripple button.
 */
public interface RecordingListener {
    void onRecordingStarted();

    void onRecordingStopped();
}
