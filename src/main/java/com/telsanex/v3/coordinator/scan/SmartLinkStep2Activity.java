/*
 * Second linking screen: plays a two-frame, tinted blinking hint, forwards the same extras to the
 * final step and relays its successful result back.
 */
package com.telsanex.v3.coordinator.scan;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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

public class SmartLinkStep2Activity extends ToolbarActivity {
    
	private String mDeviceId;
    private CoordResult mResult;
    private HelveticaButton mConfirmBtn;
    private Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link_step2);
        init();
    }

    @Override
    public void init() {
    	initToolbar();
        setToolbarTitle(R.string.link_title2);
        setToolbarLeftButton();
        
        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.link_title2);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

        // Room may be absent; it is forwarded as it is, and the final step registers without a
        // room when it is null.
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mDeviceId = getIntent().getStringExtra("ThinkID");
        mResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        
        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Extras are copied under the same keys that the final activity reads.
        		Intent i = new Intent(SmartLinkStep2Activity.this, SmartLinkFinalActivity.class);
                i.putExtra("ThinkID", mDeviceId);
                i.putExtra("coordinator_result", mResult);
                i.putExtra("room", mRoom);
                startActivityForResult(i, 100);
        	}
		});
        
        final ImageView mImageView = (ImageView)findViewById(R.id.img);
        
		// Both frames are tinted by ColorUtils before they are added; each shows for 80 ms and
		// setOneShot(false) loops them, so one blink cycle takes 160 ms.
		AnimationDrawable animationDrawable = new AnimationDrawable();
		Drawable huanyin = getResources().getDrawable(R.drawable.icon_add_zsdl);
		Drawable huanliang = getResources().getDrawable(R.drawable.icon_add_zsdh);

		ColorUtils.makeImageColor(this, huanyin);
		ColorUtils.makeImageColor(this, huanliang);

		animationDrawable.addFrame(huanyin, 80);
		animationDrawable.addFrame(huanliang, 80);
		
		animationDrawable.setOneShot(false);
		mImageView.setBackgroundDrawable(animationDrawable);
		animationDrawable.start();
		
		ColorUtils.setDrawableColor(SmartLinkStep2Activity.this, mConfirmBtn.getBackground(), true);
	}

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Any RESULT_OK from the final step, whatever its request code, is passed on with its data and
     * this screen closes; other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
    		setResult(RESULT_OK, data);
    		finish();
    	}
    }
}
