/*
 * Shows a room's dynamic backgrounds in a vertical list whose rows can be reordered by long-press
 * drag. initView reads the room from the launching intent and loads its backgrounds through
 * DynamicPictureUtils, using the home ID of mCurHouseInfo, which is not declared here. Only after
 * that does it build the list. The backgrounds list is handed to SortAdapter by reference, so the
 * adapter works on the same entries.
 */
package com.telsanex.v5.dynamicpicture;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.DragEvent;
import android.view.View;

import butterknife.BindView;

import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpCallback;
import com.telsanex.v5.dynamicpicture.adapter.SortAdapter;
import com.telsanex.v5.util.DynamicPictureUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicSortActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    TbRoom room;
    /**
     * Filled before the adapter is created, then passed to it as is.
     */
    List<TbDynamicBackground> backgrounds = new ArrayList<>();
    SortAdapter adapter;
    private void initList(){
        rvSort.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SortAdapter(mCurHouseInfo,this,backgrounds);
        rvSort.setAdapter(adapter);
        ItemTouchHelpCallback itemTouchHelpCallback = new ItemTouchHelpCallback(adapter);
        // Swipe is off and drag is on, so only long-press reordering reaches the adapter through
        // the callback.
        itemTouchHelpCallback.setSwipeEnable(false);
        itemTouchHelpCallback.setDragEnable(true);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchHelpCallback);
        touchHelper.attachToRecyclerView(rvSort);
        // This platform drag-and-drop listener only logs each event and returns false, so it plays
        // no part in the reordering done by ItemTouchHelper.
        rvSort.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                LogUtils.d("onDrag:" + event.toString());
                return false;
            }
        });
    }
    @Override
    protected void initView() {
        room = getIntent().getParcelableExtra("room");
        // Without a "room" extra the list is never set up and the screen stays empty.
        if(room != null){
            List<TbDynamicBackground> background = DynamicPictureUtils.getDynamicBackgrounds(this,mCurHouseInfo.getHomeID(),room);
            backgrounds.addAll(background);
            initList();
        }

    }
    @Override
    protected String getTitleText() {
        return getString(R.string.sort_dynamic_picture);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_sort;
    }

    @Override
    protected void initData() {

    }

}
