package com.telsanex.v5.main.home.energy.bean;

/**
 * One entry of an energy ranking: the floor, room or device name shown on the bottom tab and its
 * consumption in kWh. A blank bean (no records for a date) has an empty name and 0.
 */
public class RankBean {
    private String name = "";
    private Float value = 0f;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
