/*
 * Lists the local scenes stored on one coordinator. initView reads the coordinator sequence from
 * the intent and adds a toolbar button that opens AddPatternActivity for that coordinator.
 * initData fetches the patterns for the current home and coordinator, replaces the local database
 * copy, and then shows LocalPatternFragment, which can read the list through getPatternData.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.LocalPatternBody;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.localPattern.LocalPatternFragment;
import com.telsanex.v5.scene.AddPatternActivity;

import java.util.List;

/**
 * 设备的智能场景列表
 */
public class CoordinatorLocalPatternActivity extends BaseSmallToolbarActivity {

    private String coordSequence;
    private List<TbLocalPattern> tbPatterns;

    @Override
    protected int getItemLayout() {
        return R.layout.coordinator_local_pattern_layout;
    }

    @Override
    protected void initData() {
        actionGetLocalPatterns();
    }

    @Override
    protected void initView() {
        setToolbarRightButton(R.drawable.btn_nav_icon_add, v -> addLocalPattern());
        coordSequence = getIntent().getStringExtra("local_pattern_belong_coord_sequence");

    }

    private void actionGetLocalPatterns() {
        // With no home ID or no coordinator sequence, nothing is fetched and no fragment is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || coordSequence == null) {
            return;
        }
        String house = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        LocalPatternRequestUtils.getLocalPatterns(this, house, coordSequence, new MyObserver(this) {
            @Override
            public void onSuccess(THResult THResult) {
                hideWaitDialog();
                // The database is cleared before parsing, so a response without a pattern list
                // leaves it empty.
                PatternTaskHandler.getInstance().clearLocalPatternFromDB();
                LocalPatternBody localPatternBody = new Gson().fromJson(THResult.getBody(), LocalPatternBody.class);
                if(localPatternBody != null && localPatternBody.getPatternList() != null){
                    tbPatterns = localPatternBody.getPatternList();
                    PatternTaskHandler.getInstance().updateLocalPatternFromServer(tbPatterns);
                }
                // The fragment is shown on both success and failure, so the screen is never left
                // blank after a response.
                initSceneList();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
                initSceneList();
            }

            @Override
            public void onFinish() {

            }

        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.local_scene);
    }

    private void addLocalPattern() {
        Intent intent = new Intent(CoordinatorLocalPatternActivity.this, AddPatternActivity.class);
        intent.putExtra("terminal_sequence", coordSequence);
        intent.putExtra("pattern_add_type", 0);
        startActivity(intent);
    }

    private void initSceneList(){
        LocalPatternFragment localPatternFragment = new LocalPatternFragment();
        // commitAllowingStateLoss does not throw if the activity state was already saved when the
        // callback arrives, but the change can then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.scene_list_frame, localPatternFragment).commitAllowingStateLoss();
    }

    /**
     * Returns null until a response with a non-null pattern list has arrived.
     */
    public List<TbLocalPattern> getPatternData(){
        return tbPatterns;
    }
}
