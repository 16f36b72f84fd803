/*
 * Lets the user edit a coordinator's site description and its site photos, then uploads both. On
 * start it reloads the coordinator from the local database and downloads each photo named in its
 * semicolon-separated site image string. Photos show in a grid that ends with an add tile. Tapping
 * a tile offers gallery or camera, plus replace or delete for an existing photo; each pick goes
 * through a crop activity before it is stored. Every photo is kept at the same index in three
 * lists: a bitmap for the grid, Base64 data and a file name. OK sends the names, Base64 data and
 * description from a background task, first asking for the password when it has expired and lock
 * is set.
 */
package com.telsanex.v3.main.coordinator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PositionActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Suffix added to the current time in millis to name each newly cropped photo, e.g.
     * "1700000000000_position_image.jpg"; the older camera path also uses it as its file name.
     */
    private static final String IMAGE_FILE_NAME = "_position_image.jpg";
    /**
     * Request codes for the older pick, camera and crop flow, each handled by its own case in
     * onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int CROP_REQUEST_CODE = 2;
    /**
     * Passed to requestPermissions when the camera or gallery is asked for without the needed
     * permissions.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Request codes for the PhotoUtils flow: gallery pick, camera capture, then a crop into
     * fileCropUri.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    private static final String COORDINATOR = "coordinator";

    /**
     * Shown while the upload task runs and hidden when it finishes.
     */
    public ProgressBar progressBar;
    private HelveticaTextView mRightTextView;

    private Coordinator mCoordinator;
    private Uri imageUri;
    /**
     * Options of the dialog now open; the dialog's adapter reads this field rather than its own
     * copy.
     */
    private String[] imageItems;
    private HelveticaEditText mFeedbackEditText;
    private GridView mPictureGridView;
    /**
     * mNames and mIcons hold only real photos, so mIcons.size() is the photo count; mBitmapList
     * holds the same photos at the same indexes, plus mAddIcon when it is last.
     */
    private List<String> mNames;
    private List<String> mIcons;
    private PositionAdapter mAdapter;
    private UserAct mUserAct;
    /**
     * Removed and found by identity through remove(Object), so it must stay this one instance.
     */
    private Bitmap mAddIcon;
    /**
     * Shared by reference with the grid adapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Bitmap> mBitmapList;
    /** Stored site photos still downloading; OK stays off until they are in the lists. */
    private int mLoadingImages;

    /** The position in grid of replacing image. */
    private static int mCurPosition = -1;

    /**
     * Fixed paths on external storage: the camera writes to the first, and PhotoUtils crops write
     * to the second.
     */
    private File fileUri=new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri=new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri mImageUri;
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);
        init();
    }

    @Override
    public void init() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The coordinator from the intent is used only for its terminal sequence; the copy read
        // back from the database replaces it for the rest of the screen.
        mCoordinator = (Coordinator) getIntent().getSerializableExtra(COORDINATOR);
        mCoordinator = (new CoordAct(this)).getCoordFromDBWithTerminalSequence(mCoordinator.getTerminalSequence());

        initToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRightTextView = (HelveticaTextView) toolbar.findViewById(R.id.right_text);
        mRightTextView.setText(R.string.ok);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejected description stops the upload before any password check.
                if (!Utils.isValidInput(PositionActivity.this, mFeedbackEditText.getText())) {
                    return;
                }
                // With an expired password and lock set, a new task is handed to the password
                // dialog rather than started here.
                if (Utils.isExpiredPassword(PositionActivity.this) && mUserAct.getUser().isLockSetting()) {
                    DialogUtils.showPasswordDialog(PositionActivity.this, 1,
                            new UpdateSiteImageTask(), null, null, null);
                } else {
                    new UpdateSiteImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        HelveticaTextView tv = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setText(getString(R.string.label_value, mCoordinator.getName(), getString(R.string.position)));
        setToolbarTitle(getString(R.string.label_value, mCoordinator.getName(), getString(R.string.position)));
        setToolbarLeftButton();
        // Sets the same OK handling through the ToolbarActivity helper.
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isValidInput(PositionActivity.this, mFeedbackEditText.getText())) {
                    return;
                }
                if (Utils.isExpiredPassword(PositionActivity.this) && mUserAct.getUser().isLockSetting()) {
                    DialogUtils.showPasswordDialog(PositionActivity.this, 1,
                            new UpdateSiteImageTask(), null, null, null);
                } else {
                    new UpdateSiteImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        mFeedbackEditText = (HelveticaEditText) findViewById(R.id.feedback);
        mFeedbackEditText.setText(mCoordinator.getDescribe());

        mPictureGridView = (GridView) findViewById(R.id.gridView);
        mPictureGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The grid starts with the add tile as its only entry, so tapping position 0 with no
        // photos opens the add menu.
        mAddIcon = getAddIcon();
        mBitmapList = new ArrayList<Bitmap>();
        mBitmapList.add(mAddIcon);

        mAdapter = new PositionAdapter(this, mBitmapList);
        mPictureGridView.setAdapter(mAdapter);

        mUserAct = new UserAct(this);
        mIcons = new ArrayList<>();
        mNames = new ArrayList<>();

        mPictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGetImageOptions(position);
            }
        });

        // For example, "a.jpg;b.jpg" starts two downloads and sets mLoadingImages to 2; photos
        // join the grid in the order the downloads finish, not the order in the string.
        if (mCoordinator.getSiteImage() != null && !mCoordinator.getSiteImage().isEmpty()) {
            String siteImageStrs[] = mCoordinator.getSiteImage().split(";");
            mLoadingImages = siteImageStrs.length;
            for (String str : siteImageStrs) {
                new GetSiteImageTask(str).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        mRightTextView.setTextColor(getResources().getColor(R.color.confirm_dark));
        // Passes true only when no download is pending, i.e. when no site image is stored.
        setRightTextColor(mLoadingImages == 0);
        mFeedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mRightTextView.setTextColor(getResources().getColor(R.color.confirm_dark));
                // Reapplied after every edit, still depending on whether downloads are done.
                setRightTextColor(mLoadingImages == 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED; only a successful upload
        // returns RESULT_OK.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set image dialog.
     *
     * @param picPosition The position in grid or position of the image want to replace.
     */
    private void showGetImageOptions(final int picPosition){
        imageItems = getResources().getStringArray(R.array.get_image_options);
        // A position below mIcons.size() is an existing photo and gets the replace menu. With two
        // photos, positions 0 and 1 give replace and position 2, the add tile, gives the add menu.
        if(mIcons.size() - 1 >= picPosition){
            imageItems = getResources().getStringArray(R.array.position_replace_image_options);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setAdapter(new ArrayAdapter<String>(PositionActivity.this, R.layout.item_image_option, imageItems) {
            @Override
            public String getItem(int position) {
                return imageItems[position];
            }

            @Override
            public int getCount() {
                return imageItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = getLayoutInflater().inflate(R.layout.item_image_option, null);
                TextView tv = (TextView) v.findViewById(R.id.item_id);
                // Only the four-option replace menu colours an entry: its third, delete, is drawn
                // red.
                if(imageItems.length == 4){
                    if(position == imageItems.length - 2){
                        tv.setTextColor(getResources().getColor(R.color.red));
                    }
                }
                // The inflated view goes in as convertView so ArrayAdapter fills that view with
                // the option's text.
                return super.getView(position, v, parent);
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The same test as when the menu was built picks how "which" is read.
                if(mIcons.size() - 1 >= picPosition){
                    // Remembered so the crop result later overwrites this slot instead of
                    // appending.
                    mCurPosition = picPosition;
                    switch (which){
                        case 0:
                            autoObtainStoragePermission();
                            break;
                        case 1:
                            autoObtainCameraPermission();
                            break;
                        case 2: // Delete image
                            // With three photos there is no add tile, so it comes back at the end.
                            // Deleting p1 from [p0,p1,p2]: mIcons.size() is still 3 when checked,
                            // giving [p0,p2,add].
                            mBitmapList.remove(picPosition);
                            if(mIcons.size() == 3){
                                mBitmapList.add(mAddIcon);
                            }
                            // Removed at the same index as the bitmap so the three lists stay
                            // aligned.
                            mIcons.remove(picPosition);
                            mNames.remove(picPosition);
                            mAdapter.notifyDataSetChanged();
                            break;
                        case 3: // Cancel
                            dialog.dismiss();
                            break;
                    }
                }
                else{
                    // -1 tells the crop result to append a new photo.
                    mCurPosition = -1;
                    switch (which){
                        case 0:
                            autoObtainStoragePermission();
                            break;
                        case 1:
                            autoObtainCameraPermission();
                            break;
                        case 2: // Cancel
                            dialog.dismiss();
                            break;
                    }
                }
            }
        }).show();
    }

    private void autoObtainCameraPermission() {

        // The camera starts only when CAMERA and READ_EXTERNAL_STORAGE are both granted; otherwise
        // both are requested together and nothing starts on this tap.
        if (ContextCompat.checkSelfPermission(PositionActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(PositionActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            //true表示有sd卡
            if (HouseChartActivity.hasSdcard()) {

                // Below API 24 a file Uri is passed to the camera. From 24 on, a content Uri from
                // the FileProvider with authority "com.telsanex.v3" is used instead, since file
                // Uris can no longer be shared with other apps.
                imageUri = Uri.fromFile(fileUri);

                //通过FileProvider创建一个content类型的Uri进行封装
                if (Build.VERSION.SDK_INT >= 24) {
                    // FileProvider needs fileUri's directory to be declared for this authority in
                    // the app's provider setup.
                    imageUri = FileProvider.getUriForFile(PositionActivity.this, "com.telsanex.v3", fileUri);
                }

                // The shot is written to imageUri, which CODE_CAMERA_REQUEST later reads back, so
                // this field must survive until the result arrives.
                PhotoUtils.takePicture(PositionActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                com.telsanex.v3.slap.Utils.toast(this, getString(R.string.device_has_no_SD_card_or_read_permissions));
            }
        } else {
            // True after the user has declined the camera once, so a toast explains this before
            // asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PositionActivity.this, Manifest.permission.CAMERA)) {
                com.telsanex.v3.slap.Utils.toast(this, "您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(PositionActivity.this, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);//权限请求
        }
    }

    private void autoObtainStoragePermission() {

        if (ContextCompat.checkSelfPermission(PositionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    PositionActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            // The picked image comes back under CODE_GALLERY_REQUEST.
            PhotoUtils.openPic(PositionActivity.this, CODE_GALLERY_REQUEST);// 打开相册
        }
    }

    /**
     * Called after start new activity with a result.
     *
     * @param requestCode Request Code.
     * @param resultCode RESULT_OK if any result is via.
     * @param data Intent data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode ,Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, shot or crop leaves the lists and grid untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode){
            // Get image from file.
            case IMAGE_REQUEST_CODE:
                Uri originalUri;
                try    {
                    // Turns the picked content Uri into a file Uri through its real path; if that
                    // throws, the returned Uri is used as is.
                    originalUri =  Uri.fromFile(new File(Utils.getRealPathFromURI(this, data.getData())));
                }
                catch(Exception e)   {
                    e.printStackTrace();
                    originalUri = data.getData();
                }
                Utils.startPhotoZoom(this, originalUri, CROP_REQUEST_CODE);
                break;

            // Get image from camera.
            case CAMERA_REQUEST_CODE:
                if (Utils.hasSDCard()) {
                    // The older camera flow expects the shot in the user's image file named
                    // IMAGE_FILE_NAME and crops that file.
                    Utils.startPhotoZoom(this, Uri.fromFile(Utils.getImageFile(mUserAct.getUser(), IMAGE_FILE_NAME)),
                            CROP_REQUEST_CODE);
                } else {
                    Toast.makeText(PositionActivity.this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
                }
                break;

            // Cropped image. add into grid view.
            case CROP_REQUEST_CODE:
                if (data != null) {
                    // This crop flow returns the bitmap itself in the "data" extra rather than in
                    // a file.
                    Bitmap bmp = data.getExtras().getParcelable("data");
                    if (bmp != null) {
                        // Append and replace both write the same index in all three lists.
                        if(mCurPosition == -1){
                            mIcons.add(ImageUtils.imgToBase64(bmp));
                            mNames.add(System.currentTimeMillis() + IMAGE_FILE_NAME);
                            mBitmapList.add(bmp);
                        }else{
                            mIcons.set(mCurPosition, ImageUtils.imgToBase64(bmp));
                            mNames.set(mCurPosition, System.currentTimeMillis() + IMAGE_FILE_NAME);
                            mBitmapList.set(mCurPosition, bmp);
                            mCurPosition = -1;
                        }
                        // Moves the add tile back to the end. Adding a third photo to [p0,p1,add]
                        // gives [p0,p1,add,p2]; removing the tile gives [p0,p1,p2]. The size is
                        // then 3, so the tile stays out and no fourth photo can be added from the
                        // grid.
                        mBitmapList.remove(mAddIcon);
                        if(mBitmapList.size() < 3){
                            mBitmapList.add(mAddIcon);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case CODE_GALLERY_REQUEST:

                if (HouseChartActivity.hasSdcard()) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked content Uri is turned into a path, and from API 24 on it is
                    // wrapped again as a FileProvider Uri so the crop activity can read it.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                    if (Build.VERSION.SDK_INT >= 24) {
                        newUri = FileProvider.getUriForFile(this, "com.telsanex.v3", new File(newUri.getPath()));
                    }

                    // The crop is written to fileCropUri; CODE_RESULT_REQUEST reads it back from
                    // cropImageUri.
                    PhotoUtils.cropImageUri(PositionActivity.this, newUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                } else {
                    com.telsanex.v3.slap.Utils.toast(this, getString(R.string.device_has_no_SD_card_or_read_permissions));
                }
                break;

            case CODE_CAMERA_REQUEST:

                cropImageUri = Uri.fromFile(fileCropUri);
                // Crops the shot saved at the imageUri set before the camera started.
                PhotoUtils.cropImageUri(PositionActivity.this, imageUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                break;

            case CODE_RESULT_REQUEST:
                // Reads the cropped file, then appends or replaces exactly as the
                // CROP_REQUEST_CODE case does.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (bitmap != null) {
                    if(mCurPosition == -1){
                        mIcons.add(ImageUtils.imgToBase64(bitmap));
                        mNames.add(System.currentTimeMillis() + IMAGE_FILE_NAME);
                        mBitmapList.add(bitmap);
                    }else{
                        mIcons.set(mCurPosition, ImageUtils.imgToBase64(bitmap));
                        mNames.set(mCurPosition, System.currentTimeMillis() + IMAGE_FILE_NAME);
                        mBitmapList.set(mCurPosition, bitmap);
                        mCurPosition = -1;
                    }
                    mBitmapList.remove(mAddIcon);
                    if(mBitmapList.size() < 3){
                        mBitmapList.add(mAddIcon);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    /**
     * Uploads the snapshot taken on the UI thread and closes the screen with RESULT_OK when the
     * server code is 1.
     */
    class UpdateSiteImageTask extends AsyncTask<Void, Void, Integer> {
        String FDescribe;
        List<String> names;
        List<String> icons;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // The description and the photo lists are read on the UI thread here because
            // doInBackground must not touch views, and the lists change on the UI thread.
            FDescribe = mFeedbackEditText.getText().toString().trim();
            names = new ArrayList<>(mNames);
            icons = new ArrayList<>(mIcons);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Credentials come from a new UserAct inside the background thread and are sent with
            // the coordinator loaded in init.
            User user = (new UserAct(PositionActivity.this)).getUser();
            CoordAct coordAct = new CoordAct(PositionActivity.this);
            int ret = coordAct.updateSiteImageAndDescriber(user.getUserAccount(), user.getPassword(), mCoordinator, names, icons, FDescribe);
            return ret;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            progressBar.setVisibility(View.GONE);
            // 1 means success: the original intent is returned with RESULT_OK. Any other code goes
            // to AlertUtil for a message.
            if(code == 1){
                Intent intent = PositionActivity.this.getIntent();
                PositionActivity.this.setResult(RESULT_OK, intent);
                PositionActivity.this.finish();
            }else{
                AlertUtil.showDialog(PositionActivity.this, code);
            }
        }
    }

    /**
     * Downloads one stored site photo and adds it to the grid, keeping its stored name so the
     * upload refers to it unchanged.
     */
    class GetSiteImageTask extends AsyncTask<Void, Void, Bitmap> {
        String imgUrl;
        String imageName;

        public GetSiteImageTask(String imageName) {
            this.imageName = imageName;
            // The URL is built from the stored name by ImageUtils.
            this.imgUrl = ImageUtils.getImageUrl(imageName);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return returnBitmap(imgUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // Counts down even when a download fails, so OK is set back once the last one
            // finishes, whatever each result was.
            if (--mLoadingImages == 0) {
                setRightTextColor(true);
            }
            if (bmp != null) {
                // Inserting at mIcons.size() puts the photo just before the add tile. For the
                // third photo, [p0,p1,add] becomes [p0,p1,p2,add], and i == 2 then drops the tile.
                int i = mIcons.size();
                mBitmapList.add(i, bmp);
                mIcons.add(i, ImageUtils.imgToBase64(bmp));
                mNames.add(i, imageName);
                if(i == 2){
                    mBitmapList.remove(mAddIcon);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on a background thread; a failed connection or read gives null, as does a stream that
     * BitmapFactory cannot decode.
     */
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    private Bitmap getAddIcon(){
        RelativeLayout addIconRL = (RelativeLayout) findViewById(R.id.rl_add);
        // An UNSPECIFIED measure lets the layout take its natural size, so it can be drawn into a
        // bitmap before the screen has laid it out.
        addIconRL.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addIconRL.layout(0, 0, addIconRL.getMeasuredWidth(), addIconRL.getMeasuredHeight());
        addIconRL.buildDrawingCache();
        Bitmap bitmap = addIconRL.getDrawingCache();
        // With no drawing cache, the plain add drawable is used instead.
        if(bitmap == null){
            return BitmapFactory.decodeResource(getResources(), R.drawable.button_wz_add);
        }
        return bitmap;
    }
}
