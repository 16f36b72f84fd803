/*
 * Shows and edits the current house's name and background image, and displays its location and
 * type. initView loads the current house from HomeTaskHandler and watches the name field. initData
 * fills the rows from the cached house and house setting. A new image comes through a list dialog,
 * a permission request and ImageCropActivity, and its result lands in onActivityResult as
 * pendingBitmap. Saving runs directly or after checkPassWordState reports a valid password,
 * uploads only what the nameChanged and backgroundChanged flags mark, and each upload's success
 * handler goes back only when the other flag is clear.
 */
package com.telsanex.v5.main.house.manager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.dialog.MyArrayAdapter;
import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.crop.ImageCropActivity;
import com.telsanex.v5.main.house.manager.location.HouseLocationActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v5.widget.ItemTextArrow;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

public class HouseInfoActivity extends BaseSmallToolbarActivity {

    /**
     * 启动相册请求码
     */
    public static final int REQUEST_PHOTOS = 10;
    /**
     * 启动拍照请求码
     */
    public static final int REQUEST_TAKE_PHOTO = 11;
    /**
     * 启动拍照裁剪的请求码
     */
    public static final int REQUEST_CROP_PHOTO = 12;

    @BindView(R.id.et_house_name)
    EditText etHouseName;
    @BindView(R.id.is_house_icon)
    ItemTextArrow isHouseIcon;
    @BindView(R.id.is_house_location)
    ItemTextArrow isHouseLocation;
    @BindView(R.id.is_house_type)
    ItemTextArrow isHouseType;

    /**
     * Read from shared preferences in initView; when true the save button, name focus and icon
     * picking are all disabled.
     */
    private boolean isGuestUser;
    /**
     * Set by the name watcher when the text is non-empty and differs from the stored name; cleared
     * after a successful rename.
     */
    boolean nameChanged = false;
    /**
     * Set when a cropped image path arrives in onActivityResult; save() clears it if no bitmap was
     * decoded.
     */
    boolean backgroundChanged = false;
    /**
     * Decoded crop result that waits here until save() uploads it.
     */
    Bitmap pendingBitmap;
    Uri photoUri;
    /**
     * Labels for the icon dialog, loaded in initData; position 0 opens DefaultHomeIconActivity, 1
     * the camera path and 2 the gallery path in showIconDialog.
     */
    String[] iconOptions;

    /**
     * Called with the outcome of the page opened by showPassWordPage; only a valid result
     * continues into save(), so a rejected password leaves both pending changes in place.
     */
    @Override
    public void checkPassWordState(boolean isValid) {
        super.checkPassWordState(isValid);
        if (isValid){
            save();
        }
    }

    @Override
    protected void initData() {
        iconOptions = getResources().getStringArray(R.array.home_icon_select);

        // Fetched again here so the background and type labels reflect HomeTaskHandler's cached
        // values.
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);

        if (mCurHouseInfo != null){
            // The type row appears only when judgeIsOrdinaryHouser holds for this house and the
            // account also reports rights over other houses.
            if (Utils.judgeIsOrdinaryHouser(mCurHouseInfo) && mCurAccount.isHaveOtherHouseAuth()){
                isHouseType.setVisibility(View.VISIBLE);
            } else {
                isHouseType.setVisibility(View.GONE);
            }

            if (mCurHouseSetting != null) {
                // Only whether a background URL exists is shown, as a fixed label, not the image
                // itself.
                if (!TextUtils.isEmpty(mCurHouseSetting.getBackGroundImage())){
                    isHouseIcon.setValue(R.string.already_set);
                } else {
                    isHouseIcon.setValue("");
                }
                // Depends on isGuestUser already being read; guests get no arrow, matching
                // onViewClicked ignoring icon taps for them.
                isHouseIcon.setRightImageVisibility(isGuestUser ? View.GONE : View.VISIBLE);
                isHouseType.setValue(mCurHouseSetting.getHouseClassName());
            }

            // Location text is cut at the first '|', so "Shenzhen|22.5,113.9" displays as
            // "Shenzhen"; null or empty shows the not-set label.
            if (TextUtils.isEmpty(mCurHouseInfo.getLocationCN())){
                isHouseLocation.setValue(R.string.not_set);
            } else if (mCurHouseInfo.getLocationCN().indexOf("|") != -1) {
                isHouseLocation.setValue(mCurHouseInfo.getLocationCN().substring(0, mCurHouseInfo.getLocationCN().indexOf("|")));
            } else {
                isHouseLocation.setValue(mCurHouseInfo.getLocationCN());
            }
        }

