/*
 * Binds a grouped RecyclerView list of TbPattern entries. Each row shows a grey icon by pattern
 * type, the floor or room text, the name and a switch for the pattern's password lock. convertHead
 * and convert cast each raw entry to ScrollTbPatternBean and pass it to bindHeader or bindItem.
 * The switch starts from the stored pattern setting. A click forwards the pattern and the switch's
 * new state to the listener set through setRecyclerViewOnClick.
 */
package com.telsanex.v5.main.my.common.systempassword.adapter;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.bean.ScrollTbPatternBean;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.PatternIconUtil;

import java.util.List;

/**
 * 类描述:智能列表adapter，继承BaseSectionQuickAdapter，使其可以分组
 **/

public class SystemPwdLeftPatternAdapter extends BaseSectionQuickAdapter {
    /**
     * Null until setRecyclerViewOnClick is called; without a listener, a click only flips the
     * switch.
     */
    private RecyclerViewOnClickListener listener;


    public SystemPwdLeftPatternAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Entries must be ScrollTbPatternBean; any other type in the list throws
        // ClassCastException here.
        ScrollTbPatternBean linkageItem = (ScrollTbPatternBean) item;
        bindItem(helper, linkageItem);
    }

    /**
     * 设置标题内容
     */
    protected void bindHeader(BaseViewHolder helper, ScrollTbPatternBean item) {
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
        ScrollTbPatternBean linkageHeader = (ScrollTbPatternBean) item;
        bindHeader(helper, linkageHeader);
    }

    /**
     * 设置数据内容
     */
    protected void bindItem(BaseViewHolder helper, ScrollTbPatternBean item) {
        ScrollTbPatternBean.ScrollItemBean linkageItem = item.t;
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_icon);
        TextView tvFloor = (TextView) helper.getView(R.id.tv_floor);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        Switch swEnable = (Switch) helper.getView(R.id.sw_enable);

        TbPattern pattern = linkageItem.getText();
        ivIcon.setImageResource(PatternIconUtil.getSceneIconGary(pattern.getType()));
        // Builds the location text from the pattern, using mContext inherited from the base
        // adapter.
        tvFloor.setText(FloorRoomNameParse.parseSceneBelongType(mContext, pattern));
        tvName.setText(pattern.getName());
        TbPattSetting tbPattSetting = PatternTaskHandler.getInstance().getPatternSettingFromDBByPatternNo(pattern.getPatternNo());
        swEnable.setChecked(tbPattSetting.isPasswordLock());
        // The switch has already toggled when this runs, so isChecked is the new value, not the
        // one loaded from the stored setting.
        swEnable.setOnClickListener(view -> {
            if(listener != null) {
                listener.onClickItem(pattern, swEnable.isChecked());
            }
        });
    }


    public interface RecyclerViewOnClickListener {
        public void onClickItem(TbPattern pattern, boolean isChecked);
    }
}
