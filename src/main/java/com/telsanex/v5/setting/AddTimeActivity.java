/*
 * Edits one TimeSetting in memory and sends it to the server. initView either takes the passed
 * timer or builds a blank one, then draws it. Each click handler writes into that same object
 * through the static setters setAction and setTime, then redraws from it with showSlots or
 * showRepeat. loadSunTime answers later and fills in today's sunrise and sunset, which the sun
 * choices copy as their shown time. Save and delete each make one request and close with RESULT_OK
 * once it succeeds.
 */
package com.telsanex.v5.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.widget.ItemTextArrow;
import com.telsanex.v5.widget.ItemTextCheck;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adds or edits ("time_setting" extra) a timer of a device ("device_no", its commands in
 * DataHolder under "device_cmds_result") or of a scene ("pattern_no"). A device timer has two
 * actions, each at a clock time, at sunrise or at sunset; a scene timer runs the scene once per
 * set time. The days repeat as the trigger "0" + Monday..Sunday flags, or "1" + zeros for once.
 */
public class AddTimeActivity extends BaseFitSettingActivity {

    @BindView(R.id.item_action1)
    ItemTextArrow itemAct1;
    @BindView(R.id.item_action2)
    ItemTextArrow itemAct2;
    /**
     * The three time items of each slot act as a one-of-three choice. Their checks are redrawn
     * from the slot's sun flag, not from taps.
     */
    @BindView(R.id.item_exact_time1)
    ItemTextCheck itemExactTime1;
    @BindView(R.id.item_exact_time_sunrise1)
    ItemTextCheck itemExactTimeSunrise1;
    @BindView(R.id.item_exact_time_sunset1)
    ItemTextCheck itemExactTimeSunSet1;
    @BindView(R.id.item_exact_time2)
    ItemTextCheck itemExactTime2;
    @BindView(R.id.item_exact_time_sunrise2)
    ItemTextCheck itemExactTimeSunrise2;
    @BindView(R.id.item_exact_time_sunset2)
    ItemTextCheck itemExactTimeSunSet2;
    /**
     * cb1..cb7 are Monday..Sunday in order. They match characters 1..7 of the trigger.
     */
    @BindView(R.id.cb_repeat1)
    CheckBox cb1;
    @BindView(R.id.cb_repeat2)
    CheckBox cb2;
    @BindView(R.id.cb_repeat3)
    CheckBox cb3;
    @BindView(R.id.cb_repeat4)
    CheckBox cb4;
    @BindView(R.id.cb_repeat5)
    CheckBox cb5;
    @BindView(R.id.cb_repeat6)
    CheckBox cb6;
    @BindView(R.id.cb_repeat7)
    CheckBox cb7;
    @BindView(R.id.tv_time_repeat)
    TextView tvRepeat;
    /**
     * Shown only when editing an existing timer.
     */
    @BindView(R.id.ll_delete)
    RelativeLayout delete;
    /**
     * Hidden for a scene timer, which uses slot 1 alone.
     */
    @BindView(R.id.ll_action2)
    LinearLayout action2View;

    /**
     * The single source for what the screen shows. Views are always redrawn from it after a
     * change.
     */
    private TimeSetting timeSetting;
    /**
     * True when a timer was passed in. It picks the update request over the add request and shows
     * the delete row.
     */
    private boolean editing;
    /**
     * An "HH:mm" from the sun-time request. It stays empty until that request succeeds, so
     * choosing sunrise or sunset before then stores an empty time.
     */
    private String sunriseTime = "";
    private String sunsetTime = "";

    @Override
    public int getItemLayout() {
        return R.layout.activity_add_time;
    }

    @Override
    public void initView() {
        TimeSetting given = getIntent().getParcelableExtra("time_setting");
        editing = given != null;
        // A timer that was passed in is edited in place. Otherwise a blank one is built from the
        // inherited device or scene numbers.
        timeSetting = editing ? given : newTimeSetting();
        setToolbarTitle(editing ? R.string.edit_timing : R.string.add_timing);
        setToolbarRightTextView(R.string.save, v -> save());
        delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Read from timeSetting, so it also holds for a passed-in scene timer.
        action2View.setVisibility(isPattern() ? View.GONE : View.VISIBLE);
        for (ItemTextCheck item : new ItemTextCheck[]{itemExactTime1, itemExactTime2}) item.setTitle(R.string.action_time);
        for (ItemTextCheck item : new ItemTextCheck[]{itemExactTimeSunrise1, itemExactTimeSunrise2}) item.setTitle(R.string.exact_time_sunrise);
        for (ItemTextCheck item : new ItemTextCheck[]{itemExactTimeSunSet1, itemExactTimeSunSet2}) item.setTitle(R.string.exact_time_sunset);
        String trigger = timeSetting.getTrigger();
        CheckBox[] days = days();
        for (int i = 0; i < days.length; i++) {
            // Character 0 is the once flag, so day i reads character i + 1. A trigger that is null
            // or not 8 characters long leaves every box unchecked. Each box whose state changes
            // here also runs onTriggerBoxChange, which rebuilds the trigger from the boxes.
            days[i].setChecked(trigger != null && trigger.length() == 8 && trigger.charAt(i + 1) == '1');
        }
        // Draws first with empty sun times. loadSunTime redraws once they arrive.
        showSlots();
        showRepeat();
        loadSunTime();
    }

