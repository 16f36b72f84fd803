/*
 * Lists the sharing entries of one room, taken from the "room" extra, and opens either a detail
 * screen for one entry or a screen for adding a share. initView sets up the list and an adapter
 * that reports row taps through baseHandler, then initData starts the fetch. updateRoomData parses
 * the reply into mShareInfoList, refreshes the adapter, writes the share count onto the room and
 * stores the room through RoomTaskHandler. mainHandlerMessage turns a tap into showRoomShareInfo,
 * which, like addRoomShare, passes the whole list and the room number on to the next screen.
 */
package com.telsanex.v5.main.home.room.activity;

import android.content.Intent;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.ShareRequestUtils;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.adapter.ShareRoomListAdapter;
import com.telsanex.v5.main.home.room.bean.ShareRooms;
import com.telsanex.v5.util.MyRecycleview;

import java.util.ArrayList;
import java.util.List;

public class RoomShareListActivity  extends BaseSmallToolbarActivity {

    /**
     * Message.what sent by the adapter when a row is tapped; arg1 carries the row position.
     */
    public static final int MSG_LISTITEM_ITEM_CLICK = 1;
    public static final int MSG_LISTITEM_ITEM_DELETE = 2;

    /**
     * Request code for RoomShareQRCodeActivity; its value 48 equals
     * RoomShareQRCodeActivity.EDIT_SHARE_ROOM_FLAG.
     */
    public static final int ROOM_INFO_FLAG = 48;

    @BindView(R.id.rv_room_share)
    RecyclerView rvRoomShare;
    @BindView(R.id.cl_new_share)
    ConstraintLayout clNewShare;
    /**
     * Room whose shares are listed; read from the intent in initView and given a new share count
     * after each successful fetch.
     */
    private TbRoom mRoom;

    /**
     * Last list parsed from the server; null until a reply with a "shareRooms" member arrives, and
     * handed as it is to the next screens.
     */
    private ArrayList<ShareRooms> mShareInfoList;
    private ShareRoomListAdapter listAdapter;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_room_share_list;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.share_room_setting);
    }

    @Override
    protected void initView() {
        mRoom = getIntent().getParcelableExtra("room");

        MyRecycleview manager = new MyRecycleview(this, 1, false);
        rvRoomShare.setLayoutManager(manager);
        // The adapter posts its tap messages to baseHandler, and they reach mainHandlerMessage.
        listAdapter = new ShareRoomListAdapter(this, baseHandler);
        rvRoomShare.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        getRoomShareList();
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        if(msg.what == MSG_LISTITEM_ITEM_CLICK){
            showRoomShareInfo(msg.arg1);
        }
    }

    /**
     * get the room's share list from server
     */
    private void getRoomShareList(){

        // The request needs a home ID and a room number, so when either is missing nothing is
        // fetched and no wait dialog appears.
        if(mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null && mRoom != null) {
            showWaitDialog(R.string.loading);

            ShareRequestUtils.getSharingRooms(this, mCurHouseInfo.getHomeID(), mRoom.getRoomNo(), new MyObserver(this) {
                @Override
                public void onSuccess(THResult t) {
                    hideWaitDialog();
                    updateRoomData(t);
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    // On failure the list, the views and the stored room stay as they were.
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    private void showRoomShareInfo(int position) {
        Intent intent = new Intent(this, RoomShareQRCodeActivity.class);
        // position indexes mShareInfoList, the same list the adapter shows, so it matches the
        // tapped row.
        intent.putExtra("shareRooms", mShareInfoList.get(position));
        intent.putParcelableArrayListExtra("shareInfoList", mShareInfoList);
        intent.putExtra("room_no", mRoom.getRoomNo());
        startActivityForResult(intent, ROOM_INFO_FLAG);
    }

    /**
     * update room data from server
     *
     * @param t THResult
     */
    private void updateRoomData(THResult t) {
        if (t != null) {
            // When the body has no "shareRooms" member nothing changes, including the room held by
            // RoomTaskHandler.
            JsonElement element = t.getBody().get("shareRooms");
            if(element != null) {
                Gson gson = new Gson();
                mShareInfoList = gson.fromJson(element, new TypeToken<List<ShareRooms>>() {
                }.getType());

                // An empty JSON array parses to an empty list and takes the else branch, so the
                // count becomes "0"; with three entries the count is "3" and cl_new_share is
                // shown.
                if(mShareInfoList != null && mShareInfoList.size() > 0) {
                    clNewShare.setVisibility(View.VISIBLE);
                    listAdapter.setDataList(mShareInfoList);
                    mRoom.setHomestayShareCount(String.valueOf(mShareInfoList.size()));
                    listAdapter.notifyDataSetChanged();
                }else{
                    clNewShare.setVisibility(View.GONE);
                    mRoom.setHomestayShareCount("0");
                }

                // Stores the room with its new share count so that later lookups through
                // RoomTaskHandler see it.
                RoomTaskHandler roomTaskHandler = RoomTaskHandler.getInstance();
                roomTaskHandler.put(this, mRoom);
            }
        }
    }

    @OnClick(R.id.tv_add_room_share)
    public void addRoomShare() {
        Intent intent = new Intent(this, RoomShareActivity.class);
        intent.putExtra("room_no", mRoom.getRoomNo());
        intent.putExtra("addShareRooms", true);
        // mShareInfoList is still null here if no fetch has succeeded yet.
        intent.putParcelableArrayListExtra("shareInfoList", mShareInfoList);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
