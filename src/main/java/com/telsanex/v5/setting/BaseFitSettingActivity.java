/*
 * Base screen for setting pages. It shows the base_setting_fit layout with a toolbar and inflates
 * the subclass's own layout from getItemLayout into the item_fragment container. It then binds
 * that layout's views, loads the device and pattern records named in the launching intent, and
 * only after that calls the subclass's initView. onCreate drives all of this through init, and
 * onDestroy releases the view binding.
 */
package com.telsanex.v5.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

public abstract class BaseFitSettingActivity extends ToolbarActivity {
    public FrameLayout itemFragment;
    private HelveticaTextView smallTitle;

    public LinearLayout wirelessRootLayout;
    public View itemView;
    public View rootView;
    private Unbinder bind;

    public String deviceNo;
    public String patternNo;
    public TbDevice device;
    public TbPattern mPattern;
    public TbDeviceSetting mDeviceSetting;
    protected TbDevSetting devSetting;

    @Override
    public void init() {
        // The content has to be set before the findViewById calls below, which search it.
        setContentView(R.layout.base_setting_fit);


        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting_fit, null);

        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        smallTitle = (HelveticaTextView) findViewById(R.id.small_title);
        wirelessRootLayout = (LinearLayout) findViewById(R.id.wireless_root_layout);

        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);

        // Inflated without a parent, so the layout_ attributes on the item layout's root element
        // are not applied.
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);  //获取继承的Activity的界面
        // Binding searches only inside itemView, so views the subclass binds must come from its
        // item layout; the Unbinder is kept for onDestroy.
        bind = ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);


        // Either extra may be absent, and the matching records below then stay null; initView has
        // to allow for that.
        deviceNo = getIntent().getStringExtra("device_no");
        patternNo = getIntent().getStringExtra("pattern_no");

        if (patternNo != null)
            mPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);    //通过传入的PATTERNNO去数据库获取pattern,获取当前情景模式的信息

        if (deviceNo != null) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);     //获取当前的设备信息
            mDeviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);   //通过传入的deviceNo去数据库获取deviceSetting
            devSetting = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(deviceNo);    //获取数据库数据
        }

        // Runs last so the subclass sees its bound views and any loaded records.
        initView();  //初始化数据
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding after the superclass teardown, relying on init having set bind
        // during onCreate.
        bind.unbind();
    }

    public abstract int getItemLayout();

    public int getLayout() {
        return R.layout.base_setting;
    }

    public abstract void initView();
}
