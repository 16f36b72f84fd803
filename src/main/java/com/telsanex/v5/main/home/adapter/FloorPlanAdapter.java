/*
 * Builds one ViewPager page per floor, showing that floor's plan image with tappable room areas,
 * or a prompt to enable or set up a plan. The constructor loads the current house.
 * initFloorPlanData then matches the stored plans against the floors that have rooms, filling the
 * name-keyed maps and URL list that instantiateItem later reads. An empty selectedFloor gives a
 * page for every floor with an enabled plan; any other value gives a single page for that floor.
 * Each page rebinds the shared view fields, picks a display state through one of the init helpers,
 * and reports taps to the OnFloorPlanClickListener.
 */
package com.telsanex.v5.main.home.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.basemodule.view.ShadowLayout;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.touchimageview.GridLineImageNoScaleView;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FloorPlanAdapter extends PagerAdapter {

    /**
     * These fields are bound again to the newest page on every instantiateItem, so they always
     * refer to the page inflated last.
     */
    @BindView(R.id.iv_floor_plan)
    GridLineImageNoScaleView ivFloorPlan;
    @BindView(R.id.iv_floor_plan_error)
    GridLineImageNoScaleView ivFloorPlanError;
    @BindView(R.id.cl_floor_plan_open)
    ConstraintLayout clFloorPlanOpen;
    @BindView(R.id.sw_floor_plan_open)
    Switch swFloorPlanOpen;
    @BindView(R.id.tv_floor_plan_no_open_info)
    TextView tvFloorPlanNoOpenInfo;
    @BindView(R.id.sl_floor_plan_open)
    ShadowLayout slFloorPlanOpen;
    @BindView(R.id.cl_floor_plan_set)
    ConstraintLayout clFloorPlanSet;
    @BindView(R.id.tv_floor_plan_set_info)
    TextView tvFloorPlanSetInfo;
    @BindView(R.id.sl_floor_plan_set)
    ShadowLayout slFloorPlanSet;

    private Context context;
    /**
     * Maps a display floor name to its plan for every floor that has rooms and a plan record,
     * enabled or not; used only in single-floor mode.
     */
    private Map<String, TbFloorPlan> floorPlanMap = new LinkedHashMap<>();
    /**
     * Uses the same keys, but holds only plans whose isUse is "1"; allFloors gets the same names
     * in the same order.
     */
    private Map<String, TbFloorPlan> allFloorPlanMap = new LinkedHashMap<>();
    private Map<String, List<TbRoom>> roomsMap;
    private String selectedFloor;
    /**
     * Page titles for all-floors mode. When no floor qualifies, this holds one empty string, so
     * that mode still has a page.
     */
    private ArrayList<String> allFloors = new ArrayList<>();
    private ArrayList<String> allFloorPlanUrl = new ArrayList<>();
    /**
     * Image URL shown as the backdrop on an all-floors page whose floor has no enabled plan.
     */
    private String firstUrl = "";

    private boolean isOrdinaryMembers;

    private TbHouseListInfo mCurHouseInfo;

    private OnFloorPlanClickListener listener;

    /**
     * Becomes true when any matched floor has a non-empty image URL; it chooses between the
     * not-enabled state and the not-set-up state in all-floors mode.
     */
    private boolean isSeted = false;

    public FloorPlanAdapter(Context context, String selectedFloor, boolean isOrdinaryMembers) {
        this.context = context;
        this.selectedFloor = selectedFloor;
        this.isOrdinaryMembers = isOrdinaryMembers;
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(context);

        initFloorPlanData();
    }

    public ArrayList<String> getFloorPlans() {
        return allFloors;
    }

    public void initFloorPlanData() {
        floorPlanMap.clear();

        // Returning here also skips the empty-name placeholder below, so all-floors mode then has
        // zero pages.
        if (mCurHouseInfo == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();

        List<TbFloorPlan> floorPlans = FloorPlanTaskHandler.getInstance().getAllByHomeId(homeID);
        // Sorts by numeric floor number, so "3" comes before "10". A plan with an empty floor
        // number compares equal to every other plan, and a non-numeric one makes parseInt throw
        // NumberFormatException.
        Collections.sort(floorPlans, new Comparator<TbFloorPlan>() {
            @Override
            public int compare(TbFloorPlan o1, TbFloorPlan o2) {
                int result = 0;
                if (!o1.getFloorNo().isEmpty() && !o2.getFloorNo().isEmpty()) {
                    result = Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo());
                }
                return result;
            }
        });
        roomsMap = RoomTaskHandler.getInstance().getFloorRoomsMapFromDB();
        for (Map.Entry<String, List<TbRoom>> entry : roomsMap.entrySet()) {
            // The key "999" and empty keys get no entry and no page.
            if (String.valueOf(999).equals(entry.getKey()) || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }

            for (TbFloorPlan floorPlan : floorPlans) {
                // Takes the first plan with an image in sorted order. The check runs before the
                // floor match, so the URL may come from another floor.
                if (firstUrl.isEmpty() && !floorPlan.getFloorplanImageURL().isEmpty()) {
                    firstUrl = floorPlan.getFloorplanImageURL();
                }
                // Only the first plan for a floor number is kept; break stops the scan there.
                if (floorPlan.getFloorNo().equals(entry.getKey())) {
                    String floorName = FloorRoomNameParse.parseFloorNo(context, entry.getKey());
                    floorPlanMap.put(floorName, floorPlan);
                    allFloorPlanUrl.add(floorPlan.getFloorplanImageURL());
                    break;
                }
            }

            for (TbFloorPlan floorPlan : floorPlans) {
                // A second pass, so a floor gets an all-floors page only when a plan with its
                // number is enabled. For example, floor "2" with isUse "0" goes into floorPlanMap
                // but not into allFloors.
                if (floorPlan.getFloorNo().equals(entry.getKey()) && "1".equals(floorPlan.getIsUse())) {
                    String floorName = FloorRoomNameParse.parseFloorNo(context, entry.getKey());
                    allFloors.add(floorName);
                    allFloorPlanMap.put(floorName, floorPlan);
                    break;
                }
            }
        }

        // Looking up this placeholder in allFloorPlanMap returns null, so its page shows the
        // not-enabled or not-set-up state.
        if (allFloors.size() == 0) {
            allFloors.add("");
        }

        for (String item : allFloorPlanUrl) {
            if (!item.isEmpty()) {
                isSeted = true;
            }
        }
    }

    @Override
    public int getCount() {
        // No chosen floor gives one page per entry of allFloors; a chosen floor gives exactly one
        // page.
        if (selectedFloor.isEmpty()) {
            return allFloors.size();
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View viewSecondary = LayoutInflater.from(context).inflate(R.layout.item_floor_plan, null);
        // Points the shared @BindView fields at this page's views; all setup below must use them
        // before the next page is instantiated.
        ButterKnife.bind(this, viewSecondary);

        TbFloorPlan floorPlan;

        if (selectedFloor.isEmpty()) {
            floorPlan = allFloorPlanMap.get(allFloors.get(position));
            // If some floor has an image, a page without an enabled plan shows firstUrl with the
            // enable prompt. If no floor has an image at all, the set-up prompt is shown instead.
            if (isSeted) {
                ivFloorPlan.setVisibility(View.VISIBLE);
                ivFloorPlanError.setVisibility(View.GONE);
                if (floorPlan == null || allFloorPlanMap.size() <= 0) {
                    initAllNoOpen();
                } else {
                    Glide.with(context)
                            .load(floorPlan.getFloorplanImageURL())
                            .placeholder(R.mipmap.img_floor_plan)
                            .error(R.mipmap.img_floor_plan)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivFloorPlan);
                    initAllFloorPlan(floorPlan);
                }
            } else {
                initAllNoSet();
            }
        } else {
            // Turns the selected floor number into the same display name that was used as the key
            // when the maps were built.
            floorPlan = floorPlanMap.get(FloorRoomNameParse.parseFloorNo(context, selectedFloor));
            // A missing record or a blank image URL counts as not set up. A plan that exists but
            // is disabled goes to initFloorPlan, which shows the enable switch.
            if (floorPlan == null || TextUtils.isEmpty(floorPlan.getFloorplanImageURL())) {
                initFloorPlanNoSet();
            } else {
                ivFloorPlan.setVisibility(View.VISIBLE);
                ivFloorPlanError.setVisibility(View.GONE);
                Glide.with(context)
                        .load(floorPlan.getFloorplanImageURL())
                        .placeholder(R.mipmap.img_floor_plan)
                        .error(R.mipmap.img_floor_plan)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivFloorPlan);
                initFloorPlan(floorPlan);
            }
        }

        TbFloorPlan finalFloorPlan = floorPlan;
        swFloorPlanOpen.setOnClickListener(v -> {
            // Disables the switch after one tap, so this page sends the open request once.
            swFloorPlanOpen.setClickable(false);
            if (listener != null) {
                listener.onFloorPlanOpen(finalFloorPlan.getFloorNo());
            }
        });

        slFloorPlanOpen.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFloorPlanSet();
            }
        });

        slFloorPlanSet.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFloorPlanSet();
            }
        });

        // Tappable room areas are installed only for enabled plans.
        if (floorPlan != null && "1".equals(floorPlan.getIsUse())) {
            initImgGrid(floorPlan, ivFloorPlan);
        }

        container.addView(viewSecondary);
        return viewSecondary;
    }

    /**
     * For an enabled plan, hides both prompts. For a disabled one, shows the enable prompt: the
     * switch for members who are not ordinary, and only the explanatory text for ordinary members.
     * A null plan changes nothing.
     */
    private void initFloorPlan(TbFloorPlan floorPlan) {
        if (floorPlan != null && "1".equals(floorPlan.getIsUse())) {
            clFloorPlanOpen.setVisibility(View.GONE);
            clFloorPlanSet.setVisibility(View.GONE);
        } else if (floorPlan != null) {
            clFloorPlanOpen.setVisibility(View.VISIBLE);
            clFloorPlanSet.setVisibility(View.GONE);

            tvFloorPlanNoOpenInfo.setVisibility(View.VISIBLE);
            if (isOrdinaryMembers) {
                swFloorPlanOpen.setVisibility(View.GONE);
                slFloorPlanOpen.setVisibility(View.GONE);
                tvFloorPlanNoOpenInfo.setText(R.string.ordinary_member_floor_plan_no_open);
            } else {
                swFloorPlanOpen.setVisibility(View.VISIBLE);
                swFloorPlanOpen.setChecked(floorPlan.getIsUse() != null && floorPlan.getIsUse().equals("1"));
                slFloorPlanOpen.setVisibility(View.GONE);
                tvFloorPlanNoOpenInfo.setText(R.string.floor_plan_no_open);
            }
        }
    }

    private void initAllFloorPlan(TbFloorPlan floorPlan) {
        clFloorPlanOpen.setVisibility(View.GONE);
        clFloorPlanSet.setVisibility(View.GONE);
    }

    /**
     * Shows firstUrl as a backdrop with the not-enabled prompt. Members who are not ordinary get
     * the button that leads to onFloorPlanSet rather than the switch.
     */
    private void initAllNoOpen() {
        Glide.with(context)
                .load(firstUrl)
                .error(R.mipmap.img_floor_plan)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivFloorPlan);

        clFloorPlanOpen.setVisibility(View.VISIBLE);
        clFloorPlanSet.setVisibility(View.GONE);

        tvFloorPlanNoOpenInfo.setVisibility(View.VISIBLE);
        if (isOrdinaryMembers) {
            swFloorPlanOpen.setVisibility(View.GONE);
            slFloorPlanOpen.setVisibility(View.GONE);
            tvFloorPlanNoOpenInfo.setText(R.string.ordinary_member_floor_plan_no_open);
        } else {
            swFloorPlanOpen.setVisibility(View.GONE);
            slFloorPlanOpen.setVisibility(View.VISIBLE);
            tvFloorPlanNoOpenInfo.setText(R.string.floor_plan_no_open);
        }
    }

    /**
     * Replaces the plan view with the placeholder image and shows the set-up prompt, with the
     * set-up button only for members who are not ordinary; initFloorPlanNoSet does the same in
     * single-floor mode.
     */
    private void initAllNoSet() {
        ivFloorPlan.setVisibility(View.GONE);
        ivFloorPlanError.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.mipmap.img_floor_plan).into(ivFloorPlanError);
        clFloorPlanOpen.setVisibility(View.GONE);
        clFloorPlanSet.setVisibility(View.VISIBLE);

        tvFloorPlanSetInfo.setVisibility(View.VISIBLE);
        if (isOrdinaryMembers) {
            tvFloorPlanSetInfo.setText(R.string.ordinary_member_floor_plan_no_set);
            slFloorPlanSet.setVisibility(View.GONE);
        } else {
            tvFloorPlanSetInfo.setText(R.string.floor_plan_no_set);
            slFloorPlanSet.setVisibility(View.VISIBLE);
        }
    }

    private void initFloorPlanNoSet() {
        ivFloorPlan.setVisibility(View.GONE);
        ivFloorPlanError.setVisibility(View.VISIBLE);
        Glide.with(context).load(R.mipmap.img_floor_plan).into(ivFloorPlanError);
        clFloorPlanOpen.setVisibility(View.GONE);
        clFloorPlanSet.setVisibility(View.VISIBLE);

        tvFloorPlanSetInfo.setVisibility(View.VISIBLE);
        if (isOrdinaryMembers) {
            tvFloorPlanSetInfo.setText(R.string.ordinary_member_floor_plan_no_set);
            slFloorPlanSet.setVisibility(View.GONE);
        } else {
            tvFloorPlanSetInfo.setText(R.string.floor_plan_no_set);
            slFloorPlanSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each area's comma-separated cell indices into grid points, maps each point to the
     * area's room number, and hands the map to the image view.
     */
    private void initImgGrid(TbFloorPlan floorPlan, GridLineImageNoScaleView ivFloorPlan) {
        List<TbFloorArea> floorareas = floorPlan.getFloorareas();
        Map<Point, String> validareaDatasSource = new HashMap<>();
        for (TbFloorArea tbFloorArea : floorareas) {
            String roomNo = tbFloorArea.getRoomNo();
            String selectArea = tbFloorArea.getSelectArea();
            // Empty pieces, for example from a trailing comma, are skipped; a non-numeric piece
            // makes parseInt throw.
            String[] split = selectArea.split(",");
            for (String pos : split) {
                if (!pos.isEmpty()) {
                    int arg = Integer.parseInt(pos);
                    // Indices run row by row across 40 columns: index 85 gives x = 85 % 40 = 5 and
                    // y = floor(85 / 40) = 2.
                    int col = 40;
                    int x = arg % col;
                    int y = (int) Math.floor(arg / (col * 1.0));

                    Point aps = new Point();
                    aps.x = x;
                    aps.y = y;

                    // Point compares by x and y, so a cell listed by two areas keeps the room
                    // number of the last one.
                    validareaDatasSource.put(aps, roomNo);
                }
            }
        }
        ivFloorPlan.initPintArea(validareaDatasSource);
        // The view reports the room number under a tap. An empty number is ignored; otherwise the
        // room is looked up in the local room store and passed to the listener.
        ivFloorPlan.setOnImageClickListener(roomNo -> {
            if (!TextUtils.isEmpty(roomNo)) {
                Log.e("lake", "initImgGrid: " + roomNo);
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomNo);
                if (listener != null) {
                    listener.onFloorPlanItemClick(room);
                }
            }
        });
    }

    public void setOnFloorPlanClickListener(OnFloorPlanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives a tap on a room area, a request to enable the plan for the given floor number, and
     * a request to open plan set-up.
     */
    interface OnFloorPlanClickListener {
        void onFloorPlanItemClick(TbRoom room);

        void onFloorPlanOpen(String floor);

        void onFloorPlanSet();
    }
}
