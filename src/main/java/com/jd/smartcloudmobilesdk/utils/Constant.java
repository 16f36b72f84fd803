package com.jd.smartcloudmobilesdk.utils;

/**
 * SDK switches. SERVER_ADDRESS is the server environment chosen through JDSmartSDK.setServer;
 * IS_INNER marks an in-house app that signs requests with the user's pin and tgt.
 */
public class Constant {
    public static int SERVER_ADDRESS = 0;
    public static boolean IS_INNER = false;
}
