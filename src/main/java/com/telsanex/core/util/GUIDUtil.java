package com.telsanex.core.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random GUIDs for the numbers of new patterns and rooms.
 */
public class GUIDUtil {

    private static final SecureRandom SECURE = new SecureRandom();
    private static final Random FAST = new Random(SECURE.nextLong());

    /**
     * A version 4 GUID, 8-4-4-4-12 upper-case hex digits; secure draws its bits from SecureRandom.
     */
    public static String getRandomGUID(boolean secure) {
        byte[] bytes = new byte[16];
        if (secure) {
            SECURE.nextBytes(bytes);
        } else {
            FAST.nextBytes(bytes);
        }
        bytes[6] = (byte) ((bytes[6] & 0x0f) | 0x40);
        bytes[8] = (byte) ((bytes[8] & 0x3f) | 0x80);
        StringBuilder guid = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                guid.append('-');
            }
            guid.append(String.format("%02X", bytes[i] & 0xff));
        }
        return guid.toString();
    }
}
