/*
 * Lists the devices included in a dynamic picture, which arrive as device numbers in the
 * "device_no_list" extra. init loads each number's Device from the local database and hands the
 * list, with the type, to DynamicPictureIncludingAdapter. The screen only displays the list, and
 * back simply finishes it.
 */
package com.telsanex.v3.dynamicpicture;

import android.os.Bundle;
import android.view.View;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPictureIncludingActivity extends ToolbarActivity{


    private XListView mListView;
    private String mType;
    private String mTypeNo;
    private ArrayList<CharSequence> mSelectDeviceNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_selections);

        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.including_devices);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");
        // The extra must be present, since the loop below iterates it directly; an empty list
        // gives an empty screen.
        mSelectDeviceNumbers = getIntent().getCharSequenceArrayListExtra("device_no_list");

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id
                .toolbar_title);
        titleTextView.setText(R.string.including_devices);

        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        List<Device> devices = new ArrayList<>();
        DeviceAct deviceAct = new DeviceAct(this);
        for (CharSequence no : mSelectDeviceNumbers) {
            // Devices are looked up one at a time, so the list keeps the order of the numbers
            // given.
            devices.add(deviceAct.getDeviceFromDB(no.toString()));
        }
        DynamicPictureIncludingAdapter adapter = new DynamicPictureIncludingAdapter(this, devices,
                mType);
        mListView.setAdapter(adapter);
    }

    /**
     * Both the toolbar's navigation icon and the back key end here and close the screen without
     * setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
