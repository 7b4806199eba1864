package com.sylarex.newthinker.plugswitch;

import com.sylarex.newthinker.socket.EditTimerFourActivity;

/**
 * Adds a timer from the WiFi feedback switch settings (EditTimerFourActivity without "isEdit").
 */
public class AddTimerFourActivity extends EditTimerFourActivity {
}
