/*
 * Shows a swipeable preview of a set of local picture files and lets the user edit, re-crop or
 * upload the picture on screen. The file paths come from the "images" launch extra and are kept in
 * mUrls. mPosition tracks the visible page, and each action reads the file at that index: the
 * options dialog, the camera/gallery/crop result chain and the upload task. A new image goes
 * through a permission check, then the gallery or camera, then a crop step. onActivityResult then
 * overwrites the current file in place, evicts it from the image loader caches and refreshes the
 * pager. Any change sets mUpdate, so leaving the screen returns RESULT_OK to the caller.
 */
package com.telsanex.v3.dynamicpicture;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.slap.Utils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DynamicPicturePreviewActivity extends ToolbarActivity {
    /**
     * Request codes for the gallery pick, the camera capture and the crop step. onActivityResult
     * switches on them to move from picking to cropping to saving.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * 要申请的权限
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * Passed to requestPermissions so the two permission requests can be told apart in their
     * results.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * Read from the "dynamic_single_edit" extra. It picks which option list the dialog shows, and
     * only when it is true does option 2 start the upload.
     */
    private boolean mSingleEdit;
    /**
     * Key under which a successful upload is recorded with SharedPreferenceUtils.saveDynamicState.
     */
    private String mTypeNo;
    /**
     * Index of the visible page, kept in step by onPageSelected. Every save and upload uses it as
     * the index into mUrls.
     */
    private int mPosition;
    /**
     * Local file paths of the pictures. An entry's file is overwritten in place when a new image
     * is cropped for it, so the path itself never changes.
     */
    private ArrayList<CharSequence> mUrls;
    private User mUser;
    private HelveticaTextView mCountTextView, mOnTextView, mOffTextView;
    public DynamicPicturesViewPagerAdapter adapter;
    private ProgressBar mProgressBar;
    /**
     * Fixed files at the root of external storage: the camera's capture target and the crop
     * output. Each new capture or crop reuses the same names.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Kept in a field because the camera result only reports success, and the crop step after
     * CODE_CAMERA_REQUEST needs this same URI as its source.
     */
    private Uri imageUri;
    /**
     * Crop destination, set before each crop and read back in the CODE_RESULT_REQUEST branch.
     */
    private Uri cropImageUri;
    private Uri mImageUri;

    /**
     * Set once any picture has changed. onBackPressed uses it to decide whether the caller gets
     * RESULT_OK.
     */
    private boolean mUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_preview);

        init();
    }

    @Override
    public void init() {
        // The toolbar back icon routes through onBackPressed, so it reports changes the same way
        // as the hardware back key. The right button opens the options dialog.
        initToolbar();
        setToolbarTitle(R.string.dynamic_pictures);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarRightButton(R.drawable.btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        initView();
    }

    public void initView() {
        // The caller must pass a non-empty "images" list and a "position" inside it, because
        // setState indexes mUrls right away.
        mSingleEdit = getIntent().getBooleanExtra("dynamic_single_edit", false);
        mTypeNo = getIntent().getStringExtra("type_no");
        mPosition = getIntent().getIntExtra("position", 0);
        mUrls = getIntent().getCharSequenceArrayListExtra("images");
        mUser = new UserAct(this).getUser();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mCountTextView = (HelveticaTextView) findViewById(R.id.tv_count);
        mOnTextView = (HelveticaTextView) findViewById(R.id.tv_on);
        mOffTextView = (HelveticaTextView) findViewById(R.id.tv_off);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new DynamicPicturesViewPagerAdapter(DynamicPicturePreviewActivity.this, mUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mPosition);
        // Called directly for the first page because the page listener is only added below and
        // would not fire for this initial item.
        setState(mPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping mPosition current makes the options act on the page the user is looking
                // at.
                mPosition = position;
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showMoreDialog() {
        final String[] items;
        if (mSingleEdit) {
            items = getResources().getStringArray(R.array.dynamic_picture_single_edit_picture_options);
        } else {
            items = getResources().getStringArray(R.array.dynamic_picture_single_picture_options);
        }
        // getItem and getCount read the captured items array directly. getView keeps the default
        // row rendering from item_image_option.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_image_option, items) {
            @Override
            public String getItem(int position) {
                return items[position];
            }

            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the tapped row: 0 opens DynamicRePictureActivity for the
                        // current image with request code 0x309, 1 starts a gallery replacement
                        // through the storage permission check, and 2 uploads, but only in
                        // single-edit mode.
                        switch (which) {
                            case 0:
                                // One-element list holding only the current image's path, sent
                                // under the same "images" key this screen reads.
                                ArrayList<String> images = new ArrayList<>();
                                images.add(mUrls.get(mPosition).toString());
                                Intent intent = new Intent(DynamicPicturePreviewActivity.this, DynamicRePictureActivity.class);
                                intent.putStringArrayListExtra("images", images);
                                startActivityForResult(intent, 0x309);
                                break;
                            case 1:
                                autoObtainStoragePermission();
                                break;
                            case 2:
                                if (mSingleEdit) {
                                    new ReplaceDynamicPicturesTask().execute();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void autoObtainStoragePermission() {
        // The gallery opens only when read access is already granted. Otherwise this call makes
        // only the permission request and opens nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有读sd卡的权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {//说明已经获取到读sd的权限
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    private void autoObtainCameraPermission() {
        // Taking a photo needs both CAMERA and READ_EXTERNAL_STORAGE. If either is missing, both
        // are requested together, with a toast first when the system reports that a rationale
        // should be shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 有权限没有通过，需要申请
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Utils.toast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {//说明已经获取到摄像头权限了 想干嘛干嘛
            if (HouseChartActivity.hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri，进行封装
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(this, "com.telsanex.v3", fileUri);
                }
                PhotoUtils.takePicture(DynamicPicturePreviewActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                Utils.toast(this, getString(R.string.device_has_no_SD_card_or_read_permissions));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the result is RESULT_OK, so a cancelled pick, capture or crop
        // leaves the current file untouched.
        if (resultCode == RESULT_OK) {
            // A 0x309 result means DynamicRePictureActivity reported a change, so the pager is
            // refreshed and mUpdate set. This code matches no case in the switch below.
            if (requestCode == 0x309) {
                adapter.notifyDataSetChanged();
                mUpdate = true;
                com.telsanex.v3.util.Utils.playSound(this, "sound/sound_dtpz.wav");
            }
            switch (requestCode) {
                //调用相机后返回
                case CODE_CAMERA_REQUEST:
                    // Crops the photo the camera just wrote into fileUri, using the URI stored in
                    // imageUri.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(DynamicPicturePreviewActivity.this, imageUri, cropImageUri, 1, 1, 990, 680, CODE_RESULT_REQUEST);
                    break;

                //调用相册后返回
                case CODE_GALLERY_REQUEST:
                    if (HouseChartActivity.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The gallery's URI is turned into a file path by PhotoUtils.getPath, then
                        // rewrapped for API 24+ as in the camera path. The same crop arguments are
                        // used so both sources give alike crops.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(DynamicPicturePreviewActivity.this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(DynamicPicturePreviewActivity.this,
                                    "com.telsanex.v3",
                                    new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(DynamicPicturePreviewActivity.this, newUri, cropImageUri, 1, 1, 990, 680, CODE_RESULT_REQUEST);
                    } else {
                        Utils.toast(this, getString(R.string.device_has_no_SD_card_or_read_permissions));
                    }
                    break;
                case 0:
                    // Hands the picked image to startPhotoZoom with 2, which matches the case 2
                    // branch below that reads the result from the "data" extra.
                    com.telsanex.v3.util.Utils.startPhotoZoom(this, data.getData(), 2, 990, 680);
                    break;

                //调用剪切后返回
                case CODE_RESULT_REQUEST:
                    // Decodes the crop output. If it is null, the branch changes nothing.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        try {
                            // Writes the crop as a quality-100 JPEG over the current picture's own
                            // file, so the pager entry and the stored record still point at the
                            // same path and name.
                            OutputStream outputStream = new FileOutputStream(new File(mUrls.get(mPosition).toString()));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            String uri = "file://" + mUrls.get(mPosition).toString();
                            // Takes the server base URL from the first stored Config row, so at
                            // least one row must exist.
                            String base = Config.listAll(Config.class).get(0).getDynamicBackgroundUrl();
                            String serverUri = base + new UserAct(this).getUser().getUserAccount() + "/" + new File(mUrls.get(mPosition).toString()).getName();
                            MemoryCacheUtils.removeFromCache(serverUri, ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(serverUri, ImageLoader.getInstance().getDiskCache());
                            MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
                            // Runs after eviction, so rebuilt pages load the new file instead of a
                            // cached copy.
                            adapter.notifyDataSetChanged();
                            mUpdate = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2:
                    if (data != null) {
                        try {
                            // Same save and eviction as the crop branch, but the bitmap comes from
                            // the result's "data" extra. Only IOException is caught here.
                            Bitmap bmp = data.getExtras().getParcelable("data");
                            if (bmp != null) {
                                OutputStream outputStream = new FileOutputStream(new File(mUrls.get(mPosition).toString()));
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                String uri = "file://" + mUrls.get(mPosition).toString();
                                String base = Config.listAll(Config.class).get(0).getDynamicBackgroundUrl();
                                String serverUri = base + new UserAct(this).getUser().getUserAccount() + "/" + new File(mUrls.get(mPosition).toString()).getName();
                                MemoryCacheUtils.removeFromCache(serverUri, ImageLoader.getInstance().getMemoryCache());
                                DiskCacheUtils.removeFromCache(serverUri, ImageLoader.getInstance().getDiskCache());
                                MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
                                DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
                                adapter.notifyDataSetChanged();
                                mUpdate = true;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private void setState(int position) {
        // Shows a 1-based counter: position 0 of three pictures reads "1/3".
        mCountTextView.setText((position + 1) + "/" + mUrls.size());
        // Finds the picture's record by the current user's account and the file name alone. If
        // nothing matches, both labels stay empty.
        List<DynamicPicture> pictures = DynamicPicture.find(DynamicPicture.class, "user_account = ? and image_name = ?",
                mUser.getUserAccount(), new File(mUrls.get(position).toString()).getName());
        String devices = "", patterns = "";
        mOnTextView.setText("");
        mOffTextView.setText("");
        if (pictures.size() > 0) {
            DynamicPicture clearPicture = pictures.get(0);
            // Type "R": deviceList holds ";"-separated device numbers, and actions holds one
            // character per position; '1' puts the device on the on label, anything else on the
            // off label. For example, "D1;D2" with "10" gives on "D1 " and off "D2 ". A device
            // missing from the database is skipped, but i still advances, so the actions stay
            // aligned.
            if (clearPicture.getDbType().equals("R")) {
                DeviceAct deviceAct = new DeviceAct(DynamicPicturePreviewActivity.this);
                String deviceList = clearPicture.getDeviceList();
                String[] arrayNo = deviceList.split(";");
                for (int i = 0; i < arrayNo.length; i++) {
                    Device device = deviceAct.getDeviceFromDB(arrayNo[i]);
                    if (device != null) {
                        String name = device.getName();
                        String action = String.valueOf(clearPicture.getActions().charAt(i));
                        if (action.equals("1")) {
                            devices += name + " ";
                        } else {
                            patterns += name + " ";
                        }
                    }
                }
                mOnTextView.setText(String.format(getString(R.string.dynamic_pictures_on), devices));
                mOffTextView.setText(String.format(getString(R.string.dynamic_pictures_off), patterns));
            } else if (clearPicture.getDbType().equals("P")) {
                // Type "P": dbValues is the key of one pattern, whose name goes on the on label.
                // The off label keeps the empty text set above.
                PatternAct patternAct = new PatternAct(DynamicPicturePreviewActivity.this);
                Pattern pattern = patternAct.getPatternFromDB(clearPicture.getDbValues());
                if (pattern != null) {
                    mOnTextView.setText(pattern.getName());
                } else {
                    mOnTextView.setText("");
                }
            } else if (clearPicture.getDbType().equals("A")) {
                // Type "A": three fixed codes map to scene string resources, and any other code
                // shows nothing.
                if (clearPicture.getDbValues().equals("A001")) {
                    mOnTextView.setText(R.string.scene_close_all_lights);
                } else if (clearPicture.getDbValues().equals("A002")) {
                    mOnTextView.setText(R.string.scene_open_all_lights);
                } else if (clearPicture.getDbValues().equals("A003")) {
                    mOnTextView.setText(R.string.scene_close_all_devices);
                } else {
                    mOnTextView.setText("");
                }
                mOffTextView.setText("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When something changed, the launching intent is sent back as result data with RESULT_OK.
        // Otherwise the activity finishes with no result set.
        if (mUpdate) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    class ReplaceDynamicPicturesTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Base64 of the current file, made in onPreExecute on the UI thread before doInBackground
         * runs.
         */
        String base64;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            base64 = com.telsanex.v3.util.Utils.encodeFileToBase64Binary(mUrls.get(mPosition).toString());
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(DynamicPicturePreviewActivity.this);
            User user = userAct.getUser();
            // The record is matched by image name only, without the account filter setState uses.
            List<DynamicPicture> pictures = DynamicPicture.find(DynamicPicture.class, "image_name = ?",
                    new File(mUrls.get(mPosition).toString()).getName());
            if (isCancelled()) {
                return 1;
            }
            // Returns -1 when the file could not be encoded or has no record. Otherwise it returns
            // the server call's result, and onPostExecute counts only 1 as success.
            return (base64 == null || pictures.size() == 0) ?
                    -1 : userAct.replaceDynamicPicture(user.getUserAccount(), user.getPassword(), pictures.get(0), base64);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 1) {
                // Records success for mTypeNo before telling the user.
                SharedPreferenceUtils.saveDynamicState(DynamicPicturePreviewActivity.this, mTypeNo, true);
                AlertUtil.showAlert(DynamicPicturePreviewActivity.this, R.string.dynamic_pictures_upload_success);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DynamicPicturePreviewActivity.this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.dynamic_pictures_upload_failed)
                        .setPositiveButton(R.string.retry_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying needs a new instance because an AsyncTask can run only
                                // once. The new task encodes the file again and reads mPosition
                                // again, so it uploads whichever page is current at retry time.
                                new ReplaceDynamicPicturesTask().execute();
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
