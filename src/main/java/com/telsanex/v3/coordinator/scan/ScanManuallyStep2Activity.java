/*
 * Shows the manual-setup instructions for a scanned device. It reads the lookup result, device ID
 * and room passed on by the scanner, picks a background animation from the device's product name
 * and starts it. The action button continues to ScanManuallyStep3Activity with the same result and
 * room. An OK result from later steps is passed back and closes this screen, so the chain unwinds
 * to the scanner.
 */
package com.telsanex.v3.coordinator.scan;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telsanex.core.model.Room;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

/**
 * 手动添加步骤
 */
public class ScanManuallyStep2Activity extends ToolbarActivity {

    /**
     * The result, ID and room are all read from the starting intent in init; the result and room
     * are forwarded unchanged to step 3.
     */
    private CoordResult mResult;
    private String mDeviceId;
    private Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_manually_step_2);
        init();
    }

    @Override
    public void init() {
        initToolbar();

        setToolbarTitle(R.string.scan_manually_step_1_title);
        setToolbarLeftButton();
        mRoom = (Room) getIntent().getSerializableExtra("room");

        HelveticaTextView toolbar_title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.scan_manually_step_1_title);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");

        // The scanned text. Only its length matters here, for choosing which coord field names the
        // product.
        mDeviceId = getIntent().getStringExtra("ThinkID");

        findViewById(R.id.btn_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanManuallyStep2Activity.this, ScanManuallyStep3Activity.class);
                intent.putExtra("coordinator_result", mResult);
                intent.putExtra("room", mRoom);
                startActivityForResult(intent, ScanActivity.ADD_COORD_REQUEST_CODE);
            }
        });
        ColorUtils.setDrawableColor(this, findViewById(R.id.btn_active).getBackground(), true);
        // 加载背景动画
        ImageView imageView = (ImageView) findViewById(R.id.img);

        String productName = "";
        // An 8-character ID uses the coord's mapping value and any other length uses its product
        // model. A missing ID or result leaves the name empty, which selects the default
        // animation.
        if (mDeviceId != null && mResult != null) {
            if (mDeviceId.length() == 8)
                productName = mResult.getCoord().getMappingValue();
            else
                productName = mResult.getCoord().getProductModel();

        }
        // Each known product name maps to its own background, and any name without a match falls
        // back to the default image.
        if (productName.equals("THK-041B"))
            imageView.setBackgroundResource(R.drawable.ap_step1_default);
        else if (productName.equals("IKL-010A"))
            imageView.setBackgroundResource(R.drawable.ap_step1_warm_lamp_animation);
        else if (productName.equals("IKL-010B"))
            imageView.setBackgroundResource(R.drawable.ap_step1_color_lamp_animation);
        else if (productName.equals("SJS-010A"))
            imageView.setBackgroundResource(R.drawable.blue_tooth_safe);
        else if (productName.equals("YZS-010A"))
            imageView.setBackgroundResource(R.drawable.yunzi);
        else if (productName.equals("YSV-010A"))
            imageView.setBackgroundResource(R.drawable.yingshi);
        else if (productName.equals("JKH-010A"))
            imageView.setBackgroundResource(R.drawable.ap_step1_jankun_animation);
        else if (productName.equals("THP-H8") || productName.equals("THP-H8S") || productName.equals("THT-T1"))
            imageView.setBackgroundResource(R.drawable.ap_step1_p8);
        else
            imageView.setBackgroundResource(R.drawable.ap_step1_default);
        // The cast expects every chosen background resource to be an animation drawable; start
        // runs its frames.
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        anim.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like the scanner, this passes an OK result and its data back and finishes; a cancelled
        // step 3 leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
