package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;

import java.util.ArrayList;

public class DynamicPictureGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference and returned as is by getUrls, so changes made through either side show in
     * the grid after notifyDataSetChanged.
     */
    private ArrayList<CharSequence> mImages;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private boolean mShowCheckBox;
    /**
     * Read only when mShowCheckBox is true; it then needs at least one entry per image, indexed
     * like mImages.
     */
    private ArrayList<Boolean> mUrlCheckState;
    private Context mContext;

    public DynamicPictureGridAdapter(Context context, ArrayList<CharSequence> images) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImages = images;
        mImageLoader = MyApplication.getImageLoader(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder for a sample size of 5 to cut memory before the final scaling; the
        // platform decoder may round it down to a power of two.
        options.inSampleSize = 5;
        options.inScaled = true;
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk
                (true).decodingOptions(options).postProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bmp) {
                // Every thumbnail ends up exactly 300 by 200 pixels whatever the source aspect
                // ratio, with filtering off.
                return Bitmap.createScaledBitmap(bmp, 300, 200, false);
            }
        }).build();
    }

    public DynamicPictureGridAdapter(Context context, ArrayList<CharSequence> images, boolean
            showCheckBox, ArrayList<Boolean> checkState) {
        this(context, images);
        mShowCheckBox = showCheckBox;
        mUrlCheckState = checkState;
    }

    public ArrayList<CharSequence> getUrls() {
        return mImages;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path; callers that need the path use getUrls.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dynamic_picture, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checkbox);
            ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mImageLoader.displayImage("file://" + mImages.get(position).toString(), viewHolder
                .imageView, mOptions);
        // Visibility is set in both branches because a recycled cell may carry the other state.
        if (mShowCheckBox) {
            viewHolder.checkedTextView.setVisibility(View.VISIBLE);
            viewHolder.checkedTextView.setChecked(mUrlCheckState.get(position));
        } else {
            viewHolder.checkedTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

}
