/*
 * Hosts a two-tab screen where the user picks static or dynamic pictures for the item identified
 * by the "type_no" intent extra, above a top image pager and a collapsing header. init wires the
 * views, the two tab fragments and the top pager, restores the last chosen tab, and starts a
 * location lookup. Scroll events from the current tab's fragment go through onScrollChanged into
 * translateTab, which moves, fades and positions the header. propagateScroll then copies the same
 * offset to the other tab so both agree. The chosen tab is saved with
 * SharedPreferenceUtils.saveDynamicState under typeNo.
 */
package com.telsanex.v3.dynamicpicture;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Pattern;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.main.home.HomeActivity;
import com.telsanex.v3.main.home.HomeViewpagerAdapter;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.CacheFragmentStatePagerAdapter;
import com.telsanex.v3.widget.observalview.FlexibleSpaceWithImageBaseFragment;
import com.telsanex.v3.widget.observalview.ScrollUtils;
import com.telsanex.v3.widget.observalview.Scrollable;
import com.telsanex.v3.widget.observalview.SlidingTabLayout;
import com.telsanex.v3.widget.viewpagerindicator.LinePageIndicator;

import java.util.List;

public class DynamicPictureSettingActivity extends HomeActivity {
    /**
     * Request code checked in onActivityResult; a RESULT_OK reply under this code carries the
     * chosen file name in the "select_image" extra.
     */
    public static final int SELECTOR_IMAGE_REQUEST_CODE = 123;
    /**
     * Upper bound on the extra scale computed in translateTab, so that scale stays between 1 and
     * 1.3.
     */
    public static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    /**
     * Serves the two tab fragments below; it is created in init before it is handed to the tab
     * pager.
     */
    public DynamicPictureSettingActivity.NavigationAdapter pagerAdapter;
    /**
     * Built once in init, and returned by NavigationAdapter.createItem for page 0 instead of a new
     * instance.
     */
    public StaticPictureFragment staticPictureFragment;
    /**
     * Page 1 fragment; onBackPressed reads its adapter's item count to decide the saved tab state.
     */
    public DynamicPictureFragment dynamicPictureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Screen metrics are needed later to size the gap of the top pager's line indicator.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        typeNo = getIntent().getStringExtra("type_no");
        imageType = getIntent().getStringExtra("type");
        imageTypeNo = getIntent().getStringExtra("image_type_no");
        name = getIntent().getStringExtra("name");
        isHomePage = typeNo.isEmpty();

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        nameTextView = (HelveticaTextView) findViewById(R.id.tv_city);
        pager = (ViewPager) findViewById(R.id.pager);
        topViewPager = (ViewPager)findViewById(R.id.image_viewpager);
        // The fragments are created right after the adapter and before pager.setAdapter, since
        // createItem returns these fields and a null one would fail.
        pagerAdapter = new DynamicPictureSettingActivity.NavigationAdapter(getSupportFragmentManager());
        staticPictureFragment = StaticPictureFragment.newInstance(imageType, typeNo);
        dynamicPictureFragment = DynamicPictureFragment.newInstance(imageType, typeNo);
        pager.setAdapter(pagerAdapter);

        // Restores which tab was last chosen for this typeNo; it is applied when the tab pager's
        // current item is set.
        boolean setDynamic = SharedPreferenceUtils.getDynamicState(this, typeNo);

        user = new UserAct(this).getUser();
        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        titleImageView = toolbarImage;
        titleTextView = toolbarTitleTextView;
        overlayView = findViewById(R.id.overlay);
        overlayView.setBackgroundColor(ColorUtils.getColor(this, 0));

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        nameTextView = (HelveticaTextView) findViewById(R.id.tv_city);
        weatherTextView = (HelveticaTextView) findViewById(R.id.tv_weather);
        textSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        temperatureTextView = (HelveticaTextView) findViewById(R.id.tv_temperature);
        humilityTextView = (HelveticaTextView) findViewById(R.id.tv_humidity);
        PMTextView = (HelveticaTextView) findViewById(R.id.tv_pm);
        energyTextView = (HelveticaTextView) findViewById(R.id.tv_price);
        settingImage = (ImageView) findViewById(R.id.img_setting);


