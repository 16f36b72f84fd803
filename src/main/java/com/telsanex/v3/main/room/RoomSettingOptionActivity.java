/*
 * Lets the user mark a room as bookmarked or not from a two-row checked list and save the choice.
 * The Room arrives in the "room" extra; mSelectedIndex starts at 0 when the room is a favorite and
 * 1 otherwise, and tapping a row moves it and redraws the list. Save, offered both as toolbar text
 * and as a menu item, runs UpdateRoom, which writes the choice into the Room, sends it to the
 * server and closes on result 1. RoomSettingActivity reloads on any return, so no result is set.
 */
package com.telsanex.v3.main.room;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

public class RoomSettingOptionActivity extends ToolbarActivity {
    private ListView mListView;
    private String[] mOptions;
    /**
     * Row index of the current choice: 0 means favorite and any other row means not, as UpdateRoom
     * reads it.
     */
    private int mSelectedIndex;
    private OptionAdapter mAdapter;
    private Room mRoom;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.room_setting);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateRoom().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRoom = (Room) getIntent().getSerializableExtra("room");
        // Preselects the row that matches the room's saved state.
        mSelectedIndex = mRoom.isFavorite() ? 0 : 1;
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.room_setting);
        mOptions = getResources().getStringArray(R.array.bookmark_options);
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new OptionAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The save text is recolored with true after a tap; onCreateOptionsMenu sets it
                // with false.
                setRightTextColor(true);
                mSelectedIndex = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting_option, menu);
        // This menu entry starts the same update as the toolbar save text.
        setRightText(menu.findItem(R.id.action_save), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateRoom().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        setRightTextColor(false);

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class UpdateRoom extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(RoomSettingOptionActivity.this);
            User user = userAct.getUser();
            // Row 0 sets favorite, any other row clears it.
            mRoom.setFavorite(mSelectedIndex == 0 ? true : false);
            return new RoomAct(RoomSettingOptionActivity.this).updateRoomFromServer(user.getUserAccount(), user.getPassword(), mRoom);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Only 1 closes the screen; other codes show an alert and the screen stays open so the
            // user can save again.
            if (result == 1)
                finish();
            else
                AlertUtil.showDialog(RoomSettingOptionActivity.this, result);
        }
    }

    /**
     * One checked row per entry of bookmark_options.
     */
    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return mOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows cache their CheckedTextView in the tag, so lookup and check mark styling
            // run once per row and recycled rows skip them.
            if (convertView == null) {
                convertView = LayoutInflater.from(RoomSettingOptionActivity.this).inflate(R.layout.item_device_option, null);
                viewHolder = new ViewHolder();
                viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checked_text_view);
                ColorUtils.setCheckMarkDrawable(RoomSettingOptionActivity.this, viewHolder.checkedTextView);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            // The checked state is set on every bind because a recycled row keeps the state of its
            // last position.
            if (position == mSelectedIndex)
                viewHolder.checkedTextView.setChecked(true);
            else
                viewHolder.checkedTextView.setChecked(false);

            // Position 0 shows the first label and every other position shows the second.
            if (position == 0)
                viewHolder.checkedTextView.setText(mOptions[0]);
            else
                viewHolder.checkedTextView.setText(mOptions[1]);

            return convertView;
        }
    }

    /**
     * Holds the row's text view for reuse through the view tag.
     */
    class ViewHolder {
        CheckedTextView checkedTextView;
    }

}
