package com.telsanex.v3.main.setting.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.v3.R;

/**
 * Second tab of the colour list: the account's own schemes, kept on this phone only, so the list
 * is built at once instead of after a server fetch.
 */
public class CustomColorFragment extends ClassicColorFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        adapter = new ColorListAdapter(false);
        ((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
        return view;
    }
}
