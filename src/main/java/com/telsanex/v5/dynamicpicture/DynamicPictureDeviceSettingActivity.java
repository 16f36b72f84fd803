/*
 * Lets the user assign devices of a room or floor to the numbered slots of a dynamic background
 * template and then apply it. initView reads the room and the template from the intent, loads the
 * template image, fills the device list, and derives slot numbers from the template's
 * deviceTypeSort string. Tapping a row opens a picker of slot numbers. selectedDevices maps each
 * slot to one device, and a device holds at most one slot. The toolbar OK button sends the devices
 * in slot order through useTemplate, then downloads the resulting backgrounds and offers to open
 * DynamicPictureDownloadActivity.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.DynamicBgBody;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBgTemplate;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态点设置设备
 */
public class DynamicPictureDeviceSettingActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.iv_top)
    ImageView ivTop;

    /**
     * Read from the intent and possibly null. Its deviceTypeSort string defines how many slots
     * there are and which picker offers each one.
     */
    TbDynamicBgTemplate template;
    DynamicDeviceAdapter deviceAdapter;

    /**
     * Comparing room.getType() with the floor_name resource decides whether the floor number or
     * the room number is used for queries and requests.
     */
    TbRoom room;
    /**
     * The adapter is given this same list instance, so initDevices refills it in place and then
     * notifies the adapter instead of replacing it.
     */
    List<TbDevice> devices = new ArrayList<>();

    /**
     * Holds 1-based slot positions as strings. For example, the sort "RCR" gives lampIndexes
     * ["1","3"] and curtainIndexes ["2"].
     */
    List<String> lampIndexes = new ArrayList<>();
    List<String> curtainIndexes = new ArrayList<>();

    /**
     * The key is a 1-based slot string and the value is a device. addDevice keeps both keys and
     * devices unique.
     */
    Map<String, TbDevice> selectedDevices = new HashMap<>();

    @BindView(R.id.rv_devices)
    RecyclerView rvDevices;

    @Override
    protected void initView() {
        room = getIntent().getParcelableExtra("room");
        template = getIntent().getParcelableExtra("dymanic_picture_template");
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK is ignored while there is no current house or home ID, because useTemplate
                // needs the home ID.
                if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
                    return;
                }
                setTemplate();
            }
        });
        // room and template must already be read at this point, because all three steps depend on
        // them.
        initTopView();
        initList();
        initTemplate();
    }

    private void initTemplate() {
        if (template != null) {
            // Positions are counted on the trimmed string. A character other than R or C still
            // uses up a number but joins neither list, so "R-C" gives lamp ["1"] and curtain
            // ["3"].
            String deviceTypeSort = template.getDeviceTypeSort().trim();
            deviceTypeSort.split("");
            for (int i = 0; i < deviceTypeSort.length(); i++) {
                if ("R".equals(String.valueOf(deviceTypeSort.charAt(i)))) {
                    lampIndexes.add("" + (i + 1));
                } else if ("C".equals(String.valueOf(deviceTypeSort.charAt(i)))) {
                    curtainIndexes.add("" + (i + 1));
                }
            }
        }
    }

    private void initList() {
        rvDevices.setLayoutManager(new LinearLayoutManager(this));
        rvDevices.setItemAnimator(new DefaultItemAnimator());
        rvDevices.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.divider_color));
        deviceAdapter = new DynamicDeviceAdapter(this, baseHandler);
        rvDevices.setAdapter(deviceAdapter);
        deviceAdapter.setDataSetList(devices);
        initDevices();
    }

    private void initDevices() {
        // The list is cleared first so that reloading does not duplicate rows. With a missing room
        // or template, the list stays empty.
        devices.clear();
        if (room != null && template != null) {
            // Any "C" in the sort string switches to the getDynamicDevice queries. Otherwise only
            // the lamp queries run.
            if (template.getDeviceTypeSort().contains("C")) {//窗帘
                if (room.getType().equals(getResources().getString(R.string.floor_name))) {//楼层
                    devices.addAll(DeviceTaskHandler.getInstance().getDynamicDeviceFromDBByFloorNo(room.getFloorNo()));
                } else {
                    devices.addAll(DeviceTaskHandler.getInstance().getDynamicDeviceFromDBByRoomNo(room.getRoomNo()));
                }
            } else {//灯光
                if (room.getType().equals(getResources().getString(R.string.floor_name))) {//楼层
                    devices.addAll(DeviceTaskHandler.getInstance().getDynamicLampFromDBByFloorNo(room.getFloorNo()));
                } else {
                    devices.addAll(DeviceTaskHandler.getInstance().getDynamicLampFromDBByRoomNo(room.getRoomNo()));
                }
            }
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void initTopView() {
        if (template != null) {
            Glide.with(DynamicPictureDeviceSettingActivity.this).load(template.getMapURL()).into(ivTop);
        }
    }


    @Override
    protected String getTitleText() {
        return getString(R.string.device_setting);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_device_setting;
    }

    @Override
    protected void initData() {

    }

    public class DynamicDeviceAdapter extends BaseAdapter<TbDevice> {
        public DynamicDeviceAdapter(Context context, Handler mHandler) {
            super(context, mHandler);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            TbDevice tbDevice = getDataSetList().get(position);
            DynamicDeviceHolder dynamicDeviceHolder = (DynamicDeviceHolder) holder;

            // The top line shows only on the first row and the bottom line only on the last, so a
            // one-row list shows both.
            if (position == 0) {
                dynamicDeviceHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                dynamicDeviceHolder.topLine.setVisibility(View.GONE);
            }

            if (position == getDataSetList().size() - 1) {
                dynamicDeviceHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                dynamicDeviceHolder.bottomLine.setVisibility(View.GONE);
            }


            dynamicDeviceHolder.name.setText(tbDevice.getName());
            // Type and subtype are parsed as decimal ints. A non-numeric value throws
            // NumberFormatException while binding.
            int type = Integer.parseInt(tbDevice.getType());
            int subType = Integer.parseInt(tbDevice.getSubType());
            int iconRes = DeviceIconUtils.getDeviceIconRes(type, subType);
            dynamicDeviceHolder.ivDevice.setImageResource(iconRes);

            String fFRoomName = FloorRoomNameParse.getDeviceFloorRoomName(mContext, tbDevice);
            dynamicDeviceHolder.room.setText(fFRoomName);
            // The room label is hidden when the parsed floor/room name is empty.
            dynamicDeviceHolder.room.setVisibility(TextUtils.isEmpty(fFRoomName) ? View.GONE : View.VISIBLE);

            dynamicDeviceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Class "01" opens the picker built from lampIndexes and "03" the one from
                    // curtainIndexes. Taps on rows of any other class do nothing.
                    if ("01".equals(tbDevice.getDeviceClass())) {
                        showLampNumPickDialog(tbDevice);
                    } else if ("03".equals(tbDevice.getDeviceClass())) {
                        showCurtainNumPickDialog(tbDevice);
                    }
                }
            });

            // Reverse lookup that scans the map for the slot whose value equals this device,
            // relying on TbDevice.equals.
            if (selectedDevices.containsValue(tbDevice)) {
                for (String key : selectedDevices.keySet()) {
                    TbDevice value = selectedDevices.get(key);
                    if (value.equals(tbDevice)) {
                        dynamicDeviceHolder.index.setText(key);
                        break;
                    }
                }
            } else {
                // Clearing the text is needed because a recycled holder may still show a slot from
                // the row it last displayed.
                dynamicDeviceHolder.index.setText("");
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_device, parent, false);
            DynamicDeviceHolder scenarioHolder = new DynamicDeviceHolder(inflate);
            return scenarioHolder;
        }

        private class DynamicDeviceHolder extends RecyclerView.ViewHolder {

            private TextView name;
            private ImageView ivDevice;
            private TextView room;
            private View topLine;
            private View bottomLine;
            private TextView index;

            public DynamicDeviceHolder(View itemView) {
                super(itemView);
                this.name = itemView.findViewById(R.id.tv_device_name);
                this.ivDevice = itemView.findViewById(R.id.iv_device);
                this.room = itemView.findViewById(R.id.tv_room);
                this.topLine = itemView.findViewById(R.id.v_top_line);
                this.bottomLine = itemView.findViewById(R.id.v_bottom_line);
                this.index = itemView.findViewById(R.id.tv_index);
            }
        }

    }


    private void showLampNumPickDialog(TbDevice tbDevice) {
        // The picker takes an array. Only the first selected index p1 is used, as a position in
        // this array.
        final String[] items = new String[lampIndexes.size()];
        lampIndexes.toArray(items);
        DialogUtil.showPickerDialog(getSupportFragmentManager(), items, new PickerDialog.PickerDialogInterface() {

            @Override
            public void onPickerSelected(int p1, int p2, int p3) {
                addDevice(items[p1], tbDevice);
                // The whole list is refreshed because addDevice may also clear the slot shown on
                // another row.
                deviceAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showCurtainNumPickDialog(TbDevice tbDevice) {

        final String[] items = new String[curtainIndexes.size()];
        curtainIndexes.toArray(items);
        DialogUtil.showPickerDialog(getSupportFragmentManager(), items, new PickerDialog.PickerDialogInterface() {

            @Override
            public void onPickerSelected(int p1, int p2, int p3) {
                addDevice(items[p1], tbDevice);
                deviceAdapter.notifyDataSetChanged();
            }
        });
    }


    private void setTemplate() {
        // For example, the sort "RCR" with slots 1, 2 and 3 holding devices A, B and C gives
        // "A;B;C". Any empty slot shows a prompt and sends nothing.
        String devs = "";
        if (template != null) {
            String deviceTypeSort = template.getDeviceTypeSort();
            // With a null or empty sort string, devs stays empty and the request is still sent.
            if (!TextUtils.isEmpty(deviceTypeSort)) {
                for (int i = 0; i < deviceTypeSort.length(); i++) {
                    TbDevice tbDevice = selectedDevices.get("" + (i + 1));
                    if (tbDevice != null) {
                        if (i + 1 == deviceTypeSort.length()) {//最后
                            devs += tbDevice.getDeviceNo();
                        } else {
                            devs += tbDevice.getDeviceNo() + ";";
                        }
                    } else {
                        DialogUtil.showPormptDialog(this, R.string.dynamic_picture_selected_device_all);
                        return;
                    }
                }
            }
        }
        // The same belongType and typeNo are reused for the download, so it fetches backgrounds
        // for the scope just applied.
        String belongType = DynamicPictureUtils.praseBelongType(this, room);
        String typeNo = DynamicPictureUtils.praseTypeNo(this, room);

        // onFail hides this dialog. On success it stays up until the download request's onFinish
        // hides it.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DynamicBgRequestUtil.useTemplate(this, mCurHouseInfo.getHomeID(), template.getDbTemplateNo(), belongType, typeNo, devs, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                actionDownloadDynamicBg(belongType, typeNo);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }
        });
    }

    private void actionDownloadDynamicBg(String belongType, String typeNo) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || room == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DynamicBgRequestUtil.download(this, homeID, belongType, typeNo, new MyObserver(this, false) {
            @Override
            public void onSuccess(THResult thResult) {
                if (thResult != null && thResult.getBody() != null) {
                    JsonObject body = thResult.getBody();
                    DynamicBgBody dynamicBody = new Gson().fromJson(body, DynamicBgBody.class);
                    // The dialog appears only when at least one background comes back. Otherwise
                    // the flow ends here silently.
                    if (dynamicBody != null && dynamicBody.getDynamicBackgrounds() != null && dynamicBody.getDynamicBackgrounds().size() > 0) {
                        showDownLoadDialog(dynamicBody);
                    }
                }
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String message) {

            }
        });
    }


    private void showDownLoadDialog(DynamicBgBody dynamicBody) {
        // The first listener only dismisses the dialog. The second opens the download screen with
        // the downloaded body and the same room.
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.dynamic_pictures_download_alert, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DynamicPictureDeviceSettingActivity.this, DynamicPictureDownloadActivity.class);
                intent.putExtra("dymanic_picture_body", dynamicBody);
                intent.putExtra("room", room);
                startActivity(intent);
            }
        });
    }


    /**
     * Frees the device's old slot, then empties the target slot, then stores the pair. For
     * example, with A in "1" and B in "2", assigning A to "2" leaves only "2"→A, and B becomes
     * unassigned.
     */
    private void addDevice(String index, TbDevice tbDevice) {
        if (selectedDevices.containsValue(tbDevice)) {
            for (String key : selectedDevices.keySet()) {
                TbDevice value = selectedDevices.get(key);
                if (value.equals(tbDevice)) {
                    // The loop breaks right after the removal because continuing to iterate the
                    // key set of a modified HashMap would throw ConcurrentModificationException.
                    selectedDevices.remove(key);
                    break;
                }
            }
        }
        if (selectedDevices.containsKey(index)) {
            selectedDevices.remove(index);
        }
        selectedDevices.put(index, tbDevice);
    }

    /**
     * 获取楼层号或房间号
     */
    private String getTypeNo() {
        // Returns the floor number for a floor, the room number otherwise, and an empty string
        // with no room.
        String typeNo = "";
        if (room != null) {
            if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                typeNo = room.getFloorNo();
            } else {
                typeNo = room.getRoomNo();
            }
        }
        return typeNo;
    }

    /**
     * 0:default，1:room，2:floor
     */
    private String getType() {
        // The default check comes first, so a default room yields "0" even if its type matches
        // floor_name.
        String type = "";
        if (room != null) {
            if (room.isDefault()) {
                type = "0";
            } else if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                type = "2";
            } else {
                type = "1";
            }
        }
        return type;
    }

}
