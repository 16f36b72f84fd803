/*
 * Butter Knife binder for LinkageFragment. It assigns the list, the empty-state text and image,
 * and a reload view from the fragment's root view, and wires a debounced click on the reload view
 * to reloadLikageListData. unbind nulls those fields and removes the listener.
 */
package com.telsanex.v5.main.home.room.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class LinkageFragment_ViewBinding implements Unbinder {
    private LinkageFragment target;

    /**
     * Holds the reload view separately, so the listener can still be removed after the fragment's
     * reloadLy field has been cleared.
     */
    private View reloadLyClickView;

    @UiThread
    public LinkageFragment_ViewBinding(final LinkageFragment target, View source) {
        this.target = target;

        target.rvRoomList = Utils.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRoomList'", RecyclerView.class);
        target.tvNOLink = Utils.findRequiredViewAsType(source, R.id.tv_no_link, "field 'tvNOLink'", HelveticaTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.reload_ly, "field 'reloadLy' and method 'reloadLikageListData'");
        // reloadLy is stored as a plain View, so unlike the other bound fields it gets no cast or
        // type check.
        target.reloadLy = view;
        reloadLyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is not passed on, because the fragment's reload method takes no
                // arguments.
                target.reloadLikageListData();
            }
        });
        target.showNOLinkageImg = Utils.findRequiredViewAsType(source, R.id.show_no_linkage_img, "field 'showNOLinkageImg'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LinkageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRoomList = null;
        target.tvNOLink = null;
        target.reloadLy = null;
        target.showNOLinkageImg = null;

        // Removing the listener drops the fragment reference that the view's listener captured.
        reloadLyClickView.setOnClickListener(null);
        reloadLyClickView = null;
    }
}
