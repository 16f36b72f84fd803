/*
 * Lists picture templates grouped by category. Each RecyclerView row stands for one distinct
 * typeSort value and shows a title and a grid of that category's image URLs. Tapping an image
 * opens PicturePreviewActivity with the URL list of all templates and extras copied from the
 * hosting activity. The URLs are built from the first stored Config's template URL, so at least
 * one Config row must exist before the adapter is created.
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
import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class DynamicImageRecycleViewAdapter extends RecyclerView.Adapter<DynamicImageRecycleViewAdapter.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<CharSequence> mImageUrls;
    private DynamicPictureTemplate[] mTemplates;
    private List<String> mTypes;
    private String mHeaderUrl;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HelveticaTextView textView;
        NonScrollableGridView gridView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (HelveticaTextView) itemView.findViewById(R.id.title);
            gridView = (NonScrollableGridView) itemView.findViewById(R.id.grid_view);
        }
    }

    public DynamicImageRecycleViewAdapter(Context context, DynamicPictureTemplate[] templates) {
        mContext = context;
        // The context must be an Activity, because the adapter reads that activity's intent and
        // starts the preview for a result from it.
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(context);
        mTemplates = templates;
        mImageUrls = new ArrayList<CharSequence>();
        mTypes = new ArrayList<String>();
        // Each URL is this header plus templateNo, "/" and mapName: header "h/", templateNo "12"
        // and mapName "a.png" give "h/12/a.png".
        mHeaderUrl = Config.listAll(Config.class).get(0).getTemplateUrl();
        // Collects distinct typeSort values in first-seen order; this list fixes the number and
        // order of rows.
        for (DynamicPictureTemplate template : templates) {
            if (!mTypes.contains(template.getTypeSort())) {
                mTypes.add(template.getTypeSort());
            }
        }
        for (DynamicPictureTemplate template : mTemplates) {
            mImageUrls.add(mHeaderUrl + template.getTemplateNo() + "/" + template.getMapName());
        }
    }

    public void startPreviewIntent(String imageName) {
        Intent intent = new Intent(mContext, PicturePreviewActivity.class);
        intent.putExtra("image_name", imageName);
        intent.putExtra("old_image_name", mActivity.getIntent().getStringExtra("old_image_name"));
        intent.putExtra("type", mActivity.getIntent().getStringExtra("type"));
        intent.putExtra("type_no", mActivity.getIntent().getStringExtra("type_no"));
        intent.putExtra("images", mImageUrls);
        intent.putExtra("is_template", true);
        // Request code 123 delivers the preview's result to the hosting activity's
        // onActivityResult.
        mActivity.startActivityForResult(intent, 123);
    }

    @Override
    public DynamicImageRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.dynamic_template_selector_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rebuilds the row's URL list on every bind by scanning all templates. The title is
        // overwritten for each match, so it ends as the name of the last template in that
        // category.
        final List<String> images = new ArrayList<String>();
        for (DynamicPictureTemplate template : mTemplates) {
            if (template.getTypeSort().equals(mTypes.get(position))) {
                images.add(mHeaderUrl + template.getTemplateNo() + "/" + template.getMapName());
                holder.textView.setText(template.getName());
            }
        }
        holder.gridView.setAdapter(new DynamicImageGridViewAdapter(mContext, images));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes the row's own list, not mImageUrls, so the tapped URL is sent while
                // the images extra still holds every template.
                startPreviewIntent(images.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypes == null ? 0 : mTypes.size();
    }
}
