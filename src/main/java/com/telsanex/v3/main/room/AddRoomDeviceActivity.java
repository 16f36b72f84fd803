/*
 * Lets the user choose devices to move into an existing room, passed in as the "room" extra, and
 * saves the choice to the server. init builds the candidate list from local devices and shows it
 * through AddDeviceAdapter below a select-all header row, and checkedListener keeps that header in
 * step with the rows. Saving collects the checked devices and runs AddRoomDeviceTask. The task
 * first adds them to the room and, only if that succeeds, reloads the room's devices and patterns,
 * then flags the home screen for refresh.
 */
package com.telsanex.v3.main.room;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class AddRoomDeviceActivity extends ToolbarActivity implements AddDeviceAdapter.CheckedListnerInterface {
    private List<Device> mRoomDevices;
    private AddDeviceAdapter mAdapter;
    private CheckedTextView mCheckedTextView;
    private ListView mListView;
    private Room mRoom;
    /**
     * Matches the header's check state; the header tap toggles it and checkedListener recomputes
     * it after each row tap.
     */
    private boolean mIsCheckedAll;
    private ProgressBar mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_device);
        init();
    }

    @Override
    public void init() {
        // The room must be passed as a Serializable extra; it supplies the title and the room
        // number for the upload.
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);

        initToolbar();
        setToolbarTitle(mRoom.getName());
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects the checked devices. If none are checked, a toast asks for at least one
                // and no request is sent.
                List<Device> devices = new ArrayList<>();
                for (Device device : mRoomDevices) {
                    if (device.isChecked()) {
                        devices.add(device);
                    }
                }
                if (devices.size() > 0) {
                    new AddRoomDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, devices);
                } else {
                    Toast.makeText(AddRoomDeviceActivity.this, R.string.at_least_one, Toast.LENGTH_SHORT).show();
                }
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(mRoom.getName());
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only devices not yet assigned to a room, or in the overall room, can be added
        mRoomDevices = new ArrayList<>();
        List<Device> devices = new DeviceAct(this).getAllDevices(null);
        RoomAct roomAct = new RoomAct(this);
        Room room = roomAct.getOverallRoom();
        for (Device device : devices) {
            // Skips devices whose room number is non-empty and differs from the overall room's; a
            // null or empty number counts as unassigned.
            if (device.getRoomNo() != null && !device.getRoomNo().equals("") && !device.getRoomNo().equals(room.getRoomNo())) {
                continue;
            }
            mRoomDevices.add(device);
        }
        mListView = (ListView) findViewById(R.id.listView);

        // The header reuses the row layout with a fixed icon and a select-all label. As a ListView
        // header it sits above the adapter's rows and is not one of mRoomDevices.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_add_device, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.default_background));
        ((ImageView) headerView.findViewById(R.id.img_icon)).setImageBitmap(ImageUtils.getRoundedCornerBitmap(this, R.drawable.icon_fj_mr, 18));
        ((ImageView) headerView.findViewById(R.id.img_icon)).setBackgroundColor(ColorUtils.getColor(this, 1));
        ((CheckedTextView) headerView.findViewById(R.id.tv_device)).setText(R.string.select_all);
        mAdapter = new AddDeviceAdapter(this, mRoomDevices, this);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);

        mCheckedTextView = (CheckedTextView) headerView.findViewById(R.id.tv_device);
        ColorUtils.setCheckMarkDrawable(this, mCheckedTextView);
        mCheckedTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the header flips the flag and applies it to every device, so a second
                // tap clears them all.
                mIsCheckedAll = !mIsCheckedAll;
                for (Device device : mRoomDevices) {
                    device.setChecked(mIsCheckedAll);
                }

                mCheckedTextView.setChecked(mIsCheckedAll);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        // Same collection and upload as the toolbar Save button.
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<Device> devices = new ArrayList<>();
                for (Device device : mRoomDevices) {
                    if (device.isChecked()) {
                        devices.add(device);
                    }
                }
                if (devices.size() > 0) {
                    new AddRoomDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, devices);
                } else {
                    Toast.makeText(AddRoomDeviceActivity.this, R.string.at_least_one, Toast.LENGTH_SHORT).show();
                }
            }
        });
        rightTopButton.setTextColor(getResources().getColor(R.color.confirm_dark));
        setRightTextColor(true);
        return true;
    }

    /**
     * The adapter calls this after each row toggle. The header is checked only when every device
     * is checked; with no devices the loop never runs and the header stays checked.
     */
    @Override
    public void checkedListener() {
        mIsCheckedAll = true;
        for (Device device : mRoomDevices) {
            if (!device.isChecked()) {
                mIsCheckedAll = false;
                break;
            }
        }
        mCheckedTextView.setChecked(mIsCheckedAll);
    }

    class AddRoomDeviceTask extends AsyncTask<List<Device>, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(List<Device>... entity) {
            User user = new UserAct(AddRoomDeviceActivity.this).getUser();
            RoomAct roomAct = new RoomAct(AddRoomDeviceActivity.this);
            // The trailing numbers are passed on to RoomAct unchanged; a result of 1 means
            // success.
            int result = roomAct.addRoomDevicesFromServer(user.getUserAccount(), user.getPassword(), mRoom.getRoomNo(), entity[0], 1211);

            // The room's devices and patterns are reloaded only after a successful add, and the
            // reload's result becomes the task's result.
            if (result == 1) {
                result = new RoomAct(AddRoomDeviceActivity.this).getRoomDevicesAndPatternsFromServer(user.getUserAccount(), user.getPassword(), mRoom.getRoomNo(), 13118);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressbar.setVisibility(View.GONE);
            if (result == 1) {
                // The static flag tells the home screen to refresh, then this screen closes. On
                // failure the screen stays open and shows a dialog.
                HomeFragment.sNeedUpdate = true;
                finish();
            } else {
                AlertUtil.showDialog(AddRoomDeviceActivity.this, result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without sending any selection.
        finish();
    }
}
