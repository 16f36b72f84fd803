/*
 * Pager adapter that inflates one page per image name, hides the page caption and shows a
 * placeholder until the image loads. An image already in the loader's memory cache is shown
 * directly; otherwise ImageLoaderUtils.displayPercentageImage is called with the "@5p" argument
 * and the same placeholder.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ImageLoaderUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class DynamicPictureTemplateSelectionViewpagerAdapter extends PagerAdapter {
    private Context mContext;
    private DisplayImageOptions mOptions;
    private List<String> mImages;

    public DynamicPictureTemplateSelectionViewpagerAdapter(Context context, List<String> images) {
        super();
        mContext = context;
        mOptions = Utils.getImageOptions(0, 0);
        mImages = images;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 5;
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of keeping
     * the existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup vg, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_viewpager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        HelveticaTextView tvDescription = (HelveticaTextView) view.findViewById(R.id.tv_description);

        tvDescription.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.image_qb_mr);
        // Checks the shared ImageLoader memory cache for bitmaps stored under this exact URI
        // string.
        if (MemoryCacheUtils.findCachedBitmapsForImageUri(mImages.get(position), ImageLoader.getInstance().getMemoryCache()).size() > 0) {
            ImageLoaderUtils.displayImage(mContext, mImages.get(position), imageView, mOptions);
        } else {
            ImageLoaderUtils.displayPercentageImage(mContext, mImages.get(position), "@5p", imageView, mOptions, R.drawable.image_qb_mr);
        }
        // The page is added to the container here and removed in destroyItem. instantiateItem
        // returns the view itself, which isViewFromObject compares by identity.
        vg.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }
}
