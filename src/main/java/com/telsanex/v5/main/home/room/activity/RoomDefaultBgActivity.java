/*
 * Lets the user pick a preset background picture for a room, or for the room's floor, and save it
 * to the server. On start it downloads the current home's gallery types. For each type it builds
 * one DefaultBackgroundFragment page in the ViewPager and one title in a horizontal strip, and
 * selectType keeps the pager, the strip and the drop-down picker on the same index. The picked
 * Gallery arrives through a RoomBgIconEvent. save() loads that picture as a bitmap with Glide and
 * uploads it as Base64. It then stores the returned URL locally and clears cached dynamic
 * backgrounds on a background thread before closing.
 */
package com.telsanex.v5.main.home.room.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.BitmapUtils;
import com.telsanex.basemodule.utils.FileUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.areasetting.Gallery;
import com.telsanex.networkmodule.bean.areasetting.GalleryType;
import com.telsanex.networkmodule.bean.areasetting.GalleryTypeBody;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.event.RoomBgIconEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AreaSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.fragment.DefaultBackgroundFragment;
import com.telsanex.v5.util.DynamicPictureUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page swipes come back through the OnPageChangeListener callbacks so the title strip and the
 * drop-down follow the pager.
 */
public class RoomDefaultBgActivity extends BaseSmallToolbarActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_default_bg)
    ViewPager vpDefaultBg;
    @BindView(R.id.rv_default_list)
    RecyclerView rvDefaultList;
    @BindView(R.id.iv_drop)
    ImageView ivDrop;

    private PicPagerAdapter picPagerAdapter;
    /**
     * fragments and titles are parallel lists: index i of each belongs to galleryTypes.get(i), and
     * PicPagerAdapter reads both directly, so they must always be filled together.
     */
    List<DefaultBackgroundFragment> fragments = new ArrayList<>();
    List<GalleryType> galleryTypes = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Index of the highlighted gallery type, shared by the strip's binding, the drop-down and the
     * pager; 0 matches the pager's first page.
     */
    private int selectType = 0;
    /**
     * Created on the first drop-down tap and reused afterwards.
     */
    private SelectGalleryTypeView selectGalleryTypeView;
    private SelectGalleryTypeAdapter selectGalleryTypeAdapter;
    /**
     * Written only by updateScene; while it is null, save() does nothing.
     */
    private Gallery selectGallery;
    /**
     * Taken from the "room" intent extra; an empty room number makes save() update the floor
     * instead of the room.
     */
    private TbRoom mRoom;

    @Override
    protected void initView() {
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mRoom = this.getIntent().getParcelableExtra("room");
        actionGetGallerys();
    }

    private void actionGetGallerys() {
        // Without a current home that has an ID, nothing is requested and the pager stays empty.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        // The dialog is hidden again by onFinish or onFail of the observer below.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        AreaSettingRequestUtils.downloadGallery(this, homeId, new MyObserver(this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                if (result == null || result.getBody() == null) {
                    return;
                }
                // The body is parsed with Gson; a missing type list returns early and leaves any
                // earlier tabs as they were.
                GalleryTypeBody galleryTypeBody = new Gson().fromJson(result.getBody(), GalleryTypeBody.class);
                if (galleryTypeBody == null || galleryTypeBody.getGalleryTypes() == null)
                    return;
                // Clear before adding so a repeated download replaces the types instead of
                // appending to them.
                galleryTypes.clear();
                galleryTypes.addAll(galleryTypeBody.getGalleryTypes());
                initTab();
            }

            @Override
            public void onFail(Throwable e, String msg) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Rebuilds the strip and the pager from galleryTypes. For example, three types give
     * titles[0..2] and fragments[0..2], and page i shows the pictures of the type titled i. A new
     * adapter is created for each.
     */
    private void initTab() {
        titles.clear();
        fragments.clear();
        rvDefaultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectGalleryTypeAdapter = new SelectGalleryTypeAdapter(this, baseHandler);
        for (GalleryType galleryType : galleryTypes) {
            titles.add(galleryType.getGalleryTypeName());
            fragments.add(DefaultBackgroundFragment.newInstance(galleryType.getGallerys()));
        }
        selectGalleryTypeAdapter.setDataSetList(titles);
        rvDefaultList.setAdapter(selectGalleryTypeAdapter);

        picPagerAdapter = new PicPagerAdapter(getSupportFragmentManager());
        vpDefaultBg.setAdapter(picPagerAdapter);
        vpDefaultBg.addOnPageChangeListener(this);

        ivDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drop-down is anchored to the toolbar, not to the arrow that opens it.
                showSelectFloorsView(toolbar);
            }
        });
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        // Super runs first so the base class still handles its own messages.
        super.mainHandlerMessage(msg);
        // gallery type picked from the drop-down view
        if (msg.what == SelectGalleryTypeView.MSG_LISTITEM_GALLERY_CLICK) {
            // arg1 carries the picked index. Moving the pager also fires onPageSelected when the
            // page changes, which repeats the refresh for the same index.
            refeshListData(msg.arg1);
            vpDefaultBg.setCurrentItem(msg.arg1);
        }
    }

    /**
     * The one place that changes selectType and updates both pickers. The whole strip is rebound
     * so the old highlight is cleared, and it is scrolled so the picked title is on screen.
     */
    private void refeshListData(int position) {
        selectType = position;
        if (selectGalleryTypeView != null) {
            selectGalleryTypeView.selectGallery(position);
        }
        if (selectGalleryTypeAdapter != null) {
            rvDefaultList.scrollToPosition(position);
            selectGalleryTypeAdapter.notifyDataSetChanged();
        }
    }

    private void showSelectFloorsView(View view) {
        if (selectGalleryTypeView == null)
            selectGalleryTypeView = new SelectGalleryTypeView(this, baseHandler, titles, selectType);
        selectGalleryTypeView.showAsDropDown(view);
    }

    public Gallery getSelectGallery() {
        return selectGallery;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // A swipe to page i selects title i in the strip and the drop-down.
        refeshListData(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Reads the activity's lists directly, so the page count and titles follow fragments and
     * titles. FragmentPagerAdapter keeps the created fragments in the FragmentManager.
     */
    private class PicPagerAdapter extends FragmentPagerAdapter {

        PicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Horizontal title strip; the item whose position equals selectType is drawn selected.
     */
    public class SelectGalleryTypeAdapter extends BaseAdapter<String> {
        public static final int MSG_LISTITEM_ROOM_CLICK = 35;

        public SelectGalleryTypeAdapter(Context context, Handler handler) {
            super(context, handler);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_room_container, parent, false);
            return new RecViewholder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            RecViewholder viewholder = (RecViewholder) holder;
            viewholder.roomText.setText(getDataSetList().get(position));
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewholder.itemView.getLayoutParams();
            // Only the first title gets the left inset; the others are reset to 0 because a
            // recycled holder may still carry the first item's margin.
            if (position == 0) {
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_16);
            } else {
                layoutParams.leftMargin = 0;
            }
            viewholder.itemView.setLayoutParams(layoutParams);
            if (position == selectType) {
                viewholder.roomText.setSelected(true);
            } else {
                viewholder.roomText.setSelected(false);
            }
            // The listener captures this bind's position; a tap selects the title and moves the
            // pager to the matching page.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectType = position;
                    refeshListData(position);
                    vpDefaultBg.setCurrentItem(position);
                }
            });
        }

        /**
         * Keeps the title view so binding doesn't search the layout each time.
         */
        public class RecViewholder extends RecyclerView.ViewHolder {
            View itemView;
            HelveticaTextView roomText;

            public RecViewholder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                roomText = this.itemView.findViewById(R.id.htv_room);
            }
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_room_default_bg;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.default_icons);
    }

    private void save() {
        if (selectGallery != null) {
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // Glide decodes the picked picture into a Bitmap because the upload needs its pixels
            // for Base64 encoding.
            Glide.with(this).load(selectGallery.getImageURL()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    ToastUtils.myToast(RoomDefaultBgActivity.this, R.string.error_loadImage, false);
                    hideWaitDialog();
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // TextUtils.isEmpty is true for null or "", and in that case the floor's
                    // background is updated instead of the room's.
                    if (TextUtils.isEmpty(mRoom.getRoomNo()))
                        updateFloorBackgroundImage(resource);
                    else
                        updateRoomBackgroundImage(resource);
                }
            });
        }
    }

    /**
     * Sends "1", the room number and the Base64 bitmap for the current home. On success it stores
     * the returned imageURL on mRoom, saves the room through RoomTaskHandler, then starts
     * ClearPictureTask.
     */
    private void updateRoomBackgroundImage(Bitmap resource) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        AreaSettingRequestUtils.upload(this, homeId,
                "1", mRoom.getRoomNo(), BitmapUtils.imgToBase64(resource), new MyObserver(this) {
                    // Left empty so the wait dialog stays up through ClearPictureTask, whose
                    // onPostExecute hides it.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(THResult result) {
                        JsonObject body = result.getBody();
                        JsonObject areaSettingBody = body.getAsJsonObject("areaSetting");
                        if (areaSettingBody != null) {
                            String imageURL = areaSettingBody.get("imageURL").getAsString();
                            mRoom.setAreaSettingImageURL(imageURL);
                            RoomTaskHandler.getInstance().put(RoomDefaultBgActivity.this, mRoom);
                            new ClearPictureTask().execute();
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String msg) {
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Like the room upload, but sends "2" with the floor number. On success it loads that floor's
     * TbFloor by floor number, sets the returned imageURL on it and saves it through
     * FloorTaskHandler before clearing cached pictures.
     */
    private void updateFloorBackgroundImage(Bitmap resource) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        AreaSettingRequestUtils.upload(this, homeId,
                "2", mRoom.getFloorNo(), BitmapUtils.imgToBase64(resource), new MyObserver(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(THResult result) {
                        JsonObject body = result.getBody();
                        JsonObject areaSettingBody = body.getAsJsonObject("areaSetting");
                        if (areaSettingBody != null) {
                            String imageURL = areaSettingBody.get("imageURL").getAsString();
                            TbFloor floor = FloorTaskHandler.getInstance().getRoomFromDbByFloorNo(mRoom.getFloorNo());
                            floor.setAreaSettingImageURL(imageURL);
                            FloorTaskHandler.getInstance().put(floor);
                            new ClearPictureTask().execute();
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String msg) {
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Off the main thread, it deletes the dynamic-background rows for this room or floor and every
     * file in its image directory. It returns 1 when the directory deletion reports success and -1
     * otherwise.
     */
    class ClearPictureTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            // The belong type and type number are derived from mRoom, so only the rows that belong
            // to this room or floor are removed.
            DynamicBgTaskHandler.getInstance().deleteDynamicBackgroundsFromDB(mCurHouseInfo.getHomeID(),
                    DynamicPictureUtils.praseBelongType(RoomDefaultBgActivity.this, mRoom),
                    DynamicPictureUtils.praseTypeNo(RoomDefaultBgActivity.this, mRoom));
            boolean isSuccess = FileUtils.deleteAllInDir(DynamicPictureUtils.getDynamicImagePath(RoomDefaultBgActivity.this,
                    mCurHouseInfo.getHomeID(), mRoom));
            return isSuccess ? 1 : -1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            hideWaitDialog();
            // The dynamic state is switched off only when the files were deleted, but the screen
            // closes either way.
            if (integer == 1)
                DynamicPictureUtils.saveDynamicState(RoomDefaultBgActivity.this,
                        mCurHouseInfo.getHomeID(), mRoom, false);
            onBackPressed();
        }
    }

    /**
     * Delivered on the main thread, so selectGallery is only written there; the newest event wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(RoomBgIconEvent event) {
        selectGallery = event.getGallery();
    }
}
