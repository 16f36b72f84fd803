/*
 * Shows a color lamp's popup with a view pager whose pages come from ColorLampNewPagerAdapter, and
 * switches the toolbar buttons to suit the page in view. initPopupWindow sets mViewPager and
 * mAdapter, so it has to run before updateValues, onActivityResult or onBackPressed, which all
 * read them. Page 0 gets live grid updates from updateValues, and page 1 refreshes its color ring
 * each time it is selected.
 */
package com.telsanex.v3.deviceblock.lamp.colorlampNew;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.widget.NonSwipeViewPager;

public class ColorLampNewActivity extends BaseBlockActivity {


    protected NonSwipeViewPager mViewPager;
    private ColorLampNewPagerAdapter mAdapter;





    /**
     * Builds the popup, hides the inherited checkbox, and sets up the pager together with the
     * listener that keeps the buttons in step with the page.
     */
    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_colorlamp);

        mViewPager = (NonSwipeViewPager)findViewById(R.id.view_pager);

        checkBox.setVisibility(View.GONE);
        editButton.setBackgroundResource(R.drawable.button_ts_sc);


        mAdapter = getAdapter();
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 shows only the edit button and hides the sound button's whole parent
                // container. Any other page restores the setting and sound buttons and hides edit.
                if(position==1){
                    settingButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    soundButton.setVisibility(View.GONE);
                    ((View) soundButton.getParent()).setVisibility(View.GONE);
                    Log.v("wxh", "onPageSelected 1");
                    mAdapter.updateColorRing();
                }else{
                    settingButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    soundButton.setVisibility(View.VISIBLE);
                    ((View) soundButton.getParent()).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Device updates reach the grid only while page 0 is showing. On page 1 they are dropped.
     */
    public void updateValues(Device dev){
        if(mViewPager.getCurrentItem()==0)
            mAdapter.updateGridSelection(dev);
    }

    public ColorLampNewPagerAdapter getAdapter(){
        return new ColorLampNewPagerAdapter(this, device,deviceGroup,(ProgressBar)findViewById(R.id.progressBar));
    }




    /**
     * Results go straight to the adapter. The base class handler is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAdapter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        // Back from page 1 returns to page 0 instead of closing the activity.
        if(mViewPager.getCurrentItem()==1){
            mViewPager.setCurrentItem(0);
        }else {
            super.onBackPressed();
        }

    }
}
