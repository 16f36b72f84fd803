/*
 * Drives a lamp's control screen as a pager with up to two pages: a grid of preset keys, and a
 * colour image or warmth bar with a brightness bar. Touches and bar changes turn into a colour
 * string "r:g:b:light" held in mRGB and shown on the status bar. While a bar moves, raw colour
 * bytes go out over UDP on the local network. On release, or when a key is picked, AsyncTasks send
 * the final values to the server through DeviceAct and save them locally. The edit button's menu
 * can replace a key's colour, upload a cropped photo, rename a key or restore defaults. Photo
 * results arrive through onActivityResult, which the hosting activity has to call.
 */
package com.telsanex.v3.deviceblock.lamp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.text.InputFilter;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.UICustom;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.slap.Utils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ColorLampPagerAdapter extends PagerAdapter implements View.OnClickListener, ColorLampBlockGridAdapter.HandlerImagePickerInterface, SeekBar.OnSeekBarChangeListener {

    /**
     * Request codes 0–2 belong to one photo flow in onActivityResult. Codes 160–162 belong to a
     * second flow built on PhotoUtils. Codes 3 and 4 are passed only to requestPermissions.
     */
    public static final int IMAGE_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int CROP_REQUEST_CODE = 2;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * Appended to the current time in milliseconds to name uploaded key images, and also used to
     * find the user's camera image file.
     */
    public static final String IMAGE_FILE_NAME = "_color_lamp_image.jpg";


    public Context context;
    /**
     * The constructor casts the given context to this type, so it throws ClassCastException for
     * any other host.
     */
    public ColorLampActivity activity;
    public LayoutInflater inflater;
    public Device device;
    public DeviceGroup deviceGroup;
    public ProgressBar progressBar;
    protected ColorLampBlockGridAdapter mAdapter;
    private View mHomeLayout;
    private View mDetailLayout;
    private GridView mGridView;
    public RelativeLayout bgLayout;
    private int mStatusBarHeight, mScreenHeight;
    public HelveticaTextView titleTextView;
    public ImageButton downControllerButton;
    protected ImageButton mUpControllerButton;
    private ImageButton mDownControllerButton;
    private ImageView mColorImage;
    protected boolean mIsColorLamp;
    /**
     * Displayed width and height of the colour image, measured on its first layout. Touches are
     * clamped to this size and scaled by it to bitmap pixels. Both stay 0 until that layout has
     * run.
     */
    private int mMaxLeftMargin, mMaxTopMargin;
    /**
     * Bitmap pixel of the last pick. It is reset to 120,120 whenever page 0 is built, and setLight
     * reads it again to re-shade that pixel.
     */
    private int mBitmapX, mBitmapY;
    private String mBase64Image;
    private ImageView mPickerTextView;
    private SeekBar mLightSeekBar, mWarmSeekBar;
    /**
     * Current colour as "r:g:b:light". Every server colour update sends this field, so the latest
     * writer wins.
     */
    protected String mRGB;
    private String mOriginalRGB;
    private boolean mIsMessagePopupView;
    /**
     * Last key and type given to updateBackground. RestoreColorLampTask redraws with them.
     */
    private int mPosition;
    private int mType;
    /**
     * Camera output and crop output files in the root of external storage, shared by the
     * PhotoUtils flow.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri imageUri;
    private Uri cropImageUri;

    /**
     * Registers itself as the click listener of the activity's edit button. It builds the grid
     * adapter with itself as that adapter's callback, so grid taps come back through
     * updateColorLampKey.
     */
    public ColorLampPagerAdapter(Context context, Device device, DeviceGroup deviceGroup, ProgressBar progressBar, boolean isColorLamp) {
        super();
        this.context = context;
        this.activity = (ColorLampActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.device = device;
        this.deviceGroup = deviceGroup;
        this.progressBar = progressBar;
        this.mIsColorLamp = isColorLamp;
        this.activity.editButton.setOnClickListener(this);
        this.mAdapter = new ColorLampBlockGridAdapter(context, device, this, mIsColorLamp);
        this.mPosition = mAdapter.getCurrentPosition();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and rebuild each page on
     * notifyDataSetChanged instead of keeping the old views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Only a single colour lamp, not a group, gets the second picker page. For example, a colour
     * lamp in a group, or any warm lamp, shows only the grid page.
     */
    @Override
    public int getCount() {
        if (deviceGroup == null && mIsColorLamp) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Page 0 is the grid. On a warm lamp this page also holds both seek bars, since warm lamps
        // never get page 1.
        if (position == 0) {
            if (mIsColorLamp) {
                view = inflater.inflate(R.layout.popup_window_color_lamp_page1, null);
            } else {
                view = inflater.inflate(R.layout.popup_window_warm_lamp_page1, null);
                mWarmSeekBar = (SeekBar) view.findViewById(R.id.warm_seek_bar);
                mWarmSeekBar.setOnSeekBarChangeListener(this);
                mLightSeekBar = (SeekBar) view.findViewById(R.id.light_seek_bar);
                mLightSeekBar.setOnSeekBarChangeListener(this);
            }
            // The top of the visible frame is the status bar height. It is stored with the screen
            // height when the grid page is built.
            Rect rectangle = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            mStatusBarHeight = rectangle.top;

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mScreenHeight = size.y;
            mBitmapX = 120;
            mBitmapY = 120;

            mHomeLayout = view.findViewById(R.id.grid_layout);
            mUpControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
            mGridView = (GridView) view.findViewById(R.id.grid_view);
            mGridView.setAdapter(mAdapter);
            mUpControllerButton.setOnClickListener(this);

            // The starting colour comes from the device's "V" value when its F value contains "V",
            // otherwise from its plain value.
            if (device.getNotNullFValue().contains("V")) {
                mRGB = device.getValue("V");
            } else {
                mRGB = device.getValue();
            }
        } else if (position == 1) {
            // On a colour lamp the seek bars live on the picker page, next to the image and the
            // button back down.
            if (mIsColorLamp) {
                view = inflater.inflate(R.layout.popup_window_color_lamp_page2, null);
                mLightSeekBar = (SeekBar) view.findViewById(R.id.light_seek_bar);
                mLightSeekBar.setOnSeekBarChangeListener(this);
                mWarmSeekBar = (SeekBar) view.findViewById(R.id.warm_seek_bar);
                mWarmSeekBar.setOnSeekBarChangeListener(this);
            } else {
                view = inflater.inflate(R.layout.popup_window_warm_lamp_page2, null);
            }
            mDetailLayout = view.findViewById(R.id.detail_layout);
            mColorImage = (ImageView) view.findViewById(R.id.img_color);
            mPickerTextView = (ImageView) view.findViewById(R.id.picker);
            if (mIsColorLamp) {
                mDownControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
                mDownControllerButton.setOnClickListener(this);
            }
            // Only registers layout and touch listeners. The image size is known after the next
            // layout pass.
            setColorPicker();
        }
        // Does nothing while mColorImage is still null. It takes effect only after page 1 has been
        // inflated, so on a warm lamp it never takes effect.
        updateBackground(device.getUICustomKey(), 0);

        // Both bars take the fourth field of the device value: "200:100:50:60" gives 60. If a bar
        // is not inflated yet, such as the warm bar on a colour lamp, or the value has fewer
        // fields, the exception is printed. The grid adapter's light is then left unset.
        try {
            mWarmSeekBar.setProgress(Integer.valueOf(device.getValue().split(":")[3]));
            mLightSeekBar.setProgress(Integer.valueOf(device.getValue().split(":")[3]));
            mAdapter.setLight(mLightSeekBar.getProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned view is also the key object that isViewFromObject compares with.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Menu from the edit button. Items 0–3 are replace colour, change photo, rename and restore,
     * and each is refused with an alert on a shared device. Item 4 only dismisses. Each row
     * inflates a custom layout and passes it to the superclass as convertView so the superclass
     * fills in the text. The last row gets dark text.
     */
    private void showMoreDialog() {
        final String[] moreItems = context.getResources().getStringArray(R.array.color_lamp_more_options);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, moreItems) {

            @Override
            public String getItem(int position) {
                return moreItems[position];
            }

            @Override
            public int getCount() {
                return moreItems.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_image_option, null);
                HelveticaTextView helveticaTextView = (HelveticaTextView) view.findViewById(R.id.item_id);

                if (position == moreItems.length - 1) {
                    helveticaTextView.setTextColor(Color.rgb(30, 30, 30));
                }
                return super.getView(position, view, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (device.isSharedDevice()) {
                                    AlertUtil.showAlert(context, R.string.invalid_operator_shared_device);
                                } else {
                                    replaceDefaultColor();
                                }
                                break;

                            case 1:
                                if (device.isSharedDevice()) {
                                    AlertUtil.showAlert(context, R.string.invalid_operator_shared_device);
                                } else {
                                    changePhoto();
                                }
                                break;

                            case 2:
                                if (device.isSharedDevice()) {
                                    AlertUtil.showAlert(context, R.string.invalid_operator_shared_device);
                                } else {
                                    editName();
                                }
                                break;

                            case 3:
                                if (device.isSharedDevice()) {
                                    AlertUtil.showAlert(context, R.string.invalid_operator_shared_device);
                                } else {
                                    restoreDefault();
                                }
                                break;

                            case 4:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * On OK, stores the current mRGB as the colour of the selected key. A saved entry keeps its
     * name and image, and an empty saved name falls back to the grid label. The empty image
     * argument means no new image data is sent.
     */
    private void replaceDefaultColor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(R.string.replace_default_color_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String key = String.valueOf(mAdapter.getKey());

                        UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);

                        if (uiCustom != null) {
                            String name = uiCustom.getName();
                            if (name.isEmpty()) {
                                name = mAdapter.getLabel(mAdapter.getCurrentPosition());
                            }
                            new UpdateColorLampTask(mRGB, name, "", uiCustom.getImage(), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new UpdateColorLampTask(mRGB, mAdapter.getLabel(mAdapter.getCurrentPosition()), "", "", key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Options 0 and 1 start the gallery and camera flows through their permission checks. Option 2
     * just dismisses.
     */
    private void changePhoto() {
        final String[] imageItems = context.getResources().getStringArray(R.array.get_image_options);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_image_option, imageItems) {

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
                View view = activity.getLayoutInflater().inflate(R.layout.item_image_option, null);
                TextView textView = (TextView) view.findViewById(R.id.item_id);

                if (position == imageItems.length - 1) {
                    textView.setTextColor(Color.rgb(30, 30, 30));
                }
                return super.getView(position, view, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        autoObtainStoragePermission();
                        break;

                    case 1:
                        autoObtainCameraPermission();
                        break;

                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        }).show();
    }
    /**
     * The camera needs both the CAMERA and READ_EXTERNAL_STORAGE permissions. If either is
     * missing, both are requested and nothing else happens in this call. A toast appears first
     * when the system reports that the camera was refused before.
     */
    private void autoObtainCameraPermission() {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (HouseChartActivity.hasSdcard()) {
                // The camera writes to fileUri. From API 24 the file Uri is wrapped in a content
                // Uri from this app's FileProvider authority, because plain file Uris cannot be
                // handed to another app there. The result returns as CODE_CAMERA_REQUEST.
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(activity, "com.telsanex.v3", fileUri);
                }
                PhotoUtils.takePicture(activity, imageUri, CODE_CAMERA_REQUEST);
            } else {
                Utils.toast(activity, activity.getString(R.string.device_has_no_SD_card_or_read_permissions));
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Utils.toast(activity, "您已经拒绝过一次");
            }
            //申请相机&读写权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }
    /**
     * Without storage read permission it only asks for it and does not open the picker in this
     * call. With it, the gallery result returns as CODE_GALLERY_REQUEST.
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请READ_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(activity, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Rename dialog, pre-filled with the saved name of the selected key or else its grid label.
     */
    private void editName() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_change_name, null);
        final HelveticaEditText et = (HelveticaEditText) v.findViewById(R.id.et_name);

        UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), String.valueOf(mAdapter.getKey()));
        if (uiCustom != null && !uiCustom.getName().isEmpty()) {
            et.setText(uiCustom.getName());
        } else {
            et.setText(mAdapter.getLabel(mAdapter.getCurrentPosition()));
        }

        // The length cap comes from a resource, and the cursor is put after the pre-filled text.
        int maxLength = context.getResources().getInteger(R.integer.edit_text_name_max_length);
        InputFilter[] inputFilters = new InputFilter[]{new EditTextLengthFilter(maxLength)};
        et.setFilters(inputFilters);
        et.setSelection(et.getText().toString().length());

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.change_name)
                .setView(v)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is sent unless isValidInput accepts the text. A saved entry
                        // re-sends its own stored value and image under the new name. A key with
                        // no entry sends the current mRGB.
                        String key = String.valueOf(mAdapter.getKey());

                        UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);

                        if (com.telsanex.v3.util.Utils.isValidInput(context, et.getText())) {
                            if (uiCustom != null) {
                                new UpdateColorLampTask(uiCustom.getValue(), et.getText().toString(), "", uiCustom.getImage(), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new UpdateColorLampTask(mRGB, et.getText().toString(), "", "", key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                });

        AlertDialog alertDialog = builder.create();
        // Opens the soft keyboard together with the dialog.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    /**
     * On OK, asks the server to reset the selected key's colour. RestoreColorLampTask then
     * refreshes the grid and the background.
     */
    private void restoreDefault() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(R.string.restore_default_color_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String key = String.valueOf(mAdapter.getKey());

                        new RestoreColorLampTask(key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * The layout listener records the image's size once. On API 16 and above it removes itself
     * after the first call.
     */
    @TargetApi(21)
    private void setColorPicker() {
        ViewTreeObserver viewTreeObserver = mColorImage.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT >= 16) {
                        mColorImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    mMaxLeftMargin = mColorImage.getWidth();
                    mMaxTopMargin = mColorImage.getHeight();
                }
            });

            // Returning true keeps move and up events coming after the down event. The raw event
            // goes to setColor, while the picker marker uses the clamped point.
            mColorImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPickerTextView.getLayoutParams();

                    int left = (int) event.getX();
                    int top = (int) event.getY();

                    // Clamped to the image. For example, on a 600-pixel-wide image a touch at x
                    // -20 becomes 0 and one at x 650 becomes 600.
                    if (left < 0) {
                        left = 0;
                    } else if (left > mMaxLeftMargin) {
                        left = mMaxLeftMargin;
                    }

                    if (top < 0) {
                        top = 0;
                    } else if (top > mMaxTopMargin) {
                        top = mMaxTopMargin;
                    }

                    setColor(event);

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // On down the layout params are put back unchanged. Up and move centre
                            // the marker on the clamped touch point by subtracting half its size:
                            // a 40-pixel marker at x 300 gets left margin 280.
                            mPickerTextView.setLayoutParams(layoutParams);
                            break;
                        case MotionEvent.ACTION_UP:
                            layoutParams.topMargin = top - (mPickerTextView.getHeight() / 2);
                            layoutParams.leftMargin = left - (mPickerTextView.getWidth() / 2);
                            mPickerTextView.setLayoutParams(layoutParams);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            layoutParams.topMargin = top - (mPickerTextView.getHeight() / 2);
                            layoutParams.leftMargin = left - (mPickerTextView.getWidth() / 2);
                            mPickerTextView.setLayoutParams(layoutParams);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Maps the view touch to a bitmap pixel by dividing by the view-to-bitmap scale. For example,
     * a 600-pixel view over a 300-pixel bitmap gives scale 2, so touch x 450 reads pixel 225.
     */
    private void setColor(MotionEvent event) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mColorImage.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();

        // Before the first layout both sizes are 0, so the scale is 0. A positive coordinate then
        // divides to infinity, which casts to Integer.MAX_VALUE, and 0 gives NaN, which casts to
        // 0. Either way the range check below rejects the pick.
        float scaleW = (float) mMaxLeftMargin / bitmap.getWidth();
        float scaleH = (float) mMaxTopMargin / bitmap.getHeight();

        mBitmapX = (int) (event.getX() / scaleW);
        mBitmapY = (int) (event.getY() / scaleH);

        // Coordinates must be strictly greater than 0 and less than the bitmap size. Touches
        // outside the bitmap or on its first row or column change nothing.
        if (mBitmapX > 0 && mBitmapX < bitmap.getWidth() && mBitmapY > 0 && mBitmapY < bitmap.getHeight()) {
            int pixel = bitmap.getPixel(mBitmapX, mBitmapY);

            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int light = mLightSeekBar.getProgress();

            // mOriginalRGB keeps the unscaled pixel colour. mRGB is the colour actually sent, with
            // each channel scaled by light percent. Example: r 200 at light 50 becomes 100, giving
            // "100:…:50".
            mOriginalRGB = r + ":" + g + ":" + b + ":" + light;
            mRGB = r * light / 100 + ":" + g * light / 100 + ":" + b * light / 100 + ":" + light;

            // From API 21 the status bar can be coloured, which needs system bar backgrounds drawn
            // and translucency off. It previews the scaled colour.
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.rgb(r * light / 100, g * light / 100, b * light / 100));
            }

            // Only lifting the finger sends the colour to the server. Intermediate moves only
            // update mRGB and the status bar.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                new ColorLampPagerAdapter.UpdateColorLampColorTask(r, g, b, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Re-shades the last picked pixel at the current brightness. For example, pixel 200,100,50 at
     * light 40 gives mRGB "80:40:20:40". During a drag, with isLastUpdate false, only the three
     * hex channels go out by UDP. On release the server task is used.
     */
    private void setLight(boolean isLastUpdate) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mColorImage.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();

        if (mBitmapX > 0 && mBitmapX < bitmap.getWidth() && mBitmapY > 0 && mBitmapY < bitmap.getHeight()) {
            int pixel = bitmap.getPixel(mBitmapX, mBitmapY);

            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int light = mLightSeekBar.getProgress();

            mRGB = r * light / 100 + ":" + g * light / 100 + ":" + b * light / 100 + ":" + light;

            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.rgb(r * light / 100, g * light / 100, b * light / 100));
            }

            if (isLastUpdate) {
                new ColorLampPagerAdapter.UpdateColorLampColorTask(r, g, b, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                socketTask(com.telsanex.v3.util.Utils.integer2Hex(r * light / 100) + com.telsanex.v3.util.Utils.integer2Hex(g * light / 100) + com.telsanex.v3.util.Utils.integer2Hex(b * light / 100));
            }
        } else {
            // The preset string from getGridDefaultColor already has light applied, so it is used
            // as it is. It is null for keys with no preset on this lamp type, and then nothing
            // changes.
            String preset = getGridDefaultColor(device.getUICustomKey());
            if (preset == null) {
                return;
            }
            // Only the first three fields of the preset are used. Its fourth field already equals
            // the current light, because the preset was built from the same bar.
            String[] rgbs = preset.split(":");
            int r = Integer.valueOf(rgbs[0]);
            int g = Integer.valueOf(rgbs[1]);
            int b = Integer.valueOf(rgbs[2]);
            int light = mLightSeekBar.getProgress();

            mRGB = r + ":" + g + ":" + b + ":" + light;

            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.rgb(r, g, b));
            }

            if (isLastUpdate) {
                new ColorLampPagerAdapter.UpdateColorLampColorTask(r, g, b, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                socketTask(com.telsanex.v3.util.Utils.integer2Hex(r) + com.telsanex.v3.util.Utils.integer2Hex(g) + com.telsanex.v3.util.Utils.integer2Hex(b));
            }
        }
    }

    /**
     * Turns warm-bar progress into a colour temperature of 3000 + 30 × progress, then into m, a
     * 0–100 scale. Blue rises with m and red falls, clamped to 255 while m is under 35. Green
     * rises, clamped to 255 once m is over 50. For example, progress 100 gives 6000, m 100, b 105,
     * r 72 and g 255.
     */
    private void setWarm(boolean isLastUpdate) {

        int warm = mWarmSeekBar.getProgress();
        int color = 3000 + warm * 30;
        int m = (color - 2000) * 100 / 4000;
        int b = (int) (9 + 0.96 * m);
        int r = (int) (356 - 2.84 * m);
        int g = 143 + (int) (2.24 * m);
        int light = mLightSeekBar.getProgress();


        if (m < 35) {
            r = 255;
        }

        if (m > 50) {
            g = 255;
        }

        // Unlike setColor, mRGB here keeps the channels unscaled, with the brightness only in the
        // fourth field. The status bar preview applies the scaling.
        mRGB = r + ":" + g + ":" + b + ":" + light;

        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.rgb(r * light / 100, g * light / 100, b * light / 100));
        }

        // On release, the task gets the channels divided back by light. While dragging, the
        // unscaled channels are sent by UDP.
        if (isLastUpdate) {
            new ColorLampPagerAdapter.UpdateColorLampColorTask(r * 100 / light, g * 100 / light, b * 100 / light, "2", "16").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            socketTask(com.telsanex.v3.util.Utils.integer2Hex(r) + com.telsanex.v3.util.Utils.integer2Hex(g) + com.telsanex.v3.util.Utils.integer2Hex(b));
        }
    }

    /**
     * Builds the frame as one hex string: a fixed prefix, the device sequence, a fixed byte, the
     * lowercase colour hex and a fixed terminator. It converts the string to bytes and sends it as
     * one UDP datagram to port 9000 at an address derived by a helper from the phone's Wi-Fi IP.
     * Each call runs on its own new thread, since network I/O on the main thread throws. Failures
     * are only logged, and the socket is closed in finally.
     */
    public void socketTask(final String rgb) {
        System.currentTimeMillis();

        // Sends the color frame over UDP on the local Wi-Fi network
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();
                DatagramSocket s = null;

                String s4 = "7e0d0a";
                String s5 = device.getSequence();
                String s6 = "01";
                String s7 = rgb.toLowerCase();
                String s8 = "0d";
                String ip;
                String str = s4 + s5 + s6 + s7 + s8;
                try {
                    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiinfo = wifiManager.getConnectionInfo();

                    int ipAddress = wifiinfo.getIpAddress();
                    ip = com.telsanex.v3.util.Utils.intAddressTo255Ip(ipAddress);

                    InetAddress host = InetAddress.getByName(ip);
                    int port = 9000;
                    byte[] by = com.telsanex.v3.util.Utils.hexStringToByteArray(str);

                    s = new DatagramSocket();

                    DatagramPacket pack = new DatagramPacket(by, by.length, host, port);
                    s.send(pack);
                } catch (Exception e) {
                    Log.d("SOCKET", "Exception: " + e);
                } finally {
                    if (s != null) {
                        s.close();
                    }
                }
            }
        };
        th.start();
    }

    /**
     * Moves the activity's vertical pager. The edit button is visible only on the picker page, so
     * the down button hides it and the up button shows it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_controller_down:
                activity.verticalPager.setCurrentItem(0);
                activity.editButton.setVisibility(View.GONE);
                break;

            case R.id.btn_controller_up:
                activity.verticalPager.setCurrentItem(1);
                activity.editButton.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_edit:
                showMoreDialog();
                break;
        }
    }

    /**
     * Grid callback for a tapped key. A negative current position switches the device off. Key 7
     * on a colour lamp and key 5 on a warm lamp are mode keys, sent with the adapter's key and,
     * for warm lamps, fixed type 2. On a colour lamp key 7 also hides the way up to the picker.
     * Other keys send the key and its preset colour.
     */
    @Override
    public void updateColorLampKey(int position, int type) {

        if (mAdapter.getCurrentPosition() < 0) {

            new ColorLampPagerAdapter.CloseDeviceTask(device, null, "0", device.getDeviceNo(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (position == 7 && mIsColorLamp) {
                mUpControllerButton.setVisibility(View.GONE);

                new UpdateColorLampModeTask(mAdapter.getKey(), type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (position == 5 && !mIsColorLamp) {
                new ColorLampPagerAdapter.UpdateColorLampModeTask(mAdapter.getKey(), 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (mIsColorLamp) {
                    mUpControllerButton.setVisibility(View.VISIBLE);
                }

                new UpdateColorLampKeyTask(position, type, "0", "32").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Only the last decimal digit of the key picks the picture. For example, key 27 uses digit 7,
     * and on a colour lamp digit 7 also depends on type: 1, 2, or 3 or 4. Digits with no case keep
     * the current image.
     */
    protected void updateBackground(int position, int type) {

        if (mColorImage != null) {
            mPosition = position;
            mType = type;

            String uiCustomKey = String.valueOf(position);
            position = Integer.valueOf(uiCustomKey.substring(uiCustomKey.length() - 1, uiCustomKey.length()));

            if (mIsColorLamp) {
                switch (position) {
                    case 0:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms1));
                        break;
                    case 1:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms2));
                        break;
                    case 2:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms3));
                        break;
                    case 3:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms4));
                        break;
                    case 4:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms5));
                        break;
                    case 5:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms6));
                        break;
                    case 6:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms7));
                        break;
                    case 7:
                        if (type == 1) {
                            mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms8_1));
                        } else if (type == 2) {
                            mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms8_2));
                        }

                        if (type == 3 || type == 4) {
                            mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ms8_3));
                        }
                        break;
                    case 8:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_qs));
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ngd_ms1));
                        break;
                    case 1:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ngd_ms2));
                        break;
                    case 2:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ngd_ms3));
                        break;
                    case 3:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ngd_ms4));
                        break;
                    case 4:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ngd_ms5));
                        break;
                    case 5:
                        mColorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ike_ngd_ms9));
                        break;
                }

            }
            // Replaces the shared device field with a fresh copy from the database. That copy is
            // marked with the full key string, such as "27", as its selected key.
            device = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
            device.setSelUICustomKey(uiCustomKey);
        }
    }

    /**
     * Returns the preset colour of a key with each channel scaled by the current brightness, as
     * "r:g:b:light". For example, colour key 3 at light 50 gives "0:0:127:50". The last key of
     * each lamp type returns mRGB unchanged, and an unknown key returns null.
     */
    protected String getGridDefaultColor(int position) {
        String rgb = null;
        int light = mLightSeekBar.getProgress();

        if (mIsColorLamp) {
            switch (position) {
                case 0:
                    rgb = 182 + ":" + 255 + ":" + 35;
                    break;
                case 1:
                    rgb = 255 + ":" + 255 + ":" + 0;
                    break;
                case 2:
                    rgb = 186 + ":" + 132 + ":" + 239;
                    break;
                case 3:
                    rgb = 0 + ":" + 0 + ":" + 255;
                    break;
                case 4:
                    rgb = 72 + ":" + 255 + ":" + 105;
                    break;
                case 5:
                    rgb = 0 + ":" + 255 + ":" + 0;
                    break;
                case 6:
                    rgb = 255 + ":" + 0 + ":" + 0;
                    break;
                case 7:
                    rgb = 255 + ":" + 255 + ":" + 35;
                    break;
                case 8:
                    return mRGB;
            }
        } else {
            switch (position) {
                case 0:
                    rgb = 255 + ":" + 55 + ":" + 250;
                    break;
                case 1:
                    rgb = 151 + ":" + 255 + ":" + 145;
                    break;
                case 2:
                    rgb = 186 + ":" + 165 + ":" + 90;
                    break;
                case 3:
                    rgb = 104 + ":" + 255 + ":" + 0;
                    break;
                case 4:
                    rgb = 178 + ":" + 255 + ":" + 0;
                    break;
                case 5:
                    return mRGB;
            }
        }

        String colorRgb = null;
        if (rgb != null) {
            int r = Integer.valueOf(rgb.split(":")[0]);
            int g = Integer.valueOf(rgb.split(":")[1]);
            int b = Integer.valueOf(rgb.split(":")[2]);

            colorRgb = r * light / 100 + ":" + g * light / 100 + ":" + b * light / 100 + ":" + light;
        }
        return colorRgb;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel is handled. Whatever the request code, the grid is
        // refreshed at the end.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // Gallery result: the picked item is resolved to a path, and from API 24
                    // rewrapped through FileProvider. It is then cropped square to 150×150 into
                    // fileCropUri, and the crop returns as CODE_RESULT_REQUEST.
                    if (HouseChartActivity.hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(activity, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(activity, "com.telsanex.v3", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(activity, newUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                    } else {
                        Utils.toast(activity, activity.getString(R.string.device_has_no_SD_card_or_read_permissions));
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // Camera result: crops the photo written to imageUri, which
                    // autoObtainCameraPermission set before starting the camera.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(activity, imageUri, cropImageUri, 1, 1, 150, 150, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the cropped file, Base64-encodes it and uploads it under a time-based
                    // name, with the current mRGB and the saved name or grid label. The new
                    // picture is shown right away, before the server answers.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, activity);
                    if (null != bitmap) {
                        mBase64Image = ImageUtils.imgToBase64(bitmap);

                        String key = String.valueOf(mAdapter.getKey());

                        UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);

                        if (uiCustom != null) {
                            new UpdateColorLampTask(mRGB, uiCustom.getName(), mBase64Image
                                    , (System.currentTimeMillis() + ColorLampPagerAdapter.IMAGE_FILE_NAME), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new UpdateColorLampTask(mRGB, mAdapter.getLabel(mAdapter.getCurrentPosition())
                                    , mBase64Image, (System.currentTimeMillis() + ColorLampPagerAdapter.IMAGE_FILE_NAME), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        mColorImage.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                    break;
                case IMAGE_REQUEST_CODE:
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri newUri = null;
                            try {
                                // If looking up the real file path throws, the Uri from the result
                                // is used as it is.
                                newUri = Uri.fromFile(new File(com.telsanex.v3.util.Utils.getRealPathFromURI(context, data.getData())));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                newUri = data.getData();
                            }

                            com.telsanex.v3.util.Utils.startPhotoZoom(activity, newUri, CROP_REQUEST_CODE);
                        }
                    }
                    break;

                case CAMERA_REQUEST_CODE:
                    if (com.telsanex.v3.util.Utils.hasSDCard()) {
                        // Crops the camera image from the user's image file, named with
                        // IMAGE_FILE_NAME, and falls back to a toast when there is no SD card.
                        com.telsanex.v3.util.Utils.startPhotoZoom(activity, Uri.fromFile(com.telsanex.v3.util.Utils.getImageFile(new UserAct(context).getUser(), IMAGE_FILE_NAME)), CROP_REQUEST_CODE);
                    } else {
                        Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_LONG).show();
                    }
                    break;

                case CROP_REQUEST_CODE:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // This crop flow returns the bitmap in the "data" extra rather than in a
                        // file. It is then uploaded in the same way as in CODE_RESULT_REQUEST.
                        Bitmap bmp = extras.getParcelable("data");

                        if (null != bmp) {
                            mBase64Image = ImageUtils.imgToBase64(bmp);

                            String key = String.valueOf(mAdapter.getKey());

                            UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);

                            if (uiCustom != null) {
                                new UpdateColorLampTask(mRGB, uiCustom.getName(), mBase64Image
                                        , (System.currentTimeMillis() + IMAGE_FILE_NAME), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new UpdateColorLampTask(mRGB, mAdapter.getLabel(mAdapter.getCurrentPosition())
                                        , mBase64Image, (System.currentTimeMillis() + IMAGE_FILE_NAME), key).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                            mColorImage.setImageDrawable(new BitmapDrawable(bmp));
                        }
                    }
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A bar never rests at 0. The reset fires this callback again with progress 1, and that
        // call applies the colour. Moves on the warm bar stream warmth. Moves on the light bar
        // stream brightness by UDP and also pass it to the grid adapter.
        if (progress == 0) {
            seekBar.setProgress(1);
        } else {
            if (seekBar.getId() == R.id.warm_seek_bar) {
                setWarm(false);
            } else if (seekBar.getId() == R.id.light_seek_bar) {
                setLight(false);
                mAdapter.setLight(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Release sends the final warmth or brightness to the server instead of UDP.
        if (seekBar.getProgress() == 0) {
            seekBar.setProgress(1);
        } else {
            if (seekBar.getId() == R.id.warm_seek_bar) {
                setWarm(true);
            } else if (seekBar.getId() == R.id.light_seek_bar) {
                setLight(true);
                mAdapter.setLight(seekBar.getProgress());
            }
        }
    }

    /**
     * Switches the device off on the server through PlugAct, with action "0", the device number as
     * action number, and a null key and value. Any exception becomes result code 203, which
     * AlertUtil shows like any other failure code.
     */
    class CloseDeviceTask extends AsyncTask<Void, Void, Integer> {

        Device device;

        String keyNo, action, actionNo, value;

        public CloseDeviceTask(Device device, String keyNo, String action, String actionNo, String value) {

            this.device = device;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            int result;
            try {
                PlugAct plugAct = new PlugAct(context);
                User user = new UserAct(context).getUser();
                result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", actionNo, keyNo, action, value);
            } catch (Exception ex) {
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);

            // Success here is 1, not 200 as in the other tasks. The stored device gets the
            // adapter's key as its selected key and state "0". Inside this task the name device
            // refers to the task's own field, so the reload replaces that field and not the
            // adapter's.
            if (result == 1) {
                Device dev = new DeviceAct(context).getDeviceFromDB(actionNo);
                dev.setSelUICustomKey(String.valueOf(mAdapter.getKey()));
                dev.setState("0");
                new DeviceAct(context).updateDevice(dev);
                device = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }

    /**
     * Makes two server calls in order: the mode with the given type, then the key. The second runs
     * only if the first returns 200. The first non-200 code is returned and shown. On success the
     * background is redrawn for this key and type.
     */
    class UpdateColorLampModeTask extends AsyncTask<Void, Void, Integer> {
        int position, type;

        public UpdateColorLampModeTask(int position, int type) {

            this.position = position;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            User user = new UserAct(context).getUser();

            int modeResult = new DeviceAct(context).updateColorLampMode(user.getUserAccount(), user.getPassword(), device.getDeviceNo(), String.valueOf(type), "32", "5", "0");

            int colorResult;
            if (modeResult == 200) {
                colorResult = new DeviceAct(context).updateColorLampKey(user.getUserAccount(), user.getPassword(), device.getDeviceNo(), String.valueOf(position));
                return colorResult;
            } else {
                return modeResult;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            progressBar.setVisibility(View.GONE);

            if (integer == 200) {
                updateBackground(position, type);
            } else {
                AlertUtil.showDialog(context, integer.intValue());
            }
        }
    }

    /**
     * The constructor runs on the caller's thread and sets mRGB to the key's preset before the
     * task starts. The preset is built again in doInBackground at send time.
     */
    class UpdateColorLampKeyTask extends AsyncTask<Void, Void, Integer> {
        int position, type;
        String action, keyNumber;

        public UpdateColorLampKeyTask(int position, int type, String action, String keyNumber) {

            this.position = position;
            this.type = type;
            this.action = action;
            this.keyNumber = keyNumber;
            mRGB = getGridDefaultColor(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(context).getUser();

            int keyResult = new DeviceAct(context).updateColorLampKey(user.getUserAccount(), user.getPassword(), device.getDeviceNo(), String.valueOf(position));

            int rgbResult;
            if (keyResult == 200) {
                // The colour is sent only after the key call returns 200. Otherwise that call's
                // code is returned.
                rgbResult = new DeviceAct(context).updateColorLampColor(user.getUserAccount(), user.getPassword(), device.getDeviceNo(), getGridDefaultColor(position), "5", "2", "16");
                return rgbResult;
            } else {
                return keyResult;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            progressBar.setVisibility(View.GONE);

            if (integer == 200) {
                updateBackground(position, type);
            } else {
                AlertUtil.showDialog(context, integer);
            }
        }
    }

    /**
     * Sends mRGB as read in doInBackground, so any change to mRGB between creation and run is what
     * goes out. The r, g and b given here are used only in a local value that the next setValue
     * replaces.
     */
    class UpdateColorLampColorTask extends AsyncTask<Void, Void, Integer> {
        int r, g, b;
        String action, keyNumber;

        public UpdateColorLampColorTask(int r, int g, int b, String action, String keyNumber) {

            this.r = r;
            this.g = g;
            this.b = b;
            this.action = action;
            this.keyNumber = keyNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            User user = new UserAct(context).getUser();
            int result = new DeviceAct(context).updateColorLampColor(user.getUserAccount(), user.getPassword(), device.getDeviceNo(), mRGB, "5", action, keyNumber);
            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            progressBar.setVisibility(View.GONE);

            // On 200 the database copy and the in-memory device both end with state "1" and value
            // mRGB, because the last setValue wins. The grid adapter is then told the current
            // colour.
            if (integer == 200) {
                Device dev = new DeviceAct(context).getDeviceFromDB(device.getDeviceNo());
                dev.setValue(r + ":" + g + ":" + b + ":" + mLightSeekBar.getProgress());
                dev.setState("1");
                dev.setValue(mRGB);
                new DeviceAct(context).updateDevice(dev);

                device.setValue(r + ":" + g + ":" + b + ":" + mLightSeekBar.getProgress());
                device.setState("1");
                device.setValue(mRGB);
                mAdapter.setCurrentColor(mRGB);
            } else {
                AlertUtil.showDialog(context, integer);
            }
        }
    }

    /**
     * Uploads one key's colour, name, Base64 image and image name through DeviceAct. An empty
     * image string sends no picture data. On 200 the result is mirrored into the local custom
     * entry.
     */
    class UpdateColorLampTask extends AsyncTask<Void, Void, Integer> {

        String value, key, name, image, imageName;

        public UpdateColorLampTask(String value, String name, String image, String imageName, String key) {

            this.value = value;
            this.name = name;
            this.image = image;
            this.imageName = imageName;
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            User user = new UserAct(context).getUser();
            int result = new DeviceAct(context).updateColorLamp(user.getUserAccount(), user.getPassword(), device, value, key, name, image, imageName);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result == 200) {

                // If no custom entry exists for this key, a new one is created with key, device
                // and view type. An existing entry instead takes the sent value as its value.
                UICustom uiCustom = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), key);
                if (uiCustom == null) {
                    uiCustom = new UICustom();
                    uiCustom.setKey(key);
                    uiCustom.setDeviceNo(device.getDeviceNo());
                    uiCustom.setViewType(device.getViewType());
                } else {
                    uiCustom.setValue(value);
                }

                // The name, view type and image name are always overwritten from this task, even
                // when the image name was just copied from the saved entry.
                uiCustom.setImage(imageName);
                uiCustom.setViewType(device.getViewType());
                uiCustom.setName(name);

                new UICustomAct(context).updateUICustom(uiCustom);

                mAdapter.notifyDataSetChanged();
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }

    /**
     * Asks the server to restore a key's defaults. On 200 it refreshes the grid and redraws the
     * background from the last key and type that updateBackground stored.
     */
    class RestoreColorLampTask extends AsyncTask<Void, Void, Integer> {

        String key;

        public RestoreColorLampTask(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            User user = new UserAct(context).getUser();
            int result = new DeviceAct(context).restoreColorLamp(user.getUserAccount(), user.getPassword(), device, key);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result == 200) {

                mAdapter.notifyDataSetChanged();

                updateBackground(mPosition, mType);
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }
}
