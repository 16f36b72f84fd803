/*
 * Backs a ListView of SwitchBinding items, showing each item's info text in a recycled row. The
 * list is used by reference, and positions double as item ids.
 */
package com.telsanex.v3.main.switchbinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telsanex.core.model.SwitchBinding;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class SwitchBindingAdapter extends BaseAdapter {
    private static final String TAG = "SwitchBindingAdapter";

    private List<SwitchBinding> mBindings;
    private LayoutInflater mInflater;
    private Context mContext;

    private ProgressBar mProgressBar;

    public SwitchBindingAdapter(Context context, List<SwitchBinding> mBindings, ProgressBar progressBar,
                                boolean isPasswordLock) {
        // The list is kept by reference, so changes to it appear only when the list view next
        // redraws.
        this.mBindings = mBindings;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;

        this.mProgressBar = progressBar;
    }

    @Override
    public int getCount() {
        return mBindings.size();
    }

    @Override
    public SwitchBinding getItem(int i) {
        return mBindings.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated once and their child views cached in the tag; recycled rows reuse
        // those lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            // With a null parent, the row root's layout params from XML are not applied.
            convertView = mInflater.inflate(R.layout.item_switch_bind, null);

            holder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_name);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.itemLayout.setBackgroundDrawable(mContext.getResources().
                    getDrawable(R.drawable.bg_item));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the text is rebound per position; the background set at creation stays with the
        // row.
        holder.nameTextView.setText(mBindings.get(position).getInfo());

        return convertView;
    }

    public class ViewHolder {
        HelveticaTextView nameTextView;
        RelativeLayout itemLayout;
    }
}
