/*
 * Locale and speech helpers: one checks whether a speech recognizer is installed, one maps the
 * device region to a LanguageType, and one converts text through TextTranslator. On Android N and
 * later the region comes from the first entry of the user's locale list; on older versions it
 * comes from the default Locale.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.LocaleList;
import android.speech.RecognizerIntent;

import com.gl.LanguageType;

import text.translate.core.TextTranslator;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class VoiceControlUtil {

    /**
     * True when at least one activity resolves ACTION_RECOGNIZE_SPEECH with the default category.
     */
    public static boolean isSpeechRecognitionAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Only the region code is compared. Any language with region CN returns false, and a locale
     * with no region returns true.
     */
    public static boolean isNonMainlandChina() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        final String country = locale.getCountry();
        if (country.equals("CN")) {
            return false;
        } else {
            return true;
        }
    }

    public static LanguageType getSpeechLanguage() {
        LanguageType lang;
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        final String country = locale.getCountry();
        // Chooses by region code, not by language: TW and HK get Traditional Chinese, CN gets
        // Simplified Chinese, and everything else, including an empty region, gets English.
        switch (country) {
            case "CN":
                lang = LanguageType.SIMPLIFIED_CHINESE;
                break;
            case "TW":
            case "HK":
                lang = LanguageType.TRADITIONAL_CHINESE;
                break;
            default:
                lang = LanguageType.ENGLISH;
                break;
        }
        return lang;
    }

    /**
     * Returns "" when the translator throws IOException.
     */
    public static String convertText(String text) {
        String result = "";
        try {
            result = TextTranslator.getInstance().translate(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
