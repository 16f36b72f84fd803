package com.telsanex.uimodule.floatingitemgrid.listener;

import android.view.View;

/**
 * Names the group of each list position and builds the view drawn as that group's header.
 */
public interface PowerGroupListener {
    /**
     * Items with equal names in a row form a group; null means no group and no header.
     */
    String getGroupName(int position);

    View getGroupView(int position);
}
