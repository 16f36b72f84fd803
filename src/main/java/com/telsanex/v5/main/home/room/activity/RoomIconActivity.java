/*
 * Lets the user pick a room's icon type from a three-column grid of thirteen codes, "001" to
 * "013". onCreate wires the toolbar, reads the "room" extra and only then builds the grid, because
 * the adapter needs the room's current type. Taps in the grid reach mainHandlerMessage, which
 * stores the picked code in typeStr. Save then either hands the room back to the caller as a
 * result or sends the type to the server and updates the local room, after a password check when
 * one is required.
 */
package com.telsanex.v5.main.home.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.adapter.SelectIconAdapter;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RoomIconActivity extends ToolbarActivity {

    /**
     * When the launching intent carries this action, Save returns the room through setResult
     * instead of sending it to the server.
     */
    public static final String ACTION_ADD = "action_add_icon";

    private Unbinder bind;

    @BindView(R.id.rv_icon)
    public RecyclerView rvIcon;
    private SelectIconAdapter selectIconAdapter;
    private TbRoom mRoom;
    private String typeStr;

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.room_icon);
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a password is required, saving waits until checkPassWordState reports true.
                if (shouldCheckPassword()) {
                    showPassWordPage();
                } else if (ACTION_ADD.equals(RoomIconActivity.this.getIntent().getAction())) {
                    returnIcon();
                } else {
                    saveIcon();
                }
            }
        });
    }

    private void initRoomData() {
        mRoom = this.getIntent().getParcelableExtra("room");
        // typeStr starts as the room's current type, so saving without a pick keeps it unchanged.
        typeStr = mRoom.getType();
    }

    /**
     * Applies the pick to mRoom, returns it under "room" with RESULT_OK, and closes.
     */
    private void returnIcon() {
        mRoom.setType(typeStr);
        Intent intent = new Intent();
        intent.putExtra("room", mRoom);
        setResult(RESULT_OK, intent);
        RoomIconActivity.this.onBackPressed();
    }

    /**
     * Sends the home ID, room number and typeStr with a null image. mRoom only gets the new type,
     * and the screen only closes, after success; a failure leaves both as they were.
     */
    private void saveIcon() {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        RoomRequestUtils.updateTypeAndImage(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(),
                mRoom.getRoomNo(), typeStr, null, new MyObserver(this) {
                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        mRoom.setType(typeStr);
                        RoomTaskHandler.getInstance().updateRoom(mRoom);
                        RoomIconActivity.this.onBackPressed();
                    }

                    @Override
                    public void onFail(Throwable e, String msg) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void checkPassWordState(boolean state) {
        super.checkPassWordState(state);
        if (state) {
            if (ACTION_ADD.equals(RoomIconActivity.this.getIntent().getAction())) {
                returnIcon();
            } else {
                saveIcon();
            }
        }
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // Each message handled here is taken as a grid pick, with obj holding the chosen code
        // string.
        typeStr = (String) msg.obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);
        init();
        initRoomData();
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        List<String> strings = new ArrayList<>();
        // Codes are zero-padded to three characters: 7 gives "007" and 12 gives "012".
        for (int i = 1; i <= 13; i++) {
            if (i < 10)
                strings.add("00" + i);
            else
                strings.add("0" + i);
        }
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvIcon.setLayoutManager(manager);
        rvIcon.setHasFixedSize(true);
        final int spaceX = DensityUtils.dip2px(this, 8);
        final int spaceY = DensityUtils.dip2px(this, 8);
        // The check stops a second spacing decoration from stacking if the grid is set up again.
        if (rvIcon.getItemDecorationCount() == 0)
            rvIcon.addItemDecoration(new SpacesItemDecoration(spaceX, spaceY));

        // The adapter gets the room's current type so it can mark that icon at start.
        selectIconAdapter = new SelectIconAdapter(this, baseHandler, mRoom.getType());
        selectIconAdapter.setDataSetList(strings);
        rvIcon.setAdapter(selectIconAdapter);
    }
}
