/*
 * Supplies a single input filter that refuses any typed or pasted text containing characters from
 * the listed emoji and symbol ranges, and tells the user with a toast.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.sylarex.newthinker.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    public static InputFilter[] createEmojiFilters(final Context context){
        return new InputFilter[]{
                new InputFilter() {
                    Pattern emoji = Pattern.compile(
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The match runs over the whole source, not just start to end, so one
                        // emoji anywhere rejects the entire insertion.
                        Matcher emojiMatcher = emoji.matcher(source);
                        if(emojiMatcher.find()){
                            ToastUtils.show(context, R.string.text_input_emoji_limit);
                            // Returning an empty string drops the change, while returning null
                            // keeps it as given.
                            return "";
                        }
                        return null;
                    }
                }
        };

    }

}
