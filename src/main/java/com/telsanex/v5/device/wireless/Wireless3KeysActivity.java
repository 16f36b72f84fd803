/*
 * Screen for a three-key wireless device. initView asks the server for the key customisations of
 * the current home and device. On success it copies the device flags into the shared
 * DeviceTaskHandler cache, replaces mUiCustomList and labels the buttons from it. Taps send the
 * key's control, and long presses open renaming unless a device group is shown. Rename results are
 * merged into the list and set on the button chosen by the request code.
 */
package com.telsanex.v5.device.wireless;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;

import java.util.List;

public class Wireless3KeysActivity extends BaseWirelessKeysActivity {

    /**
     * Key buttons for keys "1" to "3"; their labels come from the server data or from rename
     * results.
     */
    @BindView(R.id.btn_one)
    HelveticaButton btnOne;
    @BindView(R.id.btn_two)
    HelveticaButton btnTwo;
    @BindView(R.id.btn_three)
    HelveticaButton btnThree;

    /**
     * Both the home id and the device number are required; if either is missing it returns before
     * the wait dialog is shown. The dialog is hidden in onSuccess and onFail, and onFinish does
     * nothing.
     */
    private void actionGetKeyUICustoms(final boolean updateButtons) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String homeID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        final String deviceId = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.getKeyUICustoms(this, homeID, deviceId,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        hideWaitDialog();
                        // With a null result or body, the dialog is hidden but neither the device,
                        // the list nor the buttons change.
                        if (thResult != null && thResult.getBody() != null) {
                            JsonElement uiCustomsJsonElement = thResult.getBody().get("uiCustoms");
                            JsonElement deviceJsonElement = thResult.getBody().get("device");
                            if (deviceJsonElement != null) {
                                JsonObject deviceJsonObject = deviceJsonElement.getAsJsonObject();
                                // A field that is missing or null keeps the device's current value.
                                JsonElement is_support = deviceJsonObject.get("isSupport");
                                JsonElement selUICustomKey = deviceJsonObject.get("selUICustomKey");
                                if (is_support != null && !is_support.isJsonNull()) {
                                    device.setIsSupport(is_support.getAsString());
                                }
                                if (selUICustomKey != null && !selUICustomKey.isJsonNull()) {
                                    device.setSelUICustomKey(selUICustomKey.getAsString());
                                }
                                // The device object is written back to the shared cache whenever a
                                // "device" element is present, even if neither field changed.
                                DeviceTaskHandler.getInstance().put(device);
                            }
                            // A present "uiCustoms" array replaces the whole list; without it the
                            // previous list stays.
                            if (uiCustomsJsonElement != null) {
                                Gson gson = new Gson();
                                mUiCustomList = gson.fromJson(uiCustomsJsonElement, new TypeToken<List<UiCustom>>() {
                                }.getType());
                            }
                            // Runs whether or not either element was present, so the buttons
                            // reflect whatever list is now held.
                            updateView(updateButtons);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable, String msg) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * Does nothing when the list is null or empty, or when updateButtons is false. Otherwise each
     * button shows the name stored for its key, or the custom string when there is no entry or the
     * name is empty. For example, a list with a single entry for key "2" named Fan gives Fan on
     * btnTwo and the custom text on the other two. An entry with a null name would throw here, so
     * every entry must carry a name.
     */
    private void updateView(boolean updateButtons) {
        if (mUiCustomList != null && mUiCustomList.size() > 0) {
            // Entries are matched by key string, not by their order in the list.
            UiCustom uiCustom_1 = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, "1");
            UiCustom uiCustom_2 = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, "2");
            UiCustom uiCustom_3 = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, "3");
            if (updateButtons) {
                if (uiCustom_1 != null && !uiCustom_1.getName().isEmpty()) {
                    btnOne.setText(uiCustom_1.getName());
                } else {
                    btnOne.setText(R.string.custom);
                }
                if (uiCustom_2 != null && !uiCustom_2.getName().isEmpty()) {
                    btnTwo.setText(uiCustom_2.getName());
                } else {
                    btnTwo.setText(R.string.custom);
                }
                if (uiCustom_3 != null && !uiCustom_3.getName().isEmpty()) {
                    btnThree.setText(uiCustom_3.getName());
                } else {
                    btnThree.setText(R.string.custom);
                }
            }
        }
    }

    @Override
    public void initView() {
        isWireless = true;
        // The fetch runs on every initView, and the button labels are overwritten with the server
        // names when it succeeds.
        actionGetKeyUICustoms(true);
    }

    @OnLongClick({R.id.btn_one, R.id.btn_two, R.id.btn_three})
    boolean itemLongClick(View view) {
        // With a device group, long presses are consumed without opening renaming.
        if (deviceGroup != null) {
            return true;
        }

        String editname;
        // Key strings and request codes match for each button: "1"/1, "2"/2, "3"/3.
        // onActivityResult relies on these codes.
        switch (view.getId()) {
            case R.id.btn_one:
                editname = btnOne.getText().toString();
                editButtonName("1", editname, 1);
                break;
            case R.id.btn_two:
                editname = btnTwo.getText().toString();
                editButtonName("2", editname, 2);
                break;
            case R.id.btn_three:
                editname = btnThree.getText().toString();
                editButtonName("3", editname, 3);
                break;
            default:
                break;
        }
        return true;
    }

    @OnClick({R.id.btn_one, R.id.btn_two, R.id.btn_three})
    void itemClick(View view) {
        // The key is one-based and the third argument is zero-based: "1" goes with 0, "2" with 1
        // and "3" with 2.
        switch (view.getId()) {
            case R.id.btn_one:
                controlDevice("1", true, 0);
                break;
            case R.id.btn_two:
                controlDevice("2", true, 1);
                break;
            case R.id.btn_three:
                controlDevice("3", true, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.wireless3_keys_activity;
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void refreshDevice() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The name can be missing or empty; in that case only the list is updated.
            String editname = data.getStringExtra("edit_name");
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            updatemUiCustomList(uiCustom);

            if (editname != null && !editname.isEmpty()) {
                // The codes are the ones passed to editButtonName, so 1 to 3 each rename one
                // button and any other code renames none.
                switch (requestCode) {
                    case 1:
                        // Each button is checked for null before its text is set, so no view that
                        // is no longer bound gets touched.
                        if (btnOne != null) {
                            btnOne.setText(editname);
                        }
                        break;
                    case 2:
                        if (btnTwo != null) {
                            btnTwo.setText(editname);
                        }
                        break;
                    case 3:
                        if (btnThree != null) {
                            btnThree.setText(editname);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
