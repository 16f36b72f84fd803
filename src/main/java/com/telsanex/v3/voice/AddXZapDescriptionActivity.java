/*
 * Shows a description step in the add-device flow and passes its launch data on to the next
 * screen. It reads the room, the coordinator result and the "ThinkID" string from the launching
 * intent, and on confirm forwards them with an "is_xiao_zhi" flag to SmartLinkAPStepFinalActivity,
 * started for a result with request code 100. When that screen returns RESULT_OK, its result
 * intent is handed back to this screen's caller and this screen closes. Cancel, the toolbar
 * navigation icon and back all just finish.
 */
package com.telsanex.v3.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telsanex.core.model.Room;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.scan.SmartLinkAPStepFinalActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class AddXZapDescriptionActivity extends ToolbarActivity {
    private Room mRoom;
    private String mDeviceId;
    private CoordResult mCoordResult;
    private HelveticaButton mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_zhi_ap_step1);
        init();
    }

    @Override
    public void init() {
        // Extras are read once here and forwarded unchanged; "ThinkID" holds whatever the caller
        // stored there, which in GetXZAccessTokenTask is the fetched access token.
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mDeviceId = getIntent().getStringExtra("ThinkID");
        mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        //初始化Toolbar
        initToolbar();
        setToolbarLeftButton();
        HelveticaTextView toolbar_title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.add_device);
        setToolbarTitle(R.string.add_device);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddXZapDescriptionActivity.this, SmartLinkAPStepFinalActivity.class);
                intent.putExtra("room", mRoom);
                intent.putExtra("coordinator_result", mCoordResult);
                intent.putExtra("ThinkID", mDeviceId);
                intent.putExtra("is_xiao_zhi", true);
                // The child's outcome comes back through onActivityResult below.
                startActivityForResult(intent, 100);
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tints the confirm button's current background drawable through ColorUtils after the view
        // is bound.
        ColorUtils.setDrawableColor(this, mConfirmBtn.getBackground(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is not checked, so any child returning RESULT_OK closes this screen and
        // relays that child's intent, possibly null. Other result codes leave the screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 退出Activity
     */
    @Override
    public void onBackPressed() {
        // No setResult is called, so the caller receives RESULT_CANCELED.
        finish();
    }

}
