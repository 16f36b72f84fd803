/*
 * Shows the rooms of one floor in a drag-and-drop list and sends each new order to the server.
 * init reads the floor from the launching intent, builds the toolbar title from it, loads that
 * floor's rooms, and hands that same list to RoomSortingAdapter, which reorders it in place as
 * rows are swapped. When a drag ends in a move, MyOnItemMovedListener starts SortRoomListTask. The
 * task sends the whole current list with the stored user's credentials on a background thread and
 * shows a dialog for any result other than 1.
 */
package com.telsanex.v3.main.room;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;

import java.util.List;

public class RoomSortingActivity extends ToolbarActivity {

    /**
     * Floor key from the "floor" extra: empty for the nameless floor, otherwise a decimal number.
     */
    private String mFloorNo;
    private DynamicListView mListView;
    private ProgressBar mProgressBar;
    /**
     * The same list instance the adapter reorders during drags; the sort task uploads it as it
     * stands.
     */
    private List<Room> mRooms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs and again in onResume, so the flag is false whenever
        // this screen is created or shown again.
        isHomePage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorting_room);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(Utils.arabic2ChineseFloor(this, mFloorNo));
        setToolbarLeftButton();

        // The "floor" extra must be present, since a null value would fail at isEmpty below.
        mFloorNo = this.getIntent().getStringExtra("floor");
        mListView = (DynamicListView) findViewById(R.id.list_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        String name = "";
        if (mFloorNo.isEmpty()) {
            name = getString(R.string.nameless_floor);
        } else {
            // Any non-empty value must parse as an integer, or Integer.valueOf throws
            // NumberFormatException.
            int floorNo = Integer.valueOf(mFloorNo);
            // Special floor numbers: 20000 is the favorites floor, 10000 the nameless floor
            if (floorNo == 20000) {
                name = getString(R.string.favorite_floor);
            } else if (floorNo == 10000) {
                name = getString(R.string.nameless_floor);
            } else {
                name = Utils.arabic2ChineseFloor(RoomSortingActivity.this, mFloorNo);
            }
        }
        // Replaces the title set earlier with the sorting_floor template, filled with the name
        // resolved above.
        toolbarTitleTextView.setText(String.format(getString(R.string.sorting_floor), name));

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Log.d("SORTING", "floor: " + mFloorNo);
        // Rooms are read only once; later moves change this list in memory but never reload it.
        mRooms = new RoomAct(this).getRoomsByFloor(mFloorNo);
        Log.d("SORTING", "mRooms: " + mRooms.size());
        // The adapter gets the very list the task later sends, so its swaps become the uploaded
        // order.
        mListView.setAdapter(new RoomSortingAdapter(this, mRooms, mProgressBar));
        mListView.enableDragAndDrop();
        // Drags start only from touches on the grip view with this id.
        mListView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
        mListView.setOnItemMovedListener(new MyOnItemMovedListener(mListView));
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so subtracting them gives the index among
                // the data rows.
                mListView.startDragging(position - mListView.getHeaderViewsCount());
                // Returning true consumes the long press, so no other long-click handling follows.
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Just finishes, with no result set for the caller.
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHomePage = false;
    }


    public class MyOnItemMovedListener implements OnItemMovedListener {

        private DynamicListView listView;

        public MyOnItemMovedListener(DynamicListView listView) {
            this.listView = listView;
        }

        /**
         * Each completed move starts a new task that uploads the full list, not just the two
         * positions, so quick consecutive moves can start several uploads.
         */
        public void onItemMoved(int originalPosition, int newPosition) {
            new SortRoomListTask().execute();
        }

        /**
         * Left empty, so this callback triggers no upload.
         */
        public void onNothing(int originalPosition, int newPosition) {

        }
    }

    /**
     * Uploads the current order of mRooms; a result of 1 counts as success.
     */
    class SortRoomListTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result = 0;

            try {
                RoomAct roomAct = new RoomAct(RoomSortingActivity.this);
                UserAct userAct = new UserAct(RoomSortingActivity.this);
                User user = userAct.getUser();
                result = roomAct.sortRoomsFromServer(user.getUserAccount(), user.getPassword(), mRooms);
            } catch (Exception e) {
                // Any exception, including a missing stored user, becomes code 203, which
                // onPostExecute then shows in a dialog.
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);

            // Only 1 is treated as success; every other code, such as 203 from a failure, goes to
            // AlertUtil.
            if (result != 1) {
                AlertUtil.showDialog(RoomSortingActivity.this, result);
            }
        }

        /**
         * Both cancel callbacks hide the bar, so a cancelled upload does not leave it showing.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled(Integer result) {
            super.onCancelled(result);
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
