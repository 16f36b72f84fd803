/*
 * Edits a house's dynamic electricity tariff: a list of start/end time ranges, each with a unit
 * price, plus a currency unit. initView reads the PowerPrice passed in the intent as
 * "power_price", copies and sorts its items into powerPriceItems, fills the unit row and hands the
 * list to DynamicPriceAdapter. The adapter is given baseHandler, and mainHandlerMessage handles
 * its price-changed and item-removed codes by rechecking prices to re-enable the save text. Saving
 * checks that prices are in range and that the ranges cover exactly 24 hours without gaps. It then
 * posts the tariff and updates the cached house and device settings.
 */
package com.telsanex.v5.device.setting.power;

import android.content.Context;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.statistics.PowerPrice;
import com.telsanex.networkmodule.bean.statistics.PowerPriceItem;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.setting.BaseFitSettingActivity;
import com.telsanex.v5.widget.ItemTextArrow;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DynamicPriceActivity extends BaseFitSettingActivity {

    @BindView(R.id.rl_dynamic_price)
    RecyclerView rlDynamicPrice;

    @BindView(R.id.item_dynamic_price_unit)
    ItemTextArrow itemDynamicPriceUnit;
    @BindView(R.id.ll_add_range)
    RelativeLayout llAddRange;
    @BindView(R.id.rl_recyclerview)
    RelativeLayout rlRecyclerview;

    /**
     * unitArray holds the picker's labels and unitSelectArray holds the text shown on the unit
     * row; both are read with the same index.
     */
    private String[] unitArray;// 单位可选
    private String[] unitSelectArray;// 单位已选

    private PowerPrice mPowerPrice;
    private List<PowerPriceItem> powerPriceItems = new ArrayList<>();
    private DynamicPriceAdapter dynamicPriceAdapter;
    /**
     * Zero-based index into the unit arrays; the currency code sent and stored is this value plus
     * one.
     */
    private int selectUnit = 0;

    /**
     * A failed check returns before the wait dialog is shown, so the only feedback is
     * isValidInputData's toast or red save text. Just before sending, the currency is taken from
     * selectUnit, and unitPrice is forced to "0" and calculationType to "2" on the object that is
     * sent.
     */
    private void actionSetElectricPowerPricing() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String houseId = mCurHouseInfo.getHomeID();
        if (mPowerPrice == null)
            return;
        if (!isValidInputData())
            return;
        mPowerPrice.setCurrency("" + (selectUnit + 1));
        mPowerPrice.setUnitPrice("0");
        mPowerPrice.setCalculationType("2");
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        StatisticsRequestUtils.setElectricPowerPricing(this, houseId, mPowerPrice,
                new MyObserver<THResult>(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        // The cached house setting takes the new currency. When deviceNo is known
                        // and a cached record exists, the device's setting takes the same
                        // unitPrice "0" and calculationType "2" that were sent.
                        SettingBean settingBean = mCurHouseSetting.getSetting();
                        settingBean.setCurrency("" + (selectUnit + 1));
                        HomeTaskHandler.getInstance().putHouseSettingBeans(houseId, settingBean);
                        if (deviceNo != null){
                            TbDeviceSetting settingBeanFromDB = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
                            if (settingBeanFromDB!=null){
                                settingBeanFromDB.setUnitPrice(mPowerPrice.getUnitPrice());
                                settingBeanFromDB.setCalculationType("2");
                                DeviceTaskHandler.getInstance().put(settingBeanFromDB);
                            }
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
    }

    private void initData() {
        if (mPowerPrice != null) {
            getLocaleShowPrice(this, mPowerPrice.getUnitPriceText());
            // Currency codes 1 to 4 select unitSelectArray[code - 1]. For example, "2" shows
            // unitSelectArray[1] and sets selectUnit to 1. Any other code leaves the row's value
            // unset and selectUnit at 0.
            int unit = Integer.parseInt(mPowerPrice.getCurrency());
            if (unit > 0 && unit < 5) {
                itemDynamicPriceUnit.setValue(unitSelectArray[unit - 1]);
                selectUnit = unit - 1;
            }

        }

    }

    private void initList() {
        rlDynamicPrice.setLayoutManager(new LinearLayoutManager(this));
        dynamicPriceAdapter = new DynamicPriceAdapter(this, baseHandler, mPowerPrice);
        rlDynamicPrice.setAdapter(dynamicPriceAdapter);
        // 禁用嵌套滚动
        rlDynamicPrice.setNestedScrollingEnabled(false);
        dynamicPriceAdapter.setDataSetList(powerPriceItems);
        dynamicPriceAdapter.notifyDataSetChanged();
    }

    /**
     * Tries a plain Double parse first, so "2.5" gives 2.5 in any locale. Only if that fails is
     * the string parsed with the device locale's NumberFormat, so "2,5" gives 2.5 where the comma
     * is the decimal separator. A string that neither can parse yields 0.
     */
    public static double getLocalePriceValue(Context context, String priceString) {
        Locale locale = context.getResources().getConfiguration().locale;
        NumberFormat nf = NumberFormat.getInstance(locale);
        try {
            double val = Double.valueOf(priceString);
            return val;
        } catch (NumberFormatException nfe) {

        }
        try {
            return nf.parse(priceString).doubleValue();
        } catch (ParseException pe) {

        }
        return 0;
    }

    /**
     * Formats a price with as many decimals as the input has after its '.', or after its ',' when
     * no '.' is present.
     */
    public static String getLocaleShowPrice(Context context, String value) {

        if (value == null || value.isEmpty()) {
            // The "#,###.00" pattern prints zero as ".00" with the locale's separator, hence the
            // leading "0".
            return "0" + (new DecimalFormat("#,###.00")).format(0);
        }

        double v = Double.parseDouble(String.valueOf(getLocalePriceValue(context, value)));

        // Values under 0.0000001, including anything that parsed to 0, print as the fixed text
        // "0.00".
        if (v < 0.0000001) {
            return "0.00";
        }

        int index;

        DecimalFormat decimalFormat;

        // Example: "1234.50" has two digits after the dot, which builds the pattern "#,###.00".
        // That prints "1,234.50" where ',' groups and '.' marks decimals.
        if (value.contains(".") || value.contains(",")) {
            if(value.contains(".")) {
                index = value.split("\\.")[1].length();
            } else {
                index = value.split(",")[1].length();
            }

            String formatValue = "#,###.";
            for (int i = 0; i < index; ++i) {
                formatValue += "0";
            }
            decimalFormat = new DecimalFormat(formatValue);
        } else {
            decimalFormat = new DecimalFormat("#,###");
        }

        String price = decimalFormat.format(v);
        // The '#' integer part prints nothing for values below 1, so "0.5" first comes out as ".5"
        // and needs the leading zero.
        if (price.startsWith(".") || price.startsWith(",")) {
            price = "0" + price;
        }

        return price;
    }


    /**
     * Runs its checks in order: at least one range, every price above 0.000001 and below 1000, a
     * total of exactly 24 hours, and every range starting where some other range ends. The first
     * failed check returns false. A price failure turns the save text red; the other failures show
     * a toast.
     */
    private boolean isValidInputData() {

        // Pushes the edited list into mPowerPrice first, so the request sends the same list that
        // was checked.
        mPowerPrice.setPowerPricingItems(powerPriceItems);

        if (mPowerPrice.getPowerPricingItems().size() == 0) {
            ToastUtils.myToast(this, getResources().getString(R.string.msg_min_size_dynamic_price), false);
            return false;
        }

        float time = 0f;
        for (PowerPriceItem item : powerPriceItems) {
            String price = item.getUnitPrice();

            if (item.isEmptyPrice()) {
                setRightTextColor(false);
                return false;
            } else {

                if (getLocalePriceValue(this, price.toString()) < 0.000001) {
                    setRightTextColor(false);
                    return false;
                }

                if (getLocalePriceValue(this, price.toString()) >= 1000.0) {
                    setRightTextColor(false);
                    return false;
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                Date sdate = format.parse(item.getStartTime());
                Date edate = format.parse(item.getEndTime());
                Date ten = format.parse("00:00");
                Date twentyFour = format.parse("24:00");

                long diff;
                // A range whose end is before its start wraps past midnight: 22:00 to 06:00 counts
                // (24:00 - 22:00) + (06:00 - 00:00) = 8 hours. A range from 00:00 to 00:00 counts
                // 0 hours. The lenient parse reads "24:00" as the next day's midnight, 24 hours
                // after "00:00".
                if (sdate.getTime() <= edate.getTime()) {
                    diff = edate.getTime() - sdate.getTime();
                } else {
                    diff = twentyFour.getTime() - sdate.getTime();
                    diff += edate.getTime() - ten.getTime();
                }

                // Milliseconds become whole minutes, dropping seconds, and then fractional hours.
                // A range whose times fail to parse adds nothing.
                long days = diff / (1000 * 60);
                time += (float) days / 60f;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The sum must equal exactly 24 hours; a shortfall and an excess show the same message.
        float all = 24.0f;
        if (time < all) {
            ToastUtils.myToast(this, R.string.lack_time_message, false);
            return false;

        }

        if (time > all) {
            ToastUtils.myToast(this, R.string.lack_time_message, false);
            return false;
        }

        // Checks continuity: each range's start must match another range's end, with "00:00" and
        // "24:00" treated as the same point. A single range is compared with itself, so one range
        // from 00:00 to 24:00 passes.
        List<PowerPriceItem> list = mPowerPrice.getPowerPricingItems();
        for (int i = 0; i < list.size(); ++i) {
            boolean contains = false;
            for (int j = 0; j < list.size(); ++j) {
                if (i != j || list.size() == 1) {
                    if (list.get(i).getStartTime().equals("24:00") || list.get(i).getStartTime().equals("00:00")) {
                        if (list.get(j).getEndTime().equals("24:00") || list.get(j).getEndTime().equals("00:00")) {
                            contains = true;
                            break;
                        }
                    }

                    if (list.get(i).getStartTime().equals(list.get(j).getEndTime())) {
                        contains = true;
                        break;
                    }
                }
            }
            if (!contains) {
                ToastUtils.myToast(this, R.string.lack_time_message, false);
                return false;
            }
        }
        return true;
    }


    /**
     * Runs the same price checks as isValidInputData, without the time checks. It can turn the
     * save text red, but callers must turn it back on.
     */
    private boolean isisValidPrice() {
        for (PowerPriceItem item : powerPriceItems) {
            String price = item.getUnitPrice();
            if (item.isEmptyPrice()) {
                setRightTextColor(false);
                return false;
            } else {
                if (getLocalePriceValue(this, price.toString()) < 0.000001) {
                    setRightTextColor(false);
                    return false;
                }

                if (getLocalePriceValue(this, price.toString()) >= 1000.0) {
                    setRightTextColor(false);
                    return false;
                }
            }
        }
        return true;
    }


    private void showUnitDialog() {
        // Picking index 2 stores currency "3". The adapter holds mPowerPrice, so its rows are
        // redrawn after the currency changes.
        DialogUtil.showPickerDialog(getSupportFragmentManager(), unitArray, selectUnit, new PickerDialog.PickerDialogInterface() {
            @Override
            public void onPickerSelected(int index, int step, int currentIsPM) {
                selectUnit = index;
                itemDynamicPriceUnit.setValue(unitSelectArray[index]);
                mPowerPrice.setCurrency("" + (selectUnit + 1));
                dynamicPriceAdapter.notifyDataSetChanged();
            }
        });
    }


    private class TimeComparator implements Comparator<PowerPriceItem> {

        public TimeComparator() {
        }

        @Override
        public int compare(PowerPriceItem arg0, PowerPriceItem arg1) {

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date sdate = null;
            Date edate = null;
            try {
                sdate = format.parse(arg0.getStartTime());
                edate = format.parse(arg1.getEndTime());

            } catch (ParseException e) {
                return 0;
            }
            return (int) (sdate.getTime() - edate.getTime());
        }

    }

    public void checkItem() {
        // The unit row is hidden while there are no ranges.
        if (powerPriceItems.isEmpty()) {
            itemDynamicPriceUnit.setVisibility(View.GONE);
        } else {
            itemDynamicPriceUnit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {

        setToolbarTitle(R.string.dynamic_price_setting);


        // Both arrays must be loaded before initData indexes unitSelectArray.
        unitArray = getResources().getStringArray(R.array.power_price_unit);
        unitSelectArray = getResources().getStringArray(R.array.power_price_unit_select);

        Parcelable parcelable = getIntent().getParcelableExtra("power_price");
        mPowerPrice = (PowerPrice) parcelable;

        if (mPowerPrice != null) {

            powerPriceItems.addAll(mPowerPrice.getPowerPricingItems());
            Collections.sort(powerPriceItems, new TimeComparator());
            checkItem();

        }

        setToolbarRightTextView(R.string.save, v -> {
            // Shared devices may not change pricing, so for them the save button only shows a
            // prompt.
            if (devSetting != null && devSetting.isSharedDevice()) {
                DialogUtil.showPormptDialog(this, R.string.invalid_operator_shared_device,
                        (dialog, which) -> dialog.dismiss());
            } else {
                actionSetElectricPowerPricing();
            }
        });

        initData();
        initList();

    }


    @Override
    public int getItemLayout() {
        return R.layout.activity_dynamic_price;
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            // Price edits and removals re-enable the save text only when every price is valid;
            // isisValidPrice itself handles turning it red.
            case DynamicPriceAdapter.MSG_PRICE_CHANGED:
                if (isisValidPrice()) {
                    setRightTextColor(true);
                }
                break;
            case DynamicPriceAdapter.MSG_ITEM_REMOVED:
                checkItem();
                if (isisValidPrice()) {
                    setRightTextColor(true);
                }
                break;
        }
    }

    @OnClick(R.id.item_dynamic_price_unit)
    public void onViewClicked() {
        showUnitDialog();
    }

    @OnClick(R.id.ll_add_range)
    public void onClickedAddView() {
        // A new range starts as 00:00 to 00:00, which counts as zero hours until the user edits
        // it.
        PowerPriceItem item = new PowerPriceItem("00:00", "00:00");
        if (dynamicPriceAdapter != null) {
            dynamicPriceAdapter.appendData(item);
        }

        if (powerPriceItems.isEmpty()) {
            itemDynamicPriceUnit.setVisibility(View.GONE);
        } else {
            itemDynamicPriceUnit.setVisibility(View.VISIBLE);
        }

        // The result is dropped; the call matters only because it turns the save text red when a
        // price is invalid.
        isisValidPrice();

    }


}
