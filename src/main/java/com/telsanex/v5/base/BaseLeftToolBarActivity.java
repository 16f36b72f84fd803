/*
 * Abstract activity with a left-titled toolbar that hosts a subclass layout inside item_fragment.
 * onCreate runs init, then initView, once; initData runs on every onResume, so data reloads each
 * time the screen returns.
 */
package com.telsanex.v5.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telsanex.v5.R;

public abstract class BaseLeftToolBarActivity extends ToolbarActivity {

    public View rootView;
    public FrameLayout itemFragment;
    public View itemView;

    public int getLayout() {
        return R.layout.base_lefttitle;
    }

    protected abstract int getItemLayout();

    protected abstract String getTitleText();

    protected abstract void initData();

    protected abstract void initView();

    @Override
    public void init() {
        setContentView(R.layout.base_lefttitle);
        // A separate inflation of the same layout that is never attached to the window.
        rootView = LayoutInflater.from(this).inflate(R.layout.base_lefttitle, null);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarLeftText(getTitleText());
        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        // Inflated with no parent, so the XML root's layout_* attributes are ignored and the
        // container's defaults apply. Binding against itemView lets subclass fields refer to views
        // in their own layout.
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after init, so the item views are already bound.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
