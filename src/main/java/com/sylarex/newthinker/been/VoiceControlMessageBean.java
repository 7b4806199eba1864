package com.sylarex.newthinker.been;

/**
 * A line of the voice control chat; type is the view type (what was said or the answer).
 */
public class VoiceControlMessageBean {
    public String message;
    public int type;
}
