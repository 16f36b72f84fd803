/*
 * Backs a list of Share records, showing an image, an account line and a time line per row. The
 * type given at construction picks the labels for the time. Types 1 and 2 use
 * share_wechat_time_options, indexed by Share.getWechatTimeIndex(limitTime). Every other type uses
 * share_time_options at share.getShareTimeIndex(). setData and removeItem change the backing list
 * and refresh the view.
 */
package com.telsanex.v3.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.Share;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
    private Context mContext;
    private List<Share> mShares;
    private int mType;

    public ShareAdapter(Context context, List<Share> mShares, int type) {
        this.mContext = context;
        this.mShares = mShares;
        this.mType = type;
    }

    /**
     * Replaces the list reference; null is tolerated by getCount, which then reports 0.
     */
    public void setData(List<Share> data) {
        this.mShares = data;

        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item and needs a non-null list.
     */
    public void removeItem(Share item) {
        mShares.remove(item);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mShares != null ? mShares.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return mShares.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Share share = mShares.get(i);

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_share_app, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.profile);
            holder.accountTextView = (HelveticaTextView) view.findViewById(R.id.tv_account);
            holder.timeTextView = (HelveticaTextView) view.findViewById(R.id.tv_share_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An empty image name means no picture. The pending load on the recycled ImageView is
        // cancelled and cleared, so the previous row's image does not show here.
        if (!share.getFamilyImage().isEmpty()) {
            ImageLoader imageLoader = MyApplication.getImageLoader(mContext);
            imageLoader.displayImage(ImageUtils.getImageUrl(share.getFamilyImage()), holder.imageView, Utils.getImageOptions(0));
        } else {
            MyApplication.getImageLoader(mContext).cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        // When there is no slave account, the start time fills the account line.
        if (!share.getSlaveAccount().isEmpty()) {
            holder.accountTextView.setText(share.getSlaveAccount());
        } else {
            holder.accountTextView.setText(share.getStartTime());
        }
        // For example, type 1 labels the time from the wechat array. Whichever index is chosen
        // must lie within the chosen array.
        if (mType == 2 || mType == 1) {
            int index = Share.getWechatTimeIndex(share.getLimitTime());
            holder.timeTextView.setText(share.getStartTime() + " " +
                    mContext.getResources().getStringArray(R.array.share_wechat_time_options)[index]);
        } else {
            holder.timeTextView.setText(share.getStartTime() + " " +
                    mContext.getResources().getStringArray(R.array.share_time_options)[share.getShareTimeIndex()]);
        }

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        HelveticaTextView accountTextView;
        HelveticaTextView timeTextView;
    }
}
