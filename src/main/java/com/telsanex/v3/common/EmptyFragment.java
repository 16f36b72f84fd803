/*
 * Fragment that only inflates R.layout.fragment_empty: its init does nothing and it handles no
 * menu items.
 */
package com.telsanex.v3.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.v3.R;

public class EmptyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_empty, inflater, container);
    }

    @Override
    public void init() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false marks the menu click as unhandled, so the click is left to any other
        // handler.
        return false;
    }
}
