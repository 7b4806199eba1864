package com.sylarex.newthinker.been;

/**
 * One entry of the history list.
 */
public class HistoryCategory {
    public String devName;
    public String time;
    public String action;
}
