/*
 * Binds a grouped RecyclerView list of devices, each with an icon, a name and a switch showing
 * whether its password lock is on. The section base class calls convertHead for header entries and
 * convert for normal ones. Both cast the raw entry to ScrollDeviceBean and pass it on to
 * bindHeader or bindItem. bindItem reads the lock state from the stored device setting, and a
 * switch click reports the device and the switch's new state to the listener set through
 * setRecyclerViewOnClick.
 */
package com.telsanex.v5.main.my.common.systempassword.adapter;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.bean.ScrollDeviceBean;
import com.telsanex.v5.util.DeviceIconUtils;

import java.util.List;

/**
 * 类描述:智能列表adapter，继承BaseSectionQuickAdapter，使其可以分组
 **/

public class SystemPwdLeftDeviceAdapter extends BaseSectionQuickAdapter {

    /**
     * Receives switch clicks; while it is null, a click still flips the switch but nothing is
     * reported.
     */
    private RecyclerViewOnClickListener listener;


    public SystemPwdLeftDeviceAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every entry in the list must be a ScrollDeviceBean; any other type throws
        // ClassCastException here.
        ScrollDeviceBean linkageItem = (ScrollDeviceBean) item;
        bindItem(helper, linkageItem);
    }

    /**
     * 设置标题内容
     */
    protected void bindHeader(BaseViewHolder helper, ScrollDeviceBean item) {
        helper.setText(R.id.tv_title, item.header);
    }


    public void setRecyclerViewOnClick(RecyclerViewOnClickListener listener) {
        this.listener = listener;
    }


    /**
     * 设置标题内容
     */
    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        ScrollDeviceBean linkageHeader = (ScrollDeviceBean) item;
        bindHeader(helper, linkageHeader);
    }

    /**
     * 设置数据内容
     */
    protected void bindItem(BaseViewHolder helper, ScrollDeviceBean item) {
        ScrollDeviceBean.ScrollItemBean linkageItem = item.t;
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        Switch swEnable = (Switch) helper.getView(R.id.sw_enable);

        TbDevice device = linkageItem.getText();
        // Type and subtype are held as strings; parseInt throws NumberFormatException unless both
        // are decimal integers.
        ivIcon.setImageResource(DeviceIconUtils.getDeviceIconRes(Integer.parseInt(device.getType()), Integer.parseInt(device.getSubType())));
        tvName.setText(device.getName());
        TbDevSetting devSetting = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(device.getDeviceNo());
        swEnable.setChecked(devSetting.isPasswordLock());
        // A Switch toggles itself before its click listener runs, so isChecked here is the state
        // the user just chose.
        swEnable.setOnClickListener(view -> {
            if(listener != null) {
                listener.onClickItem(device, swEnable.isChecked());
            }
        });
    }


    public interface RecyclerViewOnClickListener {
        public void onClickItem(TbDevice tbDevice, boolean isChecked);
    }
}
