/*
 * Wraps one scene number, fixed at construction and read back by its getter.
 */
package com.telsanex.networkmodule.event;

public class SceneEvent {
    private String sceneNo;

    public SceneEvent(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public String getSceneNo() {
        return sceneNo;
    }
}
