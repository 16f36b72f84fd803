/*
 * Shows one floor plan image, loaded from a path given in the intent, in a zoomable view, and lets
 * the user upload it as the image of the floor named in the intent. Glide hands the decoded bitmap
 * to the view and to the bitmap field. The toolbar save action takes a snapshot of that field,
 * encodes it as Base64 on a pool thread and uploads it with the current home's id. On success the
 * activity sets result code SAVE_IMG, writes the returned image URL into the cached floor plan
 * record, marks it in use, drops that floor's stored areas and finishes.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.graphics.Bitmap;
import android.text.TextUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FloorPlanRequestUtils;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.uimodule.touchimageview.TouchImageView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

/**
 * 平面图图片预览
 */
public class FloorPlanImageScaleActivity extends BaseSmallToolbarActivity {
    /** 保存平面图图片 */
    public static final int SAVE_IMG = 513;

    /**
     * Zoomable view that shows the image; its field is set by
     * FloorPlanImageScaleActivity_ViewBinding.
     */
    @BindView(R.id.image_single)
    TouchImageView imageSingle;
    /**
     * Null until Glide delivers an image through setResource; while null, the save action refuses
     * to upload.
     */
    private Bitmap bitmap;
    /**
     * Written in initView and read later in the upload success callback; it is the cached record
     * whose image URL and use flag get updated.
     */
    private volatile TbFloorPlan tbFloorPlan;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_floor_plan_image_scale;
    }

    @Override
    protected String getTitleText() {
        // The title comes from the "image_name" intent extra.
        return getIntent().getStringExtra("image_name");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        String img_path = getIntent().getStringExtra(Constants.IMAGE_PATH);
        String floorNo = getIntent().getStringExtra("floor_no");
        // Looked up once here so that onSuccess can update and store the same record after the
        // upload.
        tbFloorPlan = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNo);

        // The overridden setResource keeps a reference to the bitmap shown, so the save action can
        // upload exactly what the user sees.
        Glide.with(this)
                .load(img_path)
                .asBitmap()
                .placeholder(R.mipmap.img_wuhuxingtu)
                .error(R.mipmap.img_wuhuxingtu)
                .into(new BitmapImageViewTarget(imageSingle) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        bitmap = resource;
                    }
                });

        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, view -> {
            // A local copy, so the pool task encodes the bitmap seen at click time even if the
            // field changes later.
            final Bitmap currentBitmap = bitmap;
            if (currentBitmap == null) {
                ToastUtils.myToast(this, R.string.pictures_upload_failed, false);
                return;
            }
            // Every exit of saveFloorPlanImage hides this dialog: both early returns, onFail and
            // onSuccess.
            showWaitDialog(R.string.pictures_uploading);
            // 创建异步任务处理图片保存请求
            ThreadPoolUtils.getInstance().post(() -> {
                // Base64 encoding runs on the pool thread rather than in the click handler.
                String base64 = BitmapUtils.imgToBase64(currentBitmap);
                saveFloorPlanImage(floorNo, base64);
            });
        });
    }

    /**
     * 保存设置的图片数据
     *
     * @param base64 图片数据
     */
    private void saveFloorPlanImage(String floorNo, String base64) {
        // Without a current house setting there is no home id to upload under, so the save is
        // reported as failed.
        if (mCurHouseSetting == null) {
            hideWaitDialog();
            ToastUtils.myToast(this, R.string.pictures_upload_failed, false);
            return;
        }

        String homeId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            hideWaitDialog();
            ToastUtils.myToast(this, R.string.pictures_upload_failed, false);
            return;
        }

        FloorPlanRequestUtils.uploadFloorPlanImg(
                this, homeId, floorNo, base64, new MyObserver(this) {
                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        hideWaitDialog();
                        ToastUtils.myToast(FloorPlanImageScaleActivity.this, R.string.pictures_upload_failed, false);
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // 设置返回结果
                        setResult(SAVE_IMG);

                        // 解析平面图的图片地址返回
                        try {
                            // Expects a body shaped like {"floorplan": {"imageURL": "..."}}; a
                            // missing key or wrong type throws, is caught below, and leaves the
                            // cached record unchanged.
                            JsonObject bodyObj = result.getBody();
                            JsonElement floorPlanObj = bodyObj.get("floorplan");

                            String floorImageURL = floorPlanObj.getAsJsonObject().get("imageURL").getAsString();

                            tbFloorPlan.setFloorplanImageURL(floorImageURL);
                            // "1" is the in-use value, the same string the list adapter checks to
                            // turn its switch on.
                            tbFloorPlan.setIsUse("1");
                            FloorPlanTaskHandler.getInstance().put(tbFloorPlan);

                            // After the new image is stored, the saved areas for this floor are
                            // removed.
                            FloorPlanTaskHandler.getInstance().removeAreaByFloorNo(floorNo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after both a parsed and an unparsed response, so the screen closes
                        // on any successful upload.
                        finish();
                    }

                    // Nothing is left to do here: onFail and onSuccess each hide the dialog
                    // themselves.
                    @Override
                    public void onFinish() {

                    }
                });
    }
}
