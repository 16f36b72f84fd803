package com.telsanex.v5.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telsanex.v5.R;

/**
 * Base of the screens with a small centred title: the standard toolbar with the back button and
 * getTitleText in its middle, and the subclass's own layout in item_fragment, bound by
 * ButterKnife. The title is read before initView, and initData runs on every resume.
 */
public abstract class BaseSmallToolbarActivity extends ToolbarActivity {

    /**
     * Hands its messages to mainHandlerMessage, like baseHandler, for the adapters of the screen.
     */
    protected Handler handler = baseHandler;

    protected abstract int getItemLayout();

    protected abstract String getTitleText();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void init() {
        setContentView(R.layout.base_setting);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(getTitleText());
        FrameLayout itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        View itemView = LayoutInflater.from(this).inflate(getItemLayout(), itemFragment, false);
        // Bound against the item view, so the subclass's ids must lie in its own layout.
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Opens the app's details page, where its permissions are granted.
     */
    protected void openPermissionSettings() {
        openAppSettings();
    }

    /**
     * Back closes the screen at once, without the toolbar's press-twice-to-exit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