    private TimeSetting newTimeSetting() {
        TimeSetting ts = new TimeSetting();
        // A scene timer only when there is no device number and there is a scene number. Every
        // other case builds a device timer.
        boolean pattern = deviceNo == null && patternNo != null;
        ts.setType(pattern ? "P" : "R");
        ts.setTypeNo(pattern ? patternNo : deviceNo);
        ts.setIsUse("1");
        // Starts as once, with no day picked.
        ts.setTrigger("10000000");
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        // Slot 1 defaults to the current clock time and slot 2 to a clock time left empty.
        for (int n = 1; n <= 2; n++) setTime(ts, n, "0", n == 1 ? now : "");
        if (pattern) {
            // A scene timer runs the scene: action 1, no key or value.
            setAction(ts, 1, "", "1", "", mPattern == null ? "" : mPattern.getName());
        } else {
            // setAction always marks the slot in use, so the flag is put back to "0" right after.
            // A device timer therefore starts with no action, and save refuses it until one is
            // chosen.
            setAction(ts, 1, "", "", "", "");
            ts.setIsActionUse_1("0");
        }
        setAction(ts, 2, "", "", "", "");
        // Slot 2 starts unused for both kinds of timer.
        ts.setIsActionUse_2("0");
        return ts;
    }

    private boolean isPattern() {
        return "P".equals(timeSetting.getType());
    }

    private CheckBox[] days() {
        return new CheckBox[]{cb1, cb2, cb3, cb4, cb5, cb6, cb7};
    }

    static void setAction(TimeSetting ts, int slot, String key, String action, String value, String name) {
        // Any slot number other than 1 writes slot 2.
        if (slot == 1) {
            ts.setKey_1(key);
            ts.setAction_1(action);
            ts.setValue_1(value);
            ts.setActName_1(name);
            ts.setIsActionUse_1("1");
        } else {
            ts.setKey_2(key);
            ts.setAction_2(action);
            ts.setValue_2(value);
            ts.setActName_2(name);
            ts.setIsActionUse_2("1");
        }
    }

    /** sun: "0" a clock time, "1" sunrise, "2" sunset; no offset from the sun time. */
    static void setTime(TimeSetting ts, int slot, String sun, String showTime) {
        if (slot == 1) {
            ts.setIsUseSuntime_1(sun);
            ts.setShowTime_1(showTime);
            // The offset is always reset to "0", even when the time is a clock time.
            ts.setPrecision_1("0");
        } else {
            ts.setIsUseSuntime_2(sun);
            ts.setShowTime_2(showTime);
            ts.setPrecision_2("0");
        }
    }

    /**
     * "1" + seven zeros when no day is picked (once), else "0" + the Monday..Sunday flags.
     */
    static String trigger(boolean[] days) {
        StringBuilder flags = new StringBuilder();
        boolean any = false;
        // Days come in Monday..Sunday order. For example, only Monday gives "01000000", and no day
        // at all gives "10000000".
        for (boolean day : days) {
            flags.append(day ? '1' : '0');
            any |= day;
        }
        return any ? "0" + flags : "10000000";
    }

    private void showSlots() {
        showSlot(itemAct1, timeSetting.getActName_1(), timeSetting.getIsUseSuntime_1(), timeSetting.getShowTime_1(),
                itemExactTime1, itemExactTimeSunrise1, itemExactTimeSunSet1);
        showSlot(itemAct2, timeSetting.getActName_2(), timeSetting.getIsUseSuntime_2(), timeSetting.getShowTime_2(),
                itemExactTime2, itemExactTimeSunrise2, itemExactTimeSunSet2);
    }

