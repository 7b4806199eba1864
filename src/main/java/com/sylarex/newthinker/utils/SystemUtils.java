package com.sylarex.newthinker.utils;

import java.util.Locale;

public class SystemUtils {

    /**
     * Whether the phone's system language is Chinese (simplified or traditional). Features that
     * only exist in China (WeChat, phone alarm, the local privacy policy, Ezviz cameras, ...) are
     * shown only then.
     */
    public static boolean isChineseSystem() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
