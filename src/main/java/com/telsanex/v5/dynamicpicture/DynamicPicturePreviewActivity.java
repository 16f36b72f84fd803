/*
 * Pages through a room's dynamic background pictures and lets the user replace the shown picture
 * with a camera shot or a cropped gallery image, then upload it. initView reads the pictures, room
 * and start index from the intent and builds the ViewPager; onPageSelected keeps currentIndex and
 * the toolbar counter in step with the visible page. The edit button opens a two-item list that
 * leads to the camera or, once read permission is granted, to the crop screen. Their results
 * overwrite the current picture's image URL and redraw that page. Upload sends the image as base64
 * and, on success, moves the file into the room's folder and saves the new path.
 */
package com.telsanex.v5.dynamicpicture;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.dialog.MyArrayAdapter;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.FileUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.crop.ImageCropActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DynamicPictureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 动态图片预览页面
 */

public class DynamicPicturePreviewActivity extends BaseSmallToolbarActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pictures shown by the pager, in page order. The adapter and every index-based lookup read
     * this list.
     */
    List<TbDynamicBackground> backgrounds = new ArrayList<>();

    /**
     * Position of the visible page. onPageSelected updates it, and edits and uploads use it to
     * pick their picture.
     */
    int currentIndex = 0;

    /**
     * Room of the pictures, read from the intent. Upload does nothing while it is null, and it
     * decides how device names are prefixed.
     */
    private TbRoom room;

    private PreviewBgPageAdapter previewBgPageAdapter;

    /**
     * Starts empty and is replaced in initView by the intent action, which may be null.
     */
    private String action = "";

    @BindView(R.id.vp_bg)
    ViewPager vpBg;

    /**
     * These request codes tell the camera result apart from the crop result in onActivityResult.
     */
    public static final int REQUEST_CROP_PHOTO = 12;

    /**
     * 调用照片裁剪页面
     */
    private void actionProfilePic(String type) {
        // Starts the crop screen for a result, so the cropped path comes back to onActivityResult
        // under REQUEST_CROP_PHOTO. The only caller passes the gallery type.
        Intent intent = new Intent(DynamicPicturePreviewActivity.this, ImageCropActivity.class);
        intent.setAction("action_rect");
        intent.putExtra("ACTION", type);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    private void initTitleButton() {
        // Upload uses the right button and edit uses the second right button; both act on the
        // picture at currentIndex.
        setToolbarRightButton(R.mipmap.btn_nav_icon_upload, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPicture();
            }
        });
        setToolbarRightTwoButton(R.mipmap.btn_nav_icon_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditList();
            }
        });
    }

    private void initViewPager() {
        previewBgPageAdapter = new PreviewBgPageAdapter();
        vpBg.setAdapter(previewBgPageAdapter);
        previewBgPageAdapter.notifyDataSetChanged();
        // Jumps to the picture chosen by the caller. The listener is added afterwards, so this
        // first jump does not pass through onPageSelected.
        vpBg.setCurrentItem(currentIndex);
        vpBg.addOnPageChangeListener(this);
    }

    private void requestReadPermission() {
        // The crop screen opens only after read storage permission is granted. A refusal just
        // shows a toast asking the user to enable it in settings.
        new RxPermissions(DynamicPicturePreviewActivity.this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        actionProfilePic("action-gallery");
                    } else {
                        ToastUtils.myToast(DynamicPicturePreviewActivity.this, "请先去设置中开启读取权限", false);
                    }
                });
    }

    private void showEditList() {
        // Items come from a string array: position 0 starts the camera and 1 the gallery path, so
        // the array order must match this switch.
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.dynamic_picture_edit));
        DialogUtil.showListDialog(this, items, new MyArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlertDialog dialog) {
                // Any other position does nothing and leaves the dialog open.
                switch (position) {
                    case 0:
                        toCameraView();
                        dialog.dismiss();
                        break;
                    case 1:
                        requestReadPermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    public static final int REQUEST_CAMERA_PHOTO = 13;

    private void toCameraView() {
        Intent intent = new Intent(DynamicPicturePreviewActivity.this, DynamicPictureCameraActivity.class);
        // The camera screen receives the current position, and its returned path is applied to
        // currentIndex on return.
        intent.putExtra("position", currentIndex);
        intent.setAction("action_single");
        startActivityForResult(intent, REQUEST_CAMERA_PHOTO);
    }

    private void uploadPicture() {
        // Precondition: backgrounds must hold an entry at currentIndex. get throws otherwise, even
        // before the null checks below run.
        TbDynamicBackground background = backgrounds.get(currentIndex);
        // A missing home id, picture or room turns the upload into a silent no-op.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || background == null || room == null)
            return;
        String homeId = mCurHouseInfo.getHomeID();
        Bitmap bitmap = BitmapUtils.getBitmap(background.getImageURL().replace("file://", ""));
        if (bitmap == null)
            return;
        // The image is sent as base64 text. The wait dialog opened here is closed in onFinish.
        String b64Img = BitmapUtils.imgToBase64(bitmap);
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DynamicBgRequestUtil.updateImage(this, homeId, background.getDbNo(), b64Img, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // The target file is named by the current milliseconds; for example, a success at
                // 1000 ms gives 1000.jpg in the room's picture folder.
                String newPath = DynamicPictureUtils.getDynamicImagePath(DynamicPicturePreviewActivity.this, mCurHouseInfo.getHomeID(), room)
                        + File.separator + System.currentTimeMillis() + ".jpg";
                // A picture already inside the room's folder is not moved again, and no result is
                // set, so the caller does not receive RESULT_OK.
                if(background.getImageURL().contains(DynamicPictureUtils.getDynamicImagePath(DynamicPicturePreviewActivity.this, mCurHouseInfo.getHomeID(), room))){
                    ToastUtils.myToast(DynamicPicturePreviewActivity.this, R.string.dynamic_pictures_upload_success, true);
                    return;
                }
                // Only a successful move writes the new path to the picture, saves it to the
                // database and sets RESULT_OK. A failed move shows a copy-failure toast and keeps
                // the old path.
                if (FileUtils.moveFile(background.getImageURL(), newPath)) {
                    background.setImageURL(newPath);
                    DynamicBgTaskHandler.getInstance().updateDynamicBackgroundFromDB(background);
                    setResult(RESULT_OK);
                    ToastUtils.myToast(DynamicPicturePreviewActivity.this, R.string.dynamic_pictures_upload_success, true);
                } else {
                    ToastUtils.myToast(DynamicPicturePreviewActivity.this, R.string.dynamic_pictures_copy_fail, true);
                }
            }

            @Override
            public void onFail(Throwable e, String erroStr) {

            }

            @Override
            public void onFinish() {
                // Closes the wait dialog that was opened before the request.
                hideWaitDialog();
            }
        });
    }

    @Override
    protected void initView() {
        action = getIntent().getAction();
        // New-picture mode gets no toolbar buttons, so upload and edit cannot be reached there.
        if (!"action_new_picture".equals(action)) {
            initTitleButton();
        }
        List<TbDynamicBackground> bgs = getIntent().getParcelableArrayListExtra("dymanic_picture_list");
        room = getIntent().getParcelableExtra("room");
        // Start page, defaulting to 0; it must be a valid index into the picture list.
        currentIndex = getIntent().getIntExtra("index", 0);
        // Without a picture list, the pager never gets an adapter and the counter title is not
        // set.
        if (bgs != null) {
            backgrounds.addAll(bgs);
            initViewPager();
            // The title shows a one-based counter; for example, index 2 of 5 pictures reads 3/5.
            setToolbarTitle((currentIndex +1) + "/" + bgs.size());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.change_one_dynamic_picture);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_preview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results marked OK are used; anything else leaves the pictures unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_PHOTO) {// 拍照
                String path = data.getStringExtra("dynamic_image_path");
                if (path != null) {
                    // Changes the current picture's URL in memory only; it reaches the database
                    // only through a later upload.
                    backgrounds.get(currentIndex).setImageURL(path);
                    // notifyDataSetChanged asks getItemPosition about each page, and only the page
                    // tagged with currentIndex is rebuilt, so the new image shows.
                    previewBgPageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CROP_PHOTO) {// 从手机/图片库选择
                /* 处理裁切后的照片 */
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The crop screen returns its file path under this key in the extras.
                    String imgPath = bundle.getString("crop_image_path");
                    if (imgPath != null) {
                        backgrounds.get(currentIndex).setImageURL(imgPath);
                        previewBgPageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentIndex = i;
        setToolbarTitle((currentIndex + 1) + "/" + backgrounds.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class PreviewBgPageAdapter extends PagerAdapter {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_index)
        TextView tvIndex;
        @BindView(R.id.tv_pattern)
        TextView tvPattern;
        @BindView(R.id.tv_open_device)
        TextView tvOpenDevice;
        @BindView(R.id.tv_close_device)
        TextView tvCloseDevice;

        @Override
        public int getCount() {
            return backgrounds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by the root view that instantiateItem returns.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            View v = (View) object;
            // Each page view carries its position under key_vp_index. Returning POSITION_NONE for
            // the current page makes the pager re-create it while the others stay; for example,
            // with currentIndex 1, page 1 is rebuilt and pages 0 and 2 are kept.
            if (currentIndex == (int) v.getTag(R.id.key_vp_index)) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view is inflated without a parent and added to the container below.
            View view = LayoutInflater.from(DynamicPicturePreviewActivity.this).inflate(R.layout.item_dynamic_bg_vp, null);
            // Binding must come before initView, which writes into this page's views through the
            // adapter's fields.
            ButterKnife.bind(this, view);
            initView(backgrounds.get(position));
            tvIndex.setText(position + 1 + "/" + backgrounds.size());
            container.addView(view);
            // The tag lets getItemPosition match this page to currentIndex later.
            view.setTag(R.id.key_vp_index, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void initView(TbDynamicBackground background) {
            Glide.with(DynamicPicturePreviewActivity.this).load(background.getImageURL()).into(ivImage);

            // Type A pictures carry a scene code in dbValues. A001, A002 and A003 each select a
            // fixed caption string; any other code leaves the caption as laid out.
            if("A".equals(background.getType())) {
                tvPattern.setVisibility(View.VISIBLE);
                tvOpenDevice.setVisibility(View.GONE);
                tvCloseDevice.setVisibility(View.GONE);
                if("A003".equals(background.getDbValues())) {
                    tvPattern.setText(R.string.scene_close_all_devices);
                } else if("A001".equals(background.getDbValues())) {
                    tvPattern.setText(R.string.scene_close_all_lights);
                } else if("A002".equals(background.getDbValues())) {
                    tvPattern.setText(R.string.scene_open_all_lights);
                }
            }  else if ("P".equals(background.getType())) {
                tvPattern.setVisibility(View.VISIBLE);
                tvOpenDevice.setVisibility(View.GONE);
                tvCloseDevice.setVisibility(View.GONE);
                // Type P looks up the pattern by the number in dbValues and shows its name. An
                // unknown number leaves the caption unset.
                TbPattern pattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(background.getDbValues());
                if(pattern != null){
                    tvPattern.setText(pattern.getName());
                }
            } else if ("R".equals(background.getType())) {
                tvPattern.setVisibility(View.GONE);
                tvOpenDevice.setVisibility(View.VISIBLE);
                tvCloseDevice.setVisibility(View.VISIBLE);

                // Type R holds device numbers separated by semicolons. The character of actions at
                // the same index marks each device: '1' means on, anything else means off.
                String devicerlist = background.getDeviceList();
                String devs[] = devicerlist.split(";");
                String opendevicestr = "";
                String closedevicestr = "";
                for (int i = 0; i < devs.length; i++) {
                    TbDevice dev = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(devs[i]);
                    // An unknown device number is skipped, but the loop index still advances, so
                    // the later actions characters stay aligned.
                    if (dev == null) {
                        continue;
                    }
                    //名称+区域+房间
                    String strRoom = dev.getName() + "，";
                    if (room != null) {
                        if (room.isDefault()) {//默认
                            strRoom = FloorRoomNameParse.getDeviceFloorRoomName(DynamicPicturePreviewActivity.this, dev) + dev.getName() + "，";
                        } else if (getResources().getString(R.string.floor_name).equals(room.getType())) {//区域
                            strRoom = FloorRoomNameParse.getDeviceRoomName(DynamicPicturePreviewActivity.this, dev) + dev.getName() + "，";
                        }
                    }
                    if (String.valueOf(background.getActions().charAt(i)).equals("1")) {
                        opendevicestr = opendevicestr + strRoom;
                    } else {
                        closedevicestr = closedevicestr + strRoom;
                    }
                }
                // Drops the trailing full-width comma, so 'Lamp，Fan，' becomes 'Lamp，Fan'. Strings
                // of length 2 or less keep it, so a one-character name stays as 'X，'.
                if (opendevicestr.endsWith("，") && opendevicestr.length() > 2) {
                    opendevicestr = opendevicestr.substring(0, opendevicestr.lastIndexOf("，"));
                }
                if (closedevicestr.endsWith("，") && closedevicestr.length() > 2) {
                    closedevicestr = closedevicestr.substring(0, closedevicestr.lastIndexOf("，"));
                }
                // An empty list hides its label, so a picture whose devices are all off shows only
                // the closed line.
                if (opendevicestr.equals("")) {
                    tvOpenDevice.setVisibility(View.GONE);
                } else {
                    tvOpenDevice.setVisibility(View.VISIBLE);
                    tvOpenDevice.setText(String.format(getString(R.string.dynamic_pictures_on), opendevicestr));
                }
                if (closedevicestr.equals("")) {
                    tvCloseDevice.setVisibility(View.GONE);
                } else {
                    tvCloseDevice.setVisibility(View.VISIBLE);
                    tvCloseDevice.setText(String.format(getString(R.string.dynamic_pictures_off), closedevicestr));
                }
            }
        }
    }
}
