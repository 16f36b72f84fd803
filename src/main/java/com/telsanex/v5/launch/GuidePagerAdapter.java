/*
 * Provides one pager page per image resource id in the list it is given. Each page inflates
 * guide_image, loads its id into the image view with Glide and hides the page's button. Only on
 * the last page is the button shown, and there it calls the listener set through
 * setOnClickListener. ViewPager adds pages to the container and removes them again, and each
 * page's root view serves as its key.
 */
package com.telsanex.v5.launch;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telsanex.v5.R;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Integer> mImageViews;

    public GuidePagerAdapter(Context mContext, ArrayList<Integer> mImageViews) {
        this.mContext = mContext;
        // The list is stored by reference, so later changes by the caller change getCount without
        // notifying the pager.
        this.mImageViews = mImageViews;
    }

    @Override
    public int getCount() {

        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_image, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        ImageView button = (ImageView) view.findViewById(R.id.btn);
        button.setVisibility(View.GONE);
        Glide.with(mContext).load(mImageViews.get(position)).into(imageView);
        // With a single image the first page is also the last one, so it shows the button; an
        // empty list produces no pages and no button.
        if (position == mImageViews.size() - 1) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set do nothing.
                    if (listener != null) {// 最后一页点击回调
                        listener.onClick();
                    }
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private OnItemClickListener listener;

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick();
    }
}
