/*
 * Lets the user pick a new icon type for one device stored locally under the "device_no" extra.
 * getData loads the device and records its subtype; getTypeIconList turns that subtype into the
 * list of selectable four-digit type codes, which DeviceSelectIconAdapter shows with names and
 * icons. Saving shows the password page when the password has expired and the house is fully
 * locked. Otherwise, or after a correct password, it sends the chosen type, then writes the new
 * subtype and class into the local device record and closes.
 */
package com.telsanex.v5.device.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseIconSettingActivity;
import com.telsanex.v5.base.BaseSelectIconAdapter;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.util.DeviceIconTypeUtil;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DeviceIconUpdateActivity extends BaseIconSettingActivity<TbDevice> {

    String deviceNo;

    TbDevice device;
    /**
     * Set by getData; getTypeIconList checks the first three codes of its fixed list against this
     * field rather than against the freshly read type.
     */
    private String subType;

    /**
     * One list reused for the adapter data: getTypeIconList clears and refills it on every call,
     * so callers hold the same instance.
     */
    private List<String> mViewTypes = new ArrayList<>();
    private DeviceSelectIconAdapter deviceSelectIconAdapter;
    String emptyText = "";
    List<String> extraTypes = new ArrayList<>();

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getTitleResId() {
        return R.string.device_icon;
    }

    @Override
    protected TbDevice getData() {
        // Reloads the device from the local store on every call and refreshes device and subType;
        // getType and createIconAdapter read device, which only this method assigns.
        String deviceNo = getIntent().getStringExtra("device_no");
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        subType = device.getSubType();
        return device;
    }

    @Override
    protected String getType() {
        String subType = device.getSubType();
        // For the two listed codes the save text is shown inactive; the returned value is the
        // subtype either way.
        if ("9091".equals(subType)|| "9092".equals(subType) ) {
            setRightTextColor(false);
            return subType;
        }
        return subType;
    }

    @Override
    protected List<String> getIconList() {
        return getTypeIconList();
    }

    @Override
    protected BaseSelectIconAdapter createIconAdapter() {
        // Built once and reused, preselecting the device's current subtype.
        if (deviceSelectIconAdapter == null) {
            deviceSelectIconAdapter = new DeviceSelectIconAdapter(this, baseHandler, device.getSubType());
        }
        return deviceSelectIconAdapter;
    }

    @Override
    protected void saveIcon() {
        // type is the inherited current selection and is sent as the new subtype.
        if (SystemPasswordUtils.isExpiredPassword(this) && mCurHouseSetting != null && mCurHouseSetting.isLockTotal()) {
            showPassWordPage();
        } else {
            actionUpdateTypeAndImage(type);
        }
    }

    @Override
    public void checkPassWordState(boolean isCorrect) {
        super.checkPassWordState(isCorrect);
        if (isCorrect) {//密码正确
            actionUpdateTypeAndImage(type);
        }
    }

    private void initData() {
        deviceNo = getIntent().getStringExtra("device_no");
    }

    /**
     * 更新name
     */
    public void actionUpdateName(final String name) {
        // Returns silently without a home id or device number; the wait dialog is hidden in
        // onFinish and the new name goes back to the caller under "edit_name".
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        final String homeId = mCurHouseInfo.getHomeID();
        if (deviceNo == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.postUpdateDeviceName(getApplicationContext(), homeId, deviceNo, name,
                new MyObserver(this) {
                    @Override
                    public void onFinish() {
                        DeviceIconUpdateActivity.this.hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        Intent data = new Intent();
                        data.putExtra("edit_name", name);
                        DeviceIconUpdateActivity.this.setResult(RESULT_OK, data);
                        DeviceIconUpdateActivity.this.finish();
                    }

                    @Override
                    public void onFail(Throwable e, String code) {
                    }
                });
    }

    private void actionUpdateTypeAndImage(final String type) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        // The request carries the chosen type, fixed "0" and "" values, and the device's current
        // image location and reversal flag.
        if (device != null && device.getDeviceNo() != null) {
            DeviceRequestUtils.updateTypeAndImage(this, homeID, device.getDeviceNo(), type,
                    "0", "", device.getImageLocation(), device.getIsReversal(), new MyObserver(DeviceIconUpdateActivity.this,
                            true) {

                        @Override
                        public void onSuccess(THResult result) {
                            // The local record changes only after the server accepts: the class is
                            // derived from the new type, the record is stored back through
                            // DeviceTaskHandler, then the screen closes.
                            device.setSubType(type);
                            device.setDeviceClass(Utils.getClass(type));
                                    DeviceTaskHandler.getInstance().put(device);
                                    DeviceIconUpdateActivity.this.onBackPressed();
                        }

                        @Override
                        public void onFinish() {
                            DeviceIconUpdateActivity.this.hideWaitDialog();
                        }

                        @Override
                        public void onFail(Throwable e, String code) {
                            // Only codes 10032 (a prompt dialog) and 10076 (a toast) get feedback
                            // here; other failure codes show nothing in this handler.
                            if(code.equals("10032")){
                                DialogUtil.showPormptDialog(DeviceIconUpdateActivity.this,
                                        R.string.ERROR_CODE_10032, R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }

                            if ("10076".equals(code)) {
                                ToastUtils.myToast(DeviceIconUpdateActivity.this, R.string.ERROR_CODE_10076_0, false);
                            }
                        }
                    });
        }
    }

    private List<String> getTypeIconList() {
        mViewTypes.clear();
        String type = getData().getSubType();
        // An empty icon class yields an empty list.
        String iconTypeClass = DeviceIconTypeUtil.getIconTypeClass(type);
        if (iconTypeClass.isEmpty()) {
            return mViewTypes;
        }
        TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(device.getTerminalSequence());
        // For these listed codes only the current subtype is offered; the first three are checked
        // against the subType field and the rest against the freshly read type.
        if ("2101".equals(subType) || "2102".equals(subType)||"2103".equals(subType)|| "9020".equals(type)||"9021".equals(type)||"9022".equals(type) ||
                "6013".equals(type)|| "9091".equals(type) || "9501".equals(type)||
                "9601".equals(type)||"9701".equals(type)) {
            mViewTypes.add(getData().getSubType());
        } else {
            if ("00006".equals(iconTypeClass)) {
                mViewTypes.add(getData().getSubType());
            } else {
                // Tries every code made of digit i, digit k from 0 to 2 and a two-digit j from 01
                // to 99, 2970 in all, keeping those with the same icon class except the three
                // excluded codes. Example: i=6, k=0, j=12 gives "60"+"12" = "6012"; i=1, k=2, j=5
                // gives "12"+"0"+"5" = "1205". Because k is the innermost loop, for i=1 the order
                // runs 1001, 1101, 1201, 1002 and so on.
                for (int i = 0; i <= 9; i++) {
                    for (int j = 1; j <= 99; j++) {
                        for (int k = 0; k < 3; k++) {
                            String temp = i + String.valueOf(k);
                            String viewType = "";
                            if (j < 10) {
                                viewType = temp + "0" + j;
                            } else {
                                viewType = temp + j;
                            }
                            if (!"9091".equals(viewType) && !"9092".equals(viewType) && !"6013".equals(viewType) &&
                                    DeviceIconTypeUtil.getIconTypeClass(viewType).equals(iconTypeClass)) {
                                mViewTypes.add(viewType);
                            }
                        }
                    }
                }
            }
            // Runs after both branches above when the device's coordinator has the P9T product
            // model. If "6012" is already offered, "6001" to "6009" are inserted at positions 0 to
            // 8 in ascending order, ahead of everything else; values of i from 10 to 13 add
            // nothing. Otherwise "6012" is appended at the end.
            if(coordinator!=null) {
                if (CoordinatorProductModel.P9T.getProductModel().equals(coordinator.getProductModel())) {
                    if (mViewTypes.contains("6012")) {
                        for (int i = 1; i < 14; i++) {
                            if (i < 10) {
                                mViewTypes.add(i-1,"600"+i);
                            }
                        }
                    } else {
                        mViewTypes.add("6012");
                    }
                }
            }
        }
        return mViewTypes;
    }

    /**
     * Requests the device's state and closes the screen once the request finishes, whatever the
     * outcome.
     */
    private void refeshDeviceState(String deviceNo) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        RequestUtils.getDeviceState(this, mCurHouseInfo.getHomeID(), deviceNo, new MyObserver(
                DeviceIconUpdateActivity.this) {
            @Override
            public void onFinish() {
                DeviceIconUpdateActivity.this.onBackPressed();
            }

            @Override
            public void onSuccess(THResult result) {
            }

            @Override
            public void onFail(Throwable e, String code) {
            }
        });
    }

    /**
     * Lists type codes: each name comes from the string resource DeviceIconTypeUtil maps the code
     * to, each icon from the device's type together with the code.
     */
    public class DeviceSelectIconAdapter extends BaseSelectIconAdapter {
        public DeviceSelectIconAdapter(Context context, Handler itemSelectChange, String selectType) {
            super(context, itemSelectChange, selectType);
        }

        @Override
        protected String getItemName(int position) {
            return DeviceIconUpdateActivity.this.getResources().getString(DeviceIconTypeUtil.getViewTypeName(getDataSetList().get(position)));
        }


        @Override
        protected int getIconRes(String viewType) {
            // Both values are parsed as integers, so a non-numeric type or code would throw;
            // getData reloads the device from the store for each icon.
            return DeviceIconUtils.getDeviceIconRes(Integer.parseInt(DeviceIconUpdateActivity.this.getData().getType()),
                    Integer.parseInt(viewType));
        }

        @Override
        protected int getItemLayout() {
            return R.layout.item_icon_device;
        }
    }
}
