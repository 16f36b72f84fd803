/*
 * Pages through floor plans, one page per FloorPlan, showing each floor image in a touchable view.
 * The image is treated as a square of mWidth pixels cut into a 40 by 40 grid. Each FloorArea of a
 * floor lists the cells a room covers, as comma-separated indices. A tap on a room cell highlights
 * the room and opens its device screen. A double tap opens the floor's device screen, and a long
 * press shows a menu whose actions go to the owner's FloorInterface.
 */
package com.telsanex.v3.main.room;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.FloorArea;
import com.telsanex.core.model.FloorPlan;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.CustomTouchableImageView;

import java.util.ArrayList;
import java.util.List;

public class FloorPlanViewpagerAdapter extends PagerAdapter
        implements RoomPlanGridViewAdapter.IntentInterface {

    /**
     * Long-press menu callbacks; room may be null when the press hit no room area or the room is
     * missing from the local database.
     */
    interface FloorInterface {
        void openAllLights(final Room room, final String floorId);

        void closeAllLights(final Room room, final String floorId);

        void closeAllDevices(final Room room, final String floorId);
    }

    private List<FloorPlan> mFloorPlanList;
    private Context mContext;
    private String mHeaderUrl;
    private DisplayImageOptions mOptions;
    private int mWidth;
    private FloorInterface mInterface;
    private DisplayImageOptions mSmallOptions;
    /**
     * Pixel side of one grid cell, used for the highlight; integer division, so widths of 800 and
     * 810 both give 20.
     */
    private int mRectWidth;

    @Override
    public void startIntent(String roomNo) {

        // Looks the room up by number in the local database and does nothing if it is not found.
        RoomAct roomAct = new RoomAct(mContext);
        Room room = roomAct.getRoomFromDB(roomNo);
        if (room != null) {
            Intent i = new Intent(mContext, RoomDeviceActivity.class);
            i.putExtra("room", room);
            mContext.startActivity(i);
        }
    }

    public FloorPlanViewpagerAdapter(Context context, List<FloorPlan> floorPlanList, int width, FloorInterface floorInterface){
        this.mContext = context;
        this.mFloorPlanList = floorPlanList;
        this.mInterface = floorInterface;
        this.mWidth = width;

        mHeaderUrl = (Config.listAll(Config.class).get(0)).getFloorPlanUrl();
        mOptions = Utils.getImageOptions(0, 0);
        // Subsampled decoding plus the 300 by 300 post-scale make the first image cheap to load;
        // RGB_565 uses two bytes per pixel instead of four.
        BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
        resizeOptions.inSampleSize = 5;

        mSmallOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .decodingOptions(resizeOptions)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        return Bitmap.createScaledBitmap(bmp, 300, 300, false);
                    }
                })
                .build();

        mRectWidth = mWidth/40;

    }

    /**
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page with
     * the new list.
     */
    public void setData(List<FloorPlan> floorPlanList){
        this.mFloorPlanList = floorPlanList;
        notifyDataSetChanged();
    }



    public List<FloorPlan> getFloorPlanList(){
        return mFloorPlanList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells ViewPager that no existing page stays valid, so a data change recreates all pages
        // instead of keeping stale floors.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_viewpager, null);

        final CustomTouchableImageView customTouchableImageView =
                (CustomTouchableImageView) view.findViewById(R.id.clickable_image_view);
        final FloorPlan floorPlan = mFloorPlanList.get(position);

        // Read once per page and reused by every touch handler on that page.
        final List<FloorArea> floorAreas =
                FloorArea.find(FloorArea.class, "floor_id = ?", floorPlan.getFloorId());

        // Union of all room cells on this floor, a quick check that a touch hit any room.
        final List<String> allAreas = new ArrayList<>();

        for (FloorArea floorArea : floorAreas) {
            String[] selects = floorArea.getSelectedArea().split(",");
            for (String select : selects) {
                allAreas.add(select);
            }
        }

        customTouchableImageView.setInterface(new CustomTouchableImageView.TouchEventInterface() {
            @Override
            public void onClick(float x, float y) {
                List<String> currentAreas = new ArrayList<>();
                String roomNo = null;
                // Both axes divide by mWidth because the plan is square. With mWidth 800, a tap at
                // (420, 100) gives wCount 21 and hCount 5, so index is 5 * 40 + 21 = 221.
                int wCount = (int) Math.floor(x / mWidth * 40);
                int hCount = (int) Math.floor(y /mWidth * 40);
                int index = hCount * 40 + wCount;
                if (!allAreas.contains(String.valueOf(index))) {
                    return;
                } else {
                    for (FloorArea floorArea : floorAreas) {
                        String[] selects = floorArea.getSelectedArea().split(",");
                        for (String select : selects) {
                            // The null check keeps the first area holding the cell, and copies
                            // that area's cells into currentAreas once for the highlight.
                            if (roomNo == null && select.equals(String.valueOf(index))) {
                                roomNo = floorArea.getRoomNo();
                                for (String s : selects) {
                                    currentAreas.add(s);
                                }
                            }
                        }
                    }
                }
                if (roomNo != null) {
                    customTouchableImageView.setSelectedArea(currentAreas, mRectWidth);
                    startIntent(roomNo);
                }
            }

            @Override
            public void onDoubleClick(float x, float y) {
                // Opens the floor-wide device screen wherever the double tap lands.
                Intent i = new Intent(mContext, FloorDeviceActivity.class);
                i.putExtra("floor", String.valueOf(floorPlan.getFloorId()));
                mContext.startActivity(i);
            }

            @Override
            public void onLongPress(float x, float y) {
                Room room = null;
                String roomNo = null;
                int wCount = (int) Math.floor(x / mWidth * 40);
                int hCount = (int) Math.floor(y /mWidth * 40);
                int index = hCount * 40 + wCount;
                // Same cell lookup as a tap, without highlighting; outside any area room stays
                // null and the menu gets a floor title.
                if (allAreas.contains(String.valueOf(index))) {
                    for (FloorArea floorArea : floorAreas) {
                        String[] selects = floorArea.getSelectedArea().split(",");
                        for (String select : selects) {
                            if (roomNo == null && select.equals(String.valueOf(index))) {
                                roomNo = floorArea.getRoomNo();
                            }
                        }
                    }
                }
                if (roomNo != null) {
                    RoomAct roomAct = new RoomAct(mContext);
                    room = roomAct.getRoomFromDB(roomNo);
                }
                showLongClickItems(room, floorPlan.getFloorId());
            }
        });

        // A small preview loads first. Only a completed preview load starts loading the same URL
        // again with the full-quality options into the same view.
        MyApplication.getImageLoader(mContext).displayImage(mHeaderUrl +
                floorPlan.getImage(), customTouchableImageView, mSmallOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                MyApplication.getImageLoader(mContext).displayImage(mHeaderUrl +
                                floorPlan.getImage(), customTouchableImageView, mOptions);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        container.addView(view);
        return view;
    }

    public void showLongClickItems(final Room room, final String floorId) {
        final String[] choices = mContext.getResources().getStringArray(R.array.short_floor_choices);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                R.layout.item_image_option, choices) {
            @Override
            public String getItem(int position) {
                return choices[position];
            }

            @Override
            public int getCount() {
                return choices.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Menu rows come from a string array: rows 0, 1 and 2 map to open lights,
                        // close lights and close devices, and any other row only dismisses.
                        switch (which) {
                            case 0:
                                mInterface.openAllLights(room, floorId);
                                break;
                            case 1:
                                mInterface.closeAllLights(room, floorId);
                                break;
                            case 2:
                                mInterface.closeAllDevices(room, floorId);
                                break;
                            default:
                                dialog.dismiss();
                        }
                    }
                });
        // Title order: the room name, else a nameless-floor text for an empty id, else the id plus
        // "F", e.g. "2" gives "2F"; floorId must be non-null.
        if (room != null) {
            builder.setTitle(room.getName());
        } else {
            if (floorId.isEmpty()) {
                builder.setTitle(mContext.getString(R.string.nameless_floor));
            } else {
                builder.setTitle(floorId + "F");
            }
        }

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object from instantiateItem is the inflated view itself, so it is removed
        // directly and compared by identity.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return mFloorPlanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View)object;
    }

}
