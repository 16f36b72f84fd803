/*
 * Drives a projector panel with four input buttons plus on and off buttons. On resume it fills the
 * four labels with defaults (HDMI1 to HDMI4 for values 26 to 29), then fetches the device's custom
 * key names; the response updates the stored device settings and relabels the buttons. Taps send a
 * control command with key "32" and the button's value, or key "16" for power, and are dropped
 * while the device is offline. Long presses open name editing, whose result comes back through
 * onActivityResult to patch mUiCustomList and redraw the labels.
 */
package com.telsanex.v5.device.projector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectorActivity extends BaseProjectorActivity {


    @BindView(R.id.rl_btn1)
    public RelativeLayout rlBtn1;
    @BindView(R.id.rl_btn2)
    public RelativeLayout rlBtn2;
    @BindView(R.id.rl_btn3)
    public RelativeLayout rlBtn3;
    @BindView(R.id.rl_btn4)
    public RelativeLayout rlBtn4;

    @BindView(R.id.tv_btn1)
    public HelveticaTextView tv1;
    @BindView(R.id.tv_btn2)
    public HelveticaTextView tv2;
    @BindView(R.id.tv_btn3)
    public HelveticaTextView tv3;
    @BindView(R.id.tv_btn4)
    public HelveticaTextView tv4;

    /**
     * Holds the entries parsed from the server's uiCustoms array, and is the list onActivityResult
     * redraws from; it stays null until a response carries that array.
     */
    ArrayList<UiCustom> mUiCustomList;

    /**
     * Returns silently without a home id or device number. On success the "device" object updates
     * isSupport and selUICustomKey on the device and stores it through DeviceTaskHandler, then
     * "uiCustoms" is parsed and drawn. Failure callbacks do nothing, so the defaults set in
     * onResume stay on screen.
     */
    private void actionGetKeyUICustoms() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();

        DeviceRequestUtils.getKeyUICustoms(this, homeId, deviceNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult baseResult) {
                if (null != baseResult && null != baseResult.getBody()) {
                    JsonElement je = baseResult.getBody().get("uiCustoms");
                    JsonElement je2 = baseResult.getBody().get("device");
                    if (null != je2) {
                        JsonObject jObj = je2.getAsJsonObject();
                        // Both members must be present in the device object, since get returns
                        // null for a missing member.
                        String isSupport = jObj.get("isSupport").getAsString();
                        String selUICustomKey = jObj.get("selUICustomKey").getAsString();
                        // update sub device information
                        device.setIsSupport(isSupport);
                        device.setSelUICustomKey(selUICustomKey);
                        // store the updated device
                        DeviceTaskHandler.getInstance().put(device);
                    }

                    // UI_Custom Array
                    if (null != je) {
                        // When uiCustoms is absent, mUiCustomList keeps its earlier value, and
                        // updateView does nothing if that is still null.
                        mUiCustomList = new Gson().fromJson(je, new TypeToken<List<UiCustom>>(){}.getType());
                    }

                    // update UI_Custom View
                    updateView(mUiCustomList);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Builds four default entries with key "32", values "26" to "29" and names HDMI1 to HDMI4,
     * writing each default name to its label. Any entry in list whose value matches a default then
     * renames that default; for example an entry with value "28" and name "Living" renames the
     * third one. The overriding names reach the labels only through updateView.
     */
    private void updateUiCustom(ArrayList<UiCustom> list)
    {
        ArrayList<UiCustom> uiCustomArrayList = new ArrayList<>();
        UiCustom uiCustom1;
        for (int i=0;i<4;i++){
            uiCustom1 = new UiCustom();
            uiCustom1.setKey("32");
            uiCustom1.setAction(" ");
            uiCustom1.setKeyNum("0");
            uiCustom1.setImageURL("");
            uiCustom1.setName("HDMI"+ (i+1));
            // 26 + i yields "26" to "29" for i = 0 to 3, the same values the buttons send in
            // onClick.
            uiCustom1.setValue(String.valueOf(26 + i));
            if (uiCustom1.getValue().equals("26")) {
                tv1.setText(uiCustom1.getName());
            } else if (uiCustom1.getValue().equals("27")) {
                tv2.setText(uiCustom1.getName());
            } else if (uiCustom1.getValue().equals("28")) {
                tv3.setText(uiCustom1.getName());
            }else if (uiCustom1.getValue().equals("29")) {
                tv4.setText(uiCustom1.getName());
            }

            uiCustomArrayList.add(uiCustom1);
        }

        if (list!=null && list.size()>0)
        {
            for (int i=0;i<list.size();i++)
            {
                for (int j=0;j<uiCustomArrayList.size();j++)
                {
                    // Every server entry needs a non-null value here; entries with values outside
                    // 26 to 29 match nothing and are skipped.
                    if (list.get(i).getValue().equals(uiCustomArrayList.get(j).getValue())){
                        uiCustomArrayList.get(j).setName(list.get(i).getName());
                    }
                }
            }
        }
        setmUiCustomList(uiCustomArrayList);
    }

    /**
     * A null list leaves the labels untouched. Otherwise the labels are reset to the defaults and
     * then overwritten by each entry whose value is 26 to 29; when two entries share a value, the
     * later one wins.
     */
    private void updateView(ArrayList<UiCustom> list) {

        if (null == list) {
            return;
        } else {
            updateUiCustom(list);
        }
        for (UiCustom uiCustom : list) {
            if (uiCustom.getValue().equals("26")) {
                tv1.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("27")) {
                tv2.setText(uiCustom.getName());
            } else if (uiCustom.getValue().equals("28")) {
                tv3.setText(uiCustom.getName());
            }else if (uiCustom.getValue().equals("29")) {
                tv4.setText(uiCustom.getName());
            }
        }
    }

    @Override
    protected void refreshDevice() {

    }

    private void actionChangeTerminal(String mValue) {
        if (!isDeviceOnline()) {
            return;
        }

        // The button value goes in the fourth argument, with "1" as the third, while
        // actionControlPower passes its state as the third and "0" as the fourth.
        actionControlDevice(device, "32", "1", mValue, false, 0);
    }

    private void actionControlPower(String onOffStatus) {
        if (!isDeviceOnline()) {
            return;
        }
        String power_key = "16";
        String power_value = onOffStatus;
        String power_num = "0";

        actionControlDevice(device, power_key, power_value, power_num, false, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data changes anything; a cancelled edit leaves the list
        // and labels as they were.
        if (Activity.RESULT_OK == resultCode && null != data) {
            // get update name
            String newName = data.getStringExtra("edit_name");

            // update uiCustomlist
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            // The edited entry is applied before the redraw; if mUiCustomList is null at that
            // point, updateView leaves the labels unchanged.
            updatemUiCustomList(uiCustom);

            updateView(mUiCustomList);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_projector;
    }

    @Override
    public boolean isNeedSecondBtn() {
        return false;
    }

    @Override
    public void refeshView() {

    }

    /**
     * The four input buttons send values "26" to "29" in order, and the on and off views send
     * power states "1" and "0".
     */
    @OnClick({ R.id.rl_btn1, R.id.rl_btn2, R.id.rl_btn3, R.id.rl_btn4, R.id.tv_on_text, R.id.tv_off_text })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_btn1:
                actionChangeTerminal("26");
                break;
            case R.id.rl_btn2:
                actionChangeTerminal("27");
                break;
            case R.id.rl_btn3:
                actionChangeTerminal("28");
                break;
            case R.id.rl_btn4:
                actionChangeTerminal("29");
                break;
            case R.id.tv_on_text:
                actionControlPower("1");
                break;
            case R.id.tv_off_text:
                actionControlPower("0");
                break;
            default:
                break;
        }
    }

    /**
     * Returning true consumes the long press so no click follows; the arguments are key "32", the
     * value as a string, the current label text, the same value as an int, and false. Other ids
     * return false.
     */
    @OnLongClick({R.id.rl_btn1, R.id.rl_btn2, R.id.rl_btn3, R.id.rl_btn4})
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.rl_btn1:
                editAmplifierButtonName("32", "26", tv1.getText().toString(), 26, false);
                return true;
            case R.id.rl_btn2:
                editAmplifierButtonName("32", "27", tv2.getText().toString(), 27, false);
                return true;
            case R.id.rl_btn3:
                editAmplifierButtonName("32", "28", tv3.getText().toString(), 28, false);
                return true;
            case R.id.rl_btn4:
                editAmplifierButtonName("32", "29", tv4.getText().toString(), 29, false);
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults are drawn first so the labels read HDMI1 to HDMI4 until the fetch returns, and
        // the fetch repeats on every resume, which also picks up renames made elsewhere.
        updateUiCustom(null);
        actionGetKeyUICustoms();
    }
}
