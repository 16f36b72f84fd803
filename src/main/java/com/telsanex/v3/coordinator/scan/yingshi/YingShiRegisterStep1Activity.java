/*
 * Shows the device-reset step that starts registration. Next opens step 2 with the ThinkID and
 * device_no extras passed through from the launching intent, using request code 100. When step 2
 * returns RESULT_OK, its data is sent back to this activity's caller and this activity closes.
 * Going back just finishes, leaving the default cancelled result.
 */
package com.telsanex.v3.coordinator.scan.yingshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class YingShiRegisterStep1Activity extends ToolbarActivity {
    private String mDeviceId;
    private HelveticaButton mConfirmBtn;
    private CoordResult mCoordResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ying_shi_step1);
        init();
    }

    @Override
    public void init() {
        // Read once here and forwarded to step 2; this activity does not check or change it.
        mDeviceId = getIntent().getStringExtra("ThinkID");
        mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        initToolbar();
        setToolbarTitle(R.string.reset_device);
        setToolbarLeftButton();
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.reset_device);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        mConfirmBtn.setText(R.string.nextstep);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(YingShiRegisterStep1Activity.this, YingShiRegisterStep2Activity.class);
                intent.putExtra("ThinkID", mDeviceId);
                intent.putExtra("device_no", getIntent().getStringExtra("device_no"));
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any RESULT_OK from a child activity is passed on with
        // that child's data and closes this step.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets the default cancelled result.
        finish();
    }
}
