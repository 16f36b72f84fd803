/*
 * Shows an information page for one device passed in through the launching intent. init first
 * fills the header and a five-row list from that local Device, then starts GetInfoTask to fetch
 * the device's settings from the server. When the fetch succeeds, the task replaces the list
 * adapter and the header text with the server values. The three view fields and mDevice are
 * written in init and then read by the task, so init must run before the task starts.
 */
package com.telsanex.v3.coordinator.linkage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.info.DeviceInfoAdapter;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class LinkageActivity extends ToolbarActivity{

    private Device mDevice;
    private ListView mListView;
    private HelveticaTextView mDeviceTextView;
    private HelveticaTextView mRoomTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        // The launching intent must carry a Serializable "device" extra, because it is
        // dereferenced right away for the title.
        mDevice = (Device)getIntent().getSerializableExtra("device");
        setToolbarTitle(mDevice.getName()+getResources().getString(R.string.info));
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(mDevice.getName()+getResources().getString(R.string.info));
        mDeviceTextView = (HelveticaTextView)findViewById(R.id.tv_device);
        mRoomTextView = (HelveticaTextView)findViewById(R.id.tv_room);
        mDeviceTextView.setText(Utils.arabic2ChineseFloor(this,mDevice.getFloor())+mDevice.getName());
        mRoomTextView.setText(mDevice.getRoomName());

        mListView = (ListView) findViewById(R.id.info_list);
        // Five placeholder rows in the order the server result fills them later: brand, model,
        // product number, name, service. Brand and service are left empty until the fetch returns.
        List<String> infoList = new ArrayList<>();
        infoList.add("");
        infoList.add(mDevice.getProductModel());
        infoList.add("SJS"+mDevice.getSequence());
        infoList.add(mDevice.getName());
        infoList.add("");
        mListView.setAdapter(new DeviceInfoAdapter(this, infoList));
        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new GetInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class GetInfoTask extends AsyncTask<Void,Void,Integer> {
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute; AsyncTask runs
         * these in that order.
         */
        DeviceSettingResult result;

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(LinkageActivity.this).getUser();
            DeviceAct deviceAct = new DeviceAct(LinkageActivity.this);
            // Signs in with the stored user's account and password. Only the result's code is
            // passed on; the rest is read through the field.
            result = deviceAct.getDeviceSettingFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
            return result.getCode();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // A result replaces the placeholders only if its code is 1 and both producer and
            // device are present. Any other outcome leaves the locally built page as it is.
            if(integer == 1 && result.getProducer() != null && result.getDevice() != null){
                List<String> infoList = new ArrayList<>();
                infoList.add(result.getProducer().getBrand());
                infoList.add(result.getProducer().getProductModel());
                infoList.add(result.getProducer().getProductNo());
                infoList.add(result.getDevice().getName());
                infoList.add(result.getProducer().getService());
                // A new adapter is built instead of updating the old list, so all five rows are
                // replaced together.
                mListView.setAdapter(new DeviceInfoAdapter(LinkageActivity.this,infoList));
                mDeviceTextView.setText(Utils.arabic2ChineseFloor(LinkageActivity.this,result.getDevice().getFloor())+result.getDevice().getName());
                mRoomTextView.setText(result.getDevice().getRoomName());
            }
        }
    }
}
