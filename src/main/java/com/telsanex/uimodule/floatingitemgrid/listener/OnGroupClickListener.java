package com.telsanex.uimodule.floatingitemgrid.listener;

public interface OnGroupClickListener {
    /**
     * @param position the list position of the group's first item
     * @param id       the id of the header view that was tapped, or -1
     */
    void onClick(int position, int id);
}
