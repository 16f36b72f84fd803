// Stand-in for the hiflying SmartLink library's SmartLinkedModule: a module that answered.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String mac;

    public SmartLinkedModule(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
