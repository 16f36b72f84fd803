/*
 * Binds message categories to rows showing the name, the latest content and a formatted publish
 * time. Each row also gets a round icon whose picture and colour slot depend on the type fixed at
 * construction. The unread count chooses between a narrow badge and a wide badge.
 * setMessageCategories swaps the list and redraws, and a null list shows as empty.
 */
package com.telsanex.v3.main.setting.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.core.model.MessageCategory;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;

import java.util.List;

/**
 * The devices or scenes that sent messages of one kind (type as in MessageCategoryActivity), each
 * with its latest message and how many are unread.
 */
public class MessageDevicesAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Stored by reference, not copied, and replaced whole by setMessageCategories.
     */
    private List<MessageCategory> mMessageCategories;
    /**
     * Fixed for the adapter's life, and it sets the icon and colour of every row.
     */
    private final int mType;

    public MessageDevicesAdapter(Context context, List<MessageCategory> messageCategories, int type) {
        mContext = context;
        mMessageCategories = messageCategories;
        mType = type;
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
    public Object getItem(int position) {
        return mMessageCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row keeps its inflated layout, and every field below is rebound.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_message_category, parent, false);
        }
        MessageCategory category = mMessageCategories.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(category.getName());
        ((TextView) view.findViewById(R.id.tv_content)).setText(category.getContent());
        ((TextView) view.findViewById(R.id.tv_date)).setText(Utils.formatMessageDate(mContext, category.getPubTime()));

        // These are the defaults: any type other than share, linkage or timing keeps this icon and
        // colour slot 1.
        int icon = R.drawable.icon_xx_jb;
        int color = ColorUtils.getColor(mContext, 1);
        if (mType == MessageCategoryActivity.TYPE_MESSAGE_SHARE) {
            icon = R.drawable.icon_xx_ff;
            color = ColorUtils.getColor(mContext, 3);
        } else if (mType == MessageCategoryActivity.TYPE_MESSAGE_LINKAGE) {
            icon = R.drawable.icon_xx_ld;
            color = ColorUtils.getColor(mContext, 2);
        } else if (mType == MessageCategoryActivity.TYPE_MESSAGE_TIMING) {
            icon = R.drawable.icon_xx_ds;
            color = ColorUtils.getColor(mContext, 4);
        }
        ((ImageView) view.findViewById(R.id.img_icon)).setImageBitmap(ImageUtils.getCircleBitmap(mContext, icon, color));

        // Over 99 unread shows "99+" on the wide badge.
        int unread = category.getUnreadMessageCount();
        TextView count = (TextView) view.findViewById(R.id.btn_red_count);
        TextView wideCount = (TextView) view.findViewById(R.id.btn_red_count_wide);
        // For example, 99 shows the narrow badge reading "99" and 100 shows the wide badge. A
        // count of 0 or less shows neither.
        count.setVisibility(unread > 0 && unread <= 99 ? View.VISIBLE : View.GONE);
        wideCount.setVisibility(unread > 99 ? View.VISIBLE : View.GONE);
        // Both texts are set on every bind, even when hidden, so a recycled row never shows an old
        // count.
        count.setText(String.valueOf(unread));
        wideCount.setText("99+");
        // The red dot is hidden on every row, so unread messages show only through the badges.
        view.findViewById(R.id.img_red_dot).setVisibility(View.GONE);
        return view;
    }
}
