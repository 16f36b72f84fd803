/*
 * Uploads a list of captured dynamic-background images one at a time, then moves the files into
 * local storage and records them. initView reads the room and the background list from the intent
 * and calls actionUploadDynamicBg. That method encodes one image as Base64, advances mCurrent and
 * the progress display, and sends the image. Each successful reply copies the server's dbNo onto
 * that background and starts the next upload until all are sent. After the last one,
 * SavePictureTask replaces the stored backgrounds for this home and room, moves each file into the
 * room's image folder, and then shows a success or copy-error dialog.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.dialog.SuccessDialog;
import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.FileUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DynamicPictureUtils;

import java.io.File;
import java.util.List;

public class DynamicPictureUploadActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_download_status)
    TextView tvDownloadStatus;
    @BindView(R.id.cl_download)
    ConstraintLayout clDownload;
    /**
     * Rotation for the loading image; it is created once in onResume and cancelled in onPause.
     */
    protected Animation loadingAnimation;
    private List<TbDynamicBackground> mDynamicBackgrounds;
    /**
     * Index of the next background to send. It is advanced before the request goes out, so while a
     * request is pending it counts the images sent so far, including that one.
     */
    private int mCurrent = 0;
    /**
     * Checked after each upload reply; when false, neither the next upload nor the save task
     * starts.
     */
    boolean uploadActive = true;
    TbRoom room;


    /**
     * Expects mDynamicBackgrounds to be non-null and mCurrent to be below its size; initView and
     * the success callback check these before calling. If the home ID is missing or the bitmap
     * cannot be loaded, it returns without advancing and the chain stops. Progress example:
     * sending the 2nd of 5 sets mCurrent to 2, shows "2/5" and sets the bar to 2*100/5 = 40. The
     * division is done in int before rounding, so 1 of 3 gives 33.
     */
    private void actionUploadDynamicBg() {
        TbDynamicBackground dynamicBackground = mDynamicBackgrounds.get(mCurrent);
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeId = mCurHouseInfo.getHomeID();
            Bitmap bitmap = BitmapUtils.getBitmap(dynamicBackground.getImageURL());
            if (bitmap != null) {
                String stringBitmap = BitmapUtils.imgToBase64(bitmap);
                String fileName = new File(dynamicBackground.getImageURL()).getName();
                mCurrent++;
                tvProgress.setText(mCurrent + "/" + mDynamicBackgrounds.size());
                int pro = Math.round(mCurrent * 100/mDynamicBackgrounds.size());
                pbLoad.setProgress(pro);
                DynamicBgRequestUtil.upload(this, homeId, dynamicBackground, stringBitmap, new MyObserver(this, false) {
                    @Override
                    public void onSuccess(THResult data) {
                        // Only the dbNo from the reply's "dynamicBackground" element is copied
                        // onto the local object, which SavePictureTask later saves.
                        if(data!=null && data.getBody()!=null){
                            JsonElement backgroundElement = data.getBody().get("dynamicBackground");
                            if(backgroundElement!=null){
                                TbDynamicBackground background = new Gson().fromJson(backgroundElement, TbDynamicBackground.class);
                                if(background!=null){
                                    dynamicBackground.setDbNo(background.getDbNo());
                                }
                            }
                        }
                        // Leaving the screen with back sets uploadActive to false, which stops
                        // further uploads. The save task does not run in that case.
                        if ((mCurrent < mDynamicBackgrounds.size()) && uploadActive) {
                            actionUploadDynamicBg();
                        } else if (uploadActive) {
                            // Reached only when mCurrent equals the list size, that is, after the
                            // reply for the last image.
                            new SavePictureTask().execute();
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        // A failed upload stops the chain and offers a choice to cancel or retry.
                        showDownLoadErrorDialog();
                    }

                    @Override
                    public void onFinish() {

                    }

                });

            }
        }
    }

    /**
     * Shown when a file move fails; confirming it leaves the screen.
     */
    private void showCopyErrorDialog() {
        DialogUtil.showMessageDialog(this, R.string.dynamic_pictures_copy_fail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
    }

    /**
     * Cancel leaves through onBackPressed, which also clears uploadActive. Retry steps mCurrent
     * back because it was already advanced for the failed image, so the same background is sent
     * again: a failure on the 3rd of 5 leaves mCurrent at 3, and retry resends index 2.
     */
    private void showDownLoadErrorDialog() {
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.dynamic_pictures_upload_failed, R.string.cancel, R.string.btn_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrent--;
                actionUploadDynamicBg();
            }
        });
    }


    @Override
    protected void initView() {
        room = getIntent().getParcelableExtra("room");
        // Both extras are needed; if either is missing, nothing is uploaded.
        mDynamicBackgrounds = getIntent().getParcelableArrayListExtra("dymanic_picture_background_list");
        if (mDynamicBackgrounds != null && room != null) {
            uploadActive = true;
            actionUploadDynamicBg();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dynamic_pictures_upload);
    }

    @Override
    public void onBackPressed() {
        // Clearing uploadActive after leaving means a reply that is still pending updates dbNo but
        // does not start another upload or the save.
        super.onBackPressed();
        uploadActive = false;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_upload;
    }

    @Override
    protected void initData() {

    }

    /**
     * 保存图片
     */
    class SavePictureTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Runs on a background thread. It first deletes the stored backgrounds for this home and
         * for the room's belong type and type number. It then moves each image into the room's
         * dynamic image folder under its own file name, points the background at the new path and
         * saves it. It returns 1 when every move succeeds. The first failed move returns -1 at
         * once, and the moves and saves made before it remain.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(
                    mCurHouseInfo.getHomeID(),
                    DynamicPictureUtils.praseBelongType(DynamicPictureUploadActivity.this, room),
                    DynamicPictureUtils.praseTypeNo(DynamicPictureUploadActivity.this, room)
            );
            for (TbDynamicBackground backgrounds : mDynamicBackgrounds) {
                String fileName = new File(backgrounds.getImageURL()).getName();
                String newPath = DynamicPictureUtils.getDynamicImagePath(DynamicPictureUploadActivity.this, mCurHouseInfo.getHomeID(), room) + File.separator + fileName;
                if (FileUtils.moveFile(backgrounds.getImageURL(), newPath)) {
                    backgrounds.setImageURL(newPath);
                    DynamicBgTaskHandler.getInstance().updateDynamicBackgroundFromServer(backgrounds);
                } else {
                    return -1;
                }
            }
            return 1;
        }

        /**
         * Back on the UI thread: 1 records the room's dynamic state as true and shows success; -1
         * shows the copy error.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                DynamicPictureUtils.saveDynamicState(DynamicPictureUploadActivity.this, mCurHouseInfo.getHomeID(), room, true);
                showSuccessDialog();
            } else if (integer == -1) {
                showCopyErrorDialog();
            }
        }
    }

    /**
     * Confirming the success dialog returns to DynamicPictureActivity.
     */
    private void showSuccessDialog() {
        SuccessDialog dialog = SuccessDialog.newInstance(getString(R.string.dynamic_pictures_upload_success), getString(R.string.dynamic_pictures_upload_msg));
        dialog.setSuccessDialogInterface(new SuccessDialog.SuccessDialogInterface() {
            @Override
            public void onClick(DialogFragment dialog) {
                toFirstView();
            }
        });
        dialog.show(getSupportFragmentManager(), "success");
    }

    private void toFirstView() {
        Intent intent = new Intent(this, DynamicPictureActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing DynamicPictureActivity in the task comes to
        // the front and the activities above it, this one included, are finished; no second copy
        // is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    /**
     * The animation is attached and started again on each resume because onPause cancels it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingAnimation == null) {
            loadingAnimation = AnimationHelper.makeRotateAnimationFarword(1500);
        }
        ivLoading.setAnimation(loadingAnimation);
        loadingAnimation.start();
    }

}
