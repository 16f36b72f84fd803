/*
 * Binds a list of image URLs to grid cells, inflating each cell once and reusing it after that.
 * The list is held as given, so the caller's later changes show after a data-set refresh. The
 * floor-plan flag is fixed at construction and picks the scale type for every cell.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;

import java.util.List;

/**
 * Grid of pictures by URL: templates cropped to their cell, floor plans shown whole.
 */
public class DynamicImageGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mImages;
    private final boolean mFloorPlan;

    /**
     * Without the flag the adapter uses template mode, which crops each picture to its cell.
     */
    public DynamicImageGridViewAdapter(Context context, List<String> images) {
        this(context, images, false);
    }

    public DynamicImageGridViewAdapter(Context context, List<String> images, boolean floorPlan) {
        mContext = context;
        mImages = images;
        mFloorPlan = floorPlan;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_static_image, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // FIT_CENTER keeps the whole plan visible, which can leave empty bands; CENTER_CROP fills
        // the cell and cuts off the edges.
        imageView.setScaleType(mFloorPlan ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // The application's shared loader fills the view, so a reused cell gets the new URL in
        // place of the old picture.
        MyApplication.getImageLoader(mContext).displayImage(mImages.get(position), imageView);
        return convertView;
    }
}
