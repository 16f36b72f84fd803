/*
 * Binds the views of a DeviceSettingActivity layout into that activity's fields and sends every
 * tap on a clickable view to the activity's single onViewClicked(View) handler. The constructor
 * looks each view up under a root view and casts it to the type its field declares. For each of
 * the 28 clickable views, it also keeps its own reference so that a debounced click listener can
 * be attached now and removed later. unbind() undoes all of this in one call: it nulls the
 * activity's 44 view fields, detaches the 28 listeners and marks the binder as spent. Create the
 * binder on the UI thread once the layout is in place, and call unbind() exactly once, typically
 * when the activity is torn down.
 */
package com.telsanex.v5.device.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

/**
 * Implements ButterKnife's Unbinder, so whatever holds this object only needs to keep the returned
 * instance and call unbind() on it to release every view reference taken here.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields this binder fills. It is non-null from construction until
     * unbind(), and unbind() also uses it as its "already cleared" flag.
     */
    private DeviceSettingActivity target;

    /**
     * Each of these 28 fields keeps one view that received a click listener in the constructor.
     * unbind() needs them to detach the listeners after the activity's own fields have been
     * nulled. The numeric suffixes are used only as names here.
     */
    private View view2131296665;
    private View view2131296661;
    private View view2131297884;
    private View view2131297891;
    private View view2131296681;
    private View view2131297845;
    private View view2131297868;
    private View view2131297878;
    private View view2131297876;
    private View view2131297877;
    private View view2131297894;
    private View view2131297858;
    private View view2131297881;
    private View view2131297841;
    private View view2131297885;
    private View view2131297898;
    private View view2131297889;
    private View view2131297836;
    private View view2131297875;
    private View view2131297842;
    private View view2131297879;
    private View view2131297864;
    private View view2131297870;
    private View view2131296660;
    private View view2131297542;
    private View view2131296429;
    private View view2131297857;
    private View view2131297871;

    /**
     * Convenience constructor that uses the activity's window decor view as the search root. The
     * layout must already be set before this runs. Otherwise the first lookup (device_name) finds
     * nothing and ButterKnife throws an IllegalStateException naming "field 'mDeviceName' and
     * method 'onViewClicked'".
     */
    @UiThread
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does all the binding work. Every view under source is looked up as required, so any missing
     * id or wrong view type aborts construction with an IllegalStateException. The target
     * parameter is final because each anonymous listener below captures it.
     */
    @UiThread
    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        this.target = target;

        // One local is reused for every clickable view. It is assigned inside the findRequiredView
        // call so that the same found view can be both cast into the activity field and stored in
        // this binder's own field.
        View view;
        // Traced for device_name: findRequiredView searches source for R.id.device_name and throws
        // with the "field ... and method ..." text if nothing is found. castView then checks that
        // the result is an ItemTextArrow and throws with the shorter "field 'mDeviceName'" text if
        // it is not. Only after both succeed is the view assigned to mDeviceName.
        target.mDeviceName = Utils.castView(view = Utils.findRequiredView(source, R.id.device_name, "field 'mDeviceName' and method 'onViewClicked'"), R.id.device_name, "field 'mDeviceName'", ItemTextArrow.class);
        // The binder keeps its own reference because unbind() nulls target.mDeviceName before it
        // clears listeners, so it cannot reach the view through the activity.
        view2131296665 = view;
        // DebouncingOnClickListener turns a tap into doClick only while its shared enabled flag is
        // set. It then clears the flag until a post to the main thread resets it, so a fast double
        // tap reaches onViewClicked once. Because the flag is shared by all such listeners, taps
        // on two different rows in that same window also produce only one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binder routes to this same method with the tapped
                // view as its argument. The activity has to tell the rows apart by the view or its
                // id, so any new clickable row needs a matching case there.
                target.onViewClicked(v);
            }
        });
        // Same lookup, cast and listener pattern as device_name, but the cast target is
        // ItemIconArrow. If device_icon in the layout is some other widget type, construction
        // fails here.
        target.deviceIcon = Utils.castView(view = Utils.findRequiredView(source, R.id.device_icon, "field 'deviceIcon' and method 'onViewClicked'"), R.id.device_icon, "field 'deviceIcon'", ItemIconArrow.class);
        view2131296661 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRoomSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_room, "field 'mRoomSetting' and method 'onViewClicked'"), R.id.setting_room, "field 'mRoomSetting'", ItemTextArrow.class);
        view2131297884 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTimingSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_timing, "field 'mTimingSetting' and method 'onViewClicked'"), R.id.setting_timing, "field 'mTimingSetting'", ItemTextArrow.class);
        view2131297891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mDimmingCycle = Utils.castView(view = Utils.findRequiredView(source, R.id.dimming_cycle, "field 'mDimmingCycle' and method 'onViewClicked'"), R.id.dimming_cycle, "field 'mDimmingCycle'", ItemTextArrow.class);
        view2131296681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCountdownSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_countdown, "field 'mCountdownSetting' and method 'onViewClicked'"), R.id.setting_countdown, "field 'mCountdownSetting'", ItemTextArrow.class);
        view2131297845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mMaxOnTimeSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_max_on_time, "field 'mMaxOnTimeSetting' and method 'onViewClicked'"), R.id.setting_max_on_time, "field 'mMaxOnTimeSetting'", ItemTextArrow.class);
        view2131297868 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mOvertimeAlertSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_overtime, "field 'mOvertimeAlertSetting' and method 'onViewClicked'"), R.id.setting_overtime, "field 'mOvertimeAlertSetting'", ItemTextArrow.class);
        view2131297878 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mOverCurrentSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_over_current, "field 'mOverCurrentSetting' and method 'onViewClicked'"), R.id.setting_over_current, "field 'mOverCurrentSetting'", ItemTextArrow.class);
        view2131297876 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mOverVoltageSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_over_voltage, "field 'mOverVoltageSetting' and method 'onViewClicked'"), R.id.setting_over_voltage, "field 'mOverVoltageSetting'", ItemTextArrow.class);
        view2131297877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mVariableRatioSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_variable_ratio, "field 'mVariableRatioSetting' and method 'onViewClicked'"), R.id.setting_variable_ratio, "field 'mVariableRatioSetting'", ItemTextArrow.class);
        view2131297894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mHomePageShowingSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_home_page_showing, "field 'mHomePageShowingSetting' and method 'onViewClicked'"), R.id.setting_home_page_showing, "field 'mHomePageShowingSetting'", ItemTextArrow.class);
        view2131297858 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mPowerSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_power, "field 'mPowerSetting' and method 'onViewClicked'"), R.id.setting_power, "field 'mPowerSetting'", ItemTextArrow.class);
        view2131297881 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // settingControlType is bound and made clickable exactly like the preceding ItemTextArrow
        // rows, and its clicks reach the same onViewClicked.
        target.settingControlType = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_control_type, "field 'settingControlType' and method 'onViewClicked'"), R.id.setting_control_type, "field 'settingControlType'", ItemTextArrow.class);
        view2131297841 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call. It is used for views
        // that get no listener, so the local view is not reassigned and no binder field is kept
        // for them.
        target.flLine = Utils.findRequiredViewAsType(source, R.id.fl_line, "field 'flLine'", FrameLayout.class);
        // viewLine is stored as a plain View with no cast, so any widget type with the view_line
        // id is accepted.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        // The click-bound pattern resumes here after the two listener-less views. Because the
        // local view was not touched by the previous two lines, it still points at the
        // settingControlType view until this assignment replaces it.
        target.mShareSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_share, "field 'mShareSetting' and method 'onViewClicked'"), R.id.setting_share, "field 'mShareSetting'", ItemTextArrow.class);
        view2131297885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNetworkSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_wifi, "field 'mNetworkSetting' and method 'onViewClicked'"), R.id.setting_wifi, "field 'mNetworkSetting'", ItemTextArrow.class);
        view2131297898 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSwitchBindSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_switch_bind, "field 'mSwitchBindSetting' and method 'onViewClicked'"), R.id.setting_switch_bind, "field 'mSwitchBindSetting'", ItemTextArrow.class);
        view2131297889 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mParameterSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_adjust_param, "field 'mParameterSetting' and method 'onViewClicked'"), R.id.setting_adjust_param, "field 'mParameterSetting'", ItemTextArrow.class);
        view2131297836 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCalibrationSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_numerical_calibration, "field 'mCalibrationSetting' and method 'onViewClicked'"), R.id.setting_numerical_calibration, "field 'mCalibrationSetting'", ItemTextArrow.class);
        view2131297875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCoordinatorSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_coordinator, "field 'mCoordinatorSetting' and method 'onViewClicked'"), R.id.setting_coordinator, "field 'mCoordinatorSetting'", ItemTextArrow.class);
        view2131297842 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.settingPattern = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_pattern, "field 'settingPattern' and method 'onViewClicked'"), R.id.setting_pattern, "field 'settingPattern'", ItemTextArrow.class);
        view2131297879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSettingLinkage = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_linkage, "field 'mSettingLinkage' and method 'onViewClicked'"), R.id.setting_linkage, "field 'mSettingLinkage'", ItemTextArrow.class);
        view2131297864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mMessageSetting = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_message, "field 'mMessageSetting' and method 'onViewClicked'"), R.id.setting_message, "field 'mMessageSetting'", ItemTextArrow.class);
        view2131297870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // setPassword is bound as an ItemSwitch with no click listener. Taps on it do not reach
        // onViewClicked through this binder, so whatever it does must be wired elsewhere.
        target.setPassword = Utils.findRequiredViewAsType(source, R.id.set_password, "field 'setPassword'", ItemSwitch.class);
        // deviceHide is also an ItemSwitch, but unlike setPassword it is click-bound, so its taps
        // go through the debounced listener to onViewClicked.
        target.deviceHide = Utils.castView(view = Utils.findRequiredView(source, R.id.device_hide, "field 'deviceHide' and method 'onViewClicked'"), R.id.device_hide, "field 'deviceHide'", ItemSwitch.class);
        view2131296660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // powerDataClearTv and mBtnDelete are cast to HelveticaTextView rather than ItemTextArrow.
        // A layout change to another widget type for either id fails the castView check here.
        target.powerDataClearTv = Utils.castView(view = Utils.findRequiredView(source, R.id.power_data_clear_tv, "field 'powerDataClearTv' and method 'onViewClicked'"), R.id.power_data_clear_tv, "field 'powerDataClearTv'", HelveticaTextView.class);
        view2131297542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mBtnDelete follows the same debounced route, so repeated taps before the debounce flag
        // is reset do not call onViewClicked again.
        target.mBtnDelete = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'"), R.id.btn_delete, "field 'mBtnDelete'", HelveticaTextView.class);
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These thirteen LinearLayouts are bound for the activity to use directly and get no
        // listeners. A missing id among them still aborts construction, reported with the field
        // name given here.
        target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.llPower = Utils.findRequiredViewAsType(source, R.id.ll_power, "field 'llPower'", LinearLayout.class);
        target.llSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
        target.llController = Utils.findRequiredViewAsType(source, R.id.ll_controller, "field 'llController'", LinearLayout.class);
        target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'llDevice'", LinearLayout.class);
        target.llNameParent = Utils.findRequiredViewAsType(source, R.id.ll_name_parent, "field 'llNameParent'", LinearLayout.class);
        target.llTimeParent = Utils.findRequiredViewAsType(source, R.id.ll_time_parent, "field 'llTimeParent'", LinearLayout.class);
        target.llPowerParent = Utils.findRequiredViewAsType(source, R.id.ll_power_parent, "field 'llPowerParent'", LinearLayout.class);
        target.llSwitchParent = Utils.findRequiredViewAsType(source, R.id.ll_switch_parent, "field 'llSwitchParent'", LinearLayout.class);
        // llControlType sits among the "Parent" layouts but is bound the same way, as a required
        // LinearLayout with no listener.
        target.llControlType = Utils.findRequiredViewAsType(source, R.id.ll_control_type, "field 'llControlType'", LinearLayout.class);
        target.llControllerParent = Utils.findRequiredViewAsType(source, R.id.ll_controller_parent, "field 'llControllerParent'", LinearLayout.class);
        target.llDeviceParent = Utils.findRequiredViewAsType(source, R.id.ll_device_parent, "field 'llDeviceParent'", LinearLayout.class);
        // The last two clickable rows are bound after the layouts. Order only decides which
        // failure is reported when several ids are missing, because the first missing one in this
        // sequence throws and the rest are never checked.
        target.settingFunctionAdjust = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_function_adjust, "field 'settingFunctionAdjust' and method 'onViewClicked'"), R.id.setting_function_adjust, "field 'settingFunctionAdjust'", ItemTextArrow.class);
        view2131297857 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // After this final assignment all 28 binder view fields are set, and unbind() relies on
        // that because it calls setOnClickListener on each of them without a null check.
        target.settingModeChoice = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_mode_choice, "field 'settingModeChoice' and method 'onViewClicked'"), R.id.setting_mode_choice, "field 'settingModeChoice'", ItemTextArrow.class);
        view2131297871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is copied to a local so that this.target can be nulled before the fields
        // are cleared through the local.
        DeviceSettingActivity target = this.target;
        // A second call to unbind(), or a call after a failed clear, finds target null and throws
        // here instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first marks the binder as spent, so any later unbind() stops at the
        // check above.
        this.target = null;

        // Each of the 44 activity fields set in the constructor is nulled, including the 16
        // without listeners. Activity code that reads any of them after unbind() gets null, and
        // calling methods on them throws NullPointerException.
        target.mDeviceName = null;
        target.deviceIcon = null;
        target.mRoomSetting = null;
        target.mTimingSetting = null;
        target.mDimmingCycle = null;
        target.mCountdownSetting = null;
        target.mMaxOnTimeSetting = null;
        target.mOvertimeAlertSetting = null;
        target.mOverCurrentSetting = null;
        target.mOverVoltageSetting = null;
        target.mVariableRatioSetting = null;
        target.mHomePageShowingSetting = null;
        target.mPowerSetting = null;
        target.settingControlType = null;
        // flLine and viewLine are cleared here along with the rest even though they have no
        // listener, because the activity field is the only reference to them.
        target.flLine = null;
        target.viewLine = null;
        target.mShareSetting = null;
        target.mNetworkSetting = null;
        target.mSwitchBindSetting = null;
        target.mParameterSetting = null;
        target.mCalibrationSetting = null;
        target.mCoordinatorSetting = null;
        target.settingPattern = null;
        target.mSettingLinkage = null;
        target.mMessageSetting = null;
        // setPassword is nulled like the others but has no matching listener to remove below,
        // since none was attached.
        target.setPassword = null;
        target.deviceHide = null;
        target.powerDataClearTv = null;
        target.mBtnDelete = null;
        target.llName = null;
        target.llTime = null;
        target.llPower = null;
        target.llSwitch = null;
        target.llController = null;
        target.llDevice = null;
        target.llNameParent = null;
        target.llTimeParent = null;
        target.llPowerParent = null;
        target.llSwitchParent = null;
        target.llControlType = null;
        target.llControllerParent = null;
        target.llDeviceParent = null;
        target.settingFunctionAdjust = null;
        target.settingModeChoice = null;

        // For each stored view the listener is removed first and the reference dropped second.
        // Removing the listener cuts the link from the view to the captured activity, which
        // otherwise stays alive as long as the view does.
        view2131296665.setOnClickListener(null);
        view2131296665 = null;
        view2131296661.setOnClickListener(null);
        view2131296661 = null;
        view2131297884.setOnClickListener(null);
        view2131297884 = null;
        view2131297891.setOnClickListener(null);
        view2131297891 = null;
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
        view2131297845.setOnClickListener(null);
        view2131297845 = null;
        view2131297868.setOnClickListener(null);
        view2131297868 = null;
        view2131297878.setOnClickListener(null);
        view2131297878 = null;
        view2131297876.setOnClickListener(null);
        view2131297876 = null;
        view2131297877.setOnClickListener(null);
        view2131297877 = null;
        view2131297894.setOnClickListener(null);
        view2131297894 = null;
        view2131297858.setOnClickListener(null);
        view2131297858 = null;
        view2131297881.setOnClickListener(null);
        view2131297881 = null;
        view2131297841.setOnClickListener(null);
        view2131297841 = null;
        view2131297885.setOnClickListener(null);
        view2131297885 = null;
        view2131297898.setOnClickListener(null);
        view2131297898 = null;
        view2131297889.setOnClickListener(null);
        view2131297889 = null;
        view2131297836.setOnClickListener(null);
        view2131297836 = null;
        view2131297875.setOnClickListener(null);
        view2131297875 = null;
        view2131297842.setOnClickListener(null);
        view2131297842 = null;
        view2131297879.setOnClickListener(null);
        view2131297879 = null;
        view2131297864.setOnClickListener(null);
        view2131297864 = null;
        view2131297870.setOnClickListener(null);
        view2131297870 = null;
        // deviceHide's listener is removed here even though its activity field was already nulled
        // above. The binder's own field is the only remaining route to the view.
        view2131296660.setOnClickListener(null);
        view2131296660 = null;
        view2131297542.setOnClickListener(null);
        view2131297542 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131297857.setOnClickListener(null);
        view2131297857 = null;
        // The final pair clears settingModeChoice's listener. At this point the binder holds no
        // views and no activity, and the only thing left to do with it is discard it.
        view2131297871.setOnClickListener(null);
        view2131297871 = null;
    }
}
