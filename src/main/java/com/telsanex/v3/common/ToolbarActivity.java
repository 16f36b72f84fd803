/*
 * Abstract activity base that builds the page title bar and handles fragment swapping and back
 * navigation. Subclasses call initToolbar after setting their content view. If the layout has a
 * toolbar_header, initToolbar hides the Toolbar, uses the header's widgets instead and points the
 * inherited titleImageView and titleTextView at them. The setToolbar* setters use those header
 * widgets without null checks, so they work only after initToolbar has found a header.
 * onBackPressed first pops fragments added by replaceFragment with addBack set, and exits only on
 * a second press within 2000 ms.
 */
package com.telsanex.v3.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import android.widget.Button;
import com.telsanex.v3.widget.HelveticaTextView;

public abstract class ToolbarActivity extends BaseActivity {
    /**
     * Null until initToolbar finds R.id.toolbar_header. The header widgets below are looked up
     * only in that case.
     */
    public View toolbarView;

    public View toolbarLoadingLayout;

    public ImageView toolbarImage;

    public Button toolbarLeftButton;

    public Button toolbarRightButton;

    public HelveticaTextView toolbarTitleTextView;

    public Button rightTopButton;

    public boolean hasEnergyDevice, hasSceneDevice, hasLinkageDevice;

    public TextView toolbarRightTextView;

    /**
     * Starts at 0, so the first back press with an empty back stack is always more than 2000 ms
     * after it and always shows the exit toast.
     */
    private long mLastBackPressTime = 0;

    /**
     * Each row pairs a background drawable with a string resource. setToolbarRightButton passes
     * this table along with the chosen background. Two rows share R.string.setting1.
     */
    private static final int[][] RIGHT_KEY_WORDS = {{R.drawable.btn_setting, R.string.setting1},
            {R.drawable.button_sb, R.string.add_device}, {R.drawable.button_cj, R.string.add_scene},
            {R.drawable.button_ny, R.string.setting1}, {R.drawable.button_ld, R.string.add_linkage}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // These first point at the Toolbar's own views and are replaced below when a header
        // exists, so later code works through whichever pair is visible.
        titleImageView = (ImageView) toolbar.findViewById(R.id.toolbar_image);
        titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarView = findViewById(R.id.toolbar_header);
        if (toolbarView != null) {
            toolbar.setVisibility(View.GONE); // the header is the page's one title bar
            toolbarView.setBackgroundColor(ColorUtils.getColor(this, 0));
            // Called only after toolbarView is assigned, because initStatusBar does nothing while
            // toolbarView is null.
            initStatusBar();

            toolbarLoadingLayout = toolbarView.findViewById(R.id.toolbar_loading_layout);
            toolbarImage = (ImageView) toolbarView.findViewById(R.id.toolbar_image_view);
            toolbarLeftButton = (Button) toolbarView.findViewById(R.id.toolbar_btn_back);
            toolbarRightButton = (Button) toolbarView.findViewById(R.id.toolbar_btn_setting);
            toolbarRightTextView = (TextView) toolbarView.findViewById(R.id.toolbar_right_text);
            toolbarTitleTextView = (HelveticaTextView) toolbarView.findViewById(R.id.toolbar_tv_name);

            titleImageView = toolbarImage;
            titleTextView = toolbarTitleTextView;

            com.telsanex.v5.base.ToolbarActivity.wrapRightKey(this, toolbarRightButton);
        }
    }

    /**
     * When editable is true, both widgets become clickable and turn confirm_dark. The second line
     * inverts its condition but yields the same mapping as the first.
     */
    public void setRightTextColor(boolean editable) {
        if (toolbarRightButton != null) {
            toolbarRightButton.setClickable(editable);
            toolbarRightButton.setTextColor(getResources().getColor(editable ? R.color.confirm_dark : R.color.confirm_light));
        }
        if (toolbarRightTextView != null) {
            toolbarRightTextView.setClickable(editable);
            toolbarRightTextView.setTextColor(getResources().getColor(!editable ? R.color.confirm_light : R.color.confirm_dark));
        }

    }

    /**
     * Sizes the header's status_bar spacer to the status bar height on KitKat and later, and
     * collapses it to 0 on older versions. requestLayout applies the new height. The spacer view
     * must exist in the header.
     */
    public void initStatusBar() {
        if (toolbarView != null) {
            View statusBar = toolbarView.findViewById(R.id.status_bar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBar.getLayoutParams().height = Utils.getStatusBarHeight(ToolbarActivity.this);
            } else {
                statusBar.getLayoutParams().height = 0;
            }
            statusBar.requestLayout();
        }
    }

