/*
 * Input helpers for EditText: a watcher that trims text that goes past a UTF-8 byte budget, a
 * filter that rejects any insertion containing a character from a set of emoji ranges, and a
 * double JSON escape for strings. Both input helpers show a toast when they reject input.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylarex.newthinker.R;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class TextFilterUtils {

    /**
     * Returns a watcher that measures the text in UTF-8 bytes after each edit. For example, with
     * maxBytes 4, typing the two-byte "é" after "abc" gives 5 bytes and remaining -1, so the "é"
     * before the cursor is removed and the cursor moves to the end.
     */
    public static TextWatcher createByteLimitWatcher(Context context, EditText editText, int maxBytes) {
        return new TextWatcher() {
            private int byteLimit = maxBytes;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int remaining = byteLimit - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed, including one
                // at index 0.
                if (remaining < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.error_bytes_max);
                    // offsetByCodePoints steps back one whole code point, so a surrogate pair is
                    // removed as a unit instead of being split.
                    s.delete(Character.offsetByCodePoints(s, selectionStart, -1), selectionEnd);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
        };
    }

    public static InputFilter[] createEmojiFilter(Context context) {
        InputFilter[] inputFilters = new InputFilter[]{
                new InputFilter() {
                    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        // The matcher scans the whole source, not only start..end. A match rejects
                        // the entire insertion by returning "", while null accepts it unchanged.
                        if (emojiPattern.matcher(source).find()) {
                            ToastUtils.show(context, R.string.error_emoji_unsupported);
                            return "";
                        }
                        return null;
                    }
                }
        };
        return inputFilters;
    }

    /**
     * Escapes a value for the JSON text and again for the quoted string that wraps it.
     */
    public static String escapeQuotedJsonValue(String value) {
        // Each pass doubles backslashes before escaping quotes, so the backslashes it adds are not
        // escaped again within that pass. For example, a"b becomes a\"b after the first pass and
        // a\\\"b after the second.
        String json = value.replace("\\", "\\\\").replace("\"", "\\\"");
        return json.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
