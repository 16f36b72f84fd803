/*
 * Hosts two colour-scheme pages, built-in and custom, in a ViewPager with sliding tabs, and
 * recolours its chrome when the active scheme changes. Switching pages reloads that page's
 * adapter. On the custom page a toolbar add button opens ColorSettingActivity with a new unsaved
 * scheme. Results for request 2312 arrive here, because the fragments also start the editor
 * through this activity, and are forwarded to both fragments. The pager adapter keeps the fragment
 * fields pointing at the instances the FragmentManager actually shows, and the page listener and
 * result forwarding rely on those instances.
 */
package com.telsanex.v3.main.setting.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.setting.color.ColorSettingActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.observalview.SlidingTabLayout;

import java.util.List;

public class ColorListActivity extends ToolbarActivity {
    /**
     * Still 0 when init runs on a new instance, so the pager opens on the classic page.
     */
    private int mSelectedPage;
    /**
     * Both fragment fields are replaced in instantiateItem with whatever the FragmentManager
     * attaches.
     */
    private ClassicColorFragment mClassicColorFragment;
    private CustomColorFragment mCustomColorFragment;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_list);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.make_color);
        toolbarTitleTextView.setText(R.string.make_color);
        setToolbarLeftButton();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ColorPagerAdapter(getSupportFragmentManager()));
        mPager.setCurrentItem(mSelectedPage, false);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        // Colour index 0 of the current scheme tints the tab indicator; onResume and refreshColor
        // apply it again.
        mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(ColorListActivity.this, 0));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);

        mClassicColorFragment = new ClassicColorFragment();
        mCustomColorFragment = new CustomColorFragment();

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPage = position;
                // The add button is hidden on the classic page, because only custom schemes can be
                // created.
                if (position == 0) {
                    toolbarRightButton.setVisibility(View.GONE);
                    if (mClassicColorFragment != null && mClassicColorFragment.adapter != null) {
                        mClassicColorFragment.adapter.setData();
                        mClassicColorFragment.adapter.notifyDataSetChanged();
                    }

                } else if (position == 1) {
                    // Reloading on each switch picks up schemes added or edited while the other
                    // page was showing.
                    if (mCustomColorFragment != null && mCustomColorFragment.adapter != null) {
                        mCustomColorFragment.adapter.setData();
                        mCustomColorFragment.adapter.notifyDataSetChanged();
                    }

                    setToolbarRightButton(R.drawable.button_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // This query has no order clause, so renumbering follows the order
                            // find returns.
                            List<ColorScheme> colorSchemes = ColorScheme.find(ColorScheme.class, "account = ? and custom = ?",
                                    new UserAct(ColorListActivity.this).getUser().getUserAccount(), "1");
                            // Existing custom schemes are renumbered 0..n-1 and saved, so the new
                            // one can take n and sort last: with 3 existing it gets 3.
                            for (int i = 0; i < colorSchemes.size(); i++) {
                                colorSchemes.get(i).setColorOrder(i);
                                colorSchemes.get(i).save();
                            }

                            // The new scheme starts with the current colours, indexes 0 to 10, and
                            // is not saved here; it only travels to the editor as the
                            // "custom_color" extra.
                            ColorScheme colorScheme = new ColorScheme();
                            colorScheme.setAccount(new UserAct(ColorListActivity.this).getUser().getUserAccount());
                            colorScheme.setCustom(1);
                            colorScheme.setColorOrder(colorSchemes.size());
                            colorScheme.setColor1(ColorUtils.getColor(ColorListActivity.this, 0));
                            colorScheme.setColor2(ColorUtils.getColor(ColorListActivity.this, 1));
                            colorScheme.setColor3(ColorUtils.getColor(ColorListActivity.this, 2));
                            colorScheme.setColor4(ColorUtils.getColor(ColorListActivity.this, 3));
                            colorScheme.setColor5(ColorUtils.getColor(ColorListActivity.this, 4));
                            colorScheme.setColor6(ColorUtils.getColor(ColorListActivity.this, 5));
                            colorScheme.setColor7(ColorUtils.getColor(ColorListActivity.this, 6));
                            colorScheme.setColor8(ColorUtils.getColor(ColorListActivity.this, 7));
                            colorScheme.setColor9(ColorUtils.getColor(ColorListActivity.this, 8));
                            colorScheme.setColor10(ColorUtils.getColor(ColorListActivity.this, 9));
                            colorScheme.setColor11(ColorUtils.getColor(ColorListActivity.this, 10));

                            Intent intent = new Intent(ColorListActivity.this, ColorSettingActivity.class);
                            intent.putExtra("custom_color", colorScheme);
                            startActivityForResult(intent, 2312);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2312:
                    // Both fragments get the result, since either can have started the editor with
                    // 2312; each one checks its own adapter for null.
                    mClassicColorFragment.onActivityResult(requestCode, resultCode, data);
                    mCustomColorFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The active scheme may have changed on another screen, so the tab colours are applied
        // again when the activity returns.
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(ColorListActivity.this, 0));
            mSlidingTabLayout.setTextColors();
        }
    }

    /**
     * Called by ClassicColorFragment after a scheme is picked; it re-reads colour index 0 for the
     * tabs and the toolbar background.
     */
    public void refreshColor() {
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(ColorListActivity.this, 0));
            mSlidingTabLayout.setTextColors();
        }
        if (toolbarView != null)
            toolbarView.setBackgroundColor(ColorUtils.getColor(this, 0));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} with the classic and the custom color pages.
     */
    class ColorPagerAdapter extends FragmentPagerAdapter {
        public ColorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Exactly two pages: 0 is classic and 1 is custom, matching the positions checked in
            // onPageSelected and getPageTitle.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mClassicColorFragment;
                    break;
                case 1:
                    fragment = mCustomColorFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager may return a restored fragment instead of calling
            // getItem, so the fields are repointed at the shown instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof ClassicColorFragment) {
                mClassicColorFragment = (ClassicColorFragment) item;
            } else if (position == 1 && item instanceof CustomColorFragment) {
                mCustomColorFragment = (CustomColorFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 is titled as the custom page.
            if (position == 0) {
                return getString(R.string.classic_color);
            } else {
                return getString(R.string.custom_color);
            }
        }
    }
}
