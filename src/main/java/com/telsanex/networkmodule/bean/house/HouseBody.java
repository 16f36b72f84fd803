/*
 * Gson fills the homes field from the JSON key "homes", and the accessors expose it under another
 * name.
 */
package com.telsanex.networkmodule.bean.house;

import java.util.List;

/**
 * 接口响应主体
 */

public class HouseBody {
    private List<TbHouseListInfo> homes;

    public List<TbHouseListInfo> getHouseListInfoList() {
        return homes;
    }

    public void setHouseListInfoList(List<TbHouseListInfo> homes) {
        this.homes = homes;
    }
}
