/*
 * Pages through a list of local file paths, inflating a fresh image page for each position and
 * loading it through a file URI. getItemPosition answers POSITION_NONE, so every
 * notifyDataSetChanged makes the pager destroy and rebuild all its pages. That rebuild reloads
 * files rewritten under the same path and lets a newly set click listener reach pages already on
 * screen.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;

import java.util.ArrayList;

/**
 * One page per local picture file. Pages are rebuilt on each change, since a picture may have been
 * rewritten under the same name.
 */
public class DynamicPicturesViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<CharSequence> mPaths;
    /**
     * May be null, and then tapping a picture does nothing.
     */
    private View.OnClickListener mImageClickListener;

    public DynamicPicturesViewPagerAdapter(Context context, ArrayList<CharSequence> paths) {
        mContext = context;
        mPaths = paths;
    }

    /** Called when a picture is tapped. */
    public void setImageClickListener(View.OnClickListener listener) {
        mImageClickListener = listener;
        // The refresh rebuilds the existing pages so that they pick up the new listener.
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_static_image, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.image);
        MyApplication.getImageLoader(mContext).displayImage("file://" + mPaths.get(position), imageView);
        imageView.setOnClickListener(mImageClickListener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
