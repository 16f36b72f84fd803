/*
 * Shows the rooms of one floor together with that floor's plan image, and lets the user replace
 * the image or drop a room's marked area from the plan. initData reads rooms, plan and areas from
 * the local task handlers, and it runs again after an area change is saved. Changing the image and
 * deleting an area go through the password page when shouldCheckPassword says so: flag records
 * which action is waiting, and checkPassWordState resumes it. A new image comes back from the crop
 * screen as a file path, is encoded to Base64 on a pool thread and uploaded. On success the stored
 * plan takes the returned URL and the image is reloaded.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.Constants;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FloorPlanRequestUtils;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.crop.ImageCropActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanRoomListActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.default_no_plan_img)
    ImageView defaultNoPlanImg;
    @BindView(R.id.no_plan_text)
    TextView noPlanText;
    @BindView(R.id.add_plan_img)
    Button addPlanImg;
    @BindView(R.id.floor_plan_img)
    ImageView floorPlanImg;
    @BindView(R.id.floor_plan_img_layout)
    ConstraintLayout floorPlanImgLayout;

    @BindView(R.id.room_list)
    RecyclerView roomRecyclerView;

    /**
     * Labels for the picture source dialog, in index order: index 0 opens the plan image list and
     * index 1 opens the gallery, matching the checks in showPicSelectDialog.
     */
    List<String> pickOptions = new ArrayList<>();
    private List<TbRoom> roomListData = new ArrayList<>();
    private RoomListItemAdapter roomListItemAdapter;
    /**
     * Set from the "floor" extra inside getTitleText, so initView (for the adapter) and initData
     * rely on getTitleText having run first.
     */
    private String floorNo;
    private TbFloorPlan tbFloorPlan;
    /**
     * Room chosen for area deletion, kept in a field so the delete can resume after the password
     * page reports back.
     */
    private TbRoom deleteRoom;
    private List<TbFloorArea> tbFloorAreas;
    public static final int RC_CHOOSE_PHOTO = 2306;//手机选图
    /**
     * Pending protected action: -1 none, 0 change the plan image, 1 delete deleteRoom's area; read
     * only by checkPassWordState.
     */
    private int flag = -1;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_floor_plan_room_list;
    }

    @Override
    protected String getTitleText() {
        floorNo = getIntent().getStringExtra("floor");
        return FloorRoomNameParse.parseFloorNo(this, floorNo);
    }

    @Override
    protected void initView() {
        pickOptions.add(getResources().getString(R.string.floor_plan_img_list));
        pickOptions.add(getResources().getString(R.string.colorlamp_popup_gallery));

        setRightTextColor(true);
        // The toolbar action sets flag to 0 right after opening the password page, so a passing
        // check later opens the picture source dialog.
        setToolbarRightTextView(R.string.change_floor_plan, view -> {
            if (shouldCheckPassword()) {
                showPassWordPage();
                flag = 0;
            } else {
                showPicSelectDialog(pickOptions);
            }
        });
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomListItemAdapter = new RoomListItemAdapter(this, roomListData,floorNo);
        roomRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.divider_color));
        roomRecyclerView.setAdapter(roomListItemAdapter);

        roomListItemAdapter.setOnItemCliclListener(new RoomListItemAdapter.OnItemCliclListener() {
            @Override
            public void onClick(int position, TbRoom room) {
                // A missing plan or a plan whose URL is empty blocks the tap, since
                // showFloorPlanSetPage reads tbFloorPlan directly.
                if (tbFloorPlan == null || tbFloorPlan.getFloorplanImageURL().isEmpty()) {
                    ToastUtils.myToast(FloorPlanRoomListActivity.this, getResources().getString(R.string.floor_plan_set_first_tip));
                    return;
                }
                // The debounce comes after the plan check, so taps without a plan still show the
                // tip.
                if (isFastClick()) return;
                showFloorPlanSetPage(room);
            }

            @Override
            public void onDeleteItem(int position, TbRoom room) {
                Log.e("floorplan", "onDeleteItem: " + room.getName());
                // Stored before either branch so checkPassWordState can pass the same room on to
                // clearRoomPlanAreaData.
                deleteRoom = room;
                if (shouldCheckPassword()) {
                    showPassWordPage();
                    flag = 1;
                } else {
                    clearRoomPlanAreaData(deleteRoom);
                }
            }
        });
    }

    @Override
    public void checkPassWordState(boolean hasPassedCheck) {
        super.checkPassWordState(hasPassedCheck);
        if (hasPassedCheck) {
            if (flag == 0) {
                showPicSelectDialog(pickOptions);
            } else if (flag == 1) {
                clearRoomPlanAreaData(deleteRoom);
            }
        }
    }

    /**
     * The floor must keep at least one area, so with exactly one area only a prompt is shown.
     * Returns without feedback when the room has no area or the floor has no area list. For
     * example, with areas for rooms A, B and C, deleting B removes it from the cache and sends the
     * list [A, C] to the server.
     */
    private void clearRoomPlanAreaData(TbRoom room) {
        List<TbFloorArea> areaList = FloorPlanTaskHandler.getInstance().getAreasByFloorNo(room.getFloorNo());
        TbFloorArea floorArea = FloorPlanTaskHandler.getInstance().getByRoomNo(room.getRoomNo());
        if (floorArea == null || areaList == null) return;
        if (areaList.size() == 1) {
            DialogUtil.showPormptDialog(FloorPlanRoomListActivity.this, R.string.at_leaset_one_room_plan);
        } else {
            for (TbFloorArea area : areaList) {
                if (room.getRoomNo().equals(area.getRoomNo())) {
                    // Removing during the for-each is fine only because break follows at once;
                    // going on iterating would throw ConcurrentModificationException.
                    areaList.remove(area);
                    FloorPlanTaskHandler.getInstance().removeAreaByRoomNo(room.getRoomNo());
                    break;
                }
            }
            saveFloorPlanAreaSetValue(areaList);
        }
    }

    /**
     * Sends the whole remaining area list for the home. On success it caches that list and reruns
     * initData to refresh the screen. With no house setting or home id it returns before any wait
     * dialog is shown.
     */
    private void saveFloorPlanAreaSetValue(List<TbFloorArea> resultData) {
        TbHouseSetting setting = mCurHouseSetting;
        if (setting == null) return;
        String homeId = setting.getHomeID();
        if (TextUtils.isEmpty(homeId)) return;
        showWaitDialog(R.string.log_delete_ing);
        FloorPlanRequestUtils.floorPlanAreaSet(this, homeId, resultData, new MyObserver(FloorPlanRoomListActivity.this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                FloorPlanTaskHandler.getInstance().putAreaList(resultData);
                // initData clears and reloads the room list and the plan image from the handlers.
                initData();
            }

            @Override
            public void onFail(Throwable e, String s) {
                hideWaitDialog();
                ToastUtils.myToast(FloorPlanRoomListActivity.this, R.string.delete_failed, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showFloorPlanSetPage(TbRoom room) {
        Intent intent = new Intent(this, FloorPlanSetActivity.class);
        intent.putExtra("room_no", room.getRoomNo());
        intent.putExtra("floor_no", room.getFloorNo());
        // Safe only because the click handler has already checked that tbFloorPlan and its URL are
        // present.
        intent.putExtra(Constants.IMAGE_PATH, tbFloorPlan.getFloorplanImageURL());
        startActivity(intent);

    }

    @Override
    protected void initData() {
        // Clearing and refilling, not replacing, keeps the same list instance the adapter was
        // built with.
        roomListData.clear();
        List<TbRoom> dataList = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(floorNo);
        roomListData.addAll(dataList);
        roomListItemAdapter.notifyDatasetChanged();
        tbFloorPlan = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNo);
        tbFloorAreas = FloorPlanTaskHandler.getInstance().getAreasByFloorNo(floorNo);
        // Three cases: a plan with an empty URL shows the no-plan view and hides the toolbar
        // action; no plan shows the plan view with nothing loaded; a plan with a URL loads the
        // image.
        if (tbFloorPlan != null && TextUtils.isEmpty(tbFloorPlan.getFloorplanImageURL())) {
            showNoPlanView(true);
            showRightTextView(false);
            return;
        }

        showNoPlanView(false);
        showRightTextView(true);
        // With no plan there is nothing to load, so no wait dialog is shown.
        if (tbFloorPlan == null) return;
        showWaitDialog(R.string.loading);
        // Both listener callbacks return false, so Glide still shows the loaded image or the error
        // image; they only close the wait dialog.
        Glide.with(this).load(tbFloorPlan.getFloorplanImageURL()).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        hideWaitDialog();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        hideWaitDialog();
                        return false;
                    }
                })
                .placeholder(R.mipmap.img_wuhuxingtu)
                .error(R.mipmap.img_wuhuxingtu).into(floorPlanImg);
    }

    private void showPicSelectDialog(List<String> optionsItems) {
        DialogUtil.showListDialog(FloorPlanRoomListActivity.this, optionsItems, (index, dialog) -> {
            // Separate ifs with no else branch; any other index only dismisses the dialog.
            if (index == 0){
                showFloorPlanImageListPage(tbFloorPlan);
            }
            if (index == 1) {
                requestReadPermission();
            }
            dialog.dismiss();
        });
    }

    private void showFloorPlanImageListPage(TbFloorPlan tbFloorPlan) {
        Intent intent = new Intent(this, FloorPlanImageListActivity.class);
        // Falls back to the floorNo field when no plan is stored for this floor.
        intent.putExtra("floor_no", tbFloorPlan != null ? tbFloorPlan.getFloorNo() : floorNo);
        startActivity(intent);
    }

    @OnClick({R.id.add_plan_img})
    void onViewClick(View view) {
        if (isFastClick()) return;
        showPicSelectDialog(pickOptions);
    }

    /**
     * The plan image is always visible exactly when the no-plan image, text and add button are
     * hidden.
     */
    private void showNoPlanView(boolean isShow) {
        defaultNoPlanImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        noPlanText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        addPlanImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        floorPlanImg.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 申请读取存储权限后从相册选图
     */
    @SuppressLint("CheckResult")
    private void requestReadPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // A denied permission only shows a toast and no picker opens.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        actionProfilePic("action-gallery");
                    } else {
                        ToastUtils.myToast(FloorPlanRoomListActivity.this, getResources().getString(R.string.please_read_quanxian), false);
                    }
                });
    }

    /**
     * action_name goes in the "ACTION" extra; the cropped result comes back through
     * onActivityResult under RC_CHOOSE_PHOTO.
     */
    private void actionProfilePic(String action_name) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.setAction("action_square");
        intent.putExtra("ACTION", action_name);
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored. A missing extras bundle shows the
        // load error toast, while a missing path is silently skipped.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                //取回经过裁剪的图像路径
                String filePath = bundle.getString("crop_image_path");
                if (filePath != null) {
                    // Decoding the file and encoding it to Base64 run on a pool thread instead of
                    // the main thread.
                    ThreadPoolUtils.getInstance().post(() -> {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        String base64 = BitmapUtils.imgToBase64(bitmap);
                        // The floorNo field names the target floor, so no stored plan is needed.
                        saveFloorPlanImage(floorNo, base64);
                    });
                }
            } else {
                ToastUtils.myToast(this, R.string.error_loadImage, false);
            }
        }
    }

    /**
     * Both early exits close any wait dialog and show the upload failure toast, so the user sees
     * the same message as for a failed request.
     */
    private void saveFloorPlanImage(String floorNo, String imgBase64) {
        TbHouseSetting setting = mCurHouseSetting;
        if (setting == null) {
            hideWaitDialog();
            ToastUtils.myToast(FloorPlanRoomListActivity.this, R.string.pictures_upload_failed, false);
            return;
        }
        String homeId = setting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            hideWaitDialog();
            ToastUtils.myToast(FloorPlanRoomListActivity.this, R.string.pictures_upload_failed, false);
            return;
        }
        FloorPlanRequestUtils.uploadFloorPlanImg(this, homeId, floorNo, imgBase64, new MyObserver(FloorPlanRoomListActivity.this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // Marks the result 513 for the caller as soon as the upload succeeds, before the
                // response body is read.
                setResult(513);
                try {
                    // Reads body.floorplan.imageURL. A missing key, or any later failure in this
                    // block, is caught below after the wait dialog has already closed, leaving the
                    // screen as it was.
                    String imageUrl = result.getBody().get("floorplan").getAsJsonObject().get("imageURL").getAsString();
                    tbFloorPlan.setFloorplanImageURL(imageUrl);
                    tbFloorPlan.setIsUse("1");
                    FloorPlanTaskHandler.getInstance().put(tbFloorPlan);
                    // After a new image is saved, the cache holds no areas for this floor.
                    FloorPlanTaskHandler.getInstance().removeAreasByFloorNo(tbFloorPlan.getFloorNo());
                    showNoPlanView(false);
                    showWaitDialog(R.string.loading);
                    Glide.with(FloorPlanRoomListActivity.this).load(imageUrl).
                            listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                    hideWaitDialog();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                    hideWaitDialog();
                                    return false;
                                }
                            })
                            .placeholder(R.mipmap.img_wuhuxingtu)
                            .error(R.mipmap.img_wuhuxingtu).into(floorPlanImg);
                    // Refreshes the room rows so they reflect the plan and area changes.
                    roomListItemAdapter.notifyDatasetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e, String s) {
                hideWaitDialog();
                ToastUtils.myToast(FloorPlanRoomListActivity.this, R.string.pictures_upload_failed, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