        // Caps the name field at the length from the integer resource through
        // EditTextLengthFilter.
        int nameLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        InputFilter[] filters = {new EditTextLengthFilter(nameLength)};// 限制输入字符串的长度
        etHouseName.setFilters(filters);
    }

    @Override
    protected void initView() {
        // Read before the toolbar button and name field are set up below, since both depend on it.
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);

        // When shouldCheckPassword() demands it, saving waits for the password page and
        // checkPassWordState then calls save().
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldCheckPassword()) {//需要校验密码
                    showPassWordPage();
                } else {//否则直接保存
                    save();
                }
            }
        });
        toolbarRightTextView.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
        // A guest cannot focus the field, so typing can never set nameChanged for them.
        etHouseName.setFocusable(!isGuestUser);
        etHouseName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires for the setText below; that text equals the stored name, so the
                // initial fill does not set the flag, and empty text never sets it.
                if (editable != null && editable.toString().length() > 0
                        && !mCurHouseInfo.getName().equals(editable.toString())) {
                    nameChanged = true;
                }
            }
        });

        // Loaded after the watcher is attached but before setText, so the watcher can compare
        // against it when the initial name is filled in.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        if (mCurHouseInfo != null) {
            etHouseName.setText(mCurHouseInfo.getName());
            try {
                // Moves the cursor to the end of the name; any exception here is swallowed.
                etHouseName.setSelection(mCurHouseInfo.getName().length());
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.house_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and only the crop request does any work.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    break;
                case REQUEST_PHOTOS:
                    break;
                case REQUEST_CROP_PHOTO:
                    // The crop screen returns the saved file path in the "crop_image_path" extra;
                    // decoding it only stages the image, and nothing is uploaded until save().
                    Bundle bundle = data.getExtras();
                    if(bundle!=null){
                        String path = bundle.getString("crop_image_path");
                        if (path != null) {
                            pendingBitmap=BitmapUtils.getBitmap(path);
                            backgroundChanged = true;
                        }
                    }else {
                        // A result without extras shows a load error and leaves any earlier
                        // pending image untouched.
                        ToastUtils.myToast(this,R.string.error_loadImage,false);
                    }

                    break;
            }
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_house_info;
    }

    @OnClick({R.id.is_house_icon, R.id.is_house_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.is_house_icon:
                // Location taps open HouseLocationActivity for everyone; icon taps are ignored for
                // guests.
                if (isGuestUser) return;
                showIconDialog();
                break;
            case R.id.is_house_location:
                Intent intent = new Intent(this, HouseLocationActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 权限触发的dialog
     */
    private void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one combined boolean, true only when all three permissions are
        // granted; otherwise a dialog offers the app's system settings.
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    actionProfilePic(ACTION_CAMERA);
                } else {
                    DialogUtil.showCameraPermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                        @Override
                        public void onClick(DialogFragment dialog) {
                            dialog.dismiss();
                            openPermissionSettings();
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求读取相册
     */
    private void requestReadPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The gallery path asks only for read storage, and a refusal just shows a toast, with no
        // settings shortcut.
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {//同意了读取相册的申请权限
                actionProfilePic(ACTION_GALLERY);
            } else {//未同意申请权限
                ToastUtils.myToast(this, getResources().getString(R.string.permission_read), false);
            }
        });
    }

    /**
     * Values for the "ACTION" extra that ImageCropActivity reads to choose between the camera path
     * and the gallery path.
     */
    private static final String ACTION_CAMERA = "action-camera";
    private static final String ACTION_GALLERY = "action-gallery";

    private void actionProfilePic(String action) {
        // Both camera and gallery go through ImageCropActivity with the "action_rect" action, so
        // REQUEST_CROP_PHOTO is the result onActivityResult acts on.
        Intent intent = new Intent(HouseInfoActivity.this, ImageCropActivity.class);
        intent.setAction("action_rect");
        intent.putExtra("ACTION", action);
        startActivityForResult(intent, HouseInfoActivity.REQUEST_CROP_PHOTO);
    }

    /**
     * 保存房屋名称和背景图
     */
    private void save() {
        // The two uploads run independently. With both flags set and the rename finishing first,
        // its success clears nameChanged but sees backgroundChanged and stays; the image success
        // then sees nameChanged false and goes back.
        if (nameChanged) {
            saveName();
        }
        if (backgroundChanged) {
            if (pendingBitmap != null) {
                updateBackgroundImage(pendingBitmap);
            } else {
                // A set flag with no decoded bitmap is cleared so a later save does not try again.
                backgroundChanged = false;
            }
        }
    }

    /**
     * 修改家的名字
     */
    private void saveName() {
        String name = etHouseName.getText().toString();
        // An empty name is rejected with an error toast and no request is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.myToast(this, R.string.ERROR_CODE_124, false);
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // On success the cached house and HomeTaskHandler's list entry take the new name before
        // nameChanged is cleared; onFinish hides the wait dialog.
        HomeRequestUtils.updateHomeName(HouseInfoActivity.this, mCurHouseInfo.getHomeID(), name, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                mCurHouseInfo.setName(name);
                HomeTaskHandler.getInstance().putHouseListInfo(mCurHouseInfo);
                nameChanged = false;
                if (!backgroundChanged) {
                    onBackPressed();
                }
            }

            @Override
            public void onFail(Throwable e, String status) {

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * 房屋头像点击展示item
     */
    private void showIconDialog() {
        DialogUtil.showListDialog(this, Arrays.asList(iconOptions), new MyArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlertDialog dialog) {
                switch (position) {
                    case 0:
                        Intent intentPictureIcon = new Intent(HouseInfoActivity.this, DefaultHomeIconActivity.class);
                        startActivity(intentPictureIcon);
                        break;
                    case 1:
                        requestCameraPermission();
                        break;
                    case 2:
                        requestReadPermission();
                        break;
                }
                // Runs after every position, including the permission paths, which continue
                // asynchronously.
                dialog.dismiss();
            }
        });
    }

    /**
     * 更新图片到服务器
     *
     * @param bitmap bitmap
     */
    private void updateBackgroundImage(Bitmap bitmap) {
        // Reloaded if initData found none, so the returned URL can still be cached.
        if (mCurHouseSetting == null) {
            mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        }
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            final String homeId = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // The bitmap is sent as a Base64 string, and nothing is sent when the house or its id
            // is missing. On success the response's body.home.imageUrl becomes the cached
            // background URL.
            HomeRequestUtils.updateBackgroundImage(HouseInfoActivity.this, homeId, BitmapUtils.imgToBase64(bitmap), new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    JsonObject body = result.getBody();
                    JsonObject homeObject = body.getAsJsonObject("home");
                    if (homeObject != null) {
                        String url = homeObject.get("imageUrl").getAsString();
                        if (mCurHouseSetting != null) {
                            mCurHouseSetting.setBackGroundImage(url);
                            HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
                        }
                    }
                    // The wait dialog is hidden here only when the page also closes; if a rename
                    // is still pending, the rename's onFinish hides it.
                    if (!nameChanged) {
                        onBackPressed();
                        hideWaitDialog();
                    }
                }

                @Override
                public void onFail(Throwable e, String status) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
