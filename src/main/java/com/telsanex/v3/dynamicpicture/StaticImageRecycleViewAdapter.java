/*
 * Builds one row per gallery type, each with a title and a grid of that type's pictures, and opens
 * the preview pager when a picture is tapped. No rows appear until setImageGalleryType is called.
 * That call also rebuilds a flat list of every stored gallery URL across all types, which becomes
 * the pager's page list, so the user can swipe past the tapped type. Launch-intent extras and the
 * preview's result both go through the hosting Activity.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telsanex.core.model.Config;
import com.telsanex.core.model.Gallery;
import com.telsanex.core.model.GalleryType;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class StaticImageRecycleViewAdapter extends RecyclerView.Adapter<StaticImageRecycleViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<GalleryType> mGalleryTypes;
    private Context mContext;
    private ArrayList<CharSequence> mImageUrls;
    private Activity mActivity;
    private String mHeaderUrl;

    public StaticImageRecycleViewAdapter(Context context) {

        mContext = context;
        // The context must be an Activity, since startPreviewIntent reads its launch extras and
        // launches for result from it.
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(context);
        mImageUrls = new ArrayList<>();
        // Reads the first stored Config row, so at least one must exist before the adapter is
        // built; each image URL is this prefix plus an image name.
        mHeaderUrl = Config.listAll(Config.class).get(0).getGalleryUrl();
    }

    public void setImageGalleryType(List<GalleryType> galleryTypes) {
        mGalleryTypes = galleryTypes;
        mImageUrls.clear();
        // The + 0 sorts sequence as a number, e.g. 2 before 10.
        List<Gallery> galleries = Gallery.findWithQuery(Gallery.class, "select * from Gallery order by sequence + 0");
        for (Gallery gallery : galleries) {
            mImageUrls.add(mHeaderUrl + gallery.getImageName());
        }
        notifyDataSetChanged();
    }

    public void startPreviewIntent(String name) {
        Intent intent = new Intent(mContext, PicturePreviewActivity.class);
        intent.putExtra("image_name", name);
        // Passes the flat list of all URLs; the preview finds the tapped picture by matching
        // image_name against it.
        intent.putExtra("images", mImageUrls);
        intent.putExtra("old_image_name", mActivity.getIntent().getStringExtra("old_image_name"));
        intent.putExtra("type", mActivity.getIntent().getStringExtra("type"));
        intent.putExtra("type_no", mActivity.getIntent().getStringExtra("type_no"));
        // Started from the hosting activity with code 123, so that activity's onActivityResult
        // receives the preview's outcome.
        mActivity.startActivityForResult(intent, 123);
    }

    @Override
    public StaticImageRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(mInflater.inflate(R.layout.static_selector_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(StaticImageRecycleViewAdapter.ViewHolder holder, final int position) {

        holder.textView.setText(mGalleryTypes.get(position).getTypeName());
        holder.gridView.setAdapter(new StaticImageGridViewAdapter(mContext, mGalleryTypes.get(position)));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {

                // gridPosition indexes this type's galleries in sequence order, so the grid must
                // list them in that same order for the right picture to open.
                List<Gallery> galleries = Gallery.findWithQuery(Gallery.class, "select * from Gallery where type_no = ? order by sequence + 0", mGalleryTypes.get(position).getTypeNo());
                startPreviewIntent(mHeaderUrl + galleries.get(gridPosition).getImageName());
            }
        });

    }

    @Override
    public int getItemCount() {

        return mGalleryTypes == null ? 0 : mGalleryTypes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HelveticaTextView textView;
        NonScrollableGridView gridView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (HelveticaTextView) itemView.findViewById(R.id.title);
            gridView = (NonScrollableGridView) itemView.findViewById(R.id.grid_view);
        }
    }
}
