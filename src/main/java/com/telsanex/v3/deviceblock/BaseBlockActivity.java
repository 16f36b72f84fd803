/*
 * Drives the control screen of one device or device group. init resolves the device from the
 * intent, opens a UDP link for it and lets the subclass build its screen, usually inside the
 * shared frame that setupPopupWindow inflates. A key press goes through controlDevice, which
 * either opens the fly-to naming screen or runs a control task on the thread pool. Each control
 * task wraps send between begin and end, then stores the new state and calls updateViews. Pushed
 * states arrive through updateSocket, and a return from the settings screen reloads through
 * backSetting; device, startSwitch and lastUpdateTime are shared by all these paths.
 */
package com.telsanex.v3.deviceblock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.deviceblock.infrared.FlyToActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.socket.UDPSocket;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

/**
 * Control screen of one device ("device" extra) or device group ("device_group" extra, the device
 * is then its first online member). The subclass's popup layout is set inside a frame holding the
 * name, back, sound, setting, edit and close buttons, the fly-to check box, the progress bar and
 * the three ripple rings; a view of the same id in the popup layout is found first.
 */
public abstract class BaseBlockActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this code to know the settings screen has closed and to call
     * backSetting.
     */
    public static final int SETTING_REQUEST_CODE = 800;

    /**
     * Replaced by updateValues with the stored row and by updateSocket with a pushed state; stays
     * null when the intent carries neither extra.
     */
    public Device device;
    public DeviceGroup deviceGroup;
    /**
     * Made in init only when a device was resolved.
     */
    public UDPSocket udpSocket;
    public View rootView;
    public TextView nameTextView;
    public View soundButton, settingButton, editButton;
    public CheckBox checkBox;
    public ProgressBar progressBar;
    public ImageView image1, image2, image3;
    public RelativeLayout bgLayout;
    /** Wireless remotes only send keys: a sent key leaves the device state as it was. */
    public boolean isWireless;
    /** Set while a switch command and its ripple run. */
    public boolean startSwitch;
    /** Lets a chart pager skip one rebuild. */
    public boolean sync;
    /**
     * Cancelled and cleared in onDestroy, so its tasks stop with the screen.
     */
    public Timer timer;
    /** When the device was last controlled or refreshed; polls wait 4 s after it. */
    public long lastUpdateTime;

    /**
     * Runs last in init, after device, deviceGroup and udpSocket are set, so the subclass can read
     * them while building its views.
     */
    public abstract void initPopupWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // A "device" extra wins; the group only supplies the device when that extra is absent.
        device = (Device) getIntent().getSerializableExtra("device");
        deviceGroup = (DeviceGroup) getIntent().getSerializableExtra("device_group");
        if (device == null && deviceGroup != null) {
            device = deviceGroup.getFirstOnlineDevice();
        }
        if (device != null) {
            udpSocket = new UDPSocket(this, device);
        }
        initPopupWindow();
    }

    /**
     * The layout is attached into block_content before any lookup, so every findViewById below
     * searches the popup layout as well as the frame. The frame must hold btn_sound, btn_setting,
     * btn_close and btn_back, because their listeners are set without null checks.
     */
    public void setupPopupWindow(int layoutId) {
        setContentView(R.layout.block_frame);
        rootView = findViewById(R.id.block_root);
        LayoutInflater.from(this).inflate(layoutId, (ViewGroup) findViewById(R.id.block_content), true);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        soundButton = findViewById(R.id.btn_sound);
        settingButton = findViewById(R.id.btn_setting);
        editButton = findViewById(R.id.btn_edit);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        image1 = (ImageView) findViewById(R.id.img_1);
        image2 = (ImageView) findViewById(R.id.img_2);
        image3 = (ImageView) findViewById(R.id.img_3);
        soundButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(v -> finish()); // the screens' own onClick leave Close to this screen
        findViewById(R.id.btn_back).setOnClickListener(this);
        // A group has no settings screen of its own.
        settingButton.setVisibility(deviceGroup == null ? View.VISIBLE : View.GONE);
        setSoundBackground();
        // For a single device this reads device, so a device must have been resolved by the time
        // setupPopupWindow runs.
        setTitle();
    }

    public void setTitle() {
        if (nameTextView != null) {
            // A group shows its own name rather than the name of the member it controls through.
            nameTextView.setText(deviceGroup != null ? deviceGroup.getName() : device.getName());
        }
    }

    public void setSoundBackground() {
        if (soundButton != null) {
            // The flag lives in the "general" preferences under "audio" and counts as on until it
            // is first saved.
            soundButton.setBackgroundResource(SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true)
                    ? R.drawable.btn_sound_on : R.drawable.btn_sound_off);
        }
    }

    /**
     * True when a command can reach the device: through the cloud while it is online, or else over
     * the local UDP link. Otherwise the offline alert is shown.
     */
    public boolean isDeviceOnline() {
        // Either path is enough: the cloud check on the device, or the local-link check on this
        // context.
        if (Utils.isDeviceOnline(device) || com.telsanex.v3.socket.UDPUtils.needUDP(this)) {
            return true;
        }
        AlertUtil.showAlert(this, R.string.device_offline_title);
        return false;
    }

    /** Functions other than power only act while the device can be reached and is switched on. */
    public boolean isDeviceOpen() {
        // Short-circuit order matters: the offline alert from isDeviceOnline is shown even when
        // the caller only asked about power, and isOpen is read only for a reachable device.
        return isDeviceOnline() && device.isOpen();
    }

    /** A page's background is in the main colour while the device is on, and clear otherwise. */
    public void showBackground(RelativeLayout bg, boolean on) {
        if (bg != null) {
            bg.setBackgroundColor(on ? ColorUtils.getColor(this, 0) : Color.TRANSPARENT);
        }
    }

    /** Refreshes the views from {@link #device}. */
    public void updateViews() {
    }

    /** Reloads the device from the database and refreshes the views. */
    public void updateValues() {
        // Looked up by device number; when no row is found, the current object is kept as it is.
        Device stored = new DeviceAct(this).getDeviceFromDB(device.getDeviceNo());
        if (stored != null) {
            device = stored;
        }
        setTitle();
        updateViews();
    }

    /** A pushed state of a device: the shown device takes it. */
    public void updateValues(Device deviceSocket, String viewType) {
        // In this class both arguments go unused, because updateSocket has already put the pushed
        // device into device, so only the views are refreshed.
        updateViews();
    }

    /** Called with each device state pushed while this screen is open. */
    public void updateSocket(Device deviceSocket) {
        // Pushes are matched by device number, and pushes for any other device are ignored.
        // Stamping lastUpdateTime holds off polling for the next 4 s.
        if (deviceSocket != null && device != null && deviceSocket.getDeviceNo().equals(device.getDeviceNo())) {
            device = deviceSocket;
            lastUpdateTime = System.currentTimeMillis();
            updateValues(deviceSocket, deviceSocket.getViewType());
        }
    }

    /** Back from the settings screen: a deleted device closes this screen. */
    protected void backSetting() {
        // No stored row for the number means the device was removed from the settings screen.
        if (new DeviceAct(this).getDeviceFromDB(device.getDeviceNo()) == null) {
            finish();
        } else {
            updateValues();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach the superclass.
        if (requestCode == SETTING_REQUEST_CODE) {
            backSetting();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_sound:
                // The flag is read, negated and saved, then read again. For example, a stored true
                // becomes false: no sound plays and the off background is set.
                SharedPreferenceUtils.saveSharedPreference(this, "general", "audio",
                        !SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true));
                // Only turning the sound on is heard.
                if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true)) {
                    Utils.addButtonSound(this, "sound/sb.WAV");
                }
                setSoundBackground();
                break;
            case R.id.btn_setting:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("device", device);
                // hidden_type is passed on from this screen's intent, defaulting to 0.
                intent.putExtra("hidden_type", getIntent().getIntExtra("hidden_type", 0));
                startActivityForResult(intent, SETTING_REQUEST_CODE);
                break;
        }
    }

    public void controlDevice(String keyNo, boolean animation) {
        // Defaults: index 0, fly-to allowed and action "1".
        controlDevice(keyNo, animation, 0);
    }

    public void controlDevice(String keyNo, boolean animation, int index) {
        controlDevice(keyNo, animation, index, true, "1");
    }

    /**
     * Sends key keyNo with the given action. While the fly-to box is ticked (and flyTo allows it)
     * the key opens the fly-to naming screen instead.
     */
    public void controlDevice(String keyNo, boolean animation, int index, boolean flyTo, String action) {
        // All three must hold: the box exists, is visible and is ticked. In that case nothing is
        // sent, no sound plays and no online check is made.
        if (flyTo && checkBox != null && checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()) {
            UICustom custom = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), keyNo);
            Intent intent = new Intent(this, FlyToActivity.class);
            intent.putExtra("hidden_type", getIntent().getIntExtra("hidden_type", 0));
            // A stored non-empty key name is used; otherwise the generic custom label.
            intent.putExtra("name", custom != null && !custom.getName().isEmpty() ? custom.getName() : getString(R.string.custom));
            intent.putExtra("device", device);
            intent.putExtra("key_no", keyNo);
            startActivity(intent);
            return;
        }
        // The sound comes before the reachability check, so a tap on an unreachable device gets
        // both the sound and the offline alert.
        Utils.addButtonSound(this, "sound/sb.WAV");
        if (!isDeviceOnline()) {
            return;
        }
        // A group sends with its own number as the action number, and a single device with its
        // device number; value is always empty here.
        if (deviceGroup != null) {
            new ControlDeviceGroupTask(deviceGroup, keyNo, action, deviceGroup.getFDeviceNo(), "", animation, index)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ControlDeviceTask(device, keyNo, action, device.getDeviceNo(), "", animation, index)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** Renames key `key`; the button, when given, shows the new name. */
    public void editButtonName(final String key, final HelveticaButton button) {
        // Keys of a shared device cannot be renamed.
        if (device.isSharedDevice()) {
            AlertUtil.showAlert(this, R.string.invalid_operator_shared_device);
            return;
        }
        // The stored row for this device number, view type and key, if any, both prefills the
        // dialog and is updated on save.
        final UICustom stored = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null);
        final EditText nameText = (EditText) view.findViewById(R.id.et_name);
        // The input length is capped by an integer resource.
        nameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer.edit_text_name_max_length))});
        // Prefill order: a stored non-empty name, then the button's text, otherwise empty. The
        // cursor is then put after the text.
        if (stored != null && !stored.getName().isEmpty()) {
            nameText.setText(stored.getName());
        } else if (button != null) {
            nameText.setText(button.getText());
        }
        nameText.setSelection(nameText.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(R.string.change_name)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed first, so an all-space entry counts as empty. A name
                        // that isValidInput rejects is not saved by this method.
                        String name = nameText.getText().toString().trim();
                        if (name.isEmpty()) {
                            AlertUtil.showAlert(BaseBlockActivity.this, R.string.empty_name);
                        } else if (Utils.isValidInput(BaseBlockActivity.this, name)) {
                            // An existing row is renamed in place; otherwise a new row is keyed by
                            // device number, view type and key.
                            UICustom custom = stored;
                            if (custom == null) {
                                custom = new UICustom();
                                custom.setDeviceNo(device.getDeviceNo());
                                custom.setViewType(device.getViewType());
                                custom.setKey(key);
                            }
                            custom.setName(name);
                            new UpdateButtonNameTask(custom, button).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }).create().show();
    }

    /** Week previewCount weeks from this one, Monday to Sunday, e.g. "3月30日 - 4月5日". */
    public String getWeekDateFormatString(int previewCount) {
        // Weeks run Monday to Sunday in the Chinese locale. Setting DAY_OF_WEEK moves to this
        // week's Monday, then previewCount * 7 days are added; for example 2 gives the week after
        // next and -1 the week before.
        Calendar monday = Calendar.getInstance(Locale.CHINA);
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.add(Calendar.DAY_OF_MONTH, previewCount * 7);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        // When both ends fall in the same month, only the day follows the dash; otherwise the
        // month is repeated.
        String to = monday.get(Calendar.MONTH) == sunday.get(Calendar.MONTH) ? "d日" : "MMMd日";
        return new SimpleDateFormat("MMMd日 - ", Locale.CHINA).format(monday.getTime())
                + new SimpleDateFormat(to, Locale.CHINA).format(sunday.getTime());
    }

    /** True where the system can cancel a view's property animation (API 12 and later). */
    public static boolean canCancelAnimation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Plays the three staggered ripple rings for the key at index, again and again while
     * {@link #startSwitch} is set.
     */
    public void startAnim(final int index) {
        // The rings come from the frame; without all three, no ripple plays.
        if (image1 == null || image2 == null || image3 == null) {
            return;
        }
        final ImageView[] rings = {image1, image2, image3};
        int[] anims = {R.anim.scale1, R.anim.scale2, R.anim.scale3};
        // Bound to the calling thread's looper, which is the UI thread here because callers run in
        // onPreExecute and onAnimationEnd.
        Handler ringHandler = new Handler();
        for (int i = 0; i < rings.length; i++) {
            final ImageView ring = rings[i];
            final Animation animation = AnimationUtils.loadAnimation(this, anims[i]);
            ring.setVisibility(View.VISIBLE);
            // Only the first ring drives the loop. When it ends, the whole set restarts while
            // startSwitch is set, replacing any round the later rings are still playing.
            if (i == 0) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        if (startSwitch) {
                            startAnim(index);
                        } else {
                            // Once startSwitch is cleared, every ring is stopped and hidden,
                            // leaving nothing on screen.
                            for (ImageView r : rings) {
                                r.clearAnimation();
                                if (canCancelAnimation()) r.animate().cancel();
                                r.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
            }
            // Rings start 200 ms apart: 0, 200 and 400 ms.
            ringHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ring.startAnimation(animation);
                }
            }, i * 200);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so no timer task runs against a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Sends one key of a device through the action service (type "5"); the result code 1 is
     * success, any other code is shown in an alert.
     */
    public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
        /**
         * This device shadows the screen's field. onPostExecute updates the object the screen held
         * when the key was sent, even if updateSocket has since replaced it.
         */
        Device device;
        String keyNo, action, actionNo, value;
        boolean animation;
        int animationIndex;

        public ControlDeviceTask(Device device, String keyNo, String action, String actionNo, String value, boolean animation) {
            // Without an index, the ripple uses index 0.
            this(device, keyNo, action, actionNo, value, animation, 0);
        }

        public ControlDeviceTask(Device device, String keyNo, String action, String actionNo, String value, boolean animation, int animationIndex) {
            this.device = device;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
            this.animation = animation;
            this.animationIndex = animationIndex;
        }

        @Override
        protected void onPreExecute() {
            // Stamped at the start and again in end, so polling waits while the request is in
            // flight and for 4 s after it.
            lastUpdateTime = System.currentTimeMillis();
            begin(animation, animationIndex);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on a pool thread; send reports any exception as 203.
            return send("5", actionNo, keyNo, action, value);
        }

        @Override
        protected void onPostExecute(Integer result) {
            end(animation);
            // Only code 1 is success. Every other code, including 203, goes to the result dialog.
            if (result == 1) {
                if (!isWireless) {
                    // The state becomes the action string itself, for example "1" from the default
                    // overloads, and is saved to the local database.
                    device.setState(action);
                    new DeviceAct(BaseBlockActivity.this).updateDevice(device);
                }
                updateViews();
            } else {
                AlertUtil.showDialog(BaseBlockActivity.this, result);
            }
        }
    }

    /** The same for every device of a group (type "9", the group's device numbers). */
    public class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer> {
        DeviceGroup deviceGroup;
        String keyNo, action, actionNo, value;
        boolean animation;
        int animationIndex;

        public ControlDeviceGroupTask(DeviceGroup deviceGroup, String keyNo, String action, String actionNo, String value, boolean animation) {
            this(deviceGroup, keyNo, action, actionNo, value, animation, 0);
        }

        public ControlDeviceGroupTask(DeviceGroup deviceGroup, String keyNo, String action, String actionNo, String value, boolean animation, int animationIndex) {
            this.deviceGroup = deviceGroup;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
            this.animation = animation;
            this.animationIndex = animationIndex;
        }

        @Override
        protected void onPreExecute() {
            // No stamp here; end stamps lastUpdateTime once the request returns.
            begin(animation, animationIndex);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Type "9" is used with the group's number as the action number.
            return send("9", actionNo, keyNo, action, value);
        }

        @Override
        protected void onPostExecute(Integer result) {
            end(animation);
            if (result == 1) {
                if (!isWireless) {
                    DeviceAct act = new DeviceAct(BaseBlockActivity.this);
                    // Only members online at that moment take the new state; offline members keep
                    // their stored state.
                    for (Device member : deviceGroup.getDevices()) {
                        if (member.isOnline()) {
                            member.setState(action);
                            act.updateDevice(member);
                        }
                    }
                }
                updateViews();
            } else {
                AlertUtil.showDialog(BaseBlockActivity.this, result);
            }
        }
    }

    /** Reads the device's value and state from the cloud (status 200) and shows them. */
    public class UpdateDeviceTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Reads the screen's device field when the task runs. Any exception is reported as
            // 203.
            try {
                User user = new UserAct(BaseBlockActivity.this).getUser();
                return new DeviceAct(BaseBlockActivity.this).updateDevice(user.getUserAccount(), user.getPassword(), device);
            } catch (Exception e) {
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only status 200 refreshes the screen, and not once the screen is finishing, so no
            // views are touched after finish.
            if (result == 200 && !isFinishing()) {
                lastUpdateTime = System.currentTimeMillis();
                updateValues();
            }
        }
    }

    /**
     * Saves a renamed key to the service, then locally on success. It needs the frame's
     * progressBar, which is shown without a null check.
     */
    private class UpdateButtonNameTask extends AsyncTask<Void, Void, Integer> {
        private final UICustom custom;
        private final HelveticaButton button;

        UpdateButtonNameTask(UICustom custom, HelveticaButton button) {
            this.custom = custom;
            this.button = button;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                User user = new UserAct(BaseBlockActivity.this).getUser();
                // Success is result code 1, as with the control tasks; any exception becomes 203.
                return new UICustomAct(BaseBlockActivity.this).updateUICustomFromServer(user.getUserAccount(), user.getPassword(), custom);
            } catch (Exception e) {
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            if (result == 1) {
                // The service keeps a stored row as it was; the new name is written here.
                new UICustomAct(BaseBlockActivity.this).updateUICustom(custom);
                if (button != null) {
                    button.setText(custom.getName());
                }
            } else {
                AlertUtil.showDialog(BaseBlockActivity.this, result);
            }
        }
    }

    /**
     * A ripple replaces the progress bar when animation is set; with neither ripple rings nor a
     * progress bar, nothing is shown.
     */
    private void begin(boolean animation, int index) {
        if (animation) {
            startSwitch = true;
            startAnim(index);
        } else if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void end(boolean animation) {
        if (animation) {
            // Released a little later so taps during the ripple's last round still count as repeats.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSwitch = false;
                }
            }, 400);
        } else if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Stamped in both branches, so polling always waits 4 s after any control ends.
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Called from doInBackground, so it runs off the UI thread. It sends the stored user's account
     * and password with each control request.
     */
    private int send(String type, String actionNo, String keyNo, String action, String value) {
        try {
            User user = new UserAct(this).getUser();
            return new PlugAct(this).handleDeviceSwitch(user.getUserAccount(), user.getPassword(), type, actionNo, keyNo, action, value);
        } catch (Exception e) {
            // A missing user is reported like a failed request.
            return 203;
        }
    }
}
