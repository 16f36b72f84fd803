/*
 * Checks that core's MD5 helper returns uppercase hex, here for "abc" and for the empty string.
 */
package com.telsanex.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptUtilTest {

    @Test
    public void md5IsUpperCaseHexOfTheUtf8Bytes() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtil.getMD5ofStr("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", EncryptUtil.getMD5ofStr(""));
    }
}
