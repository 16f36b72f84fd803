/*
 * Color lamp control screen, built from a grid of color items and a vertical brightness seek bar.
 * On resume it reloads the device from the local cache and parses its stored "r:g:b:lightness"
 * value into curRGB and curLightness. It moves the seek bar to match, then fetches the key UI
 * customs from the server, which rename and recolor items and restore the selected item. Tapping
 * an item first saves the selected key with selectKeyUICustom, and sends the light command
 * afterwards only when lightness is non-zero. Releasing the seek bar sends either a
 * color-plus-lightness command or an off command. Each successful command writes the new state
 * back into the cached TbDevice.
 */
package com.telsanex.v5.device.lamp.colorlampnew;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.lamp.controller.ChangeAdjustLightNameController;
import com.telsanex.v5.device.lamp.controller.ColorSelectorController;
import com.telsanex.v5.device.lamp.entity.ColorBeanWithNameColorPair;
import com.telsanex.v5.device.lamp.entity.ColorNameRgbPair;
import com.telsanex.v5.device.lamp.eventClass.GetKeyUICustomsNetEvent;
import com.telsanex.v5.device.lamp.manager.AdjustColorProvider;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.widget.LightVerticalSeekbar;
import com.telsanex.v5.widget.itemview.ColorLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorLampNewActivity extends BaseWirelessKeysActivity {

    private static final String TAG = "ColorLampNewActivity";
    @BindView(R.id.tv_progress)
    HelveticaTextView percentageTextView;//百分比控制文字

    @BindView(R.id.seek_bar)
    LightVerticalSeekbar seekBar;       //垂直方向seekBar

    @BindView(R.id.color_layout)
    ColorLayout colorLayout;

    /**
     * Filled in initView from the current house; while it is null or empty,
     * actionUpdateColorLampKey does nothing.
     */
    private String homeId;

    /**
     * Kept within 0..100 by setLightProcess, and forced to 0 when the device state is "0"; 0 means
     * the lamp is off.
     */
    private int curLightness;//当前调节to亮度值
    /**
     * Type 0 is an ordinary preset, 1 is the last preset (fixed command value, seek bar disabled),
     * and 2 is the trailing item that opens the color selector.
     */
    private int curColorBeanType = 0;//记录下当前发出指令模式的类型

    /**
     * Colon-separated "r:g:b" string; lightness is appended only when a command is built.
     */
    private String curRGB;//当前发送设备指令的颜色值
    /**
     * Index into colorBeanList, or -1 until a preset has been selected; the seek bar and the
     * type-2 item refuse to act while it is negative.
     */
    private int curPosition;
    /**
     * The preset list read from AdjustColorProvider; its size bounds which items can be renamed
     * and which take names and colors from UI customs.
     */
    List<ColorNameRgbPair> colorNameRgbPairs;

    final int spanCount = 4;
    /**
     * One bean per preset followed by a single type-2 item, so its size is
     * colorNameRgbPairs.size() + 1.
     */
    List<ColorBeanWithNameColorPair> colorBeanList = new ArrayList<>();

    @Override
    public int getItemLayout() {
        return R.layout.color_lamp_new_activity;
    }

    /**
     * 设置选中的按键，亮度不为0时再发送灯的指令
     */
    private void actionUpdateColorLampKey(final int position, final int curType) {
        // Both the home and the device number are needed for the request, so the tap is dropped
        // silently if either is missing.
        if (TextUtils.isEmpty(homeId) || device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        // The dialog is hidden in every outcome: in onFail, in the zero-lightness branch, or by
        // the callbacks of setLampLightness.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // The selected key is sent as the raw position, while UI custom lookups elsewhere use
        // position + 10; updateView adds the 10 back when reading it.
        DeviceRequestUtils.selectKeyUICustom(this, homeId, deviceNo, String.valueOf(position), new MyObserver(this) {
            @Override
            public void onSuccess(THResult data) {
                // At zero lightness only the selection is saved and no light command follows, so
                // the dialog must be closed here.
                if (curLightness != 0) {
                    setLampLightness(position, curType, homeId);
                } else {
                    hideWaitDialog();
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void updateCustomList() {
    }

    /**
     * 配置SeekBar和ColorLayout的监听事件
     */
    private void configSeekBarAndColorLayout() {
        //配置SeekBar的监听事件，进度发生改变
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // While dragging, only the label follows the thumb; commands go out only in
            // onStopTrackingTouch.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (percentageTextView != null)
                    percentageTextView.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (percentageTextView != null)
                    percentageTextView.setText(seekBar.getProgress() + "%");

                // With no preset selected there is no color to send, so the bar snaps back to
                // 100%.
                if (curPosition < 0) {
                    ToastUtils.showToast(ColorLampNewActivity.this, getResources().getString(R.string.please_select_mode_first));
                    seekBar.setProgress(100);
                    if (percentageTextView != null)
                        percentageTextView.setText("100%");
                    return;
                }

                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                // A release at 0 turns the lamp off. Any other value recomputes curRGB for the new
                // lightness from the selected preset; for example, releasing at 40 on an ordinary
                // preset sends "r:g:b:40".
                curLightness = seekBar.getProgress();
                if (curLightness <= 0)
                    closeLampLightness();
                else {
                    curRGB = colorBeanList.get(curPosition).getColorNameRgbPair().getCurRgb(curLightness);
                    setLampLightness(curPosition, curColorBeanType, homeId);
                }
            }
        });

        //配置ColorLayout的监听事件
        colorLayout.setOnColorItemClickListener(new ColorLayout.OnColorItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Ordinary members can view the lamp but cannot change it.
                if (isOrdinaryMember) return;
                ColorBeanWithNameColorPair colorBean = colorBeanList.get(position);
                curColorBeanType = colorBean.getType();
                // The type-2 item does not change curPosition. It opens the color selector for the
                // current preset, passing that preset's UI custom (key curPosition + 10) and the
                // current color and lightness.
                if (curColorBeanType == 2) {
                    if (curPosition < 0) {
                        ToastUtils.showToast(ColorLampNewActivity.this, getString(R.string.please_select_mode_first));
                        return;
                    }
                    colorLayout.setSelectPosition(position);
                    String s = String.valueOf(curPosition + 10);
                    UiCustom uiCustom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, s);
                    ColorSelectorController.start2ColorSelectorActivity(ColorLampNewActivity.this, curPosition, uiCustom, device, curLightness, curRGB);
                } else {
                    // Types 0 and 1 become the current selection before the key is saved and the
                    // command is sent.
                    curPosition = position;
                    colorLayout.setSelectPosition(position);
                    // An ordinary color updates the cached device value and seek bar color, and
                    // re-enables the bar in case a type-1 item had disabled it.
                    if (colorBean.getType() == 0) {//普通颜色
                        device.setValue(colorBeanList.get(position).getColorNameRgbPair().getRgb());
                        device.setState("1");
                        curRGB = colorBeanList.get(position).getColorNameRgbPair().getCurRgb(curLightness);
                        ColorLampNewActivity.this.setProgressColor(colorBeanList.get(position).getColorNameRgbPair().getPhoneColor());
                        seekBar.setEnabled(true);
                    } else {
                        device.setState("1");
                        curRGB = colorBeanList.get(position).getColorNameRgbPair().getCurRgb(curLightness);
                        seekBar.setEnabled(false);
                    }

                    actionUpdateColorLampKey(position, colorBean.getType());
                }
            }
        });

        // A long press opens renaming for a preset, keyed by its UI custom position + 10.
        colorLayout.setOnLongClickListener(new ColorLayout.OnColorItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                if (isOrdinaryMember) return;
                // Renaming is refused while the app is in UDP mode.
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(ColorLampNewActivity.this, R.string.udp_conntected, false);
                    return;
                }
                // Only the presets before the last one can be renamed. For example, with 5 presets
                // items 0–3 are editable, while 4 (type 1) and 5 (type 2) show a message.
                if (position >= colorNameRgbPairs.size() - 1) {
                    ToastUtils.myToast(ColorLampNewActivity.this, getString(R.string.long_press_cannot_edit_name_message_lamp), false);
                    return;
                }
                ColorBeanWithNameColorPair colorBean = colorBeanList.get(position);
                String s = String.valueOf(position + 10);
                UiCustom uiCustom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, s);
                ChangeAdjustLightNameController.start2ChangeAdjustLightNameActivity(ColorLampNewActivity.this, position, uiCustom, colorBean.getColorNameRgbPair().getRgb(), device);
            }
        });
    }

    /**
     * Rebuilds the item list from scratch, so calling it twice does not duplicate items.
     */
    private void initDefaultData() {
        colorBeanList.clear();
        AdjustColorProvider.getInstance().clear();
        colorNameRgbPairs = AdjustColorProvider.getInstance().getColorNameRgbPairs();
        for (int i = 0; i < colorNameRgbPairs.size(); i++) {

            ColorNameRgbPair map = colorNameRgbPairs.get(i);
            ColorBeanWithNameColorPair colorBean = new ColorBeanWithNameColorPair
                    (map, i, 0);
            // The last preset becomes type 1 with its own image in place of a plain color.
            if (i == colorNameRgbPairs.size() - 1) {
                colorBean.setSrc(R.mipmap.img_tiaosedeng_cuicannihong);
                colorBean.setType(1);
            }
            colorBeanList.add(colorBean);
        }
        ColorNameRgbPair colorNameRgbPair = new ColorNameRgbPair();
        // The trailing type-2 item takes an empty pair and index colorNameRgbPairs.size(), one
        // past the last preset.
        ColorBeanWithNameColorPair colorBean = new ColorBeanWithNameColorPair(colorNameRgbPair, colorNameRgbPairs.size(), 2);
        colorBean.setSrc(R.mipmap.img_tiaosedeng_morecolor);
        colorBeanList.add(colorBean);
        colorLayout.initView(colorBeanList);
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    public void initView() {
        // Starts with no selection; updateSelection sets it later from the device's saved key.
        curPosition = -1;
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null)
            homeId = mCurHouseInfo.getHomeID();
        // Listeners are attached before the items are created; initDefaultData then renders the
        // list into colorLayout.
        configSeekBarAndColorLayout();
        initDefaultData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is reloaded from the cache on every resume, so changes made in the selector
        // or rename screens are picked up.
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        parseValueRgb();
        setLightProcess();
        actionGetKeyUICustoms();
    }

    /**
     * Refreshes from the cached device and the current UI customs without a network request.
     */
    @Override
    protected void refreshDevice() {
        Log.i(TAG, "shouldUpdateDevice");
        parseValueRgb();
        setLightProcess();
        updateView();
    }

    /**
     * 更新SeekBar的进度和百分比文字
     */
    private void setLightProcess() {
        // If the views are not bound, this returns before clamping, so curLightness is left
        // unchanged.
        if (this.percentageTextView == null) return;
        // Clamping example: 120 becomes 100 and -5 becomes 0 before the seek bar is moved.
        if (this.curLightness > 100) {
            curLightness = 100;
        }
        if (this.curLightness < 0) {
            curLightness = 0;
        }
        //修改进度
        this.seekBar.setProgress(curLightness);

        this.percentageTextView.setText(curLightness + "%");
    }


    /**
     * 发送设置灯亮度的指令
     */
    private void setLampLightness(final int position, final int curType, String homeId) {
        // Type 1 sends cpt 32, cct "0" and value "3". Other types send cpt 16, cct "2" and
        // "r:g:b:lightness"; for example, curRGB "255:0:0" at 60 gives "255:0:0:60".
        final int cpt = curType == 1 ? 32 : 16;
        String cct = curType == 1 ? "0" : "2";
        final String value = curType == 1 ? "3" : curRGB + ":" + curLightness;
        OperateRequestUtils.operateDevice(this, homeId, deviceNo, String.valueOf(cpt), cct, value,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult data) {
                        hideWaitDialog();
                        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                        if (tbDevice != null) {

                            // For type 0 the sent value is stored. Type 1 sent "3", so the color
                            // is rebuilt from the fields as they are when the reply arrives.
                            if (curType == 0) {
                                tbDevice.setValue(value, "colorvalue");
                            } else {
                                tbDevice.setValue(curRGB + ":" + curLightness, "colorvalue");
                            }
                            // Stored as the raw position, which is the same form sent in
                            // actionUpdateColorLampKey.
                            tbDevice.setSelUICustomKey(String.valueOf(position));
                            tbDevice.setState("1");
                            DeviceTaskHandler.getInstance().put(tbDevice);
                            device = tbDevice;
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 解析设备的值，来设置当前的颜色值和亮度
     */
    private void parseValueRgb() {
        // Always rereads the cache, so the parse reflects the latest stored device and not the
        // field as it was.
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        String valuesRgb;
        String value = device.getValue();
        // An empty value defaults to white at 100%.
        if (value == null || value.isEmpty()) {
            valuesRgb = "255:255:255:100";
        } else {
            // A value holding a "colorvalue" entry is read through that entry; otherwise the whole
            // value is treated as "r:g:b[:lightness]".
            if (value.contains("colorvalue")) {
                valuesRgb = device.getValue("colorvalue");
            } else {
                valuesRgb = device.getValue();
            }
        }

        try {
            String[] s = valuesRgb.split(":");
            int lightness;
            // A value with only three parts keeps full lightness; "10:20:30" gives curRGB
            // "10:20:30" and curLightness 100.
            if (s.length < 4) {
                lightness = 100;
            } else {
                lightness = NumberUtil.toInt(s[3]);
            }
            int r = NumberUtil.toInt(s[0]);
            int g = NumberUtil.toInt(s[1]);
            int b = NumberUtil.toInt(s[2]);
            curRGB = "" + r + ":" + g + ":" + b;
            curLightness = lightness;
        } catch (Exception e) {
            e.printStackTrace();
            curRGB = "255:255:255";
            curLightness = 100;

        }
        // An off state overrides the parsed lightness, so the seek bar shows 0.
        if (device.getState().equals("0")) {
            curLightness = 0;
        }
    }

    /**
     * 关闭灯的指令
     */
    private void closeLampLightness() {
        // The off command sends "0" for cpt, cct and value; on success only the cached state
        // changes to "0", and the stored color is kept for the next switch-on.
        OperateRequestUtils.operateDevice(this, homeId, deviceNo, "0", "0", "0", new MyObserver(this) {
            @Override
            public void onSuccess(THResult data) {
                hideWaitDialog();
                TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                if (tbDevice != null) {
                    tbDevice.setState("0");
                    DeviceTaskHandler.getInstance().put(tbDevice);
                    device = tbDevice;
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void setProgressColor(int color) {
        this.seekBar.setProgressColor(color);
    }

    /**
     * Sticky main-thread subscription, so once registered it also receives an event posted earlier
     * and refetches the customs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void actionEvent(GetKeyUICustomsNetEvent event) {
        actionGetKeyUICustoms();
    }

    /**
     * device, uiCustoms 校正最新的设备状态
     */
    public void actionGetKeyUICustoms() {
        // Reads the home ID from the house info directly rather than from the homeId field.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.getKeyUICustoms(this, homeId, deviceNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult data) {
                hideWaitDialog();

                // The body can carry a "device" object, whose isSupport and selected key are saved
                // to the cache, and a "uiCustoms" list, which replaces mUiCustomList. The view is
                // rebuilt after either.
                if (data == null || data.getBody() == null) return;
                JsonElement uiCustomsEle = data.getBody().get("uiCustoms");
                JsonElement deviceEle = data.getBody().get("device");
                if (deviceEle != null) {
                    JsonObject asJsonObject = deviceEle.getAsJsonObject();
                    String isSupport = asJsonObject.get("isSupport").getAsString();
                    String selUICustomKey = asJsonObject.get("selUICustomKey").getAsString();
                    device.setIsSupport(isSupport);
                    device.setSelUICustomKey(selUICustomKey);
                    DeviceTaskHandler.getInstance().put(device);
                }
                if (uiCustomsEle != null) {
                    Gson g = new Gson();
                    Type type = new TypeToken<List<UiCustom>>() {
                    }.getType();
                    List<UiCustom> uiCustomList = (List<UiCustom>) g.fromJson(uiCustomsEle, type);
                    mUiCustomList = uiCustomList;
                }

                updateView();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void updateView() {
        // The stored key is the raw position, so 10 is added to match UI custom keys; for example,
        // a saved "3" gives 13.
        int selectedKeyId = NumberUtil.toInt(device.getSelUICustomKey()) + 10;
        // A key of 18 updates only the last item's color from its custom. Any other key copies
        // name and color from key i + 10 onto each preset.
        if ("18".equals(String.valueOf(selectedKeyId))) {
            String key = "" + selectedKeyId;
            UiCustom uiCustom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, key);
            if (uiCustom != null && uiCustom.getValue() != null && !uiCustom.getValue().isEmpty()) {
                colorBeanList.get(colorBeanList.size() - 1).getColorNameRgbPair().setRgb(uiCustom.getValue());
            }
        } else
            for (int i = 0; i < colorBeanList.size(); i++) {
                String key = String.valueOf(i + 10);
                UiCustom uiCustom = DeviceTaskHandler.getInstance().getUiCustomWithKey(mUiCustomList, key);
                // The i < colorNameRgbPairs.size() check leaves the trailing type-2 item out of
                // the loop.
                if (uiCustom != null && uiCustom.getName() != null && !uiCustom.getName().isEmpty() && i < colorNameRgbPairs.size()) {
                    colorBeanList.get(i).getColorNameRgbPair().setName(uiCustom.getName());
                }
                if (uiCustom != null && uiCustom.getValue() != null && !uiCustom.getValue().isEmpty() && i < colorNameRgbPairs.size()) {
                    colorBeanList.get(i).getColorNameRgbPair().setRgb(uiCustom.getValue());
                }
            }
        // Re-renders with the updated names and colors, then restores the selection and bar state.
        colorLayout.initView(colorBeanList);
        updateSelection();
    }

    public void updateSelection() {
        // With no original state the saved selection is not trusted, so nothing is restored.
        String oldValue = device.getOriginalState();
        if (oldValue == null || oldValue.isEmpty()) return;
        int keyIndex = device.getUICustomKey();
        curPosition = keyIndex;
        // Posted so that the highlight is applied after the layout has processed initView.
        colorLayout.post(new Runnable() {
            @Override
            public void run() {
                colorLayout.setSelectPosition(keyIndex);
            }
        });

        // Out-of-range keys still set curPosition and the highlight, but leave the colors and bar
        // untouched.
        if (keyIndex >= 0 && keyIndex < colorBeanList.size()) {
            ColorBeanWithNameColorPair colorBeanWithName = colorBeanList.get(keyIndex);
            if (colorBeanWithName.getType() == 2) {
                // The type-2 item has no fixed color, so it takes the device's stored color value.
                String rgb = device.getValue("colorvalue");
                colorBeanWithName.getColorNameRgbPair().setRgb(rgb);

                ColorLampNewActivity.this.setProgressColor(colorBeanWithName.getColorNameRgbPair().getPhoneColor());
                curColorBeanType = colorBeanWithName.getType();
                curRGB = colorBeanWithName.getColorNameRgbPair().getCurRgb(curLightness);
            }

            // Type 1 disables the bar. The other types re-enable it and reset the bar color, type
            // and curRGB from the selected item.
            if (colorBeanWithName.getType() == 1) {
                seekBar.setEnabled(false);
            } else {
                seekBar.setEnabled(true);
                ColorLampNewActivity.this.setProgressColor(colorBeanWithName.getColorNameRgbPair().getPhoneColor());
                curColorBeanType = colorBeanWithName.getType();
                curRGB = colorBeanWithName.getColorNameRgbPair().getCurRgb(curLightness);
            }
        }
    }

    /**
     * Returns null for a null or empty string, or one with fewer than three colon-separated parts.
     * Otherwise it rebuilds from the string's own four fields; for example, "1:2:3:50" gives
     * "1:2:3:50".
     */
    public String changeLightnessofRGB(String rgb, int lightness) {
        if (rgb == null || rgb.isEmpty()) return null;
        String[] s = rgb.split(":");
        if (s == null || s.length < 3) return null;
        int r = NumberUtil.toInt(s[0]);
        int g = NumberUtil.toInt(s[1]);
        int b = NumberUtil.toInt(s[2]);
        String value = "" + r + ":" + g + ":" + b + ":" + Integer.valueOf(s[3]);
        return value;
    }
}
