/*
 * Lets the user pick a colour and sends each pick in two steps. First it goes out as a lighting
 * command, then, if that succeeds, it is saved as the selected key's colour. The controller is
 * filled from the intent and holds the key index, its UI custom, the current lightness and the
 * current colour. The device comes from the local store by "device_no", or else from the
 * controller. One wait dialog spans both requests, and afterwards a sticky event asks for the keys
 * to be reloaded.
 */
package com.telsanex.v5.device.lamp.colorlampnew;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.colorselecter.CircleSelectFrame;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.lamp.controller.ColorSelectorController;
import com.telsanex.v5.device.lamp.eventClass.GetKeyUICustomsNetEvent;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.widget.CircleImageView;
import com.telsanex.v5.widget.ColorSeekBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks a free colour for the lamp's selected colour key (from the colour wheel, the brightness
 * bar or the warm bar): each choice lights the lamp in it and becomes that key's colour, under
 * UI custom key index + 10; the lamp screen then reloads its keys.
 */
public class ColorSelectorActivity extends BaseSmallToolbarActivity {

    private ColorSeekBar lightSeekBar;
    private ColorSeekBar warmSeekBar;
    private CircleSelectFrame colorSelectFrame;
    private EditText colorEt;
    private CircleImageView colorBgImage;
    private final ColorSelectorController controller = new ColorSelectorController();
    private TbDevice device;
    /**
     * This holds the hex colour of the last warm-bar pick, or null when the wheel was used last.
     * The brightness bar resends whichever of the two is current.
     */
    private String warmHex;

    @Override
    protected int getItemLayout() {
        return R.layout.color_selector_activity_k8;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.custom_color_picker);
    }

    @Override
    protected void initView() {
        controller.parseIntentExtra(getIntent());
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(getIntent().getStringExtra("device_no"));
        if (device == null) device = controller.getmDevice();
        lightSeekBar = findViewById(R.id.light_seek_bar);
        warmSeekBar = findViewById(R.id.warm_seek_bar);
        colorSelectFrame = findViewById(R.id.color_select_frame);
        colorEt = findViewById(R.id.color_et);
        colorBgImage = findViewById(R.id.color_bg_image);
        // The preview starts from the controller's phone colour and the bar from its lightness.
        // Nothing is sent until a control is moved.
        showColor(controller.getPhoneColor());
        lightSeekBar.setProgress(controller.getCurLightness());
        colorSelectFrame.setOnColorChangeListener(new CircleSelectFrame.OnColorChangeListener() {
            @Override
            public void OnColorChanged(String color) {
                // While the wheel is being dragged, only the preview changes.
                showColor(android.graphics.Color.parseColor("#" + color));
            }

            @Override
            public void onTouchStoped(String color) {
                // Releasing the wheel sends its colour at the current lightness and drops any warm
                // pick, so later brightness changes use the wheel colour.
                warmHex = null;
                applyColor(ColorUtils.colorToRgb("#" + color, controller.getCurLightness()));
            }
        });
        lightSeekBar.setOnColorChangeListener(position -> {
            // Lightness is stored before sending, so the wheel and the warm bar use it on their
            // next change.
            controller.setCurLightness(position);
            applyColor(ColorUtils.colorToRgb("#" + (warmHex != null ? warmHex : ColorUtils.colorToRgb16(colorSelectFrame.getColorValue())), position));
        });
        warmSeekBar.setOnColorChangeListener(position -> {
            // The warm pick is kept as hex for the brightness bar, then shown and sent at the
            // current lightness.
            warmHex = ColorUtils.colorToRgb16(ColorUtils.getWarmColor(position));
            showColor(ColorUtils.getWarmColor(position));
            applyColor(ColorUtils.getWarmColor(position, controller.getCurLightness()));
        });
    }

    @Override
    protected void initData() {
    }

    private void showColor(int color) {
        colorBgImage.setImageDrawable(new ColorDrawable(color));
        colorEt.setText(ColorUtils.colorToRgb16(color));
    }

    /**
     * Lights the lamp in "r:g:b:lightness" (key 16, action 2) and then stores "r:g:b" as the
     * colour of the selected key.
     */
    private void applyColor(String rgbLight) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || device == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        // The key keeps only the colour, so "255:0:0:80" becomes "255:0:0".
        String rgb = rgbLight.substring(0, rgbLight.lastIndexOf(':'));
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateDevice(this, homeId, device.getDeviceNo(), "16", "2", rgbLight, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // Local state changes only after the lamp accepts the command. The full string,
                // lightness included, goes into the device's colorvalue and into the stored copy.
                controller.setCurRgb(rgb);
                device.setValue(rgbLight, "colorvalue");
                DeviceTaskHandler.getInstance().put(device);
                saveKeyColor(homeId, rgb);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // A refused command ends the chain here, so the key colour is not saved.
                hideWaitDialog();
            }

            // The dialog stays up after success, and saveKeyColor hides it when its own request
            // ends.
            @Override
            public void onFinish() {
            }
        });
    }

    private void saveKeyColor(String homeId, String rgb) {
        UiCustom custom = controller.getmUiCustom();
        // UI custom keys for colours are the key index plus 10, so index 2 is saved as "12".
        // Without a UI custom, the name, action and key number are sent as empty strings.
        DeviceRequestUtils.setKeyUICustomForRGB(this, homeId, device.getDeviceNo(), String.valueOf(controller.getIndex() + 10),
                custom == null ? "" : custom.getName(), custom == null ? "" : custom.getAction(),
                custom == null ? "" : custom.getKeyNum(), rgb, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        // The event is sticky, so a subscriber that registers later still receives
                        // the reload request.
                        EventBus.getDefault().postSticky(new GetKeyUICustomsNetEvent());
                    }

                    // A failed save is not reported, and the device's stored colorvalue keeps the
                    // new colour.
                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
    }
}
