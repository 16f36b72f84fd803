/*
 * Builds a floor list from the floor rooms stored locally. It fills parallel lists with the row
 * labels and the floor numbers handed to HouseChartActivity. A tap starts the plan screen for a
 * result. A RESULT_OK from it becomes this screen's own result, so the caller learns that a plan
 * changed once this screen closes.
 */
package com.telsanex.v3.main.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors of the house; each opens its floor plan. A floor without a number is floor 999 to the
 * plan screen. A changed plan is passed back as RESULT_OK.
 */
public class HouseSettingActivity extends ToolbarActivity {

    /**
     * Marks replies from the plan screen so that onActivityResult can pick them out.
     */
    private static final int HOUSE_CHART_REQUEST_CODE = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.house_chart);
        setToolbarLeftButton();
        // Both lists are filled in the same loop, so position i in the list view is index i in
        // each of them.
        final List<Integer> floors = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Room room : new RoomAct(this).getFloorRoomsFromDB()) {
            // Floor text that is blank or only whitespace becomes 999. For example, "  " trims to
            // "" and gives 999. Any other text uses the room's real floor number.
            floors.add(room.getFloor().trim().isEmpty() ? 999 : room.getFloorRealFloor());
            names.add(Utils.arabic2ChineseFloor(this, room.getFloor()));
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HouseSettingActivity.this, HouseChartActivity.class);
                // Unboxed so the extra is stored as an int rather than an Integer.
                intent.putExtra("floor", (int) floors.get(position));
                startActivityForResult(intent, HOUSE_CHART_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HOUSE_CHART_REQUEST_CODE && resultCode == RESULT_OK) {
            // This only records the result and leaves the screen open. A later reply that is not
            // OK does not clear it.
            setResult(RESULT_OK);
        }
    }
}