        // The tab strip is bound to the tab pager, so its labels come from
        // NavigationAdapter.getPageTitle.
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this, 0));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(pager);
        mSlidingTabLayout.setSelectedIndicatorColors(ColorUtils.getColor(this, 0));

        slidingMarginView = findViewById(R.id.sliding_margin);
        mSlidingTabLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        findViewById(R.id.tab_divider).setVisibility(View.VISIBLE);

        // Deferred until layout because translateTab reads the overlay's height; before layout
        // that height is 0 and the overlay limits would be wrong.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                translateTab(0, false);
            }
        });

        homeViewpagerAdapter = new HomeViewpagerAdapter(this, imageType, imageTypeNo, typeNo);
        topViewPager.setAdapter(homeViewpagerAdapter);

        topViewPagerIndictor = (LinePageIndicator) findViewById(R.id.line_indicator);
        // Spreads the indicator lines across the screen: width / page count - line width, e.g.
        // 1080 / 3 - 100 = 260 px. A page count of zero would throw ArithmeticException here.
        topViewPagerIndictor.setGapWidth(metric.widthPixels/homeViewpagerAdapter.getCount() - topViewPagerIndictor.getLineWidth());
        topViewPagerIndictor.setViewPager(topViewPager);
        // Set before the tab listener below is attached, so restoring the saved tab does not write
        // the state back.
        pager.setCurrentItem(setDynamic?1:0);
        setHasDynamicImage();
        // Top pager listener: it stores the selected page in imageCount and records the scroll
        // state for the rest of the screen.
        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("TEST", "position: "+position+", "+positionOffset+", "+positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                imageCount = position;
                // When dynamic images apply and no picture row for this user, type and typeNo has
                // usage "1", the automatic image timer is restarted on each manual page change.
                if (hasDynamicImage) {
                    List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?", new UserAct(DynamicPictureSettingActivity.this).getUser().getUserAccount(), imageType, typeNo, "1");

                    if (dynamicPictures.size() == 0) {
                        startImageTimer();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                imagePagerState = state;
            }
        });

        // Tab switches persist the choice: page 0 saves false and restores the plain title, and
        // page 1 saves true and shows the scene title. Both then refresh the dynamic image state.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0) {
                    // On the home page the logo image is shown. Elsewhere the "name" extra is
                    // shown as text.
                    if (isHomePage) {
                        findViewById(R.id.title_image).setVisibility(View.VISIBLE);
                        findViewById(R.id.title_text).setVisibility(View.GONE);
                    }
                    else {
                        findViewById(R.id.title_text).setVisibility(View.VISIBLE);
                        ((HelveticaTextView)findViewById(R.id.title_text)).setText(name);
                    }

                    SharedPreferenceUtils.saveDynamicState(DynamicPictureSettingActivity.this, typeNo, false);
                    setHasDynamicImage();
                }
                else if (position==1) {
                    setCurrentPageTitle();
                    SharedPreferenceUtils.saveDynamicState(DynamicPictureSettingActivity.this, typeNo, true);
                    setHasDynamicImage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the location name asks for confirmation, then reruns the location task. If
        // settings are locked and the password has expired, the task is handed to the password
        // dialog to run after verification.
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.showDialog(DynamicPictureSettingActivity.this, R.string.relocation_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final UserAct userAct = new UserAct(DynamicPictureSettingActivity.this);
                        if (userAct.getUser().isLockSetting() && Utils.isExpiredPassword(DynamicPictureSettingActivity.this)) {
                            DialogUtils.showPasswordDialog(DynamicPictureSettingActivity.this, 1, new GetLocationInfoTask(true, true), null, null, null);
                        }
                        else {
                            new GetLocationInfoTask(true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                });
            }
        });

        // Each view the switcher creates is a centered white 15sp TextView. Text changes slide in
        // from the bottom and out at the top.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(DynamicPictureSettingActivity.this);
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                return textView;
            }
        });
        Animation in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.top_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);

        // This screen hides the no-network notice and the settings icon with its container, and
        // makes the toolbar background transparent.
        findViewById(R.id.tv_no_network).setVisibility(View.GONE);
        toolbarView.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.img_setting).setVisibility(View.GONE);
        ((View) findViewById(R.id.img_setting).getParent()).setVisibility(View.GONE);
        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        new GetLocationInfoTask(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void refreshToolbar() {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitle(View view) {
        View titleView = view.findViewById(R.id.title_image);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(titleView, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(titleView, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitleText(View view) {
        View title = view.findViewById(R.id.title_text);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(title, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(title, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToSettingImage(View view) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToInfoLayout(View view) {
        View title = view.findViewById(R.id.info_layout);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            ViewHelper.setPivotX(title, view.findViewById(android.R.id.content).getWidth());
        } else {
            ViewHelper.setPivotX(title, 0);
        }
    }

    /**
     * Stores the offset in the adapter for fragments created later. It also applies the offset to
     * every other page whose fragment already has a view, so switching tabs shows the header at
     * the same height. The current page is skipped because it is the source of the scroll.
     */
    private void propagateScroll(int scrollY) {
        if (pagerAdapter != null) {
            pagerAdapter.setScrollY(scrollY);

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (i != pager.getCurrentItem()) {
                    FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) pagerAdapter.getItemAt(i);
                    if (f != null) {
                        View view = f.getView();
                        if (view == null) {
                            continue;
                        }
                        f.setScrollY(scrollY, flexibleSpaceHeight);
                        f.updateFlexibleSpace(scrollY);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, Scrollable s) {
        if (pagerAdapter != null) {
            // The page fragment is cast to both BaseFragment and
            // FlexibleSpaceWithImageBaseFragment, so each tab fragment must extend both.
            BaseFragment bf = (BaseFragment) pagerAdapter.getItemAt(pager.getCurrentItem());
            if (bf != null)
                if (scrollY == 0 && bf.listView != null) {
                    scrollY = bf.listView.mScrollY;
                }


            int maxFlexibleScroll = flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size);
            if (scrollY >= maxFlexibleScroll) {
                scrollY = maxFlexibleScroll;
            }


            FlexibleSpaceWithImageBaseFragment f = (FlexibleSpaceWithImageBaseFragment) pagerAdapter.getItemAt(pager.getCurrentItem());
            if (f == null) {
                return;
            }
            View view = f.getView();
            if (view == null) {
                return;
            }
            Scrollable s1 = (Scrollable) view.findViewById(R.id.scroll);
            if (s1 == null || s1 != s) {
                return;
            }
            // Translate overlay and image
            scrollY = Math.min(scrollY, flexibleSpaceHeight - tabHeight);
            translateTab(scrollY, false);
            propagateScroll(scrollY);
        }
    }

    @Override
    public void translateTab(int scrollY, boolean animated) {
        if (pagerAdapter != null) {
            int maxFlexibleScroll = flexibleSpaceHeight - getResources().getDimensionPixelSize(R.dimen.toolbar_size);

            BaseFragment bf = (BaseFragment) pagerAdapter.getItemAt(pager.getCurrentItem());
            if (bf != null)
                if (scrollY == 0 && bf.listView != null) {
                    scrollY = bf.listView.mScrollY;
                }
            if (scrollY >= maxFlexibleScroll) {
                scrollY = maxFlexibleScroll;
            }

            // Translate overlay and image
            int flexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);

            int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

            int actionBarSize = getResources().getDimensionPixelSize(R.dimen.toolbar_size);

            View imageContentView = findViewById(R.id.image_viewpager);
            View indicator = findViewById(R.id.line_indicator);
            View videoContent = findViewById(R.id.content1);
            View overlayViews = findViewById(R.id.overlay);



            View imageView = findViewById(R.id.title_image);
            View titleImageTextView = findViewById(R.id.title_text);
            // The overlay and video content move up with the scroll but stop once only tabHeight
            // of the overlay remains. For example, overlay height 600 and tab 96 give a limit of
            // -504, so scroll 300 gives -300.
            int minOverlayTransitionY = tabHeight - overlayViews.getHeight();
            for (View view : new View[]{overlayViews, videoContent}) {
                ViewHelper.setTranslationY(view, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
            }
            // The image pager and indicator move at half speed for a parallax effect. Integer
            // division applies, so scroll 301 gives -150.
            for (View view : new View[]{imageContentView, indicator}) {
                ViewHelper.setTranslationY(view, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
            }


            // Scroll distance over which the overlay fades in: scrollY / (600 - 112 = 488), so
            // scroll 244 gives alpha 0.5.
            float maxAlphaScrollY = flexibleSpaceImageHeight - actionBarSize;


            ViewHelper.setAlpha(overlayViews, ScrollUtils.getFloat(scrollY / maxAlphaScrollY, 0, 1));
            // For example, scroll 0 gives (488 - 0 - 96) / 488 = 0.80, which is capped at 0.3 for
            // a scale of 1.3.
            float scale = 1 + ScrollUtils.getFloat((maxAlphaScrollY - scrollY - tabHeight) / maxAlphaScrollY, 0, MAX_TEXT_SCALE_DELTA);

            // Pivots go to the start edge and the top, so any scaling of the title views stays
            // anchored there.
            setPivotXToTitle(imageView);
            setPivotXToTitleText(titleImageTextView);
            setPivotXToInfoLayout(findViewById(R.id.info_layout));
            ViewHelper.setPivotY(imageView, 0);
            ViewHelper.setPivotY(titleImageTextView, 0);
            ViewHelper.setPivotY(findViewById(R.id.info_layout), 0);

            // Title views start maxAlphaScrollY below their place, e.g. 488 px at scroll 0, and
            // reach 0 at full scroll.
            for (View view : new View[]{imageView, titleImageTextView, findViewById(R.id.info_layout)}){
                ViewHelper.setTranslationY(view, maxAlphaScrollY - scrollY);
            }
            // A running tab animation is cancelled first, so a stale animation cannot override the
            // new position.
            ViewPropertyAnimator.animate(findViewById(R.id.sliding_tabs_layout)).cancel();
            // The tab strip sits at header height minus tab height minus scroll, limited to that
            // range; e.g. 600 - 96 - 300 = 204.
            float translationY = ScrollUtils.getFloat(-scrollY + flexibleSpaceHeight - this.tabHeight, 0, flexibleSpaceHeight - this.tabHeight);
            if (animated) {
                ViewPropertyAnimator.animate(findViewById(R.id.sliding_tabs_layout)).translationY(translationY).setDuration(200).start();
            } else {
                ViewHelper.setTranslationY(findViewById(R.id.sliding_tabs_layout), translationY);
            }

            float alpha = Math.min(1, (float) scrollY / maxAlphaScrollY);
            float TITLE_ALPHA_PERCENTAGE = 0.8f;
            // Stays 0 until overlay alpha passes 0.8, then rises linearly to 1; alpha 0.9 gives 1
            // - 0.1 / 0.2 = 0.5.
            float titleAlpha = alpha > TITLE_ALPHA_PERCENTAGE ? 1- (1 - alpha) / ( 1 - TITLE_ALPHA_PERCENTAGE) : 0;

            // Past this offset the title image alpha is 0. Below it, the alpha stays 1 until
            // overlay alpha exceeds 0.3, then equals (1 - alpha) / 0.7 - 0.3; e.g. alpha 0.5 gives
            // 0.414.
            int maxSettingTitleScroll = maxFlexibleScroll - getResources().getDimensionPixelSize(R.dimen.image_height);
            float titleImageAlpha = 1;
            if (scrollY < maxSettingTitleScroll) {
                float TITLE_IMAGE_ALPHA_PERCENTAGE = 0.3f;
                if (alpha > TITLE_IMAGE_ALPHA_PERCENTAGE) {
                    titleImageAlpha = (1 - alpha) / ( 1 - TITLE_IMAGE_ALPHA_PERCENTAGE ) - 0.3f;
                }
            }
            else {
                titleImageAlpha = 0;
            }



            // The same clamped alpha is applied to the title image, title text, settings icon and
            // info layout.
            ViewHelper.setAlpha(findViewById(R.id.title_image), ScrollUtils.getFloat(titleImageAlpha, 0, 1));
            ViewHelper.setAlpha(findViewById(R.id.title_text), ScrollUtils.getFloat(titleImageAlpha, 0, 1));
            ViewHelper.setAlpha(findViewById(R.id.img_setting), ScrollUtils.getFloat(titleImageAlpha, 0, 1));
            ViewHelper.setAlpha(findViewById(R.id.info_layout), ScrollUtils.getFloat(titleImageAlpha, 0, 1));

            titleImageView.setVisibility(View.VISIBLE);
            // The toolbar image is hidden whenever the toolbar title shows non-empty text.
            // Otherwise it fades in with titleAlpha.
            if (titleTextView.getVisibility() == View.VISIBLE && !titleTextView.getText().toString().isEmpty()) {
                ViewHelper.setAlpha(titleImageView, 0);
            }
            else {
                ViewHelper.setAlpha(titleImageView, ScrollUtils.getFloat(titleAlpha, 0, 1));
            }

            // The loading layout is hidden once the header has been positioned.
            if (findViewById(R.id.toolbar_loading_layout).getVisibility() == View.VISIBLE) {
                findViewById(R.id.toolbar_loading_layout).setVisibility(View.GONE);
            }

        }

    }

    /**
     * Two-page adapter that hands out the activity's prebuilt fragments and passes each the shared
     * scroll offset.
     */
    public class NavigationAdapter extends CacheFragmentStatePagerAdapter {
        boolean notify = false;
        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setScrollY(int scrollY) {
            // Kept so fragments created later start at the current header position.
            sScrollY = scrollY;
        }

        @Override
        protected Fragment createItem(int position) {
            // Only positions 0 and 1 are expected; any other leaves f null, and setArguments would
            // throw NullPointerException.
            notify = true;
            FlexibleSpaceWithImageBaseFragment f = null;
            switch (position) {
                case 0: {
                    f = staticPictureFragment;
                    break;
                }
                case 1: {
                    f = dynamicPictureFragment;
                    break;
                }
            }
            f.setArguments(sScrollY);
            return f;
        }

        @Override
        public int getCount() {
            // A creation triggers one notifyDataSetChanged on the next count query. The flag is
            // cleared first because notifyDataSetChanged queries getCount again, and without the
            // flag that call would recurse.
            if (notify) {
                notify = false;
                notifyDataSetChanged();
            }
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.static_pictures);
                case 1:
                    return getString(R.string.dynamic_pictures);
            }
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // If the dynamic fragment's adapter holds at most 2 items, the saved state is reset to
        // static. The activity then finishes directly.
        if (dynamicPictureFragment.adapter !=null && dynamicPictureFragment.adapter.getCount()<=2) {
            SharedPreferenceUtils.saveDynamicState(DynamicPictureSettingActivity.this, typeNo, false);
        }

        finish();
    }

    @Override
    public void setCurrentPageTitle() {
        // Runs only once a picture index has been set and the dynamic picture list has loaded. If
        // currentIndex differs from currentSetPage and the list is non-empty, the title text
        // describes that picture's scene. Otherwise the plain title is restored and the method
        // returns; on the home page that branch leaves both title views hidden.
        if (currentIndex >= 0
                && homeViewpagerAdapter.getDynamicPictures()!=null
                ) { //index한번이라도 설정됬을때만
            if (currentIndex!=currentSetPage
                    && (homeViewpagerAdapter.getDynamicPictures()==null || homeViewpagerAdapter.getDynamicPictures().size()!=0)) {
                findViewById(R.id.title_image).setVisibility(View.GONE);
                findViewById(R.id.title_text).setVisibility(View.VISIBLE);
            }
            else {
                if (isHomePage) {
                    findViewById(R.id.title_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.title_text).setVisibility(View.GONE);
                    findViewById(R.id.title_image).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.title_text).setVisibility(View.VISIBLE);
                    ((HelveticaTextView)findViewById(R.id.title_text)).setText(name);
                    findViewById(R.id.title_image).setVisibility(View.GONE);
                }
                return;
            }

            // Default prompt, kept when the picture type is neither "P" nor "A" or nothing
            // matches. currentIndex must be below the list size for get to succeed.
            String titleString = getString(R.string.dynamic_picture_double_click_to_set);
            DynamicPicture dynamicPicture = homeViewpagerAdapter.getDynamicPictures().get(currentIndex);
            // For "P", the stored value looks up a pattern, and its name plus the scene suffix
            // becomes the title. If no pattern is found, the default stays.
            if (dynamicPicture.getDbType().equals("P")) {

                PatternAct patternAct = new PatternAct(this);
                Pattern dbPattern = patternAct.getPatternFromDB(dynamicPicture.getDbValues());
                if (dbPattern != null) {
                    titleString = dbPattern.getName() + getString(R.string.scene);
                }
            }
            else if (dynamicPicture.getDbType().equals("A")){
                String value = dynamicPicture.getDbValues();
                if (value.equals("A001")) {
                    titleString = getString(R.string.scene_close_all_lights);
                }
                else if (value.equals("A002")) {
                    titleString = getString(R.string.scene_open_all_lights);
                }
                else if (value.equals("A003")) {
                    titleString = getString(R.string.scene_close_all_devices);
                }
            }
            ((HelveticaTextView)findViewById(R.id.title_text)).setText(titleString);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECTOR_IMAGE_REQUEST_CODE : {
                    String fileName = data.getStringExtra("select_image");
                    homeViewpagerAdapter.addImage(fileName);
                    SharedPreferenceUtils.saveDynamicState(this, typeNo, false);
                    setDynamicImage();
                    break;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
