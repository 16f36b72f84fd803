/*
 * Fills the view fields of an AllLinkageEditAdapter.SortViewHolder with views looked up by id in
 * its row layout, and clears them again on unbind. The constructor does the lookup once for each
 * holder. unbind may run at most once, because the stored target is the only record of whether the
 * bindings are still live.
 */
package com.telsanex.v5.linkage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telsanex.v5.R;

public class AllLinkageEditAdapter$SortViewHolder_ViewBinding implements Unbinder {
    private AllLinkageEditAdapter.SortViewHolder target;

    @UiThread
    public AllLinkageEditAdapter$SortViewHolder_ViewBinding(AllLinkageEditAdapter.SortViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view has another type, so the row layout must contain all six ids.
        target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", FrameLayout.class);
        target.ivDropDevice = Utils.findRequiredViewAsType(source, R.id.iv_drop_device, "field 'ivDropDevice'", ImageView.class);
        target.etSubLinkageName = Utils.findRequiredViewAsType(source, R.id.et_sub_linkage_name, "field 'etSubLinkageName'", EditText.class);
        target.scSubLinkage = Utils.findRequiredViewAsType(source, R.id.sc_sub_linkage, "field 'scSubLinkage'", Switch.class);
        target.rvSubLinkage = Utils.findRequiredViewAsType(source, R.id.rv_sub_linkage, "field 'rvSubLinkage'", RecyclerView.class);
        target.ivDelBtn = Utils.findRequiredViewAsType(source, R.id.iv_del_btn, "field 'ivDelBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllLinkageEditAdapter.SortViewHolder target = this.target;
        // A second unbind finds target already null and throws. Target is cleared before the
        // fields are nulled so that this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llLeft = null;
        target.ivDropDevice = null;
        target.etSubLinkageName = null;
        target.scSubLinkage = null;
        target.rvSubLinkage = null;
        target.ivDelBtn = null;
    }
}
