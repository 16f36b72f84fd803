/*
 * Fills in the status area of one device row in the home list and runs countdown timers for
 * delayed switching. DeviceAdapter passes a ViewHolder and a Device to setStatus, which picks
 * text, icons, colors and backgrounds from the device's view type and from the class code that
 * Utils.getDeviceClass returns for it. For some class codes it hands the work to the
 * set...StatusButton helpers. The helpers read the fields mViewType, hasStatus and clickable,
 * which setStatus resets at its start and reads again near its end. getTimer starts a
 * CountDownTimer that writes the remaining seconds back to the stored DelaySetting on each tick;
 * when it finishes it clears the device's delay state and asks the adapter to rebuild its timers
 * and redraw.
 */
package com.telsanex.v3.main.home;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.AppDeviceSetting;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps the row-binding logic apart from the adapter. The three flag and type fields act as
 * scratch state for the setStatus call in progress, so a helper sees the values of the row
 * currently being bound.
 */
public class DeviceAdapterImpl {

    /**
     * Used only by the timer's onFinish, which calls initTimers and notifyDataSetChanged on it.
     */
    private DeviceAdapter mAdapter;
    /**
     * Source of colors, drawables and strings, and the context handed to DeviceAct when a motor
     * level is written back.
     */
    private Context mContext;
    /**
     * True when the row shows a measured value rather than plain on/off text. The no-data block at
     * the end of setStatus runs only while this is true.
     */
    private boolean hasStatus = true;
    /**
     * Cleared by the sensor, power and check-code branches. At the end of setStatus a false value
     * hides bgButton and removes the click listeners.
     */
    private boolean clickable = true;
    /**
     * View type of the device being bound. setStatus sets it before calling any helper, and the
     * public helpers read whatever value the latest setStatus call left here.
     */
    private String mViewType;

