/*
 * Connects HouseInfoActivity's annotated fields and click handler to views in its layout and later
 * releases them. The one-argument constructor binds against the window's decor view. The
 * two-argument constructor looks up each required view, casts it to the field's type, and for the
 * icon and location rows installs a DebouncingOnClickListener that forwards to onViewClicked.
 * unbind() nulls the fields and detaches both listeners, and it may run only once.
 */
package com.telsanex.v5.main.house.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.widget.ItemTextArrow;

public class HouseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value is how a second unbind call is detected and rejected.
   */
  private HouseInfoActivity target;

  /**
   * Kept so unbind() can remove the click listeners installed in the constructor.
   */
  private View isHouseIconView;
  private View isHouseLocationView;

  @UiThread
  public HouseInfoActivity_ViewBinding(HouseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseInfoActivity_ViewBinding(final HouseInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the quoted text to name the field or
    // method in the message.
    target.etHouseName = Utils.findRequiredViewAsType(source, R.id.et_house_name, "field 'etHouseName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.is_house_icon, "field 'isHouseIcon' and method 'onViewClicked'");
    target.isHouseIcon = Utils.castView(view, R.id.is_house_icon, "field 'isHouseIcon'", ItemTextArrow.class);
    isHouseIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_house_location, "field 'isHouseLocation' and method 'onViewClicked'");
    target.isHouseLocation = Utils.castView(view, R.id.is_house_location, "field 'isHouseLocation'", ItemTextArrow.class);
    isHouseLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isHouseType = Utils.findRequiredViewAsType(source, R.id.is_house_type, "field 'isHouseType'", ItemTextArrow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHouseName = null;
    target.isHouseIcon = null;
    target.isHouseLocation = null;
    target.isHouseType = null;

    isHouseIconView.setOnClickListener(null);
    isHouseIconView = null;
    isHouseLocationView.setOnClickListener(null);
    isHouseLocationView = null;
  }
}
