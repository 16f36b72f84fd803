package com.telsanex.v5.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Switches between the tab fragments of one container.
 */
public class FragmentUtil {

    /**
     * Shows fragments[index] in the container, adding it the first time, and hides the other tabs;
     * hidden tabs keep their state. A tab whose add is still pending is added first, so it is hidden too.
     */
    public static void replaceFragmentToActivity(FragmentManager manager, Fragment[] fragments, int index, int containerId) {
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        Fragment fragment = fragments[index];
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
    }
}
