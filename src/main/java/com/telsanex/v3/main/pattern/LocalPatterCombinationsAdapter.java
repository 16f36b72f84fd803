/*
 * Feeds a list of LocalPatternItem rows to a list view, showing each item's icon on a tinted
 * background, its name, its action name and its delay. The adapter stores the caller's list
 * reference. setData swaps that list and removeItem removes from it, and both then tell the view
 * to redraw. Rows reuse inflated views through a ViewHolder kept in the view tag.
 */
package com.telsanex.v3.main.pattern;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class LocalPatterCombinationsAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocalPatternItem> mPatternItems;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    public LocalPatterCombinationsAdapter(Context context,
            List<LocalPatternItem> patternCombinations) {
        this.mContext = context;
        this.mPatternItems = patternCombinations;
        this.mInflater = LayoutInflater.from(context);
        // One shared image loader from the application loads all row icons.
        this.mImageLoader = MyApplication.getImageLoader(context);
    }

    public void setData(List<LocalPatternItem> patternCombinations) {
        this.mPatternItems = patternCombinations;
        this.notifyDataSetChanged();
    }

    /**
     * Removal uses List.remove equality and acts on the caller's own list, so that list changes
     * too.
     */
    public void removeItem(LocalPatternItem localPatternItem) {
        mPatternItems.remove(localPatternItem);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mPatternItems == null ? 0 : mPatternItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mPatternItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        LocalPatternItem patternItem = mPatternItems.get(position);

        // Inflates and wires the holder only for a new row; both decorative images are hidden once
        // here because recycled rows keep that state.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_pattern_combination, null);

            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.img_icon);
            viewHolder.nameTextView = (HelveticaTextView) view.findViewById(R.id.tv_name);
            viewHolder.actionTextView = (HelveticaTextView) view.findViewById(R.id.tv_action);
            viewHolder.statusTextView = (HelveticaTextView) view.findViewById(R.id.tv_status);

            view.findViewById(R.id.top_image).setVisibility(View.GONE);
            view.findViewById(R.id.bottom_image).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // mutate() gives this row its own drawable state, so tinting it does not recolour other
        // views that share the same background resource.
        GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground().mutate();
        bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(patternItem.getViewType())));

        int defaultImage = Utils.getDeviceImage(patternItem.getViewType());

        // Options are rebuilt for each row because the fallback image depends on the item's view
        // type.
        mOptions = Utils.getImageOptions(defaultImage, 10000);

        if (patternItem.isCustomImage() && !patternItem.getImage().isEmpty()) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(patternItem.getImage()),
                    viewHolder.imageView, mOptions);
        } else {
            mImageLoader.displayImage("drawable://" + defaultImage, viewHolder.imageView, mOptions);
        }

        viewHolder.nameTextView.setText(patternItem.getName());

        // Spaces become line breaks, so a multi-word action name stacks vertically.
        viewHolder.actionTextView.setText(patternItem.getActName().replace(" ", "\n"));
        viewHolder.statusTextView.setText(getDelay(patternItem.getDelayTime()));

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        HelveticaTextView nameTextView, roomTextView, actionTextView, statusTextView;
    }

    /**
     * Turns a delay in whole seconds into a label, for example "0" gives the first delay option,
     * "90" gives 90 seconds, "300" gives 5 minutes and "5400" gives 1 hour, because integer
     * division drops the remainder. A non-numeric string throws NumberFormatException.
     */
    public String getDelay(String item) {
        String delay;
        int delayFloat = Integer.valueOf(item);

        if (delayFloat == 0) {
            delay = mContext.getResources().getStringArray(R.array.pattern_delay_options)[0];
        } else if (delayFloat < 120) {
            delay = String.format(mContext.getResources().getString(R.string.seconds),
                    String.valueOf(delayFloat));
        } else if (delayFloat < 3600) {
            delay = String.format(mContext.getResources().getString(R.string.minutes),
                    String.valueOf(delayFloat / 60));
        } else {
            delay = String.format(mContext.getResources().getString(R.string.hours),
                    String.valueOf(delayFloat / 60 / 60));
        }

        return delay;
    }
}
