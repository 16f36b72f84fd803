/*
 * Shows two labelled rows and opens the matching screen for the tapped row. ITEMS and SCREENS are
 * parallel arrays: row i takes its label from ITEMS[i] and its target from SCREENS[i]. Both arrays
 * must keep the same length and order.
 */
package com.telsanex.v3.main.setting.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;

/**
 * What the user can make their own: the screen the app opens on, and the colours.
 */
public class CustomActivity extends ToolbarActivity {

    private static final int[] ITEMS = {R.string.open_home_page, R.string.custom_color};
    /**
     * Each entry is opened for the label at the same index in ITEMS.
     */
    private static final Class<?>[] SCREENS = {OpenHomePageActivity.class, ColorListActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.custom);
        setToolbarLeftButton();
        String[] names = new String[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            names[i] = getString(ITEMS[i]);
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes SCREENS directly, and no extras are passed.
                startActivity(new Intent(CustomActivity.this, SCREENS[position]));
            }
        });
    }
}
