package com.sylarex.newthinker.been;

import com.gl.PlugTimerInfo;

/**
 * Keeps the timer last sent for change, until the socket acknowledges it.
 */
public class PlugTimerActionInfo_backup {
    private PlugTimerInfo mTimerInfo_chang;

    public void setmTimerInfo_chang(PlugTimerInfo timerInfo) {
        this.mTimerInfo_chang = timerInfo;
    }
}
