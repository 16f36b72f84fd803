/*
 * Binds each feedback row: a coloured round icon and a name derived from the record's view type,
 * plus a check mark that is set when the record's value is "1". The base ArrayAdapter holds the
 * value strings passed in and supplies the row count, while getView reads the record list at the
 * same position. Tapping a row flips its check mark and writes "1" or "0" back into that record
 * object, which the activity later saves.
 */
package com.telsanex.v3.main.coordinator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.IndicatorAttributeSettings;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class IndicatorSolutionFeedbackAdapter extends com.nhaarman.listviewanimations.ArrayAdapter<String> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IndicatorAttributeSettings> mSettings;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;

    /**
     * values and settings must match index for index. The base class counts rows from values, and
     * getView indexes settings.
     */
    public IndicatorSolutionFeedbackAdapter(Context context, List<String> values, List<IndicatorAttributeSettings> settings) {
        super(values);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSettings = settings;
        imageLoader = MyApplication.getImageLoader(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the click listener below edits the record bound at this position.
        final IndicatorAttributeSettings setting = mSettings.get(position);
        final ViewHolder holder;
        // Rows are recycled through a ViewHolder, so everything below is reset on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);
            ColorUtils.setCheckMarkDrawable(mContext, holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Assumes the icon's background is a GradientDrawable. It is recoloured on every bind
        // because recycled rows keep their previous colour.
        GradientDrawable bgShape = (GradientDrawable)holder.imageView.getBackground();
        bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(setting.getViewType())));

        int image = Utils.getDeviceImage(setting.getViewType());
        // Reassigned on every bind, so the public field only holds the options of the most
        // recently bound row.
        options = Utils.getImageOptions(image, 10000);
        imageLoader.displayImage("drawable://" + image,
                holder.imageView, options);
        holder.checkedTextView.setText(Utils.getViewTypeName(setting.getViewType()));
        // Only the exact string "1" shows as checked; the value must not be null.
        holder.checkedTextView.setChecked(setting.getValue().equals("1"));
        // A new listener is set on every bind so that a recycled view edits the record now bound
        // to it, not an earlier one.
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView textView = (CheckedTextView) v;
                textView.setChecked(!textView.isChecked());
                // Only the record object changes; the adapter's string list keeps its old value.
                setting.setValue(textView.isChecked() ? "1" : "0");
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

}
