/*
 * Shows the current home's rooms grouped by floor, read from the local database without the
 * default entry, and lets the user open, delete and reorder them. initFloorListData shows either
 * an empty view with an add button or a RoomManagerListAdapter. The adapter's callbacks open a
 * room's settings, delete a room and save a new order. Deleting goes through a warning dialog and,
 * when required, the password page, whose result reaches checkPassWordState, which deletes the
 * room kept in deleteRoom. A successful server delete removes the room locally and rebuilds the
 * list; a successful sort writes every room back to the local store.
 */
package com.telsanex.v5.main.house.manager.rooms;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.OnRecyclerItemClickListener;
import com.telsanex.v5.main.home.room.activity.RoomSettingActivity;
import com.telsanex.v5.main.house.manager.adapter.RoomManagerListAdapter;
import com.telsanex.v5.util.MyRecycleview;

import java.util.List;
import java.util.Map;

public class RoomListActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.rv_room_list)
    RecyclerView rvRoomList;
    @BindView(R.id.rl_add_btn)
    RelativeLayout rlAddBtn;
    @BindView(R.id.cl_nodata)
    ConstraintLayout clNodata;

    private MyRecycleview linearLayoutManager;
    private RoomManagerListAdapter roomListAdapter;
    /**
     * Room confirmed in the warning dialog, kept so checkPassWordState can delete it after the
     * password page.
     */
    private TbRoom deleteRoom;
    /**
     * Floor key to that floor's rooms; reread on every initFloorListData call, including after a
     * delete.
     */
    private Map<String, List<TbRoom>> rooms;
    /**
     * Guests get no add button and cannot open a room's settings.
     */
    private boolean isGuestUser;
    /**
     * Used by the long-click listener to start drags by hand.
     */
    private ItemTouchHelper helper;

    @Override
    protected void initData() {
        initFloorListData();
        
    }

    @Override
    protected void initView() {
        // Read before the list is built, since initFloorListData passes it to the adapter and the
        // callbacks.
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        initList();
    }
    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.room_manager);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_room_list;
    }

    private void initList(){
        linearLayoutManager = new MyRecycleview(this, RecyclerView.VERTICAL, false);
        rvRoomList.setLayoutManager(linearLayoutManager);
    }

    /**
     * 获取floor room列表数据
     */
    private void initFloorListData() {
        rooms = RoomTaskHandler.getInstance().getFloorRoomsMapFromDBNoDefault();
        //设置楼层房间列表
        //楼层房间是空的情况
        if (rooms.size() == 0) {
            //楼层设为不隐藏
            SharedPreferenceUtils.saveFloorHideState(this, false);
            //如果ListView为空则要显示NoDataView
            clNodata.setVisibility(View.VISIBLE);
            rvRoomList.setVisibility(View.GONE);
            // A transparent image leaves the toolbar's add button with nothing visible while the
            // empty view is shown.
            setToolbarRightButtonImg(R.color.transparent);
            //跳转到AddRoomActivity
            rlAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent( RoomListActivity.this, AddRoomActivity.class));
                }
            });
        } else {
            //设置右边"+"跳去新增房间的页面 （这里的"+"是跳去AddRoomActivity）
            setToolbarRightButton(R.drawable.btn_nav_icon_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores rapid repeat taps so only one AddRoomActivity opens.
                    if (isFastClick()) return;
                    startActivity(new Intent(RoomListActivity.this, AddRoomActivity.class));
                }
            });

            //如果Floor有两个或二个以上记录默认展开
            if (rooms.size() > 1) {
                SharedPreferenceUtils.saveFloorHideState(this, false);
            }
            // Stores the number of floor groups under "floor_count_key" in the "floor_count_name"
            // preferences.
            SharedPreferenceUtils.saveSharedPreference(this,
                    "floor_count_name", "floor_count_key", rooms.size());
            //显示ListView
            toolbarRightButton.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
            clNodata.setVisibility(View.GONE);
            rvRoomList.setVisibility(View.VISIBLE);

            // The adapter receives the same layout manager that initList set on the RecyclerView.
            roomListAdapter = new RoomManagerListAdapter(this, rooms, rvRoomList, linearLayoutManager, isGuestUser);
            roomListAdapter.setOnRoomManagerInterface(new RoomManagerListAdapter.RoomManagerInterface() {
                @Override
                public void onItemClick(TbRoom room) {
                    if (isGuestUser) return;
                    openSettingRoomView(room);
                }
                @Override
                public void onItemDelete(TbRoom roomItem) {
                    showDeleteDialog(roomItem);
                }

                @Override
                public void sortListener(int sortType) {
                    // Only sort type 0 saves the order; other values are ignored.
                    if (sortType == 0) {
                        //执行房间和楼层排序
                        actionSortRoom();
                    }
                }
            });
            rvRoomList.setAdapter(roomListAdapter);
            rvRoomList.addOnItemTouchListener(new OnRecyclerItemClickListener(rvRoomList) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {

                }
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    // Only view type 1 items can be dragged. The drag starts here because
                    // long-press drag is turned off on the callback below.
                    if (roomListAdapter.getItemViewType(vh.getAdapterPosition()) == 1) {
                        if (helper != null) {
                            helper.startDrag(vh);
                        }
                    }
                }
            });
             RoomItemTouchHelpCallback callback = new RoomItemTouchHelpCallback(roomListAdapter);
            callback.setSwipeEnable(false);//不允许左右滑动
            // With long-press drag off, dragging starts only from the long-click listener above.
            callback.setDragEnable(false);
            helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(rvRoomList);
        }
    }

    /**
     * 排序房间 保存至服务端
     */
    private void actionSortRoom() {
        // Nothing to sort without rooms; mCurHouseInfo must also carry a home id.
        if (rooms == null || rooms.size() <= 0) return;
        if (mCurHouseInfo.getHomeID() != null) {
            showWaitDialog(R.string.wait_info);
            // Kept final so onSuccess writes back exactly the list that was sent.
            final List<TbRoom> sortRooms = roomListAdapter.getSortRooms();
            RoomRequestUtils.sort(this, mCurHouseInfo.getHomeID(), sortRooms, new MyObserver<THResult>(this) {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(THResult result) {
                    // onFinish is empty here, so onSuccess and onFail each hide the dialog
                    // themselves.
                    hideWaitDialog();
                    for (TbRoom room : sortRooms)
                        RoomTaskHandler.getInstance().put(RoomListActivity.this,room);
                    roomListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                }
            });
        }
    }

    /**
     * 跳转到设置房间的页面
     * @param room
     */
    private void openSettingRoomView(TbRoom room){
        if (isFastClick()) return;
        Intent intent = new Intent(this,RoomSettingActivity.class);
        intent.putExtra("room" , room);
        startActivity(intent);
    }

    private void showDeleteDialog(final TbRoom tbRoom){

        // The share count is parsed from a string; above zero the room cannot be deleted and only
        // a message dialog appears.
        if (Integer.valueOf(tbRoom.getHomestayShareCount()) > 0){
            DialogUtil.showMessageDialog(this,R.string.delete_the_room_clues,(dialog, which) -> {
                dialog.dismiss();
            });
        }else{
            //查询房间下设备数量
            long deviecCount = DeviceTaskHandler.getInstance().getRoomDeviceCountFromDB(tbRoom.getRoomNo());
            //查询楼层下房间数量
            List<TbRoom> rs = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(tbRoom.getFloorNo());
            // Example: a floor holding just this room gives a count of 1, and the last-one message
            // is shown instead.
            int roomsCount = rs.size();

            // Stored before the dialog so the password path can find the room later.
            this.deleteRoom = tbRoom;
            // The device count is turned into a string to fill the message's format argument.
            String message = getString(R.string.room_alert_delete_msg, "" + deviecCount);
            //删除是否是最后一个房间的判断
            //楼层下只有一个房间
            if (roomsCount == 1) {
                message = getString(R.string.room_alert_delete_last_one_msg, "" + deviecCount);
            }
            DialogUtil.showWarningDialog(this, R.string.room_alert_delete_title, message, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        deleteRoom(tbRoom);
                    }
                }
            });
        }
    }

    private void deleteRoom(final TbRoom tbRoom){
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // The home id comes from HomeTaskHandler's current house, not from mCurHouseInfo.
        RoomRequestUtils.delete(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(),
                tbRoom.getRoomNo(), new MyObserver<THResult>(this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                // The local room is removed first so initFloorListData rereads a map without it;
                // if none remain, the empty view appears.
                RoomTaskHandler.getInstance().deleteRoom(tbRoom);
                ToastUtils.myToast(RoomListActivity.this, R.string.room_delete_success, true);
                initFloorListData();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // onFinish also hides the dialog, so it may be hidden twice on failure.
                hideWaitDialog();
            }
        });
    }

    @Override
    public void checkPassWordState(boolean pass) {
        super.checkPassWordState(pass);
        // Deletes only on a pass, using the room saved when the warning dialog was confirmed.
        if (pass)
            deleteRoom(deleteRoom);
    }
}