    private void showSlot(ItemTextArrow act, String name, String sun, String showTime,
                          ItemTextCheck exact, ItemTextCheck sunrise, ItemTextCheck sunset) {
        act.setValue(name == null ? "" : name);
        exact.setChecked("0".equals(sun));
        // A clock time appears only when the slot's sun flag is "0". The sun items always show
        // today's sunrise or sunset, whether or not they are picked.
        exact.setValue("0".equals(sun) && showTime != null ? showTime : "");
        sunrise.setChecked("1".equals(sun));
        sunrise.setValue(sunriseTime);
        sunset.setChecked("2".equals(sun));
        sunset.setValue(sunsetTime);
        // Touches don't toggle the checks. onClick changes the model and showSlot redraws the
        // checks from it.
        for (ItemTextCheck item : new ItemTextCheck[]{exact, sunrise, sunset}) item.setCheckable(false);
    }

    private void showRepeat() {
        String trigger = timeSetting.getTrigger();
        // Any trigger whose first character is "1" reads as once, whatever its day flags hold.
        if (trigger.startsWith("1")) {
            tvRepeat.setText(R.string.timing_once);
        } else if ("01111111".equals(trigger)) {
            tvRepeat.setText(R.string.timing_week_day);
        } else if ("00000011".equals(trigger)) {
            tvRepeat.setText(R.string.timing_weekend);
        } else if ("01111100".equals(trigger)) {
            tvRepeat.setText(R.string.timing_workday);
        } else {
            // Calendar's short weekdays run Sunday (1) to Saturday (7); the flags Monday first.
            String[] names = new DateFormatSymbols().getShortWeekdays();
            List<String> picked = new ArrayList<>();
            for (int i = 1; i < 8; i++) {
                // i runs over the trigger's Monday..Sunday positions, and i % 7 + 1 maps them onto
                // the calendar order. Monday (i = 1) gives index 2, Saturday (i = 6) gives 7 and
                // Sunday (i = 7) gives 1. Names come from the default locale.
                if (trigger.charAt(i) == '1') picked.add(names[i % 7 + 1]);
            }
            tvRepeat.setText(android.text.TextUtils.join(" ", picked));
        }
    }

    @OnCheckedChanged({R.id.cb_repeat1, R.id.cb_repeat2, R.id.cb_repeat3, R.id.cb_repeat4, R.id.cb_repeat5,
            R.id.cb_repeat6, R.id.cb_repeat7})
    void onTriggerBoxChange(CompoundButton button, boolean isChecked) {
        CheckBox[] boxes = days();
        boolean[] days = new boolean[boxes.length];
        // A missing box counts as unchecked.
        for (int i = 0; i < boxes.length; i++) days[i] = boxes[i] != null && boxes[i].isChecked();
        // The trigger is rebuilt from all seven boxes, not only the one that changed.
        timeSetting.setTrigger(trigger(days));
        if (tvRepeat != null) showRepeat();
    }

    @OnClick({R.id.item_action1, R.id.item_action2, R.id.item_exact_time1, R.id.item_exact_time_sunrise1,
            R.id.item_exact_time_sunset1, R.id.item_exact_time2, R.id.item_exact_time_sunrise2,
            R.id.item_exact_time_sunset2, R.id.ll_delete})
    void onClick(View view) {
        int id = view.getId();
        // Slot 2 for the four slot-2 ids. Every other id, ll_delete included, gets 1, and only the
        // action and time branches use it.
        int slot = id == R.id.item_action2 || id == R.id.item_exact_time2 || id == R.id.item_exact_time_sunrise2
                || id == R.id.item_exact_time_sunset2 ? 2 : 1;
        if (id == R.id.item_action1 || id == R.id.item_action2) {
            chooseAction(slot);
        } else if (id == R.id.item_exact_time1 || id == R.id.item_exact_time2) {
            DialogUtil.showTimePickerDialog(getSupportFragmentManager(), (date, hour, minute) -> {
                // Two-digit hour and minute, so 7 and 5 become "07:05".
                setTime(timeSetting, slot, "0", String.format(Locale.US, "%02d:%02d", hour, minute));
                showSlots();
            });
        } else if (id == R.id.item_exact_time_sunrise1 || id == R.id.item_exact_time_sunrise2) {
            // Copies today's sunrise as the shown time. It is empty if the sun times haven't
            // arrived.
            setTime(timeSetting, slot, "1", sunriseTime);
            showSlots();
        } else if (id == R.id.item_exact_time_sunset1 || id == R.id.item_exact_time_sunset2) {
            setTime(timeSetting, slot, "2", sunsetTime);
            showSlots();
        } else if (id == R.id.ll_delete) {
            // Only the second callback deletes. The first just closes the dialog.
            DialogUtil.showMessageDialog(this, R.string.prompt, R.string.delete_question,
                    (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                        dialog.dismiss();
                        deleteTimer();
                    });
        }
    }

