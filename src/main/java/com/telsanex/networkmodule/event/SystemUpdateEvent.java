/*
 * Wraps the THResult given to the constructor, and getResult returns that same reference.
 */
package com.telsanex.networkmodule.event;

import com.telsanex.networkmodule.bean.THResult;

public class SystemUpdateEvent {
    private THResult result;

    public SystemUpdateEvent(THResult result) {
        this.result = result;
    }

    public THResult getResult() {
        return result;
    }
}
