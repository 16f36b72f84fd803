/*
 * Lets the user edit a coordinator's position text and its pictures, then uploads both. picList
 * holds what the grid shows (server URLs or local crop paths), and parsePicList holds the same
 * entries at the same indexes in the form sent to the server. Downloaded server images are
 * replaced in parsePicList by Base64 text from GetSiteImageTask, and local crops are converted
 * when saving. Tapping a cell opens a camera/gallery/delete menu; a picked image goes through
 * ImageCropActivity and onActivityResult into the selectIndex slot. Save may first show the
 * password page, whose success callback then starts the upload; a successful upload returns
 * RESULT_OK and finishes.
 */
package com.telsanex.v5.main.my.coor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.crop.ImageCropActivity;
import com.telsanex.v5.main.my.coor.adapter.GridViewAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CoordinatorPositionActivity extends BaseSmallToolbarActivity{
    @BindView(R.id.et_position)
    EditText etPosition;
    @BindView(R.id.gv_position)
    GridView gvPosition;

    /**
     * Request code that onActivityResult matches to the ImageCropActivity result.
     */
    public static final int RC_CHOOSE_PHOTO = 1042;
    private GridViewAdapter gridViewAddImgAdapter;
    /**
     * Passed to GridViewAdapter, so every change here must be followed by notifyDataSetChanged to
     * reach the grid.
     */
    private ArrayList<String> picList = new ArrayList<>();
    /**
     * Kept index-for-index with picList; each add or remove is done on both lists.
     */
    private ArrayList<String> parsePicList = new ArrayList<>();

    private String terminal;
    /**
     * Grid cell tapped last; saveAccountImage puts the cropped image at this position.
     */
    private int selectIndex;
    /**
     * Order sets the dialog indexes: 0 camera, 1 gallery, 2 delete; delete is removed or added
     * back on each tap.
     */
    List<String> menuItems = new ArrayList<>();

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        terminal = getIntent().getStringExtra("terminal_sequence");
        setToolbarTitle(getResources().getString(R.string.coord_position_title));
        setToolbarLeftTextView(R.string.cancel, view -> onBackPressed());
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, view -> {
            save();
        });
        // The adapter must exist before the server reply arrives, because updateView calls
        // notifyDataSetChanged on it.
        initGridViwe();
        menuItems.add(getResources().getString(R.string.colorlamp_popup_camera));
        menuItems.add(getResources().getString(R.string.colorlamp_popup_gallery));
        menuItems.add(getResources().getString(R.string.delete));
        actionGetSiteDescribe();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.coord_position_title);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.coordinator_position_layout;
    }

    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess){
            actionUpdateSiteDescribe();
        }
    }

    private void actionGetSiteDescribe() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (terminal==null) return;
        showWaitDialog(R.string.loading);
        CoordinatorRequestUtils.getSiteDescribe(this, homeId, terminal, new MyObserver<THResult<JsonObject>>(this) {
            @Override
            public void onSuccess(THResult<JsonObject> thResult) {
                hideWaitDialog();
                // The reply body is expected to hold a "terminal" object carrying the description
                // and image URLs.
                JsonObject terminal = thResult.getBody().get("terminal").getAsJsonObject();
                updateView(terminal);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateView(JsonObject jsonObject) {
        if (jsonObject == null) return;
        JsonElement url1 = jsonObject.get("imageURL_1");
        JsonElement url2 = jsonObject.get("imageURL_2");
        JsonElement url3 = jsonObject.get("imageURL_3");
        JsonElement position = jsonObject.get("describe");
        // An empty description leaves whatever the field already holds.
        if (position != null && position.getAsString() != null && !position.getAsString().isEmpty()){
            etPosition.setText(position.getAsString());
        }
        // Both lists are cleared together before refilling, so a reload neither duplicates entries
        // nor leaves them out of step.
        picList.clear();
        parsePicList.clear();
        initPic(url1);
        initPic(url2);
        initPic(url3);
        gridViewAddImgAdapter.notifyDataSetChanged();
    }

    private void initPic(JsonElement url) {
        if (url != null && url.getAsString() != null && !url.getAsString().isEmpty()) {
            // The URL holds this slot in parsePicList until the asynchronous download replaces it
            // with the Base64 image, so the two lists keep matching indexes.
            new GetSiteImageTask(url.getAsString()).execute();
            picList.add(url.getAsString());
            parsePicList.add(url.getAsString());
        }
    }


    private void initGridViwe() {
        gridViewAddImgAdapter = new GridViewAdapter(this, picList);
        gvPosition.setAdapter(gridViewAddImgAdapter);
        gvPosition.setOnItemClickListener((adapterView, view, i, l) -> {
            showPicDialog(i);
        });

    }

    /**
     * shouldCheckPassword decides whether the upload waits for the password page.
     */
    private void save() {
        boolean isSet = shouldCheckPassword();
        if (isSet) {
            showPassWordPage();
        } else {
            actionUpdateSiteDescribe();
        }
    }

    private void actionUpdateSiteDescribe(){
        String position = etPosition.getText().toString();
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (terminal==null) return;
        showWaitDialog(R.string.loading);
        // Only entries containing "JPEG_" are decoded from file and replaced with Base64;
        // downloaded images were already converted, and a URL whose download has not finished is
        // sent as is.
        for (int i =0; i< parsePicList.size(); i++) {
            if (parsePicList.get(i).contains("JPEG_")) {
                Bitmap bitmap = BitmapFactory.decodeFile(parsePicList.get(i));
                String bitmapImg = BitmapUtils.imgToBase64(bitmap);
                parsePicList.set(i, bitmapImg);
            }
        }
        CoordinatorRequestUtils.updateSiteDescribe(this, homeId, terminal, position,parsePicList, new MyObserver<THResult<JsonObject>>(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult<JsonObject> thResult) {
                hideWaitDialog();
                Intent intent = getIntent();
                // The launching intent is handed back unchanged with RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showPicDialog(int i) {
        // When the adapter reports more cells than pictures, tapping the cell just past the
        // pictures (or any cell with no pictures) drops delete. For example, 2 pictures and 3
        // cells: tapping index 2 offers only camera and gallery, tapping index 0 offers all three.
        if (picList.size() < gridViewAddImgAdapter.getCount()) {
            if (i == picList.size() || picList.size() == 0) {
                if (menuItems.contains(getResources().getString(R.string.delete))){
                    // Index 2 is delete because it is always added last.
                    menuItems.remove(2);
                }
            } else {
                if (!menuItems.contains(getResources().getString(R.string.delete))){
                    menuItems.add(getResources().getString(R.string.delete));
                }
            }
        } else {
            if (!menuItems.contains(getResources().getString(R.string.delete))){
                menuItems.add(getResources().getString(R.string.delete));
            }
        }
        this.selectIndex = i;
        // The chosen index maps to the menuItems order; with delete removed only 0 and 1 can
        // occur.
        DialogUtil.showListDialog(CoordinatorPositionActivity.this, menuItems, (index, dialog) -> {
                if (index == 0) {
                    requestCameraPermission();
                }

                if (index == 1) {
                    requestReadPermission();
                }

                if (index == 2) {
                    deletePic(i);
                }
            dialog.dismiss();
        });
    }

    @SuppressLint("CheckResult")
    private void requestReadPermission() {
        // Gallery needs read access only; a refusal just shows a toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        actionProfilePic("action-gallery");
                    } else {
                        ToastUtils.myToast(CoordinatorPositionActivity.this, getResources().getString(R.string.please_read_quanxian), false);
                        return;
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when all three permissions are granted; otherwise a dialog
        // offers to open the app settings.
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        actionProfilePic("action-camera");
                    } else {
                        DialogUtil.showCameraPermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                            @Override
                            public void onClick(DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                openAppSettings();
                            }
                        });
                    }
                });
    }

    /**
     * The action extra tells ImageCropActivity whether to start from the camera or the gallery;
     * the result comes back under RC_CHOOSE_PHOTO.
     */
    private void actionProfilePic(String action) {
        Intent i = new Intent(CoordinatorPositionActivity.this, ImageCropActivity.class);
        i.setAction("action_square");
        i.putExtra("ACTION", action);
        startActivityForResult(i, RC_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results that came back RESULT_OK are handled.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            Bundle imagePath = data.getExtras();
            if (imagePath != null) {
                String path = imagePath.getString("crop_image_path");
                if (path == null) return;
                ThreadPoolUtils.getInstance().post(() -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                   String bitmapImg = BitmapUtils.imgToBase64(bitmap);
                });
                // The local path is stored as is; actionUpdateSiteDescribe turns it into Base64
                // only if it contains "JPEG_".
                saveAccountImage(path);
            } else {
                ToastUtils.myToast(CoordinatorPositionActivity.this, R.string.error_loadImage, false);
            }
        }
    }

    /**
     * A tapped cell that holds a picture is replaced, and a tap past the pictures appends. With 2
     * pictures and 3 cells, selectIndex 0 removes index 0 and inserts there, while selectIndex 2
     * removes nothing and adds at 2. With no pictures, the path is added at selectIndex.
     */
    private void saveAccountImage(String path) {
        if (picList.size() != 0) {
            if (picList.size() < gridViewAddImgAdapter.getCount() && selectIndex < picList.size()) {
                picList.remove(selectIndex);
                parsePicList.remove(selectIndex);
            } else if (picList.size() == gridViewAddImgAdapter.getCount()) {
                picList.remove(selectIndex);
                parsePicList.remove(selectIndex);
            }
        }
        picList.add(selectIndex, path);
        parsePicList.add(selectIndex, path);
        gridViewAddImgAdapter.notifyDataSetChanged();
    }

    /**
     * Removes from both lists so the upload no longer carries the deleted picture.
     */
    private void deletePic(int index) {
        picList.remove(index);
        parsePicList.remove(index);
        gridViewAddImgAdapter.notifyDataSetChanged();

    }

    /**
     * 获取网络图片
     *
     * @param imageUrl 图片网络地址
     * @return Bitmap 返回位图
     */
    private Bitmap returnBitmap(String imageUrl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        // Runs from doInBackground, off the main thread. Any malformed URL or IO error is printed
        // and yields null, as does a stream BitmapFactory cannot decode.
        try {
            url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * One task per server URL; it finds its slot by that URL when it finishes.
     */
    class GetSiteImageTask extends AsyncTask<Void, Void, Bitmap> {
        String imageUrl;

        public GetSiteImageTask(String url) {
            this.imageUrl = url;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return returnBitmap(imageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed download is removed from both lists, so the grid and the upload stay matched.
            int idx = parsePicList.indexOf(imageUrl);
            // Not found when the entry was deleted, replaced by a crop or cleared by a reload
            // before the download ended.
            if (idx < 0) return;
            if (bitmap != null) {
                String bitmapImg = BitmapUtils.imgToBase64(bitmap);
                // Only parsePicList changes; picList still holds the URL the grid displays, so no
                // refresh is needed.
                parsePicList.set(idx, bitmapImg);
            } else {
                picList.remove(idx);
                parsePicList.remove(idx);
                gridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }
}
