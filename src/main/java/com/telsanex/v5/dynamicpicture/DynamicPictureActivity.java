/*
 * Manages a room's or floor's dynamic pictures, which arrive as a parcelable TbRoom in the "room"
 * extra. initData reads the stored pictures for the current home and switches the screen between
 * two states. With no pictures it offers making them or downloading the server copy. With pictures
 * it shows the first one and offers settings pages and clearing. Each settings page receives the
 * same room through open. Download and clear both need mCurHouseInfo and the room, and clear
 * rebuilds the screen through initData once the server confirms.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.dynamicBackground.DynamicBgBody;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic pictures of a room or floor (the "room" extra): without pictures it offers making
 * them or downloading the saved ones; with pictures it shows the first and opens templates,
 * sorting, the devices they follow and changing one picture, or clears them all.
 */
public class DynamicPictureActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.is_template)
    ItemTextArrow isTemplate;
    @BindView(R.id.btn_make)
    HelveticaButton btnMake;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.btn_download_server_data)
    HelveticaTextView btnDownloadServerData;
    @BindView(R.id.btn_clear)
    HelveticaTextView btnClear;

    /**
     * The room or floor from the intent. It may be null, in which case no pictures are loaded and
     * download and clear do nothing.
     */
    private TbRoom room;
    /**
     * The pictures shown here. The list is cleared and refilled in place by initData, so it keeps
     * the same object.
     */
    private final List<TbDynamicBackground> backgrounds = new ArrayList<>();

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_main;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dynamic_pictures);
    }

    @Override
    protected void initView() {
        // The room is read here once, so initData and the click handlers that run later all use
        // the same object.
        room = getIntent().getParcelableExtra("room");
        isTemplate.setTitle(R.string.dynamic_picture_template);
        ((ItemTextArrow) findViewById(R.id.is_template_sort)).setTitle(R.string.sort_dynamic_picture);
        ((ItemTextArrow) findViewById(R.id.is_template_device)).setTitle(R.string.dynamic_picture_selected_device_all);
        ((ItemTextArrow) findViewById(R.id.is_template_change)).setTitle(R.string.change_one_dynamic_picture);
    }

    /** Reloads the pictures each time the screen shows, as the pages it opens change them. */
    @Override
    protected void initData() {
        backgrounds.clear();
        // Without a room or a current house the list stays empty and the screen shows the
        // no-pictures state.
        if (room != null && mCurHouseInfo != null) {
            backgrounds.addAll(DynamicPictureUtils.getDynamicBackgrounds(this, mCurHouseInfo.getHomeID(), room));
        }
        // This single flag keeps the two button groups exclusive: settings and clear appear only
        // with pictures, while make and download appear only without them.
        boolean has = !backgrounds.isEmpty();
        llSetting.setVisibility(has ? View.VISIBLE : View.GONE);
        btnClear.setVisibility(has ? View.VISIBLE : View.GONE);
        btnMake.setVisibility(has ? View.GONE : View.VISIBLE);
        btnDownloadServerData.setVisibility(has ? View.GONE : View.VISIBLE);
        tvMsg.setText(has ? "" : getString(R.string.no_dynamic_picture_message));
        // Only the first picture of the stored order is previewed. Clearing the drawable stops an
        // old preview from staying on screen after the pictures are cleared.
        if (has) Glide.with(this).load(backgrounds.get(0).getImageURL()).into(ivTop);
        else ivTop.setImageDrawable(null);
    }

    @OnClick({R.id.is_template, R.id.btn_make, R.id.btn_download_server_data, R.id.btn_clear,
            R.id.is_template_sort, R.id.is_template_device, R.id.is_template_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.is_template:
                open(DynamicPictureTemplatesActivity.class);
                break;
            case R.id.btn_make:
                open(DynamicPictureGuideActivity.class);
                break;
            case R.id.btn_download_server_data:
                download();
                break;
            case R.id.btn_clear:
                // The first listener only dismisses the dialog. The second dismisses it and then
                // clears the pictures.
                DialogUtil.showMessageDialog(this, R.string.prompt, R.string.clear_dynamic_pictures_message,
                        (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                            dialog.dismiss();
                            clear();
                        });
                break;
            case R.id.is_template_sort:
                open(DynamicSortActivity.class);
                break;
            case R.id.is_template_device:
                Intent intent = new Intent(this, DynamicPictureIncludeDeviceActivity.class);
                // The device page receives only the device numbers gathered by deviceNos, not the
                // room.
                intent.putStringArrayListExtra("device_no_list", deviceNos(backgrounds));
                startActivity(intent);
                break;
            case R.id.is_template_change:
                open(DynamicPictureSingleEditActivity.class);
                break;
        }
    }

    /**
     * Every page opened this way receives the same "room" extra, so it works on the same room or
     * floor as this screen.
     */
    private void open(Class<?> page) {
        Intent intent = new Intent(this, page);
        intent.putExtra("room", room);
        startActivity(intent);
    }

    /** The devices the pictures follow, each once, from the device-state pictures ("R"). */
    static ArrayList<String> deviceNos(List<TbDynamicBackground> backgrounds) {
        ArrayList<String> nos = new ArrayList<>();
        for (TbDynamicBackground background : backgrounds) {
            // Pictures of any other type, and device pictures with no device list, add nothing.
            if (!"R".equals(background.getType()) || background.getDeviceList() == null) continue;
            // The device list is semicolon-separated, and empty segments and repeats are dropped
            // while first-seen order is kept. For example, "D1;D2" and then "D2;;D3" give D1, D2,
            // D3.
            for (String no : background.getDeviceList().split(";")) {
                if (!no.isEmpty() && !nos.contains(no)) nos.add(no);
            }
        }
        return nos;
    }

    /** Offers the pictures saved on the server, if there are any, for download. */
    private void download() {
        // Without a house or a room no request is sent.
        if (mCurHouseInfo == null || room == null) return;
        DynamicBgRequestUtil.download(this, mCurHouseInfo.getHomeID(), DynamicPictureUtils.praseBelongType(this, room),
                DynamicPictureUtils.praseTypeNo(this, room), new MyObserver(this, true) {
                    @Override
                    public void onSuccess(THResult result) {
                        // The result body is JSON parsed into DynamicBgBody, which becomes the
                        // extra for the download page.
                        DynamicBgBody body = new Gson().fromJson(result.getBody(), DynamicBgBody.class);
                        // A missing body, a missing list or an empty list all count as having
                        // nothing saved, and each shows the same no-pictures toast.
                        if (body == null || body.getDynamicBackgrounds() == null || body.getDynamicBackgrounds().isEmpty()) {
                            ToastUtils.myToast(DynamicPictureActivity.this, R.string.no_dynamic_picture_message, false);
                            return;
                        }
                        Intent intent = new Intent(DynamicPictureActivity.this, DynamicPictureDownloadActivity.class);
                        // The parsed body goes on to the download page together with the room, and
                        // that page works from it.
                        intent.putExtra("dymanic_picture_body", body);
                        intent.putExtra("room", room);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        ToastUtils.myToast(DynamicPictureActivity.this, R.string.dynamic_pictures_download_failed, false);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** Deletes the pictures on the server and here, and turns the slide show off. */
    private void clear() {
        // Clearing needs the home id and the room to build the server request, so without them
        // nothing happens.
        if (mCurHouseInfo == null || room == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        String belongType = DynamicPictureUtils.praseBelongType(this, room);
        String typeNo = DynamicPictureUtils.praseTypeNo(this, room);
        DynamicBgRequestUtil.clear(this, homeId, belongType, typeNo, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                // The local copies are deleted only after the server confirms, using the same
                // home, belong type and type number as the request.
                DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(homeId, belongType, typeNo);
                // The saved state is switched off for this room, which turns the slide show off as
                // the comment above clear states.
                DynamicPictureUtils.saveDynamicState(DynamicPictureActivity.this, homeId, room, false);
                ToastUtils.myToast(DynamicPictureActivity.this, R.string.clear_dynamic_picture_success, true);
                // initData then finds no pictures and changes the screen to its make and download
                // state.
                initData();
            }

            // When the request fails nothing changes, either here or in the local database.
            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
