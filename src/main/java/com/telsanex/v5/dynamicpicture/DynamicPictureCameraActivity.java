/*
 * Drives the camera screen used to make dynamic pictures. init reads the action, the room and the
 * picture list, then starts the preview once camera permission is granted. The first tap on the
 * action button starts a series: nextStep puts the room into the state of picture index, and after
 * intervalSeconds (or on a tap in manual mode) takeStepPicture saves the frame, moves index on and
 * calls nextStep again. This continues until finishSeries passes the list to the edit page. The
 * Handler, the camera and the index are shared by these steps, and onStop cancels pending shots
 * while onRestart resumes a timed series.
 */
package com.telsanex.v5.dynamicpicture;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.widget.AutoFitTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photographs a room for its dynamic pictures. "action_multi" and "action_retake_picture" go
 * through the "dymanic_picture_background_list": for each picture the devices are set to its
 * on/off combination (or its scene runs), and after the interval, or on a tap in manual mode, the
 * camera picture is kept; the list then goes to the edit page. "action_single" takes one
 * picture and returns its path as "dynamic_image_path".
 */
public class DynamicPictureCameraActivity extends BaseActivity {

    /**
     * Intent actions this screen understands. Any action other than ACTION_SINGLE runs a series,
     * and only ACTION_RETAKE changes where finishSeries returns.
     */
    public static final String ACTION_MULTI = "action_multi";
    public static final String ACTION_RETAKE = "action_retake_picture";
    public static final String ACTION_SINGLE = "action_single";
    /**
     * The request code used to match the camera permission answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 555;
    /** Interval choices in seconds; 0 is manual, one picture per tap. */
    private static final int[] INTERVALS = {0, 2, 3, 5, 8, 10, 15, 20, 30};

    @BindView(R.id.tv_count)
    HelveticaTextView tvCount;
    @BindView(R.id.tv_message)
    HelveticaTextView tvMessage;
    @BindView(R.id.tv_on)
    HelveticaTextView tvOn;
    @BindView(R.id.tv_off)
    HelveticaTextView tvOff;
    @BindView(R.id.tv_cancel)
    HelveticaTextView tvCancel;
    @BindView(R.id.btn_action)
    ImageButton btnAction;
    @BindView(R.id.tv_interval)
    HelveticaTextView tvInterval;
    @BindView(R.id.cl_toolbar)
    ConstraintLayout clToolbar;
    @BindView(R.id.af_textureview)
    AutoFitTextureView afTextureview;

