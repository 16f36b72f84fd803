/*
 * Shows the coordinator a device belongs to, with its image, model text and ID, above a fragment
 * that lists the coordinator's devices, plus an optional settings button. onCreate calls init,
 * which sets base_setting as the content view, inflates the item layout into the item_fragment
 * frame and binds the three views to it with ButterKnife. It then reads the "coordinator" sequence
 * extra and looks it up in the local database. Only when a coordinator is found are the title, the
 * coordinator details and the DeviceFragment set up. The public getDeviceData re-reads that
 * coordinator's devices from the database on every call.
 */
package com.telsanex.v5.device.setting.belong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.fragment.DeviceFragment;
import com.telsanex.v5.main.my.coor.CoordinatorSettingActivity;

import java.util.List;

public class DeviceBelongActivity extends ToolbarActivity {

    public FrameLayout itemFragment;
    public View itemView;
    public View rootView;

    @BindView(R.id.belong_controller_icon)
    ImageView controllerIcon;

    @BindView(R.id.belong_controller_type_code)
    HelveticaTextView modelTypeCode;

    @BindView(R.id.belong_product_no)
    HelveticaTextView productNo;

    private TbCoordinator mCoordinator;
    private List<TbDevice> tbDeviceList;

    /**
     * Each of the three views is filled only when its source string is non-null and non-empty;
     * otherwise it keeps whatever the layout gives it. A null coordinator changes nothing.
     */
    private void initCoordinatorIcon(TbCoordinator coord) {
        if(null != coord){
            String imageUrl = coord.getProductImgUrl();
            String terminalCode = coord.getThinkID();
            String modelCode = coord.getProductModel();
            String typeCode = coord.getModelName();
            String physicalNum =coord.getPhysicalNum();

            if(null != imageUrl && !imageUrl.isEmpty()){
                // The default controller image is shown while loading and also if the load fails.
                Glide.with(this)
                        .load(imageUrl)
                        .placeholder(R.mipmap.img_controller_default)
                        .error(R.mipmap.img_controller_default)
                        .into(controllerIcon);
            }

            if(null != typeCode && !typeCode.isEmpty()){
                String modelTypeStr = typeCode;
                if(modelCode != null && !modelCode.isEmpty()){
                    // For these four product models the physical number is appended: typeCode "H9"
                    // with physicalNum "01" gives "H9-01". Other models, or an empty physical
                    // number, show the model name alone.
                    if(modelCode.equals("THP-H9C") || modelCode.equals("THP-S9C") || modelCode.equals("THP-H9C2")|| modelCode.equals("P9X-YY")){
                        if(physicalNum != null && !physicalNum.isEmpty()){
                            modelTypeStr = modelTypeStr + "-" + physicalNum;
                        }
                    }
                }

                // The label_value format receives the product_model label and the composed text.
                modelTypeCode.setText(getString(R.string.label_value, getString(R.string.product_model),
                        modelTypeStr));
            }

            if(null != terminalCode && !terminalCode.isEmpty()){
                productNo.setText(getResources().getString(R.string.thinkid) + ": " +
                        terminalCode);
            }
        }
    }

    private void initDeviceListView() {
        DeviceFragment deviceFragment = new DeviceFragment();
        // replace rather than add, so a repeated call swaps the fragment instead of stacking a
        // second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.device_list_frame, deviceFragment).commit();
    }


    public List<TbDevice> getDeviceData() {
        if (mCoordinator != null) {
            // Without a coordinator the last stored list is returned, which stays null until a
            // lookup has run.
            tbDeviceList = DeviceTaskHandler.getInstance().getCoordDevicesFromDB(mCoordinator.getTerminalSequence());
        }
        return tbDeviceList;
    }

    @Override
    public void init() {
        setContentView(R.layout.base_setting);

        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();

        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);
        // Binding uses itemView because the bound views live in the item layout. It must run
        // before initCoordinatorIcon writes to them.
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);

        String sequence = getIntent().getStringExtra("coordinator");
        boolean belongCoord = getIntent().getBooleanExtra("belong_coordinator", false);
        if (!TextUtils.isEmpty(sequence)) {
            // The name, icon and device list are shown only when the sequence matches a coordinator
            // stored in the local database.
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(sequence);
            if (mCoordinator != null) {
                setToolbarTitle(mCoordinator.getName());
                initCoordinatorIcon(mCoordinator);
                initDeviceListView();
            }
        }

        // The settings button is added only when the "belong_coordinator" extra is false or
        // absent.
        if (!belongCoord) {
            setToolbarRightButton(R.drawable.btn_nav_icon_set, view -> {
                // The check uses the raw sequence, not the lookup result, so a sequence that has
                // no match in the database still opens the coordinator settings.
                if (TextUtils.isEmpty(sequence)) {
                    ToastUtils.myToast(DeviceBelongActivity.this, R.string.ERROR_CODE_10023, false);
                    return;
                }
                Intent intent = new Intent(DeviceBelongActivity.this, CoordinatorSettingActivity.class);
                intent.putExtra("coordinator", sequence);
                startActivity(intent);
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init needs the activity created first, so it runs after super.onCreate.
        init();
    }

    private int getItemLayout() {
        return R.layout.activity_device_belong;
    }

    public int getLayout(){
        return R.layout.base_setting;
    }

}
