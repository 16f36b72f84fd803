/*
 * Renders a sectioned list in which header rows show a floor or room name and item rows show a
 * selectable device. The base section adapter sends header rows to convertHead and item rows to
 * convert, and each casts the entry to ScrollDeviceBean before passing it to its bind method.
 * Tapping an item flips its checked state and reports the device with the new state to the
 * registered listener.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.bean.ScrollDeviceBean;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceLinkageConditionLeftAdapter extends BaseSectionQuickAdapter {

    private Context mContext;

    private Map<String, List<TbDevice>> mLeftMap;

    private List<TbDevice> totalTbDevice;

    private DeviceLinkageConditionLeftAdapter.RecyclerViewOnClickListener listener;

    private List<TbDevice> unSetTbDevice = new ArrayList<>();

    private String tempName;

    private LayoutInflater mInflater;

    private boolean isFirst = false;


    /**
     * layoutResId is used for item rows and sectionHeadResId for header rows. Every element of
     * data must be a ScrollDeviceBean, because convert and convertHead cast each entry and any
     * other type throws ClassCastException.
     */
    public DeviceLinkageConditionLeftAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    //绑定楼层/房间分组头
    protected void bindHeader(BaseViewHolder baseViewHolder, ScrollDeviceBean scrollDeviceBean) {
        baseViewHolder.setText(R.id.tv_condition_floor_room_name, scrollDeviceBean.header);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one. With none set, a tap
     * still toggles the check.
     */
    public void setRecyclerViewOnClick(DeviceLinkageConditionLeftAdapter.RecyclerViewOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        final ScrollDeviceBean deviceBean = (ScrollDeviceBean) o;
        bindDeviceItem(baseViewHolder, deviceBean);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionEntity sectionEntity) {
        final ScrollDeviceBean deviceBean = (ScrollDeviceBean) sectionEntity;
        bindHeader(baseViewHolder, deviceBean);
    }

    //绑定子条目
    protected void bindDeviceItem(BaseViewHolder baseViewHolder, ScrollDeviceBean scrollDeviceBean) {
        final ScrollDeviceBean.ScrollItemBean scrollItemBean = scrollDeviceBean.t;
        final SelectableDeviceItemView itemView = baseViewHolder.getView(R.id.device_item);

        itemView.setTbDevice(scrollItemBean.getText());
        itemView.setTempVisible(false);
        // The listener is set again on every bind, so the captured scrollItemBean always belongs
        // to the row now shown in this recycled view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling comes first, so getSelectedStatus reports the state after the tap.
                itemView.toggleCheck();
                if (listener != null) {
                    listener.onClickItem(scrollItemBean.getText(), itemView.getSelectedStatus());
                }
            }
        });
    }

    public interface RecyclerViewOnClickListener {
        void onClickItem(TbDevice tbDevice, boolean status);
    }
}
