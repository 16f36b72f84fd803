/*
 * Shows the connection step for a robot on the reused CoordinatorAddStep3Activity screen. The
 * category id from the Intent picks both the remote picture file and the bundled fallback image.
 * handleNext forwards the robot extras, except robot_desc, to RobotSetNetWorkWifiActivity.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

@SuppressWarnings({"ConstantConditions", "AlibabaClassNamingShouldBeCamel"})
public class RobotAddStep2Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        // 品类id
        String cid = getIntent().getStringExtra("robot_c_id");

        tvOther.setVisibility(View.GONE);
        tvAddTitle.setText(R.string.link_title2);
        // The instruction text is the robot_desc extra passed on from the previous step.
        tvYSReset.setText(getIntent().getStringExtra("robot_desc"));
        ctvNextCheck.setText(R.string.iot_token_connect_state);
        tvNext.setClickable(false);

        // The file name comes from getIOTAndURL; if the load fails, getDefaultIcon supplies a
        // bundled drawable for the same category.
        Glide.with(this)
                .load("http://images.example/controller/NetWorkConfig/" + getIOTAndURL(cid))
                .error(getDefaultIcon(cid))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivYSReset);

    }

    @Override
    protected void handleOther() {
    }

    @Override
    protected void handleNext() {
        Intent intent;
        // 下一步
        intent = new Intent(this, RobotSetNetWorkWifiActivity.class);
        intent.putExtra("robot_uuid", getIntent().getStringExtra("robot_uuid"));
        intent.putExtra("robot_mac", getIntent().getStringExtra("robot_mac"));
        intent.putExtra("robot_c_id", getIntent().getStringExtra("robot_c_id"));
        // robot_desc is not forwarded, and a missing robot_type again becomes 1113.
        intent.putExtra("robot_type", getIntent().getIntExtra("robot_type", 1113));
        intent.putExtra("robot_token", getIntent().getStringExtra("robot_token"));
        intent.putExtra("robot_soft_ap_name", getIntent().getStringExtra("robot_soft_ap_name"));
        startActivity(intent);
    }

    /**
     * 从资源数组获取品类id和图片名对应表
     *
     * @param cid 品类id
     * @return URL
     */
    private String getIOTAndURL(String cid) {
        // Each entry has the form category id, then a bar, then a file name; for example,
        // "123|a.png" gives "a.png" when cid is "123".
        String[] cid_url = getResources().getStringArray(R.array.iot_cid);
        // 默认地址
        String url = "img_saodijiqiren_saoma.png";

        for (String aCid_url : cid_url) {
            // The bar is escaped because split takes a regular expression.
            String[] name_url = aCid_url.split("\\|");
            // The first matching entry wins; if nothing matches, the default file name is kept.
            if (cid.equals(name_url[0])) {
                url = name_url[1];
                break;
            }
        }
        return url;
    }

    // 默认图片
    private int getDefaultIcon(String cid) {

        // Two category ids have their own fallback drawables; every other id falls back to the
        // sweeping-robot image, which also matches the default file name.
        if ("102002".equals(cid)) {
            return R.mipmap.img_kongqijinghuaqi_smartap;
        }
        if ("102005".equals(cid)) {
            return R.mipmap.img_jiashiqi_smartap;
        }
        return R.mipmap.img_saodijiqiren_saoma;
    }

}
