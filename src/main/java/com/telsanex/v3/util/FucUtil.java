package com.telsanex.v3.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the voice grammar files shipped in the app's assets.
 */
public class FucUtil {

    /**
     * Returns the whole asset file as text in the given encoding, or "" when it cannot be read.
     */
    public static String readFile(Context context, String file, String code) {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(code);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
