package com.sylarex.newthinker.plugswitch;

import com.sylarex.newthinker.socket.EditTimerFourActivity;

/**
 * The timer editor of the WiFi feedback switch settings (see EditTimerFourActivity).
 */
public class FujinEditTimerFourActivity extends EditTimerFourActivity {
}