    /**
     * Offers the device's commands, each value of a command as "command:value"; a scene timer has
     * only its run action.
     */
    private void chooseAction(int slot) {
        DeviceCmdsResult cmds = (DeviceCmdsResult) DataHolder.getInstance().getData("device_cmds_result");
        // A scene timer keeps its run action, and a device without commands gets no dialog.
        if (isPattern() || cmds == null || cmds.getDevacts() == null) return;
        List<String> names = new ArrayList<>();
        List<String[]> commands = new ArrayList<>();
        for (DeviceAct act : cmds.getDevacts()) {
            // A command without child values adds nothing to the list.
            if (act.getChildren() == null) continue;
            for (DeviceActChild child : act.getChildren()) {
                names.add(act.getName() + ":" + child.getName());
                // names and commands grow in step, so a list position indexes both. For a pick
                // shown as "command:value", this holds that command's key, the child's action and
                // the child's value.
                commands.add(new String[]{act.getKey(), child.getAction(), child.getValue()});
            }
        }
        DialogUtil.showListDialog(this, names, (position, dialog) -> {
            String[] command = commands.get(position);
            // The shown "command:value" text becomes the slot's action name.
            setAction(timeSetting, slot, command[0], command[1], command[2], names.get(position));
            showSlots();
            dialog.dismiss();
        });
    }

    /** Today's sunrise and sunset at the house, from the house's "latitude:longitude". */
    private void loadSunTime() {
        // Without a house or a location holding ":", the sun times stay empty.
        if (mCurHouseInfo == null || mCurHouseInfo.getLocation() == null || !mCurHouseInfo.getLocation().contains(":")) return;
        // The part before the first ":" is sent as latitude and the part after it as longitude.
        String[] location = mCurHouseInfo.getLocation().split(":");
        // Today's date and the current time, in the device's time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        TimeSettingRequestUtils.getSunTime(this, mCurHouseInfo.getHomeID(), location[0], location[1], date, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // A body without "sunTime" leaves both times as they were.
                if (result.getBody() == null || result.getBody().get("sunTime") == null) return;
                JsonObject sun = result.getBody().getAsJsonObject("sunTime");
                sunriseTime = clockOf(sun.get("sunriseTime").getAsString());
                sunsetTime = clockOf(sun.get("sunsetTime").getAsString());
                showSlots();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** "HH:mm" of a "yyyy/MM/dd HH:mm:ss" time. */
    static String clockOf(String time) {
        // Takes the five characters after the first space. A string with no space, or with fewer
        // than five characters after it, gives "".
        int space = time.indexOf(' ');
        return space < 0 || time.length() < space + 6 ? "" : time.substring(space + 1, space + 6);
    }

    private void save() {
        // At least one slot must be in use. A scene timer always is, through its run action.
        if (!timeSetting.isActionUse_1() && !timeSetting.isActionUse_2()) {
            DialogUtil.showPormptDialog(this, R.string.please_select_mode_first);
            return;
        }
        // Without a house id there is nowhere to save, so nothing is sent and nothing is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String location = mCurHouseInfo.getLocation();
        if (location != null && location.contains(":")) {
            // Latitude and longitude are refreshed from the house's location on every save, when
            // it holds ":".
            timeSetting.setLatitude(location.split(":")[0]);
            timeSetting.setLongitude(location.split(":")[1]);
        }
        // The device's default time zone id goes along with the times.
        timeSetting.setZone(TimeZone.getDefault().getID());
        MyObserver observer = new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        };
        if (editing) {
            // editing chooses update over add.
            TimeSettingRequestUtils.updateTimeSetting(this, mCurHouseInfo.getHomeID(), timeSetting, observer);
        } else {
            TimeSettingRequestUtils.addTimeSetting(this, mCurHouseInfo.getHomeID(), timeSetting, observer);
        }
    }

    private void deleteTimer() {
        if (mCurHouseInfo == null) return;
        // The timer is deleted by its number. On success it sets RESULT_OK, as save does, and
        // closes.
        TimeSettingRequestUtils.deleteTimeSetting(this, mCurHouseInfo.getHomeID(), timeSetting.getTimeSettingNo(), new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
