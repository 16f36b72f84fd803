package com.telsanex.v5.main.home;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The room lists' item animator: rows changed by a device push are redrawn in place, without the
 * default cross-fade between the old and new row, so the list does not flash on every update.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
