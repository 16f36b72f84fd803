package app.util;

import java.security.MessageDigest;

import app.auth.web.ConfigPackets;

/**
 * The SDK's one digest: lowercase hex MD5 of the UTF-8 text, 32 characters. It names cache
 * entries and preference files, derives local keys and signs requests.
 */
public class HashUtil {

    public static String hashHex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return ConfigPackets.bytesToHex(hash).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
