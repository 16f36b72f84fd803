/*
 * Lets a vertical list's scrolling be switched off and on: canScrollVertically is true only while
 * the flag set by setScrollEnabled is true and the base LinearLayoutManager can scroll.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ToggledScrollLayoutManager extends LinearLayoutManager
{
    private boolean mIsScrollEnabled = true;

    public ToggledScrollLayoutManager(Context context)
    {
        super(context);
    }

    @Override
    public boolean canScrollVertically()
    {
        return mIsScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag)
    {
        this.mIsScrollEnabled = flag;
    }
}
