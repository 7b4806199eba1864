/*
 * Hashing is delegated to SafeLockActivity.md5, while toHexString is a separate byte formatter.
 */
package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.activity.SafeLockActivity;

public class MD5Generator {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str.
     */
    public static String generate(String str) {
        return SafeLockActivity.md5(str);
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns -1 into 255, which prints as "ff", so every byte gives exactly two
            // lower-case digits.
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
