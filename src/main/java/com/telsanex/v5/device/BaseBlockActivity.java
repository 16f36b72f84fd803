/*
 * Base activity for device control screens. On creation it loads the target device from the local
 * database by the "device_no" extra, or uses the first online member of a "device_group" extra,
 * then lets the subclass build its layout through initPopupWindow. Control calls go through
 * controlDevice, which picks group or single device, study state "2" or normal state "1", and the
 * normal or fly-to request; a success writes the state back through DeviceTaskHandler and views
 * are re-enabled after 200 ms. Button renaming either opens an in-place dialog that posts the name
 * to the server and merges it into mUiCustomList, or starts DeviceKeyNameActivity with a request
 * code. Study mode shows a countdown dialog driven by refreshThread, and onResume and updateDevice
 * reload device so the screen follows database changes.
 */
package com.telsanex.v5.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telsanex.basemodule.dialog.StudyTimeDialog;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.AmplifierActivity.AmplifierActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.util.IntentUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout in initPopupWindow and the redraw in refreshDevice; mCurHouseInfo,
 * showWaitDialog, hideWaitDialog, isFastClick and updateDevice are inherited.
 */
public abstract class BaseBlockActivity extends ToolbarActivity {

    private final static String TAG = "BaseBlockActivity";
    /**
     * Compared with equals in controlDevice; on the normal path any other control type string
     * sends no request.
     */
    public static final String TYPE_CONTROL_NOMAL = "type_control_nomal";
    public static final String TYPE_CONTROL_FLYTO = "type_control_flyto";
    /**
     * Static, so one value is shared by every instance of every subclass; init resets it to empty
     * each time a screen is created.
     */
    public static String isDeleteDeviceNo = "";
    /**
     * startSwitch is set to false when actionControlDevice fails; nothing in this class sets it to
     * true.
     */
    public boolean isWireless , startSwitch;
    public String deviceNo;
    /**
     * Custom names for the device's buttons. It may be null: updatemUiCustomList then creates it,
     * while editAmplifierButtonName returns without doing anything.
     */
    public List<UiCustom> mUiCustomList;
    public TbDevice device;
    public TbDeviceGroup deviceGroup;
    /**
     * Read from device only in init; a shared-device setting blocks every name edit.
     */
    public TbDevSetting devSetting;
    /**
     * Set in setupPopupWindow, so it stays null until a subclass calls that method. Study control
     * disables it and request callbacks re-enable it.
     */
    public View rootView;
    /**
     * When true and learning is requested, controlDevice sends state "2" instead of "1".
     */
    public boolean isStudyMode = false;
    protected TbAutomaticDeviceGenerateConfig automaticDeviceConfig;
    /**
     * Created lazily and reused by showStudyTimeDialog.
     */
    StudyTimeDialog studyTimeDialog;
    /**
     * Seconds left on the study countdown; set back to 6 each time study mode starts successfully.
     */
    private int timeCount = 6;
    /**
     * Created during construction and used only for the countdown ticks, so refreshThread runs on
     * the thread that built the activity.
     */
    private Handler mRefreshWidgetHandler = new Handler();
    // Counts down the study mode dialog once per second, then closes it
    private Runnable refreshThread = new Runnable() {
        @Override
        public void run() {
            // Starting from 6, the ticks at 1 s to 5 s show 5, 4, 3, 2 and 1. The sixth tick finds
            // timeCount at 1 and takes the else branch, so the dialog closes about 6 s after the
            // request succeeded. If the dialog is null, the first tick ends the countdown.
            if (timeCount > 1 && studyTimeDialog != null) {
                timeCount--;
                studyTimeDialog.setText(BaseBlockActivity.this.getString(R.string.study_mode_time_tip, timeCount));
                // The runnable reposts itself; only the else branch stops the chain.
                mRefreshWidgetHandler.postDelayed(refreshThread, 1000);
            } else {
                dismissStudyTimeDialog();
                // The finish toast is shown even when dismissStudyTimeDialog skipped the dismiss
                // because the activity is closing.
                ToastUtils.myToast(BaseBlockActivity.this, getString(R.string.key_study_finish), true);

            }
        }
    };

    /**
     * Called at the end of init, after device, deviceGroup, devSetting and automaticDeviceConfig
     * are set, so implementations can read them; setupPopupWindow sets the layout and fills
     * rootView.
     */
    public abstract void initPopupWindow();

