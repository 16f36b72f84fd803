/*
 * Binds a list of Device objects to checkable rows, each showing a colored icon and the device
 * name, and reports every tap to a callback. The checked flag is stored on the Device itself, so a
 * row's selection survives view recycling and the list's owner can read it. A tap flips that flag,
 * notifies the CheckedListnerInterface, then redraws all rows. The adapter holds the caller's list
 * rather than its own, so changes the caller makes to those devices appear after
 * notifyDataSetChanged.
 */
package com.telsanex.v3.main.room;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class AddDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Device> mDevices;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * Called after each row toggle so the owner can recompute shared state such as a select-all
     * box.
     */
    public CheckedListnerInterface checkedListnerInterface;

    public AddDeviceAdapter(Context context, List<Device> devices,
                            AddDeviceAdapter.CheckedListnerInterface checkedListnerInterface) {
        this.mContext = context;
        this.mDevices = devices;
        this.mInflater = LayoutInflater.from(context);
        this.mImageLoader = MyApplication.getImageLoader(context);
        this.checkedListnerInterface = checkedListnerInterface;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Device; code that needs the device must index the
        // list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final Device device = mDevices.get(position);
        // Rows are inflated once and then reused; the holder caches the two child views so later
        // binds skip findViewById.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);
            ColorUtils.setCheckMarkDrawable(mContext, holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast requires the item layout's icon background to be a GradientDrawable. Its fill
        // is recolored by device class on every bind, because a recycled row still has the
        // previous device's color.
        GradientDrawable bgShape = (GradientDrawable) holder.imageView.getBackground();
        bgShape.setColor(Utils.getDeviceColor(mContext, device.getDeviceClass()));

        final int imageId = Utils.getDeviceImage(device.getViewType());
        mOptions = Utils.getImageOptions(imageId, 10000);

        if (device.isCustomImage() && !device.getImage().isEmpty()) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), holder.imageView, mOptions);
        } else {
            mImageLoader.displayImage("drawable://" + imageId, holder.imageView, mOptions);
        }

        holder.checkedTextView.setText(device.getName());
        holder.checkedTextView.setChecked(device.isChecked());
        // A new listener is attached on every bind so that it captures this row's device, not the
        // device a recycled view last showed.
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                device.setChecked(!device.isChecked());
                checkedListnerInterface.checkedListener();
                // Redraw all rows so the check mark shows the toggled flag.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

    public interface CheckedListnerInterface {
        public void checkedListener();
    }
}