    public void setToolbarImage(int resid) {
        toolbarImage.setVisibility(View.VISIBLE);
        toolbarImage.setImageResource(resid);
    }

    public void setToolbarTitle(int resid) {
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(resid);
    }

    public void setToolbarTitle(String str) {
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(str);
    }

    /**
     * Hides the button when the right text view is showing non-blank text, so only one right-side
     * control appears. Call setToolbarRightTextView first for this to apply. The background and
     * listener are set even when the button is hidden.
     */
    public void setToolbarRightButton(int bgid, View.OnClickListener listener) {
        if (toolbarRightTextView.getVisibility() == View.VISIBLE && !(toolbarRightTextView.getText().toString().trim().isEmpty())) {
            toolbarRightButton.setVisibility(View.GONE);
        } else {
            toolbarRightButton.setVisibility(View.VISIBLE);
        }
        toolbarRightButton.setBackgroundResource(bgid);
        com.telsanex.v5.base.ToolbarActivity.setRightKeyWord(toolbarRightButton, bgid, RIGHT_KEY_WORDS);
        toolbarRightButton.setOnClickListener(listener);
    }

    public void setToolbarRightTextView(int stringId, View.OnClickListener listener) {
        toolbarRightTextView.setVisibility(View.VISIBLE);
        toolbarRightTextView.setText(stringId);
        toolbarRightTextView.setOnClickListener(listener);
    }

    public void setToolbarLeftButton(int bgid, View.OnClickListener listener) {
        toolbarLeftButton.setVisibility(View.VISIBLE);
        toolbarLeftButton.setBackgroundResource(bgid);
        toolbarLeftButton.setOnClickListener(listener);
    }

    public void setToolbarLeftButton() {
        // Back clicks go through onBackPressed, so they pop a fragment or follow the double-press
        // exit rule.
        setToolbarLeftButton(R.drawable.ic_action_back1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public abstract void init();

    public void replaceFragment(BaseFragment fragment, int containerViewId, boolean addBack) {
        // Records the fragment in the inherited baseFragment field before committing, so that
        // field always names the fragment most recently requested.
        baseFragment = fragment;
        Log.d("onActivityResult", "onActivityResult: HomeActivity, " + baseFragment.getClass());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addBack) {
            transaction.addToBackStack(null);
        }

        // commitAllowingStateLoss still commits after onSaveInstanceState instead of throwing, but
        // the change can be lost if the activity is recreated from saved state. With addBack, one
        // back press pops the change.
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(BaseFragment fragment, int containerViewId, Bundle bundle, boolean addBack) {
        baseFragment = fragment;
        Log.d("onActivityResult", "onActivityResult: HomeActivity, " + baseFragment.getClass());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Arguments are attached before the fragment is added in this transaction.
        fragment.setArguments(bundle);
        transaction.replace(containerViewId, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addBack) {
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Overrides Activity.setTitle(int) to write into R.id.title instead of the action bar. If the
     * layout lacks that view, findViewById returns null and setText throws.
     */
    @Override
    public void setTitle(int strId) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(strId);
    }

    public void setRightText(MenuItem menu, int value, View.OnClickListener onClick) {
        // Replaces the item's action view with a new button each call, so rightTopButton always
        // refers to the most recent one.
        menu.setActionView(R.layout.btn_toolbar_right);
        rightTopButton = (Button) menu.getActionView().findViewById(R.id.btn_right);
        rightTopButton.setText(value);
        rightTopButton.setOnClickListener(onClick);

    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // Uses the Toolbar's title view even when a header is active, and clears click
            // listeners so handlers set for the popped fragment don't survive into the previous
            // one.
            HelveticaTextView title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
            if (title != null) {
                title.setOnClickListener(null);
            }
            if (titleImageView != null) {
                titleImageView.setOnClickListener(null);
            }
        } else {
            // Example: a press at t=5000 ms shows the toast and stores 5000. A press at 6500 (1500
            // ≤ 2000) exits, while a press at 7500 (2500 > 2000) shows the toast again.
            if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
                Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
                mLastBackPressTime = System.currentTimeMillis();
            } else {
                MANService manService = MANServiceProvider.getService();
                // Passes empty account values to the analytics service just before
                // super.onBackPressed finishes the activity.
                manService.getMANAnalytics().updateUserAccount("", "");

                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes the header background on every resume, not only in initToolbar.
        if (toolbarView != null) {
            toolbarView.setBackgroundColor(ColorUtils.getColor(ToolbarActivity.this, 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All result handling is left to the superclass; this override adds only a log line.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "test");
    }
}
