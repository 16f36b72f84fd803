/*
 * Edits the name of either a device, given by the "device_no" extra, or a coordinator, given by
 * "terminal_sequence". The current name is loaded into the edit box, and the Save text turns
 * active only while the text differs from that name. Saving trims, validates, optionally shows the
 * password page, then sends the matching update request; on success the new name is returned under
 * "edit_name" and the screen finishes. onCreate must bind views in init before initEditView and
 * initData touch them.
 */
package com.telsanex.v5.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;

public class DeviceNameUpdateActivity extends ToolbarActivity {

    @BindView(R.id.name_et)
    HelveticaEditText nameEt;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    private Unbinder bind;

    String deviceNo;
    TbDevice device;
    /**
     * Set in initData before the text is filled in, so the watcher's first comparison sees an
     * unchanged name and leaves Save inactive.
     */
    String originalName = "";
    String terminalSequence;

    /**
     * Trimmed name kept so checkPassWordState can send it after the password page.
     */
    private String nameStr;

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initData() {
        deviceNo = getIntent().getStringExtra("device_no");
        terminalSequence = getIntent().getStringExtra("terminal_sequence");
        String name = "";
        if (deviceNo != null) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if (device.getName() != null) {
                name = device.getName();
            }
            setToolbarTitle(R.string.device_name);
        }
        // If both extras are present, the coordinator's title, and its name when found, replace
        // the device's.
        if (terminalSequence != null) {
            TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(
                    terminalSequence);
            if(coordinator != null) {
                name = coordinator.getName();
            }

            setToolbarTitle(R.string.coordinator_name);
        }
        originalName = name;

        // The watcher is already attached, so this setText runs afterTextChanged: a non-empty name
        // shows the clear button, an empty one hides it.
        nameEt.setText(name);
        nameEt.setSelection(name.length());
        // Input length is capped by the edit_text_name_max_length integer resource through
        // EditTextLengthFilter.
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        InputFilter[] fs = {new EditTextLengthFilter(maxLength)};
        nameEt.setFilters(fs);

    }
    private void initEditView() {
        // 设置焦点获取跟更改统一放到edit view中执行
        nameEt.requestFocus();
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the clear button's space in the layout; emptying the box always
                // leaves Save inactive.
                if (s != null && s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
                    praseEditValue(s.toString());
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.INVISIBLE);
                    setRightTextColor(false);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher, which hides the button and makes Save
                // inactive.
                nameEt.setText("");
            }
        });
    }

    private void praseEditValue(String value) {
        // Compares the raw text, so "abc " counts as a change against "abc" although saveName
        // trims it.
        if (value.equals(originalName)) {
            setRightTextColor(false);
        } else {
            setRightTextColor(true);
        }
    }

    private void saveName() {
        nameStr = nameEt.getText().toString().trim();
        // A name that is blank after trimming gets a toast and no request.
        if (nameStr.isEmpty()) {
            ToastUtils.showToast(this, R.string.empty_name);
        } else {//当输入的数据非空时，再对输入值做是否合法的检查
            if (Utils.isValidInput(this, nameStr)) {
                if (shouldCheckPassword()) {
                    showPassWordPage();
                } else {
                    actionUpdateName(nameStr);
                }
            }
        }
    }

    //更新网关名称
    private void updateCoordinatorName(String homeId, final String name) {
        // The wait dialog is closed only on failure; on success the screen finishes with the new
        // name as result.
        RequestUtils.updateName(DeviceNameUpdateActivity.this, homeId, terminalSequence, name, new MyObserver(DeviceNameUpdateActivity.this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                Intent data = new Intent();
                data.putExtra("edit_name", name);
                DeviceNameUpdateActivity.this.setResult(RESULT_OK, data);
                DeviceNameUpdateActivity.this.finish();
            }

            @Override
            public void onFail(Throwable e, String code) {
                DeviceNameUpdateActivity.this.hideWaitDialog();
            }
        });
    }

    //更新设备名称
    private void updateDeviceName(String homeId, final String name) {
        // Same handling as the coordinator request: dialog closed on failure, result set and
        // screen finished on success.
        DeviceRequestUtils.postUpdateDeviceName(this, homeId, deviceNo, name, new MyObserver(this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(THResult result) {
                Intent data = new Intent();
                data.putExtra("edit_name", name);
                DeviceNameUpdateActivity.this.setResult(RESULT_OK, data);
                DeviceNameUpdateActivity.this.finish();
            }

            @Override
            public void onFail(Throwable e, String code) {
                DeviceNameUpdateActivity.this.hideWaitDialog();
            }
        });
    }

    /**
     * 更新name
     */
    public void actionUpdateName(final String name) {
        // Without a home id nothing happens and no dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        // Both requests are sent when both ids are set; whichever succeeds first finishes the
        // screen.
        if (deviceNo != null) {
            updateDeviceName(homeId,name);
        }
        if (terminalSequence != null) {
            updateCoordinatorName(homeId,name);
        }
    }

    @Override
    public void checkPassWordState(boolean isCorrect) {
        super.checkPassWordState(isCorrect);
        if (isCorrect) {//密码正确
            actionUpdateName(nameStr);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_key_name);
        // init binds the views first; initEditView then attaches the watcher before initData fills
        // in the text, which the change comparison depends on.
        init();
        initEditView();
        initData();
    }

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save runs saveName; the back button only finishes.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
    }
}
