/*
 * Lets the user choose a static or dynamic background for the room or floor passed in the "room"
 * extra, and shows which kind is currently set. The static row opens a list dialog. Its first item
 * opens RoomDefaultBgActivity, and the second and third ask for permissions and then open
 * ImageCropActivity for the camera or the gallery. The cropped image returns in onActivityResult,
 * is loaded as a bitmap, encoded to Base64 and uploaded as a room ("1") or floor ("2") area
 * setting. On success the returned image URL is saved to the local room or floor record.
 * ClearPictureTask then deletes that area's dynamic backgrounds from the database and disk, clears
 * the stored dynamic flag and refreshes the two rows.
 */
package com.telsanex.v5.main.home.room.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.dialog.MyArrayAdapter;
import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.FileUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AreaSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.crop.ImageCropActivity;
import com.telsanex.v5.dynamicpicture.DynamicPictureActivity;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.widget.ItemTextArrow;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

/**
 * Uses mCurHouseInfo, inherited from the base class, for the home ID passed to the
 * dynamic-picture, upload and cleanup calls.
 */
public class RoomBackgroundActivity extends BaseSmallToolbarActivity {
    /**
     * Row for the static background; it shows the already-set label whenever no dynamic background
     * is recorded.
     */
    @BindView(R.id.room_bg_static)
    ItemTextArrow roomBgStatic;
    /**
     * Row for the dynamic background; it shows the already-set label only when a dynamic
     * background is recorded for this home and room.
     */
    @BindView(R.id.room_bg_dy)
    ItemTextArrow roomBgDy;

    //拍照
    public static final int REQUEST_TAKE_PHOTO=11;
    /**
     * Request code used when starting ImageCropActivity, and the only code onActivityResult acts
     * on.
     */
    public static final int REQUEST_CROP_PHOTO=12;
    /**
     * Labels for the static background list dialog, loaded in initRoomData; positions 0, 1 and 2
     * map to default backgrounds, camera and gallery in showIconDialog.
     */
    String[] iconOptions;
    /**
     * Room or floor being edited, read from the "room" extra; a floor is a TbRoom whose type
     * equals the floor_name string.
     */
    private TbRoom mRoom;
    @Override
    protected int getItemLayout() {
        return R.layout.activity_room_background;
    }

