/*
 * Lets the user view and edit the electricity price for one device: either a single static unit
 * price, or a list of time ranges with their own prices, plus one of four currencies. init wires
 * up the views and starts GetPowerPriceTask, whose success replaces mPowerPrice with the server
 * copy, builds the list adapter and enables the layout. Radio buttons, the price field and the
 * adapter all mutate that one shared mPowerPrice. Saving runs isValidInputData first and then
 * UpdatePriceTask, which sends mPowerPrice back and closes the screen on success. mAdapter stays
 * null until the load succeeds, so the listeners that use it depend on the layout being disabled
 * until then.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.PowerPrice;
import com.telsanex.core.gson.power.PowerPriceItem;
import com.telsanex.core.gson.power.PowerPriceResult;
import com.telsanex.core.gson.power.PowerPricing;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the adapter's SetTimeInterface so that a row's start or end time view can be reported
 * back here for editing.
 */
public class PowerPriceSettingActivity extends ToolbarActivity implements PowerPriceSettingAdapter.SetTimeInterface {

    private ListView mListView;
    private LinearLayout mAddLayout;
    private LinearLayout mStaticPriceLayout;
    private RadioGroup mTypeRadioGroup;
    private RadioGroup mSymbolRadioGroup;
    private EditText mStaticPriceEditText;
    private TextView mStaticSymbolTextView;
    private PowerPriceSettingAdapter mAdapter;
    /**
     * Shared model that every listener, the adapter and both tasks read and write; the instance is
     * replaced wholesale when the load finishes.
     */
    private PowerPrice mPowerPrice;

    private AlertDialog mDialog;

    /**
     * The time view last reported by the adapter through setTime, and whether it shows the start
     * or the end of its range.
     */
    private TextView mSelectedTimeTextView;
    private boolean mSelectedStartTime;

    private ProgressBar mProgressBar;

    /**
     * True while the soft keyboard is judged to be open; its change from true to false is what
     * triggers the static price check.
     */
    private boolean mIsTyping;

    /**
     * May be null when no "device" extra is passed; both tasks then send an empty device number.
     */
    private Device mDevice;

    private View mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept so the whole screen can be toggled with Utils.setEnable: false
        // here, true only after a successful load.
        mRootLayout = LayoutInflater.from(this).inflate(R.layout.activity_power_price_setting, null);
        setContentView(mRootLayout);
        Utils.setEnable(mRootLayout, false);