    public DeviceAdapterImpl(Context context, DeviceAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    /**
     * Builds the row in stages: text from the class or view type, then open or closed styling,
     * then overrides for sensors, power and isP9 types, then clickability, then the no-data case.
     * Each stage may overwrite what an earlier one set, so moving a stage changes which look wins.
     */
    public void setStatus(final DeviceAdapter.ViewHolder holder, Device mDevice) {
        // Both flags are reset because they persist from the row bound before. Without this, a
        // sensor row's false clickable would strip the listeners from the next row.
        hasStatus = true;
        clickable = true;
        mViewType = mDevice.getViewType();
        String status;
        if (Utils.getDeviceClass(mViewType).equals("00008")) {
            hasStatus = true;
            if (mViewType.equals("9006") || mViewType.equals("9016") || mViewType.equals("9005")
                    || mViewType.equals("9008") || mViewType.equals("9012") || mViewType.equals("9025")
                    || mViewType.equals("9011") || mViewType.equals("9015") || mViewType.equals("9018")
                    || mViewType.equals("9026") || mViewType.equals("9035") || mViewType.equals("9045")
                    || mViewType.equals("9055") || mViewType.equals("9065") || mViewType.equals("9075")
                    || mViewType.equals("9036") || mViewType.equals("9095") || mViewType.equals("9046")
                    || mViewType.equals("9105")) {
                // Strips the ℃ sign, parses the number, rounds it and puts the sign back. For
                // example, "23.6℃" becomes 23.6f, Math.round gives 24, and the text shown is
                // "24℃".
                status = Math.round(Float.valueOf(mDevice.getCurrentTemperature().replace("℃", ""))) + "℃";
                holder.statusTextView.setText(status);
            } else if (mViewType.equals("9014") || mViewType.equals("9001") || mViewType.equals("9034")
                    || mViewType.equals("9044")) {
                // These types show the device's integer temperature string as it is, with no
                // rounding here.
                holder.statusTextView.setText(mDevice.getCurrentIntegerTemperature());
            } else if (mViewType.equals("9064")) {
                // This type shows the outside temperature instead of the current one.
                holder.statusTextView.setText(mDevice.getOutsideIntegerTemperature());
            } else if (mViewType.equals("9089")) {
                // The text view is hidden and the image button is shown instead. Later styling in
                // setStatus skips this type for that reason.
                holder.statusTextView.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                // A value of "10" under key S disables both views. Nothing here enables them
                // again, so the enabled state depends on how the holder was last left.
                if (mDevice.getValue("S").equals("10")) {
                    holder.statusTextView.setEnabled(false);
                    holder.statusButton.setEnabled(false);
                }
                // The play/pause icon follows key P: "1" selects the on icon, and any other value
                // selects the start icon.
                if (mDevice.getValue("P").equals("1")) {
                    holder.statusButton.setImageResource(R.drawable.icon_sb_clpish_on);
                } else {
                    holder.statusButton.setImageResource(R.drawable.icon_start);
                }
            } else {
                // Other types in this class fall back to on/off text. Clearing hasStatus keeps the
                // no-data replacement at the end from firing for them.
                hasStatus = false;
                Log.i("wxh", "deviceImpl device status:" + mDevice.getOriginalState());
                if (mDevice.isOpen()) {
                    holder.statusTextView.setText(R.string.on);
                } else {
                    holder.statusTextView.setText(R.string.off);
                }
            }
        } else if (mViewType.equals("9090") || mViewType.equals("9092")
                || Utils.getDeviceClass(mViewType).equals("00002") || Utils.getDeviceClass(mViewType).equals("00009")) {
            // Shows a percentage level. A closed device shows 0% whatever level is stored.
            hasStatus = true;
            if (mDevice.isOpen()) {
                // When the F value contains "V", the level is read from key V; otherwise the whole
                // raw value is used.
                String f = mDevice.getNotNullFValue();
                String v;
                if (Utils.getDeviceClass(mViewType).equals("00002")) {
                    if (f.contains("V")) {
                        v = mDevice.getValue("V");
                    } else {
                        v = mDevice.getValue();
                    }
                } else {
                    // Outside class 00002 the value may hold several fields separated by ":". When
                    // there are more than three, the fourth field of the raw value is taken, so
                    // "1:0:0:75" gives "75". Otherwise the raw value is used whole.
                    String[] value;
                    if (f.contains("V")) {
                        value = mDevice.getValue("V").split(":");
                    } else {
                        value = mDevice.getValue().split(":");
                    }
                    if (value.length > 3) {
                        v = mDevice.getValue().split(":")[3];
                    } else {
                        v = mDevice.getValue();
                    }

                }
                // A decimal level is rounded, so "37.5" becomes 38. If parsing fails, the text
                // before the first dot is kept, so "7a.5" becomes "7a".
                if (v.contains(".")) {
                    try {
                        v = String.valueOf(Math.round(Float.valueOf(v)));
                    } catch (Exception e) {
                        v = v.split("\\.")[0];
                    }

                }
                holder.statusTextView.setText(v + "%");
            } else {
                holder.statusTextView.setText("0%");
            }
        } else {
            // Any class not matched above shows on/off text and is not treated as having a
            // measured value.
            hasStatus = false;
            if (mDevice.isOpen()) {
                holder.statusTextView.setText(R.string.on);
            } else {
                holder.statusTextView.setText(R.string.off);
            }
        }

        // Second stage: styles the button by open state. Class codes are compared with equals and
        // are mutually exclusive, so the order of the checks does not change which helper runs.
        if (mDevice.isOpen()) {
            if (Utils.getDeviceClass(mViewType).equals("00004")) {
                setInfraredStatusButton(mDevice, holder);
            } else if (Utils.getDeviceClass(mViewType).equals("00003")) {
                setWirelessStatusButton(mDevice, holder);
            } else if (Utils.getDeviceClass(mViewType).equals("00007")) {
                setElectricMachineryStatusButton(mDevice, holder);
            } else {
                // The generic open look: white text on the open background, tinted by ColorUtils
                // with its active flag set to true.
                holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_open));
                ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), true);
            }

            // Class 00008 also gets mode icons, added after the generic open styling above.
            if (Utils.getDeviceClass(mViewType).equals("00008")) {
                setCommunicationStatusButton(mDevice, holder);
            }

        } else {
            if (Utils.getDeviceClass(mViewType).equals("00003")) {
                setWirelessStatusButton(mDevice, holder);
            } else if (Utils.getDeviceClass(mViewType).equals("00004")) {
                setInfraredStatusButton(mDevice, holder);
            } else if (Utils.getDeviceClass(mViewType).equals("00007")) {
                setElectricMachineryStatusButton(mDevice, holder);
            } else {
                // Type 9089 is skipped because it shows the image button set earlier and must keep
                // that look.
                if (!mViewType.equals("9089")) {
                    holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square_main_thin));
                    ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), false);
                    holder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
                    // Clears any mode icon that an earlier open binding of the same holder
                    // attached to the text view.
                    holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }

        // Sensor classes are read-only. They override the text and styling set above and mark the
        // row as not clickable.
        if (Utils.getDeviceClass(mViewType).equals("00006") || Utils.getDeviceClass(mViewType).equals("00005")) {
            hasStatus = true;
            clickable = false;
            setSensorStatusButton(mDevice, holder);
        }
        // These view types are shown as sensors too, whatever their class code.
        if (mViewType.equals("9003") || mViewType.equals("9013")
                || mViewType.equals("9023") || mViewType.equals("9053")
                || mViewType.equals("9043")) {
            hasStatus = true;
            clickable = false;
            setSensorStatusButton(mDevice, holder);
        }

        //功率
        if (mViewType.equals("9007")) {
            hasStatus = true;
            clickable = false;
            // Reads key P as watts. If parsing fails, the stack trace is printed and b stays 0,
            // which shows "0W" after formatting.
            String st = mDevice.getValue("P");
            float b = 0f;
            try {
                b = Float.valueOf(st);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // At 10000 W or more the value is divided by 1000 and shown as kW, so 12500 becomes
            // 12.5 before formatting. 9999 stays in watts.
            if (b >= 10000) {
                holder.statusTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(String.valueOf(b / 1000)) + "kW");
            } else {
                holder.statusTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(String.valueOf(b)) + "W");
            }
            // Power rows are display-only: disabled, with a transparent background and the default
            // text color.
            holder.statusTextView.setEnabled(false);
            holder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            holder.statusTextView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // For isP9 types, flag E, then C, then L decide the final look, overriding the earlier
        // stages. E equal to 1 wins over the others and skips the top and bottom values.
        if (Utils.isP9(mViewType)) {
            int e = mDevice.getIntegerValue("E");
            int c = mDevice.getIntegerValue("C");
            int l = mDevice.getIntegerValue("L");
            if (e == 1) {
                holder.statusTextView.setText(R.string.over_load);
                holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_overload));
            } else {

                // The top and bottom values use the first stored AppDeviceSetting record and its
                // top and bottom keys. With no record, both views are shown but their text is left
                // as it was.
                holder.topValueTextView.setVisibility(View.VISIBLE);
                holder.bottomValueTextView.setVisibility(View.VISIBLE);
                // listAll reads every AppDeviceSetting record from the database on each bind, and
                // only the first one is used.
                List<AppDeviceSetting> ads = AppDeviceSetting.listAll(AppDeviceSetting.class);
                if (ads.size() > 0) {
                    AppDeviceSetting ad = ads.get(0);
                    holder.topValueTextView.setText(Utils.getDeviceButtonText(mDevice, ad, ad.getButtonTopKey(), false) + Utils.getDeviceButtonUnit(ad, ad.getButtonTopKey(), false));
                    holder.bottomValueTextView.setText(Utils.getDeviceButtonText(mDevice, ad, ad.getButtonBottomKey(), false) + Utils.getDeviceButtonUnit(ad, ad.getButtonBottomKey(), false));
                }

                // C equal to 2 or 1 picks the matching voltage drawable, in an open or closed
                // variant, and colors the top and bottom values to match.
                if (c == 2) {
                    if (mDevice.isOpen()) {
                        holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_over_voltage));
                    } else {
                        holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.below_voltage));
                        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_over_voltage_off));
                    }
                    holder.topValueTextView.setTextColor(mContext.getResources().getColor(R.color.over_voltage));
                    holder.bottomValueTextView.setTextColor(mContext.getResources().getColor(R.color.over_voltage));
                } else if (c == 1) {
                    if (mDevice.isOpen()) {
                        holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_below_voltage));
                    } else {
                        holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.below_voltage));
                        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_below_voltage_off));
                    }
                    holder.topValueTextView.setTextColor(mContext.getResources().getColor(R.color.below_voltage));
                    holder.bottomValueTextView.setTextColor(mContext.getResources().getColor(R.color.below_voltage));
                } else {
                    // Any other C value gives the normal on/off look, with the value colors
                    // following the open state.
                    if (mDevice.isOpen()) {
                        holder.topValueTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.bottomValueTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.statusTextView.setText(R.string.on);
                        holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_open));
                        ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), true);
                    } else {
                        holder.topValueTextView.setTextColor(ColorUtils.getColor(mContext, 0));
                        holder.bottomValueTextView.setTextColor(ColorUtils.getColor(mContext, 0));
                        holder.statusTextView.setText(R.string.off);
                        holder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
                        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square_main_thin));
                        ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), false);
                    }
                }
                // L equal to 1 replaces only the text, so the colors and background chosen above
                // stay.
                if (l == 1) {
                    holder.statusTextView.setText(R.string.lock);
                }
            }
        }
        // Runs after all stages, so a clickable flag cleared by any branch or helper takes effect
        // here. Nothing sets the listeners back, so that is left to the adapter's own binding.
        if (!clickable) {
            holder.bgButton.setVisibility(View.GONE);
            holder.statusTextView.setOnClickListener(null);
            holder.statusButton.setOnClickListener(null);
            holder.statusTextView.setClickable(false);
            holder.statusButton.setClickable(false);
        }

        //无数据情况处理
        if (hasStatus && (Utils.getDeviceClass(mViewType).equals("00005") || Utils.getDeviceClass(mViewType).equals("00006")
                || Utils.getDeviceClass(mViewType).equals("00008")
                || Utils.getDeviceClass(mViewType).equals("10007")) && (mDevice.getValue() == null || mDevice.getValue().isEmpty())) {
            // The condition above requires hasStatus, one of the four listed class codes, and a
            // null or empty raw value. When it holds, every earlier text and style is replaced
            // with a gray, disabled "no data" label and the image button is hidden.
            holder.statusTextView.setText(R.string.no_data);
            holder.statusTextView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.statusTextView.setVisibility(View.VISIBLE);
            // Uses the same 22 size as the sensor and check-code labels.
            holder.statusTextView.setTextSize(22);
            holder.statusButton.setVisibility(View.GONE);
            holder.statusButton.setEnabled(false);
            holder.statusTextView.setEnabled(false);
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
        }
    }

    private boolean isTHPS9C(Device device) {
        if (device != null) {
            List<Coordinator> coords = Coordinator.find(Coordinator.class, "coord_sequence = ?", device.getCoordSequence());
            if (coords != null && coords.size() > 0) {
                for (int i = 0; i < coords.size(); i++) {
                    if (coords.get(i).getProductModel().equals("THP-S9C")) {
                        Log.e("Button Setting", "包含&(三向电机)");
                        return true;
                    }
                }
            }
        }

        return false;

    }

    /**
     * Shows a sensor reading from the F value. It sets the color through
     * Utils.setQuantizedSensorStatusColor, chooses the text and unit by view type, and ends with
     * the view disabled and its background transparent.
     */
    private void setSensorStatusButton(Device mDevice, DeviceAdapter.ViewHolder holder) {
        String f = mDevice.getNotNullFValue();
        String s;
        // Decimal readings are rounded, so "21.4" becomes 21. If parsing fails, the part before
        // the dot is kept.
        if (f.contains(".")) {
            try {
                s = String.valueOf(Math.round(Float.valueOf(f)));
            } catch (Exception e) {
                s = f.split("\\.")[0];
            }

        } else {
            s = f;
        }
        Utils.setQuantizedSensorStatusColor(mContext, mDevice, holder.statusTextView);
        holder.statusTextView.setTextSize(22);

        // For beacon devices only types 6010, 7003 and 7007 set text. Other beacon types keep the
        // text left by setStatus.
        if (mDevice.isBeacon()) {
            if (mViewType.equals("6010")) {
                holder.statusTextView.setText(s);
            } else if (mViewType.equals("7003")) {
                // Passes the unit and the factor 0.7f to Utils.setSpannedText along with the full
                // text.
                Utils.setSpannedText(holder.statusTextView, "℃", s + "℃", 0.7f);//SpanText
            } else if (mViewType.equals("7007")) {
                Utils.setSpannedText(holder.statusTextView, "lux", s + "lux", 0.7f);
            }
        } else if (mViewType.equals("7003")) {
            // A null or empty raw value gives blank text rather than a bare unit.
            if (mDevice.getValue() != null && !mDevice.getValue().isEmpty()) {
                Utils.setSpannedText(holder.statusTextView, "℃", s + "℃", 0.7f);
            } else {
                holder.statusTextView.setText("");
            }
        } else if (mViewType.equals("7004")) {
            if (mDevice.getValue() != null && !mDevice.getValue().isEmpty()) {
                Utils.setSpannedText(holder.statusTextView, "%", s + "%", 0.7f);
            } else {
                holder.statusTextView.setText("");
            }

        } else if (mViewType.equals("9017")) {//显示水量
            // The water key comes from the first AppDeviceSetting record: 1 reads T, 2 reads M,
            // and any other value falls back to T. With no record, the text is left unchanged.
            List<AppDeviceSetting> as = AppDeviceSetting.listAll(AppDeviceSetting.class);
            if (as.size() > 0) {
                AppDeviceSetting appDeviceSetting = as.get(0);
                if (appDeviceSetting != null) {
                    String water = "";
                    switch (appDeviceSetting.getWaterTypeKey()) {
                        case 1:
                            water = mDevice.getValue("T");
                            break;
                        case 2:
                            water = mDevice.getValue("M");
                            break;
                        default:
                            water = mDevice.getValue("T");
                            break;
                    }
                    // Precision drops as the value grows: 123.4 gives "123", 12.34 gives "12.3",
                    // and 1.234 gives "1.23". String.format uses the default locale, so the
                    // decimal separator follows the device language.
                    if (Float.valueOf(water) >= 100) {
                        water = String.valueOf(Math.round(Float.valueOf(water)));
                    } else {
                        if (Float.valueOf(water) >= 10) {
                            water = String.format("%.1f", Float.valueOf(water));
                        } else {
                            water = String.format("%.2f", Float.valueOf(water));
                        }
                    }
                    Utils.setSpannedText(holder.statusTextView, "m³", water + "m³", 0.7f);//SpanText
                }
            }
        } else {
            // Other sensors show a state string resource. It is set only when the resource id is
            // non-zero and the sensor state value is present; otherwise the earlier text stays.
            int stateRes = Utils.getDeviceStatusRes(mDevice);
            if (stateRes != 0 && mDevice.getSensorStateValue() != null && !mDevice.getSensorStateValue().isEmpty()) {
                holder.statusTextView.setText(stateRes);
            }
        }

        holder.statusTextView.setEnabled(false);
        holder.statusTextView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    }

    /**
     * Adds a right-hand mode icon to the text view of class 00008 rows while the device is open.
     * The icon is chosen by view type and by the mode, H or heat-status value.
     */
    private void setCommunicationStatusButton(Device mDevice, DeviceAdapter.ViewHolder holder) {
        if (mViewType.equals("9006")) {
            if (mDevice.getMode().equals("0")) {
                //自动
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbdn_zd), null);
            } else if (mDevice.getMode().equals("1")) {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbdn_rg), null);
            } else if (mDevice.getMode().equals("2")) {
                //离室
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbdn_ls_outside), null);
            } else if (mDevice.getMode().equals("3")) {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbdn_sd), null);
            } else if (mDevice.getHeatStatus().equals("1")) {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_sb_ty), null);
            } else {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else if (mViewType.equals("9016") || mViewType.equals("9026") || mViewType.equals("9036")) {

            // When neither H equals "1" nor the mode equals "3", the compound drawables are left
            // as they were.
            if (mDevice.getValue("H").equals("1")) {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbkty_zr), null);
            } else if (mDevice.getMode().equals("3")) {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbdn_sd), null);
            }

        } else if (mViewType.equals("9005") || mViewType.equals("9008") || mViewType.equals("9012")
                || mViewType.equals("9011") || mViewType.equals("9015") || mViewType.equals("9018")
                || mViewType.equals("9025") || mViewType.equals("9035") || mViewType.equals("9045")
                || mViewType.equals("9055") || mViewType.equals("9065") || mViewType.equals("9075")
                || mViewType.equals("9095") || mViewType.equals("9105")) {
            // Mode values "1", "2", "3", "4" and "6" each select their own icon. Any other value,
            // "5" included, clears the icon.
            if (mDevice.getMode().equals("1")) {
                //制热
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbkty_zr), null);
            } else if (mDevice.getMode().equals("2")) {
                //制冷
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbkty_zl), null);
            } else if (mDevice.getMode().equals("3")) {
                //送风
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbkty_sf), null);
            } else if (mDevice.getMode().equals("4")) {
                //自动
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbkty_zd), null);
            } else if (mDevice.getMode().equals("6")) {
                //除湿
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.button_sbkty_cs), null);
            } else {
                holder.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else if (!mViewType.equals("9089")) {
            // Remaining types except 9089 get the same open styling that setStatus has already
            // applied.
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.device_item_btn_open));
            ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), true);
        }
    }


    //电机类按钮
    private void setElectricMachineryStatusButton(Device mDevice, DeviceAdapter.ViewHolder holder) {
        // Motor types with a fixed image button chosen by the state number: 0 or 3 selects one
        // icon, 2 another, and any other value the third.
        if (mViewType.equals("9004") || mViewType.equals("9120")) {
            holder.statusTextView.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            if (mDevice.getStateInt() == 0 || mDevice.getStateInt() == 3) {
                holder.statusButton.setImageResource(R.drawable.icon_sb_clgb_on);
            } else if (mDevice.getStateInt() == 2) {
                holder.statusButton.setImageResource(R.drawable.icon_sb_clpish_on);
            } else {
                holder.statusButton.setImageResource(R.drawable.icon_sb_cldk_on);
            }
        } else if (mViewType.equals("9020") || mViewType.equals("9021") || mViewType.equals("9022") || mViewType.equals("9030")) {
            // A device that still needs its check code shows a disabled notice instead of a level,
            // except type 9030. Clearing clickable here works because setStatus reads the flag
            // after the helper returns.
            if (mDevice.isNeedCheckCode() && !mViewType.equals("9030")) {
                clickable = false;
                holder.statusTextView.setText(R.string.not_check_code);
                holder.statusTextView.setTextSize(22);
                holder.statusTextView.setEnabled(false);
                holder.statusTextView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                // Rounds the V level the same way as elsewhere: "66.7" becomes 67, and an
                // unparseable value keeps the text before the dot.
                String vValue = mDevice.getVValue();
                if (vValue.contains(".")) {
                    try {
                        vValue = String.valueOf(Math.round(Float.valueOf(vValue)));
                    } catch (Exception e) {
                        vValue = vValue.split("\\.")[0];
                    }
                }
                //解决电机类一开始就是open 但v值为0的问题
                if (mDevice.isOpen() && vValue.equals("0")) {
                    holder.statusTextView.setText("100%");
                    mDevice.setVValue("100");
                    new DeviceAct(mContext).updateDevice(mDevice);
                } else if (!mDevice.isOpen()) {
                    holder.statusTextView.setText("0%");
                } else {
                    holder.statusTextView.setText(vValue + "%");
                }
                // Both the text view and the image button get the inactive square background and
                // the default text color.
                holder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
                holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
                ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), false);
                holder.statusButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
                ColorUtils.setDrawableColor(mContext, holder.statusButton.getBackground(), false);
            }
        }

    }

    /**
     * Public, but it reads mViewType, so it uses the view type of the most recent setStatus call.
     * Types 4003 and 4032 with state 1 show the fixed temperature_23 string. Every other case
     * shows the grey image button.
     */
    public void setInfraredStatusButton(Device mDevice, DeviceAdapter.ViewHolder holder) {
        if (mViewType.equals("4003") || mViewType.equals("4032")) {
            if (mDevice.getStateInt() == 1) {
                holder.statusTextView.setText(R.string.temperature_23);
                holder.statusTextView.setVisibility(View.VISIBLE);
                holder.statusButton.setVisibility(View.GONE);
                holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
                ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), false);
                holder.statusTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            } else {
                holder.statusTextView.setVisibility(View.GONE);
                holder.statusButton.setVisibility(View.VISIBLE);
                holder.statusButton.setImageResource(R.drawable.icon_sb_dy_on_gray);
                holder.statusButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
                ColorUtils.setDrawableColor(mContext, holder.statusButton.getBackground(), false);
            }
        } else {
            holder.statusTextView.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setImageResource(R.drawable.icon_sb_dy_on_gray);
            holder.statusButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
            ColorUtils.setDrawableColor(mContext, holder.statusButton.getBackground(), false);
        }

    }

    //无线开关
    public void setWirelessStatusButton(Device mDevice, DeviceAdapter.ViewHolder holder) {
        if (mViewType.equals("5002")) {
            holder.statusTextView.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setImageResource(R.drawable.icon_sb_dy_on_gray);

        } else if (mViewType.equals("5001")) {
            holder.statusTextView.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            if (mDevice.getStateInt() == 0 || mDevice.getStateInt() == 3) {
                holder.statusButton.setImageResource(R.drawable.icon_sb_clgb_on);
            } else if (mDevice.getStateInt() == 1) {
                holder.statusButton.setImageResource(R.drawable.icon_sb_clpish_on);
            } else {
                holder.statusButton.setImageResource(R.drawable.icon_sb_cldk_on);
            }

        } else if (mViewType.equals("5010")) {
            holder.statusTextView.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            if (mDevice.getStateInt() == 0 || mDevice.getStateInt() == 3) {
                holder.statusButton.setImageResource(R.drawable.icon_sb_cldown_on);
            } else if (mDevice.getStateInt() == 1) {
                holder.statusButton.setImageResource(R.drawable.icon_sb_clpish_on);
            } else {
                holder.statusButton.setImageResource(R.drawable.icon_sb_clup_on);
            }

        } else {
            if (mDevice.getState() != null && mDevice.getState().equals("1")) {
                holder.statusTextView.setText(R.string.on);
            } else {
                holder.statusTextView.setText(R.string.off);
            }
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));

        }
        // Applied after every branch, so both views always end with the inactive square
        // background, whichever one is visible.
        holder.statusButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
        holder.statusTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_square));
        ColorUtils.setDrawableColor(mContext, holder.statusTextView.getBackground(), false);
        ColorUtils.setDrawableColor(mContext, holder.statusButton.getBackground(), false);

    }

    /**
     * Starts a timer for the surplus seconds of delaySetting and returns it already running. The
     * caller keeps it so it can cancel it later. For example, a surplus of "90" gives 90000 ms,
     * ticking every 1000 ms.
     */
    public CountDownTimer getTimer(DelaySetting delaySetting, final Device mDevice, final HelveticaTextView textView, final int position) {
        int surplus = Integer.valueOf(delaySetting.getSurplus()) * 1000;//剩余时间
        Log.d("CountDownTimer", "position1234: " + textView.getTag() + ", " + position);
        CountDownTimer mTimer = new CountDownTimer(surplus, 1000) {
            public void onTick(long millisU) {
                Log.d("CountDownTimer", "position12345: " + textView.getTag() + ", " + position);
                // Looks up the device's delay record on each tick. If it is gone, onFinish is
                // called at once, which cancels the timer and resets the device.
                List<DelaySetting> settings = DelaySetting.find(DelaySetting.class, "type_no = ?", mDevice.getDeviceNo());
                if (settings.size() > 0) {
                    // The remaining milliseconds are stored as whole seconds, truncated: 89400 ms
                    // is saved as "89".
                    delaySetting.setSurplus(String.valueOf(millisU / 1000));
                    delaySetting.save();
                    //更新剩余时间
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(millisU);
                    String timeStr;
                    // At 3600 seconds or more, the first flag passed to Utils.getFormatTime is
                    // true; below that it is false.
                    if (delaySetting.getRemainedSeconds() >= 3600) {
                        timeStr = Utils.getFormatTime(delaySetting.getRemainedSeconds() * 1000, true, true);
                    } else {
                        timeStr = Utils.getFormatTime(delaySetting.getRemainedSeconds() * 1000, false, true);
                    }
                    // The label is updated only while the view's tag still equals this timer's
                    // position. This keeps a view now bound to another row from showing this
                    // timer's countdown.
                    if ((Integer) textView.getTag() == position) {
                        textView.setText(String.format(mContext.getString(R.string.later_on), timeStr));
                    }
                } else {
                    onFinish();
                }
            }

            // Runs when the count reaches zero, or early from onTick. It cancels the timer, sets
            // the device state to "0", clears its delay flag, and resets time and surplus on the
            // stored record if one exists.
            public void onFinish() {
                cancel();
                //修改本地数据库
                if (Utils.getDeviceClass(mDevice.getViewType()).equals("00003")) {//延时开关如果是无线开关改成0
                    mDevice.setState("0");
                } else {
                    mDevice.setState("0");//延时开关结束不自动开启
                }
                mDevice.setDelaySetting(false);
                List<DelaySetting> settings = DelaySetting.find(DelaySetting.class, "type_no = ?", mDevice.getDeviceNo());
                if (settings.size() > 0) {
                    delaySetting.setTime("0");
                    delaySetting.setSurplus("0");
                    delaySetting.save();
                }
                // The adapter rebuilds its timers and redraws the list, so the row shows the reset
                // state.
                mAdapter.initTimers();
                mAdapter.notifyDataSetChanged();
            }
        }.start();

        // Returns the same instance that start() returned; it is already running.
        return mTimer;
    }
}
