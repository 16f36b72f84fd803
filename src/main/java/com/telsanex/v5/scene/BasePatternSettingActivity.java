/*
 * Base for pattern settings screens. It shows a shared layout with a toolbar, inflates the
 * subclass's item layout into its container and binds it, reads the member role, the guest flag
 * and the device and pattern numbers, and loads the pattern when a pattern number is given.
 * initView is called last, so subclasses can use every field set here.
 */
package com.telsanex.v5.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.util.Utils;

public abstract class BasePatternSettingActivity extends ToolbarActivity {

    protected boolean isOrdinaryMember; //是否为普通成员
    protected boolean isGuestUser;  //是否是会客用户
    public String deviceNo;     //模式终端deviceNo
    public String patternNo;    //模式patternNo
    public TbPattern mPattern;  //编辑模式的模式对象
    public TbDevice device;     //设备
    public View rootView;       //根布局
    public View itemView;       //项布局
    public FrameLayout itemFragment;    //项容器
    private Unbinder bind;             //ButterKnife工具对象



    @Override
    public void init() {
        setContentView(R.layout.base_setting);
        // Inflated separately and never attached, so rootView is not the view on screen.
        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        // ButterKnife binds against itemView, so a subclass's @BindView ids must be in its
        // getItemLayout layout; the unbinder is released in onDestroy.
        bind = ButterKnife.bind(this, itemView); //绑定ButterKnife
        itemFragment.addView(itemView);
        isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);//判断是否是普通成员
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this); //判断是否是会客用户
        deviceNo = getIntent().getStringExtra("device_no");
        patternNo = getIntent().getStringExtra("pattern_no");
        // Without a "pattern_no" extra, mPattern stays null.
        if (null != patternNo) {
            mPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);
        }
        initView();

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
        bind.unbind();
    }

    /**
     * 刷新模式数据
     */
    public void refeshPatternData() {
        // Reloads mPattern the same way init does; without a pattern number the current value is
        // kept.
        if (null != patternNo) {
            mPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);
        }
    }

    public int getLayout() {
        return R.layout.base_setting;
    }

    public abstract void initView();
    public abstract int getItemLayout();
}
