/*
 * Callbacks from the timing list: a filter was applied, or a setting's delete, tap or switch
 * change.
 */
package com.telsanex.v5.main.time.alltiming;

import com.telsanex.v5.main.time.alltiming.itemview.AllTimeItem;

public interface OnTimeExpandListListener<T> {

    void onFilterListener();
    void onDeleteTimeSetting(T t, AllTimeItem item);
    void onClickTimeSetting(AllTimeItem item);
    void onUseTimeSetting(AllTimeItem item);
}
