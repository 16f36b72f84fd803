/*
 * Lists floor plan template groups, one row per group with its name and a grid of template
 * thumbnails. The constructor flattens every template of every group into one
 * "groupName,imageName" list, in group order then template order. Tapping any thumbnail passes
 * that whole list to FloorPlanPicturePreviewActivity. The preview is started for result with
 * request code 3 from the hosting Activity, which handles the returned choice.
 */
package com.telsanex.v3.main.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telsanex.core.model.Config;
import com.telsanex.core.model.FloorPlanTemplate;
import com.telsanex.core.model.FloorPlanTemplateGroup;
import com.telsanex.v3.R;
import com.telsanex.v3.dynamicpicture.DynamicImageGridViewAdapter;
import com.telsanex.v3.dynamicpicture.NonScrollableGridView;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanRecycleViewAdapter extends RecyclerView.Adapter<FloorPlanRecycleViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The context must be an Activity: the cast throws otherwise, and startActivityForResult is
     * called on it.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private FloorPlanTemplateGroup[] mTemplateGroups;
    /**
     * Shared by all rows. The preview splits each entry on a comma, so the group name and image
     * name are joined by exactly one comma here.
     */
    private ArrayList<CharSequence> mImageUrls;
    private List<String> mTypes;
    private String mHeaderUrl;

    public FloorPlanRecycleViewAdapter(Context context, final FloorPlanTemplateGroup[] templateGroups) {
        this.mContext = context;
        this.mActivity = (Activity) context;
        this.mInflater = LayoutInflater.from(context);
        this.mTemplateGroups = templateGroups;

        mImageUrls = new ArrayList<>();
        mTypes = new ArrayList<>();
        // Base URL prefixed to image names for thumbnails; get(0) needs at least one stored Config
        // row.
        mHeaderUrl = (Config.listAll(Config.class).get(0)).getFpTemplateUrl();

        for (FloorPlanTemplateGroup templateGroup : templateGroups) {
            for (FloorPlanTemplate template : templateGroup.getTemplates()) {
                mImageUrls.add(templateGroup.getName() + "," + template.getImageName());
            }
        }
    }

    /**
     * Request code 3 is the code FloorPlanTemplateSelectorActivity checks before forwarding the
     * result.
     */
    public void startPreviewIntent(String title, String imageName) {
        Intent i = new Intent(mContext, FloorPlanPicturePreviewActivity.class);
        i.putExtra("image_name", imageName);
        i.putExtra("images", mImageUrls);
        i.putExtra("title", title);
        mActivity.startActivityForResult(i, 3);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HelveticaTextView textView;
        NonScrollableGridView gridView;

        public ViewHolder(View view) {
            super(view);
            textView = (HelveticaTextView) view.findViewById(R.id.title);
            gridView = (NonScrollableGridView) view.findViewById(R.id.grid_view);
        }
    }

    @Override
    public FloorPlanRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dynamic_template_selector_item_view, parent, false);
        FloorPlanRecycleViewAdapter.ViewHolder vh = new FloorPlanRecycleViewAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(FloorPlanRecycleViewAdapter.ViewHolder holder, int position) {
        // A fresh list on every bind, so a recycled holder never keeps another group's thumbnails.
        List<String> images = new ArrayList<>();
        final FloorPlanTemplateGroup templateGroup = mTemplateGroups[position];
        holder.textView.setText(templateGroup.getName());

        for (FloorPlanTemplate template : templateGroup.getTemplates()) {
            images.add(mHeaderUrl + template.getImageName());
        }

        holder.gridView.setAdapter(new DynamicImageGridViewAdapter(mContext, images, true));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes this group's templates in the same order the URLs were
                // added above. The group name becomes the preview's first title.
                startPreviewIntent(templateGroup.getName(), templateGroup.getTemplates().get(position).getImageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null group array shows an empty list rather than throwing.
        return mTemplateGroups == null ? 0 : mTemplateGroups.length;
    }
}