    public void setupPopupWindow(int layout) {

        setContentView(layout);
        // android.R.id.content holds the inflated layout, so enabling or disabling it reaches
        // every child view.
        rootView = findViewById(android.R.id.content);
    }

    /**
     * Empty hook that the in-place rename dialog calls after a name passes its checks and before
     * the server update; subclasses may override it.
     */
    public void changeName(HelveticaButton view, String name) {
    }

    /**
     * Called by updateDevice once device has been reloaded for a matching event.
     */
    protected abstract void refreshDevice();

    /**
     * Sends a rename to DeviceKeyNameActivity with the given request code. It is blocked while
     * MyApp.NeedUDP is set, for shared devices, and when isSupport is false. device is
     * dereferenced without a check, so it must be loaded first.
     */
    public void editButtonName(String key, final String defaultName, int requestCode) {
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        // custom is null when no entry has this key; it is then passed on as a null
        // "uicustom_data" extra.
        UiCustom custom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, key);
        if (devSetting != null && devSetting.isSharedDevice()) {
            ToastUtils.myToast(this, R.string.invalid_operator_shared_device, false);
        } else {

            if (device.isSupport()) {
                editName(key, defaultName, custom, requestCode, true);
            } else {
                ToastUtils.myToast(this,R.string.long_press_cannot_edit_name_message, false);
            }

        }
    }

    /**
     * Unlike editButtonName, this looks the entry up by value and skips the shared-device and
     * isSupport checks. isWireless is passed through as the "wireless_infrared" extra.
     */
    public void editAmplifierButtonName(String action, String value, final String defaultName, int requestCode, boolean isWireless) {
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        if (mUiCustomList == null) return;
        UiCustom custom = DeviceTaskHandler.getInstance().getUiCustomWithValue(mUiCustomList, value);
        if (custom != null) {
            editName(custom.getKey(), custom.getName(), custom, requestCode, isWireless);
        } else {
            UiCustom defCustom = new UiCustom();
            defCustom.setKey(action);
            defCustom.setAction(" ");
            defCustom.setKeyNum("0");
            defCustom.setImageURL("");
            defCustom.setName(defaultName);
            defCustom.setValue(String.valueOf(value));
            mUiCustomList.add(defCustom);
            editName(defCustom.getKey(), defCustom.getName(), defCustom, requestCode, isWireless);
        }
    }

    /**
     * True only for the three subtype codes listed; updatemUiCustomList uses it to match entries
     * by value instead of by key.
     */
    private boolean isP9XYY(TbDevice device) {

        return "9169".equals(device.getSubType())
                || "9179".equals(device.getSubType())
                || "9189".equals(device.getSubType());
    }

    public List<UiCustom> getmUiCustomList() {
        return mUiCustomList;
    }

    public void setmUiCustomList(List<UiCustom> mUiCustomList) {
        this.mUiCustomList = mUiCustomList;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        deviceNo = intent.getStringExtra("device_no");
        // The database lookup runs only when "device_no" is present; a null result falls through
        // to the group below.
        if (deviceNo != null)
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        deviceGroup = intent.getParcelableExtra("device_group");
        if (device == null && deviceGroup != null) {
            // For a group, the first online member becomes device, so single-device calls such as
            // isDeviceOnline have a target.
            device = deviceGroup.getFirstOnlineDevice();
        }
        if (device != null && device.getSubType() != null)
            automaticDeviceConfig = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        if (device != null) {
            String deviceName = device.getName();
            device.setName(deviceName);
            NetWorkModule.getInstance().setDaoSession(device);
            devSetting = device.getSetting();
        }
        initPopupWindow();
        // Cleared each time a new control screen is created.
        isDeleteDeviceNo = "";
    }

    protected void showDeviceSettingView() {
        // isFastClick drops repeated taps so settings is not opened twice.
        if (isFastClick()) return;
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        Intent intentCurrent = new Intent(this, DeviceSettingActivity.class);
        intentCurrent.putExtra("device_no", deviceNo);
        intentCurrent.putExtra("do_not_need_replay", true);
        // Request code 19 is handled in onActivityResult, which reloads the device and may change
        // the control view.
        startActivityForResult(intentCurrent, 19);
    }

    /**
     * @see #updateDevice(DeviceEvent)
     */
    @Override
    protected void onResume() {
        // device is reloaded from the database on every resume, so edits made in settings show
        // here. deviceGroup is re-read from the launching intent, so group membership comes from
        // that extra rather than from the database.
        super.onResume();
        if (deviceNo != null && !TextUtils.isEmpty(deviceNo))
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        deviceGroup = getIntent().getParcelableExtra("device_group");
        if (device == null && deviceGroup != null) {
            device = deviceGroup.getFirstOnlineDevice();
        }
    }

    /**
     * 编辑按钮名称
     */
    public void editButtonName(final String key, final HelveticaButton buttonView) {
        // Same guards as the request-code overload, but the rename happens in an in-place dialog
        // that also updates buttonView's text.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        UiCustom custom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, key);
        if (devSetting != null && devSetting.isSharedDevice()) {
            ToastUtils.myToast(this, R.string.invalid_operator_shared_device, false);
        } else {

            if (device.isSupport()) {
                editName(key, custom, buttonView);
            } else {
                ToastUtils.myToast(this,R.string.long_press_cannot_edit_name_message, false);
            }

        }
    }

    /**
     * 编辑按钮名称
     */
    public void editButtonName(final String key) {
        // Unlike the other two overloads, this one has no MyApp.NeedUDP check. It renames through
        // a dialog that updates no button view.
        UiCustom custom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, key);
        if (devSetting != null && devSetting.isSharedDevice()) {
            ToastUtils.myToast(this, R.string.invalid_operator_shared_device, false);
        } else {
            if (device.isSupport()) {
                editName(key, custom);
            } else {
                ToastUtils.myToast(this,R.string.long_press_cannot_edit_name_message, false);
            }
        }
    }

    private void editName(final String key, final UiCustom customName, final HelveticaButton buttonView) {
        View viewChangeName = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null);
        final HelveticaEditText editTextName = (HelveticaEditText) viewChangeName.findViewById(R.id.et_name);
        // Prefill order: the stored custom name, then the button's current text, then an empty
        // field.
        if (customName != null && !customName.getName().isEmpty()) {
            editTextName.setText(customName.getName());
        } else if (buttonView != null && buttonView.getText() != null && buttonView.getText().length() != 0) {
            editTextName.setText(buttonView.getText());
        } else {
            editTextName.setText("");
        }
        // Puts the cursor after the prefilled text.
        editTextName.setSelection(editTextName.getText().toString().length());
        // EditTextLengthFilter caps typing at the resource length, while the OK handler separately
        // rejects names longer than 4 characters after trimming.
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        editTextName.setFilters(new InputFilter[]{new EditTextLengthFilter(maxLength)});
        AlertDialog dialogChangeName = new AlertDialog.Builder(this)
                .setTitle(R.string.change_name)
                .setView(viewChangeName)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run in order: blank, more than 4 trimmed characters, then
                        // Utils.isValidInput. For example, "Power" trims to length 5 and gets the
                        // max-length toast, while "Vol+" passes. On any failed check nothing is
                        // sent, and as with any AlertDialog button the dialog still closes.
                        String name = editTextName.getText().toString();
                        if (name.trim().isEmpty()) {
                            ToastUtils.myToast(BaseBlockActivity.this, R.string.empty_name, false);
                        } else if (name.trim().length() > 4) {
                            ToastUtils.myToast(BaseBlockActivity.this, R.string.empty_name_maxlength, false);
                        } else if (Utils.isValidInput(BaseBlockActivity.this, name)) {
                            // The button text changes before the server call, and mUiCustomList is
                            // updated only once that call succeeds.
                            if (buttonView != null) buttonView.setText(name);
                            changeName(buttonView, name);
                            actionUpdateKeyUICustomForName(key, name, customName);
                        }
                    }
                }).create();
        dialogChangeName.show();
        // The keyboard is requested 500 ms after show(), once the dialog's edit field is on
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editTextName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editTextName, 0);
            }
        }, 500);
    }

    /**
     * Same as the button variant, but it prefills only from the stored name and changes no view.
     */
    private void editName(final String key, final UiCustom customName) {
        View viewChangeName = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null);
        final HelveticaEditText editTextName = (HelveticaEditText) viewChangeName.findViewById(R.id.et_name);
        if (customName != null && !customName.getName().isEmpty()) {
            editTextName.setText(customName.getName());
        } else {
            editTextName.setText("");
        }
        editTextName.setSelection(editTextName.getText().toString().length());
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        editTextName.setFilters(new InputFilter[]{new EditTextLengthFilter(maxLength)});
        AlertDialog dialogChangeName = new AlertDialog.Builder(this)
                .setTitle(R.string.change_name)
                .setView(viewChangeName)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editTextName.getText().toString();
                        if (name.trim().isEmpty()) {
                            ToastUtils.myToast(BaseBlockActivity.this, R.string.empty_name, false);
                        } else if (name.trim().length() > 4) {
                            ToastUtils.myToast(BaseBlockActivity.this, R.string.empty_name_maxlength, false);
                        } else if (Utils.isValidInput(BaseBlockActivity.this, name)) {
                            actionUpdateKeyUICustomForName(key, name, customName);
                        }
                    }
                }).create();
        dialogChangeName.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editTextName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editTextName, 0);
            }
        }, 500);
    }

    /**
     * Starts DeviceKeyNameActivity with the key, device number, entry (which may be null), name
     * and wireless flag. The caller's requestCode identifies the result in onActivityResult.
     */
    private void editName(String key, String name, UiCustom customName, int requestCode, boolean isWireless) {
        Intent intent = new Intent(this, DeviceKeyNameActivity.class);
        intent.putExtra("key_no", key);
        intent.putExtra("device_no", deviceNo);
        intent.putExtra("uicustom_data", customName);
        intent.putExtra("name", name);
        intent.putExtra("wireless_infrared", isWireless);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Merges one entry into mUiCustomList. For subtypes matched by isP9XYY, an existing entry with
     * the same value only takes the new name. For other devices, the entry with the same key is
     * replaced whole at its index. With no match, the entry is appended. For example, with an
     * existing {key "k1"} on another subtype, an incoming {key "k1", name "TV"} takes its place.
     */
    public void updatemUiCustomList(UiCustom uiCustom, String... display) {

        if (uiCustom != null) {
            String key = uiCustom.getKey();
            String value = uiCustom.getValue();
            if (mUiCustomList == null) {
                mUiCustomList = new ArrayList<>();
            }
            boolean exist = false;
            // The loop stops at the first match, so with duplicate keys or values only the
            // earliest entry is updated.
            for (int i = 0, size = mUiCustomList.size(); i < size; i++) {
                UiCustom u = mUiCustomList.get(i);
                if (u != null && u.getValue().equals(value) && isP9XYY(device)) {
                    u.setName(uiCustom.getName());
                    exist = true;
                    break;
                } else if (u != null && u.getKey().equals(key) && !isP9XYY(device)) {
                    mUiCustomList.set(i, uiCustom);
                    exist = true;
                    break;
                }
            }
            if (!exist)
                mUiCustomList.add(uiCustom);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19 comes from showDeviceSettingView; the device is reloaded and the fresh copy
        // is passed to IntentUtil.isNeedChangeControlView.
        if (requestCode == 19) {
            if (deviceNo != null && !TextUtils.isEmpty(deviceNo))
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if (device != null) {
                IntentUtil.isNeedChangeControlView(this, device);
            }
        }

        // Result code 19 with "delete_device" true also closes this screen, since onBackPressed
        // here only finishes.
        if (resultCode == 19 && data != null) {
            boolean isDeleteDevice = data.getBooleanExtra("delete_device", false);
            if (isDeleteDevice) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without any further back handling.
        finish();
    }

    /**
     * Whenever it returns false, including for a null device, it also shows the offline toast.
     */
    public boolean isDeviceOnline() {
        if (device != null && device.isOnline()) {
            return true;
        }
        ToastUtils.myToast(this, getString(R.string.device_19997_error), false);
        return false;
    }

    /**
     * 判断设备是否开
     */
    public boolean isDeviceOpen() {
        // Open also requires online. A null device gets the device-off toast rather than the
        // offline one, because the offline branch checks only non-null devices.
        if (device != null && device.isOnline() && device.isOpen()) {
            return true;
        }
        if (device != null && !device.isOnline()) {
            ToastUtils.myToast(this, getString(R.string.device_19997_error), false);
        } else {
            ToastUtils.myToast(this, R.string.device_off_message, false);
        }
        return false;
    }

    /**
     * True only for a group with at least one member; controlDevice checks this before
     * single-device control.
     */
    public boolean isDeviceGroup() {
        if (deviceGroup != null && deviceGroup.getDevices() != null &&
                deviceGroup.getDevices().size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs right after super.onCreate, so the device is loaded and the subclass layout
        // built before any later lifecycle step.
        init();
    }

    public void controlDevice(final String action, boolean dontShowWaitDLg) {
        // Defaults are mode 0, learning allowed and the normal control type.
        controlDevice(action, dontShowWaitDLg, 0);
    }

    public void controlDevice(final String action, boolean dontShowWaitDLg, int mode) {
        controlDevice(action, dontShowWaitDLg, mode, true, TYPE_CONTROL_NOMAL);
    }

    /**
     * Learning with isStudyMode on sends state "2" and, after 100 ms, disables the whole root view
     * except R.id.bottom; otherwise state "1" is sent. Groups are tried before the online check,
     * single devices need isDeviceOnline, and fly-to applies only on the normal path. For example,
     * controlDevice("power", false) on an online single device with study mode off calls
     * actionControlDevice(device, "power", "1", "", false, 0).
     */
    public void controlDevice(final String action, boolean dontShowWaitDLg, int mode, boolean isLearn, String controlType) {
        if (isLearn && isStudyMode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.enableDisableView(rootView, false);
                    Utils.enableDisableView(findViewById(R.id.bottom), true);

                }
            }, 100);
            if (isDeviceGroup()) {
                // Group control does not take dontShowWaitDLg or mode.
                actionControlDeviceGroup(deviceGroup, action, "2", "");
            } else if (isDeviceOnline()) {
                actionControlDevice(device, action, "2", "", dontShowWaitDLg, mode);
            }
        } else {
            if (isDeviceGroup()) {
             actionControlDeviceGroup(deviceGroup, action, "1", "");
            } else if (isDeviceOnline()) {
                if (controlType.equals(TYPE_CONTROL_NOMAL)) {
                    actionControlDevice(device, action, "1", "", dontShowWaitDLg, mode);
                } else if (controlType.equals(TYPE_CONTROL_FLYTO)) {
                    actionControlFlyTo(device, action, "1", "", dontShowWaitDLg, mode);
                }
            }
        }
    }

    /**
     * Returns silently without a current house home ID or a non-empty group. On success, a
     * background task writes the sent state to each online member inside one NetWorkModule
     * transaction, and views are re-enabled 200 ms after that task, or 200 ms after a failure.
     */
    public void actionControlDeviceGroup(final TbDeviceGroup deviceGroup, final String action, final String state, final String ext) {
        TbHouseListInfo houseInfo = mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null) return;
        String homeId = houseInfo.getHomeID();
        if (deviceGroup == null || deviceGroup.getDevices() == null || deviceGroup.getDevices().size() <= 0)
            return;
        final List<TbDevice> devices = deviceGroup.getDevices();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.actionOperateDevices(this, homeId, devices, action, state, ext, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // THREAD_POOL_EXECUTOR keeps the database write off the main thread and avoids
                // queuing it behind tasks on the default serial executor.
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... v) {
                        int flag = 1;
                        try {
                            NetWorkModule.getInstance().runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0, len = devices.size(); i < len; i++) {
                                        TbDevice d = devices.get(i);
                                        // Members that are offline keep their previous state.
                                        if (d.isOnline()) {
                                            d.setState(state);
                                            DeviceTaskHandler.getInstance().put(d);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            flag = -1;
                            e.printStackTrace();
                        }
                        return flag;
                    }

                    @Override
                    protected void onPostExecute(Integer flag) {
                        super.onPostExecute(flag);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utils.enableDisableView(rootView, true);
                            }
                        }, 200);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.enableDisableView(rootView, true);
                    }
                }, 200);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Needs a current house home ID and a device number, otherwise it returns before any request.
     * On success the cached device takes the sent state, and state "2" starts the study countdown.
     * On failure the error is shown through showErrorInfo and startSwitch is cleared.
     */
    public void actionControlDevice(final TbDevice device, final String action, final String state,
                                    final String ext, final boolean dismissDlg, final int mode) {
        TbHouseListInfo houseInfo = mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null) return;
        String homeId = houseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        OperateRequestUtils.operateDevice(this, homeId, deviceNo, action, state, ext, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // Views are re-enabled 200 ms after success, independent of the state write below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.enableDisableView(rootView, true);
                    }
                }, 200);
                device.setState(state);
                DeviceTaskHandler.getInstance().put(device);
                hideWaitDialog();
                // State "2" starts study mode: show the countdown dialog
                if ("2".equals(state)){
                    showStudyTimeDialog(getString(R.string.study_mode_time_tip, 6));
                    // Reset before the first tick, so the tick at 1 s shows 5.
                    timeCount = 6;
                    mRefreshWidgetHandler.postDelayed(refreshThread, 1000);
                }
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
                showErrorInfo(e, errorCode);
                startSwitch = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.enableDisableView(rootView, true);
                    }
                }, 200);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Same flow as actionControlDevice but through operateFlyto, with no study countdown. On
     * failure only the wait dialog is hidden.
     */
    public void actionControlFlyTo(final TbDevice device, final String action, final String state,
                                   final String ext, final boolean dismissDlg, final int mode) {
        TbHouseListInfo houseInfo = mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null) return;
        String homeId = houseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateFlyto(this, homeId, deviceNo, action, state, ext, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.enableDisableView(rootView, true);
                    }
                }, 200);
                device.setState(state);
                DeviceTaskHandler.getInstance().put(device);
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends the new name for this key, with action, keyNum and value taken from the old entry, or
     * "", "" and "0" when there is none. On success a new entry built from the same fields is
     * merged through updatemUiCustomList.
     */
    public void actionUpdateKeyUICustomForName(final String key, final String newName, final UiCustom oldName) {
        TbHouseListInfo houseInfo = mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null) return;
        String homeId = houseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();
        String action = oldName != null ? oldName.getAction() : "";
        String keyNum = oldName != null ? oldName.getKeyNum() : "";
        String value = oldName != null ? oldName.getValue() : "0";

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.updateKeyUICustomForName(getApplicationContext(), homeId, deviceNo, key, newName,
                action, keyNum, value,
                new MyObserver(getApplicationContext(), false) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // A new object is built instead of editing oldName, so oldName stays
                        // unchanged and its imageURL is copied over explicitly.
                        UiCustom customName = new UiCustom();
                        customName.setKey(key);
                        customName.setName(newName);
                        customName.setAction(oldName != null ? oldName.getAction() : "");
                        customName.setKeyNum(oldName != null ? oldName.getKeyNum() : "");
                        customName.setValue(oldName != null ? oldName.getValue() : "0");
                        customName.setImageURL(oldName != null ? oldName.getImageURL() : "");
                        updatemUiCustomList(customName);
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });

    }

    /**
     * With no throwable, errorCode is parsed as an int and looked up as a string resource named
     * "ERROR_CODE_" plus that number, for example "42" becomes ERROR_CODE_42. A non-numeric code
     * or a missing resource makes the parse or getString throw, and the raw errorCode is shown
     * instead. Any throwable shows ERROR_CODE_99.
     */
    private void showErrorInfo(Throwable e, String errorCode) {
        int id = -1;
        String errorInfo = "";
        if (e == null) {
            try {
                id = Integer.parseInt(errorCode);
                int et = getResources().getIdentifier("ERROR_CODE_" + id, "string", getPackageName());
                errorInfo = getResources().getString(et);

            } catch (Exception e1) {
                errorInfo = errorCode;
            }
        } else {
            int et = getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName());
            errorInfo = getResources().getString(et);
        }

        ToastUtils.myToast(this, errorInfo, false);

    }

    @Override
    public void updateDevice(DeviceEvent event) {
        super.updateDevice(event);
        // Reacts only to events for the current device, and never inside AmplifierActivity; device
        // is reloaded from the database first so refreshDevice draws the stored state.
        if (device != null && !(this instanceof AmplifierActivity)
                && event.getDeviceNo().equals(device.getDeviceNo())) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(event.getDeviceNo());
            refreshDevice();
        }
    }


    protected void showStudyTimeDialog(String studyText) {
        // One dialog instance is created lazily and reused; it is shown with the fragment tag
        // "wt".
        if (studyTimeDialog == null)
            studyTimeDialog = StudyTimeDialog.newInstance();
        studyTimeDialog.setText(studyText);
        studyTimeDialog.show(getSupportFragmentManager(), "wt");
    }

    protected void dismissStudyTimeDialog() {
        // Skips the dismiss once the activity is finishing or destroyed, so a countdown tick that
        // arrives after the screen closes does not touch the dialog.
        if (studyTimeDialog != null && !isFinishing() && !isDestroyed()) {
            studyTimeDialog.dismiss();
        }
    }
}
