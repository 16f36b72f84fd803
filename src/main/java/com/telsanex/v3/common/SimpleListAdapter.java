package com.telsanex.v3.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telsanex.v3.R;

/**
 * Adapter that shows each string as one plain list row.
 */
public class SimpleListAdapter extends ArrayAdapter<String> {

    public SimpleListAdapter(Context context, String[] items) {
        super(context, R.layout.item_list, items);
    }
}
