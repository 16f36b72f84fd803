package com.telsanex.v5.main.house;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.adapter.house.DropDownSwitchHouseAdapter;

/**
 * The drop-down list of the account's houses over the home page. Picking a house sends message 1
 * with the house to the handler given, which switches to it, and closes the list; so does a tap
 * outside the list.
 */
public class SwitchHouseView extends PopupWindow {

    public SwitchHouseView(Activity activity, Handler handler) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_switch_house, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View content = getContentView();
        RecyclerView houseList = content.findViewById(R.id.rv_house_list);
        houseList.setLayoutManager(new LinearLayoutManager(activity));
        DropDownSwitchHouseAdapter adapter = new DropDownSwitchHouseAdapter(this, activity, handler);
        adapter.setDataSetList(HomeTaskHandler.getInstance().getHouseListFromDB());
        houseList.setAdapter(adapter);
        content.findViewById(R.id.fl_back).setOnClickListener(v -> dismiss());
        // A background lets a touch outside the window close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Opens the list at the top of the given window view.
     */
    public void showSwitchHouseWindow(View parent) {
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
