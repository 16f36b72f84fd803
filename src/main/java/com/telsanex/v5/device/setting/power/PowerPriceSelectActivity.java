/*
 * Fetches the current house's electricity pricing, parses the response body with Gson into a
 * PowerPrice and shows it on two rows, one leading to the static page and one to the dynamic page.
 * Tapping a row opens that page for result, passing the loaded price and the device number; until
 * a load has succeeded, taps do nothing. When a page comes back with RESULT_OK, that result is
 * passed on to this screen's own caller and the price is fetched again so the rows show what was
 * saved.
 */
package com.telsanex.v5.device.setting.power;

import android.content.Intent;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.statistics.PowerPrice;
import com.telsanex.networkmodule.bean.statistics.PowerPriceBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.setting.BaseFitSettingActivity;
import com.telsanex.v5.widget.ItemTextArrow;

/**
 * The house's electricity price: loads it and opens the static (one price) or dynamic (prices by
 * time of day) page with it; calculation type "1" is static, "2" dynamic. A saved price is
 * reported back as RESULT_OK.
 */
public class PowerPriceSelectActivity extends BaseFitSettingActivity {

    /**
     * Shared by both pages, since either one returning RESULT_OK is handled the same way.
     */
    private static final int REQUEST_PRICE = 1;

    private ItemTextArrow itemStatic;
    private ItemTextArrow itemDynamic;
    private PowerPrice powerPrice;

    @Override
    public int getItemLayout() {
        return R.layout.activity_power_price_select;
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.power_price);
        itemStatic = findViewById(R.id.item_static_price);
        itemDynamic = findViewById(R.id.item_dynamic_price);
        itemStatic.setTitle(R.string.static_price_setting_title);
        itemDynamic.setTitle(R.string.dynamic_price_setting);
        itemStatic.setOnClickListener(v -> open(StaticPriceSettingActivity.class));
        itemDynamic.setOnClickListener(v -> open(DynamicPriceActivity.class));
        loadPrice();
    }

    private void loadPrice() {
        // Without a house id nothing is requested, so powerPrice stays null and neither row opens.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        StatisticsRequestUtils.getElectricPowerPricing(this, mCurHouseInfo.getHomeID(), new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                PowerPriceBody body = new Gson().fromJson(result.getBody(), PowerPriceBody.class);
                // An empty body leaves powerPrice null, and showPrice then keeps whatever the rows
                // showed before.
                powerPrice = body == null ? null : body.getPowerPrice();
                showPrice();
            }

            // A failed request keeps the previous powerPrice and rows as they were.
            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** The page in use shows its price: the static one its unit price, the dynamic one its count of ranges. */
    private void showPrice() {
        if (powerPrice == null) return;
        // Any type other than "2" is shown as static.
        boolean dynamic = "2".equals(powerPrice.getCalculationType());
        itemStatic.setValue(dynamic ? "" : powerPrice.getUnitPriceText());
        // A dynamic price with 3 ranges shows "3" on the dynamic row and an empty static row; a
        // missing list shows an empty value.
        itemDynamic.setValue(dynamic && powerPrice.getPowerPricingItems() != null
                ? String.valueOf(powerPrice.getPowerPricingItems().size()) : "");
    }

    private void open(Class<?> page) {
        // A page is opened only with a loaded price to edit.
        if (powerPrice == null) return;
        Intent intent = new Intent(this, page);
        intent.putExtra("power_price", powerPrice);
        intent.putExtra("device_no", deviceNo);
        startActivityForResult(intent, REQUEST_PRICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests or cancelled pages are ignored.
        if (requestCode == REQUEST_PRICE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadPrice();
        }
    }
}
