/*
 * A serializable holder pairing an int status code with one Coordinator and a list of Resource.
 * Callers fill it field by field through the setters, and the list is kept as passed rather than
 * copied.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Resource;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a status code with the coordinator or resources it came with.
 */
public class CoordResult implements Serializable {
    private int code;
    private Coordinator coord;
    private List<Resource> resources;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Coordinator getCoord() {
        return coord;
    }

    public void setCoord(Coordinator coord) {
        this.coord = coord;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }
}
