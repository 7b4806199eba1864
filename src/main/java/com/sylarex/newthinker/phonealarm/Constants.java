package com.sylarex.newthinker.phonealarm;

/**
 * The app's WeChat registration (log-in, sharing, mini program and WeChat Pay).
 */
public class Constants {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getWeChatAppId() {
        return WX_APP_ID;
    }
}
