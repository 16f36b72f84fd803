/*
 * Lets a user enter a fixed electricity unit price and pick a currency, then saves both to the
 * server for the current home. initView reads the guest flag, the two currency arrays and the
 * PowerPrice passed in the intent. It then fills the field through initData and installs the
 * watcher and length filter through initEditView. Saving runs checkPrice and writes the currency
 * index plus one, calculation type "1" and the reformatted price into mPowerPrice before sending
 * it. On success it copies the currency into the cached house setting and the price into the local
 * device setting, then finishes with RESULT_OK.
 */
package com.telsanex.v5.device.setting.power;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.statistics.PowerPrice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.setting.BaseSettingActivity;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v5.widget.ItemTextArrow;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class StaticPriceSettingActivity extends BaseSettingActivity {

    @BindView(R.id.divider_top)
    View dividerTop;
    @BindView(R.id.et_static_price)
    EditText etStaticPrice;
    @BindView(R.id.item_dynamic_price)
    ItemTextArrow itemDynamicPrice;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    /**
     * Zero-based index into unitArray and unitSelectArray; the stored currency code is this index
     * plus one, so index 0 is sent as "1".
     */
    private int selectUnit = 0;
    private boolean isGuestUser;
    private String[] unitArray;
    private String[] unitSelectArray;
    private PowerPrice mPowerPrice;

    @Override
    public void initView() {
        // Guests get no save button and cannot open the currency picker.
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        unitArray = getResources().getStringArray(R.array.power_price_unit);
        unitSelectArray = getResources().getStringArray(R.array.power_price_unit_select);
        // May be null; then initData leaves the field as laid out and saving returns before any
        // request.
        mPowerPrice = getIntent().getParcelableExtra("power_price");
        setToolbarTitle(R.string.static_price_setting_title);
        setToolbarRightTextView(R.string.save, view -> {
            // For a shared device only a prompt dialog is shown and nothing is sent.
            if (devSetting != null && devSetting.isSharedDevice()){
                DialogUtil.showPormptDialog(StaticPriceSettingActivity.this, R.string.invalid_operator_shared_device, (dialog, which) -> dialog.dismiss());
            }else{
                actionSetElectricPowerPricing();
            }
        });
        toolbarRightTextView.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
        initData();
        initEditView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Returns without feedback when the home ID or mPowerPrice is missing; a failed checkPrice
     * shows its own toast. Otherwise it changes mPowerPrice in place before the request, so the
     * object keeps the new values even if the request fails.
     */
    private void actionSetElectricPowerPricing() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (mPowerPrice == null) {
            return;
        }
        if (!checkPrice()) {
            return;
        }
        mPowerPrice.setCurrency(selectUnit + 1 + "");
        mPowerPrice.setCalculationType("1");
        // The entered text is stored in display form from getLocaleShowPrice, so "1234.5" is sent
        // as "1,234.5" with grouping applied.
        mPowerPrice.setUnitPrice(StaticPriceSettingActivity.getLocaleShowPrice(this, etStaticPrice.getText().toString()));
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        StatisticsRequestUtils.setElectricPowerPricing(this, homeId, mPowerPrice, new MyObserver(this) {
            @Override
            public void onFail(Throwable throwable, String errMsg) {
                // onFail and onFinish both hide the dialog, so it is dismissed whichever of them
                // the observer calls.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                //更新Home Setting中的currency
                SettingBean settingBean = mCurHouseSetting.getSetting();
                settingBean.setCurrency(selectUnit + 1 + "");
                HomeTaskHandler.getInstance().putHouseSettingBeans(homeId, settingBean);

                // Only when the screen was opened for a device: its cached setting gets the same
                // unit price text and calculation type, so it matches the saved pricing without a
                // reload.
                if (deviceNo != null) {
                    TbDeviceSetting deviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
                    if (deviceSetting != null) {
                        deviceSetting.setUnitPrice(mPowerPrice.getUnitPrice());
                        deviceSetting.setCalculationType("1");
                        DeviceTaskHandler.getInstance().put(deviceSetting);
                    }
                }
                // Tells the calling screen that the pricing changed.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Accepts only parsed values from 0.000001 up to but not including 1000, with a separate toast
     * for each rejection. getLocalePriceValue returns 0 for unreadable text, so "abc" and "0" both
     * fail the lower bound. "999.99" passes and "1000" fails the upper bound.
     */
    private boolean checkPrice() {
        Editable editable = etStaticPrice.getText();
        if (editable != null && !editable.toString().isEmpty()) {
            if (getLocalePriceValue(this, editable.toString()) < 1e-06) {
                ToastUtils.myToast(this, R.string.invalid_price_message, false);
                return false;
            }
            if (getLocalePriceValue(this, editable.toString()) >= 1000) {
                ToastUtils.myToast(this, R.string.invalid_price_title_toolarge, false);
                return false;
            }

        } else {
            ToastUtils.myToast(this, R.string.null_price_value, false);
            return false;
        }
        return true;
    }

    /**
     * 根据本地货币 获取数字
     */
    public static double getLocalePriceValue(Context context, String value) {
        Locale currentLocale = context.getResources().getConfiguration().locale;
        NumberFormat numberFormat = NumberFormat.getInstance(currentLocale);
        try {
            double localePriceValue = Double.valueOf(value).doubleValue();
            return localePriceValue;
        } catch (NumberFormatException e) {
            try {
                double number = numberFormat.parse(value).doubleValue();
                return number;
            } catch (ParseException e1) {
                return 0.00;
            }
        }

    }

    /**
     * 转换成 展示的 货币值
     */
    public static String getLocaleShowPrice(Context context, String priceValue) {
        if (priceValue == null || priceValue.isEmpty()) {
            return "0" + new DecimalFormat("#,###.00").format(0);
        } else {
            double value = Double.parseDouble(String.valueOf(getLocalePriceValue(context, priceValue)));
            if (value < 1e-07) {
                return "0.00";
            }
            // keep as many decimal places as the entered text has
            DecimalFormat decimalFormat = null;
            if (priceValue.contains(".") || priceValue.contains(",")) {
                // Counts the characters after the first "." or, if there is none, after the first
                // ",". For example, "12.50" splits into "12" and "50", which gives 2 and the
                // pattern "#,###.00". The -1 limit keeps an empty trailing piece, so "12." still
                // has an element at index 1.
                int length = priceValue.contains(".") ? priceValue.split("\\.", -1)[1].length() : priceValue.split(",", -1)[1].length();
                String pattern = "#,###.";
                for (int i = 0; i < length; i++) {
                    pattern = pattern + "0";
                }
                decimalFormat = new DecimalFormat(pattern);
            } else {
                // With no separator the integer pattern is used, so "1234" becomes "1,234".
                decimalFormat = new DecimalFormat("#,###");
            }
            String str = decimalFormat.format(value);
            // These patterns require no integer digit, so 0.5 formatted with "#,###.0" comes out
            // as ".5"; prefixing "0" gives "0.5".
            if (str.startsWith(".") || str.startsWith(",")) {
                str = "0" + str;
            }
            return str;
        }

    }

    /**
     * Puts the passed price in display form and places the cursor at its end. It selects a
     * currency only for codes 1 to 4; other codes keep index 0 and the row's layout text.
     */
    private void initData() {
        //设置价格
        if (mPowerPrice != null) {
            String unitPriceText = mPowerPrice.getUnitPriceText();
            String price = getLocaleShowPrice(this, unitPriceText);
            etStaticPrice.setText(price);
            etStaticPrice.setSelection(price.length());
            int currencyNo = Integer.parseInt(mPowerPrice.getCurrency());
            if (currencyNo > 0 && currencyNo < 5) {
                itemDynamicPrice.showMemberValue(isGuestUser, unitSelectArray[currencyNo - 1]);
                selectUnit = currencyNo - 1;
            }
        }
    }

    private void initEditView() {
        etStaticPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text switches the save text to its active colour and empty text switches it
                // back; this only changes colour, and checkPrice still guards the save.
                if (s != null && s.toString().length() > 0) {
                    setRightTextColor(true);
                } else {
                    setRightTextColor(false);
                }
            }
        });
        int maxLength = getResources().getInteger(R.integer.edit_power_price_max_length);
        InputFilter[] filters = {new EditTextLengthFilter(maxLength)};
        // setFilters replaces any filters set in the layout, so this length filter is the only one
        // on the field.
        etStaticPrice.setFilters(filters);
    }

    @OnClick(R.id.item_dynamic_price)
    public void onViewClicked() {
        if (isGuestUser) {
            return;
        }
        showUnitDialog();
    }

    private void showUnitDialog() {
        DialogUtil.showPickerDialog(getSupportFragmentManager(), unitArray, selectUnit, new PickerDialog.PickerDialogInterface() {
            @Override
            public void onPickerSelected(int pickerKey, int dataId1, int dataId2) {
                // pickerKey indexes both arrays, so unitArray and unitSelectArray have to list the
                // currencies in the same order.
                selectUnit = pickerKey;
                itemDynamicPrice.setValue(unitSelectArray[pickerKey]);
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_static_price_setting;
    }

}
