/*
 * Binds a list of count strings to share rows. Each row's icon and label are chosen by its
 * position, and its value is the string at that position. The layout is fixed when the adapter is
 * built: more than two values give the "R" layout (app, WeChat friends, WeChat, iBeacon), and two
 * or fewer give the "P" layout (app, iBeacon).
 */
package com.telsanex.v3.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mValues;
    private String type;

    public ShareListAdapter(Context context, List<String> values) {
        mInflater = LayoutInflater.from(context);
        mValues = values;
        // Four values choose "R", while two values choose "P". A device list with a single value
        // also chooses "P" and shows only the app row.
        if(values.size() > 2){
            type = "R";
        }else {
            type = "P";
        }
    }

    @Override
    public int getCount() {
        // A null list is counted as zero rows.
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the value string at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new view is inflated only when no recycled view is given; the holder kept in the tag
        // avoids looking up the children again.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_list_share, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (HelveticaTextView) view.findViewById(R.id.name);
            viewHolder.valueTextView = (HelveticaTextView) view.findViewById(R.id.value);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.left_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The background is reset on every bind because recycled views are reused across rows.
        viewHolder.imageView.setBackgroundResource(R.color.transparent);
        if(type.equals("P")){
            if (i == 0) {
                viewHolder.imageView.setImageResource(R.drawable.icon_sb_fx_app);
                viewHolder.nameTextView.setText(R.string.share_app_title);
            } else if (i == 1) {
                viewHolder.imageView.setImageResource(R.drawable.icon_sb_fx_ibeacon);
                viewHolder.nameTextView.setText(R.string.share_ibeacon);
            }
        }else if(type.equals("R")){
            if (i == 0) {
                viewHolder.imageView.setImageResource(R.drawable.icon_sb_fx_app);
                viewHolder.nameTextView.setText(R.string.share_app_title);
            } else if (i == 1) {
                viewHolder.imageView.setImageResource(R.drawable.icon_sb_fx_wx);
                viewHolder.nameTextView.setText(R.string.share_wechat_friends_title);
            } else if (i == 2) {
                viewHolder.imageView.setImageResource(R.drawable.icon_sb_fx_pyq);
                viewHolder.nameTextView.setText(R.string.share_wechat);
            }else if(i == 3){
                viewHolder.imageView.setImageResource(R.drawable.icon_sb_fx_ibeacon);
                viewHolder.nameTextView.setText(R.string.share_ibeacon);
            }
        }

        // The value text is set for every row whatever its position; i must be a valid index into
        // mValues.
        viewHolder.valueTextView.setText(mValues.get(i));
        return view;
    }

    public class ViewHolder {
        HelveticaTextView nameTextView;
        ImageView imageView;
        HelveticaTextView valueTextView;
    }

}
