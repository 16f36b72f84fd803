/*
 * Shows the indicator-light settings of one coordinator, found in the local database by the
 * terminal sequence passed as the "coordinator" extra. The product model decides layout and data:
 * panel-light models (THB-S10, THB-S6, THB-S10-2) show a color-setting row and load an
 * AttributeSetting, while other models show a color-feedback row and load an
 * RSeriesSettingInfoBody. Each row opens a child screen with the coordinator and the loaded data.
 * The night-display and feedback screens return an updated object in onActivityResult, which
 * replaces the field and refreshes the row text, so the loaded objects are state shared between
 * the first request, the child screens and result handling.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.AttributeSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesFeedbackSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesNightShowSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesSettingInfoBody;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;

/**
 * 指示灯方案Activity，即面板彩灯设置
 */
public class IndicatorSolutionActivity extends BaseSmallToolbarActivity {

    /**
     * Row for R-series color feedback; its value shows how many feedback options are in use.
     */
    @BindView(R.id.it_color_feedback)
    ItemTextArrow itColorFeedback;
    /**
     * Row for panel-light color settings, visible only for the panel-light models.
     */
    @BindView(R.id.it_color_setting)
    ItemTextArrow itColorSetting;
    /**
     * Night-display row, shown for every model; its text comes from getValue or getTHBS10Value
     * depending on the model.
     */
    @BindView(R.id.it_night_display)
    ItemTextArrow itNightDisplay;


    /**
     * Loaded only for models that are not panel-light, and null until that request succeeds. It is
     * passed as it stands to the child screens and replaced from their results.
     */
    private RSeriesSettingInfoBody rSeriesSettingInfoBody;
    /**
     * Loaded only for panel-light models, from the "switchPanelBinding" member of the response.
     */
    private AttributeSetting mAttributeSetting;

