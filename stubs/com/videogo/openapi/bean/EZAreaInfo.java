// Stand-in for the EZVIZ camera SDK's EZAreaInfo: a region of the overseas cloud.
package com.videogo.openapi.bean;

public class EZAreaInfo {
    private int id;

    public int getId() {
        return id;
    }
}
