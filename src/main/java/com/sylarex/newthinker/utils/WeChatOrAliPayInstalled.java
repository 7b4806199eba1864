/*
 * Checks through APKUtils whether the app with package name com.tencent.mm is installed.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

public class WeChatOrAliPayInstalled {

    public static boolean isWeChatInstalled(Context context) {
        return APKUtils.isAppInstalled(context, "com.tencent.mm");
    }
}
