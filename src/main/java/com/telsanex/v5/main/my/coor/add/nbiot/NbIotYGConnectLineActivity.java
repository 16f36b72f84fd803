/*
 * Reuses the third coordinator-adding step with its own title, hint and check texts. It hides the
 * alternative option and makes Next register directly with thinkId.
 */
package com.telsanex.v5.main.my.coor.add.nbiot;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

public class NbIotYGConnectLineActivity extends CoordinatorAddStep3Activity {


    @Override
    protected void initView() {
        // super.initView is not called, so only the setup in this method runs here.
        tvAddTitle.setText(R.string.power_connected);

        tvOther.setVisibility(View.GONE);
        tvYSReset.setText(R.string.link_hint12);
        ctvNextCheck.setText(R.string.link_check12);
        tvNext.setClickable(false);

        // Loads the illustration from a remote image and falls back to the bundled mipmap if
        // loading fails.
        Glide.with(this)
                .load("http://app-image.example/controller/NetWorkConfig/img_yanwubaojingqi")
                .error(R.mipmap.img_yanwubaojingqi)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivYSReset);
    }

    @Override
    protected void handleNext() {
        actionReg(thinkId);
    }

    @Override
    protected void handleOther() {

    }


}
