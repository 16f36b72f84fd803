/*
 * Downloads each image of a dynamic-background set for one room, one at a time, then stores the
 * set in the local database and marks the room as having dynamic pictures. initView reads the body
 * and room from the intent and starts the first DownloadDynamicPictureTask. Each task's
 * onPostExecute then starts the next task, offers a retry of the same image, or hands off to
 * SavePictureTask. The tasks share mCurrent, mDynamicBackgrounds, roomNo and belongType with the
 * activity, and mCurrent moves forward only on the UI thread after a successful download.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.basemodule.dialog.SuccessDialog;
import com.telsanex.basemodule.utils.AnimationHelper;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.FileUtils;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.networkmodule.bean.dynamicBackground.DynamicBgBody;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DynamicPictureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DynamicPictureDownloadActivity extends BaseSmallToolbarActivity {
    public static final String TAG = DynamicPictureDownloadActivity.class.getSimpleName();

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_download_status)
    TextView tvDownloadStatus;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.cl_download)
    ConstraintLayout clDownload;

    protected Animation loadingAnimation;
    DynamicBgBody dynamicBody;
    TbRoom room;
    /**
     * Both stay empty unless initView receives a body and a room; SavePictureTask uses them to
     * choose which database rows to replace.
     */
    String roomNo = "";
    String belongType = "";

    private List<TbDynamicBackground> mDynamicBackgrounds;
    /**
     * Index of the image being downloaded, which after each success also equals the count of
     * finished images; it is advanced only in DownloadDynamicPictureTask.onPostExecute.
     */
    private int mCurrent = 0;
    /**
     * Lets a finished download start the next one; it is cleared by back navigation and once the
     * last image is done, so no further chain begins.
     */
    private boolean isDownload = true;

    @Override
    protected void initData() {
    }

    /**
     * Maps the room to a belong-type code: "0" for the default room, "2" when its type text equals
     * the floor_name string, "1" otherwise. A null room leaves the value unchanged.
     */
    private void praseBelongType() {
        if (room != null) {
            if (room.isDefault()) {
                belongType = "0";
            } else if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                belongType = "2";
            } else {
                belongType = "1";
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dynamic_pictures_download);
    }

    private void showSuccessDialog() {
        SuccessDialog dialog = SuccessDialog.newInstance(getString(R.string.dynamic_pictures_download_success),
                getString(R.string.dynamic_pictures_download_msg));
        dialog.setSuccessDialogInterface(new SuccessDialog.SuccessDialogInterface() {
            @Override
            public void onClick(DialogFragment dialogFragment) {
                toFirstView();
            }
        });
        dialog.show(getSupportFragmentManager(), "success");
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing DynamicPictureActivity in the task,
     * finishing the screens above it (this one included), and delivers the intent to that instance
     * rather than creating a new one.
     */
    private void toFirstView() {
        Intent intent = new Intent(this, DynamicPictureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // Nothing starts unless both extras are present, so these key strings must match the
        // launcher's exactly.
        dynamicBody = getIntent().getParcelableExtra("dymanic_picture_body");
        room = getIntent().getParcelableExtra("room");
        if (dynamicBody != null && room != null) {
            praseBelongType();
            // Floors are identified by their floor number and other rooms by their room number;
            // the value names the image folder and keys the database rows.
            if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                roomNo = room.getFloorNo();
            } else {
                roomNo = room.getRoomNo();
            }
            mDynamicBackgrounds = dynamicBody.getDynamicBackgrounds();
            isDownload = true;
            // The thread-pool executor is used instead of the default serial one, yet downloads
            // still run one at a time because each is started only from the previous task's
            // onPostExecute.
            new DownloadDynamicPictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_download;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The download in flight still completes, but no next task or save follows it, and the
        // failure prompt is skipped because the activity is finishing.
        isDownload = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The rotation is cancelled while paused and restarted in onResume, which builds it once
        // and reuses it afterwards.
        if (loadingAnimation != null)
            loadingAnimation.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingAnimation == null) {
            loadingAnimation = AnimationHelper.makeRotateAnimationFarword(1500);
        }
        ivLoading.setAnimation(loadingAnimation);
        loadingAnimation.start();
    }

    /**
     * Downloads the image at index mCurrent into the room's dynamic image folder and reports 1 for
     * success or -1 for failure.
     */
    class DownloadDynamicPictureTask extends AsyncTask<Void, Void, Integer> {
        String imageUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates the folder named by roomNo under the home's dynamic image path if it is
            // absent.
            File file = new File(DynamicPictureUtils.getDynamicImagePath(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID()), roomNo);
            if (!file.exists())
                file.mkdirs();
            imageUrl = mDynamicBackgrounds.get(mCurrent).getImageURL();
            tvProgress.setText(mCurrent + "/" + mDynamicBackgrounds.size());
            // Integer division happens before rounding: with 1 of 3 done, 1*100/3 gives 33.
            pbLoad.setProgress(Math.round(mCurrent * 100 / mDynamicBackgrounds.size()));

            String imageName;
            int index = imageUrl.lastIndexOf("/");
            if (index <= 0) {
                imageName = imageUrl;
            } else {
                imageName = imageUrl.substring(index + 1);
            }
            mDynamicBackgrounds.get(mCurrent).setImageName(imageName);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // If the room already has dynamic pictures, its old database rows and image files are
            // removed and its state flag is cleared before the new image is written.
            if (DynamicPictureUtils.isHasDynamic(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID(), room)) {
                DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(mCurHouseInfo.getHomeID(), DynamicPictureUtils.praseBelongType(DynamicPictureDownloadActivity.this, room), DynamicPictureUtils.praseTypeNo(DynamicPictureDownloadActivity.this, room));
                FileUtils.deleteAllInDir(DynamicPictureUtils.getDynamicImagePath(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID(), room));
                DynamicPictureUtils.saveDynamicState(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID(), room, false);
            }
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(20 * 1000);
                connection.setReadTimeout(20 * 1000);
                connection.connect();
                if (connection.getResponseCode() != 200) {
                    return -1;
                } else {
                    connection.getContentLength();
                    is = connection.getInputStream();
                    fos = new FileOutputStream(DynamicPictureUtils.getDynamicImagePath(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID(), room) + File.separator + mDynamicBackgrounds.get(mCurrent).getImageName());
                    byte[] buffer = new byte[1024 * 4];
                    // Copies in 4 KB chunks until read returns -1, checking for cancellation
                    // between chunks.
                    while (true) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        if (isCancelled()) {
                            is.close();
                            // A cancelled AsyncTask reports through onCancelled, not
                            // onPostExecute, so this null never reaches the result check.
                            return null;
                        }
                        fos.write(buffer, 0, len);
                    }
                    return 1;
                }

            } catch (Exception e) {
                return -1;
            } finally {
                // A return inside finally replaces the try block's result, so an error closing
                // either stream yields -1 even after a full copy.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    return -1;
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            if (integer == 1) {
                TbDynamicBackground background = mDynamicBackgrounds.get(mCurrent);
                background.setHomeId(mCurHouseInfo.getHomeID());
                background.setUsage("1");
                background.setImageURL("file://" + DynamicPictureUtils.getDynamicImagePath(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID(), room) + File.separator + background.getImageName());
                mCurrent += 1;
                tvProgress.setText(mCurrent + "/" + mDynamicBackgrounds.size());
                pbLoad.setProgress(Math.round(mCurrent * 100 / mDynamicBackgrounds.size()));

                if (isDownload) {
                    // When mCurrent equals the list size, every image is on disk, so the chain
                    // ends and the records are saved.
                    if (mCurrent != mDynamicBackgrounds.size()) {
                        new DownloadDynamicPictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        isDownload = false;
                        LogUtils.d(TAG, "下载成功");
                        new SavePictureTask().execute();
                    }
                }
            } else {
                // On failure mCurrent is unchanged, so Retry downloads the same image again; no
                // prompt appears once the activity is finishing.
                if (!isFinishing()) {
                    DialogUtil.showPormptDialog(DynamicPictureDownloadActivity.this, R.string.dynamic_pictures_download_failed,
                            R.string.btn_retry, (dialog, which) -> {
                                new DownloadDynamicPictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            });
                }
            }
        }
    }

    /**
     * Replaces the room's stored backgrounds with the downloaded set, then marks the room as
     * having dynamic pictures and shows the success dialog, whose button leads back to
     * DynamicPictureActivity.
     */
    class SavePictureTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            // Rows for this home, belong type and room number are deleted first, so the new set is
            // not appended to older records.
            DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(mCurHouseInfo.getHomeID(), belongType, roomNo);
            for (TbDynamicBackground background : mDynamicBackgrounds) {
                DynamicBgTaskHandler.getInstance().updateDynamicBackgroundFromServer(background);
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                DynamicPictureUtils.saveDynamicState(DynamicPictureDownloadActivity.this, mCurHouseInfo.getHomeID(), room, true);
                showSuccessDialog();
            }
        }
    }
}
