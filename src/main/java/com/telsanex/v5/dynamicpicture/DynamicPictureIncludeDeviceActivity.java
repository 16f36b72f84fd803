/*
 * Shows, in a read-only three-column grid, the devices whose numbers arrive in the launching
 * intent. initView copies that number list into selectedDeviceNos and then calls initList, which
 * sets up the grid and hands the same list to an IncludeDeviceAdapter. For each cell the adapter
 * looks the number up in the local device database and fills a device item view with selection
 * turned off.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查看包含的设备
 */

public class DynamicPictureIncludeDeviceActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;

    /**
     * Device numbers to show; it stays empty when the intent carries no list, which gives an empty
     * grid.
     */
    List<String> selectedDeviceNos = new ArrayList<>();

    IncludeDeviceAdapter deviceAdapter;

    /**
     * 初始化list
     */
    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        // Rows and columns are spaced 8 dp apart, converted to pixels for the current screen
        // density.
        int rowSpacing = DensityUtils.dip2px(this, 8.0f);
        int colSpacing = DensityUtils.dip2px(this, 8.0f);

        // The decoration is added only when none exists, so spacing does not double if the list is
        // set up again.
        if (rvDevice.getItemDecorationCount() == 0)
            rvDevice.addItemDecoration(new SpacesItemDecoration(rowSpacing, colSpacing));

        rvDevice.setHasFixedSize(true);
        rvDevice.setLayoutManager(layoutManager);
        deviceAdapter = new IncludeDeviceAdapter(this, baseHandler);
        rvDevice.setAdapter(deviceAdapter);
        deviceAdapter.setDataSetList(selectedDeviceNos);
    }

    @Override
    protected void initView() {
        // The extra may be absent, so null is checked before copying. initList must run after this
        // so the adapter gets the filled list.
        ArrayList<String> deviceNos = getIntent().getStringArrayListExtra("device_no_list");
        if (deviceNos != null)
            selectedDeviceNos.addAll(deviceNos);
        initList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.including_devices);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_include_device;
    }

    public class IncludeDeviceAdapter extends BaseAdapter<String> {

        public IncludeDeviceAdapter(Context context, Handler parentHandler) {
            super(context, parentHandler);
        }

        public static final int MSG_LISTITEM_ITEM_CHECKED = 0x10;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_device_list_selectable, viewGroup, false);
            return new DeviceSelectedGridViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DeviceSelectedGridViewHolder deviceHolder = (DeviceSelectedGridViewHolder) viewHolder;
            String deviceNo = getDataSetList().get(position);
            // If no database record matches the number, the cell's device view is left as it was
            // rather than failing.
            TbDevice dev = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if (dev != null) {
                deviceHolder.deviceItem.setTbDevice(dev);
            }
            // Cells only display devices here, so selection is turned off on every bind, whether
            // or not the device was found.
            deviceHolder.deviceItem.isSelectable(false);
        }

        class DeviceSelectedGridViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.device_item)
            SelectableDeviceItemView deviceItem;

            public DeviceSelectedGridViewHolder(View itemView) {
                super(itemView);
                // This fills deviceItem from the cell view. The bind must happen here because
                // onBindViewHolder reads that field.
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
