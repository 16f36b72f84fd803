package com.telsanex.networkmodule.event;

import com.telsanex.networkmodule.bean.areasetting.Gallery;

/**
 * Carries the gallery picture chosen as a room background.
 */
public class RoomBgIconEvent {
    private final Gallery gallery;

    public RoomBgIconEvent(Gallery gallery) {
        this.gallery = gallery;
    }

    public Gallery getGallery() {
        return gallery;
    }
}
