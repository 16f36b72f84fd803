/*
 * First linking screen: shows an instruction animation chosen by coordinator model and, on
 * confirm, forwards the room, device id and coordinator result extras to the second step. Each
 * step is started for result, so a RESULT_OK from a later screen closes every step in turn and
 * reaches the original caller.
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
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class SmartLinkStep1Activity extends ToolbarActivity {

    private String mDeviceId;
    private CoordResult mCoordResult;

    private HelveticaButton mConfirmBtn;

    private Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link_step1);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.link_title1);
        setToolbarLeftButton();
        
        mRoom = (Room) getIntent().getSerializableExtra("room");
        
        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.link_title1);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        mDeviceId = getIntent().getStringExtra("ThinkID");
        mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");

        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SmartLinkStep1Activity.this, SmartLinkStep2Activity.class);
                i.putExtra("ThinkID", mDeviceId);
                i.putExtra("coordinator_result", mCoordResult);
                i.putExtra("room", mRoom);
                // Request code 100 is not checked in onActivityResult; any RESULT_OK is relayed.
                startActivityForResult(i, 100);
            }
        });
        
        ImageView imageView = (ImageView)findViewById(R.id.img);
        // Stays empty when either extra is missing, which falls through to the default image.
        String targetModel = "";
        if (mDeviceId != null && mCoordResult != null) {
	        // An eight-character device id uses the coordinator's mapping value instead of its
	        // product model as the key for the image.
	        if (mDeviceId.length() == 8) {
	        	targetModel = mCoordResult.getCoord().getMappingValue();
	        } else {
	        	targetModel = mCoordResult.getCoord().getProductModel();
	        }
        }
        
        // THK-041B and any unmatched model both get the default step image.
        if(targetModel.equals("THK-041B")) {	
			imageView.setBackgroundResource(R.drawable.ap_step1_default);
		} else if(targetModel.equals("IKL-010A")) {
			imageView.setBackgroundResource(R.drawable.ap_step1_warm_lamp_animation);
		} else if(targetModel.equals("IKL-010B")) {
			imageView.setBackgroundResource(R.drawable.ap_step1_color_lamp_animation);
		} else if(targetModel.equals("SJS-010A")){
			imageView.setBackgroundResource(R.drawable.blue_tooth_safe);
		} else if(targetModel.equals("YZS-010A")){
			imageView.setBackgroundResource(R.drawable.yunzi);
		} else if(targetModel.equals("YSV-010A")){
			imageView.setBackgroundResource(R.drawable.yingshi);
		} else if(targetModel.equals("JKH-010A")) {
			imageView.setBackgroundResource(R.drawable.ap_step1_jankun_animation);
		} else if(targetModel.equals("THP-H8") || targetModel.equals("THP-H8S") || targetModel.equals("THT-T1")) {
			imageView.setBackgroundResource(R.drawable.ap_step1_p8);
		} else {
			imageView.setBackgroundResource(R.drawable.ap_step1_default);
		}
        
		// The cast requires every drawable chosen above to be an animation resource; start then
		// plays its frames.
		AnimationDrawable drawable = (AnimationDrawable)imageView.getBackground();	
		drawable.start();
		ColorUtils.setDrawableColor(SmartLinkStep1Activity.this, mConfirmBtn.getBackground(), true);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Passes the final step's result data, including add_devices, up to this screen's caller and
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
