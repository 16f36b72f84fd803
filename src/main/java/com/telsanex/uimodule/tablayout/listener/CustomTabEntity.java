package com.telsanex.uimodule.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and, when not 0, the icons shown above it.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
