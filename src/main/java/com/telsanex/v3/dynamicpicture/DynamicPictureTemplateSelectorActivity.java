/*
 * Fetches the dynamic-picture templates that fit the devices in the chosen scope and lists them.
 * GetImagesTask counts class "01" devices and class "03" devices, leaving out view type "9120", on
 * the UI thread. It sends the counts as "a,b" to UserAct.getDynamicPictureTemplates in the
 * background, then either fills the RecyclerView or shows an alert. The scope comes from the
 * "type" and "type_no" extras, which the launching intent must carry, and a successful child
 * result with request code 123 is passed back to this activity's caller.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPictureTemplateResult;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DynamicPictureTemplateSelectorActivity extends ToolbarActivity {
    private UserAct mUserAct;
    private User mUser;
    private String mType;
    private String mTypeNo;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private DynamicImageRecycleViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_selector);
        init();
    }

    @Override
    public void init() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // getExtras returns null when the intent has no extras, so the caller must supply them;
        // mType must also be non-null for the comparisons in GetImagesTask.
        mType = getIntent().getExtras().getString("type");
        mTypeNo = getIntent().getExtras().getString("type_no");

        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.dynamic_picture_selector_title);

        mUserAct = new UserAct(this);
        mUser = mUserAct.getUser();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Runs on the thread pool executor, so the request does not queue behind other AsyncTasks
        // on the serial executor.
        new GetImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the adapter with one built from the returned template array.
     */
    private void setImages(DynamicPictureTemplateResult result) {
        mAdapter = new DynamicImageRecycleViewAdapter(this, result.getTemplates());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class GetImagesTask extends AsyncTask<Void, Void, DynamicPictureTemplateResult> {
        /**
         * Written in onPreExecute and read in doInBackground, which AsyncTask runs in that order.
         */
        int lightCount;
        int curtainCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Devices load here on the UI thread. Scope "0" means all devices, "1" a room and "2"
            // a floor, and any other value counts nothing.
            List<Device> deviceList = new ArrayList<>();
            DeviceAct deviceAct = new DeviceAct(DynamicPictureTemplateSelectorActivity.this);
            if (mType.equals("0")) {
                deviceList = deviceAct.getAllDevices(null);
            } else if (mType.equals("1")) {
                deviceList = new RoomAct(DynamicPictureTemplateSelectorActivity.this).getRoomDevicesFromDB(mTypeNo);
            } else if (mType.equals("2")) {
                deviceList = deviceAct.getDevicesByFloor(DynamicPictureTemplateSelectorActivity.this, mTypeNo);
            }
            for (Device device : deviceList) {
                String deviceType = device.getViewType();
                if(Utils.getClass(deviceType).equals("01")) {
                    lightCount++;
                } else if(Utils.getClass(deviceType).equals("03") && !deviceType.equals("9120")) {
                    curtainCount++;
                }
            }
        }

        @Override
        protected DynamicPictureTemplateResult doInBackground(Void... params) {
            // For example, three class "01" devices and one class "03" device give "3,1".
            String typeSort = lightCount+","+curtainCount;
            // With no class "01" device the request is skipped, and null reports that case to
            // onPostExecute.
            if(lightCount == 0){
                return null;
            } else {
                return mUserAct.getDynamicPictureTemplates(mUser.getUserAccount(), mUser.getPassword(), typeSort);
            }
        }

        @Override
        protected void onPostExecute(DynamicPictureTemplateResult result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Null leads to a dialog that also closes the screen. A code of 200 with templates
            // fills the list, 200 with none shows an alert, and any other code goes to
            // AlertUtil.showDialog.
            if (result!=null) {
                if (result.getCode() == 200) {
                    if (result.getTemplates().length > 0) {
                        setImages(result);
                    } else {
                        AlertUtil.showAlert(DynamicPictureTemplateSelectorActivity.this, R.string.no_dynamic_picture_templates);
                    }
                } else {
                    AlertUtil.showDialog(DynamicPictureTemplateSelectorActivity.this, result.getCode());
                }
            } else {
                AlertUtil.showDialog(DynamicPictureTemplateSelectorActivity.this, R.string.at_least_one_light,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        }
    }
}
