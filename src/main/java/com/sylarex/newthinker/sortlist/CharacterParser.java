package com.sylarex.newthinker.sortlist;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Turns Chinese text into lower-case pinyin without tones or spaces ("客厅灯" gives "ketingdeng"),
 * so names can be searched by their spelling. Other characters are kept, lower-cased.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private Transliterator transliterator;

    private CharacterParser() {
        // The ICU transliterator is public API from Android 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            return text.toLowerCase(Locale.ENGLISH);
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
