/*
 * Backs a list of IBeaconShare entries, showing each entry's description and an "ID: " sequence
 * line in recycled rows. setData swaps the backing list, removeItem shrinks it, and both refresh
 * the view.
 */
package com.telsanex.v3.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsanex.core.model.IBeaconShare;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class ShareIBeaconAdapter extends BaseAdapter {
    private Context mContext;
    private List<IBeaconShare> mShares;

    public ShareIBeaconAdapter(Context mContext, List<IBeaconShare> mShares) {
        this.mContext = mContext;
        this.mShares = mShares;
    }

    /**
     * Null is tolerated by getCount, which then reports 0.
     */
    public void setData(List<IBeaconShare> data) {
        this.mShares = data;

        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list; only the first element equal to item is removed.
     */
    public void removeItem(IBeaconShare item) {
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
        IBeaconShare share = mShares.get(i);

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_share_beacon, null);

            holder = new ViewHolder();
            // All four child views are cached, but only the description and ID are rebound per
            // row.
            holder.imageView = (ImageView) view.findViewById(R.id.profile);
            holder.descriptionTextView = (HelveticaTextView) view.findViewById(R.id.tv_share_description);
            holder.idTextView = (HelveticaTextView) view.findViewById(R.id.tv_id);
            holder.snTextView = (HelveticaTextView) view.findViewById(R.id.tv_sn);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.descriptionTextView.setText(share.getDescribe());
        // For example, sequence 7 shows "ID: 7".
        holder.idTextView.setText("ID: " + share.getSequence());

        return view;
    }

    class ViewHolder {
        ImageView imageView;
        HelveticaTextView descriptionTextView;
        HelveticaTextView idTextView;
        HelveticaTextView snTextView;
    }
}
