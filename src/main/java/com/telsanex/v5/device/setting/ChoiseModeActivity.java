/*
 * Lets the user choose between two modes for one device, looked up in the local device store by
 * the "device_no" intent extra. The two check rows behave as a radio pair: a click on a row checks
 * its box, and onCheckedChanged unchecks the other box. Save either asks for the password first or
 * sends right away. The chosen mode goes to the server as isReversal, "0" for the open row and "1"
 * for the close row, and on success the cached device is updated and the screen closes. The
 * instruction row opens a help page in WebViewActivity.
 */
package com.telsanex.v5.device.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.ItemTextCheck;

public class ChoiseModeActivity extends BaseSmallToolbarActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.it_mode_close)
    ItemTextCheck itModeClose;
    @BindView(R.id.it_mode_open)
    ItemTextCheck itModeOpen;
    @BindView(R.id.it_mode_instruction)
    ItemTextArrow itModeInstruction;
    /**
     * Holds both boxes so onCheckedChanged can uncheck every box except the one just checked.
     */
    private CheckBox[] checkBoxes = new CheckBox[2];
    private CheckBox checkBoxClose;
    private CheckBox checkBoxOpen;
    private String deviceNo;
    private TbDevice device;

    @Override
    protected void initView() {
        deviceNo = getIntent().getStringExtra("device_no");
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        checkBoxClose = itModeClose.getmCheckBox();
        checkBoxOpen = itModeOpen.getmCheckBox();
        checkBoxClose.setOnCheckedChangeListener(this);
        checkBoxOpen.setOnCheckedChangeListener(this);
        // The boxes themselves take no taps; only the row click handler below checks them.
        checkBoxClose.setClickable(false);
        checkBoxOpen.setClickable(false);

        checkBoxes[0] = checkBoxOpen;
        checkBoxes[1] = checkBoxClose;
        setToolbarRightTextView(R.string.save, view -> {
            // When a password is required, saving resumes in checkPassWordState once the check
            // passes.
            if (shouldCheckPassword()) {
                showPassWordPage();
            } else
                actionUpdateTypeAndImage();
        });
    }

    @Override
    protected void initData() {
        if (device != null) {
            // A stored "0" checks the open row; any other value, including null, checks the close
            // row. With no device found, neither row is checked.
            if ("0".equals(device.getIsReversal())) {
                checkBoxOpen.setChecked(true);
            } else {
                checkBoxClose.setChecked(true);
            }
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_chose_mode;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.mode_choice);
    }

    @OnClick({R.id.it_mode_close, R.id.it_mode_open, R.id.it_mode_instruction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.it_mode_close:
                checkBoxClose.setChecked(true);
                break;
            case R.id.it_mode_open:
                checkBoxOpen.setChecked(true);
                break;
            case R.id.it_mode_instruction:
                openMoreWebPage();
                break;
        }
    }

    private void actionUpdateTypeAndImage() {
        TbHouseListInfo houseInfo = mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null)
            return;
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null)
            return;
        String deviceNo = device.getDeviceNo();
        String deviceType = device.getSubType();
        // The name is sent as "0", followed by an empty string, while the subtype and image are
        // resent as stored.
        String deviceName = "0";
        String deviceImage = device.getImageLocation();
        String isReversal = checkBoxOpen.isChecked() ? "0" : "1";

        DeviceRequestUtils.updateTypeAndImage(this, homeId, deviceNo, deviceType, deviceName, "", deviceImage, isReversal, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult thResult) {
                // The local copy is updated and saved through DeviceTaskHandler only after the
                // server accepts the change.
                device.setIsReversal(isReversal);
                DeviceTaskHandler.getInstance().put(device);
                onBackPressed();
            }

            @Override
            public void onFail(Throwable e, String message) {

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    @Override
    public void checkPassWordState(boolean passWordState) {
        super.checkPassWordState(passWordState);
        // A false state leaves the mode unsaved.
        if (passWordState)
            actionUpdateTypeAndImage();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other box calls this listener again with isChecked false, which does
        // nothing, so the loop does not recurse.
        if (isChecked){
            for (CheckBox check : checkBoxes){
                if(check!=buttonView)
                    check.setChecked(false);
            }
        }
    }

    private void openMoreWebPage() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.mode_instruction));
        intent.putExtra("can_back", true);
        // A device that wasn't found in initView, or has no subtype, gets the general help
        // page.
        if(device != null && "6003".equals(device.getSubType())){
            intent.putExtra("webview_url", "http://faq.example/#/mobile/problemhelp?problemID=54922dee-4d10-46e4-97a0-a424bf767afa");
        }else {
            intent.putExtra("webview_url", "http://apps-doc.example/sensorHelp.html");
        }
        startActivity(intent);
    }
}
