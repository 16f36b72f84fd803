/*
 * Lets a user attach a floor-plan image to one floor and mark which cells of a COLUMN-by-COLUMN
 * grid over that image belong to each room, then upload those marks. init reads the floor number
 * from the intent, loads the floor's stored FloorPlan and FloorArea rows and its rooms, and sizes
 * a square chart and grid overlay to the grid view's measured width. Tapping a room loads that
 * room's cells into the grid adapter, and later taps on the zoom view are turned into a cell index
 * and toggled there. Images come from a template picker or a gallery-then-crop flow and are
 * uploaded as Base64 by background tasks. Saving sends every area of the floor and, on a 200
 * reply, finishes with RESULT_OK.
 */
package com.telsanex.v3.main.room;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.FloorArea;
import com.telsanex.core.model.FloorPlan;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.DisTouchGridView;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ZoomView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * - 楼层廓形图.
 */
public class HouseChartActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Cells per grid row and column; a tap becomes index row*COLUMN+col. For example, a tap at
     * x=540 on a 1080 px wide screen gives column floor(540/1080*40)=20.
     */
    public static final int COLUMN = 40;

    private static final String IMAGE_FILE_NAME = "_floor_plan_image.jpg";
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int CROP_REQUEST_CODE = 2;
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Shares the value 3 with CAMERA_PERMISSIONS_REQUEST_CODE, but one arrives in onActivityResult
     * and the other in onRequestPermissionsResult, so the two never meet in one switch.
     */
    public static final int SELECT_FROM_IMAGE_LIBRARY_REQUEST_CODE = 3;
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    private LinearLayout mAddLayout;
    private ImageView mAddImageView;
    private HelveticaTextView mChangeTextView;
    private ListView mListView;
    private DisTouchGridView mGridView;
    private ProgressBar mProgressBar;
    private HouseRoomAdapter mHouseRoomAdapter;
    private HouseGridViewAdapter mGridAdapter;
    /**
     * Base URL that floor-plan image names are appended to before loading.
     */
    private String mHeaderUrl;
    /**
     * Cell ids already stored for the room currently being edited.
     */
    private List<String> mCurrentAreas;
    private DisplayImageOptions mOptions;
    private DisplayImageOptions mSmallOptions;
    /**
     * Cell ids stored for the other rooms on this floor, passed to the grid adapter alongside the
     * current room's cells.
     */
    private List<String>  mSelectedAreas;
    private List<Room> mRooms;
    private List<FloorPlan> mFloorPlans;
    private ImageView mChartView;
    private ZoomView mZoomView;
    /**
     * Floor number from the intent; 999 stands for the nameless floor and becomes an empty
     * mFloorStr.
     */
    private int mFloor;
    private int mWidth;
    /**
     * True once this floor has at least one FloorPlan row, or after an image upload succeeds; room
     * taps and the chart only become active while it is true.
     */
    private boolean mIsSet;
    /**
     * Floor key used in every FloorPlan and FloorArea query and sent to the server.
     */
    private String mFloorStr;
    /**
     * Divisor for tap rows; it stays 0 until the first layout pass of the grid view sets it.
     */
    private int mHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_chart);
        init();
    }

    @Override
    public void init() {

        // get(0) needs at least one stored Config row, otherwise it throws before any view is set
        // up.
        mHeaderUrl = Config.listAll(Config.class).get(0).getFloorPlanUrl();

        mOptions = Utils.getImageOptions(0, 0);
        // The preview is decoded with inSampleSize 5 in RGB_565, so a cheap low-resolution version
        // can be shown before the full image loads.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 5;
        mSmallOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .decodingOptions(options)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Scales to a fixed 300x300 without keeping the aspect ratio, which suits
                        // the square chart view.
                        return Bitmap.createScaledBitmap(bmp, 300, 300, false);
                    }
                })
                .build();

        // Defaults to floor 1 when the starter passes no "floor" extra.
        mFloor = getIntent().getIntExtra("floor", 1);
        // 999 maps to "", so the queries below match rows whose floor_id is the empty string.
        if (mFloor == 999) {
            mFloorStr = "";
        } else {
            mFloorStr = String.valueOf(mFloor);
        }
        mFloorPlans = FloorPlan.find(FloorPlan.class, "floor_id = ?", mFloorStr);
        // Any plan row counts; only the first one's image is ever displayed.
        mIsSet = mFloorPlans.size() > 0;

        RoomAct roomAct = new RoomAct(this);
        mRooms = roomAct.getRoomsByFloor(mFloorStr);

        String floorStr = getString(R.string.first_floor);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Screen width in pixels; it is the divisor for tap columns and the side of the crop
        // output.
        mWidth = point.x;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View headerView = inflater.inflate(R.layout.house_chart_header, null, false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        mChartView = (ImageView) headerView.findViewById(R.id.image);
        mZoomView = new ZoomView(this);
        // The header is wrapped in a ZoomView so the chart can be zoomed, and it is inserted at
        // index 0 so it is drawn beneath the container's other children, including the grid.
        mZoomView.addView(headerView);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        container.addView(mZoomView, 0);

        mGridView = (DisTouchGridView) findViewById(R.id.grid_view);

        ViewTreeObserver vto = mGridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run only once, on the first layout
                // pass.
                mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = mGridView.getMeasuredWidth();
                // Makes the chart square with side equal to the grid's measured width, then gives
                // the grid the same square so cells line up with the image.
                headerView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                // Rows are divided by the screen width as well, so a tap is mapped to columns and
                // rows with the same scale.
                mHeight = mWidth;
                mGridView.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                // The grid stays hidden until a room is picked from the list.
                mGridView.setVisibility(View.GONE);
            }
        });

        mZoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only toggle cells after a room has been picked.
                if (isBeginChose) {
                    // Uses the position recorded by the last ACTION_DOWN. For example, dx=270 and
                    // dy=810 on a 1080 px screen give column 10 and row 30, so index
                    // 30*40+10=1210.
                    int dx = (int) Math.floor(HouseChartActivity.this.dx / mWidth * COLUMN);
                    int dy = (int) Math.floor(HouseChartActivity.this.dy / mHeight * COLUMN);
                    mGridAdapter.setCheck(dy * COLUMN + dx, mGridView);
                    setRightTextColor(true);
                }
            }
        });

        mZoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down position is kept, in ZoomView coordinates; the click listener
                // reads it later.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dx = event.getX();
                    dy = event.getY();
                }
                return true;
            }
        });

        if (mIsSet) {
            // Loads in two steps: the small 300x300 preview first, and only once it completes the
            // full-size image into the same view.
            MyApplication.getImageLoader(this).displayImage(mHeaderUrl + mFloorPlans.get(0).getImage(), mChartView, mSmallOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    MyApplication.getImageLoader(HouseChartActivity.this).displayImage(mHeaderUrl + mFloorPlans.get(0).getImage(), mChartView, mOptions);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // Floors not listed here keep the first_floor text set earlier.
        switch (mFloor) {
            case -1:
                floorStr = getString(R.string.underfloor);
                break;
            case 1:
                floorStr = getString(R.string.first_floor);
                break;
            case 2:
                floorStr = getString(R.string.second_floor);
                break;
            case 3:
                floorStr = getString(R.string.third_floor);
                break;
            case 4:
                floorStr = getString(R.string.forth_floor);
                break;
            case 999:
                floorStr = getString(R.string.nameless_floor);
                break;
            default:
                break;
        }
        initToolbar();
        toolbarTitleTextView.setText(floorStr + " " + getString(R.string.house_chart));
        setToolbarTitle(floorStr + " " + getString(R.string.house_chart));
        setToolbarLeftButton();

        mListView = (ListView) findViewById(R.id.list_view);
        mChangeTextView = (HelveticaTextView) findViewById(R.id.tv_change);
        mAddLayout = (LinearLayout) findViewById(R.id.add_layout);
        mAddImageView = (ImageView) findViewById(R.id.add_img);
        mAddLayout.setOnClickListener(this);

        mHouseRoomAdapter = new HouseRoomAdapter(this, mRooms);
        mListView.setAdapter(mHouseRoomAdapter);

        mAddImageView.setOnClickListener(this);
        mChangeTextView.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Room taps do nothing until the floor has a plan image.
                if (mIsSet) {
                    isBeginChose = true;
                    mHouseRoomAdapter.setSelectedIndex(position);
                    mGridView.setVisibility(View.VISIBLE);
                    // Saves the previous room's unsaved selection before the grid switches rooms,
                    // so those marks are not lost; an empty selection is not saved.
                    if (mGridAdapter != null && mGridAdapter.getSelectedFloorPlan() != null && !mGridAdapter.getSelectedFloorPlan().getSelectedArea().isEmpty()) {
                        mGridAdapter.getSelectedFloorPlan().save();
                    }
                    setGridView(mRooms.get(position).getRoomNo());
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the delete dialog whether or not a plan exists.
                showOptions(mRooms.get(position).getRoomNo());
                return true;
            }
        });

        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetFloorPlanAreaTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        // The save text is shown as enabled only if the floor has a plan and at least one stored
        // area.
        setRightTextColor(mIsSet && FloorArea.find(FloorArea.class, "floor_id = ?", mFloorStr).size() > 0);
        setVisibility();
    }

    private float dx;
    private float dy;
    private boolean isBeginChose = false;

    /**
     * Splits each stored FloorArea's comma-separated cell ids, so "12,13,52" adds three entries.
     * Cells of other rooms go to mSelectedAreas and cells of roomNo go to mCurrentAreas. An empty
     * stored string adds one empty entry. The first call creates the adapter; later calls hand the
     * new data to the existing one.
     */
    private void setGridView(String roomNo) {
        List<FloorArea> selectedAreas = FloorArea.find(FloorArea.class, "floor_id = ? and room_no != ?", mFloorStr, roomNo);
        mSelectedAreas = new ArrayList<>();
        mCurrentAreas = new ArrayList<>();
        for (FloorArea area : selectedAreas) {
            String[] areas = area.getSelectedArea().split(",");
            for (String ar : areas){
                mSelectedAreas.add(ar);
            }
        }
        // Like the query above, this one filters by floor_id as well as room_no.
        List<FloorArea> currentAreas = FloorArea.find(FloorArea.class, "floor_id = ? and room_no = ?", mFloorStr, roomNo);
        mCurrentAreas = new ArrayList<>();
        for (FloorArea area : currentAreas) {
            String[] areas = area.getSelectedArea().split(",");
            for (String ar : areas){
                mCurrentAreas.add(ar);
            }
        }
        // onResume normally creates the adapter before any room tap, so the setData branch is the
        // usual path.
        if (mGridAdapter == null) {
            mGridAdapter = new HouseGridViewAdapter(this, mFloorStr, roomNo, mWidth, mSelectedAreas, mCurrentAreas, currentAreas);
            mGridView.setAdapter(mGridAdapter);
        } else {
            mGridAdapter.setData(roomNo, mSelectedAreas, mCurrentAreas, currentAreas, mGridView);
        }
    }

    /**
     * Shows the delete options for one room. Item 0 is drawn in red and starts
     * DeleteFloorRoomPlanTask; any other item only dismisses the dialog.
     */
    protected void showOptions(final String roomNo) {
        final String[] moreItems = getResources().getStringArray(R.array.delete_options);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_image_option, moreItems) {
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
                // Inflates a fresh row every time and passes it to super as convertView, so
                // ArrayAdapter fills the text into this view and the red color set here stays.
                View view = LayoutInflater.from(HouseChartActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, view, parent);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        new DeleteFloorRoomPlanTask(roomNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });

        AlertDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the grid an empty adapter, with no room and null lists, so it has one before any
        // room is chosen.
        if (mGridAdapter == null) {
            mGridAdapter = new HouseGridViewAdapter(this, mFloorStr, null, mWidth, null, null, null);
            mGridView.setAdapter(mGridAdapter);
        }
    }

    /**
     * The chart is made INVISIBLE rather than GONE when no plan exists, so it keeps its place in
     * the layout.
     */
    private void setVisibility() {
        if (mIsSet) {
            mChangeTextView.setVisibility(View.VISIBLE);
            mAddLayout.setVisibility(View.GONE);
            mZoomView.setVisibility(View.VISIBLE);
        } else {
            mChangeTextView.setVisibility(View.GONE);
            mAddLayout.setVisibility(View.VISIBLE);
            mZoomView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or crop leaves the screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    Uri uri;
                    try {
                        // Tries to turn the picked content Uri into a file Uri; if that throws for
                        // any reason, the original Uri is cropped instead.
                        String path = Utils.getRealPathFromURI(this, data.getData());
                        uri = Uri.fromFile(new File(path));
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = data.getData();
                    }
                    // Crops to a mWidth-square image; the cropped bitmap arrives under
                    // CROP_REQUEST_CODE.
                    Utils.startPhotoZoom(this, uri, CROP_REQUEST_CODE, mWidth, mWidth);
                    break;
                case CROP_REQUEST_CODE:
                    if (data != null) {
                        // The crop activity returns the bitmap itself in the "data" extra.
                        Bitmap bitmap = data.getExtras().getParcelable("data");
                        if (bitmap != null) {
                            mChartView.setImageBitmap(bitmap);
                            // Shows the crop at once, then uploads it as Base64.
                            new AddFloorPlanImageTask(ImageUtils.imgToBase64(bitmap), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
                case SELECT_FROM_IMAGE_LIBRARY_REQUEST_CODE:
                    // Builds the template URL from the configured base and the picked name; the
                    // task downloads it before uploading.
                    String imageUrl = Config.listAll(Config.class).get(0).getFpTemplateUrl();
                    String name = String.valueOf(data.getSerializableExtra("image_name"));
                    new AddFloorPlanImageTask(imageUrl + name, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // Crop output is written to fileCropUri, where CODE_RESULT_REQUEST later
                        // reads it.
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        // From API 24, file Uris cannot be passed to other apps, so the picked
                        // file is wrapped in a FileProvider content Uri under the
                        // "com.telsanex.v3" authority.
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, "com.telsanex.v3", new File(newUri.getPath()));
                        }
                        // Asks for a 1:1 crop scaled to mWidth x mWidth; the result comes back
                        // under CODE_RESULT_REQUEST.
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, mWidth, mWidth, CODE_RESULT_REQUEST);
                    } else {
                        com.telsanex.v3.slap.Utils.toast(HouseChartActivity.this, getString(R.string.device_has_no_SD_card_or_read_permissions));
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the cropped file written by the crop step started under
                    // CODE_GALLERY_REQUEST.
                    Bitmap bm = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bm != null) {
                        mChartView.setImageBitmap(bm);
                        new AddFloorPlanImageTask(ImageUtils.imgToBase64(bm), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
            }
        }
    }

    private Uri imageUri;
    /**
     * Fixed path on external storage for a camera photo.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private Uri mImageUri;
    private Uri cropImageUri;
    /**
     * Fixed path on external storage where the crop result is written.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Request codes for the gallery, camera and crop steps, kept apart from the values 0 to 3
     * above.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_RESULT_REQUEST = 162;
    private static final int CODE_CAMERA_REQUEST = 161;

    /**
     * Counts storage as usable only when its state is MEDIA_MOUNTED; read-only media fails this
     * test.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onClick(View v) {
        // The add button, its image and the change text all open the same image-source chooser.
        switch (v.getId()) {
            case R.id.add_img:
            case R.id.tv_change:
                showGetImageOptions();
                break;
        }
    }

    /**
     * If read permission is missing it only asks for it; the gallery then opens from
     * onRequestPermissionsResult when the permission is granted.
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            // 参数1 上下文, 参数2 Intent的请求码
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * Chooser items: 0 opens the template picker, 1 goes through the storage permission to the
     * gallery, and anything else dismisses the dialog.
     */
    public void showGetImageOptions() {
        final String[] imageItems = getResources().getStringArray(R.array.house_chart_options);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setAdapter(new ArrayAdapter<String>(this, R.layout.item_image_option, imageItems) {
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
                        // Ignores convertView and inflates a new row on every call.
                        return super.getView(position, getLayoutInflater().inflate(R.layout.item_image_option, null), parent);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                Intent selectFromImageLibraryIntent = new Intent(HouseChartActivity.this, FloorPlanTemplateSelectorActivity.class);
                                startActivityForResult(selectFromImageLibraryIntent, SELECT_FROM_IMAGE_LIBRARY_REQUEST_CODE);
                                break;
                            case 1:
                                autoObtainStoragePermission();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull  String[] permissions,
                                            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On grant, shoots a photo into fileUri, wrapped in a FileProvider Uri on API 24 and
            // up; without storage or without the grant it only shows a toast.
            case CAMERA_PERMISSIONS_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(HouseChartActivity.this, "com.telsanex.v3", fileUri);
                        PhotoUtils.takePicture(HouseChartActivity.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        com.telsanex.v3.slap.Utils.toast(this, "设备没有SD卡！");
                    }
                } else {
                    com.telsanex.v3.slap.Utils.toast(this, "请允许打开相机！！");
                }
                break;
            }
            // On grant, opens the gallery that autoObtainStoragePermission could not open yet.
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    com.telsanex.v3.slap.Utils.toast(this, getString(R.string.please_allow_operating_SDCard));
                }
                break;
            }
        }
    }


    /**
     * Uploads every FloorArea row of this floor with the stored account and password. The pending
     * selection is saved on the UI thread in onPreExecute, before the background query runs, so
     * the current room's latest cells are included. A 200 reply sets the change flag and finishes
     * with RESULT_OK; any other code is shown in a dialog.
     */
    class SetFloorPlanAreaTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            if (mGridAdapter != null && mGridAdapter.getSelectedFloorPlan() != null && !mGridAdapter.getSelectedFloorPlan().getSelectedArea().isEmpty()) {
                mGridAdapter.getSelectedFloorPlan().save();
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            UserAct userAct = new UserAct(HouseChartActivity.this);
            List<FloorArea> list = FloorArea.find(FloorArea.class, "floor_id = ?", mFloorStr);
            return userAct.setFloorPlanAreas(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), mFloorStr, list);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // The boxed Integer is unboxed here, so the check compares the value with 200.
            if (integer != 200) {
                AlertUtil.showDialog(HouseChartActivity.this, integer);
            } else {
                MyApplication.sChangeHouseChart = true;
                Intent in = getIntent();
                setResult(RESULT_OK, in);
                finish();
            }
        }
    }

    /**
     * Uploads a floor-plan image given either as Base64 text or, when isBase64 is false, as a URL
     * that is downloaded and encoded first.
     */
    class AddFloorPlanImageTask extends AsyncTask<Void, Void, Integer> {

        private String image;
        private boolean isBase64;

        public AddFloorPlanImageTask(String image, boolean isBase64) {
            this.image = image;
            this.isBase64 = isBase64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            if (!isBase64) {
                // Runs on the background thread, so the downloaded bitmap is handed to the UI
                // thread for display.
                final Bitmap bitmap = Utils.getBitmapFromURL(image);
                image = ImageUtils.imgToBase64(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChartView.setImageBitmap(bitmap);
                    }
                });
            }

            UserAct userAct = new UserAct(HouseChartActivity.this);
            // Server file name: account, "_", the raw floor number (999 for the nameless floor),
            // then milliseconds. For example, floor 2 at 123456 ms gives "<account>_2123456.jpg".
            String im = userAct.getUser().getUserAccount() + "_" + mFloor + System.currentTimeMillis() + ".jpg";
            return userAct.addFloorPlanImage(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), mFloorStr, im, image);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 200) {
                AlertUtil.showDialog(HouseChartActivity.this, integer);
            } else {
                MyApplication.sChangeHouseChart = true;
                // Marks the floor as having a plan, so room taps and the chart become active.
                mIsSet = true;
                setVisibility();
                // Shows the grid again only if a room is still selected in the list.
                if (mHouseRoomAdapter != null && mHouseRoomAdapter.getSelectedIndex() >= 0) {
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    mGridView.setVisibility(View.GONE);
                }
                if (mHouseRoomAdapter != null) {
                    mHouseRoomAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asks the server to delete one room's area on this floor, then on success reloads the grid
     * for that room from the local FloorArea rows and clears the list selection.
     */
    class DeleteFloorRoomPlanTask extends AsyncTask<Void, Void, Integer> {

        String roomNo;

        public DeleteFloorRoomPlanTask(String roomNo) {
            this.roomNo = roomNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            UserAct userAct = new UserAct(HouseChartActivity.this);
            int code = userAct.deleteFloorRoomPlan(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), mFloorStr, roomNo);
            return code;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 200) {
                AlertUtil.showDialog(HouseChartActivity.this, integer);
            } else {
                MyApplication.sChangeHouseChart = true;
                setGridView(roomNo);
                mHouseRoomAdapter.setSelectedIndex(-1);
                mHouseRoomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without saving and without calling setResult, so the caller receives
        // RESULT_CANCELED.
        finish();
    }
}
