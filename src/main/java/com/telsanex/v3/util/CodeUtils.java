package com.telsanex.v3.util;

/**
 * The v3 screens' QR code drawing: com.telsanex.v5.util.CodeUtils.
 */
public class CodeUtils extends com.telsanex.v5.util.CodeUtils {
}
