/*
 * Loads, once at construction, the galleries of one type from the local database and the base
 * image URL from the first stored config. Each cell's URL is that base followed by the gallery's
 * image name. The list is never reloaded, so showing changed galleries needs a new adapter.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsanex.core.model.Config;
import com.telsanex.core.model.Gallery;
import com.telsanex.core.model.GalleryType;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;

import java.util.List;

/**
 * Grid of the gallery pictures of one type, in their sequence order (the order a tap is looked up
 * in).
 */
public class StaticImageGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Gallery> mGalleries;
    private final String mHeaderUrl;

    public StaticImageGridViewAdapter(Context context, GalleryType galleryType) {
        mContext = context;
        // "sequence + 0" makes SQLite compare the sequence as a number, so "10" sorts after "2"
        // instead of before it.
        mGalleries = Gallery.findWithQuery(Gallery.class, "select * from Gallery where type_no = ? order by sequence + 0", galleryType.getTypeNo());
        // At least one Config row must exist, because get(0) on an empty list throws.
        mHeaderUrl = Config.listAll(Config.class).get(0).getGalleryUrl();
    }

    @Override
    public int getCount() {
        return mGalleries.size();
    }

    @Override
    public Object getItem(int position) {
        return mGalleries.get(position);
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
        // The base URL and the image name are joined as they are, with no separator added between
        // them.
        MyApplication.getImageLoader(mContext).displayImage(mHeaderUrl + mGalleries.get(position).getImageName(), imageView);
        return convertView;
    }
}
