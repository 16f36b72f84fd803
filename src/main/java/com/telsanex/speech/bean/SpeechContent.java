package com.telsanex.speech.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the voice conversation: type 0 is what the user said, type 1 an answer, which may
 * carry rows of control buttons.
 */
public class SpeechContent {

    private int type;
    private String tiltle;
    private List<Controller> controllerList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTiltle() {
        return tiltle;
    }

    public void setTiltle(String tiltle) {
        this.tiltle = tiltle;
    }

    public List<Controller> getControllerList() {
        return controllerList;
    }

    public void setControllerList(List<Controller> controllerList) {
        this.controllerList = controllerList;
    }
}
