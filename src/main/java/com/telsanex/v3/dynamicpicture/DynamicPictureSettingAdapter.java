/*
 * Supplies the rows of a settings list, each drawn as an ItemDeviceSetting with an icon and a
 * title, in one of two modes chosen at construction. In dynamic mode the row count depends on
 * whether a dynamic picture exists and on how many devices are stored for it, giving 2, 3 or 7
 * rows. Otherwise the list has four fixed rows. The constructor reads the user's matching
 * DynamicPicture records once to derive the device count, and setHasDynamicPicture can later
 * switch the row set. Row meaning is tied to position, so getCount and the switches in getView
 * must stay in step.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.ItemDeviceSetting;

import java.util.List;

public class DynamicPictureSettingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;

    private String mType;
    private String mTypeNo;
    private boolean mIsDynamic;
    private boolean mHasDynamicPicture;
    /**
     * Number of semicolon-separated entries in the device list of the first matching record whose
     * db type is "R". It stays at the field default of 0 when no such record exists, and only a
     * value above zero unlocks the seven-row layout.
     */
    private int mDeviceCount;

    private String mAccount;

    public DynamicPictureSettingAdapter(Context context, String type, String typeNo, boolean isDynamic,
                                        boolean hasDynamicPicture) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mType = type;
        mTypeNo = typeNo;
        mIsDynamic = isDynamic;
        mHasDynamicPicture = hasDynamicPicture;
        // The account is read once here and used only to scope the query below.
        mAccount = new UserAct(context).getUser().getUserAccount();

        // The query matches on account, type and type number, with usage fixed to "1". Results
        // come back in whatever order the query returns them, and only the first "R" record among
        // them is counted.
        List<DynamicPicture> dynamicPicture = DynamicPicture.find(DynamicPicture.class,
                "user_account = ? and type = ? and type_no = ? and usage = ?", mAccount, mType, mTypeNo, "1");
        if(dynamicPicture.size() > 0){
            for (DynamicPicture df : dynamicPicture) {
                if(df.getDbType().equals("R")) {
                    // Follows String.split rules: "a;b;c" gives 3, "a;b;" gives 2 because trailing
                    // empty pieces are dropped, and "" gives 1.
                    mDeviceCount = df.getDeviceList().split(";").length;
                    break;
                }
            }
        }else{
            mDeviceCount = 0;
        }
    }

    /**
     * Flipping this changes both the row count and the position-0 title (make versus remake).
     * notifyDataSetChanged makes the list call getCount again and rebind every visible row.
     */
    public void setHasDynamicPicture(boolean hasDynamicPicture) {
        this.mHasDynamicPicture = hasDynamicPicture;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Dynamic without a picture gives 2 rows (make, template). With a picture and at least one
        // device it gives all 7 rows. With a picture but no devices it gives 3 rows (remake,
        // template, download). Non-dynamic mode always gives 4 rows.
        if (mIsDynamic) {
            if (!mHasDynamicPicture) {
                return 2;
            }
            if (mDeviceCount > 0){
                return 7;
            }
            return 3;
        }
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, so callers identify the chosen action purely by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_setting, null);
            holder = new ViewHolder();
            holder.itemSetting = (ItemDeviceSetting) convertView.findViewById(R.id.setting);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, and only the device-count row sets a value. Clearing it first stops
        // another row from inheriting that text.
        holder.itemSetting.setValue("");

        if (mIsDynamic) {
            switch (position) {
                case 0:
                    if (mHasDynamicPicture) {
                        holder.itemSetting.setIcon(R.drawable.icon_bj_make);
                        holder.itemSetting.setTitle(R.string.remake);
                    } else {
                        holder.itemSetting.setIcon(R.drawable.icon_bj_make);
                        holder.itemSetting.setTitle(R.string.make);
                    }

                    break;
                case 1:
                    holder.itemSetting.setIcon(R.drawable.icon_dtbj_mb);
                    holder.itemSetting.setTitle(R.string.dynamic_picture_template);
                    break;
                case 2:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_download);
                    holder.itemSetting.setTitle(R.string.dynamic_picture_download);
                    break;
                case 3:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_px);
                    holder.itemSetting.setTitle(R.string.sort_dynamic_picture);
                    break;
                case 4:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_bhsb);
                    holder.itemSetting.setTitle(R.string.including_devices);
                    // Fills the count_size format with the stored count, so three stored devices
                    // put 3 into the placeholder.
                    holder.itemSetting.setValue(String.format(mContext.getString(R.string.count_size), mDeviceCount));
                    break;
                case 5:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_dzxg);
                    holder.itemSetting.setTitle(R.string.change_one_dynamic_picture);
                    break;
                case 6:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_delete);
                    holder.itemSetting.setTitle(R.string.clear);
                    break;
            }
        } else {
            // Four fixed picture-source rows that do not depend on any stored state.
            switch (position) {
                case 0:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_pz);
                    holder.itemSetting.setTitle(R.string.take_picture);
                    break;
                case 1:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_cxcxz);
                    holder.itemSetting.setTitle(R.string.take_from_album);
                    break;
                case 2:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_ctkxz);
                    holder.itemSetting.setTitle(R.string.take_from_picture_library);
                    break;
                case 3:
                    holder.itemSetting.setIcon(R.drawable.icon_bj_hfmr);
                    holder.itemSetting.setTitle(R.string.restore_default_picture);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Holds the setting widget looked up once per inflated row and kept in the row's tag for
     * reuse.
     */
    class ViewHolder {
        ItemDeviceSetting itemSetting;
    }
}
