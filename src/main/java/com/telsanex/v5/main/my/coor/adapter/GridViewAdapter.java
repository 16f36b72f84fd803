/*
 * Backs a photo grid in which each loaded photo path is shown through Glide with a center crop and
 * rounded corners. A trailing add-photo cell is appended only while the total stays at three or
 * fewer.
 */
package com.telsanex.v5.main.my.coor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.util.GlideRoundTransform;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    
    public GridViewAdapter(Context mContext,  List<String> list) {
        this.mContext = mContext;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        // One extra cell is counted for the add-photo slot and is dropped once the total would
        // pass 3. For example, 2 photos give 3 cells, 3 photos give 3 cells with no slot, and a
        // null list gives 1.
        int count = 1;
        if(null != mList){
        	count += mList.size();
        }
        if(count > 3){
        	count = mList.size();
        }
        return count;
    }
    
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View itemView = inflater.inflate(R.layout.grid_item, parent, false);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_pic);

        // Positions past the end of the photo list are the add-photo slot.
        if (position < mList.size()) {
        	String photo = mList.get(position);

            Glide.with(mContext).load(photo)
                    .transform(new BitmapTransformation[]{new CenterCrop(MyApp.getContext()), new GlideRoundTransform(MyApp.getContext(), 4)})
                    .into(iv);
        } else {
            iv.setImageResource(R.drawable.component_addphoto_empty);
        }
        return itemView;
    }
}
