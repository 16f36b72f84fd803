/*
 * Shows details for the device passed in the launching intent: name, floor and room, an icon, and
 * a five-row info list. The list first comes from a locally stored Producer matching the device
 * number, or from the device's own fields when none is found. GetInfoTask then fetches the device
 * settings from the server. On code 1 it updates the texts, merges the device's values into the
 * producer, saves it locally and rebuilds the list. The rows are always brand, model, product
 * number, resource name and service.
 */
package com.telsanex.v3.coordinator.info;

import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Producer;
import com.telsanex.core.model.User;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends ToolbarActivity {

    private HelveticaTextView mDeviceTextView;

    private HelveticaTextView mRoomTextView;

    private ListView mListView;

    private ImageView mIcon;

    private ImageLoader mImageLoader;

    private Device mDevice;

    private Producer mProducer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        init();
    }

    @Override
    public void init() {

        initToolbar();

        mDevice = (Device) getIntent().getSerializableExtra("device");
        // The title is the device name followed by the localised "info" string.
        setToolbarTitle(mDevice.getName() + getResources().getString(R.string.info));
        setToolbarLeftButton();

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(mDevice.getName() + getResources().getString(R.string.info));

        mDeviceTextView = (HelveticaTextView) findViewById(R.id.tv_device);
        mRoomTextView = (HelveticaTextView) findViewById(R.id.tv_room);

        mDeviceTextView.setText(mDevice.getName());
        // The floor number is turned into display text by Utils.arabic2ChineseFloor and put before
        // the room name.
        mRoomTextView.setText(Utils.arabic2ChineseFloor(this, mDevice.getFloor()) + mDevice.getRoomName());

        int defaultImageRes = Utils.getDeviceImage(mDevice.getViewType());
        DisplayImageOptions options = Utils.getImageOptions(defaultImageRes, 10000);
        mImageLoader = MyApplication.getImageLoader(this);
        mIcon = (ImageView) findViewById(R.id.img_icon);
        GradientDrawable bgShape = (GradientDrawable) mIcon.getBackground();
        bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));

        if (mDevice.isCustomImage() && (!mDevice.getImage().isEmpty())) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(mDevice.getImage()), mIcon, options);
        } else {
            mImageLoader.displayImage("drawable://" + defaultImageRes, mIcon, options);
        }

        mListView = (ListView) findViewById(R.id.info_list);
        List<String> infoList = new ArrayList<>();
        // Looks up the local Producer table by device number. Only the first match is used.
        List<Producer> producers = Producer.find(Producer.class, "device_no = ?", mDevice.getDeviceNo());

        if (producers != null && producers.size() > 0) {
            mProducer = producers.get(0);
            infoList.add(mProducer.getBrand());
            infoList.add(mProducer.getProductModel());
            infoList.add(mProducer.getProductNo());
            infoList.add(mProducer.getResName());
            infoList.add(mProducer.getService());
        } else {
            // Empty strings hold the brand, product number and service slots, so the rows keep the
            // same positions as in the producer case.
            infoList.add("");
            infoList.add(mDevice.getProductModel());
            infoList.add("");
            infoList.add(mDevice.getResName());
            infoList.add("");
        }
        mListView.setAdapter(new DeviceInfoAdapter(this, infoList));
        // The cached list is shown first. The server task may replace it when it finishes.
        new GetInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class GetInfoTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Filled in doInBackground so that onPostExecute can read both the producer and the device
         * from it.
         */
        DeviceSettingResult result;

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(InfoActivity.this).getUser();
            DeviceAct deviceAct = new DeviceAct(InfoActivity.this);
            result = deviceAct.getDeviceSettingFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
            return result.getCode();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Only code 1 is applied. Other codes leave the local data on screen without any
            // message.
            if (integer == 1) {
                mProducer = result.getProducer();

                Device device = result.getDevice();
                if (device != null) {
                    // The server device's resource name and number are copied onto the producer
                    // only when both the producer and the value exist. The saved number is what
                    // the device_no lookup in init matches next time.
                    if (mProducer != null && device.getResName() != null) {
                        mProducer.setResName(device.getResName());
                    }
                    if (mProducer != null && device.getDeviceNo() != null) {
                        mProducer.setDeviceNo(device.getDeviceNo());
                    }

                    if (device.getName() != null) {
                        mDeviceTextView.setText(device.getName());
                    }

                    // The room line is replaced only when both the floor and the room name came
                    // back.
                    if (device.getFloor() != null && device.getRoomName() != null) {
                        mRoomTextView.setText(Utils.arabic2ChineseFloor(InfoActivity.this, device.getFloor()) + device.getRoomName());
                    }
                }
                if (mProducer != null) {
                    // Saving keeps the server's data for the next time init runs, even when the
                    // device is offline.
                    mProducer.save();
                    // The list is rebuilt in the same five-row order as in init.
                    List<String> infoList = new ArrayList<>();
                    infoList.add(mProducer.getBrand());
                    infoList.add(mProducer.getProductModel());
                    infoList.add(mProducer.getProductNo());
                    infoList.add(mProducer.getResName());
                    infoList.add(mProducer.getService());
                    mListView.setAdapter(new DeviceInfoAdapter(InfoActivity.this, infoList));
                }
            }
        }
    }
}
