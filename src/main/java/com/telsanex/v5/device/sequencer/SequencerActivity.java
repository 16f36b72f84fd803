/*
 * Shows a sequencer's twelve keys in a vertical pager with swiping turned off. It first shows a
 * locally built default list, then names fetched from the server. updateView creates the adapter
 * once and afterwards only swaps its data. The adapter reports taps through baseHandler, and
 * mainHandlerMessage turns them into control commands on key "53", a rename request, or a jump to
 * page 0 or 1. Names edited elsewhere come back through onActivityResult, which writes the new
 * name into the adapter row given by the request code.
 */
package com.telsanex.v5.device.sequencer;

import android.content.Intent;
import android.os.Message;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.adapter.SequencerPagerAdapter;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class SequencerActivity extends BaseWirelessKeysActivity {
    private SequencerPagerAdapter mAdapter;
    @BindView(R.id.vp_sequencer)
    VerticalViewPager viewPager;

    @Override
    public void initView() {
        // Runs first so updateView has the local default names to show before the server reply
        // arrives, or if it never does.
        updateUiCustom();
        updateView(mUiCustomList);
        actionGetKeyUICustoms();//获取按键的名字
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("edit_name");
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            //将更新的名字替换到list对应的元素中
            updatemUiCustomList(uiCustom);
            // The list update above happens even without a name; only the adapter row update below
            // is skipped when the name is null or empty.
            if (name == null || name.isEmpty())
                return;
            // Request code 100 is left out of the row update below.
            if (requestCode == 100)
                return;
            List<KeyBean> dataList = mAdapter.dataList;
            // The request code is the 1-based row number: with 12 rows, code 12 passes this check
            // and renames index 11, while code 13 is ignored.
            if (dataList == null || dataList.size() < requestCode)
                return;
            mAdapter.dataList.get(requestCode - 1).setName(name);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // For the on and off messages, msg.arg1 carries the key number, which is sent as the
        // command value; on sends action "1" and off sends "0".
        switch (msg.what) {
            case SequencerPagerAdapter.MSG_ON_CLICK:
                updatePlayerState("53", "1", "" + msg.arg1);
                break;
            case SequencerPagerAdapter.MSG_OFF_CLICK:
                updatePlayerState("53", "0", "" + msg.arg1);
                break;
            case SequencerPagerAdapter.MSG_LONG_CLICK:
                // The long-click message carries the current label in msg.obj; the key number is
                // passed both as a string and as an int.
                editAmplifierButtonName("53", String.valueOf(msg.arg1), (String) msg.obj, msg.arg1, false);
                break;
            case SequencerPagerAdapter.MSG_TO_FIRST_CLICK:
                viewPager.setCurrentItem(0);
                break;
            case SequencerPagerAdapter.MSG_TO_SECOND_CLICK:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_sequencer;
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    protected void refreshDevice() {

    }

    private void updateView(List<UiCustom> updata) {
        // Only the first call builds and attaches the adapter; later calls, such as the one after
        // the server reply, only replace its data.
        if (mAdapter == null) {
            mAdapter = new SequencerPagerAdapter(this,device, baseHandler, updata);
            viewPager.setPaging(false);//禁止滑动viewpager
            viewPager.setAdapter(mAdapter);
        } else {
            mAdapter.setUiCustoms(updata);
        }
    }

    //更新按键标签名字
    private void actionGetKeyUICustoms() {
        TbHouseListInfo houseInfo = mCurHouseInfo;
        // Without a home id or device number no request is made and the default names stay shown.
        if (houseInfo == null || houseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        TbDevice currentDevice = device;
        if (currentDevice == null || currentDevice.getDeviceNo() == null)
            return;
        DeviceRequestUtils.getKeyUICustoms(this, homeId, device.getDeviceNo(), new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                if (thResult == null || thResult.getBody() == null)
                    return;
                JsonElement uiCustoms = thResult.getBody().get("uiCustoms");
                JsonElement deviceObj = thResult.getBody().get("device");
                // When the reply has a device object, its isSupport and selUICustomKey strings are
                // copied onto the current device, which is then stored through DeviceTaskHandler.
                if (deviceObj != null) {
                    JsonObject jsonObject = deviceObj.getAsJsonObject();
                    String isSupport = jsonObject.get("isSupport").getAsString();
                    String selUICustomKey = jsonObject.get("selUICustomKey").getAsString();
                    device.setIsSupport(isSupport);
                    device.setSelUICustomKey(selUICustomKey);
                    DeviceTaskHandler.getInstance().put(device);
                }

                // The uiCustoms array is parsed with Gson into a List<UiCustom> that replaces
                // mUiCustomList and is pushed to the adapter; a reply without it leaves the
                // current names.
                if (uiCustoms != null) {
                    mUiCustomList = new Gson().fromJson(uiCustoms, new TypeToken<List<UiCustom>>() {
                    }.getType());
                    updateView(mUiCustomList);
                }
            }

            @Override
            public void onFail(Throwable e, String message) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void updatePlayerState(String key, String action, String value) {
        // Commands are dropped while the device is offline, with no feedback here.
        if (!isDeviceOnline())
            return;
        actionControlDevice(device, key, action, value, false, 0);
    }

    /**
     * 更新uicustom数据
     */
    private void updateUiCustom() {
        // Builds twelve entries on key "53" whose values run from "1" to "12"; each name is the
        // sequencer string plus the 1-based index, so i = 0 gives a name ending in 1.
        ArrayList<UiCustom> updata = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            UiCustom uiCustom = new UiCustom();
            uiCustom.setKey("53");
            uiCustom.setAction(" ");
            uiCustom.setKeyNum("0");
            uiCustom.setImageURL("");
            uiCustom.setName(getString(R.string.sequencer) + (i + 1));
            uiCustom.setValue(String.valueOf(i + 1));
            updata.add(uiCustom);
        }
        setmUiCustomList(updata);
    }
}
