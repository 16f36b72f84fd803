package com.jd.smart.jdlink;

/**
 * Binding of the native JDLinklib: device commands (JSON in, JSON out) and the one-step config
 * sender. JDSmartConfig loads the library.
 */
public class JDLink {
    public static final JDLink instance = new JDLink();

    public static JDLink getInstance() {
        return instance;
    }

    public native String joylink2_cmd_exec(String command);

    public native void joylink2_log_switch(int open);

    public native int joylink2_onestep_config(byte[] info, int length);

    public native String joylink2_get_version();
}
