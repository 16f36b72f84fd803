/*
 * Lets the user pick how a coordinator's indicator lights behave at night, as one option from a
 * list whose contents and meaning depend on the product model. getOptionValues reads the model and
 * fills the list, applySelection reads the current setting from the starting Intent and selects
 * its row, and save sends the chosen row to the server. Models THB-S10, THB-S6 and THB-S10-2 use
 * an AttributeSetting with codes "1", "4" and "2" and a panel-light request; the others use an
 * RSeriesNightShowSetting with codes "1" to "3" and an R-series update. On success the updated
 * object goes back to the caller under the extra key it arrived with, and the screen closes.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.content.Intent;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.AttributeSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesNightShowSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesSettingInfoBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.options.BaseSettingOptionsActivity;

/**
 * 指示灯方案夜间显示设置的Activity
 */
public class IndicatorNightDisplayActivity extends BaseSettingOptionsActivity {

    /**
     * Starts empty, so when coordinator is null getOptionValues returns a list with no options.
     */
    private String[] mOptions = new String[]{};
    /**
     * True only for model THR-R7, which picks the indicator_r7 option list.
     */
    private boolean mIsR7 = false;
    /**
     * True for the three panel-light models. It is set only in getOptionValues, yet
     * applySelection, getBottomText, save and checkPassWordState all read it and rely on it
     * already being set.
     */
    private boolean mIsTHBS10 = false;
    /**
     * Panel-light setting from the "attributeSetting" extra; its value is overwritten after a
     * successful save and returned to the caller.
     */
    private AttributeSetting mAttributeSetting;
    /**
     * R-series body from the "r_series_setting_info_body" extra. Its night-show part is edited in
     * place, so the body returned on success carries the new show type.
     */
    private RSeriesSettingInfoBody mRSeriesSettingInfoBody;
    private RSeriesNightShowSetting mNightShowSetting;
    @Override
    protected void initView() {
        super.initView();
        setToolbarLeftButton();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.indicator_solution_night_show);
    }

    @Override
    protected String getTopText() {
        return null;
    }

    @Override
    protected String getBottomText() {
        // Only the panel-light models get a bottom message, and its text color is set here as a
        // side effect of asking for the text.
        if (mIsTHBS10){
            tvBottom.setTextColor(getResources().getColor(R.color.color_8E8E93));
            return getString(R.string.set_indicator_solution_message);
        }
        return null;
    }

    @Override
    protected String[] getOptionValues() {

        if (coordinator != null) {
            mIsTHBS10 = coordinator.getProductModel().equals("THB-S10") || coordinator.getProductModel().equals("THB-S6") || coordinator.getProductModel().equals("THB-S10-2");
            mIsR7 = coordinator.getProductModel().equals("THR-R7");
            // Panel-light models are checked before THR-R7, and any other model falls back to the
            // indicator_r8 list.
            if (mIsTHBS10) {
                mOptions = getResources().getStringArray(R.array.indicator_k8);
            }else {
                if (mIsR7){
                    mOptions = getResources().getStringArray(R.array.indicator_r7);
                }else {
                    mOptions = getResources().getStringArray(R.array.indicator_r8);
                }

            }
        }

        return mOptions;
    }

    @Override
    protected void applySelection() {
        mAttributeSetting = getIntent().getParcelableExtra("attributeSetting");
        mRSeriesSettingInfoBody = getIntent().getParcelableExtra("r_series_setting_info_body");
        if (mRSeriesSettingInfoBody != null){
            mNightShowSetting = mRSeriesSettingInfoBody.getNightShowSetting();
        }

        // Each branch selects a row only when its setting arrived with the Intent; otherwise this
        // method selects no row.
        if (mAttributeSetting != null && mIsTHBS10){
            selectIndex(getTHBS10Selected(mAttributeSetting.getValue()));
        }
        if (!mIsTHBS10 && mNightShowSetting != null){
            selectIndex(getSelected(mNightShowSetting.getShowType()));
        }

    }

    @Override
    protected void save() {
        // When a password is required nothing is sent here; checkPassWordState runs the same model
        // branch once the password passes.
        if (shouldCheckPassword()) {
            showPassWordPage();
        } else {
            if (mIsTHBS10) {
                setSwitchPanelLightGlobalSetting();
            }else {
                actionUpdateRSeriesNightShowSetting();
            }
        }
    }

    /**
     * Maps a panel-light code to a row: "1" gives 0, "4" gives 1 and "2" gives 2, and any other
     * code falls back to row 0. It inverts the switch in setSwitchPanelLightGlobalSetting.
     */
    private int getTHBS10Selected(String value){
        if (value.equals("1")) {
            return 0;
        } else if (value.equals("4")) {
            return 1;
        } else if (value.equals("2")){
            return 2;
        }else {
            return 0;
        }
    }

    /**
     * Maps an R-series show type to a row by subtracting one, so "3" gives 2; unknown types fall
     * back to row 0. actionUpdateRSeriesNightShowSetting writes selectedIndex + 1 back.
     */
    private int getSelected(String value){
        if (value.equals("1")) {
            return 0;
        } else if (value.equals("2")) {
            return 1;
        } else if (value.equals("3")){
            return 2;
        }else {
            return 0;
        }
    }

    private void setSwitchPanelLightGlobalSetting() {

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeID = mCurHouseInfo.getHomeID();
            String mValue = "1";
            // Turns the row back into a code, so row 1 gives "4"; an index outside 0 to 2 keeps
            // the default "1".
            switch (selectedIndex) {
                case 0:
                    mValue = "1";
                    break;
                case 1:
                    mValue = "4";
                    break;
                case 2:
                    mValue = "2";
                    break;
            }

            // The terminal sequence is only checked here. The request carries the fixed "T0001"
            // string that IndicatorSolutionActivity also passes when it reads this setting.
            if (coordinator != null && coordinator.getTerminalSequence() !=null) {
                // mValue is reassigned in the switch and so is not effectively final; the
                // anonymous observer can capture only this copy.
                String selectedValue = mValue;
                CoordinatorRequestUtils.setSwitchPanelLightGlobalSetting(IndicatorNightDisplayActivity.this, homeID, "T0001",
                        mValue, new MyObserver(IndicatorNightDisplayActivity.this) {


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

                                // Returned under "attributeSetting", which
                                // IndicatorSolutionActivity reads in onActivityResult to refresh
                                // its night-display row.
                                if (mAttributeSetting != null) {
                                    mAttributeSetting.setValue(selectedValue);
                                }

                                Intent intent = new Intent();
                                intent.putExtra("attributeSetting", mAttributeSetting);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
            }
        }
    }

    private void actionUpdateRSeriesNightShowSetting() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeID = mCurHouseInfo.getHomeID();
            if (coordinator != null && coordinator.getTerminalSequence() != null) {
                String terminalSeq = coordinator.getTerminalSequence();
                if (mNightShowSetting != null){
                    // Writes the show type into the shared object before the request is sent, so
                    // row 2 gives "3", and the object holds the new value whatever the response.
                    mNightShowSetting.setShowType(""+(selectedIndex+1));
                    CoordinatorRequestUtils.updateRSeriesNightShowSetting(this, homeID, terminalSeq, mNightShowSetting, new MyObserver(this) {

                        @Override
                        public void onFinish() {

                        }


                        @Override
                        public void onFail(Throwable e, String message) {
                        }

                        @Override
                        public void onSuccess(THResult result) {
                            // The result is returned and the screen finished only when the body
                            // arrived with the Intent; without it the screen stays open after
                            // success.
                            if (mRSeriesSettingInfoBody != null){
                                mRSeriesSettingInfoBody.setNightShowSetting(mNightShowSetting);
                                Intent intent = new Intent();
                                intent.putExtra("r_series_setting_info_body", mRSeriesSettingInfoBody);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        }
                    });
                }

            }
        }
    }

    @Override
    public void checkPassWordState(boolean isPassed) {
        super.checkPassWordState(isPassed);
        // Resumes the save that save held back; a failed password sends nothing.
        if (isPassed) {
            if (mIsTHBS10) {
                setSwitchPanelLightGlobalSetting();
            }else {
                actionUpdateRSeriesNightShowSetting();
            }
        }
    }
}
