/*
 * Shows the guide for making a dynamic picture: the room received in the launching intent is kept
 * and, when the make button is tapped, handed on to the picture selection screen under the same
 * "room" key.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class DynamicPictureGuideActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.btn_make)
    HelveticaButton btnMake;

    TbRoom room;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // May be null if the launcher passed no room; it is forwarded unchanged either way.
        room = getIntent().getParcelableExtra("room");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.dynamic_picture_make);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_guide;
    }

    @OnClick(R.id.btn_make)
    public void onViewClicked() {
        Intent intent = new Intent(this, DynamicPictureSelectActivity.class);
        intent.putExtra("room", room);
        startActivity(intent);
    }
}
