package com.sylarex.newthinker.been;

/**
 * One home record: its message and time.
 */
public class RecordCategory {
    public String devName;
    public String time;
}
