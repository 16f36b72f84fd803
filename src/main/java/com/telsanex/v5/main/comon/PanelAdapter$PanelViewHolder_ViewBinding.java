/*
 * Butterknife binding for one panel row: the constructor finds the two dividers, logo, name,
 * ThinkID text and checkbox in the row view and stores them in the holder's fields.
 * PanelViewHolder's constructor runs it through ButterKnife.bind. unbind nulls every field and
 * throws if called a second time.
 */
package com.telsanex.v5.main.comon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class PanelAdapter$PanelViewHolder_ViewBinding implements Unbinder {
    private PanelAdapter.PanelViewHolder target;

    @UiThread
    public PanelAdapter$PanelViewHolder_ViewBinding(PanelAdapter.PanelViewHolder target, View source) {
        this.target = target;

        // All six IDs must exist in item_panel_layout with these view types, or the required
        // lookup throws while a holder is being created.
        target.dividerTop = Utils.findRequiredViewAsType(source, R.id.divider_top, "field 'dividerTop'", FrameLayout.class);
        target.dividerBottom = Utils.findRequiredViewAsType(source, R.id.divider_bottom, "field 'dividerBottom'", FrameLayout.class);
        target.ivCoorImage = Utils.findRequiredViewAsType(source, R.id.iv_coor_image, "field 'ivCoorImage'", ImageView.class);
        target.tvCoorName = Utils.findRequiredViewAsType(source, R.id.tv_coor_name, "field 'tvCoorName'", TextView.class);
        target.tvThinkID = Utils.findRequiredViewAsType(source, R.id.tv_think_id, "field 'tvThinkID'", TextView.class);
        target.cbPanel = Utils.findRequiredViewAsType(source, R.id.cb_panel, "field 'cbPanel'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanelAdapter.PanelViewHolder target = this.target;
        // Clearing target first makes any later unbind call fail instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dividerTop = null;
        target.dividerBottom = null;
        target.ivCoorImage = null;
        target.tvCoorName = null;
        target.tvThinkID = null;
        target.cbPanel = null;
    }
}
