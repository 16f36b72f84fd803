/*
 * Builds the shared screen for projector-style device controls. initPopupWindow sets up the base
 * layout and toolbar, inflates the subclass's control panel from getItemLayout into the
 * item_fragment container, binds it with ButterKnife and only then calls initView, so subclasses
 * can use their bound views there. The binding made in initPopupWindow is released in onDestroy.
 * onResume titles the toolbar from the device group when one is set, otherwise from the device.
 */
package com.telsanex.v5.device.projector;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;

public abstract class BaseProjectorActivity extends BaseBlockActivity {

    /**
     * Created in initPopupWindow and released in onDestroy, so onDestroy expects initPopupWindow
     * to have run first.
     */
    private Unbinder bind;
    public View itemView;

    public abstract void initView();

    public abstract int getItemLayout();

    public abstract void refeshView();

    public abstract boolean isNeedSecondBtn();


    public FrameLayout itemFragment;
    public LinearLayout wirelessRootLayout;



    @Override
    public void initPopupWindow() {
        setupPopupWindow(getLayout());
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarRightButton(R.drawable.btn_nav_icon_set, view -> showDeviceSettingView());
        setToolbarLeftButton();

        wirelessRootLayout = findViewById(R.id.wireless_root_layout);
        itemFragment = findViewById(R.id.item_fragment);

        // the subclass supplies the control panel layout
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);

        // Subclass @BindView fields and click handlers resolve against itemView, so their ids must
        // live inside the item layout and not the base layout.
        bind = ButterKnife.bind(this, itemView);

        itemFragment.addView(itemView);

        initView();
    }

    public int getLayout() {
        return R.layout.base_wireless_keys_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TbPattern tbPattern = deviceGroup;
        // A group name takes precedence over the device name, and a null name shows as empty text.
        String name = tbPattern != null ? tbPattern.getName() : device.getName();
        setToolbarLeftText(name == null ? "" : name);
    }
}
