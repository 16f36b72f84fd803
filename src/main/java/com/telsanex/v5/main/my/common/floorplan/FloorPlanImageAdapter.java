/*
 * RecyclerView adapter that shows one floor-plan template image per row. Glide loads the image URL
 * and uses the same mipmap as both placeholder and error image. Tapping an image posts an
 * ITEM_IMAGE_CLICK message to the handler given at construction, with the position in arg1 and the
 * image object in obj; FloorPlanImageListActivity handles it in mainHandlerMessage.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.bean.floorPlan.FloorPlanTemplateImage;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

/**
 * 选择楼层图Adapter
 */
public class FloorPlanImageAdapter extends BaseAdapter<FloorPlanTemplateImage> {

    /**
     * Message code the receiving activity switches on; it must differ from any other codes handled
     * by the same handler.
     */
    public static final int ITEM_IMAGE_CLICK = 304;

    public FloorPlanImageAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;

        // Reads the list held by BaseAdapter. The list activity passes its own list and refills it
        // in place before notifying.
        FloorPlanTemplateImage floorPlanTemplateImage = getDataSetList().get(position);

        Glide.with(context)
                .load(floorPlanTemplateImage.getImageUrl())
                .placeholder(R.mipmap.img_wuhuxingtu)
                .error(R.mipmap.img_wuhuxingtu)
                .into(imageHolder.imgFloorPic);
        // The listener is replaced on every bind, so a recycled holder reports the position and
        // image of the row it now shows.
        imageHolder.imgFloorPic.setOnClickListener(v -> {
            Message msg = handler.obtainMessage();
            msg.what = ITEM_IMAGE_CLICK;
            msg.arg1 = position;
            msg.obj = floorPlanTemplateImage;
            msg.sendToTarget();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_floor_pic_image, parent, false);
        return new ImageHolder(v);
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_floor_pic)
        ImageView imgFloorPic;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            // Fills imgFloorPic through the matching binding class; onBindViewHolder relies on it
            // being set.
            ButterKnife.bind(this, itemView);
        }
    }
}
