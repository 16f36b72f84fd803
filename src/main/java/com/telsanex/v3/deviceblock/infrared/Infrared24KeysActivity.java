/*
 * Builds the 24-key infrared block popup as a vertically paged view. It uses the pager layout,
 * shows the inherited check box and title, and attaches a 24-key pager adapter for the current
 * device and group.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.widget.VerticalViewPager;

public class Infrared24KeysActivity extends BaseBlockActivity {
    /**
     * Kept as a field so page-switching code can move it after setup.
     */
    protected VerticalViewPager verticalPager;

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_pager);
        checkBox.setVisibility(View.VISIBLE);
        setTitle();
        Infrared24KeysPagerAdapter pagerAdapter = new Infrared24KeysPagerAdapter(this, device, deviceGroup);
        verticalPager = (VerticalViewPager) findViewById(R.id.view_pager);
        verticalPager.setAdapter(pagerAdapter);
    }
}
