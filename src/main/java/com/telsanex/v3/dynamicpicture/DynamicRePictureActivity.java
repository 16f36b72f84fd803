/*
 * Runs a list of stored steps, one for each path in the "images" extra, and photographs the result
 * of each step with the camera, writing the picture over that step's image file. init pairs each
 * path with its DynamicPicture row, and takePicture then handles one step at a time, indexed by
 * mFinishSize. In automatic mode a single worker thread loops over the steps: it sends each step's
 * device, pattern or room command, waits, then shoots. In manual mode each press shows the next
 * step's description and shoots the step shown before it. MyPictureCallback hands the JPEG bytes
 * to saveImage, which writes the file, stamps the row's time, clears cached copies and finishes
 * with RESULT_OK once every step has a saved picture, while the surface callbacks open and release
 * the camera and share it with the worker under mCameraLock.
 */
package com.telsanex.v3.dynamicpicture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicRePictureActivity extends Activity {

    private SurfaceView       surfaceView;
    private Camera            mCamera;
    /**
     * Only paths that have a matching DynamicPicture row are kept here, in the same order as
     * mDynamicPictures, so both lists are indexed by step.
     */
    private List<String>      mImagePaths;
    private List<DynamicPicture> mDynamicPictures;
    /**
     * Number of steps started so far, which is also the index of the next step; in manual mode it
     * runs one ahead of the picture being shot and reaches mImageSize + 1 after the last shot.
     */
    private int               mFinishSize;
    private int               mImageSize;
    /**
     * Paths saved in this run; saveImage finishes the activity once this holds mImageSize entries.
     */
    private ArrayList<CharSequence> mUrls;
    /**
     * JPEG bytes of the latest shot, kept so saveImage can still write them after a
     * write-permission request completes.
     */
    private byte[]            mData;
    /**
     * Value of mFinishSize when the latest shot arrived; saveImage derives the target list index
     * from it.
     */
    private int               mShotFinishSize;
    /**
     * Guards mCamera between the surface callbacks and the worker thread, which waits on this
     * object until a camera is open.
     */
    private final Object      mCameraLock = new Object();
    /**
     * Holds the raw NumberPicker value once one is picked, which is one more than the label shown;
     * it starts at 5.
     */
    private int               mIntervalSeconds = 5;
    private HelveticaTextView mIntervalTextView;

    private HelveticaTextView mOnTextView;
    private HelveticaTextView mOffTextView;
    private ImageButton     mActionButton;
    private boolean mIsManually;//是否手动拍照
    private boolean mIsTakingPicture;//是否正在拍照
    private AlertDialog mDialog;
    private NumberPicker mNumberPicker;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 555;
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dynamic_picture);
        mOnTextView = (HelveticaTextView) findViewById(R.id.tv_on);
        mOffTextView = (HelveticaTextView) findViewById(R.id.tv_off);
        mActionButton = (ImageButton) findViewById(R.id.btn_action);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume runs init, because init sets mImagePaths; later resumes leave a
        // running sequence alone.
        if (mImagePaths == null) {
            init();
        }
    }

    public void init() {
        mActionButton.setEnabled(true);
        mActionButton.setClickable(true);
        //初始化
        List<String> imagePaths = getIntent().getStringArrayListExtra("images");
        mImagePaths = new ArrayList<>();
        mDynamicPictures = new ArrayList<>();
        for (String imagePath :imagePaths) {
            // Pictures are matched by file name. A path with no database row is skipped in both
            // lists, so the steps can index both lists by the same counter.
            List<DynamicPicture> list = DynamicPicture.find(DynamicPicture.class, "image_name = ?", new File(imagePath).getName());
            if(list.size() > 0){
                mDynamicPictures.add(list.get(0));
                mImagePaths.add(imagePath);
            }
        }
        mFinishSize = 0;
        mImageSize = mImagePaths.size();
        mUrls = new ArrayList<>();
        mIntervalTextView = (HelveticaTextView) findViewById(R.id.tv_interval);
        mIntervalTextView.setText(String.format(getString(R.string.dynamic_picture_interval), mIntervalSeconds));
        mIntervalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPicker();
            }
        });
        mIntervalTextView.setEnabled(true);
        mIntervalTextView.setClickable(true);
        // One worker thread, so automatic steps run strictly one after another and their sleeps
        // stay off the UI thread.
        pool = Executors.newFixedThreadPool(1);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface callback that opens the camera is attached here only if the camera
        // permission is already held; otherwise onRequestPermissionsResult attaches it after a
        // grant.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            surfaceView.getHolder().addCallback(new SurfaceCallback());
        }
        ((HelveticaTextView) findViewById(R.id.tv_count)).setText(mFinishSize + "/" + mImageSize);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntervalTextView.setEnabled(false);
                mIntervalTextView.setClickable(false);
                // In manual mode a press is ignored while a step is still running.
                // mIsTakingPicture is true from the start of takePicture until the step's shot is back.
                if (mIsManually) {
                    if (!mIsTakingPicture) {
                        takePicture();
                    }
                } else if (mCamera != null && mFinishSize == 0) {
                    mUrls = new ArrayList<>();
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            mIsRunning = true;
                            pool.execute(mRunnable);
                        }
                    });
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The prompt dialog is built and shown only once. If init runs again, this
        // check stops a second dialog.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(DynamicRePictureActivity.this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.dynamic_picture_make_message)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            mDialog.show();
        }

    }

    private ExecutorService pool = null;
    /**
     * Cleared in onDestroy to end the automatic loop and any wait for a camera.
     */
    private boolean mIsRunning = true;

    public void showNumberPicker(){
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.single_number_picker,null);
        mNumberPicker = (NumberPicker) v.findViewById(R.id.number_picker);
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Picker value v shows nums[v - 2], so value 2 shows the manual entry and values 3 to 30
        // show "2" to "29"; the label is the value minus one, and nums[29] is never shown.
        String[] nums = new String[30];
        // Preselected value when mIntervalSeconds matches no label; value 4 shows "3".
        int index = 4;
        nums[0] = getString(R.string.manually_take_picture);
        for(int i=2;i<=30;i++) {
            nums[i-1]=String.valueOf(i);
            // With the starting mIntervalSeconds of 5, this preselects value 6, which shows "5".
            if (i == mIntervalSeconds) {
                index = i + 1;
            }
        }
        mNumberPicker.setDisplayedValues(nums);
        mNumberPicker.setMinValue(2);
        mNumberPicker.setMaxValue(30);
        mNumberPicker.setValue(index);
        b.setView(v);
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the raw picker value, so choosing the label "10" stores 11.
                        mIntervalSeconds = mNumberPicker.getValue();
                        showIntervalLayout(mIntervalSeconds);
                    }
                }
        );
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

            }
        });
        AlertDialog d = b.create();
        d.show();
    }

    /**
     * Value 2 is the manual entry; any other value is shown as value - 1 seconds.
     */
    private void showIntervalLayout(int value){
        if (value == 2) {
            mIsManually = true;
            mIntervalTextView.setText(R.string.manually_take_picture);
            findViewById(R.id.manually_layout).setVisibility(View.VISIBLE);
            mIntervalTextView.setEnabled(false);
            mIntervalTextView.setClickable(false);
            // mUrls is reset only when no step has run yet, so switching to manual part way
            // through keeps the paths already saved.
            if (mFinishSize == 0) {
                mUrls = new ArrayList<>();
            }
            mIsRunning = true;
            // This first call shows step 0's description and advances the counter without
            // shooting; the action button drives the rest.
            takePicture();
        } else {
            mIsManually = false;
            findViewById(R.id.manually_layout).setVisibility(View.GONE);
            mIntervalTextView.setText(String.format(getString(R.string.dynamic_picture_interval), (value - 1)));
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass handles one whole step, including its sleeps, and advances mFinishSize;
            // clearing mIsRunning stops the loop between steps.
            while (mIsRunning && mFinishSize < mImageSize) {
                takePicture();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    surfaceView.getHolder().addCallback(new SurfaceCallback());
                } else {
                    Toast.makeText(this,"no permission",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // When the write permission result arrives, the saved picture bytes are written
            // only if the permission was granted.
            case MY_PERMISSIONS_REQUEST_WRITE:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
            }
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            synchronized (mCameraLock) {
                try {
                    System.out.println("surfaceCreated");
                    // Picture size 1024x768 and JPEG quality 50 are set once for each camera open;
                    // if opening fails, the exception is printed and mCamera stays null.
                    mCamera = Camera.open();
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPictureSize(1024,768);
                    parameters.setJpegQuality(50);
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Wakes a worker blocked in takePicture waiting for the camera, whether or not the
                // open succeeded.
                mCameraLock.notifyAll();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            System.out.println("surfaceChanged");
            try {
                // The preview is bound to the holder and started again each time the surface
                // changes.
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            System.out.println("surfaceDestroyed");
            // Release and clearing happen under the lock, so the camera cannot be released between
            // the worker's null check and its camera calls, which run under the same lock.
            synchronized (mCameraLock) {
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
            }
        }

    }

    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // mData and mShotFinishSize hold this shot until saveImage runs, which may happen
            // later, after the write-permission result arrives.
            mData = data;
            mShotFinishSize = mFinishSize;
            // Clearing this lets the next manual press through.
            mIsTakingPicture = false;
            if (ContextCompat.checkSelfPermission(DynamicRePictureActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DynamicRePictureActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                saveImage();
            }

        }

    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mIsRunning ends the loop after the current step, and shutdownNow interrupts the
        // worker, cutting short its sleeps and any wait for a camera.
        mIsRunning = false;
        if (pool != null) {
            pool.shutdownNow();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void takePicture() {
        // Once the extra manual shot has pushed mFinishSize past mImageSize, further calls do
        // nothing.
        if (mFinishSize > mImageSize) {
            return;
        }
        // All steps have started. In manual mode this press shoots the last step, and the
        // increment lets saveImage map that shot to index mImageSize - 1; in automatic mode
        // nothing is left to do.
        if(mFinishSize == mImageSize){
            if (mIsManually) {
                try {
                    mCamera.startPreview();
                    mCamera.takePicture(null, null,new MyPictureCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mFinishSize++;
            }
            return;
        }
        // Set before any work, so a manual press arriving meanwhile is ignored.
        mIsTakingPicture = true;
        List<String> actionList = new ArrayList<>();
        List<String> keyNums = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<String> actionTypes = new ArrayList<>();
        DynamicPicture dynamicPicture = mDynamicPictures.get(mFinishSize);
        User user = new UserAct(this).getUser();
        String onText = "";
        String offText = "";
        // Manual mode only describes the step on screen and sends no command; "P" shows the
        // pattern's name and "A" shows the scene label.
        if (mIsManually) {
            String values_temp = dynamicPicture.getDbValues();
            if (dynamicPicture.getDbType().equals("P")) {
                Pattern pattern = new PatternAct(this).getPatternFromDB(values_temp);
                if (pattern != null) {
                    mOnTextView.setText(pattern.getName());
                } else {
                    mOnTextView.setText("");
                }
                mOffTextView.setText("");
            }else if(dynamicPicture.getDbType().equals("A")) {
                if (values_temp.equals("A001")){
                    mOnTextView.setText(R.string.scene_close_all_lights);
                }else if(values_temp.equals("A002")){
                    mOnTextView.setText(R.string.scene_open_all_lights);
                }else if(values_temp.equals("A003")){
                    mOnTextView.setText(R.string.scene_close_all_devices);
                }else {
                    mOnTextView.setText("");
                }
                mOffTextView.setText("");

            }  else {
                DeviceAct deviceAct = new DeviceAct(this);
                String actions = dynamicPicture.getActions();
                // deviceList is semicolon-separated and must hold at least as many entries as
                // actions has characters; character i of actions, '1' for on and anything else for
                // off, applies to entry i. Example: actions "10" puts the first device's name in
                // the on text and the second's in the off text.
                String[] deviceNumbers = dynamicPicture.getDeviceList().split(";");
                for (int i = 0; i < actions.length(); i++) {
                    Device device = deviceAct.getDeviceFromDB(deviceNumbers[i]);
                    if(device == null) continue;
                    String name = device.getName();
                    if (String.valueOf(actions.charAt(i)).equals("1")) {
                        onText += name + " ";
                    } else {
                        offText += name + " ";
                    }
                }
                mOnTextView.setText(String.format(getString(R.string.dynamic_pictures_on), onText));
                mOffTextView.setText(String.format(getString(R.string.dynamic_pictures_off), offText));
            }
        } else {
            // Automatic mode sends the step's command with the stored user's account and password
            // before the shot.
            if (dynamicPicture.getDbType().equals("R")) {
                List<String> deviceNumberList = new ArrayList<>(Arrays.asList(dynamicPicture.getDeviceList().split(";")));
                String actions = mDynamicPictures.get(mFinishSize).getActions();
                // Each device found in the database adds one entry to each of the four parallel
                // lists, with action type "5"; devices with no row add nothing.
                for (int i = 0; i < actions.length(); i++) {
                    Device device = new DeviceAct(this).getDeviceFromDB(deviceNumberList.get(i));
                    if (device != null) {
                        String action = String.valueOf(actions.charAt(i));
                        String viewType = device.getViewType();
                        // For these view types the action is always "1" and the on/off choice
                        // moves to the key number: "1" for on, "3" for off.
                        if (viewType.equals("5001") || viewType.equals("5010")) {
                            actionList.add("1");
                            values.add("");
                            keyNums.add(action.equals("1") ? "1" : "3");
                        } else if (viewType.equals("9004")) {
                            actionList.add(action.equals("1") ? "1" : "3");
                            values.add("");
                            keyNums.add("1");
                        } else if (viewType.equals("9020") || viewType.equals("9021") || viewType.equals("9022") || viewType.equals("9030")) {
                            actionList.add(action);
                            values.add("");
                            keyNums.add("16");
                        } else {
                            actionList.add(action);
                            values.add("0");
                            keyNums.add("0");
                        }
                        actionTypes.add("5");
                    }
                }
                new DeviceAct(this).handleDevices(user.getUserAccount(), user.getPassword(),
                        actionTypes, actionList, keyNums, values, deviceNumberList);
            } else if (dynamicPicture.getDbType().equals("P")) {
                new PatternAct(this).execute(user.getUserAccount(), user.getPassword(), dynamicPicture.getDbValues());
            } else if(dynamicPicture.getDbType().equals("A")) {
                RoomAct roomAct = new RoomAct(this);
                int type;
                // Type "1" maps to 1, "2" to 2 and anything else to 4.
                if(dynamicPicture.getType().equals("1")){
                    type = 1;
                }else if(dynamicPicture.getType().equals("2")){
                    type = 2;
                }else{
                    type = 4;
                }
                // Codes A001, A002 and A003 send 2, 3 and 1 as the last argument; any other code
                // sends nothing.
                if(dynamicPicture.getDbValues().equals("A001")){//关灯
                    roomAct.handleRoomAllDevices(user.getUserAccount(),user.getPassword(),
                            type,dynamicPicture.getTypeNo(),2);
                }else if(dynamicPicture.getDbValues().equals("A002")){//开灯
                    roomAct.handleRoomAllDevices(user.getUserAccount(),user.getPassword(),
                            type,dynamicPicture.getTypeNo(),3);
                }else if(dynamicPicture.getDbValues().equals("A003")){//关设备
                    roomAct.handleRoomAllDevices(user.getUserAccount(),user.getPassword(),
                            type,dynamicPicture.getTypeNo(),1);
                }

            }

        }

        // The counter advances before the shot, so the callback sees mFinishSize = step + 1 and
        // saveImage writes to index step. Example: step 0 runs, mFinishSize becomes 1, and the
        // shot is saved at index 1 - 1 = 0.
        if (!mIsManually) {
            mFinishSize++;
            // The count label is updated on the UI thread because this code runs on the worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HelveticaTextView) findViewById(R.id.tv_count)).setText(mFinishSize + "/" + mImageSize);
                }
            });
            try {
                // The pause between sending the command and shooting is fixed at 7 seconds.
                Thread.sleep(7 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                synchronized (mCameraLock) {
                    // Wait here while the camera is released, so no further step runs without it.
                    while (mCamera == null && mIsRunning) {
                        mCameraLock.wait();
                    }
                    // The preview is restarted before each shot because the camera stops it after
                    // taking a picture. Any exception here is printed, and the step still counts
                    // as done, since mFinishSize has already advanced.
                    mCamera.startPreview();
                    mCamera.takePicture(null, null,new MyPictureCallback());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The callback reads mFinishSize, so this 3-second pause gives the shot time to
                // come back before the next step advances the counter.
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }else{
            // A manual shot belongs to the step shown by the previous press, so the first call
            // takes none. Example with three steps: the first call shows step 0 and sets the
            // counter to 1; a press then shows step 1, shoots, sets 2, and saveImage writes index
            // 2 - 1 - 1 = 0.
            boolean shot = false;
            if(mFinishSize > 0) {
                try {
                    mCamera.startPreview();
                    mCamera.takePicture(null, null, new MyPictureCallback());
                    shot = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mFinishSize ++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HelveticaTextView) findViewById(R.id.tv_count)).setText(mFinishSize + "/" + mImageSize);
                }
            });
            // A shot taken keeps the next press waiting until its callback has come back.
            if (shot) return;
        }
        // Reached by automatic steps and by manual calls that took no shot, freeing the button
        // straight away.
        mIsTakingPicture = false;
    }


    /**
     * Writes mData over the file of the shot's step, restarts the preview, records the path,
     * stamps the row with the current local time and drops cached copies of the image. The index
     * is mShotFinishSize - 1, with one more subtracted in manual mode because manual shots lag a
     * step behind the counter. Any failure is printed, and the run carries on.
     */
    private void saveImage() {
        try {
            int index = mShotFinishSize - 1;
            if (mIsManually) {
                index = index - 1;
            }
            DynamicPicture dynamicPicture = mDynamicPictures.get(index);
            File jpgFile = new File(mImagePaths.get(index));
            if (jpgFile.exists()) {
                jpgFile.delete();
            }
            System.out.println("dynamic image: " + jpgFile.getAbsolutePath());
            FileOutputStream outStream = new FileOutputStream(jpgFile);
            outStream.write(mData);// 写入文件
            outStream.close();
            mCamera.startPreview();
            mUrls.add(jpgFile.getAbsolutePath());
            //修改数据库
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date());
            dynamicPicture.setTime(time);
            dynamicPicture.save();
            //清除缓存
            String cacheUrl = "file://" + jpgFile.getAbsolutePath();
            // Needs at least one Config row; its dynamic background URL, the user's account and
            // the image name together form the server address of the same picture.
            String prefix = Config.listAll(Config.class).get(0).getDynamicBackgroundUrl();
            String cacheServerUrl = prefix + new UserAct(this).getUser().getUserAccount() + "/" + dynamicPicture.getImageName();
            // Both the local file URL and the server URL are removed from the image loader's
            // memory and disk caches, so the new picture is loaded instead of a cached one.
            MemoryCacheUtils.removeFromCache(cacheUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(cacheUrl,ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(cacheServerUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(cacheServerUrl,ImageLoader.getInstance().getDiskCache());
            // Counts saved pictures rather than started steps, so the run ends only after the last
            // write, returning the original intent as the result.
            if (mUrls.size() >= mImageSize) {
                Intent resultIntent = getIntent();
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 666 that comes back OK ends this screen with RESULT_OK as
        // well; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 666: {
                    Intent resultIntent = getIntent();
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down events that no view consumed are reported as handled; other actions get the default
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isReturn;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        switch (keyCode) {
            // Volume keys are consumed, so pressing them does not change the volume on this
            // screen.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP: {
                isReturn = true;
                break;
            }
            // The headset button is consumed on both down and up but clicks only on key down, so
            // one press gives one manual shot; outside manual mode it does nothing.
            case KeyEvent.KEYCODE_HEADSETHOOK:{
                if (action == KeyEvent.ACTION_DOWN && mIsManually) {
                    //手动点击拍照按钮时才执行拍照模拟
                    mActionButton.performClick();
                }
                isReturn = true;
                break;
            }
            default:
                isReturn = super.dispatchKeyEvent(event);
                break;
        }
        return isReturn;
    }
}
