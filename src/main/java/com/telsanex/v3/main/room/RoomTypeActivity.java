/*
 * Lets the user pick a category for a room passed in the "room" extra, then forwards the room to
 * EditRoomActivity. init builds one Room per entry of the room_options string array, each with a
 * zero-padded identify icon, and passes them to RoomCategoryAdapter together with the room's
 * current icon. Tapping a row assigns that row's icon, while the toolbar and menu next-step
 * actions keep the icon the room arrived with. If EditRoomActivity returns RESULT_OK, this screen
 * finishes and passes RESULT_OK back with its launching intent.
 */
package com.telsanex.v3.main.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;

public class RoomTypeActivity extends ToolbarActivity {

    /**
     * Icon the room arrived with; it never changes afterwards, so the next-step actions restore
     * it.
     */
    private String mIdentifyIcon;
    private Room mRoom;
    /**
     * Set only after EditRoomActivity reports RESULT_OK, and it decides whether onBackPressed
     * returns RESULT_OK.
     */
    private boolean mNeedUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_device);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.room_category_choice);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.nextstep, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the room to its original icon before forwarding it.
                mRoom.setIdentifyIcon(mIdentifyIcon);
                intent2RoomIconActivity(mRoom);
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.room_category_choice);

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView);
        // The "room" extra must hold a Room, or the cast and the getIdentifyIcon call below fail.
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mIdentifyIcon = mRoom.getIdentifyIcon();
        final ArrayList<Room> mRooms = new ArrayList<Room>();
        String[] roomOptions = getResources().getStringArray(R.array.room_options);
        // i starts at 1, so each icon code matches its option's one-based position in the array.
        for (int i = 1; i <= roomOptions.length; i++) {
            Room myRoom = new Room();
            // Identify icons are three-digit, zero-padded indices starting at 1
            if (i < 10) {
                // For example, i = 3 gives "003", and i = 12 takes the other branch and gives
                // "012".
                myRoom.setIdentifyIcon("00" + i);
            } else {
                myRoom.setIdentifyIcon("0" + i);
            }
            myRoom.setName(roomOptions[i - 1]);
            mRooms.add(myRoom);
        }
        listView.setAdapter(new RoomCategoryAdapter(RoomTypeActivity.this, mRoom.getIdentifyIcon(), mRooms));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's icon replaces the room's, while the name and other fields stay
                // as received.
                mRoom.setIdentifyIcon(mRooms.get(position).getIdentifyIcon());
                intent2RoomIconActivity(mRoom);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        setRightText(menu.findItem(R.id.action_change_account), R.string.nextstep, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the toolbar's next-step button: it forwards the room with the
                // icon captured in init.
                mRoom.setIdentifyIcon(mIdentifyIcon);
                intent2RoomIconActivity(mRoom);
            }
        });
        return true;
    }

    private void intent2RoomIconActivity(Room room) {
        Intent intent = new Intent(RoomTypeActivity.this, EditRoomActivity.class);
        room.setName(mRoom.getName());
        intent.putExtra("room", room);
        // Request code 200 is the only one onActivityResult acts on.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and the result must match; a cancelled edit leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 200) {
            mNeedUpdate = true;
            onBackPressed();
        }
    }


    @Override
    public void onBackPressed() {
        // Without a completed edit no result is set, so the caller sees the default
        // RESULT_CANCELED.
        if (mNeedUpdate) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
