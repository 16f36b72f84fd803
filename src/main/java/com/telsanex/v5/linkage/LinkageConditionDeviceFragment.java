/*
 * Shows a two-column grid of devices grouped under floor-and-room headers, beside a list of the
 * group names, and reports device taps to the Handler it was given. onCreateView inflates and
 * binds the views. If there are devices, initData sorts them by floor and flattens them into
 * header and device rows. It also records each header's name and row position, which initRightData
 * loads into the right list. The two lists stay in step through shared fields: scrolling the grid
 * selects the name of the group at its top, and tapping a name scrolls the grid to that group's
 * header.
 */
package com.telsanex.v5.linkage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.adapter.DeviceLinkageConditionLeftAdapter;
import com.telsanex.v5.linkage.adapter.DeviceLinkageConditionRightAdapter;
import com.telsanex.v5.linkage.bean.ScrollDeviceBean;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The constructor takes its collaborators directly instead of through arguments, so a fragment
 * recreated by the system has lost them and removes itself; the lint check is silenced for that reason.
 */
@SuppressLint("ValidFragment")
public class LinkageConditionDeviceFragment extends Fragment {

    @BindView(R.id.rl_condition_device)
    RelativeLayout rlConditionDevice;
    @BindView(R.id.tv_linkage_condition_device_name)
    HelveticaTextView tvLinkageConditionDeviceName;
    @BindView(R.id.rv_condition_device)
    RecyclerView rvConditionDevice;
    @BindView(R.id.rv_condition_floor_room)
    RecyclerView rvConditionFloorRoom;
    @BindView(R.id.tv_linkage_condition_device)
    HelveticaTextView tvLinkageConditionDevice;

    /**
     * Target of every message this fragment sends, through obtainMessage in sendMessage.
     */
    private Handler mHandler;
    /**
     * Chooses the title in onCreateView: true shows tb_device, false shows overall_device.
     */
    private boolean mLinkageType;
    /**
     * Sorted in place by initData, so the caller's list is reordered too; an empty list shows only
     * the empty-state text.
     */
    private List<TbDevice> mDevices;
    /**
     * Group names; their order sets the group order in both lists, and a device goes under a name
     * only when its floor label plus room name equals it exactly.
     */
    private List<String> mBelongTypes;

    /**
     * Rows for the grid: each group's header row followed by its device rows.
     */
    private List<ScrollDeviceBean> leftData = new ArrayList<>();
    private HashMap<String, List<TbDevice>> leftMap = new HashMap<>();

    private DeviceLinkageConditionLeftAdapter conditionLeftAdapter;
    private DeviceLinkageConditionRightAdapter conditionRightAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Adapter position of the grid's first visible row at the last scroll; starts at 0, the first
     * header.
     */
    private int first = 0;

    /**
     * Header names in grid order; index i here and in tPosition describe the same group.
     */
    private List<String> keyList;

    /**
     * Grid position of each header, parallel to keyList, used to scroll the grid when a name is
     * tapped.
     */
    private List<Integer> tPosition = new ArrayList<>();

    /**
     * Name of the group at the top of the grid, matched against keyList to pick the selected name.
     */
    private String defaultName = "";

    /**
     * 滑动分组listview item点击
     * 单个设备选中/取消
     */
    public static final int MSG_LISTITEM_DEVICE_ITEM_CLICK = 0x40;
    /**
     * 列表item item点击
     */
    public static final int MSG_LISTITEM_ITEM_CLICK = 0x39;


    /**
     * Keeps references to the caller's handler and lists rather than copies.
     */
    public LinkageConditionDeviceFragment(Handler mHandler, boolean mLinkageType, List<TbDevice> mDevices, List<String> mBelongTypes) {
        this.mHandler = mHandler;
        this.mLinkageType = mLinkageType;
        this.mDevices = mDevices;
        this.mBelongTypes = mBelongTypes;
    }

    public LinkageConditionDeviceFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment has lost its handler and devices, so it leaves; the
        // screen adds a new one when its device list is opened again.
        if (savedInstanceState != null && mHandler == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }


