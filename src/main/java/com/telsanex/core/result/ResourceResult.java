package com.telsanex.core.result;

import com.telsanex.core.model.Resource;

import java.util.List;

/**
 * Holds a status code with the resources that came with it.
 */
public class ResourceResult {
    private int code;
    private List<Resource> resources;

    public void setCode(int code) {
        this.code = code;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }
}
