/*
 * Shows a TV remote whose keys live on the pages of a vertical pager. After the popup layout and
 * title are set, an InfraredTV24KeysPagerAdapter built from this activity, the device and its
 * group supplies the pages.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.widget.VerticalViewPager;

public class InfraredTV24KeysActivity extends BaseBlockActivity {

    /**
     * Protected so subclasses can reach the pager; it stays null until initPopupWindow assigns it.
     */
    protected VerticalViewPager verticalPager;

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_pager);
        checkBox.setVisibility(View.VISIBLE);
        setTitle();
        InfraredTV24KeysPagerAdapter adapter = new InfraredTV24KeysPagerAdapter(this, device, deviceGroup);
        verticalPager = (VerticalViewPager) findViewById(R.id.view_pager);
        verticalPager.setAdapter(adapter);
    }

}
