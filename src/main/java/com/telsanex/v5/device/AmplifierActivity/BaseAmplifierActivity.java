/*
 * Abstract base for amplifier screens. initPopupWindow builds the toolbar and the shared
 * container, inflates the subclass's item layout into item_fragment, and binds it with ButterKnife
 * before calling initView. onResume sets the toolbar title and calls refeshView, and onDestroy
 * releases the binding.
 */
package com.telsanex.v5.device.AmplifierActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;

public abstract class BaseAmplifierActivity extends BaseBlockActivity {
    public View itemView;
    public FrameLayout itemFragment;
    private Unbinder bind;
    public LinearLayout wirelessRootLayout;

    public abstract int getItemLayout();
    public abstract void initView();
    public abstract void refeshView();
    public abstract boolean isNeedSecondBtn();

    public int getLayout(){
        return R.layout.base_wireless_keys_activity;
    }

    @Override
    public void initPopupWindow() {
        setupPopupWindow(getLayout());
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarRightButton(R.drawable.btn_nav_icon_set, (View v) -> {
            showDeviceSettingView();
        });
        setToolbarLeftButton();
        wirelessRootLayout = (LinearLayout) findViewById(R.id.wireless_root_layout);
        itemFragment = (FrameLayout)findViewById(R.id.item_fragment);
        // With a null parent, the item root's layout_ attributes are not applied; addView gives it
        // the FrameLayout's default params.
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        // Binding comes before initView, so the subclass's bound fields are set when initView
        // runs.
        bind = ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on initPopupWindow having run, since bind is assigned only there.
        bind.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name;
        // A device group's name takes precedence over the single device's name, and a null name
        // shows as an empty title.
        if(deviceGroup != null){
            name = deviceGroup.getName();
        } else {
            name = device.getName();
        }
        setToolbarLeftText(name == null ? "" : name);
        refeshView();
    }

}
