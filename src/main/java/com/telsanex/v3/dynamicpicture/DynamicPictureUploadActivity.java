/*
 * Uploads a list of chosen images for one type and type number, one at a time, after pruning
 * stored pictures that are no longer chosen. init reads the intent extras, deletes the files and
 * database records of pictures missing from the image list, builds the device on/off combinations,
 * then starts the first UploadDynamicPicturesTask. Each task reads the image at mCurrent and
 * advances mCurrent in onPreExecute, then uploads in the background. When it finishes, it starts
 * the next task or, after the last image, marks the records as in use and shows a success alert
 * that returns RESULT_OK.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DynamicPictureUploadActivity extends ToolbarActivity {

    private String mType;
    private String mTypeNo;
    /**
     * Index of the next image in mUrls to upload; onPreExecute advances it, so it also counts
     * images already taken.
     */
    private int mCurrent;
    private int mTotalSize;
    private User user;
    private ArrayList<CharSequence> mUrls;
    private HelveticaTextView mProgressTextView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_upload);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.dynamic_pictures_upload);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressTextView = (HelveticaTextView) findViewById(R.id.tv_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");
        mDeviceNumbers = getIntent().getCharSequenceArrayListExtra("device_no_list");
        mUrls = getIntent().getCharSequenceArrayListExtra("images");
        // The progress label and bar divide by this count, so it must match the image list read
        // just above.
        mTotalSize = mUrls.size();
        user = new UserAct(this).getUser();
        List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ?", user.getUserAccount(), mType, mTypeNo);
        // A stored record is kept when its image name equals the file-name part of any chosen
        // path; unmatched records lose their file under the per-account image folder here.
        for (DynamicPicture dynamicPicture : dynamicPictures) {
            boolean isNewImage = false;
            for (CharSequence url : mUrls) {
                if (dynamicPicture.getImageName().equals(new File(url.toString()).getName())) {
                    isNewImage = true;
                    break;
                }
            }
            if (!isNewImage) {
                new File(Constants.getDynamicImagePath(this) + "/" + user.getUserAccount() + "/" + dynamicPicture.getImageName()).delete();
            }
        }
        // Runs as a second pass over the same query result so every file is deleted before any
        // record is removed, using the same name match as above.
        for (DynamicPicture dynamicPicture : dynamicPictures) {
            boolean isNewImage = false;
            for (CharSequence url : mUrls) {
                if (dynamicPicture.getImageName().equals(new File(url.toString()).getName())) {
                    isNewImage = true;
                    break;
                }
            }
            if (!isNewImage) {
                dynamicPicture.delete();
            }
        }

        int n = mDeviceNumbers.size();
        ArrayList<String> actions = new ArrayList<>();
        mSortedActions = new ArrayList<>();

        // Every on/off combination of the devices as a zero-padded binary string,
        // then ordered by how many devices are on
        double v = Math.pow(2, mDeviceNumbers.size());
        for (int i = 0; i < v; i++) {
            String action = "";
            String imageName = Integer.toString(i, 2);
            String temp = "";
            // Left-pads the binary form to n digits, e.g. with n = 3, i = 1 gives "1" and becomes
            // "001".
            for (int j = 0; j < n - imageName.length(); j++) {
                temp += "0";
            }
            temp += imageName;
            for (int j = 0; j < temp.length(); j++) {
                if(i == 6){
                    Log.d("", "");
                }
                action += String.valueOf(temp.charAt(j));

            }
            actions.add(action);
        }

        // Collects combinations grouped by Utils.find's result for "1" from 0 to n, so for n = 2
        // the order is "00", "01", "10", "11", with ties kept in numeric order.
        for (int j = 0; j <= n; j++) {
            for(int i = 0; i < v; i ++){
                if(Utils.find(actions.get(i), "1") == j)
                    mSortedActions.add(actions.get(i));
            }
        }
        // Only this first task uses the thread pool; later tasks are started with execute().
        new UploadDynamicPicturesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private ArrayList<CharSequence> mDeviceNumbers;
    private ArrayList<String> mSortedActions;

    /**
     * Sets the using flag to "1" on each stored record whose image name matches a chosen path,
     * saving once per match.
     */
    private void markImage() {
        List<DynamicPicture> dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ?", user.getUserAccount(), mType, mTypeNo);
        for (DynamicPicture dynamicPicture : dynamicPictures) {
            for (CharSequence url : mUrls) {
                if (dynamicPicture.getImageName().equals(new File(url.toString()).getName())) {
                    dynamicPicture.setUsing("1");
                    dynamicPicture.save();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * One task handles a single image; the chain continues by each task creating the next one,
     * never by looping.
     */
    class UploadDynamicPicturesTask extends AsyncTask <Void, Void, Integer>{

        List<DynamicPicture> dynamicPictures;
        String base64;
        String deviceList = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the image as Base64 on the main thread before the upload, then looks up its
            // stored record by account, type, type number and image name.
            base64 = Utils.encodeFileToBase64Binary(mUrls.get(mCurrent).toString());
            String imageName = new File(mUrls.get(mCurrent).toString()).getName();
            dynamicPictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and image_name = ?", user.getUserAccount(), mType, mTypeNo, imageName);
            mCurrent++;
            mProgressTextView.setText(mCurrent + "/" + mTotalSize);
            // Integer division happens before rounding, e.g. image 1 of 3 gives 100 / 3 = 33.
            mProgressBar.setProgress(Math.round(mCurrent * 100 / mTotalSize));
            // With no stored record for this image, the task cancels itself and moves on, so that
            // image is skipped instead of uploaded.
            if (dynamicPictures.size() == 0) {
                cancel(true);
                // A cancelled task does not reach onPostExecute, so the skip path must start the
                // next task or finish the run here.
                if (mCurrent < mTotalSize) {
                    new UploadDynamicPicturesTask().execute();
                } else {
                    markImage();
                    AlertUtil.showAlert(DynamicPictureUploadActivity.this, R.string.dynamic_pictures_upload_success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            UserAct userAct = new UserAct(DynamicPictureUploadActivity.this);
            if (!isCancelled()) {
                // A Base64 result of null returns -1, which onPostExecute treats as a failure and
                // answers with the retry dialog.
                if (base64 == null) {
                    return -1;
                }
                // Sends the first matching record with its Base64 data and the user's credentials;
                // the returned code decides success in onPostExecute.
                return userAct.uploadDynamicPicture(user.getUserAccount(), user.getPassword(), dynamicPictures.get(0), base64);
            } else {
                return 1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only a result of 1 counts as success; any other value, including -1, shows the retry
            // dialog.
            if (result == 1) {
                SharedPreferenceUtils.saveDynamicState(DynamicPictureUploadActivity.this, mTypeNo, true);
                // mCurrent was already advanced, so equality means the image just uploaded was the
                // last one.
                if (mCurrent == mTotalSize) {
                    AlertUtil.showAlert(DynamicPictureUploadActivity.this, R.string.dynamic_pictures_upload_success, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    markImage();
                } else {
                    new UploadDynamicPicturesTask().execute();
                }
                // Marks the uploaded record as in use right away, so a later failure does not undo
                // images already sent.
                if (dynamicPictures.size() > 0) {
                    dynamicPictures.get(0).setUsing("1");
                    dynamicPictures.get(0).save();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DynamicPictureUploadActivity.this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.dynamic_pictures_upload_failed)
                        .setPositiveButton(R.string.retry_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Steps back because the new task's onPreExecute will advance
                                // mCurrent again, so the same image is read and sent once more.
                                mCurrent--;
                                new UploadDynamicPicturesTask().execute();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }

    }



}
