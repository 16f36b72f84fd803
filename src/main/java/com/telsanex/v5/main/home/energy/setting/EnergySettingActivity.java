/*
 * Shows and edits one home's energy settings. initData fetches the current setting for the house,
 * belong type and type number, then fills the electricity row with a counted/total ratio and the
 * price row with a fixed price, a dynamic label or "not set". Tapping either row opens a selection
 * page for a result, and a RESULT_OK return from either page marks this screen's result as
 * NEED_REFRESH_DATA. The clear button asks for confirmation and, when required, a password check
 * that answers through checkPassWordState. It then requests a statistics reset, which also marks
 * NEED_REFRESH_DATA on success.
 */
package com.telsanex.v5.main.home.energy.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.statistics.EnergySetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.power.PowerPriceSelectActivity;
import com.telsanex.v5.select.SelectDeviceActivity;
import com.telsanex.v5.widget.ItemTextArrow;

public class EnergySettingActivity extends BaseSmallToolbarActivity {
    /**
     * Result code handed to setResult so the caller knows stored energy data changed; it is set
     * after a successful reset or after either child page returns RESULT_OK.
     */
    public final static int NEED_REFRESH_DATA = 1026;
    /**
     * Both the device-select and the price-select page use this request code, so onActivityResult
     * cannot tell them apart and treats both returns the same.
     */
    private static final int RRQUEST_DEVICE_CHOSE = 1025;
    @BindView(R.id.electric_setting)
    ItemTextArrow electricSetting;
    @BindView(R.id.price_setting)
    ItemTextArrow priceSetting;
    @BindView(R.id.power_data_clear_tv)
    HelveticaTextView powerDataClearTv;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_energy_setting;
    }

    /**
     * These defaults are replaced in initView by intent extras, which become null when the extras
     * are absent; null is then passed on as-is to the requests and the select page.
     */
    private String belongType = "1";
    private String mTypeNo = "";

    /**
     * 获取能耗设置信息
     */
    private void actionGetEnergySetting() {
        // Without a current house id no request is sent and the rows keep their layout text.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            StatisticsRequestUtils.getEnergySetting(this, mCurHouseInfo.getHomeID(), "1", belongType, mTypeNo, new MyObserver(this, true) {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(THResult result) {
                    // The setting is read from the "energySetting" key of the response body; a
                    // missing key leaves both rows unchanged.
                    JsonElement energySetting = result.getBody().get("energySetting");
                    if (energySetting != null) {
                        EnergySetting energy = new Gson().fromJson(energySetting, EnergySetting.class);
                        // The electricity row shows counted over total, e.g. 3 and 5 give "3/5".
                        if (energy != null) {
                            // 显示电能设置
                            electricSetting.setValue(energy.getStaticNum() + "/" + energy.getStaticTotalNum());
                            // 显示电价信息
                            if (energy.getCalculationType().equals("1")) {
                                // Calculation type "1" is a fixed price shown as unit price,
                                // currency symbol and a per-kWh suffix, e.g. 0.5 and "€" give
                                // "0.5€/kWh"; "2" shows the dynamic label and any other value
                                // shows not set.
                                priceSetting.setValue(energy.getUnitPrice() + energy.getTelsaNexCurrencySymbol() + "/kWh");
                            } else if (energy.getCalculationType().equals("2")) {
                                priceSetting.setValue(R.string.dynamic_price);
                            } else {
                                priceSetting.setValue(R.string.not_set);
                            }
                        }
                    }
                }

                @Override
                public void onFail(Throwable throwable, String s) {

                }
            });
        }
    }

    @Override
    protected void initData() {
        actionGetEnergySetting();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.energy_setting);
    }

    @Override
    protected void initView() {
        belongType = getIntent().getStringExtra("belong_type");
        mTypeNo = getIntent().getStringExtra("type_no");
    }

    private void showDeviceSelectPage() {
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        // The select page gets the same belong type and type number, so it works on the same scope
        // as this screen.
        intent.putExtra("select_type", 258);
        intent.putExtra("belong_type", belongType);
        intent.putExtra("type_no", mTypeNo);
        startActivityForResult(intent, RRQUEST_DEVICE_CHOSE);
    }

    private void showPriceSettingPage() {
        startActivityForResult(new Intent(this, PowerPriceSelectActivity.class), RRQUEST_DEVICE_CHOSE);
    }

    private void actionReset() {
        // Same guard as the fetch: no house id means no request and no wait dialog.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        String belongType = this.belongType;
        String typeNo = this.mTypeNo;
        // The wait dialog is closed in both onSuccess and onFail; onFinish does nothing.
        showWaitDialog(R.string.loading_waiting);
        StatisticsRequestUtils.reset(this, homeID, "1", belongType, typeNo, new MyObserver(this, true) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The result is marked for refresh while the screen stays open, so the caller
                // reloads once this activity finishes.
                setResult(NEED_REFRESH_DATA);
                ToastUtils.myToast(EnergySettingActivity.this, R.string.clear_success, true);
            }

            @Override
            public void onFail(Throwable throwable, String s) {
                hideWaitDialog();
                ToastUtils.myToast(EnergySettingActivity.this, R.string.clear_fail, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts; a cancelled child page leaves the result as it was.
        if (requestCode == RRQUEST_DEVICE_CHOSE && resultCode == RESULT_OK) {
            setResult(NEED_REFRESH_DATA);
        }
    }

    private void showResetDialog() {
        // The first listener is the cancel path and does nothing; the second is the confirm path.
        DialogUtil.showWarningDialog(this, R.string.delete_energy_data_title, R.string.delete_energy_data_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the base class asks for a password, the reset waits for
                // checkPassWordState(true); otherwise it runs at once.
                if (shouldCheckPassword()) {
                    showPassWordPage();
                } else {
                    actionReset();
                }
            }
        });
    }

    @Override
    public void checkPassWordState(boolean success) {
        super.checkPassWordState(success);
        // A failed check does nothing beyond the base handling, so data is only cleared after a
        // correct password.
        if (success) {
            actionReset();
        }
    }

    @OnClick({R.id.electric_setting, R.id.price_setting, R.id.power_data_clear_tv})
    public void onViewClicked(View view) {
        // One handler serves all three bound views and dispatches by id.
        switch (view.getId()) {
            case R.id.electric_setting:
                showDeviceSelectPage();
                break;
            case R.id.price_setting:
                showPriceSettingPage();
                break;
            case R.id.power_data_clear_tv:
                showResetDialog();
                break;
        }
    }
}
