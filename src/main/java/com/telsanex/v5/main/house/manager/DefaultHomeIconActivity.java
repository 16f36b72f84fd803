/*
 * Fetches the current house's stock pictures and shows them in a three-column grid built from the
 * background fragment's layout and cell. A tap stores the picked ImageBean in selected and redraws
 * the grid. Save downloads that picture as a Bitmap with Glide, encodes it as Base64, and sends it
 * with updateBackgroundImage. The imageUrl the cloud answers is written into the current house
 * setting, that setting is stored, and the page closes. One wait dialog spans both the download
 * and the upload, and every failure path closes it.
 */
package com.telsanex.v5.main.house.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.ImageBean;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The house's stock pictures ("images" of the cloud's background list, each a seq and imageURL):
 * one is picked and saved as the house picture, as a photo from the house info screen is.
 */
public class DefaultHomeIconActivity extends BaseSmallToolbarActivity {

    /**
     * Final so the adapter always reads the same list; a load clears and refills it.
     */
    private final List<ImageBean> images = new ArrayList<>();
    /**
     * The picked image, compared by reference; null until the first tap, and save does nothing
     * while it is null.
     */
    private ImageBean selected;
    private RecyclerView.Adapter<ImageHolder> adapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.default_icons);
    }

    @Override
    protected int getItemLayout() {
        // Reuses the fragment layout for its rv_bg grid.
        return R.layout.fragment_default_background;
    }

    @Override
    protected void initView() {
        RecyclerView rvImages = findViewById(R.id.rv_bg);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter();
        rvImages.setAdapter(adapter);
        setToolbarRightTextView(R.string.save, v -> save());
        loadImages();
    }

    @Override
    protected void initData() {
    }

    private void loadImages() {
        // Without a current house id nothing is requested and the grid stays empty.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        HomeRequestUtils.getBackgroundImages(this, mCurHouseInfo.getHomeID(), new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                JsonArray array = result.getBody() == null ? null : result.getBody().getAsJsonArray("images");
                // An answer without "images" keeps the current list.
                if (array == null) return;
                // Clearing first makes a load replace the list rather than append to it.
                images.clear();
                images.addAll(new Gson().<List<ImageBean>>fromJson(array, new TypeToken<List<ImageBean>>() {
                }.getType()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The picture is fetched and uploaded as Base64; the URL the cloud answers becomes the house's
     * background in the cached house setting.
     */
    private void save() {
        // Returns silently when nothing is picked or there is no house.
        if (selected == null || mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // asBitmap delivers a Bitmap that can be encoded; the dialog stays open until the upload
        // answers or the download fails.
        Glide.with(this).load(selected.getImageURL()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                hideWaitDialog();
                ToastUtils.myToast(DefaultHomeIconActivity.this, R.string.error_loadImage, false);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The upload starts only once the bitmap has arrived, and the upload's callbacks
                // close the dialog.
                upload(resource);
            }
        });
    }

    private void upload(Bitmap bitmap) {
        HomeRequestUtils.updateBackgroundImage(this, mCurHouseInfo.getHomeID(), BitmapUtils.imgToBase64(bitmap), new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                JsonObject home = result.getBody() == null ? null : result.getBody().getAsJsonObject("home");
                // An answer without imageUrl still closes the page, but caches nothing.
                if (home != null && home.has("imageUrl")) {
                    // When the base activity holds no setting, it is read from HomeTaskHandler for
                    // this page.
                    if (mCurHouseSetting == null) {
                        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(DefaultHomeIconActivity.this);
                    }
                    if (mCurHouseSetting != null) {
                        mCurHouseSetting.setBackGroundImage(home.get("imageUrl").getAsString());
                        HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
                    }
                }
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            ImageBean image = images.get(position);
            Glide.with(DefaultHomeIconActivity.this).load(image.getImageURL()).into(holder.image);
            // Reference equality, so the mark follows the exact object that was tapped.
            holder.selected.setVisibility(image == selected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                selected = image;
                // Every cell is redrawn, since the previously marked position is not kept.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selected;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_dynamic);
            selected = itemView.findViewById(R.id.iv_select);
            // item_dynamic_select's index label is hidden; these cells show only the picture and
            // the mark.
            itemView.findViewById(R.id.tv_index).setVisibility(View.GONE);
        }
    }
}
