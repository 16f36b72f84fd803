/*
 * Checks basemodule's MD5 helper (lowercase hex) and its DES encrypt and decrypt pair.
 */
package com.telsanex.basemodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptUtilTest {

    @Test
    public void md5IsTheStandardDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.getMD5ofStr("abc"));
    }

    @Test
    public void desRoundTripsTheStoredPassword() {
        // An 8-character key matches DES's 8-byte key length.
        String stored = EncryptUtil.encrypt("pass word", "12345678", "DES");
        assertNotEquals("pass word", stored);
        assertEquals("pass word", EncryptUtil.decrypt(stored, "12345678", "DES"));
        // A wrong key or text that cannot be decoded yields null rather than an exception or
        // garbage text.
        assertNull(EncryptUtil.decrypt(stored, "87654321", "DES"));
        assertNull(EncryptUtil.decrypt("zz", "12345678", "DES"));
    }
}
