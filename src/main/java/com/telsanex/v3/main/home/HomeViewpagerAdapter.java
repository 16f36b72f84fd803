/*
 * Supplies the image pages of a ViewPager for the overall room, a single room or a floor, and
 * starts gallery picking or camera capture from a long-press menu. The constructor reads the
 * dynamic-picture setting and the user account, then init builds mImageNames. On tablets that is
 * one bundled drawable. Otherwise it holds the default names plus any custom names from the Room
 * or Floor record, narrowed to the last entry, or, when the dynamic setting is on, the user's
 * dynamic pictures or bundled placeholders. instantiateItem turns each entry into an image load,
 * joining stored names to the custom or default base URL, and destroyItem keeps removed views on a
 * stack that inflateOrRecycleView pops before inflating new ones. addImage writes a new custom
 * image back to the record and forces every page to rebuild.
 */
package com.telsanex.v3.main.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.DefaultImage;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Floor;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.main.room.HouseChartActivity;
import com.telsanex.v3.util.ImageLoaderUtils;
import com.telsanex.v3.util.PhotoUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HomeViewpagerAdapter extends PagerAdapter implements View.OnClickListener {
    private static int MAX_PAGE = 5;
    /**
     * Filled only in dynamic mode; otherwise it stays null and getDynamicPictures returns null.
     */
    private List<DynamicPicture> mDynamicPictures;
    /**
     * init compares the image type with "0" (overall room), "1" (room looked up by mTypeNo) and
     * "2" (floor looked up by mTypeNo).
     */
    private String mImageTypeNo;
    private String mImageType;
    private String mTypeNo;
    private Context mContext;
    private Room mRoom;
    private Floor mFloor;
    /**
     * Set when any custom name comes from the record or through addImage; it makes instantiateItem
     * use mCustomUrl instead of mDefaultUrl as the base.
     */
    private boolean mHasCustomImage;
    private List<String> mImageNames;
    private DisplayImageOptions mOptions;
    /**
     * Views removed by destroyItem, reused last-in first-out.
     */
    private Stack<View> mRecycledViewsList;
    private String mCustomUrl;
    private String mDefaultUrl;
    private DefaultImage mDefaultImage;
    private DisplayImageOptions mSmallOptions;
    private boolean mSetDynamicImage;
    private String mAccount;

    public HomeViewpagerAdapter(Context context, String imageType, String imageTypeNo, String typeNo) {
        mContext = context;
        mImageType = imageType;
        mImageTypeNo = imageTypeNo;
        mImageNames = new ArrayList<>();
        mTypeNo = typeNo;
        // Read before init runs, because init branches on it; the preference is keyed by typeNo.
        mSetDynamicImage = SharedPreferenceUtils.getDynamicState(mContext,mTypeNo);
        // The account filters the dynamic picture query and names the folder those files are read
        // from.
        mAccount = new UserAct(mContext).getUser().getUserAccount();
        mOptions = Utils.getImageOptions(0, 0);
        mRecycledViewsList = new Stack<>();

        // Preview decoding samples at one fifth of each side (inSampleSize 5, which the decoder
        // may round down to a power of two), then scales to exactly 300x200 without filtering,
        // ignoring aspect ratio. The result is cached in memory and on disk.
        BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
        resizeOptions.inSampleSize = 5;

        mSmallOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .decodingOptions(resizeOptions)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 300, 200, false);
                    }
                })
                .build();
        // Runs last, since it reads the type fields, mContext, mAccount and mSetDynamicImage set
        // above.
        init();
    }

    private void init() {
        // Tablets skip the database and the dynamic setting: one bundled drawable, chosen by
        // whether the type is "0".
        if (MyApplication.sIsTablet) {
            mImageNames = new ArrayList<>();
            if (mImageType.equals("0"))
                mImageNames.add("drawable://2130838488");
            else
                mImageNames.add("drawable://2130838489");
        } else {
            // Any exception while reading Config, DefaultImage, Room or Floor, such as get(0) on
            // an empty result, is printed. The list then keeps whatever was added before the
            // failure.
            try {
                mHasCustomImage = false;
                mCustomUrl = Config.listAll(Config.class).get(0).getCustomImageBaseUrl();
                mDefaultUrl = Config.listAll(Config.class).get(0).getDefaultImageBaseUrl();
                mDefaultImage = DefaultImage.find(DefaultImage.class, "type = ? and type_no = ?", mImageType, mImageTypeNo).get(0);
                String images = mDefaultImage.getDefaultImage();
                // Stored values are '|'-separated, and split needs the escaped regex. For example
                // "a.jpg|b.jpg" adds two names, "a.jpg" adds one, and "" adds none.
                if (images.contains("|")) {
                    for (String img : images.split("\\|"))
                        mImageNames.add(img);
                } else if (!images.isEmpty())
                    mImageNames.add(images);

                // Custom names are appended after the defaults, so the last entry is the newest
                // custom image whenever one exists.
                if (mImageType.equals("0")) { // Overall Room
                    mRoom = (new RoomAct(mContext)).getOverallRoom();
                    String imgs = mRoom.getCustomAreaImg();
                    if (imgs.contains("|")) {
                        for (String img : imgs.split("\\|")) {
                            mHasCustomImage = true;
                            mImageNames.add(img);
                        }
                    } else if (!imgs.isEmpty()) {
                        mHasCustomImage = true;
                        mImageNames.add(imgs);
                    }
                } else if (mImageType.equals("1")) {
                    mRoom = (new RoomAct(mContext)).getRoomFromDB(mTypeNo);
                    String imgs = mRoom.getCustomAreaImg();
                    if (imgs.contains("|")) {
                        for (String img : imgs.split("\\|")) {
                            mHasCustomImage = true;
                            mImageNames.add(img);
                        }
                    } else if (!imgs.isEmpty()) {
                        mHasCustomImage = true;
                        mImageNames.add(imgs);
                    }
                } else if (mImageType.equals("2")) {
                    // The floor row is matched on its floor column against mTypeNo.
                    mFloor = Floor.find(Floor.class, "floor = ?", mTypeNo).get(0);
                    String imgs = mFloor.getCustomImage();
                    if (imgs.contains("|")) {
                        for (String img : imgs.split("\\|")) {
                            mHasCustomImage = true;
                            mImageNames.add(img);
                        }
                    } else if (!imgs.isEmpty()) {
                        mHasCustomImage = true;
                        mImageNames.add(imgs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(mSetDynamicImage){
                //get dynamic urls
                mDynamicPictures = DynamicPicture.find(DynamicPicture.class,"user_account = ? and type = ? and type_no = ? and usage = ?",
                        new String[]{mAccount, mImageType, mTypeNo, "1"},null,"sequence",null);
                mImageNames = new ArrayList<>();
                for(DynamicPicture dynamicPicture : mDynamicPictures){
                   mImageNames.add("file://" + Constants.getDynamicImagePath(mContext)+"/"+
                            mAccount +"/"+ dynamicPicture.getImageName());
                }
                // With no saved dynamic pictures, five bundled placeholders are shown;
                // instantiateItem captions each one by its position.
                if(mImageNames.size() == 0){
                    mImageNames.add("drawable://2130838461");
                    mImageNames.add("drawable://2130838462");
                    mImageNames.add("drawable://2130838463");
                    mImageNames.add("drawable://2130838464");
                    mImageNames.add("drawable://2130838465");
                }

            }else if(mImageNames.size()>0){
                // Outside dynamic mode only the last name survives. For example, defaults "a|b"
                // plus custom "c" leave ["c"], and defaults "a|b" alone leave ["b"].
                String uniqueImage = mImageNames.get(mImageNames.size()-1);
                mImageNames = new ArrayList<>();
                mImageNames.add(uniqueImage);
            }
        }
    }

    public List<DynamicPicture> getDynamicPictures(){
        return mDynamicPictures;
    }

    public boolean isSetDynamicImage(){
        return mSetDynamicImage;
    }

    public String getOldImage(){
        // Returns the last entry only when the list is longer than the default image count,
        // otherwise "". For example, three entries against two defaults return the third, while
        // two against two return "".
        return mImageNames.size() > mDefaultImage.getDefaultImage().split("\\|").length ? mImageNames.get(mImageNames.size() - 1) : "";
    }

    public List<String> getImageNames(){
        return mImageNames;
    }

    public void addImage(String image) {
        // Replaces every page with the single new image. A room record, which also covers the
        // overall room, gets it as the custom area image, image and image name and is flagged as
        // custom; a floor gets it as its custom image and is saved.
        mHasCustomImage = true;
        mImageNames = new ArrayList<>();
        mImageNames.add(image);
        if (mRoom != null) {
            mRoom.setCustomAreaImg(image);
            mRoom.setIsCustomImage("1");
            mRoom.setImage(image);
            mRoom.setImageName(image);
            (new RoomAct(mContext)).updateRoom(mRoom);
        } else if (mFloor != null) {
            mFloor.setCustomImage(image);
            mFloor.save();
        }
        // Works together with getItemPosition returning POSITION_NONE, so pages built from the old
        // list are dropped and rebuilt.
        this.notifyDataSetChanged();
    }

    public void onItemClick(int position) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and re-instantiate every page on
        // notifyDataSetChanged, which addImage needs because it swaps in a new list.
        return PagerAdapter.POSITION_NONE;
    }

    public void onItemLongClick(int position) {
        // A long press on any page opens the same menu; position does not change the options.
        this.showLongClickImageOptions(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A recycled view still shows its previous image and caption, which is why the caption is
        // hidden again below before any branch runs.
        View view = inflateOrRecycleView(position);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        HelveticaTextView description = (HelveticaTextView) view.findViewById(R.id.tv_description);
        final String url = mImageNames.get(position);
        description.setVisibility(View.GONE);
        // Tablet entries are already full drawable URIs, so they load without a base URL.
        if (MyApplication.sIsTablet) {
            ImageLoaderUtils.displayImage(mContext, url, imageView);
        } else {
            if(mImageNames.size() > 0){
                if(mSetDynamicImage){
                    // Only the bundled placeholders start with "drawable". They get a white
                    // caption at half opacity (alpha 127 of 255), one text per placeholder
                    // position 0 to 4.
                    if(url.startsWith("drawable")){
                        description.setVisibility(View.VISIBLE);
                        description.setTextColor(Color.argb(127,255,255,255));
                        switch (position){
                            case 0:
                                description.setText(R.string.dynamic_picture_description_1);
                                break;
                            case 1:
                                description.setText(R.string.dynamic_picture_description_2);
                                break;
                            case 2:
                                description.setText(R.string.dynamic_picture_description_3);
                                break;
                            case 3:
                                description.setText(R.string.dynamic_picture_description_4);
                                break;
                            case 4:
                                description.setText(R.string.dynamic_picture_description_5);
                                break;
                        }

                        ImageLoaderUtils.displayImage(mContext, url, imageView,mOptions);
                    }else{
                        // Saved dynamic pictures load in two passes: first the small 300x200
                        // preview, and once it completes, the full image with mOptions into the
                        // same view. A failed preview shows the fallback drawable and skips the
                        // full load.
                        MyApplication.getImageLoader(mContext).displayImage(mImageNames.get(position).toString(), imageView, mSmallOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                imageView.setImageResource(R.drawable.image_qb_mr);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                MyApplication.getImageLoader(mContext).displayImage(mImageNames.get(position).toString(), imageView, mOptions);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                    
                }else{
                    // Stored names are relative, so the base URL is prefixed. If the memory cache
                    // already holds a bitmap for that full URL, it is displayed directly;
                    // otherwise displayPercentageImage is called with "@5p" and the fallback
                    // drawable.
                    if (mHasCustomImage) {
                        if (MemoryCacheUtils.findCachedBitmapsForImageUri(mCustomUrl + url, MyApplication.getImageLoader(mContext).getMemoryCache()).size() > 0){
                            ImageLoaderUtils.displayImage(mContext, mCustomUrl + url, imageView, mOptions);
                        } else
                            ImageLoaderUtils.displayPercentageImage(mContext, mCustomUrl + url, "@5p", imageView, mOptions, R.drawable.image_qb_mr);
                    } else {
                        if (MemoryCacheUtils.findCachedBitmapsForImageUri(mDefaultUrl + url, MyApplication.getImageLoader(mContext).getMemoryCache()).size() > 0)
                            ImageLoaderUtils.displayImage(mContext, mDefaultUrl + url, imageView, mOptions);
                        else{
                            ImageLoaderUtils.displayPercentageImage(mContext, mDefaultUrl + url, "@5p", imageView, mOptions, R.drawable.image_qb_mr);
                        }
                    }
                }
                
            }else{
                imageView.setImageResource(R.drawable.image_qb_mr);
            }
        }
        container.addView(view);
        return view;
    }

    // 当要删除第position处的界面时候被调用
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The container is cast to ViewPager. Removed views are pushed for reuse instead of being
        // discarded.
        ViewPager pager = (ViewPager) container;
        View view = (View) object;
        pager.removeView(view);
        mRecycledViewsList.push(view);
    }

    @Override
    public int getCount() {
        // Page count follows the current list, so it changes when init or addImage replaces it.
        return mImageNames.size();
    }

    public void showLongClickImageOptions(final int position) {
        // Options come from long_click_image_options. Index 0 starts the gallery flow, index 1 the
        // camera flow, and any other entry only dismisses the dialog.
        final String[] imageItems = mContext.getResources().getStringArray(R.array.long_click_image_options);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_image_option, imageItems) {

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
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_option, null);
                TextView textview = (TextView) view.findViewById(R.id.item_id);
                // The last option's text turns dark grey; the inflated view is handed to
                // ArrayAdapter as its convertView for binding.
                if (position == imageItems.length - 1)
                    textview.setTextColor(Color.rgb(30, 30, 30));
                return super.getView(position, view, parent);
            }

        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 调用相册手动上传
                    case 0:
                        autoObtainStoragePermission();
                        break;
                    // 调用相机手动上传
                    case 1:
                        autoObtainCameraPermission();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        }).show();
    }

    /**
     * Public entry to the same camera flow as menu index 1, including its permission check.
     */
    public void takePicture() {
        autoObtainCameraPermission();
    }

    /**
     * Public entry to the same gallery flow as menu index 0.
     */
    public void takeFromAlbum() {
        autoObtainStoragePermission();
    }

    /**
     * Codes for requestPermissions. Their results arrive at the hosting activity, which mContext
     * is cast to.
     */
    private  final static int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private  final static int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * Codes for the gallery and camera activity results started through PhotoUtils.
     */
    private  final static int CODE_GALLERY_REQUEST = 0xa0;

    private  final static int CODE_CAMERA_REQUEST = 0xa1;

    private  final static int CODE_RESULT_REQUEST = 0xa2;

    private void autoObtainCameraPermission() {
        // Capture needs both CAMERA and READ_EXTERNAL_STORAGE. With both granted and external
        // storage present, the target is photo.jpg at the storage root.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (HouseChartActivity.hasSdcard()) {
                HomeActivity.imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    HomeActivity.imageUri = FileProvider.getUriForFile(mContext, "com.telsanex.v3", fileUri);
                }
                PhotoUtils.takePicture((Activity) mContext, HomeActivity.imageUri, CODE_CAMERA_REQUEST);

            } else {
                com.telsanex.v3.slap.Utils.toast(mContext, mContext.getString(R.string.device_has_no_SD_card_or_read_permissions));
            }
        } else {
            // Without both permissions nothing is captured in this call. A toast appears if camera
            // access was already declined once, and both permissions are requested again.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.CAMERA)) {

                com.telsanex.v3.slap.Utils.toast(mContext, "您已经拒绝过一次");

            }
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }

    }

    private void autoObtainStoragePermission() {
        // Only read access is needed for the gallery. When it is missing, the permission is
        // requested and the picker is not opened in this call.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);

        } else {
            PhotoUtils.openPic((Activity) mContext, CODE_GALLERY_REQUEST);
        }

    }


    private Uri imageUri;
    private Uri cropImageUri;

    /**
     * Fixed capture path at the external storage root, built when the adapter is created; every
     * capture targets the same file.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private File mUploadImageFile;


    public File getUploadImageFile() {
        return mUploadImageFile;
    }



    @Override
    public void onClick(View v) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int y = size.y;
        v.getId();
    }

    /**
     * Pops the most recently destroyed page view if one exists; otherwise it inflates
     * item_home_viewpager without a parent, and instantiateItem adds the view to the container.
     */
    private View inflateOrRecycleView(int listIndex) {
        View viewToReturn;
        if (mRecycledViewsList.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            viewToReturn = inflater.inflate(R.layout.item_home_viewpager, null);
        } else {
            viewToReturn = mRecycledViewsList.pop();
        }
        return viewToReturn;
    }
}