    @Override
    protected void initData() {
        // initRoomData may finish the activity right away when no room is passed.
        initRoomData();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.room_bg);
    }

    @Override
    protected void initView() {
    }


    /**
     * Refreshes the two rows so exactly one of them shows the already-set label.
     */
    private void initRoomBg(){
        String sceneNo = "";
        // Chooses the floor number for a floor entry and the room number otherwise; a null or
        // default room keeps the empty string.
        if(mRoom != null && !mRoom.isDefault()){
            if(mRoom.getType().equals(getResources().getString(R.string.floor_name))){
                sceneNo = mRoom.getFloorNo();
            }else{
                sceneNo = mRoom.getRoomNo();
            }
        }
        // Example: when a dynamic background is recorded, the dynamic row shows already_set and
        // the static row is blank; otherwise the reverse, so the static row is the fallback.
        if (DynamicPictureUtils.isHasDynamic(this,mCurHouseInfo.getHomeID(), mRoom)){
            roomBgDy.setValue(R.string.already_set);
            roomBgStatic.setValue("");
        }else{
            roomBgStatic.setValue(R.string.already_set);
            roomBgDy.setValue("");
        }
    }

    /**
     * Loads the dialog labels and the room, then sets the title and the rows; showIconDialog and
     * the upload paths read iconOptions and mRoom, so this must run before any click.
     */
    private void initRoomData(){
        iconOptions = getResources().getStringArray(R.array.home_icon_select);
        mRoom = getIntent().getParcelableExtra("room");
        // Without a room nothing can be shown or uploaded, so the activity shows a toast and
        // closes; the return keeps initRoomBg from running with a null room.
        if(mRoom == null){
            ToastUtils.showToast(this, getString(R.string.room_no));
            finish();
            return;
        }
        // Calling equals on the resource string means a null type does not throw here; floors get
        // the floor background title instead of the default one.
        if(getResources().getString(R.string.floor_name).equals(mRoom.getType())){
            setToolbarTitle(getString(R.string.floor_bg));
        }
        initRoomBg();
    }

    /***裁切照片**/
    private void actionProfilePic(String action){
        // Starts the crop screen in rectangle mode with the caller's source, "action-camera" or
        // "action-gallery", in the ACTION extra; the result comes back under REQUEST_CROP_PHOTO.
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.setAction("action_rect");
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission(){
        // Asks for storage read, storage write and camera together; RxPermissions emits true only
        // when all three are granted.
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isPermission) throws Exception {
                // On refusal a dialog offers to open the app settings, because the camera flow
                // cannot continue without these permissions.
                if (isPermission) {
                    // 成功获取权限
                    actionProfilePic("action-camera");
                } else {
                    // 未获取权限
                    DialogUtil.showCameraPermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            dialog.dismiss();
                            openAppSettings();
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求读写权限
     *
     */
    private void requestReadPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);

        // The gallery flow needs only read access; on refusal it shows a toast instead of the
        // settings dialog.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(isPermission -> {
                    if (isPermission) {
                        // 成功获取权限
                        actionProfilePic("action-gallery");
                    } else {
                        // 未获取权限
                        ToastUtils.myToast(this,getResources().getString(R.string.permission_read),false);
                    }
                });


    }

    @OnClick({R.id.room_bg_static, R.id.room_bg_dy})
    public void onViewClicked(View view) {
        // The static row opens the list of image sources; the dynamic row opens
        // DynamicPictureActivity.
        switch (view.getId()) {
            case R.id.room_bg_static:
                showIconDialog();
                break;
            case R.id.room_bg_dy:
                showDynamicPictureView();
                break;
        }
    }

    /**
     * 显示动态背景图
     */
    private void showDynamicPictureView(){
        Intent intent = new Intent(this,DynamicPictureActivity.class);
        // Passes the same room so the dynamic picture screen works on this area.
        intent.putExtra("room",mRoom);
        startActivity(intent);
    }

    private void showIconDialog(){
        // Positions map to actions: 0 opens the default background picker, 1 starts the camera
        // flow and 2 starts the gallery flow; the dialog is dismissed after any click.
        DialogUtil.showListDialog(this, Arrays.asList(iconOptions), new MyArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlertDialog dialog) {
                switch (position){
                    case 0:
                        Intent intent1 = new Intent(RoomBackgroundActivity.this, RoomDefaultBgActivity.class);
                        intent1.putExtra("room", mRoom);
                        startActivity(intent1);
                        break;
                    case 1:

                        requestCameraPermission();
                        break;
                    case 2:
                        requestReadPermission();
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Cancelled or failed crops are ignored.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CROP_PHOTO:
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                        // The crop screen returns the saved file path under crop_image_path. A
                        // missing path is ignored without a message, while a missing bundle shows
                        // the load error toast.
                        String filePath=bundle.getString("crop_image_path");
                        if (filePath!=null){
                            bitmap= BitmapUtils.getBitmap(filePath);
                            // A null or empty room number marks a floor entry. Example: an entry
                            // with room number "" and a floor number set goes to
                            // updateFloorBackgroundImage; any other entry goes to
                            // updateRoomBackgroundImage.
                            if (TextUtils.isEmpty(mRoom.getRoomNo())){
                                updateFloorBackgroundImage(bitmap);
                            }else {
                                updateRoomBackgroundImage(bitmap);
                            }
                        }
                    }else {
                        ToastUtils.myToast(this, R.string.error_loadImage, false);
                    }
                    break;
            }

        }
    }

    /** 更新房间背景图*/
    private void updateRoomBackgroundImage(Bitmap bitmap) {
        // Without a home ID nothing is sent and no wait dialog is shown.
        if (mCurHouseInfo!=null && mCurHouseInfo.getHomeID() != null){
            String homeID=mCurHouseInfo.getHomeID();
            // The wait dialog stays up through the upload and the cleanup; it is hidden in onFail
            // or in ClearPictureTask.onPostExecute, not in onSuccess.
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // Sends the bitmap as Base64 with area type "1" and the room number as the area key.
            AreaSettingRequestUtils.upload(
                    this,
                    homeID,
                    "1",
                    mRoom.getRoomNo(),
                    BitmapUtils.imgToBase64(bitmap),
                    new MyObserver(this) {
                        @Override
                        public void onSuccess(THResult thResult) {
                            JsonObject body = thResult.getBody();
                            JsonObject areaSetting = body.getAsJsonObject("areaSetting");
                            // Only a response that holds an areaSetting object changes anything;
                            // the new URL is set on mRoom and written back through RoomTaskHandler
                            // before the cleanup runs.
                            if(areaSetting != null){
                                String imageURL = areaSetting.get("imageURL").getAsString();
                                mRoom.setAreaSettingImageURL(imageURL);
                                RoomTaskHandler.getInstance().put(RoomBackgroundActivity.this,mRoom);
                                // A new static image replaces any dynamic background, so the
                                // dynamic records and files for this room are cleared next.
                                new ClearPictureTask().execute();
                            }
                        }

                        @Override
                        public void onFail(Throwable error, String message) {
                            hideWaitDialog();
                        }

                        @Override
                        public void onFinish() {

                        }
                    }
            );
        }
    }

    /**
     * 更新楼层背景图
     * @param bitmap
     */
    private void updateFloorBackgroundImage(Bitmap bitmap) {
        if (mCurHouseInfo!=null && mCurHouseInfo.getHomeID() != null){
            String homeID=mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // Same upload as for a room, but with area type "2" and the floor number as the area
            // key.
            AreaSettingRequestUtils.upload(
                    this,
                    homeID,
                    "2",
                    mRoom.getFloorNo(),
                    BitmapUtils.imgToBase64(bitmap),
                    new MyObserver(this) {
                        @Override
                        public void onSuccess(THResult thResult) {
                            JsonObject body = thResult.getBody();
                            JsonObject areaSetting = body.getAsJsonObject("areaSetting");
                            if(areaSetting != null){
                                String imageURL = areaSetting.get("imageURL").getAsString();
                                // The floor record is read from the local store by floor number
                                // and saved again with the new URL, because mRoom is not the
                                // stored floor object.
                                TbFloor floor = FloorTaskHandler.getInstance().getRoomFromDbByFloorNo(mRoom.getFloorNo());
                                floor.setAreaSettingImageURL(imageURL);
                                FloorTaskHandler.getInstance().put(floor);
                                new ClearPictureTask().execute();
                            }
                        }

                        @Override
                        public void onFail(Throwable error, String message) {
                            hideWaitDialog();
                        }

                        @Override
                        public void onFinish() {

                        }
                    }
            );
        }
    }

    /**
     * Removes this area's dynamic backgrounds off the main thread, then updates the UI on it; it
     * reads mRoom and mCurHouseInfo from the enclosing activity.
     */
    class ClearPictureTask extends AsyncTask<Void,Void,Integer>{
        @Override
        protected Integer doInBackground(Void... voids) {
            // Deletes the database rows for the home, area type and area number derived from
            // mRoom.
            DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(mCurHouseInfo.getHomeID(),
                    DynamicPictureUtils.praseBelongType(RoomBackgroundActivity.this, mRoom),
                    DynamicPictureUtils.praseTypeNo(RoomBackgroundActivity.this, mRoom));
            String dirPath = DynamicPictureUtils.getDynamicImagePath(RoomBackgroundActivity.this, mCurHouseInfo.getHomeID(), mRoom);
            boolean isDelete = FileUtils.deleteAllInDir(dirPath);

            // Returns 1 when the directory deletion reports success and -1 otherwise; the database
            // rows were already deleted in either case.
            return isDelete?1:-1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            hideWaitDialog();
            // The stored dynamic flag is cleared only on 1, but the rows are refreshed in both
            // cases, so after -1 the dynamic row can still show as set.
            if(integer == 1){
                //更新本地动态背景图记录为false
                DynamicPictureUtils.saveDynamicState(RoomBackgroundActivity.this
                        ,mCurHouseInfo.getHomeID(),mRoom,false);
            }
            initRoomBg();
        }
    }

}
