/*
 * Looks up the views of a coordinator settings screen by id, stores them in fields of
 * CoordinatorSettingActivity, and sends clicks on 29 of them to the activity's one
 * onViewClicked(View) method. The constructor does all lookups, casts and listener wiring in a
 * single pass over a root view. Clickable views are also kept in this object's own fields so that
 * unbind can later remove their listeners. The shared state is the activity itself: the
 * constructor fills its fields and unbind sets them back to null. The binding must be built on the
 * UI thread after the layout is in place, and unbind may run only once.
 */
package com.telsanex.v5.main.my.coor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

/**
 * Holds two kinds of references: the activity, whose view fields it fills, and its own copies of
 * every view that was given a click listener. Views that are only displayed are written to the
 * activity and not kept here.
 */
public class CoordinatorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It stays set from construction until unbind, and null afterwards is how
   * unbind detects a second call.
   */
  private CoordinatorSettingActivity target;

  /**
   * Each viewNNNN field holds one clickable view from the constructor and exists only so unbind
   * can call setOnClickListener(null) on it. The name is used as it stands and is matched by hand
   * between the constructor and unbind, so adding a clickable row means adding a field, a listener
   * and a release step in both places.
   */
  private View view2131297843;

  private View view2131297416;

  private View view2131297909;

  private View view2131297907;

  private View view2131297908;

  private View view2131297910;

  private View view2131297900;

  private View view2131297839;

  private View view2131297895;

  private View view2131297856;

  private View view2131297892;

  private View view2131297886;

  private View view2131297867;

  private View view2131297851;

  private View view2131297883;

  private View view2131297846;

  private View view2131297854;

  private View view2131297855;

  private View view2131297866;

  private View view2131297351;

  private View view2131297874;

  private View view2131297840;

  private View view2131297893;

  private View view2131297849;

  private View view2131297847;

  private View view2131297860;

  private View view2131297905;

  private View view2131297911;

  /**
   * Holds the btn_delete view. The activity has no field for it, so this is the only reference the
   * binding keeps.
   */
  private View view2131296429;

  /**
   * Uses the window's decor view as the search root, so a view can be found anywhere in the
   * activity's window. If it is called before the content view is set, the first required lookup
   * fails with an exception.
   */
  @UiThread
  public CoordinatorSettingActivity_ViewBinding(CoordinatorSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it. source is the root whose
   * subtree must contain every id looked up here. Any missing id or any widget of the wrong class
   * stops construction with an exception.
   */
  @UiThread
  public CoordinatorSettingActivity_ViewBinding(final CoordinatorSettingActivity target, View source) {
    this.target = target;

    // A view that is only stored, with no listener, is found and cast in one step. The quoted
    // description is used only to build the error message if the id is absent.
    target.llCoordinator = Utils.findRequiredViewAsType(source, R.id.ll_coordinator, "field 'llCoordinator'", LinearLayout.class);
    // One local is reused for every clickable view: find it, cast it into the activity field, keep
    // it here, then attach the listener, in that order for each row.
    View view;
    // The description names both the field and the handler because this view serves both. A
    // missing id is reported with that text and stops the constructor before any later view is
    // bound.
    view = Utils.findRequiredView(source, R.id.setting_coordinator_name, "field 'settingCoordinatorName' and method 'onViewClicked'");
    // castView checks that the found view really is an ItemTextArrow. A mismatch between the
    // layout and this expected class ends in an exception here rather than a ClassCastException
    // later in the activity.
    target.settingCoordinatorName = Utils.castView(view, R.id.setting_coordinator_name, "field 'settingCoordinatorName'", ItemTextArrow.class);
    // Keeps the view so unbind can remove the listener that is attached on the next line.
    view2131297843 = view;
    // ButterKnife's debouncing listener drops a repeated tap that arrives before the previous one
    // has been handled, so a fast double tap gives one call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable row uses this same call with the tapped view as argument. onViewClicked
        // therefore has only p0 to tell the rows apart.
        target.onViewClicked(p0);
      }
    });
    // Here a LinearLayout, not an ItemTextArrow, is the tap target. Its cast uses
    // LinearLayout.class, and the field type in the activity must match.
    view = Utils.findRequiredView(source, R.id.ll_ys_pic_reversal, "field 'llYSPicReversal' and method 'onViewClicked'");
    target.llYSPicReversal = Utils.castView(view, R.id.ll_ys_pic_reversal, "field 'llYSPicReversal'", LinearLayout.class);
    view2131297416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A container that is only stored, with no click routing. The activity can show or hide the
    // group of rows under it through this field.
    target.llYSParent = Utils.findRequiredViewAsType(source, R.id.ll_ys_parent, "field 'llYSParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_ys_reminder, "field 'settingYSReminder' and method 'onViewClicked'");
    target.settingYSReminder = Utils.castView(view, R.id.setting_ys_reminder, "field 'settingYSReminder'", ItemTextArrow.class);
    view2131297909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_equipment_video, "field 'settingYSEquipmentVideo' and method 'onViewClicked'");
    target.settingYSEquipmentVideo = Utils.castView(view, R.id.setting_ys_equipment_video, "field 'settingYSEquipmentVideo'", ItemTextArrow.class);
    view2131297907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both of these rows are stored for display only. No listener is set on them, so taps on them
    // never reach onViewClicked through this binding.
    target.settingYSDoorBellState = Utils.findRequiredViewAsType(source, R.id.setting_ys_door_bell_state, "field 'settingYSDoorBellState'", ItemTextArrow.class);
    // isAlarm is the only ItemSwitch bound here. Any toggle handling it has is not wired by this
    // class.
    target.isAlarm = Utils.findRequiredViewAsType(source, R.id.is_alarm, "field 'isAlarm'", ItemSwitch.class);
    view = Utils.findRequiredView(source, R.id.setting_ys_ptz_control, "field 'settingYSPTZControl' and method 'onViewClicked'");
    target.settingYSPTZControl = Utils.castView(view, R.id.setting_ys_ptz_control, "field 'settingYSPTZControl'", ItemTextArrow.class);
    view2131297908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_video_encryption, "field 'settingYSVideoEncryption' and method 'onViewClicked'");
    target.settingYSVideoEncryption = Utils.castView(view, R.id.setting_ys_video_encryption, "field 'settingYSVideoEncryption'", ItemTextArrow.class);
    view2131297910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ys_advanced, "field 'settingYSAdvanced' and method 'onViewClicked'");
    target.settingYSAdvanced = Utils.castView(view, R.id.setting_ys_advanced, "field 'settingYSAdvanced'", ItemTextArrow.class);
    view2131297900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Another display-only container for a group of rows. The clickable rows that follow are bound
    // one by one, each with its own listener.
    target.llK8Parent = Utils.findRequiredViewAsType(source, R.id.ll_k8_parent, "field 'llK8Parent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_conditioner, "field 'settingConditioner' and method 'onViewClicked'");
    target.settingConditioner = Utils.castView(view, R.id.setting_conditioner, "field 'settingConditioner'", ItemTextArrow.class);
    view2131297839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_warmer, "field 'settingWarmer' and method 'onViewClicked'");
    target.settingWarmer = Utils.castView(view, R.id.setting_warmer, "field 'settingWarmer'", ItemTextArrow.class);
    view2131297895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_fresh_air, "field 'settingFreshAir' and method 'onViewClicked'");
    target.settingFreshAir = Utils.castView(view, R.id.setting_fresh_air, "field 'settingFreshAir'", ItemTextArrow.class);
    view2131297856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_type_switch, "field 'settingTypeSwitch' and method 'onViewClicked'");
    target.settingTypeSwitch = Utils.castView(view, R.id.setting_type_switch, "field 'settingTypeSwitch'", ItemTextArrow.class);
    view2131297892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_show, "field 'settingShow' and method 'onViewClicked'");
    target.settingShow = Utils.castView(view, R.id.setting_show, "field 'settingShow'", ItemTextArrow.class);
    view2131297886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only container, bound without a listener like the other ll...Parent fields.
    target.llManufacturerParent = Utils.findRequiredViewAsType(source, R.id.ll_manufacturer_parent, "field 'llManufacturerParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_manufacturer, "field 'settingManufacturer' and method 'onViewClicked'");
    target.settingManufacturer = Utils.castView(view, R.id.setting_manufacturer, "field 'settingManufacturer'", ItemTextArrow.class);
    view2131297867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_dimming_position, "field 'settingDimmingPosition' and method 'onViewClicked'");
    target.settingDimmingPosition = Utils.castView(view, R.id.setting_dimming_position, "field 'settingDimmingPosition'", ItemTextArrow.class);
    view2131297851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // settingIP is bound without a listener, so it behaves as a read-only row, unlike its
    // clickable neighbours.
    target.settingIP = Utils.findRequiredViewAsType(source, R.id.setting_ip, "field 'settingIP'", ItemTextArrow.class);
    view = Utils.findRequiredView(source, R.id.setting_replace, "field 'settingReplace' and method 'onViewClicked'");
    target.settingReplace = Utils.castView(view, R.id.setting_replace, "field 'settingReplace'", ItemTextArrow.class);
    view2131297883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_data_sync, "field 'settingDataSync' and method 'onViewClicked'");
    target.settingDataSync = Utils.castView(view, R.id.setting_data_sync, "field 'settingDataSync'", ItemTextArrow.class);
    view2131297846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_equip_shutdown, "field 'settingEquipShutdown' and method 'onViewClicked'");
    target.settingEquipShutdown = Utils.castView(view, R.id.setting_equip_shutdown, "field 'settingEquipShutdown'", ItemTextArrow.class);
    view2131297854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_firmware_update, "field 'settingFirmwareUpdate' and method 'onViewClicked'");
    target.settingFirmwareUpdate = Utils.castView(view, R.id.setting_firmware_update, "field 'settingFirmwareUpdate'", ItemTextArrow.class);
    view2131297855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_local_pattern, "field 'settingLocalPattern' and method 'onViewClicked'");
    target.settingLocalPattern = Utils.castView(view, R.id.setting_local_pattern, "field 'settingLocalPattern'", ItemTextArrow.class);
    view2131297866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A second LinearLayout tap target. As with llYSPicReversal, the cast class must match the
    // field's declared type in the activity.
    view = Utils.findRequiredView(source, R.id.ll_door_pair, "field 'llDoorPair' and method 'onViewClicked'");
    target.llDoorPair = Utils.castView(view, R.id.ll_door_pair, "field 'llDoorPair'", LinearLayout.class);
    view2131297351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only container. The network, control area and usage rows after it are each
    // clickable.
    target.llNetworkParent = Utils.findRequiredViewAsType(source, R.id.ll_network_parent, "field 'llNetworkParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_network, "field 'settingNetwork' and method 'onViewClicked'");
    target.settingNetwork = Utils.castView(view, R.id.setting_network, "field 'settingNetwork'", ItemTextArrow.class);
    view2131297874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_control_area, "field 'settingControlArea' and method 'onViewClicked'");
    target.settingControlArea = Utils.castView(view, R.id.setting_control_area, "field 'settingControlArea'", ItemTextArrow.class);
    view2131297840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_usage, "field 'settingUsage' and method 'onViewClicked'");
    target.settingUsage = Utils.castView(view, R.id.setting_usage, "field 'settingUsage'", ItemTextArrow.class);
    view2131297893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This run of bindings, up to llTypeSelect, stores views for display only. None gets a
    // listener or a field in this class.
    target.llElectParent = Utils.findRequiredViewAsType(source, R.id.ll_elect_parent, "field 'llElectParent'", LinearLayout.class);
    target.settingBattery = Utils.findRequiredViewAsType(source, R.id.setting_battery, "field 'settingBattery'", ItemTextArrow.class);
    target.settingTelecomOperator = Utils.findRequiredViewAsType(source, R.id.setting_telecom_operator, "field 'settingTelecomOperator'", ItemTextArrow.class);
    target.settingSIM = Utils.findRequiredViewAsType(source, R.id.setting_sim, "field 'settingSIM'", ItemTextArrow.class);
    target.settingSignal = Utils.findRequiredViewAsType(source, R.id.setting_signal, "field 'settingSignal'", ItemTextArrow.class);
    // tvSignalInfo is the one plain TextView in the screen. It is bound with TextView.class, so
    // any TextView subclass in the layout passes the cast.
    target.tvSignalInfo = Utils.findRequiredViewAsType(source, R.id.tv_signal_info, "field 'tvSignalInfo'", TextView.class);
    target.llTypeSelect = Utils.findRequiredViewAsType(source, R.id.ll_type_select, "field 'llTypeSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_device_type_select, "field 'settingDeviceTypeSelect' and method 'onViewClicked'");
    target.settingDeviceTypeSelect = Utils.castView(view, R.id.setting_device_type_select, "field 'settingDeviceTypeSelect'", ItemTextArrow.class);
    view2131297849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container comes before its clickable row. Each lookup is independent, so the order only
    // decides which missing id is reported first.
    target.llDeviceIndicator = Utils.findRequiredViewAsType(source, R.id.ll_device_indicator, "field 'llDeviceIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_device_indicator, "field 'settingDeviceIndicator' and method 'onViewClicked'");
    target.settingDeviceIndicator = Utils.castView(view, R.id.setting_device_indicator, "field 'settingDeviceIndicator'", ItemTextArrow.class);
    view2131297847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llIndicatorPanelLight = Utils.findRequiredViewAsType(source, R.id.ll_indicator_panel_light, "field 'llIndicatorPanelLight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_indicator_panel_light, "field 'settingIndicatorPanelLight' and method 'onViewClicked'");
    target.settingIndicatorPanelLight = Utils.castView(view, R.id.setting_indicator_panel_light, "field 'settingIndicatorPanelLight'", ItemTextArrow.class);
    view2131297860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The MAC container and row are display-only, the last such pair before the click-only views.
    target.llDeviceMAC = Utils.findRequiredViewAsType(source, R.id.ll_device_mac, "field 'llDeviceMAC'", LinearLayout.class);
    target.settingDeviceMAC = Utils.findRequiredViewAsType(source, R.id.setting_device_mac, "field 'settingDeviceMAC'", ItemTextArrow.class);
    // A click-only binding: the activity has no field for this view, so the description names only
    // the method, and this object's field is the sole reference to it.
    view = Utils.findRequiredView(source, R.id.setting_ys_door_bell, "method 'onViewClicked'");
    view2131297905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only, like the door bell row above: the view is found, kept here and given the shared
    // handler.
    view = Utils.findRequiredView(source, R.id.setting_ys_wireless_receiver, "method 'onViewClicked'");
    view2131297911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The delete button is also click-only. It is the last view wired, so an earlier missing id
    // means it never gets a listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first because the field is cleared before the activity's fields are reset.
    CoordinatorSettingActivity target = this.target;
    // A second call finds target already null and throws, so callers must keep track of whether
    // they have already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first drops this binding's link to the activity, even if a later step
    // fails.
    this.target = null;

    // After these assignments any use of these fields in the activity gives a
    // NullPointerException. Code that can run after unbind must check for null.
    target.llCoordinator = null;
    target.settingCoordinatorName = null;
    target.llYSPicReversal = null;
    target.llYSParent = null;
    target.settingYSReminder = null;
    target.settingYSEquipmentVideo = null;
    target.settingYSDoorBellState = null;
    target.isAlarm = null;
    target.settingYSPTZControl = null;
    target.settingYSVideoEncryption = null;
    target.settingYSAdvanced = null;
    target.llK8Parent = null;
    target.settingConditioner = null;
    target.settingWarmer = null;
    target.settingFreshAir = null;
    target.settingTypeSwitch = null;
    target.settingShow = null;
    target.llManufacturerParent = null;
    target.settingManufacturer = null;
    target.settingDimmingPosition = null;
    target.settingIP = null;
    target.settingReplace = null;
    target.settingDataSync = null;
    target.settingEquipShutdown = null;
    target.settingFirmwareUpdate = null;
    target.settingLocalPattern = null;
    target.llDoorPair = null;
    target.llNetworkParent = null;
    target.settingNetwork = null;
    target.settingControlArea = null;
    target.settingUsage = null;
    target.llElectParent = null;
    target.settingBattery = null;
    target.settingTelecomOperator = null;
    target.settingSIM = null;
    target.settingSignal = null;
    target.tvSignalInfo = null;
    target.llTypeSelect = null;
    target.settingDeviceTypeSelect = null;
    target.llDeviceIndicator = null;
    target.settingDeviceIndicator = null;
    target.llIndicatorPanelLight = null;
    target.settingIndicatorPanelLight = null;
    target.llDeviceMAC = null;
    target.settingDeviceMAC = null;

    // Each listener captures the activity, so removing it cuts the path from a view back to the
    // activity. Nulling the field then releases the view itself. Each of the 29 clickable views
    // gets this pair of steps.
    view2131297843.setOnClickListener(null);
    view2131297843 = null;
    view2131297416.setOnClickListener(null);
    view2131297416 = null;
    view2131297909.setOnClickListener(null);
    view2131297909 = null;
    view2131297907.setOnClickListener(null);
    view2131297907 = null;
    view2131297908.setOnClickListener(null);
    view2131297908 = null;
    view2131297910.setOnClickListener(null);
    view2131297910 = null;
    view2131297900.setOnClickListener(null);
    view2131297900 = null;
    view2131297839.setOnClickListener(null);
    view2131297839 = null;
    view2131297895.setOnClickListener(null);
    view2131297895 = null;
    view2131297856.setOnClickListener(null);
    view2131297856 = null;
    view2131297892.setOnClickListener(null);
    view2131297892 = null;
    view2131297886.setOnClickListener(null);
    view2131297886 = null;
    view2131297867.setOnClickListener(null);
    view2131297867 = null;
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
    view2131297883.setOnClickListener(null);
    view2131297883 = null;
    view2131297846.setOnClickListener(null);
    view2131297846 = null;
    view2131297854.setOnClickListener(null);
    view2131297854 = null;
    view2131297855.setOnClickListener(null);
    view2131297855 = null;
    view2131297866.setOnClickListener(null);
    view2131297866 = null;
    // llDoorPair's listener is removed here like the others, even though it is a LinearLayout
    // rather than an ItemTextArrow.
    view2131297351.setOnClickListener(null);
    view2131297351 = null;
    view2131297874.setOnClickListener(null);
    view2131297874 = null;
    view2131297840.setOnClickListener(null);
    view2131297840 = null;
    view2131297893.setOnClickListener(null);
    view2131297893 = null;
    view2131297849.setOnClickListener(null);
    view2131297849 = null;
    view2131297847.setOnClickListener(null);
    view2131297847 = null;
    view2131297860.setOnClickListener(null);
    view2131297860 = null;
    // The three click-only views are released last. Their listeners can only be removed through
    // these fields, because the activity never held them.
    view2131297905.setOnClickListener(null);
    view2131297905 = null;
    view2131297911.setOnClickListener(null);
    view2131297911 = null;
    // The delete button is the final reference cleared. After this the binding holds nothing, and
    // only the null target remains to mark it as used.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