    /**
     * Request codes that let onActivityResult tell the night-display result from the feedback
     * result.
     */
    public static int REQUEST_NIGHTDISPLAY = 20;
    public static int REQUEST_FEEDBACK = 30;
    /**
     * Looked up in initView. The click handlers read its terminal sequence without a null check,
     * so they assume initView found it.
     */
    private TbCoordinator mCoordinator;
    private boolean mIsTHBS10;
    private boolean mIsR7;


    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.panel_light_settings);
    }

    @Override
    protected void initView() {

        // When this extra is missing or empty, nothing is loaded and no row is configured.
        String terminalSeq = getIntent().getStringExtra("coordinator");

        if (terminalSeq != null && !TextUtils.isEmpty(terminalSeq)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminalSeq);
            checkCoordinatorType();
            // This branch must follow checkCoordinatorType, since it reads the flag that method
            // sets.
            if (mIsTHBS10){//K8
                itColorFeedback.setVisibility(View.GONE);
                itColorSetting.setVisibility(View.VISIBLE);
                getSwitchPanelLightSetting();

            }else {//其它
                // Only models that are not panel-light replace the title with indicator_solutions;
                // panel-light models keep panel_light_settings.
                setToolbarTitle(R.string.indicator_solutions);
                itColorFeedback.setVisibility(View.VISIBLE);
                itColorSetting.setVisibility(View.GONE);
                actionGetRSeriesSettingInfo();
            }
        }
    }


    /**
     * Sets both model flags; a model matching neither gets the R8 texts in getValue.
     */
    private void checkCoordinatorType() {
        mIsR7 = mCoordinator.getProductModel().equals("THR-R7");
        mIsTHBS10 = mCoordinator.getProductModel().equals("THB-S10") ||mCoordinator.getProductModel().equals("THB-S6") || mCoordinator.getProductModel().equals("THB-S10-2");
    }

    /**
     *  获取R系列的设置信息
     */
    private void actionGetRSeriesSettingInfo() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            final String homeID = mCurHouseInfo.getHomeID();
            if (mCoordinator != null && mCoordinator.getTerminalSequence() != null) {
                String terminalSeq = mCoordinator.getTerminalSequence();
                // The wait dialog is closed in onFinish.
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                CoordinatorRequestUtils.getRSeriesSettingInfo(this, homeID, terminalSeq, new MyObserver(this) {


                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }


                    @Override
                    public void onFail(Throwable e, String message) {

                    }

                    @Override
                    public void onSuccess(THResult result) {
                        // The body is parsed with Gson, and only a non-null result replaces the
                        // field, so an empty response keeps the earlier value.
                        if (result != null && result.getBody() != null) {
                            rSeriesSettingInfoBody = (new Gson()).fromJson(result.getBody(), RSeriesSettingInfoBody.class);
                            if (rSeriesSettingInfoBody != null) {
                                setValues();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     *  获取K8全局设置值
     */
    private void getSwitchPanelLightSetting(){
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            final String homeID = mCurHouseInfo.getHomeID();
            if (mCoordinator != null && mCoordinator.getTerminalSequence() != null) {
                final String terminalSeq = mCoordinator.getTerminalSequence();
                // Shown before the request and hidden in both onFail and onFinish.
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                CoordinatorRequestUtils.getSwitchPanelLightSetting(this, homeID, terminalSeq, "T0001", new MyObserver(this) {


                    @Override
                    public void onFail(Throwable e, String message) {
                        hideWaitDialog();
                    }


                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(THResult result) {

                        // An empty body leaves mAttributeSetting and the row unchanged.
                        if (result.getBody() == null) {
                            return;
                        }
                        // Only the "switchPanelBinding" member of the body is parsed; a null or
                        // empty value leaves the row text as it was.
                        mAttributeSetting = (new Gson()).fromJson(result.getBody().get("switchPanelBinding"), AttributeSetting.class);

                        if (mAttributeSetting != null && !TextUtils.isEmpty(mAttributeSetting.getValue())){
                            itNightDisplay.setValue(getTHBS10Value(mAttributeSetting.getValue()));
                        }
                    }
                });
            }
        }
    }

    private void setValues() {
        if (rSeriesSettingInfoBody == null)
            return;
        // Counts options whose isUse is exactly "1". For isUse values "1", "0", null and "1" the
        // row shows the count_size text with 2; a null or empty list leaves the row untouched.
        if (rSeriesSettingInfoBody.getFeedbackOptions() != null && !rSeriesSettingInfoBody.getFeedbackOptions().isEmpty()) {
            int size = 0;
            for (RSeriesFeedbackSetting rSeriesFeedbackSetting : rSeriesSettingInfoBody.getFeedbackOptions()) {
                if (rSeriesFeedbackSetting.getIsUse() != null && rSeriesFeedbackSetting.getIsUse().equals("1")){
                    size ++;
                }
            }
            itColorFeedback.setValue(String.format(getString(R.string.count_size), String.valueOf(size)));
        }

        // A missing night-show part leaves the row text as it was.
        if (rSeriesSettingInfoBody.getNightShowSetting() != null){
            RSeriesNightShowSetting rSeriesNightShowSetting = rSeriesSettingInfoBody.getNightShowSetting();
            itNightDisplay.setValue(getValue(rSeriesNightShowSetting.getShowType()));
        }
    }

    /**
     *  根据夜间显示类型返回对应的显示文字
     */
    private String getValue(String value){
        // R7 is tested before the panel-light flag, so for each show type "1" to "3" the r7 text
        // wins, then the panel text, then the r8 text. Any other type gives an empty string.
        if (value.equals("1")) {
            if (mIsR7){
                return getString(R.string.indicator_solution_night_show_1_r7);
            }else {
                if (mIsTHBS10) {
                    return getString(R.string.indicator_solution_night_show_1_panel);
                }
                return getString(R.string.indicator_solution_night_show_1_r8);
            }
        } else if (value.equals("2")) {

            if (mIsR7){
                return getString(R.string.indicator_solution_night_show_2_r7);
            }else {
                if (mIsTHBS10) {
                    return getString(R.string.indicator_solution_night_show_2_panel);
                }
                return getString(R.string.indicator_solution_night_show_2_r8);
            }
        } else if (value.equals("3")){
            if (mIsR7){
                return getString(R.string.indicator_solution_night_show_3_r7);
            }else {
                if (mIsTHBS10) {
                    return getString(R.string.indicator_solution_night_show_3_panel);
                }
                return getString(R.string.indicator_solution_night_show_3_r8);
            }

        }else {
            return "";
        }
    }

    /**
     *  根据K8的夜间显示设置值返回对应的显示文字
     */
    private String getTHBS10Value(String value){
        // Panel-light codes are not in show-type order: "1", "4" and "2" map to the first, second
        // and third panel texts. This matches rows 0, 1 and 2 in IndicatorNightDisplayActivity.
        if (value.equals("1")) {
            return getString(R.string.indicator_solution_night_show_1_panel);
        } else if (value.equals("4")) {
            return getString(R.string.indicator_solution_night_show_2_panel);
        } else if (value.equals("2")){
            return getString(R.string.indicator_solution_night_show_3_panel);
        }else {
            return "";
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_indicator_solution;
    }

    /**
     * One handler serves all three rows, dispatched by view id.
     */
    @OnClick({R.id.it_color_feedback, R.id.it_color_setting, R.id.it_night_display})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.it_color_feedback:
                showFeedbackView();
                break;
            case R.id.it_color_setting:
                showColorSettingView();
                break;
            case R.id.it_night_display:
                showNightDisplayView();
                break;
        }
    }

    private void showColorSettingView() {
        // Started without a request code, so no result from the color-setting screen comes back
        // here.
        Intent intent = new Intent(this, IndicatorColorSettingActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        startActivity(intent);
    }

    private void showFeedbackView(){
        Intent intent = new Intent(this, IndicatorSolutionFeedbackActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        // Passes the body as loaded, which is null if the R-series request has not yet succeeded.
        intent.putExtra("r_series_setting_info_body", rSeriesSettingInfoBody);
        startActivityForResult(intent, REQUEST_FEEDBACK);
    }

    private void showNightDisplayView(){
        Intent intent = new Intent(this, IndicatorNightDisplayActivity.class);
        intent.putExtra("coordinator", mCoordinator.getTerminalSequence());
        // Both objects are passed. IndicatorNightDisplayActivity uses the one that matches the
        // model and returns it under the same key.
        intent.putExtra("attributeSetting", mAttributeSetting);
        intent.putExtra("r_series_setting_info_body", rSeriesSettingInfoBody);
        startActivityForResult(intent, REQUEST_NIGHTDISPLAY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that ends without RESULT_OK changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_NIGHTDISPLAY && data != null) {
                // Panel-light models read back "attributeSetting" and refresh only the
                // night-display row. Other models replace the whole body and refresh both rows
                // through setValues.
                if (mIsTHBS10){
                    mAttributeSetting = data.getParcelableExtra("attributeSetting");
                    if (mAttributeSetting != null && !TextUtils.isEmpty(mAttributeSetting.getValue())){
                        itNightDisplay.setValue(getTHBS10Value(mAttributeSetting.getValue()));
                    }
                }else {
                    rSeriesSettingInfoBody = data.getParcelableExtra("r_series_setting_info_body");
                    if (rSeriesSettingInfoBody != null) {
                        setValues();
                    }
                }
            }else if (requestCode == REQUEST_FEEDBACK && data != null){
                // The feedback screen returns the whole body, so both the count and the
                // night-display text are refreshed.
                rSeriesSettingInfoBody = data.getParcelableExtra("r_series_setting_info_body");
                if (rSeriesSettingInfoBody != null) {
                    setValues();
                }
            }
        }
    }


}
