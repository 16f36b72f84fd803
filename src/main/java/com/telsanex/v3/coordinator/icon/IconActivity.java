/*
 * Lets the user rename a device, choose between its built-in icon and a custom photo, and, for
 * view type "6003", pick an open or close mode, then sends the edited device to the server. init
 * reads the device from the intent, refreshes it from the local database, shows both images, and
 * starts a background download that fills icon with the current image as Base64. Tapping the photo
 * opens a gallery/camera menu; permission checks, capture and crop are chained through request
 * codes until onActivityResult turns the cropped bitmap into icon. Confirming checks the name, may
 * ask for a 4-digit lock password, then UpdateDeviceTask uploads the name, the isCustomImage
 * choice and icon. All steps share the fields icon, isCustomImage, mDevice, imageUri and
 * cropImageUri.
 */
package com.telsanex.v3.coordinator.icon;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.util.VoiceUtils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class IconActivity extends ToolbarActivity {
    /**
     * Request codes for the path that uses Utils.startPhotoZoom; the crop step returns its bitmap
     * in the result intent's "data" extra.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CROP_REQUEST_CODE = 2;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * Suffix of the temporary capture file, and of the uploaded image name, which UpdateDeviceTask
     * prefixes with the current milliseconds.
     */
    private static final String IMAGE_FILE_NAME = "_device_image.jpg";
    public HelveticaEditText nameEditText;
    public ImageLoader imageLoader;
    /**
     * Base64 form of the image to upload. GetStreamTask fills it with the current server image,
     * and a finished crop replaces it.
     */
    public String icon;
    public Pattern pattern;
    public LocalPattern localPattern;
    public Room room;
    /**
     * The user's current choice, true for the photo and false for the built-in icon.
     * isCustomImage() instead reads the flag stored on mDevice, and the code uses the two for
     * different things.
     */
    public boolean isCustomImage;
    public ProgressBar progressBar;
    private Device mDevice;
    private UserAct mUserAct;
    private ImageView mImageView;
    private ImageView mDeviceIcon;
    private String[] imageItems;
    protected HelveticaTextView mRightTextView;
    private Uri imageUri;

    /**
     * Request codes for the PhotoUtils path: gallery or camera, then a 1:1 crop written to
     * fileCropUri, then CODE_RESULT_REQUEST.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;

    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Fixed files in external storage root: the crop output and the camera capture target. Each
     * run overwrites them.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");

    private LinearLayout mModeChoiceLayout;
    private HelveticaTextView mModeOpenTextView;
    private HelveticaTextView mModeCloseTextView;
    private HelveticaTextView mModeLabelTextView;

    private Uri mImageUri;
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name row is shown here because the shared layout may hide it.
        setContentView(R.layout.activity_icon);
        findViewById(R.id.icon_name_row).setVisibility(View.VISIBLE);

        init();
    }

    @Override
    public void init() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The "sure" handler and the right_text handler below run the same checks. mUserAct is
        // read only when clicked, after init has assigned it further down.
        initToolbar();
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trim test also rejects names made only of spaces; for example, "   " trims
                // to empty and shows the empty-name alert.
                if (nameEditText.getText().toString().isEmpty() || nameEditText.getText().toString().trim().isEmpty()) {
                    //空名字提示
                    AlertUtil.showAlert(IconActivity.this, R.string.empty_name);
                } else {
                    // A password prompt is needed only when the password check reports expiry and
                    // the user has the lock setting on. Otherwise the update runs at once.
                    if (Utils.isExpiredPassword(IconActivity.this) && mUserAct.getUser().isLockSetting()) {
                        if (Utils.isExpiredPassword(IconActivity.this)) {
                            showPasswordDialog();
                        } else {
                            updateIcon();
                        }
                    } else {
                        updateIcon();
                    }
                }
            }
        });
        setToolbarTitle(R.string.icon_select);
        // Back in the toolbar goes through onBackPressed, which finishes without setting a result.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mModeChoiceLayout = (LinearLayout) findViewById(R.id.mode_choice_layout);
        mModeOpenTextView = (HelveticaTextView) findViewById(R.id.tv_open);
        mModeCloseTextView = (HelveticaTextView) findViewById(R.id.tv_close);
        mModeLabelTextView = (HelveticaTextView) findViewById(R.id.tv_mode_label);

        mRightTextView = (HelveticaTextView) toolbar.findViewById(R.id.right_text);
        setRightTextColor(true);
        mRightTextView.setText(R.string.ok);
        mRightTextView.setVisibility(View.VISIBLE);
        // Same confirm check as the "sure" handler, attached directly to the toolbar's right_text
        // view.
        mRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nameEditText.getText().toString().isEmpty() || nameEditText.getText().toString().trim().isEmpty()) {
                    //空名字提示
                    AlertUtil.showAlert(IconActivity.this, R.string.empty_name);
                } else {
                    if (Utils.isExpiredPassword(IconActivity.this) && mUserAct.getUser().isLockSetting()) {
                        if (Utils.isExpiredPassword(IconActivity.this)) {
                            showPasswordDialog();
                        } else {
                            updateIcon();
                        }
                    } else {
                        updateIcon();
                    }
                }
            }
        });

        HelveticaTextView tv = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setText(R.string.icon_select);

        mDeviceIcon = (ImageView) findViewById(R.id.img_icon);
        mImageView = (ImageView) findViewById(R.id.img_photo);
        // The photo view's background must be a GradientDrawable. It is tinted below with the
        // colour for the device's class.
        GradientDrawable myGrad = (GradientDrawable) mImageView.getBackground();
        // Every device-specific step below depends on this "device" extra. When the extra is
        // missing, only the name field, the outlines and the hidden mode row are set up.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        if (mDevice != null) {
            // The database copy, looked up by device number, overrides the image, image name,
            // custom flag and name carried in the intent, so the screen shows the latest saved
            // state.
            Device device = new DeviceAct(this).getDeviceFromDB(mDevice.getDeviceNo());
            if (device != null) {
                mDevice.setIsCustomImage(device.getIsCustomImage());
                mDevice.setImageName(device.getImageName());
                mDevice.setImage(device.getImage());
                mDevice.setName(device.getName());
            }
            // set device image
            Utils.setDeviceImage(this, mDeviceIcon, mDevice);
            myGrad.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
            // The on-screen selection starts from the stored flag.
            isCustomImage = isCustomImage();
            imageLoader = MyApplication.getImageLoader(this);
            String imageUrl = mDevice.getImage();
            // The image field is used as a URL only if it ends in jpg, jpeg or png, compared in
            // lower case. For example, "a.PNG" is kept, while any other value falls back to the
            // image name.
            if (!imageUrl.toLowerCase().endsWith("jpg") && !imageUrl.toLowerCase().endsWith("jpeg") && !imageUrl.toLowerCase().endsWith("png")) {
                imageUrl = mDevice.getImageName();
            }
            imageLoader.displayImage(ImageUtils.getImageUrl(imageUrl), mImageView, Utils.getImageOptions(4));
        }

        mUserAct = new UserAct(this);
        nameEditText = (HelveticaEditText) findViewById(R.id.tv_name);
        // getName() may replace a default name with the "device_default_name" extra. The caret is
        // then placed at the end of the text.
        nameEditText.setText(getName());
        nameEditText.setSelection(nameEditText.getText().length());
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Names are capped at the length from the edit_text_name_max_length resource.
        int editTextLengthMaxValue = getResources().getInteger(R.integer.edit_text_name_max_length);
        InputFilter[] EditLimit = {new EditTextLengthFilter(editTextLengthMaxValue)};
        nameEditText.setFilters(EditLimit);


        // Draws the outline around whichever image matches isCustomImage.
        setOutline();

        // get device icon
        GetStreamTask task = new GetStreamTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo selects it before the menu opens. Cancelling or failing later
                // reverts to the icon if the stored flag says the device is not custom.
                isCustomImage = true;
                setOutline();
                showGetImageOptions();
            }
        });
        findViewById(R.id.img_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the built-in icon selects it. No network or dialog work happens, and any
                // Base64 already in icon is not sent while this is false.
                isCustomImage = false;
                setOutline();
            }
        });

        // 增加正反逻辑控制
        if (mDevice != null) {
            // Only view type "6003" shows the mode choice. isReversal "0" highlights open in green
            // and "1" highlights close. A tap changes only mDevice, and the server sees it when
            // UpdateDeviceTask runs.
            if (mDevice.getViewType().equals("6003")) {
                mModeChoiceLayout.setVisibility(View.VISIBLE);
                mModeLabelTextView.setVisibility(View.VISIBLE);
                if (mDevice.getIsReversal().equals("0")) {
                    mModeOpenTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_ckgreen), null, null, null);
                    mModeCloseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_cbgray), null, null, null);
                } else {
                    mModeOpenTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_ckgray), null, null, null);
                    mModeCloseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_cbgreen), null, null, null);
                }
                mModeOpenTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDevice.setIsReversal("0");
                        mModeOpenTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_ckgreen), null, null, null);
                        mModeCloseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_cbgray), null, null, null);
                    }
                });
                mModeCloseTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDevice.setIsReversal("1");
                        mModeOpenTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_ckgray), null, null, null);
                        mModeCloseTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_cbgreen), null, null, null);
                    }
                });
            } else {
                mModeChoiceLayout.setVisibility(View.GONE);
                mModeLabelTextView.setVisibility(View.GONE);
            }
        } else {
            mModeChoiceLayout.setVisibility(View.GONE);
            mModeLabelTextView.setVisibility(View.GONE);
        }


    }

    public String getNameText() {
        return nameEditText.getText().toString();
    }

    public boolean isCustomImage() {
        return mDevice.isCustomImage();
    }

    public String getImage() {
        return mDevice.getImage();
    }

    /**
     * When the saved name equals the device's default name, the caller's "device_default_name"
     * extra is shown instead. Any exception in the comparison, such as a null name, is printed,
     * and the saved name is returned.
     */
    public String getName() {
        try {
            if (mDevice.getName().equals(mDevice.getDefaultName())) {
                return (getIntent().getStringExtra("device_default_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDevice.getName();
    }

    @Override
    public void showPasswordDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // The dialog's layout is inflated here so the listener can reach its error text view.
        final View view = inflater.inflate(R.layout.dialog_password, null);
        final AlertDialog dialog = Utils.getPasswordDialog(this, view);
        final HelveticaEditText editText = (HelveticaEditText) view.findViewById(R.id.et_password);

        editText.requestFocus();
        Utils.showKeyboard(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checking starts only once exactly 4 characters are entered. Shorter input is
                // ignored, and the field is cleared after each wrong try.
                String result = s.toString();
                if (result.length() == 4) {
                    String passwordMD5 = new UserAct(IconActivity.this).getUser().getPassWordLock();
                    // The stored lock is an MD5 hex string, compared ignoring case. A null stored
                    // value always counts as a wrong password.
                    if (passwordMD5 != null && EncryptUtil.getMD5ofStr(result).equalsIgnoreCase(passwordMD5)) {
                        dialog.dismiss();
                        Utils.hideSoftKeyboard(IconActivity.this);
                        // Records the time of the successful unlock under lock_name/lock_key
                        // before the update is started.
                        SharedPreferenceUtils.saveSharedPreference(IconActivity.this,
                                "lock_name", "lock_key", System.currentTimeMillis());
                        updateIcon();
                    } else {
                        HelveticaTextView wrongPasswordTextView = (HelveticaTextView) view.findViewById(R.id.wrong_password_hint);
                        wrongPasswordTextView.setVisibility(View.VISIBLE);
                        // The remaining tries start at 5 when nothing is stored. For example, the
                        // first miss reads 5 and saves 4, and the fifth miss reaches 0, which ends
                        // the session.
                        int remindedWrongTimes = SharedPreferenceUtils.getSharedPreferenceInt(IconActivity.this, "wrong_times_name", "wrong_times_key", 5);
                        remindedWrongTimes--;
                        if (remindedWrongTimes != 0) {
                            wrongPasswordTextView.setText(getResources().getString(R.string.password_wrong_hint, remindedWrongTimes));
                            SharedPreferenceUtils.saveSharedPreference(IconActivity.this,
                                    "wrong_times_name", "wrong_times_key", remindedWrongTimes);
                            editText.setText("");
                        } else {
                            //如果用户错误输入次数超过指定次数，则将登录信息删除，跳转回Login
                            Utils.logout(IconActivity.this);
                            Utils.hideSoftKeyboard(IconActivity.this);
                            User.deleteAll(User.class);
                            Intent intent = new Intent(IconActivity.this, IntroActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent, false);
                        }

                    }
                }
            }
        });
        // Asks for the keyboard to be visible as the dialog opens, matching the focus request
        // above.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }


    public void setOutline() {
        // Exactly one of the two outlines is visible at a time, driven by the isCustomImage field.
        findViewById(R.id.img_photo_outline).setVisibility(isCustomImage ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.img_icon_outline).setVisibility(!isCustomImage ? View.VISIBLE : View.INVISIBLE);

    }

    public void showGetImageOptions() {


        // The "replace" list is used when any of the device, pattern, localPattern or room has a
        // non-empty image. The click handler repeats this test to map positions.
        imageItems = getResources().getStringArray(R.array.get_image_options);
        if (null != mDevice && null != mDevice.getImage() && !mDevice.getImage().isEmpty()
                || (null != pattern && null != pattern.getImage() && !pattern.getImage().isEmpty())
                || (null != localPattern && null != localPattern.getImage() && !localPattern.getImage().isEmpty())
                || (null != room && null != room.getImage() && !room.getImage().isEmpty())) {
            imageItems = getResources().getStringArray(R.array.replace_image_options);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The adapter's fixed order sets the meaning of each position in the click handler below.
        dialog.setAdapter(new ArrayAdapter<String>(
                this, R.layout.item_image_option, imageItems) {
            public String getItem(int i) {
                return imageItems[i];
            }

            public int getCount() {
                return imageItems.length;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh view is inflated and passed to super as convertView. The superclass then
                // fills in the text while keeping the darker colour given to the last item.
                View v = getLayoutInflater().inflate(R.layout.item_image_option, null);
                TextView tv = (TextView) v.findViewById(R.id.item_id);
                if (position == imageItems.length - 1) {
                    tv.setTextColor(Color.rgb(30, 30, 30));
                }
                v = super.getView(position, v, parent);
                return v;
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (mDevice != null && mDevice.getImage() != null && !mDevice.getImage().isEmpty()
                        || (pattern != null && pattern.getImage() != null && !pattern.getImage().isEmpty())
                        || (localPattern != null && localPattern.getImage() != null && !localPattern.getImage().isEmpty())
                        || (room != null && room.getImage() != null && !room.getImage().isEmpty())) {
                    // In the replace list, positions 1, 2 and 3 are gallery, camera and cancel,
                    // and position 0 does nothing. In the plain list, these three start at 0.
                    switch (which) {
                        case 1:
                            autoObtainStoragePermission();
                            break;
                        case 2:
                            autoObtainCameraPermission();
                            break;
                        case 3:
                            dialogInterface.dismiss();
                            // Cancel undoes the photo selection made on tap when the stored flag
                            // says the device is not custom.
                            if (!isCustomImage()) {
                                findViewById(R.id.img_icon).performClick();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (which) {
                        case 0:
                            autoObtainStoragePermission();
                            break;
                        case 1:
                            autoObtainCameraPermission();

                            break;
                        case 2:
                            dialogInterface.dismiss();
                            if (!isCustomImage()) {
                                findViewById(R.id.img_icon).performClick();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }).show();
    }


    private void autoObtainCameraPermission() {
        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE. Without both, both are
        // requested, and the capture is resumed in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if(HouseChartActivity.hasSdcard()){
                imageUri = Uri.fromFile(fileUri);
                //为拍摄的图片指定一个存储的路径
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri =  FileProvider.getUriForFile(this,"com.telsanex.v3", fileUri);
                }
                PhotoUtils.takePicture(this,imageUri, CODE_CAMERA_REQUEST);
            }else{
                com.telsanex.v3.slap.Utils.toast(this,getString(R.string.device_has_no_SD_card_or_read_permissions));
            }
        } else {
            // The toast appears only when the system reports an earlier denial. The permissions
            // are requested either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                com.telsanex.v3.slap.Utils.toast(this,"您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }


    private void autoObtainStoragePermission() {

        // Without read permission, the gallery opens from onRequestPermissionsResult after the
        // grant, not here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(IconActivity.this, CODE_GALLERY_REQUEST);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every success code continues the chain. Any other result, such as a back press in the
        // picker, reverts to the built-in icon when the stored flag is not custom.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    Uri uri;
                    try {
                        // Prefers a file URI from the resolved real path. If resolving fails for
                        // any reason, the original content URI is used.
                        String filePath = Utils.getRealPathFromURI(this, data.getData());
                        uri = Uri.fromFile(new File(filePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = data.getData();
                    }
                    Utils.startPhotoZoom(IconActivity.this, uri, CROP_REQUEST_CODE);// 裁剪
                    break;
                case CAMERA_REQUEST_CODE:
                    // 判断存储卡是否可用
                    if (Utils.hasSDCard()) {
                        // The capture is read back from the user's image file named with
                        // IMAGE_FILE_NAME and then cropped.
                        File tempFile = Utils.getImageFile(mUserAct.getUser(), IMAGE_FILE_NAME);
                        Uri tempFileUri = Uri.fromFile(tempFile);
                        Utils.startPhotoZoom(IconActivity.this, tempFileUri, CROP_REQUEST_CODE);// 裁剪
                    } else {
                        Toast t = Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_LONG);
                        t.show();
                    }
                    break;
                case CROP_REQUEST_CODE:// 取得裁剪后的图片
                    if (null != data) {
                        Bundle extras = data.getExtras();
                        // This crop returns its bitmap in the "data" extra. A null intent or
                        // bitmap leaves icon and the photo unchanged.
                        Bitmap bmp = extras.getParcelable("data");
                        if (null != bmp) {
                            icon = ImageUtils.imgToBase64(bmp);
                            mImageView.setImageBitmap(ImageUtils.getCroppedBitmap(bmp, 1000));
                        }
                    }
                    break;
                case CODE_GALLERY_REQUEST:
                    if(HouseChartActivity.hasSdcard()){
                        // The gallery selection is turned into a path and, on API 24 and up, into
                        // a FileProvider URI. It is then cropped 1:1 to 150×150 into fileCropUri,
                        // and the result comes back as CODE_RESULT_REQUEST.
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, "com.telsanex.v3", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this,newUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                    }else {
                        com.telsanex.v3.slap.Utils.toast(this, getString(R.string.device_has_no_SD_card_or_read_permissions));
                    }


                    break;
                case CODE_CAMERA_REQUEST:
                    // The capture sits at imageUri, set before the camera was started, and is
                    // cropped with the same 1:1, 150×150 settings.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);

                    break;
                case CODE_RESULT_REQUEST:
                    // The cropped file is decoded from cropImageUri. On success, its Base64
                    // becomes the image to upload and a cropped version is shown.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        icon = ImageUtils.imgToBase64(bitmap);
                        mImageView.setImageBitmap(ImageUtils.getCroppedBitmap(bitmap, 1000));
                    }

                    break;

                default:
                    break;
            }
        } else {
            if (!isCustomImage()) {
                findViewById(R.id.img_icon).performClick();
            }
        }
    }


    public void updateIcon() {
        // The task starts only if Utils.isValidInput accepts the name. Otherwise nothing is sent
        // and the screen stays open.
        if (Utils.isValidInput(this, nameEditText.getText())) {
            UpdateDeviceTask task = new UpdateDeviceTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                // Only the first result, for CAMERA, is checked before the capture starts. It uses
                // the same path and FileProvider logic as autoObtainCameraPermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(HouseChartActivity.hasSdcard()){
                        imageUri = Uri.fromFile(fileUri);
                        //为拍摄的图片指定一个存储的路径
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri =  FileProvider.getUriForFile(this,"com.telsanex.v3", fileUri);
                        }
                        PhotoUtils.takePicture(this,imageUri, CODE_CAMERA_REQUEST);
                    }else{
                        com.telsanex.v3.slap.Utils.toast(this,"设备没有SD卡！");
                    }

                } else {
                    com.telsanex.v3.slap.Utils.toast( this, "请允许打开相机！！");
                }
                break;
            }
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // A grant opens the gallery straight away. A denial only shows a toast, leaving
                // the photo selected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(IconActivity.this, CODE_GALLERY_REQUEST);
                } else {
                    com.telsanex.v3.slap.Utils.toast(this,getString(R.string.please_allow_operating_SDCard));
                }

                break;

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public void finishFromChild(Activity child) {
        super.finishFromChild(child);
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    /**
     * Saves the edited device on a background thread. It returns 1 on success, 10001 when no
     * custom image data could be obtained, or the server call's own code.
     */
    class UpdateDeviceTask extends AsyncTask<Void, Integer, Integer> {

        String text;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // The name is read on the UI thread before the background work, which must not touch
            // the view.
            text = nameEditText.getText().toString();
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            Log.e("GetDataTask", "GetDataTask in IconActivity");
            mDevice.setName(text);
            mDevice.setIsCustomImage(isCustomImage);
            // For a custom image, icon must hold Base64 data. If the prefetch has not filled it,
            // the current image is downloaded again here, and a second failure returns 10001
            // before any server call.
            if (isCustomImage) {
                // it is custom icon, use custom icon and wait for upload
                // when the user didn't select an icon, download and set icon
                if (icon == null) {
                    try {
                        URL url = new URL(ImageUtils.getImageUrl(mDevice.getImage()));
                        Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection()
                                .getInputStream());
                        // used for upload
                        icon = ImageUtils.imgToBase64(bitmap);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (icon == null) {
                        return 10001;
                    }
                }
                mDevice.setImage(icon);
                // A new name is formed each save, for example "1234_device_image.jpg". With the
                // built-in icon, the image fields from the database are sent unchanged.
                mDevice.setImageName(System.currentTimeMillis() + IMAGE_FILE_NAME);
            }
            return new DeviceAct(IconActivity.this).
                    updateDeviceCustomImageFromServer(mUserAct.getUser().getUserAccount(),
                            mUserAct.getUser().getPassword(), mDevice);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            progressBar.setVisibility(View.GONE);
            // On 1, the voice grammar is marked for update, the home and device-setting screens
            // are flagged to reload, and the caller gets RESULT_OK. Any other code goes to
            // AlertUtil.showDialog.
            if (integer == 1) {
                //标记需要更新Voice Command列表
                VoiceUtils.getInstance(IconActivity.this).setVoiceGrammar(false);

                HomeFragment.sNeedUpdate = true;
                DeviceSettingActivity.sNeedUpdate = true;
                //返回设置界面并刷新页面
                IconActivity.this.setResult(RESULT_OK);
                IconActivity.this.finish();
            } else {
                AlertUtil.showDialog(IconActivity.this, integer);
            }
        }
    }

    /**
     * Downloads the image URL built from the device's image field and stores it as Base64 in icon.
     * A failed URL or read leaves icon unchanged and is only printed.
     */
    class GetStreamTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                URL url = new URL(ImageUtils.getImageUrl(getImage()));
                Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection()
                        .getInputStream());
                icon = ImageUtils.imgToBase64(bitmap);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