    private Unbinder bind;
    /**
     * The open camera, or null when none is held. releaseCamera sets it back to null so repeated
     * releases do nothing.
     */
    private Camera camera;
    /**
     * Timed shots are posted on this Handler, so a single removeCallbacksAndMessages(null) cancels
     * every pending one.
     */
    private final Handler handler = new Handler();
    private String action;
    private TbRoom room;
    /**
     * The pictures to take. They are updated in place with their new file paths and handed on as a
     * whole by finishSeries.
     */
    private ArrayList<TbDynamicBackground> backgrounds = new ArrayList<>();
    /**
     * The position in backgrounds of the next picture to take. It also serves as the count of
     * pictures already taken, for example "2/5".
     */
    private int index;
    /**
     * The default of 5 seconds is one of the INTERVALS choices.
     */
    private int intervalSeconds = 5;
    /**
     * Set true by the first tap and never reset. While true, the interval cannot be changed and
     * later taps only matter in manual mode.
     */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_camera);
        bind = ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        action = getIntent().getAction();
        room = getIntent().getParcelableExtra("room");
        ArrayList<TbDynamicBackground> list = getIntent().getParcelableArrayListExtra("dymanic_picture_background_list");
        if (list != null) backgrounds = list;
        tvMessage.setText(R.string.dynamic_picture_make_message);
        showInterval();
        showProgress();
        // The preview starts here only when permission is already granted. Otherwise
        // onRequestPermissionsResult starts it, or closes the screen if permission is refused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        // An empty result array counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        } else {
            ToastUtils.myToast(this, R.string.open_camera_permission, false);
            finish();
        }
    }

    private void startPreview() {
        // When the texture already exists its listener callback will not fire again, so the camera
        // is opened directly.
        if (afTextureview.isAvailable()) {
            openCamera(afTextureview.getSurfaceTexture());
            return;
        }
        afTextureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the surface itself once the camera
                // has let go of it.
                releaseCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void openCamera(SurfaceTexture surface) {
        try {
            // Camera.open takes the first back-facing camera.
            camera = Camera.open();
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            // The camera is busy or refused: nothing can be photographed here.
            releaseCamera();
            ToastUtils.myToast(this, R.string.open_camera_permission, false);
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the background: the camera is opened again and a timed series goes on at its picture.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        }
        // The state of the current picture is applied again before the shot is rescheduled. In
        // manual mode nothing is posted, and the next tap takes the picture.
        if (running && intervalSeconds > 0) nextStep();
    }

    @Override
    protected void onStop() {
        // In the background the camera is left to other apps, and no picture is taken.
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onDestroy();
        // The views are unbound after super.onDestroy and after the camera and handler are
        // released.
        if (bind != null) bind.unbind();
    }

    @OnClick({R.id.tv_cancel, R.id.btn_action, R.id.tv_interval})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_interval:
                // The interval is locked once a series has started, because pending shots were
                // already scheduled with the old value.
                if (running) return;
                String[] values = new String[INTERVALS.length];
                for (int i = 0; i < INTERVALS.length; i++) {
                    values[i] = INTERVALS[i] == 0 ? getString(R.string.manually_take_picture) : String.valueOf(INTERVALS[i]);
                }
                // The picker opens at its first entry (manual), whatever the current interval is.
                // The selected index maps straight into INTERVALS, so picking index 3 gives 5
                // seconds.
                DialogUtil.showPickerDialog(getSupportFragmentManager(), values, 0, (select, s2, s3) -> {
                    intervalSeconds = INTERVALS[select];
                    showInterval();
                });
                break;
            case R.id.btn_action:
                if (ACTION_SINGLE.equals(action)) {
                    // A single picture goes to the cache path under a name made from the current
                    // time in milliseconds.
                    String path = shoot(new File(DynamicPictureUtils.getDynamicImageCachePath(this), System.currentTimeMillis() + ".jpg"));
                    // When no frame could be saved the screen stays open, so the user can tap
                    // again.
                    if (path == null) return;
                    setResult(RESULT_OK, new Intent().putExtra("dynamic_image_path", path));
                    finish();
                } else if (!running) {
                    running = true;
                    tvInterval.setEnabled(false);
                    nextStep();
                } else if (intervalSeconds == 0) {
                    takeStepPicture();
                }
                break;
        }
    }

    private void showInterval() {
        tvInterval.setText(intervalSeconds == 0 ? getString(R.string.manually_take_picture)
                : getString(R.string.dynamic_picture_interval, String.valueOf(intervalSeconds)));
    }

    private void showProgress() {
        // ACTION_SINGLE shows no counter.
        tvCount.setText(ACTION_SINGLE.equals(action) ? "" : index + "/" + backgrounds.size());
    }

    /**
     * Sets the room to the next picture's state, then waits for the interval (or, in manual mode,
     * for a tap) before taking it; after the last picture the list goes on.
     */
    private void nextStep() {
        // Reaching the end of the list, which includes an empty list, hands over to the edit page
        // at once.
        if (index >= backgrounds.size()) {
            finishSeries();
            return;
        }
        applyState(backgrounds.get(index));
        // The interval is multiplied as a long, so 5 seconds gives 5000 ms. Manual mode posts
        // nothing and waits for takeStepPicture from a tap.
        if (intervalSeconds > 0) handler.postDelayed(this::takeStepPicture, intervalSeconds * 1000L);
    }

    private void takeStepPicture() {
        TbDynamicBackground background = backgrounds.get(index);
        // Files go into the room's picture folder when the room and the house are known, and into
        // the cache folder otherwise.
        File dir = new File(room != null && mCurHouseInfo != null
                ? DynamicPictureUtils.getDynamicImagePath(this, mCurHouseInfo.getHomeID(), room)
                : DynamicPictureUtils.getDynamicImageCachePath(this));
        // The file keeps the picture's own image name, so taking a picture again writes over the
        // file of the same name.
        String path = shoot(new File(dir, background.getImageName()));
        // When saving fails, index does not move and no next step is scheduled. In manual mode a
        // tap tries the same picture again.
        if (path == null) return;
        // The picture now points at the local file, which is what the edit page receives.
        background.setImageURL(path);
        index++;
        showProgress();
        nextStep();
    }

    /** Keeps the camera's current picture as a JPEG file; null when there is none. */
    private String shoot(File file) {
        // The frame comes from the TextureView rather than from a camera capture, so it has the
        // preview's size.
        Bitmap bitmap = afTextureview.getBitmap();
        if (bitmap == null) return null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The frame is written as a JPEG at quality 90, and try-with-resources closes the
            // stream even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void finishSeries() {
        Intent intent = new Intent(this, DynamicPictureSingleEditActivity.class);
        if (ACTION_RETAKE.equals(action)) {
            // A retake returns to an existing edit page in the task, clearing whatever is above it
            // and delivering the list as a new intent. When no such page exists, a new one is
            // created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putParcelableArrayListExtra("dymanic_picture_background_list_retake", backgrounds);
        } else {
            // A new series opens the edit page with "action_new_picture", together with the room
            // and the list.
            intent.setAction("action_new_picture");
            intent.putExtra("room", room);
            intent.putParcelableArrayListExtra("dymanic_picture_background_list", backgrounds);
        }
        startActivity(intent);
        // The camera screen is closed so that Back from the edit page does not return here.
        finish();
    }

    /**
     * Brings the room to a picture's state: "A001" to "A003" switch the whole scope (global
     * states 2, 3 and 1), another value runs that scene, and a device picture sends each device
     * its on (1) or off (0) digit of the actions, in the command form of its sub type.
     */
    private void applyState(TbDynamicBackground background) {
        // Without a current house no command is sent, and the on/off labels keep their previous
        // text.
        if (mCurHouseInfo == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        String values = background.getDbValues();
        // The labels are cleared first, so pictures of the whole scope or of a scene show no
        // device names.
        tvOn.setText("");
        tvOff.setText("");
        if ("A".equals(background.getType())) {
            String state = "A001".equals(values) ? "2" : "A002".equals(values) ? "3" : "1";
            OperateRequestUtils.operateGlobal(this, homeId, DynamicPictureUtils.praseBelongType(this, room),
                    DynamicPictureUtils.praseTypeNo(this, room), state, quiet());
            return;
        }
        if ("P".equals(background.getType())) {
            OperateRequestUtils.operatePattern(this, homeId, values, "", quiet());
            return;
        }
        // These are parallel lists, one entry per device that is sent: device number, key, action
        // and value, all at the same index.
        List<String> nos = new ArrayList<>(), keys = new ArrayList<>(), actions = new ArrayList<>(), vals = new ArrayList<>();
        List<String> on = new ArrayList<>(), off = new ArrayList<>();
        String[] deviceNos = background.getDeviceList().split(";");
        String digits = background.getActions();
        // Devices are paired with action digits by position, up to the shorter of the two. With
        // "D1;D2;D3" and actions "10", D1 is sent on, D2 off, and D3 nothing.
        for (int i = 0; i < deviceNos.length && i < digits.length(); i++) {
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNos[i]);
            // Devices that are not in the local database are neither sent nor named in the labels.
            if (device == null) continue;
            String[] command = command(device.getSubType(), digits.charAt(i) == '1');
            nos.add(deviceNos[i]);
            keys.add(command[0]);
            actions.add(command[1]);
            vals.add(command[2]);
            (digits.charAt(i) == '1' ? on : off).add(device.getName());
        }
        tvOn.setText(getString(R.string.dynamic_pictures_on, TextUtils.join(", ", on)));
        tvOff.setText(getString(R.string.dynamic_pictures_off, TextUtils.join(", ", off)));
        // The request is skipped when none of the devices were found.
        if (!nos.isEmpty()) OperateRequestUtils.operateDevices(this, homeId, nos, keys, actions, vals, quiet());
    }

    /**
     * Key, action and value that switch a device of the sub type on or off: curtain motors take
     * key 16 with the digit, the 9004 curtain key 1 with action 1 or 3, 5001 and 5010 the key 1
     * or 3, every other device key 0 with the digit.
     */
    static String[] command(String subType, boolean on) {
        String digit = on ? "1" : "0";
        // A null sub type is switched on as an empty string, so it reaches the default case.
        switch (subType == null ? "" : subType) {
            case "5001":
            case "5010":
                return new String[]{on ? "1" : "3", "1", ""};
            case "9004":
                return new String[]{"1", on ? "1" : "3", ""};
            case "2101":
            case "2102":
            case "2103":
            case "9020":
            case "9021":
            case "9022":
            case "9030":
                return new String[]{"16", digit, ""};
            default:
                return new String[]{"0", digit, "0"};
        }
    }

    /**
     * An observer that ignores success, failure and finish. This is used for the state commands,
     * because the series goes on by time or by tap whatever their outcome.
     */
    private MyObserver quiet() {
        return new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        };
    }
}
