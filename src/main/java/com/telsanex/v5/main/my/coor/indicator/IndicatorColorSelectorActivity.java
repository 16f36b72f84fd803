/*
 * Edits one colour setting, background or indicator depending on the launch action, and uploads
 * each change for the current home. myinit loads the coordinator and the starting setting, shows
 * that colour, and wires the colour circle and the brightness and warm bars. Every change rewrites
 * the value of the static attributeSetting from a colour plus the brightness kept in curLight.
 * Uploads go through setSwitchPanelLightGlobalSetting, and each successful one sets RESULT_OK with
 * the setting so IndicatorColorModeActivity can pick it up.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.telsanex.basemodule.view.HelveticaEditText;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.AttributeSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.uimodule.colorselecter.CircleSelectFrame;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.lamp.manager.ColorHsvManager;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.widget.CircleImageView;
import com.telsanex.v5.widget.ColorSeekBar;

public class IndicatorColorSelectorActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.light_seek_bar)
    ColorSeekBar lightSeekBar;
    @BindView(R.id.warm_seek_bar)
    ColorSeekBar warmSeekBar;
    @BindView(R.id.color_select_frame)
    CircleSelectFrame colorSelectFrame;
    @BindView(R.id.color_et)
    HelveticaEditText colorEt;
    @BindView(R.id.add_layout)
    FrameLayout addLayout;
    @BindView(R.id.color_bg_image)
    CircleImageView colorBgImage;

    private static final String COLOR_DEFAULT = "FFFFFF";
    private static final int COLOR_DEFAULT_INT = 0xffffffff;
    private ColorHsvManager colorHsvManager;
    /**
     * Filled only by getTitleText and empty until then; setIndicatorColor picks its code from it.
     */
    private String action = "";
    /**
     * Static and shared by all listeners; each colour change overwrites its value, and the success
     * callback puts this same object in the result.
     */
    public static AttributeSetting attributeSetting; //背景色 or 指示色
    private TbCoordinator mCoordinator;

    public static final String ACTION_BG = "indicator_bg";
    public static final String ACTION_SIGN = "indicator_sign";


    @Override
    protected int getItemLayout() {
        return R.layout.color_selector_activity_k8;
    }

    @Override
    protected void initView() {
        myinit();
    }

    @Override
    protected void initData() {
    }


    /**
     * 初始化负责选择颜色的相关view
     */
    public void myinit() {
        final String coordSeq = getIntent().getStringExtra("coordinator");
        // Without a coordinator sequence neither the coordinator nor a new setting is read, so
        // attributeSetting keeps whatever it last held.
        if (coordSeq != null && !TextUtils.isEmpty(coordSeq)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(coordSeq);
            // When this is null the listeners below have no setting to store the value in.
            attributeSetting = getIntent().getParcelableExtra("attributeSetting");
        }

        // init
        initSelectColor(attributeSetting);

        colorSelectFrame.setOnColorChangeListener(new CircleSelectFrame.OnColorChangeListener() {
            @Override
            public void OnColorChanged(String color) {
                // The circle reports hex digits without a leading '#', so one is added before the
                // colour is combined with the current brightness.
                String rgb = ColorUtils.colorToRgb(("#" + color), curLight);
                if (attributeSetting != null) attributeSetting.setValue(rgb);
                configAfterSelectColor(color);
            }

            // Uploading only when the touch ends avoids a request for every intermediate colour
            // while dragging.
            @Override
            public void onTouchStoped(String color) {
                //上传指示色到网关
                setIndicatorColor();
            }
        });
        lightSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                // The new brightness is kept so later circle and warm changes use it too.
                curLight = colorBarPosition;
                // The circle's current colour is read back and recombined with the new brightness,
                // so only the brightness part of the value changes.
                String curColor = ColorUtils.colorToRgb16(colorSelectFrame.getColorValue());
                String color = ("#" + curColor);
                String rgb = ColorUtils.colorToRgb(color, curLight);
                if (attributeSetting != null) attributeSetting.setValue(rgb);
                //上传指示色到网关
                setIndicatorColor();
            }
        });
        warmSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                int curColor = ColorUtils.getWarmColor(colorBarPosition);
                // The preview shows the warm colour without brightness, while the stored value
                // includes curLight.
                colorBgImage.setImageDrawable(new ColorDrawable(curColor));
                String rgb = ColorUtils.getWarmColor(colorBarPosition, curLight);
                if (attributeSetting != null) attributeSetting.setValue(rgb);
                //上传指示色到网关
                setIndicatorColor();
            }
        });
    }


    /**
     * 回显之前设置的背景色和指示色
     *
     * @param attributeSetting
     */
    private void initSelectColor(AttributeSetting attributeSetting) {
        if (attributeSetting != null) {
            // The stored value is parsed into a colour int for the text and the preview, and read
            // separately for its brightness, which also positions the light bar.
            int colorInt = ColorUtils.rgbToColor(attributeSetting.getValue());
            String color = ColorUtils.colorToRgb16(colorInt);
            colorEt.setText(color);
            colorBgImage.setImageDrawable(new ColorDrawable(colorInt));
            curLight = ColorUtils.getLight(attributeSetting.getValue());
            lightSeekBar.setProgress(curLight);
            warmSeekBar.setProgress(0); //去掉暖色调竖条进度
        }
    }

    /**
     * Brightness last taken from the light bar or the starting setting; 0 until one of them sets
     * it.
     */
    public int curLight = 0;

    /**
     * 设置背景色或指示色后
     *
     * @param color
     */
    private void configAfterSelectColor(String color) {
        // Color.parseColor throws IllegalArgumentException unless the digits form #RRGGBB or
        // #AARRGGBB.
        int colorInt = Color.parseColor("#" + color);
        colorBgImage.setImageDrawable(new ColorDrawable(colorInt));
        colorEt.setText(color);
    }

    /**
     * 设置背景色或指示色
     */
    private void setIndicatorColor() {
        String code = "";
        // The background action selects one setting code and the indicator action the other; any
        // other action leaves the code empty.
        if (ACTION_BG.equals(action)) {
            code = "T0002";
        } else if (ACTION_SIGN.equals(action)) {
            code = "T0003";
        }
        if (attributeSetting != null) {
            setSwitchPanelLightGlobalSetting(code, attributeSetting.getValue());
        }
    }

    private void setSwitchPanelLightGlobalSetting(String code, String value) {
        // Without a home id or a coordinator sequence nothing is sent and no wait dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String homeId = mCurHouseInfo.getHomeID();
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CoordinatorRequestUtils.setSwitchPanelLightGlobalSetting(this, homeId, code, value, new MyObserver<THResult>(this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult data) {
                // Each success replaces the earlier result, so the last successful upload decides
                // what the caller receives.
                Intent intent = new Intent();
                intent.putExtra("attributeSetting", attributeSetting);
                setResult(RESULT_OK, intent);
            }

            // A failed upload leaves any earlier result in place.
            @Override
            public void onFail(Throwable e, String errorMsg) {
            }
        });
    }

    @Override
    protected String getTitleText() {
        // Reading the action here sets the field used by setIndicatorColor; an unknown action gets
        // the background title.
        action = getIntent().getAction();
        if (ACTION_BG.equals(action)) {
            return getResources().getString(R.string.backgroud_color);
        } else if (ACTION_SIGN.equals(action)) {
            return getResources().getString(R.string.instructions_color);
        }
        return getResources().getString(R.string.backgroud_color);
    }

    @Override
    public void onBackPressed() {
        // Finishing returns whatever setResult last recorded, or no OK result if no upload
        // succeeded.
        finish();
    }

}
