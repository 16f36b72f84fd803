/*
 * Adapter for the picture sorting list. Each row shows a thumbnail loaded from a local file under
 * the dynamic image path, account and image name, along with a 1-based order number, a
 * hidden/shown toggle background, and a label derived from the item's db type and values.
 * Implementing Swappable lets the drag-and-drop list reorder the backing list in place through
 * swapItems. Move-to-top and hide taps are forwarded to the SortInterface owner, and tapping the
 * image opens DynamicPictureDetailActivity with every path and the tapped position. The backing
 * list is the caller's own instance, so every change here is visible to the caller.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nhaarman.listviewanimations.util.Swappable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Pattern;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPictureSortingAdapter extends BaseAdapter implements Swappable {
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader mImageLoader;
    /**
     * Caller-owned list, reordered in place by swapItems and by the move-to-top click.
     */
    private List<DynamicPicture> mDynamicPictures;

    private String mAccount;
    private String mTypeNo;

    private SortInterface mInterface;

    private DisplayImageOptions mOptions;

    public DynamicPictureSortingAdapter(Context context, List<DynamicPicture> dynamicPictures, String typeNo, SortInterface sortInterface) {
        this.mContext=context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader=MyApplication.getImageLoader(context);
        mDynamicPictures = dynamicPictures;
        mTypeNo = typeNo;
        mInterface = sortInterface;
        mAccount = new UserAct(mContext).getUser().getUserAccount();
        mOptions = Utils.getImageOptions(0, 0);
    }

    public ArrayList<CharSequence> getUrls() {
        ArrayList<CharSequence> imagePaths = new ArrayList<>();

        for (DynamicPicture dynamicPicture : mDynamicPictures) {
            String fileName = Constants.getDynamicImagePath(mContext) + "/" + mAccount + "/" + dynamicPicture.getImageName();
            imagePaths.add(fileName);
        }

        return imagePaths;
    }

    @Override
    public Object getItem(int i) {
        return mDynamicPictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the item object rather than its index, and hasStableIds reports this so an
        // item keeps its id when its position changes.
        return getItem(i).hashCode();
    }

    @Override
    public int getCount() {
        return mDynamicPictures.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final DynamicPicture dynamicPicture = mDynamicPictures.get(position);
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_dynamic_picture_sorting, null);
            holder=new ViewHolder();
            holder.imageView=(ImageView)convertView.findViewById(R.id.image);
            holder.topTextView=(HelveticaTextView)convertView.findViewById(R.id.tv_top);
            holder.sortTextView=(HelveticaTextView)convertView.findViewById(R.id.tv_sort);
            holder.nameTextView=(HelveticaTextView)convertView.findViewById(R.id.tv_name);
            holder.hiddenTextView=(HelveticaTextView)convertView.findViewById(R.id.tv_hidden);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        String uri = Constants.getDynamicImagePath(mContext) + "/" + mAccount + "/" + dynamicPicture.getImageName();
        mImageLoader.displayImage("file://" + uri, holder.imageView, mOptions);
        holder.topTextView.setText(R.string.to_top);
        // Displayed order is the 1-based position, so the first row shows "1".
        holder.sortTextView.setText(String.valueOf(position + 1));
        holder.topTextView.setVisibility(View.GONE);
        // The toggle background reflects the current hidden flag and is reset on each bind because
        // rows are recycled.
        if (dynamicPicture.isHidden()) {
            holder.hiddenTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_dynamic_picture_hidden));
        } else {
            holder.hiddenTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_dynamic_picture_show));
        }
        String dbType = dynamicPicture.getDbType();
        String dbValues = dynamicPicture.getDbValues();

        if (dbType.equals("R")) {   //按键
            holder.nameTextView.setText("");
        } else if (dbType.equals("P")) {    //场景
            // The name shown is the pattern's name looked up by the stored value, or blank when no
            // pattern is found.
            Pattern pattern = new PatternAct(mContext).getPatternFromDB(dbValues);

            if (pattern != null) {
                holder.nameTextView.setText(pattern.getName());
            }else {
                holder.nameTextView.setText("");
            }
        } else if (dbType.equals("A")) {    //统一控制
            // Only these three codes map to string resources, and any other value leaves the name
            // blank.
            if (dbValues.equals("A001")) {
                holder.nameTextView.setText(R.string.scene_close_all_lights);
            } else if (dbValues.equals("A002")) {
                holder.nameTextView.setText(R.string.scene_open_all_lights);
            } else if (dbValues.equals("A003")) {
                holder.nameTextView.setText(R.string.scene_close_all_devices);
            } else {
                holder.nameTextView.setText("");
            }
        }

        // Listeners are rebound on every bind because the captured item and position change when a
        // row is recycled.
        holder.topTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the item to the front: tapping c in [a, b, c] gives [c, a, b]. The list is
                // refreshed before the callback persists the new order.
                mDynamicPictures.remove(dynamicPicture);
                mDynamicPictures.add(0, dynamicPicture);
                notifyDataSetChanged();
                mInterface.topImage(position);
            }
        });

        holder.hiddenTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner decides whether hiding is allowed and performs the change, so nothing
                // is altered here.
                mInterface.hide(dynamicPicture);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DynamicPictureDetailActivity.class);
                // The position is the row index when the row was bound, while the path list is
                // built at click time from the current order.
                intent.putExtra("position", position);
                intent.putExtra("images", getUrls());
                intent.putExtra("type_no", mTypeNo);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        if (positionTwo < mDynamicPictures.size()) {
            DynamicPicture firstItem = mDynamicPictures.set(positionOne, (DynamicPicture) getItem(positionTwo));
            notifyDataSetChanged();
            mDynamicPictures.set(positionTwo, firstItem);
            Log.d("", "");
        }
    }

    /**
     * Caches the row's child views, found once when the row is inflated and stored in its tag.
     */
    class ViewHolder{
        ImageView imageView;
        HelveticaTextView topTextView;
        HelveticaTextView sortTextView;
        HelveticaTextView nameTextView;
        HelveticaTextView hiddenTextView;
    }

    /**
     * Implemented by the screen that owns the list. topImage is called after the item has already
     * been moved to index 0, and hide receives the item whose toggle was tapped.
     */
    interface SortInterface {
        void topImage(int position);

        void hide(DynamicPicture dynamicPicture);
    }

}
