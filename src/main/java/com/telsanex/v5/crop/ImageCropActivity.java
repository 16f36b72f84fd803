/*
 * Lets the user take or pick a photo, cuts a centred frame out of it and returns the saved JPEG.
 * initView starts the camera or the gallery, unless a saved state is being restored.
 * onActivityResult reads the returned picture at a reduced size with read, sizes the frame with
 * cropRect and shows the cut bitmap. The OK button's save writes that bitmap and finishes with its
 * path. The cut bitmap is held in the cropped field, which onSaveInstanceState writes to a cache
 * PNG so that a recreated screen shows it again instead of asking for a new picture.
 */
package com.telsanex.v5.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Gets a picture from the camera ("ACTION" extra "action-camera") or the gallery (otherwise),
 * crops it to a square ("action_square") or to a wide 16:9 frame ("action_rect") around its
 * centre, and on OK returns the cropped JPEG's path as "crop_image_path".
 */
public class ImageCropActivity extends BaseSmallToolbarActivity {

    public static final String ACTION_SQUARE = "action_square";
    public static final String SOURCE_CAMERA = "action-camera";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /** Longest side a picture is read at, so large photos fit in memory. */
    private static final int MAX_SIDE = 1600;
    private static final String STATE_CROPPED = "state_cropped";

    private ImageView ivCrop;
    private File photo;
    private Bitmap cropped;
    private Bundle savedState;

    /**
     * The bundle is stored before super.onCreate, so it is already set if initView runs during
     * that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored until a picture has been cut. The bitmap goes to a PNG in the cache
        // and only its path goes into the bundle.
        if (cropped == null) return;
        File file = new File(getCacheDir(), "crop_state.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            outState.putString(STATE_CROPPED, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        ivCrop = findViewById(R.id.iv_crop);
        setToolbarRightTextView(R.string.ok, v -> save());
        // This is the fixed file the camera writes to, and onActivityResult reads it back from the
        // same path, so each new photo replaces the last one.
        photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "crop_source.jpg");
        // A restored screen reuses its cut picture and does not start a new capture.
        if (savedState != null) {
            String path = savedState.getString(STATE_CROPPED);
            if (path != null) {
                cropped = BitmapFactory.decodeFile(path);
                ivCrop.setImageBitmap(cropped);
            }
        } else if (SOURCE_CAMERA.equals(getIntent().getStringExtra("ACTION"))) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            BaseActivity.takePicture(this, uri, REQUEST_CAMERA);
        } else {
            BaseActivity.openPic(this, REQUEST_GALLERY);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are only passed to super.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        // A cancelled pick gives a null picture, and so does a URI that cannot be read. In either
        // case the screen closes without a result being set here.
        Bitmap picture = resultCode == RESULT_OK ? read(requestCode == REQUEST_CAMERA ? Uri.fromFile(photo) : data.getData()) : null;
        if (picture == null) {
            finish();
            return;
        }
        // The frame follows the launching intent's action: ACTION_SQUARE gives a square, and any
        // other action gives a 16:9 frame.
        Rect frame = cropRect(picture.getWidth(), picture.getHeight(), ACTION_SQUARE.equals(getIntent().getAction()));
        cropped = Bitmap.createBitmap(picture, frame.left, frame.top, frame.width(), frame.height());
        ivCrop.setImageBitmap(cropped);
    }

    /** The picture, read at most MAX_SIDE on its longest side; null when it cannot be read. */
    private Bitmap read(Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // inSampleSize doubles until the longest side divided by it is at most MAX_SIDE. A
            // 4000x3000 photo goes 1, 2, 4 and decodes at about 1000x750.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The stream is opened a second time because the bounds-only pass used up the first
            // one.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The largest centred square, or 16:9 frame, that fits in a picture of the given size.
     */
    static Rect cropRect(int width, int height, boolean square) {
        // A square takes the shorter side. A wide frame takes the full width unless the height
        // limits it. For 4000x3000 the wide frame is min(4000, 5333) = 4000 by 2250 at left 0, top
        // 375, and the square is 3000 at left 500, top 0.
        int w = square ? Math.min(width, height) : Math.min(width, height * 16 / 9);
        int h = square ? w : w * 9 / 16;
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void save() {
        if (cropped == null) return;
        // Each save gets a fresh name, so earlier results in the cache are not overwritten.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // On a write failure the screen stays open with the picture, so OK can be pressed
            // again.
            ToastUtils.myToast(this, R.string.ERROR_CODE_99, false);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("crop_image_path", file.getAbsolutePath()));
        finish();
    }
}
