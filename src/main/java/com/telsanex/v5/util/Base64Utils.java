package com.telsanex.v5.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, as the voice service uploads its word lists.
 */
public class Base64Utils {

    /**
     * Lines are broken every 76 characters.
     */
    public static String getStringBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * One line, with no line breaks.
     */
    public static String getStringBase64NoWrap(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
