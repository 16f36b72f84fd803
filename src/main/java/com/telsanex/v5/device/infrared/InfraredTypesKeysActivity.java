/*
 * Drives an infrared remote screen with 18 or 24 keys, chosen by an Intent extra. It draws the
 * pager from the cached mUiCustomList straight away, then asks the server for the device's key
 * customizations. From the reply it updates the device flags and rebuilds the pager with the new
 * list. Key renames are forwarded to the pager adapter. Results from edit screens merge a UiCustom
 * and can rename the key at the index given by the request code.
 */
package com.telsanex.v5.device.infrared;

import android.content.Intent;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.adapter.InfraredTypesKeysPagerAdapter;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.List;

public class InfraredTypesKeysActivity extends BaseWirelessKeysActivity {

    /**
     * Layout kinds passed under the TYPE extra; without the extra the screen uses 18 keys.
     */
    public static int INFRARED_18_KEYS = 1;
    public static int INFRARED_24_KEYS = 2;
    public static String TYPE = "type";

    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;

    InfraredTypesKeysPagerAdapter pagerAdapter;

    int keyType = INFRARED_18_KEYS;

	@Override
    public int getItemLayout() {
        return R.layout.infrared18_keys_activity;
    }

    @Override
    public void initView() {
        if(getIntent().hasExtra(TYPE)){
            keyType = getIntent().getIntExtra(TYPE,INFRARED_18_KEYS);
        }
        // The cached list is shown first so the screen has keys while the request runs; a
        // successful reply replaces the adapter.
        updateView(mUiCustomList);
        actionGetKeyUICustoms();
    }

    @Override
    protected void refreshDevice() {

    }

    /**
     * A new adapter is built on each call, so names set on the previous adapter through changeName
     * are not carried over.
     */
    private void updateView(List<UiCustom> uiCustoms) {
        pagerAdapter = new InfraredTypesKeysPagerAdapter(this, device,deviceGroup, uiCustoms, keyType);
        viewPager.setPaging(false);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Without a house ID or device number, no request is made and the pager keeps the cached list.
     */
    private void actionGetKeyUICustoms() {
        TbHouseListInfo currentHouse = null;
        if (mCurHouseInfo != null) {
            currentHouse = mCurHouseInfo;
        }

        if (currentHouse == null || currentHouse.getHomeID() == null) {
            return;
        }

        String houseId = currentHouse.getHomeID();

        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        String deviceNo = device.getDeviceNo();

        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        DeviceRequestUtils.getKeyUICustoms(this, houseId, deviceNo, new MyObserver(this, false) {
            @Override
            public void onFail(Throwable ex, String isNetWorkError) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                // An empty reply only closes the wait dialog, so the device and the key list stay
                // as they were.
                if (thResult == null || thResult.getBody() == null) {
                    return;
                }

                JsonElement uiCustomsJsonObject = thResult.getBody().get("uiCustoms");
                JsonElement deviceJsonObject = thResult.getBody().get("device");

                // If "device" is present but lacks "isSupport" or "selUICustomKey", or holds null
                // for it, the current value is kept. The updated device is written back to
                // DeviceTaskHandler.
                if (deviceJsonObject != null) {
                    JsonObject deviceObject = deviceJsonObject.getAsJsonObject();
                    JsonElement isSupport = deviceObject.get("isSupport");
                    JsonElement selUICustomKey = deviceObject.get("selUICustomKey");

                    if (isSupport != null && !isSupport.isJsonNull()) {
                        device.setIsSupport(isSupport.getAsString());
                    }
                    if (selUICustomKey != null && !selUICustomKey.isJsonNull()) {
                        device.setSelUICustomKey(selUICustomKey.getAsString());
                    }
                    DeviceTaskHandler.getInstance().put(device);
                }

                // When uiCustoms is absent, the cached list stays; when present, the parsed list
                // replaces mUiCustomList as a whole and the pager is rebuilt from it.
                if (uiCustomsJsonObject != null) {
                    Gson gson = new Gson();
                    mUiCustomList = gson.fromJson(uiCustomsJsonObject, new TypeToken<List<UiCustom>>() {
                    }.getType());
                    updateView(mUiCustomList);
                }


            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    public void changeName(HelveticaButton button, String flyName) {
        // Calls that arrive before initView has built an adapter are ignored.
        if (pagerAdapter != null) {
            pagerAdapter.setChangeName(button, flyName);
        }
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            String name = data.getStringExtra("edit_name");
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            updatemUiCustomList(uiCustom);
            // the request code is used as the index of the edited key
            if (name != null && !name.isEmpty() && pagerAdapter.dataList != null && pagerAdapter.dataList.size() > requestCode) {
                pagerAdapter.dataList.get(requestCode).setName(name);
                pagerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The pager has paging turned off, so page changes go through this method.
     */
    public void setViewPagerCurrentItem(int page) {
        viewPager.setCurrentItem(page);
    }
}
