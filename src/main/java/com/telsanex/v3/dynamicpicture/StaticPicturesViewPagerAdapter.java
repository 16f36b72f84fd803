/*
 * Supplies one page per image URL to a ViewPager, loading each image through ImageLoaderUtils with
 * a placeholder drawable. Pages are plain inflated views that serve as their own keys, added on
 * creation and removed on destruction.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ImageLoaderUtils;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;

public class StaticPicturesViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CharSequence> mImageUrls;
    private DisplayImageOptions mOptions;

    public StaticPicturesViewPagerAdapter(Context context, ArrayList<CharSequence> imageUrls) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageUrls = imageUrls;
        mOptions = Utils.getImageOptions(0, 0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent because the container's addView below attaches it.
        View layout = mInflater.inflate(R.layout.item_static_image, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.image);
        ImageLoaderUtils.displayPercentageImage(mContext, mImageUrls.get(position).toString(), "@5p", imageView, mOptions, R.drawable.butten_tkxz_image);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is read from the list given at construction each time it is asked for.
        return mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == (View) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
        // reusing existing ones.
        return POSITION_NONE;
    }
}
