/*
 * Shows a power key and a three-column grid of nine custom keys for one device. A tap sends the
 * key number to controlDevice, and a long press opens name editing. initView builds the grid with
 * default names, then asks the server for the house's custom key names. The reply updates the
 * device record and mUiCustomList, and updateView then rebuilds the name map and the key list.
 * Edited names come back through onActivityResult, where the request code is the key's list
 * position, or 100 for the power key.
 */
package com.telsanex.v5.device.infrared;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.shadowbtn.ShadowBtnView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.adapter.KeyAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Infrared9KeysActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.power_btn)
    AppCompatImageButton powerBtn;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;


    /**
     * Shared with KeyAdapter; the list object is never replaced, only cleared and refilled, so the
     * adapter always sees the current entries.
     */
    private List<KeyBean> dataList = new ArrayList<>();
    KeyAdapter keyAdapter;
    /**
     * Maps a key number string to its custom entry; only entries with both a non-empty name and a
     * non-empty key are stored.
     */
    private HashMap<String, UiCustom> uiCustomHashMap = new HashMap<>();

    private void actionGetKeyUICustoms() {
        // Without a house id or a device number nothing is queried and no wait dialog is shown, so
        // the grid keeps its default names.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        DeviceRequestUtils.getKeyUICustoms(this,houseID,deviceNo,new MyObserver(this) {
            @Override
            public void onSuccess(THResult res) {
                hideWaitDialog();

                if (res == null || res.getBody() == null) {
                    return;
                }

                // The body may carry "uiCustoms", "device", both or neither; each part is applied
                // only if present, and updateView runs whenever the body is non-null.
                JsonElement element = res.getBody().get("uiCustoms");
                JsonElement deviceElement = res.getBody().get("device");
                if (deviceElement != null) {
                    JsonObject elementAsJsonObject = deviceElement.getAsJsonObject();
                    // A field that is missing or null in the "device" object is read as null.
                    String isSupport = getStringOrNull(elementAsJsonObject, "isSupport");
                    String selUICustomKey = getStringOrNull(elementAsJsonObject, "selUICustomKey");

                    device.setIsSupport(isSupport);
                    device.setSelUICustomKey(selUICustomKey);

                    DeviceTaskHandler.getInstance().put(device);
                }
                if (element != null) {
                    Gson gson = new Gson();
                    Type goodsType = new TypeToken<List<UiCustom>>() {
                    }.getType();

                    // This replaces the inherited list as a whole. A JSON null element yields null
                    // here, and initUiCustomsMap then skips it, which leaves the previous map in
                    // place.
                    mUiCustomList = gson.fromJson(element, goodsType);
                }
                updateView();
            }

            @Override
            public void onFail(Throwable e, String disc) {
                // On failure only the dialog is closed; the keys keep whatever names they already
                // had.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns null both when the member is absent and when it is JSON null, so callers can pass
     * the result straight to the device setters.
     */
    private static String getStringOrNull(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void addKeyBean(int key) {
        // The key number string is both the command sent on a tap and the lookup key into the
        // custom map. Without a non-empty custom name, the key keeps the R.string.custom label.
        KeyBean down = new KeyBean(getString(R.string.custom), String.valueOf(key));
        if (uiCustomHashMap.containsKey(down.getNo())) {
            UiCustom uiCustom = uiCustomHashMap.get(String.valueOf(key));
            if (!TextUtils.isEmpty(uiCustom.getName())) {
                down.setName(uiCustom.getName());
            }
        }
        dataList.add(down);
    }

    /**
     * Produces nine entries numbered 2 to 10, because key starts at 2 and stops after keyNum + 1 =
     * 10. Grid positions 0 to 8 therefore map to numbers 2 to 10, and number "1" is left to the
     * power key.
     */
    private void initData() {
        dataList.clear();

        int keyNum = 9;

        for (int key = 2; key <= keyNum + 1; key++) {
            addKeyBean(key);
        }

        keyAdapter.notifyDataSetChanged();
    }

    /**
     * When mUiCustomList is null the map is neither cleared nor refilled, so names from the last
     * successful load stay. If two entries share a key, the later one wins.
     */
    private void initUiCustomsMap() {
        if (mUiCustomList != null) {
            uiCustomHashMap.clear();
            for (int i = 0; i < mUiCustomList.size(); i++) {
                UiCustom uiCustom = mUiCustomList.get(i);
                if (uiCustom == null
                        || TextUtils.isEmpty(uiCustom.getName())
                        || TextUtils.isEmpty(uiCustom.getKey())) {
                    continue;
                }
                uiCustomHashMap.put(uiCustom.getKey(), uiCustom);
            }
        }
    }

    private void updateView() {
        initUiCustomsMap();
        initData();
    }

    /**
     * The button's tag is read as its list position, and a button without a tag is ignored. The
     * adapter is not notified here.
     */
    @Override
    public void changeName(HelveticaButton button, final String name) {
        if (button != null && button.getTag() != null) {
            int position = (int) button.getTag();
            KeyBean keyBean = dataList.get(position);
            keyBean.setName(name);
            dataList.set(position, keyBean);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.infrared9_keys_activity;
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void refreshDevice() {

    }

    @Override
    public void initView() {
        // Three columns lay the nine keys out as a 3-by-3 grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        keyAdapter = new KeyAdapter(this, dataList);
        keyAdapter.setOnItemClickListener(new KeyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Grid keys use the two-argument controlDevice with false, while the power key
                // uses the three-argument form with true.
                controlDevice(dataList.get(position).getNo(), false);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Falls back to an empty name when the item view is not a ShadowBtnView. position
                // becomes the request code that onActivityResult receives.
                String buttonName = "";
                if (view instanceof ShadowBtnView) {
                    ShadowBtnView button = (ShadowBtnView) view;
                    buttonName = button.getText();
                }
                editButtonName(dataList.get(position).getNo(), buttonName, position);
            }
        });
        recyclerView.setAdapter(keyAdapter);

        // updateView runs first so the grid shows nine default keys at once; the server reply
        // later rebuilds it with custom names.
        updateView();
        actionGetKeyUICustoms();
    }

    @OnClick(R.id.power_btn)
    void itemClick(View v) {
        // The power key always sends number "1".
        controlDevice("1", true, 0);
    }

    @OnLongClick(R.id.power_btn)
    boolean itemLongClick(View v) {
        // 100 is the request code for the power key, which lets onActivityResult tell it apart
        // from grid positions 0 to 8.
        editButtonName("1", "", 100);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned custom entry is merged through updatemUiCustomList even when no name came
        // back, before any of the name checks.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String inputName = data.getStringExtra("edit_name");
        UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
        updatemUiCustomList(uiCustom);
        // Example: a long press on grid position 4 returns requestCode 4, so dataList.get(4),
        // which is key number 6, takes the new name. requestCode 100 stops here, and the size
        // check skips any code past the end of the list.
        if (inputName == null || inputName.isEmpty() || requestCode == 100) {
            return;
        }
        if (dataList != null && dataList.size() > requestCode) {
            dataList.get(requestCode).setName(inputName);
            keyAdapter.notifyDataSetChanged();
        }
    }
}
