/*
 * Binds MessageCategory rows to item_message_category views for the category list. The list is
 * held by reference, so removals the activity makes in place show up after notifyDataSetChanged,
 * while setMessageCategories swaps in a new list and redraws. Each row gets a type-dependent
 * title, a tinted round icon, the latest content and date, and at most one unread marker: a count
 * badge, a wider "99+" badge or a red dot.
 */
package com.telsanex.v3.main.setting.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsanex.core.model.MessageCategory;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class MessageCategoryAdapter extends BaseAdapter {

    /**
     * getCount treats null as empty and reports 0. getItem and getView index the list directly.
     */
    private List<MessageCategory> mMessageCategories;
    private LayoutInflater mInflater;
    private Context mContext;

    public MessageCategoryAdapter(Context context, List<MessageCategory> messageCategories) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMessageCategories = messageCategories;
    }

    public void setMessageCategories(List<MessageCategory> messageCategories) {
        mMessageCategories = messageCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessageCategories == null ? 0 : mMessageCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return mMessageCategories.get(i);
    }

    /**
     * The position doubles as the id, so an id follows the row's place in the list and shifts when
     * earlier rows are removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * When given a recycled view, reuses its ViewHolder from the tag. Otherwise it inflates a row
     * and caches the child views in a new holder.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageCategory messageCategory = mMessageCategories.get(i);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_message_category, null);
            holder.tvContent = (HelveticaTextView) view.findViewById(R.id.tv_content);
            holder.tvDatetime = (HelveticaTextView) view.findViewById(R.id.tv_date);
            holder.tvTitle = (HelveticaTextView) view.findViewById(R.id.tv_name);
            holder.imgIcon = (ImageView) view.findViewById(R.id.img_icon);

            holder.imgRedDot = (ImageView) view.findViewById(R.id.img_red_dot);
            holder.btnRedCount = (HelveticaButton) view.findViewById(R.id.btn_red_count);
            holder.btnRedCountWide = (HelveticaButton) view.findViewById(R.id.btn_red_count_wide);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All three markers are hidden first, because a recycled row may still show the marker of
        // the category it last displayed.
        holder.imgRedDot.setVisibility(View.GONE);
        holder.btnRedCount.setVisibility(View.GONE);
        holder.btnRedCountWide.setVisibility(View.GONE);

        // The alert colour and icon are the fallback for any type outside 1 to 5. The colour
        // indices match those used in MessageCategoryActivity's click handler.
        int type = messageCategory.getMessageIntegerType();
        int color = ColorUtils.getColor(mContext, 1);
        int imgResId = R.drawable.icon_xx_jb;
        if (type == MessageCategoryActivity.TYPE_MESSAGE_ALERT) {
            color = ColorUtils.getColor(mContext, 1);
            imgResId = R.drawable.icon_xx_jb;
            holder.tvTitle.setText(R.string.message_alert);
        } else if (type == MessageCategoryActivity.TYPE_MESSAGE_SHARE) {
            color = ColorUtils.getColor(mContext, 3);
            imgResId = R.drawable.icon_xx_ff;
            holder.tvTitle.setText(R.string.message_share);
        } else if (type == MessageCategoryActivity.TYPE_MESSAGE_LINKAGE) {
            color = ColorUtils.getColor(mContext, 2);
            imgResId = R.drawable.icon_xx_ld;
            holder.tvTitle.setText(R.string.message_linkage);
        } else if (type == MessageCategoryActivity.TYPE_MESSAGE_TIMING) {
            color = ColorUtils.getColor(mContext, 4);
            imgResId = R.drawable.icon_xx_ds;
            holder.tvTitle.setText(R.string.message_timing);
        } else if (type == MessageCategoryActivity.TYPE_MESSAGE_ADS) {
            color = ColorUtils.getColor(mContext, 6);
            imgResId = R.drawable.icon_xx_cjhd;
            holder.tvTitle.setText(R.string.message_ads);
        }


        // For push-enabled categories, getUnreadMessageCount picks the badge. A count of 1 to 99
        // goes on the narrow badge, so 42 shows "42", and anything above 99 shows "99+" on the
        // wide badge. With that count at 0 but getAllUnreadMessageCount above 0, only the red dot
        // appears. Categories without push can only show the dot.
        if (messageCategory.isAppPush()) {
            if (messageCategory.getUnreadMessageCount() > 0) {
                if (messageCategory.getUnreadMessageCount() > 99) {
                    holder.btnRedCountWide.setVisibility(View.VISIBLE);
                    holder.btnRedCountWide.setText(String.valueOf("99+"));
                } else {
                    holder.btnRedCount.setVisibility(View.VISIBLE);
                    holder.btnRedCount.setText(String.valueOf(messageCategory.getUnreadMessageCount()));
                }
            } else if (messageCategory.getAllUnreadMessageCount() > 0) {
                holder.imgRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (messageCategory.getAllUnreadMessageCount() > 0) {
                holder.imgRedDot.setVisibility(View.VISIBLE);
            }
        }
        // The icon is a circle bitmap built from the type's drawable and tint colour.
        holder.imgIcon.setImageBitmap(ImageUtils.getCircleBitmap(mContext, imgResId, color));

        holder.tvContent.setText(messageCategory.getContent());
        holder.tvDatetime.setText(Utils.formatMessageDate(mContext, messageCategory.getPubTime()));

        return view;
    }

    /**
     * Caches each row's child views so a recycled row skips findViewById. The dot and the two
     * badges are the unread markers that getView toggles.
     */
    public class ViewHolder {
        HelveticaTextView tvTitle;
        HelveticaTextView tvContent;
        HelveticaTextView tvDatetime;
        ImageView imgIcon;

        ImageView imgRedDot;
        HelveticaButton btnRedCount;
        HelveticaButton btnRedCountWide;
    }
}
