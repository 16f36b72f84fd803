/*
 * Shows an infrared air conditioner remote as a three-column grid of nine preset keys, numbered 2
 * to 10, plus a separate power key numbered "1". Grid labels start from defaultData and are
 * replaced by server-stored aliases. initView builds the adapter and calls updateView to draw the
 * defaults. It then calls actionGetKeyUICustoms, which stores the fetched list in mUiCustomList
 * and calls updateView again; updateView rebuilds uiCustomHashMap and then dataList. In
 * function-adjust mode on a single device, tapping a key opens a mode/temperature picker whose
 * choice is saved as that key's alias, and the power key is hidden. Returned names are applied in
 * onActivityResult, which uses the request code as the row index.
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
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.shadowbtn.ShadowBtnView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.adapter.KeyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the inherited mCurHouseInfo, device, deviceGroup, mUiCustomList, controlDevice and
 * editButtonName.
 */
public class InfraredAirConditionerActivity extends BaseWirelessKeysActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.power_btn)
    AppCompatImageButton powerBtn;

    /**
     * Created in initView; initData notifies it, so updateView may only run after initView has
     * assigned it.
     */
    KeyAdapter keyAdapter;
    /**
     * Backing list shared with keyAdapter, so grid position equals list index; index i holds key
     * number i + 2.
     */
    private List<KeyBean> dataList = new ArrayList<>();
    /**
     * Nine space-separated mode-plus-temperature labels in the same format that
     * actionUpdateKeyUICustomForName writes; entry i becomes key i + 2.
     */
    private String[] defaultData = {"自动 23℃", "自动 26℃", "自动 29℃",
                                    "制冷 23℃", "制冷 26℃", "制冷 29℃",
                                    "制热 23℃", "制热 26℃", "制热 29℃"};
    /**
     * Read from the ISFUNCTIONADJUST intent extra in initView; false when the extra is absent.
     */
    private boolean isFunctionAdjust;
    /**
     * Maps each UiCustom key to its entry; addKeyBean looks up the key number as a string, for
     * example "2".
     */
    private HashMap<String, UiCustom> uiCustomHashMap = new HashMap<>();
    public static final String ISFUNCTIONADJUST = "is_function_adjust";

    /**
     * 获取遥控按键对应的别名
     */
    private void actionGetKeyUICustoms() {
        // Without a home or device, no request is sent and the grid keeps its current labels.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();
        DeviceRequestUtils.getKeyUICustoms(this, homeId, deviceNo, new MyObserver<THResult>(this,false) {
            @Override
            public void onSuccess(THResult thResult) {
                if(thResult == null || thResult.getBody() == null) return;
                JsonElement jeUiCustoms = thResult.getBody().get("uiCustoms");
                JsonElement jeDevice = thResult.getBody().get("device");
                // When the body carries a device object, its selUICustomKey and isSupport are
                // copied onto the current device, and the device is stored in DeviceTaskHandler.
                if(jeDevice != null){
                    JsonObject deviceMap = jeDevice.getAsJsonObject();
                    String mSelUICustomKey = deviceMap.get("selUICustomKey").getAsString();
                    String mIsSupport = deviceMap.get("isSupport").getAsString();
                    device.setIsSupport(mIsSupport);
                    device.setSelUICustomKey(mSelUICustomKey);
                    DeviceTaskHandler.getInstance().put(device);
                }

                // Replaces mUiCustomList as a whole and redraws; if "uiCustoms" is absent, the
                // previous list and labels stay.
                if(jeUiCustoms != null){
                    mUiCustomList= new Gson().fromJson(jeUiCustoms, new TypeToken<List<UiCustom>>(){}.getType());
                    updateView();
                }
            }

            @Override
            public void onFail(Throwable e, String responseBody) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 修改按键别名
     */
    private void actionUpdateKeyUICustomForName(String keyNo, String mode, String temperature, final int position) {
        if(mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String mHomeID = mCurHouseInfo.getHomeID();
        if(device == null || device.getDeviceNo() == null) return;
        String mDeviceNo = device.getDeviceNo();
        // A single space joins mode and temperature; showDoublePickers strips spaces before
        // parsing, so it reads this label back as a two-character mode followed by the temperature
        // text.
        final String aliasName = mode + " " + temperature;
        DeviceRequestUtils.updateKeyUICustomForName(getApplicationContext(), mHomeID, mDeviceNo, keyNo, aliasName,"","",temperature, new MyObserver<THResult>(getApplicationContext(),true) {
            @Override
            public void onSuccess(THResult thResult) {
                // indexOf returns -1 when the key is no longer in dataList; the alias is still
                // saved on the server, but the grid is not touched.
                if (position < 0) return;
                KeyBean kb = dataList.get(position);
                kb.setName(aliasName);
                dataList.set(position, kb);
                keyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String responseBody) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds one grid entry whose label is the stored alias for key number no when one exists with
     * a non-empty name, and defaultData otherwise; for example, no = 2 with a UiCustom keyed "2"
     * takes that entry's name.
     */
    private void addKeyBean(int no, String name) {
        KeyBean kb = new KeyBean(name, String.valueOf(no));
        if(uiCustomHashMap.containsKey(kb.getNo())){
            UiCustom uiCustom = uiCustomHashMap.get(String.valueOf(no));
            if(uiCustom != null && !TextUtils.isEmpty(uiCustom.getName())){
                kb.setName(uiCustom.getName());
            }
        }
        dataList.add(kb);
    }

    /**
     * Rebuilds all nine entries from scratch, so aliases applied only to old KeyBean objects are
     * lost unless uiCustomHashMap holds them.
     */
    private void initData() {
        dataList.clear();
        for (int i = 0; i < defaultData.length; i++) {
            //按键编号从2开始，1为电源键
            int no = i + 2;
            addKeyBean(no, defaultData[i]);
        }
        // Covers both first display and later redraws, since dataList is the adapter's list.
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * Returns without clearing when mUiCustomList is null, leaving any earlier map in force;
     * entries with an empty name or key are skipped, and for duplicate keys the later entry wins.
     */
    private void initUiCustomsMap() {
        if(mUiCustomList == null) return;
        uiCustomHashMap.clear();
        for (int i = 0; i < mUiCustomList.size(); i++) {
            UiCustom uiCustom = mUiCustomList.get(i);
            if(uiCustom != null && !TextUtils.isEmpty(uiCustom.getName()) && !TextUtils.isEmpty(uiCustom.getKey())){
                uiCustomHashMap.put(uiCustom.getKey(), uiCustom);
            }
        }
    }

    /**
     * Opens a two-column picker (five modes, 31 temperatures) preset from the key's current label
     * and saves the chosen pair as the key's alias.
     */
    private void showDoublePickers(final KeyBean keyBean) {
        final String[] b = {"制热","制冷","除湿","送风","自动"};
        final String[] c = new String[31];
        for(int i = 0;i < 31;i++){
            // The integer sum is formed before string concatenation, so i = 0 gives "5℃" and i =
            // 30 gives "35℃".
            c[i] = i+5+"℃";
        }
        // Index 0 is preselected in each column whenever the label does not match.
        int currentSelIndex1 = 0;
        int currentSelIndex2 = 0;
        String keyName = keyBean.getName();
        if(keyName != null){
            keyName = keyName.replaceAll(" ","");
            // Needs at least two characters before taking the two-character mode prefix.
            if(keyName.length() > 1){
                String item = keyName.substring(0,2);
                for(int i = 0;i < b.length;i++){
                    if(b[i].equals(item)){
                        currentSelIndex1 = i;
                        break;
                    }
                }
            }
            // The remainder after the mode is the temperature; for example, a spaceless label
            // ending in "26℃" matches c[21].
            if(keyName.length() > 2){
                String item = keyName.substring(2);
                for(int i = 0;i < c.length;i++){
                    if(c[i].equals(item)){
                        currentSelIndex2 = i;
                        break;
                    }
                }
            }
        }
        DialogUtil.showPickerDialog(getSupportFragmentManager(), b,c, currentSelIndex1, currentSelIndex2,
                new PickerDialog.PickerDialogInterface() {
                    @Override
                    public void onPickerSelected(int position1, int position2, int position3) {
                        // The picker has two columns, so position3 is not used; the list position
                        // is looked up when the choice is made, not when the picker opened.
                        actionUpdateKeyUICustomForName(keyBean.getNo(), b[position1], c[position2], dataList.indexOf(keyBean));
                    }
                });
    }

    /**
     * The map must be built before initData, because addKeyBean reads it.
     */
    private void updateView() {
        initUiCustomsMap();
        initData();
    }

    @Override
    public void changeName(HelveticaButton v, String newName) {
        // The tag must hold the row's list position as an Integer; only dataList changes, and the
        // adapter is not notified here.
        if (v == null || v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        KeyBean kb = dataList.get(position);
        if (kb != null) {
            kb.setName(newName);
            dataList.set(position, kb);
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
    public void initView() {
        isFunctionAdjust = getIntent().getBooleanExtra(ISFUNCTIONADJUST,false);
        if (isFunctionAdjust) {
            // The button and its parent are hidden and the button is disabled, so in adjust mode
            // the power key can neither be seen nor clicked; INVISIBLE keeps its layout space.
            powerBtn.setVisibility(View.INVISIBLE);
            ((View) powerBtn.getParent()).setVisibility(View.INVISIBLE);
            powerBtn.setEnabled(false);
            powerBtn.setClickable(false);
        }
        // Three columns lay out the nine keys as a 3×3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        keyAdapter = new KeyAdapter(this, dataList);
        keyAdapter.setOnItemClickListener(new KeyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A device group takes priority over adjust mode: for groups, a tap always sends
                // the key number.
                if(deviceGroup != null){
                    controlDevice(dataList.get(position).getNo(), false);
                }else if (isFunctionAdjust) {
                    // While MyApp.NeedUDP is set, alias editing is refused with a toast.
                    if (MyApp.NeedUDP) {
                        ToastUtils.myToast(InfraredAirConditionerActivity.this, R.string.udp_conntected, false);
                        return;
                    }
                    showDoublePickers(dataList.get(position));
                } else {
                    controlDevice(dataList.get(position).getNo(), false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Renaming is offered for groups and for single devices outside adjust mode; the
                // current name comes from the ShadowBtnView text and is empty for other views.
                if(deviceGroup != null){
                    String name = "";
                    if (view instanceof ShadowBtnView) {
                        ShadowBtnView sb = (ShadowBtnView) view;
                        name = sb.getText();
                    }
                    editButtonName(dataList.get(position).getNo(), name, position);
                }else if (!isFunctionAdjust) {
                    String name = "";
                    if (view instanceof ShadowBtnView) {
                        ShadowBtnView sb = (ShadowBtnView) view;
                        name = sb.getText();
                    }
                    editButtonName(dataList.get(position).getNo(), name, position);
                }
            }
        });
        recyclerView.setAdapter(keyAdapter);
        // Draws the defaults immediately, then fetches aliases, which redraw the grid when they
        // arrive.
        updateView();
        actionGetKeyUICustoms();
    }

    @OnClick(R.id.power_btn)
    void itemClick(View view) {
        controlDevice("1", true);
    }

    @OnLongClick(R.id.power_btn)
    boolean itemLongClick(View view) {
        // Renaming the power key follows the same condition as the grid keys; 100 stands in for
        // its position, and returning true consumes the long press so no click follows.
        if (!isFunctionAdjust || deviceGroup != null) {
            editButtonName("1", "", 100);
        }
        return true;
    }

    @Override
    protected void refreshDevice() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mUiCustomList is updated for every OK result with data, even when the name is empty or
        // the power key was edited.
        if (resultCode == RESULT_OK && data != null) {
            String editName = data.getStringExtra("edit_name");
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            updatemUiCustomList(uiCustom);
            if( editName == null || editName.isEmpty()) return;
            // Code 100 is the power key, which has no row in dataList.
            if(requestCode == 100) return;
            // The size check keeps the index in range; for example, request code 4 renames row 4,
            // which is key 6.
            if(dataList != null && dataList.size() > requestCode){
                dataList.get(requestCode).setName(editName);
                keyAdapter.notifyDataSetChanged();
            }
        }
    }
}