        initToolbar();
        setToolbarTitle(R.string.power_price);
        setToolbarLeftButton();
        // The shared-device guard and the null-account guard both come before validation, so no
        // dialog about input appears in those cases.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevice != null && mDevice.isSharedDevice()) {
                    AlertUtil.showAlert(PowerPriceSettingActivity.this, R.string.invalid_operator_shared_device);
                } else {
                    if (mPowerPrice.getAccount() != null && isValidInputData()) {
                        new UpdatePriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });

        // Sets the title and back icon directly on the toolbar view, on top of the helper calls
        // above.
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);

        titleTextView.setText(R.string.power_price);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        init();
        setRightTextColor(true);
    }

    @Override
    public void init() {

        // Placeholder so the text watcher and the type listener have a non-null target before the
        // server copy arrives.
        mPowerPrice = new PowerPrice();

        mListView = (ListView) findViewById(R.id.prices);
        mAddLayout = (LinearLayout) findViewById(R.id.add_layout);
        ColorUtils.setDrawableColor(this, mAddLayout.getBackground(), true);

        mStaticPriceLayout = (LinearLayout) findViewById(R.id.static_price_layout);
        mStaticPriceEditText = (EditText) findViewById(R.id.et_price);
        mStaticSymbolTextView = (TextView) findViewById(R.id.tv_price_symbol);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Read before the save handlers can run, because both tasks and the shared-device check
        // depend on it.
        mDevice = (Device) getIntent().getSerializableExtra("device");

        mTypeRadioGroup = (RadioGroup) findViewById(R.id.type_radio_group);
        mSymbolRadioGroup = (RadioGroup) findViewById(R.id.price_radio_group);

        for (int i = 0; i < mTypeRadioGroup.getChildCount(); i++) {
            if (mTypeRadioGroup.getChildAt(i) instanceof RadioButton) {
                ColorUtils.setPowerRadioButtonColor(this, (RadioButton) mTypeRadioGroup.getChildAt(i));
            }
        }

        for (int i = 0; i < mSymbolRadioGroup.getChildCount(); i++) {
            if (mSymbolRadioGroup.getChildAt(i) instanceof RadioButton) {
                ColorUtils.setPriceSymbolRadioButtonColor(this, (RadioButton) mSymbolRadioGroup.getChildAt(i));
            }
        }

        ColorUtils.setDrawableColor(this, mStaticPriceLayout.getBackground(), false);
        mStaticPriceEditText.setTextColor(ColorUtils.getColor(this, 0));
        mStaticSymbolTextView.setTextColor(ColorUtils.getColor(this, 0));
        ((HelveticaTextView) findViewById(R.id.tv_price_title)).setTextColor(ColorUtils.getColor(this, 0));

        // Currency codes "1" to "4" select the four symbol buttons; any other code leaves the
        // group unchanged. These checks happen before the symbol listener is attached, so
        // setSymbol does not run here.
        PowerPricing powerPricing = (PowerPricing) getIntent().getSerializableExtra("power_price");

        if (powerPricing != null) {
            if (powerPricing.getCurrency().equals("1")) {
                mSymbolRadioGroup.check(R.id.btn_rmb);
            } else if (powerPricing.getCurrency().equals("2")) {
                mSymbolRadioGroup.check(R.id.btn_euro);
            } else if (powerPricing.getCurrency().equals("3")) {
                mSymbolRadioGroup.check(R.id.btn_dollars);
            } else if (powerPricing.getCurrency().equals("4")) {
                mSymbolRadioGroup.check(R.id.btn_pound);
            }
        }

        mStaticPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is stored on every edit. The outline turns red for empty text, a
                // leading '.', or a parsed value below 1e-07. For example, "0" and ".5" both show
                // red, while "0.5" does not.
                mPowerPrice.setUnitPrice(editable.toString());

                if (editable.toString().isEmpty() ||
                        editable.toString().startsWith(".") ||
                        Utils.getLocalePriceValue(PowerPriceSettingActivity.this, editable.toString()) < 1e-07) {
                    mStaticPriceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_thin_red_outline));
                } else {
                    mStaticPriceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_thin_outline));
                }
            }
        });

        // Detects the keyboard from how much the visible frame is shorter than the root view. For
        // example, root 1920 px with a visible height of 1100 px gives 820 > 100, so typing is
        // assumed. When the keyboard closes, the static price is checked once.
        mStaticPriceEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                //r will be populated with the coordinates of your view that area still visible.
                Rect r = new Rect();
                mStaticPriceEditText.getWindowVisibleDisplayFrame(r);
                int heightDiff = mStaticPriceEditText.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    mIsTyping = true;
                } else {
                    if (mIsTyping) {
                        mIsTyping = false;
                        if (mTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_static_price) {
                            // An empty or near-zero value only shows a dialog. A valid value is
                            // rewritten in locale display form and stored, and the caret is moved
                            // to the end.
                            Editable editable = mStaticPriceEditText.getText();
                            if (editable != null && !editable.toString().isEmpty()) {
                                if (Utils.getLocalePriceValue(PowerPriceSettingActivity.this, editable.toString()) < 1e-08) {
                                    showDialog(R.string.invalid_price_title, R.string.invalid_price_message);
                                } else {
                                    // setText fires afterTextChanged, which stores the same
                                    // formatted text before the next line stores it again.
                                    mStaticPriceEditText.setText(Utils.getLocaleShowPrice(PowerPriceSettingActivity.this, editable.toString()));
                                    mPowerPrice.setUnitPrice(Utils.getLocaleShowPrice(PowerPriceSettingActivity.this, editable.toString()));
                                    mStaticPriceEditText.setSelection(mStaticPriceEditText.getText().length());
                                }
                            } else {
                                showDialog(R.string.invalid_price_title, R.string.invalid_price_message);
                            }
                        } else {
                            if (mPowerPrice.getPriceItems().size() > 0) {

                            }
                        }
                    }
                }
            }
        });

        // A new row covers the whole day, 00:00 to 24:00, with an empty price and every weekday
        // set to "1". Its sequence is the current item count, so the first row gets "0". The row
        // then has to be narrowed before the 24-hour total in isValidInputData can pass.
        mAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PowerPriceItem priceItem = new PowerPriceItem();
                priceItem.setStartTime("00:00");
                priceItem.setEndTime("24:00");
                priceItem.setUnitPrice("");
                priceItem.setSequence(String.valueOf(mPowerPrice.getPriceItems().size()));
                priceItem.setMonday("1");
                priceItem.setTuesday("1");
                priceItem.setWednesday("1");
                priceItem.setThursday("1");
                priceItem.setFriday("1");
                priceItem.setSaturday("1");
                priceItem.setSunday("1");

                mPowerPrice.getPriceItems().add(priceItem);
                mAdapter.notifyDataSetChanged();
                // Scrolls so the new row, now the last adapter item, is visible.
                mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
            }
        });

        mTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The type listener fires both on user taps and on the programmatic check after
                // loading, so the calculation type always follows the visible button.
                showPriceType(checkedId == R.id.radio_static_price);
            }
        });

        mSymbolRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An unknown button id falls back to code 1, the same as the first currency
                // button.
                int position = 1;
                switch (checkedId) {
                    case R.id.btn_rmb:
                        position = 1;
                        break;

                    case R.id.btn_euro:
                        position = 2;
                        break;

                    case R.id.btn_dollars:
                        position = 3;
                        break;

                    case R.id.btn_pound:
                        position = 4;
                        break;
                }
                setSymbol(position);
            }
        });

        new GetPowerPriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the currency code, updates the static price suffix through the power_symbol format,
     * and refreshes the list so rows redraw with the new symbol. It needs mAdapter to exist, which
     * holds once the load has succeeded.
     */
    private void setSymbol(int position) {
        if (mPowerPrice != null) {
            mPowerPrice.setCurrency(String.valueOf(position));
            mStaticSymbolTextView.setText(String.format(getString(R.string.power_symbol), mPowerPrice.getTelsaNexCurrencySymbol()));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calculation type "1" means static and "2" means time-based. The static field and the
     * list-plus-add controls are mutually exclusive.
     */
    private void showPriceType(boolean isStatic) {
        mAddLayout.setVisibility(isStatic ? View.GONE : View.VISIBLE);
        mListView.setVisibility(isStatic ? View.GONE : View.VISIBLE);
        mStaticPriceLayout.setVisibility(isStatic ? View.VISIBLE : View.GONE);
        mPowerPrice.setCalculationType(isStatic ? "1" : "2");
    }

    /**
     * Shows the first problem found as an alert and returns false; returns true only when every
     * check passes.
     */
    private boolean isValidInputData() {
        if (!mPowerPrice.getCalculationType().equals("1")) {
            // Time-based pricing needs at least one item.
            if (mPowerPrice.getPriceItems().size() == 0) {
                AlertUtil.showMsgAlert(this, R.string.null_price_title, R.string.null_price_message);
                return false;
            }

            //Check price
            float time = 0;
            for (PowerPriceItem priceItem : mPowerPrice.getPriceItems()) {
                String price = priceItem.getUnitPrice();
                // Rejects a row whose price is empty or exactly "0". A text such as "0.0" is not
                // caught by the equality test.
                if(priceItem.isEmptyPrice()) {
                    AlertUtil.showMsgAlert(this, R.string.null_price_title, R.string.null_price_message);
                    return false;
                }
                if (price.equals("0")) {
                    AlertUtil.showMsgAlert(this, R.string.invalid_price_title, R.string.invalid_price_message);
                    return false;
                } else {
                    // Adds each row's length in hours. When start is after end, the row wraps past
                    // midnight: 22:00 to 06:00 gives (24:00 − 22:00) + (06:00 − 00:00) = 2 + 6 = 8
                    // hours.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    try {
                        Date startTime = dateFormat.parse(priceItem.getStartTime());
                        Date endTime = dateFormat.parse(priceItem.getEndTime());

                        Date zeroTime = dateFormat.parse("00:00");
                        // SimpleDateFormat is lenient by default, so "24:00" parses as midnight of
                        // the next day. That makes 00:00 to 24:00 count as 24 hours, while equal
                        // start and end count as zero.
                        Date fullTime = dateFormat.parse("24:00");

                        if (startTime.getTime() <= endTime.getTime()) {
                            // Milliseconds are divided down to whole minutes with long arithmetic,
                            // and then by 60.0F to give fractional hours.
                            time = time + (endTime.getTime() - startTime.getTime()) / 1000L / 60L / 60.0F;
                        } else {
                            time = time + (((fullTime.getTime() - startTime.getTime()) + (endTime.getTime() - zeroTime.getTime())) / 1000L / 60L / 60.0F);
                        }

                    } catch (ParseException e) {
                        // An unparsable time is only logged, and that row adds nothing to the
                        // total.
                        e.printStackTrace();
                    }
                }
            }

            // The rows must add up to exactly 24 hours. Less is reported as a gap and more as an
            // overlap.
            if (time < 24) {
                AlertUtil.showMsgAlert(this, R.string.invalid_price_title, R.string.lack_time_message);
                return false;
            } else if (time > 24) {
                AlertUtil.showMsgAlert(this, R.string.invalid_price_title, R.string.multiply_time_message);
                return false;
            }

            //Check time
            ArrayList<PowerPriceItem> priceItems = mPowerPrice.getPriceItems();
            for (int i = 0; i < priceItems.size(); i++) {
                boolean chain = false;
                for (int j = 0; j < priceItems.size(); j++) {
                    if (i != j || priceItems.size() == 1) {
                        if (priceItems.get(i).getStartTime().equals("24:00") || priceItems.get(i).getStartTime().equals("00:00")) {
                            if (priceItems.get(j).getEndTime().equals("24:00") || priceItems.get(j).getEndTime().equals("00:00")) {
                                chain = true;
                                break;
                            }
                        } else {
                            if (priceItems.get(i).getStartTime().equals(priceItems.get(j).getEndTime())) {
                                chain = true;
                                break;
                            }
                        }
                    }
                }
                if (!chain) {
                    AlertUtil.showMsgAlert(this, R.string.invalid_price_title, R.string.lack_time_message);
                    return false;
                }
            }
        } else {
            // In static mode only the text field is checked: it must be non-empty and parse to at
            // least 1e-06.
            Editable editable = mStaticPriceEditText.getText();
            if (editable == null || editable.toString().isEmpty()) {
                AlertUtil.showMsgAlert(this, R.string.null_price_title, R.string.null_price_message);
                return false;
            } else {
                if (Utils.getLocalePriceValue(this, editable.toString()) < 1e-06) {
                    AlertUtil.showMsgAlert(this, R.string.invalid_price_title, R.string.invalid_price_message);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the hour or the minute half of the selected "HH:mm" text. The result is then
     * written to the start or end of the adapter's current item. setTime must have been called
     * first, or mSelectedTimeTextView is null.
     */
    private void setTimeTextView(boolean isHour, String time) {
        String originTime = mSelectedTimeTextView.getText().toString();
        if (isHour) {
            mSelectedTimeTextView.setText(time + ":" + originTime.split(":")[1]);
        } else {
            mSelectedTimeTextView.setText(originTime.split(":")[0] + ":" + time);
        }

        if (mSelectedStartTime) {
            mPowerPrice.getPriceItems().get(mAdapter.getCurrentItem()).setStartTime(mSelectedTimeTextView.getText().toString());
        } else {
            mPowerPrice.getPriceItems().get(mAdapter.getCurrentItem()).setEndTime(mSelectedTimeTextView.getText().toString());
        }
    }

    @Override
    public void setTime(TextView textView, int position, boolean isStartTime) {
        mSelectedTimeTextView = textView;
        mSelectedStartTime = isStartTime;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_power_price_setting, menu);
        // Attaches the same save guards as the toolbar button to the menu action.
        setRightText(menu.findItem(R.id.action_save), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevice != null && mDevice.isSharedDevice()) {
                    AlertUtil.showAlert(PowerPriceSettingActivity.this, R.string.invalid_operator_shared_device);
                } else {
                    if (mPowerPrice.getAccount() != null && isValidInputData()) {
                        new UpdatePriceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        setRightTextColor(true);
        return true;
    }

    /**
     * Opens a new dialog only when none is showing, so repeated layout callbacks do not stack
     * several dialogs.
     */
    private void showDialog(int resId1, int resId2) {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new AlertDialog.Builder(this)
                    .setTitle(resId1)
                    .setMessage(resId2)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without saving and without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        finish();
    }

    /**
     * Sends the edited price to the server. UI state is read in onPreExecute on the main thread,
     * and the request runs in the background.
     */
    class UpdatePriceTask extends AsyncTask<Void, Void, PowerPriceResult> {

        boolean isStaticPrice;

        String text;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);

            // The type and currency are taken again from the checked buttons, which overrides
            // anything set earlier on mPowerPrice. If no currency button is checked, the existing
            // code is kept.
            isStaticPrice = mTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_static_price;

            // The static price is sent as the string form of the locale-parsed number, not as the
            // typed text.
            text = String.valueOf(Utils.getLocalePriceValue(PowerPriceSettingActivity.this, mStaticPriceEditText.getText().toString()));

            mPowerPrice.setCalculationType(isStaticPrice ? "1" : "2");

            switch (mSymbolRadioGroup.getCheckedRadioButtonId()) {
                case R.id.btn_rmb:
                    mPowerPrice.setCurrency("1");
                    break;

                case R.id.btn_euro:
                    mPowerPrice.setCurrency("2");
                    break;

                case R.id.btn_dollars:
                    mPowerPrice.setCurrency("3");
                    break;

                case R.id.btn_pound:
                    mPowerPrice.setCurrency("4");
                    break;
            }
        }

        @Override
        protected PowerPriceResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(PowerPriceSettingActivity.this);
            User user = userAct.getUser();
            mPowerPrice.setType("1");

            if (mDevice == null) {
                mPowerPrice.setDeviceNo("");
                mPowerPrice.setResourceNo("0");
            } else {
                mPowerPrice.setDeviceNo(mDevice.getDeviceNo());
                mPowerPrice.setResourceNo(String.valueOf(mDevice.getResourceNo()));
            }

            // Time-based pricing sends a unit price of "0", since the prices live in the items.
            mPowerPrice.setUnitPrice(isStaticPrice ? text : "0");
            mPowerPrice.setMemo("");

            DeviceAct deviceAct = new DeviceAct(PowerPriceSettingActivity.this);
            return deviceAct.updatePrice(user.getUserAccount(), user.getPassword(), mPowerPrice);
        }

        @Override
        protected void onPostExecute(PowerPriceResult result) {
            super.onPostExecute(result);

            mProgressBar.setVisibility(View.GONE);

            // Status 200 marks the device settings for reload and returns RESULT_OK with the
            // launching intent before finishing. Any other status shows an alert chosen by the
            // head code.
            int code = result.getHead().getCode();
            if (result.getHead().getStatus() == 200) {
                DeviceSettingActivity.sNeedUpdate = true;
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(PowerPriceSettingActivity.this, code);
            }
        }
    }

    /**
     * Loads the current price for mDevice, or for an empty device number when there is none. On
     * success it fills the whole screen from the result.
     */
    class GetPowerPriceTask extends AsyncTask<Void, Void, PowerPriceResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PowerPriceResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(PowerPriceSettingActivity.this);
            User user = userAct.getUser();

            DeviceAct deviceAct = new DeviceAct(PowerPriceSettingActivity.this);
            return deviceAct.getPowerPrice(user.getUserAccount(), user.getPassword(), 1, mDevice == null ? "" : mDevice.getDeviceNo(), "132");
        }

        @Override
        protected void onPostExecute(PowerPriceResult result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);

            int code = result.getHead().getCode();
            // Both a body and status 200 are required. On failure an alert is shown and the layout
            // stays disabled.
            if (result.getBody() != null && result.getHead().getStatus() == 200) {
                Utils.setEnable(mRootLayout, true);

                // From here on, every listener and the adapter work on the server object, not the
                // placeholder from init.
                mPowerPrice = result.getBody().getPowerPrice();

                if (mPowerPrice.getCalculationType().equals("1")) {
                    // Checking a type button calls showPriceType when the selection changes. That
                    // sets the matching panel visibility and writes the same calculation type
                    // back.
                    mTypeRadioGroup.check(R.id.radio_static_price);
                } else {
                    mTypeRadioGroup.check(R.id.radio_dynamic_price);
                }

                // The adapter gets the same mPowerPrice instance, so row edits and added rows
                // change the model directly.
                mAdapter = new PowerPriceSettingAdapter(PowerPriceSettingActivity.this, mPowerPrice, PowerPriceSettingActivity.this);
                mListView.setAdapter(mAdapter);

                mStaticPriceEditText.setText(Utils.getLocaleShowPrice(PowerPriceSettingActivity.this, mPowerPrice.getUnitPriceText()));
                mStaticPriceEditText.setSelection(mStaticPriceEditText.getText().length());
                mStaticSymbolTextView.setText(String.format(getString(R.string.power_symbol), mPowerPrice.getTelsaNexCurrencySymbol()));

                // The symbol listener is now attached and mAdapter exists, so a selection change
                // here also runs setSymbol.
                if (mPowerPrice.getCurrency().equals("1")) {
                    mSymbolRadioGroup.check(R.id.btn_rmb);
                } else if (mPowerPrice.getCurrency().equals("2")) {
                    mSymbolRadioGroup.check(R.id.btn_euro);
                } else if (mPowerPrice.getCurrency().equals("3")) {
                    mSymbolRadioGroup.check(R.id.btn_dollars);
                } else if (mPowerPrice.getCurrency().equals("4")) {
                    mSymbolRadioGroup.check(R.id.btn_pound);
                }
            } else {
                AlertUtil.showDialog(PowerPriceSettingActivity.this, code);
            }
        }
    }
}
