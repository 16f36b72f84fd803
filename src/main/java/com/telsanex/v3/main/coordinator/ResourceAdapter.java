/*
 * Binds a list of Resource objects to checkable rows, each with a recolored icon circle and the
 * resource name. The icon is either a custom image loaded from a URL or a built-in drawable picked
 * by view type. The check mark shows whether isUse is "1". Tapping a row flips isUse on the very
 * object in the list, reports true to the listener and redraws. Because the list is held by
 * reference, contents the owner adds or clears appear after notifyDataSetChanged.
 */
package com.telsanex.v3.main.coordinator;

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
import com.telsanex.core.model.Resource;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class ResourceAdapter extends BaseAdapter {

    private Context mContext;
    private List<Resource> mResources;
    private LayoutInflater mInflater;
    public ImageLoader imageLoader;
    /**
     * Rebuilt on every getView call from the current row's view type.
     */
    public DisplayImageOptions options;
    /**
     * Told about each row tap, so the owner can refresh its select-all state and enable saving.
     */
    public CheckedListnerInterface checkedListnerInterface;

    public ResourceAdapter(Context context, List<Resource> resources,
                           CheckedListnerInterface checkedListnerInterface) {
        mContext = context;
        mResources = resources;
        mInflater = LayoutInflater.from(context);
        imageLoader = MyApplication.getImageLoader(context);
        this.checkedListnerInterface = checkedListnerInterface;
    }

    public interface CheckedListnerInterface {
        void checkedListener(boolean clicked);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Resource; callers must index their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Resource resource = mResources.get(position);

        ViewHolder viewHolder;
        // View-holder reuse: the check-mark drawable is set once per inflated view, not on every
        // bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);
            ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon background must be a shape drawable for this cast. It is recolored on every
        // bind because a recycled row still has the previous row's color.
        GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
        bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(resource.getViewType())));

        int id = Utils.getDeviceImage(resource.getViewType());
        options = Utils.getImageOptions(id, 10000);
        // The custom image is used only when the flag is exactly "1" and the image path is
        // non-empty. Otherwise the built-in drawable for the view type is shown.
        if (resource.getIsCustomImage() != null && resource.getIsCustomImage().equals("1") &&
                !resource.getImage().isEmpty()) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_icon_custom);
            String url = ImageUtils.getImageUrl(resource.getImage());
            imageLoader.displayImage(url, imageView, options);
        } else {
            ImageView customImageView = (ImageView) convertView.findViewById(R.id.img_icon_custom);
            // Cancels any pending load and clears the custom view, so a recycled row does not keep
            // a previous row's custom picture over the default icon.
            imageLoader.cancelDisplayTask(customImageView);
            customImageView.setImageDrawable(null);
            imageLoader.displayImage("drawable://" + id, viewHolder.imageView, options);
        }

        viewHolder.checkedTextView.setText(resource.getName());
        // Only "1" shows as checked; any other value shows unchecked.
        viewHolder.checkedTextView.setChecked(resource.getIsUse().equals("1"));
        viewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips "1" to "0" and any other value to "1", so "0" becomes "1". The change
                // lands in the shared list before the listener recounts it.
                resource.setIsUse(resource.getIsUse().equals("1") ? "0" : "1");
                checkedListnerInterface.checkedListener(true);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    class ViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

}
