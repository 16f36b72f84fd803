/*
 * Drives the electricity price screens reached from device D80's settings and from the energy
 * settings, saving static and time-range prices and checking every place they are read back: the
 * device's setting row, the price screen and the energy page's cost. Each test logs in, then walks
 * screens through SettingRows: open the setting screen, tap a row, build the screen it started,
 * save and wait for that screen to finish. Waits poll views or AsyncTask idleness instead of
 * sleeping. The refused cases tap Save themselves, because save waits for the screen to finish and
 * a refused price keeps it open.
 */
package com.telsanex.v5.device.setting.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.statistics.PowerPrice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.DeviceScreens;
import com.telsanex.v5.device.setting.options.SettingRows;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.main.home.energy.setting.EnergySettingActivity;
import com.telsanex.v5.widget.ItemTextArrow;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerPriceTest {

    /**
     * Runs before each test, so every screen opens in a logged-in session.
     */
    @Before
    public void login() throws Exception {
        DeviceScreens.login();
    }

    /** The price screen of the device's settings, once the house's price has come. */
    private static PowerPriceSelectActivity prices() throws Exception {
        // The await tests the two price rows' values joined, so it passes once either row shows
        // text. A house with only a static price, or only a range price, still gets through.
        PowerPriceSelectActivity a = SettingRows.open("D80", R.id.setting_power, PowerPriceSelectActivity.class);
        DeviceScreens.await(() -> !(SettingRows.value(a, R.id.item_static_price) + SettingRows.value(a, R.id.item_dynamic_price)).isEmpty());
        return a;
    }

    @Test
    public void staticPriceIsKeptForTheHouseAndShownOnTheDevice() throws Exception {
        // etStaticPrice is set directly. save then waits for the screen to close before settings
        // reopens the device's setting screen with its stored settings cleared.
        StaticPriceSettingActivity a = SettingRows.next(prices(), R.id.item_static_price, StaticPriceSettingActivity.class);
        a.etStaticPrice.setText("0.8");
        SettingRows.save(a);
        // The device's setting row adds the currency sign and per-kWh unit to the price, while the
        // price screen's static row shows the bare number.
        assertEquals("0.8\u00a5/kWh", SettingRows.value(SettingRows.settings("D80"), R.id.setting_power));
        assertEquals("0.8", SettingRows.value(prices(), R.id.item_static_price));
    }

    @Test
    public void staticPriceSavedFromTheEnergySettingsIsTheirPrice() throws Exception {
        // The same intent, belong_type "1" with an empty type_no, is reused for the energy
        // settings, for reopening them and for the energy page, so all three read one price.
        Intent house = new Intent().putExtra("belong_type", "1").putExtra("type_no", "");
        PowerPriceSelectActivity prices = SettingRows.next(DeviceScreens.open(EnergySettingActivity.class, house),
                R.id.price_setting, PowerPriceSelectActivity.class);
        // The fetched static price is awaited before its row is tapped, so the next screen opens
        // on loaded data.
        DeviceScreens.await(() -> !SettingRows.value(prices, R.id.item_static_price).isEmpty());
        StaticPriceSettingActivity a = SettingRows.next(prices, R.id.item_static_price, StaticPriceSettingActivity.class);
        a.etStaticPrice.setText("0.65");
        SettingRows.save(a);
        // A freshly built EnergySettingActivity fetches the price again, so its ItemTextArrow
        // value is awaited before it is compared.
        EnergySettingActivity again = DeviceScreens.open(EnergySettingActivity.class, house);
        ItemTextArrow price = again.findViewById(R.id.price_setting);
        DeviceScreens.await(() -> !price.getValue().isEmpty());
        assertEquals("0.65\u00a5/kWh", price.getValue());
        // the energy page opened again shows what today's 1.25 kWh cost at that price
        View day = DeviceScreens.open(BaseEnergyActivity.class, house).findViewById(R.id.framelayout);
        TextView unit = day.findViewById(R.id.pricing_unit);
        DeviceScreens.await(() -> unit.length() > 0);
        assertEquals("Total energy cost(\u00a5)", unit.getText().toString());
        // 0.65 × 1.25 = 0.8125, which the page shows to two decimals as 0.81.
        assertEquals("0.81", ((TextView) day.findViewById(R.id.pricing_value)).getText().toString());
    }

    @Test
    public void euroChosenIsSavedAndReadBackAsEuro() throws Exception {
        StaticPriceSettingActivity a = SettingRows.next(prices(), R.id.item_static_price, StaticPriceSettingActivity.class);
        // On this screen the item_dynamic_price row picks the currency, as the value read back on
        // reopening shows. Its click shows a PickerDialog tagged "pd1".
        a.findViewById(R.id.item_dynamic_price).performClick();
        SettingRows.idle();
        PickerDialog picker = (PickerDialog) a.getSupportFragmentManager().findFragmentByTag("pd1");
        // NumberPicker.setValueInternal is private. Calling it with notify true fires the picker's
        // value-change listener, as a user's scroll would; the public setValue does not.
        java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        // The index of "EUR" among the displayed values is looked up, so the test does not depend
        // on where EUR sits in the list.
        turn.invoke(picker.np1, java.util.Arrays.asList(picker.np1.getDisplayedValues()).indexOf("EUR"), true);
        // tv_ok confirms the pick before the price is typed, so the currency is already chosen
        // when Save runs.
        picker.getDialog().findViewById(R.id.tv_ok).performClick();
        a.etStaticPrice.setText("0.5");
        SettingRows.save(a);
        assertEquals("0.5\u20ac/kWh", SettingRows.value(SettingRows.settings("D80"), R.id.setting_power)); // code 2 is the euro
        // Reopening the static screen checks that the saved currency is read back into its row,
        // not only shown on the device.
        a = SettingRows.next(prices(), R.id.item_static_price, StaticPriceSettingActivity.class);
        assertEquals("\u20ac (EUR)", SettingRows.value(a, R.id.item_dynamic_price));
    }

    @Test
    public void staticPriceOfThousandOrMoreIsRefused() throws Exception {
        StaticPriceSettingActivity a = SettingRows.next(prices(), R.id.item_static_price, StaticPriceSettingActivity.class);
        a.etStaticPrice.setText("1000");
        // Save is tapped directly because a refused price keeps the screen open. idle lets any
        // started work finish before the screen and the toast are checked.
        a.findViewById(R.id.toolbar_right_text).performClick();
        SettingRows.idle();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.invalid_price_title_toolarge), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dynamicRangePriceIsKeptAndAGapInTheDayIsRefused() throws Exception {
        // two ranges covering the day, set through the app's request
        boolean[] done = {false};
        // Sets a known pricing for house H1 before the screen opens: 08:00–20:00 at 0.6 and
        // 20:00–08:00 at 0.3, which together cover the whole day.
        StatisticsRequestUtils.setElectricPowerPricing(RuntimeEnvironment.getApplication(), "H1", new Gson().fromJson(
                "{calculationType:'2',currency:'1',unitPrice:'0',powerPricingItems:[{startTime:'08:00',endTime:'20:00',unitPrice:'0.6',orderNo:1},"
                        + "{startTime:'20:00',endTime:'08:00',unitPrice:'0.3',orderNo:2}]}", PowerPrice.class),
                new MyObserver<THResult>(RuntimeEnvironment.getApplication(), false) {
                    public void onSuccess(THResult r) { }
                    public void onFail(Throwable e, String m) { }
                    // Only onFinish sets the flag, so the await below ends without looking at
                    // success or failure. The one-element array lets the anonymous observer change
                    // it.
                    public void onFinish() { done[0] = true; }
                });
        DeviceScreens.await(() -> done[0]);

        DynamicPriceActivity a = SettingRows.next(prices(), R.id.item_dynamic_price, DynamicPriceActivity.class);
        ((EditText) row(a, 0).findViewById(R.id.et_price)).setText("0.9");
        SettingRows.save(a);
        a = SettingRows.next(prices(), R.id.item_dynamic_price, DynamicPriceActivity.class);
        // After the save and a reopen, the first row's price field reads the saved 0.9.
        assertEquals("0.9", ((TextView) row(a, 0).findViewById(R.id.et_price)).getText().toString());

        // Deleting the second range leaves 20:00 to 08:00 uncovered. Save is then refused with the
        // missing-time message, and the screen stays open.
        row(a, 1).findViewById(R.id.tv_delete).performClick();
        a.findViewById(R.id.toolbar_right_text).performClick();
        SettingRows.idle();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.lack_time_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWholeDayRangeCostsTheDaysEnergy() throws Exception {
        DynamicPriceActivity a = SettingRows.next(prices(), R.id.item_dynamic_price, DynamicPriceActivity.class);
        SettingRows.tap(a, "Add price period"); // a new range runs 00:00 to 00:00, the whole day
        ((EditText) row(a, 0).findViewById(R.id.et_price)).setText("0.5");
        SettingRows.save(a);
        View day = DeviceScreens.open(BaseEnergyActivity.class, new Intent().putExtra("belong_type", "1").putExtra("type_no", ""))
                .findViewById(R.id.framelayout);
        TextView cost = day.findViewById(R.id.pricing_value);
        // 0.5 × 1.25 = 0.625, which the page shows to two decimals as 0.63.
        DeviceScreens.await(() -> cost.length() > 0);
        assertEquals("0.63", cost.getText().toString()); // today's 1.25 kWh at 0.5
    }

    /**
     * Rows must be laid out before they can be read: until then findViewHolderForAdapterPosition
     * gives null and the itemView access throws.
     */
    private static android.view.View row(DynamicPriceActivity a, int i) {
        RecyclerView list = a.rlDynamicPrice;
        // A measure spec of 0 is UNSPECIFIED with size 0. The layout at 480×1600 is what makes the
        // RecyclerView create and bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
