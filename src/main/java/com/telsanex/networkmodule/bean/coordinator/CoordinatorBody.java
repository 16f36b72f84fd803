/*
 * Wraps the list of TbCoordinator entries that Gson reads from the JSON key terminals; the list
 * stays null when that key is absent.
 */
package com.telsanex.networkmodule.bean.coordinator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 网关列表
 */
public class CoordinatorBody implements Serializable{
    @SerializedName("terminals")
    private List<TbCoordinator> coordinatorList;

    public List<TbCoordinator> getCoordinatorList() {
        return coordinatorList;
    }

    public void setCoordinatorList(List<TbCoordinator> coordinatorList) {
        this.coordinatorList = coordinatorList;
    }
}
