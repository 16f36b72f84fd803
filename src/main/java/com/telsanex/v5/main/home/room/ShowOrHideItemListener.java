/*
 * Callback with a draw flag and start and last ints.
 */
package com.telsanex.v5.main.home.room;

public interface ShowOrHideItemListener {

    void showChanged(boolean canDraw, int start, int last);
}
