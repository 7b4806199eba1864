package com.sylarex.newthinker.data;

/**
 * One message of the message history; time is "yyyy-MM-dd HH:mm:ss" in GMT+8, url is empty when
 * the message links nowhere.
 */
public class HistoryData {
    private String msg;
    private String time;
    private String url;

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
