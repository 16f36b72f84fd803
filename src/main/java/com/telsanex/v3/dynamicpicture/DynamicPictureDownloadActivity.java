/*
 * Clears the current user's stored dynamic pictures for one type and type number, then downloads
 * them again from the server into a per-account folder. When a template extra is present,
 * GenerateTemplateTask first asks the server to generate pictures. DownloadDynamicPicturesInfoTask
 * then fetches the picture list, and DownloadDynamicPictureTask downloads one image per run. Each
 * task starts the next one from its onPostExecute, so the steps run strictly in that order.
 * mCurrent is the shared cursor into mDynamicPictures. After the last image is saved and the user
 * confirms the success alert, the activity returns RESULT_OK.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.DynamicPictureResult;
import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DynamicPictureDownloadActivity extends ToolbarActivity {
    private HelveticaTextView mProgressTextView;
    private ProgressBar mProgressBar;

    /**
     * Account of the logged-in user. It is used as the database filter, the local subfolder name
     * and a segment of the download URL.
     */
    private String mAccount;
    private String mType;
    private String mTypeNo;
    /**
     * Comes from the optional "template" extra. When it is null, generation is skipped and the
     * flow starts at the picture-list request.
     */
    private DynamicPictureTemplate mTemplate;
    /**
     * Set only by DownloadDynamicPicturesInfoTask, and only to a non-empty array, before any
     * DownloadDynamicPictureTask runs.
     */
    private DynamicPicture[] mDynamicPictures;
    /**
     * Base URL from the first Config row. A picture's URL is this value, then the account, then
     * "/", then the image name.
     */
    private String mDynamicUrlHeader;
    /**
     * Counts the pictures whose download has started, beginning at 0. After a task's onPreExecute,
     * the picture in progress is at index mCurrent - 1.
     */
    private int mCurrent;

    /**
     * Set only in the success alert's click handler, so onBackPressed reports RESULT_OK only after
     * every picture is stored.
     */
    private boolean mIsDownload; // 已经下载了场景版面图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_download);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.dynamic_pictures_download);
        setToolbarLeftButton();

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UserAct act = new UserAct(this);
        mAccount = act.getUser().getUserAccount();

        mProgressTextView = (HelveticaTextView) findViewById(R.id.tv_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");
        mTemplate = (DynamicPictureTemplate) getIntent().getSerializableExtra(
                "template");

        // Needs at least one Config row; with an empty table get(0) throws and the activity cannot
        // start.
        List<Config> configs = Config.listAll(Config.class);
        Config config = configs.get(0);
        mDynamicUrlHeader = config.getDynamicBackgroundUrl();

        // 删除原来的动态图， 排除两个以上类型的动态图一样
        List<DynamicPicture> list = DynamicPicture.find(
                DynamicPicture.class, "user_account = ? and type = ? "
                        + "and type_no = ?", mAccount, mType, mTypeNo);
        // Files are deleted before their records because the file names come from the records. A
        // name that resolves outside the account folder, or that fails canonicalization, leaves
        // its file in place, but the record is still removed in the loop below.
        for (DynamicPicture dynamicPicture : list) {
            try {
                File file = resolveImageFile(dynamicPicture.getImageName());
                if (file != null) {
                    file.delete();
                }
            } catch (IOException ignored) {
            }
        }
        for (DynamicPicture dynamicPicture : list) {
            dynamicPicture.delete();
        }

        if (mTemplate != null) {
            new GenerateTemplateTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DownloadDynamicPicturesInfoTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Resolves an image name inside the account folder by comparing canonical paths. For example,
     * "a.png" gives the folder plus a.png, while "../a.png" points at the parent folder and
     * returns null. The trailing separator stops a sibling folder whose name merely starts with
     * the account from passing. String.valueOf turns a null name into the text "null".
     */
    private File resolveImageFile(String imageName) throws IOException {
        File dir = new File(Constants.getDynamicImagePath(this) + "/" + mAccount);
        File file = new File(dir, String.valueOf(imageName));
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            return null;
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 666 is the request code used when DynamicPictureIntroductionsActivity is opened
            // after server code 274. An OK result there closes this screen with RESULT_OK and the
            // launching intent.
            if (requestCode == 666) {
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Asks the server to build the dynamic pictures from the chosen template, then moves on to
     * fetching the picture list.
     */
    class GenerateTemplateTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(DynamicPictureDownloadActivity.this);
            User user = act.getUser();
            UserAct userAct = new UserAct(DynamicPictureDownloadActivity.this);
            // The device list is read from the launching intent at call time. The template number,
            // type and type number come from the fields filled in init.
            Integer code = userAct.generateDynamicPictureTemplate(
                    user.getUserAccount(), user.getPassword(),
                    mTemplate.getTemplateNo(), mType, mTypeNo,
                    getIntent().getStringExtra("device_no_list"));
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only status 200 continues the chain. Retrying creates a fresh task because an
            // AsyncTask instance can be executed only once.
            if (code == 200) {
                new DownloadDynamicPicturesInfoTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Dialogs are skipped while the activity is finishing, so none is attached to a
                // window that is going away.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            DynamicPictureDownloadActivity.this)
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.dynamic_pictures_download_failed)
                            .setPositiveButton(R.string.retry_btn,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            new GenerateTemplateTask()
                                                    .executeOnExecutor(
                                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Cancel only closes the dialog. No task is left
                                            // running, and the user can still leave with the
                                            // toolbar or back button.
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }
            }
        }

    }

    /**
     * Fetches the list of pictures the server holds for mType and mTypeNo, then starts the
     * per-picture downloads or shows the matching dialog.
     */
    class DownloadDynamicPicturesInfoTask extends
            AsyncTask<Void, Void, DynamicPictureResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DynamicPictureResult doInBackground(Void... params) {
            UserAct act = new UserAct(DynamicPictureDownloadActivity.this);
            User user = act.getUser();
            // onPostExecute calls getCode on this value straight away, so a null result is not
            // handled there.
            return act.downloadDynamicPictureInfo(
                    user.getUserAccount(), user.getPassword(), mType, mTypeNo);
        }

        @Override
        protected void onPostExecute(DynamicPictureResult result) {
            super.onPostExecute(result);
            int code = result.getCode();
            // A 200 with a missing or empty picture array counts as a failure and leads to the
            // retry dialog. A non-empty array lets DownloadDynamicPictureTask index into it starting
            // at mCurrent.
            if (code == 200 && result.getDynamicPictures() != null
                    && result.getDynamicPictures().length > 0) {
                mDynamicPictures = result.getDynamicPictures();
                new DownloadDynamicPictureTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (code == 274) { // 此时的场景或任务没有自定义动态图片版面模板,需要用户去创建.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            DynamicPictureDownloadActivity.this)
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.make_dynamic_pictures_message)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            // mIsDownload is still false here, so leaving gives no
                                            // RESULT_OK.
                                            onBackPressed();
                                        }
                                    })
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // Hands over the same type and type number so the user
                                            // can create a layout for them. The result comes back
                                            // to onActivityResult.
                                            Intent intent = new Intent(
                                                    DynamicPictureDownloadActivity.this,
                                                    DynamicPictureIntroductionsActivity.class);
                                            intent.putExtra("type", mType);
                                            intent.putExtra("type_no", mTypeNo);
                                            startActivityForResult(intent, 666);
                                        }
                                    });
                    builder.create().show();
                }
            } else {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            DynamicPictureDownloadActivity.this)
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.dynamic_pictures_download_failed)
                            .setPositiveButton(R.string.retry_btn,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            new DownloadDynamicPicturesInfoTask()
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }
            }
        }

    }

    /**
     * Downloads the single picture at the cursor, records it, and starts another instance for the
     * next picture until the array is exhausted.
     */
    class DownloadDynamicPictureTask extends AsyncTask<Void, Void, Integer> {

        String imageUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates the account folder on the UI thread before the download writes into it. The
            // mkdirs result is not checked.
            File file = new File(Constants
                    .getDynamicImagePath(DynamicPictureDownloadActivity.this),
                    mAccount);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Example with three pictures: the first run builds the URL for index 0 and moves
            // mCurrent to 1. The text then shows "1/3", and the progress is 1*100/3 = 33, because
            // integer division happens before Math.round.
            imageUrl = mDynamicUrlHeader + mAccount + "/"
                    + mDynamicPictures[mCurrent].getImageName();
            mCurrent++;
            mProgressTextView.setText(mCurrent + "/" + mDynamicPictures.length);
            mProgressBar
                    .setProgress(Math.round(mCurrent * 100 / mDynamicPictures.length));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            URL url;
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream out = null;
            try {
                url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Any status other than 200 returns -1, which leads to the retry dialog in
                // onPostExecute.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return -1;
                } else {
                    connection.getContentLength();
                    // mCurrent - 1 is used because onPreExecute already advanced the cursor. A
                    // name that resolves outside the account folder counts as a failed download.
                    File target = resolveImageFile(
                            mDynamicPictures[mCurrent - 1].getImageName());
                    if (target == null) {
                        return -1;
                    }
                    input = connection.getInputStream();
                    out = new FileOutputStream(target);
                    byte[] data = new byte[4096];
                    long total = 0;
                    int count;
                    // Copies the body in 4 KB chunks. On cancellation null is returned, and
                    // AsyncTask then calls onCancelled instead of onPostExecute.
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        out.write(data, 0, count);
                    }
                    return 1;
                }
            } catch (Exception e) {
                // Malformed URLs, connection errors and write errors all become -1, the same
                // failure code as a bad HTTP status.
                return -1;
            } finally {
                // The file stream is closed before the network stream, and close errors are
                // ignored. The connection is released afterwards whatever the outcome.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                // Stores the downloaded picture under this account with the current time and a
                // using flag of "1". Earlier rows for the same account, type and type number were
                // deleted in init, so these rows replace them.
                DynamicPicture dynamicPicture = mDynamicPictures[mCurrent - 1];

                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                String time = df.format(date);
                dynamicPicture.setUserAccount(mAccount);
                dynamicPicture.setTime(time);
                dynamicPicture.setUsing("1");
                dynamicPicture.save();

                String imageUri = "file://" + imageUrl;
                List<Config> configs = Config.listAll(Config.class);
                Config config = configs.get(0);
                String mDynamicUrlHeader = config.getDynamicBackgroundUrl();
                String imageUrl2 = mDynamicUrlHeader
                        + new UserAct(DynamicPictureDownloadActivity.this).getUser()
                        .getUserAccount() + "/"
                        + dynamicPicture.getImageName();
                MemoryCacheUtils.removeFromCache(imageUrl2, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(imageUrl2, ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(imageUri, ImageLoader.getInstance().getDiskCache());

                // The next task is started only here, after the current record is saved, so
                // downloads run one at a time in array order.
                if (mCurrent != mDynamicPictures.length) { // 循环下载场景或任务的所有动态图片
                    new DownloadDynamicPictureTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // The dynamic state for this type number is marked true only once every
                    // picture in the array has been downloaded and saved.
                    SharedPreferenceUtils.saveDynamicState(DynamicPictureDownloadActivity.this, mTypeNo, true);

                    AlertUtil.showAlert(DynamicPictureDownloadActivity.this,
                            R.string.dynamic_pictures_download_success,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mIsDownload = true;
                                    onBackPressed();
                                }
                            });
                }

            } else {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            DynamicPictureDownloadActivity.this)
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.dynamic_pictures_download_failed)
                            .setPositiveButton(R.string.retry_btn,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Moves the cursor back one so the new task's
                                            // onPreExecute moves it onto the failed picture again.
                                            // Example: if picture 2 of 3 fails with mCurrent at 2,
                                            // the decrement gives 1, and the retry downloads index
                                            // 1 and sets mCurrent back to 2.
                                            mCurrent--;
                                            new DownloadDynamicPictureTask()
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Cancelling keeps the pictures already saved in this
                                            // run and stops the chain.
                                            dialog.dismiss();
                                        }
                                    });
                    builder.create().show();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used by both the toolbar arrow and the system back key. Without a confirmed full download,
     * no result is set, so the caller receives the default cancel result.
     */
    @Override
    public void onBackPressed() {
        if (mIsDownload) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
