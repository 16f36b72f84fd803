/*
 * Carries the custom id of a plain fence, stored in the field named homeID, when the receiver
 * posts it on EventBus at first entry.
 */
package com.telsanex.v5.geofence;

public class GeoFenceStateEvent {

    private String homeID;

    public GeoFenceStateEvent(String homeID) {
        this.homeID = homeID;
    }

    public String getHomeID() {
        return homeID;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }
}
