/*
 * Binds the search activity's two views for Butter Knife: the base binding runs first, then the
 * list and no-results views are looked up by id and assigned to the activity's fields. unbind
 * clears them before the base unbinds, and a second unbind throws.
 */
package com.telsanex.v5.main.time.alltiming.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity_ViewBinding;

public class TimeSearchActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
    private TimeSearchActivity target;

    @UiThread
    public TimeSearchActivity_ViewBinding(TimeSearchActivity target) {
        // Without an explicit root, views are found under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimeSearchActivity_ViewBinding(TimeSearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvTimeList = Utils.findRequiredViewAsType(source, R.id.rv_time_list, "field 'rvTimeList'", RecyclerView.class);
        target.tvSearchNoData = Utils.findRequiredViewAsType(source, R.id.tv_search_no_data, "field 'tvSearchNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeSearchActivity target = this.target;
        // A null target means unbind already ran, so repeated calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTimeList = null;
        target.tvSearchNoData = null;

        super.unbind();
    }
}