    /**
     * Converts dp to pixels for the current display, dropping any fraction.
     */
    private int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private void initData() {

        leftMap.clear();
        leftData.clear();

        List<ScrollDeviceBean> groupData = new ArrayList<>();
        List<TbDevice> children = new ArrayList<>();

        // Devices with an empty floor number go last, and the rest ascend by numeric floor, so
        // floors "3", "", "1" end up as "1", "3", "".
        Collections.sort(mDevices, new Comparator<TbDevice>() {
            @Override
            public int compare(TbDevice tbDevice, TbDevice t1) {
                if (tbDevice.getFloorNo().isEmpty() && t1.getFloorNo().isEmpty()) {
                    return 0;
                }
                if (tbDevice.getFloorNo().isEmpty()) {
                    return 1;
                }
                if (t1.getFloorNo().isEmpty()) {
                    return -1;
                }
                int size = Integer.parseInt(tbDevice.getFloorNo()) - Integer.parseInt(t1.getFloorNo());
                return size;
            }
        });


        // For each group name, adds a header row, then every device in sorted order whose label
        // matches; a device whose label matches no name gets no row.
        for (int i = 0; i < mBelongTypes.size(); i++) {

            children = new ArrayList<>();
            groupData = new ArrayList<>();
            groupData.add(new ScrollDeviceBean(true, mBelongTypes.get(i)));
            for (int j = 0; j < mDevices.size(); j++) {

                TbDevice tbDevice = mDevices.get(j);
                String floorRoom = FloorRoomNameParse.parseFloorNo(getActivity(), tbDevice.getFloorNo()) + tbDevice.getRoomName();
                // A device whose room name equals the all_controll string is labelled
                // unallocated_room instead, so it falls into that group.
                if (getString(R.string.all_controll).equals(tbDevice.getRoomName())) {
                    floorRoom = getString(R.string.unallocated_room);
                }

                if (mBelongTypes.get(i).equals(floorRoom)) {
                    groupData.add(new ScrollDeviceBean(new ScrollDeviceBean.ScrollItemBean(tbDevice, mBelongTypes.get(i))));
                    children.add(tbDevice);
                }
            }
            leftMap.put(mBelongTypes.get(i), children);
            leftData.addAll(groupData);
        }


        // The layout manager, zero-spacing decoration and adapter are built only on the first
        // call; later calls reuse them, and the count check keeps a second decoration from
        // stacking.
        if (conditionLeftAdapter == null) {
            // 两列
            gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            rvConditionDevice.setLayoutManager(gridLayoutManager);
            rvConditionDevice.setHasFixedSize(false);
            int spaceDimen = dip2px(0);
            int spaceTopDimen = dip2px(0);
            if (rvConditionDevice.getItemDecorationCount() == 0) {
                rvConditionDevice.addItemDecoration(new SpacesItemDecoration(spaceDimen, spaceTopDimen));
            }


            conditionLeftAdapter = new DeviceLinkageConditionLeftAdapter(R.layout.layout_linkage_item_device_left_grid, R.layout.device_condition_parent_item, null);
            rvConditionDevice.setAdapter(conditionLeftAdapter);
        } else {
            conditionLeftAdapter.notifyDataSetChanged();
        }

        conditionLeftAdapter.setNewData(leftData);

        conditionLeftAdapter.setRecyclerViewOnClick(new DeviceLinkageConditionLeftAdapter.RecyclerViewOnClickListener() {

            @Override
            public void onClickItem(TbDevice tbDevice, boolean isCheck) {
                // arg1 carries the new check state: 1 when checked, 0 when cleared.
                sendMessage(MSG_LISTITEM_DEVICE_ITEM_CLICK, tbDevice, isCheck ? 1 : 0);
            }
        });


        // Seeds the top group name from row 0, which is a header whenever there is at least one
        // group.
        if (leftData.get(first).isHeader) {
            defaultName = leftData.get(first).header;
        }

        rvConditionDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible position is -1 when no row is visible, and the check below
                // skips that case.
                int psi = gridLayoutManager.findFirstVisibleItemPosition();

                if (first != psi && psi >= 0) {
                    first = psi;

                    // A header row gives its own text; a device row gives the value of its
                    // t.getType().
                    if (leftData.get(first).isHeader) {
                        defaultName = leftData.get(first).header;
                    } else {
                        defaultName = leftData.get(first).t.getType();
                    }

                }

                // Runs on every scroll event, even when the top row has not changed, selecting the
                // name equal to defaultName.
                for (int i = 0; i < keyList.size(); i++) {
                    if (keyList.get(i).equals(defaultName)) {
                        conditionRightAdapter.selectItem(i);
                    }
                }

                // Once the last row is fully visible the grid cannot scroll further, so a final
                // group shorter than the screen would never reach the top; selecting the last name
                // here covers that case.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == leftData.size() - 1) {

                    conditionRightAdapter.selectItem(keyList.size() - 1);
                }

            }
        });


        // Built after the listener is attached; the listener reads this field only when it runs,
        // so it sees this list. Example: group A with two devices and B with three give rows [A,
        // a1, a2, B, b1, b2, b3], keyList [A, B] and tPosition [0, 3].
        keyList = new ArrayList<>();
        for (int i = 0; i < leftData.size(); i++) {
            if (leftData.get(i).isHeader) {
                tPosition.add(i);
                keyList.add(leftData.get(i).header);
            }
        }
        initRightData();
    }

    /**
     * Shows keyList as a vertical list with the first name selected and links taps to the grid; it
     * relies on gridLayoutManager and tPosition set by initData.
     */
    private void initRightData() {

        if (conditionRightAdapter == null) {
            rvConditionFloorRoom.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            conditionRightAdapter = new DeviceLinkageConditionRightAdapter(R.layout.layout_linkage_item_device_right, null, getActivity());
            rvConditionFloorRoom.setAdapter(conditionRightAdapter);
        } else {
            conditionRightAdapter.notifyDataSetChanged();
        }
        conditionRightAdapter.setNewData(keyList);
        conditionRightAdapter.selectItem(0);


        conditionRightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.ll_right_item:
                        conditionRightAdapter.selectItem(position);
                        // Puts that group's header at the top of the grid; in the example above,
                        // tapping B scrolls to row 3.
                        gridLayoutManager.scrollToPositionWithOffset(tPosition.get(position), 0);
                        break;
                    default:
                        break;

                }
            }
        });

    }

    /**
     * 发送消息
     */
    private void sendMessage(int what, Object obj, int type) {
        // obtainMessage returns a pooled message already aimed at mHandler, so sendToTarget
        // delivers it there.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = type;
        msg.sendToTarget();
    }


    @OnClick(R.id.rl_condition_device)
    public void onClick(View view) {

        // Tapping the title bar sends MSG_LISTITEM_ITEM_CLICK with obj as a boxed 0 and arg1 -1;
        // no device is involved.
        sendMessage(MSG_LISTITEM_ITEM_CLICK, 0, -1);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_condition_device, container, false);

        // Fills the @BindView fields from the inflated view; the code below needs them set.
        ButterKnife.bind(this, view);

        if (mLinkageType) {

            tvLinkageConditionDeviceName.setText(R.string.tb_device);
        } else {
            tvLinkageConditionDeviceName.setText(R.string.overall_device);
        }


        // With no devices only the empty-state text shows and initData is skipped, so no adapters
        // are created.
        if (mDevices.size() == 0) {
            tvLinkageConditionDevice.setVisibility(View.VISIBLE);
            rvConditionDevice.setVisibility(View.GONE);
            rvConditionFloorRoom.setVisibility(View.GONE);
        } else {
            tvLinkageConditionDevice.setVisibility(View.GONE);
            rvConditionDevice.setVisibility(View.VISIBLE);
            rvConditionFloorRoom.setVisibility(View.VISIBLE);


            initData();
        }

        return view;
    }
}
