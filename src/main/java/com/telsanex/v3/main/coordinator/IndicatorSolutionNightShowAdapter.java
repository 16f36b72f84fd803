/*
 * Shows the three night-show labels, from the R7 or non-R7 set, as a single-choice list backed by
 * the first IndicatorAttributeSetting. The row at position p is checked when the stored value
 * equals p+1; for example, value "2" checks the second row. A tap writes p+1 or "0" into the
 * record, calls setRightTextColor(true) on the hosting ToolbarActivity, and rebinds every row so
 * at most one stays checked.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.telsanex.core.model.IndicatorAttributeSetting;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;

import java.util.List;

public class IndicatorSolutionNightShowAdapter extends BaseAdapter {

    private String[] mOptions;
    private Context mContex;
    private List<IndicatorAttributeSetting> mSettings;
    private boolean mIsR7;

    /**
     * isR7 picks the label set. Label order matters: the label at index i corresponds to stored
     * value i+1.
     */
    public IndicatorSolutionNightShowAdapter(Context context, List<IndicatorAttributeSetting> settings, boolean isR7){
        mContex = context;
        if (isR7){
            mOptions = new String[]{mContex.getString(R.string.indicator_solution_night_show_1_r7),
                    mContex.getString(R.string.indicator_solution_night_show_2_r7),
                    mContex.getString(R.string.indicator_solution_night_show_3_r7)};
        }
        else {
            mOptions = new String[]{mContex.getString(R.string.indicator_solution_night_show_1_r8),
                    mContex.getString(R.string.indicator_solution_night_show_2_r8),
                    mContex.getString(R.string.indicator_solution_night_show_3_r8)};
        }
        mSettings = settings;
    }

    @Override
    public int getCount() {
        // Always three rows, even when there are no records.
        return mOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return mOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContex).inflate(R.layout.item_device_option, null);
            holder = new ViewHolder();
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checked_text_view);
            ColorUtils.setCheckMarkDrawable(mContex, holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkedTextView.setText(mOptions[position]);
        // Without a record, rows are shown unchecked and get no listener, so nothing can be
        // selected.
        if (mSettings.size() > 0) {
            String value = mSettings.get(0).getValue();
            // For example, position 0 is checked when the value is "1"; a value of "0" leaves all
            // three rows unchecked.
            if (value.equals(String.valueOf(position + 1))) {
                holder.checkedTextView.setChecked(true);
            } else {
                holder.checkedTextView.setChecked(false);
            }


            holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView textView = (CheckedTextView) v;
                    // Tapping the checked row unchecks it and stores "0". Tapping any other row
                    // stores its number; for example, the third row stores "3".
                    textView.setChecked(!textView.isChecked());
                    mSettings.get(0).setValue(textView.isChecked() ? String.valueOf(position + 1) : "0");
                    ((ToolbarActivity)mContex).setRightTextColor(true);
                    // Rebinding compares every row against the new value, which clears the check
                    // mark on the previously selected row.
                    notifyDataSetChanged();
                }
            });
        }
        else {
            holder.checkedTextView.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        CheckedTextView checkedTextView;
    }

}
