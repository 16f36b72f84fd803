/*
 * Lets the user rename one key of a device and sends the new name to the server. The key number,
 * device number and any existing custom key attributes arrive in the starting intent. The save
 * button is enabled only while the field is not empty. A save request is made only for a non-blank
 * name that passes validation. On success the activity returns the new name and a rebuilt UiCustom
 * to its caller and finishes. onCreate installs the text watcher before initData fills in the
 * starting name, so that name goes through the same button and clear-icon logic as anything the
 * user types.
 */
package com.telsanex.v5.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;

/**
 * 编辑名称
 */
public class DeviceKeyNameActivity extends ToolbarActivity {
    @BindView(R.id.name_et)
    HelveticaEditText nameEt;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    private Unbinder bind;
    private String btnName = "";
    TbDevice dbDevice;
    /**
     * Starting name, compared against every edit so the save text colour shows whether anything
     * has changed.
     */
    String originalName = "";
    private String keyNo;
    private UiCustom uiCustom;  // 键自定义属性
    String deviceNo;

    private int finalFilter;


    private void closeKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, and then there is
        // nothing to hide.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initData() {
        uiCustom = (UiCustom) getIntent().getSerializableExtra("uicustom_data");
        keyNo = getIntent().getStringExtra("key_no");
        deviceNo = getIntent().getStringExtra("device_no");
        boolean wirelessInfrared = getIntent().getBooleanExtra("wireless_infrared", false);
        // Looked up from the local database; if no record exists, dbDevice stays null and any
        // later save attempt returns without sending a request.
        dbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        if (getIntent().hasExtra("name"))
            btnName = getIntent().getStringExtra("name");
        // A non-empty custom name wins over the plain button name passed as "name".
        if (uiCustom != null && uiCustom.getName() != null && !uiCustom.getName().isEmpty())
            //获取intent传下来的修改前的自定义名称，方便做名称未修改，保存键不能被点击的效果
            originalName = uiCustom.getName();
        else
            originalName = btnName;
        nameEt.setText(originalName);
        nameEt.setSelection(originalName.length());
        int integer;
        if (wirelessInfrared) { //无线红外转发器使用单独的名称长度上限
            integer = getResources().getInteger(R.integer.wireless_infrared_edit_text_name_max_length);

        } else {
            integer = getResources().getInteger(R.integer.edit_text_name_max_length);
        }
        // The length filter is set after the starting text, so it limits later edits rather than
        // the name shown at first.
        InputFilter[] filters = {new EditTextLengthFilter(integer)};
        nameEt.setFilters(filters);
    }

    private void initEditView() {
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Any non-empty text enables saving and shows the clear icon together with its
                // parent view; empty text hides both and disables saving.
                if (s != null && s.toString().length() >= 1) {
                    setToolbarRightTextViewEnable(true);
                    ivClear.setVisibility(View.VISIBLE);
                    ((View) ivClear.getParent()).setVisibility(View.VISIBLE);
                    praseEditValue(s.toString());
                } else {
                    ivClear.setVisibility(s != null && s.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    ((View) ivClear.getParent()).setVisibility(s != null && s.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    setRightTextColor(false);
                    setToolbarRightTextViewEnable(false);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEt.setText("");
            }
        });
    }

    /**
     * 键名称是否变化
     */
    private void praseEditValue(String newName) {
        //没有修改名称之前
        if (newName.equals(originalName)) {
            setRightTextColor(false);
        } else {
            setRightTextColor(true);
        }
    }

    /**
     * 保存名称
     */
    private void saveName() {
        //隐藏键盘
        closeKeyboard();
        String name = nameEt.getText().toString();
        // A name made only of spaces, such as "   ", counts as empty and shows a toast without
        // sending anything.
        if (name.trim().isEmpty()) {
            ToastUtils.myToast(this, R.string.empty_name, false);
        } else {
            if (dbDevice != null && "9169".equals(dbDevice.getSubType())) {
                if (Utils.isValidInput(this, name)) {
                    actionUpdateKeyUICustomForName(name);
                }
            } else {
                if (Utils.isValidInput(this, name)) {
                    actionUpdateKeyUICustomForName(name);
                }
            }
        }
    }

    public void actionUpdateKeyUICustomForName(final String name) {
        String houseID;
        String deviceNo;
        // Without a home ID or a stored device number the method returns silently, before the wait
        // dialog is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        else
            houseID = mCurHouseInfo.getHomeID();

        if (dbDevice == null || dbDevice.getDeviceNo() == null)
            return;
        else
            deviceNo = dbDevice.getDeviceNo();

        // When there is no custom key data, the request sends an empty action, an empty key number
        // and the value "0".
        String action = "", keyName = "", value = "0";
        if (uiCustom != null) {
            action = uiCustom.getAction();
        }
        if (uiCustom != null) {
            keyName = uiCustom.getKeyNum();
        }
        if (uiCustom != null) {
            value = uiCustom.getValue();
        }
        // The dialog shown here is hidden in the observer's onFinish.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        MyObserver myObserver = new MyObserver(this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                // The returned UiCustom carries the new name and keyNo and copies the other
                // attributes from the original, using the same defaults as the request when there
                // is none.
                UiCustom uiCustomTemp = new UiCustom();
                uiCustomTemp.setKey(keyNo);
                uiCustomTemp.setName(name);
                uiCustomTemp.setAction((DeviceKeyNameActivity.this.uiCustom != null ? DeviceKeyNameActivity.this.uiCustom.getAction() : ""));
                uiCustomTemp.setKeyNum((DeviceKeyNameActivity.this.uiCustom != null ? DeviceKeyNameActivity.this.uiCustom.getKeyNum() : ""));
                uiCustomTemp.setValue((DeviceKeyNameActivity.this.uiCustom != null ? DeviceKeyNameActivity.this.uiCustom.getValue() : "0"));
                uiCustomTemp.setImageURL((DeviceKeyNameActivity.this.uiCustom != null ? DeviceKeyNameActivity.this.uiCustom.getImageURL() : ""));
                Intent intent = new Intent();
                intent.putExtra("edit_name", name);
                intent.putExtra("uicustom_data", uiCustomTemp);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }
        };
        // Uses the device number from the database record, not the one passed in the intent.
        DeviceRequestUtils.updateKeyUICustomForName(this, houseID, deviceNo, keyNo, name, action, keyName, value, myObserver);
    }

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.edit_name);
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceKeyNameActivity.this.onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type straight away; closeKeyboard hides it
        // again when leaving.
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        nameEt.requestFocus();
    }

    @Override
    public void onBackPressed() {
        closeKeyboard();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_key_name);
        // init must come before initData, because the ButterKnife binding in init sets nameEt.
        init();
        initEditView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
