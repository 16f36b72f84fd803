/*
 * Shows the activation step for a device identified by the ThinkID extra and picks the toolbar
 * title, button label, illustration and button action from that ID. An ID starting with 0117C in
 * any letter case, or one with more than two carriage-return-separated parts, is registered
 * directly on the server through RegisterYingshi. Any other ID is forwarded to
 * SmartLinkAPStepFinalActivity, and a RESULT_OK from that step is passed back unchanged. A
 * successful direct registration marks the device active in shared preferences, sets
 * HomeFragment.sNeedUpdate and returns the launching intent with add_devices set.
 */
package com.telsanex.v3.coordinator.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class SmartLinkAPStep1Activity extends ToolbarActivity {
    /**
     * Optional room forwarded to the next step and used as the room number at registration; null
     * registers with an empty room number.
     */
    private Room mRoom;
    /**
     * Raw device ID from the ThinkID extra; it must be non-null, since init calls toUpperCase and
     * split on it.
     */
    private String mDeviceId;
    private HelveticaButton mConfirmBtn;

    private CoordResult mCoordResult;
    /**
     * True when the upper-cased ID starts with 0117C, so a lower-case 0117c prefix matches too.
     */
    private boolean mIsYunzi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_link_ap_step1);
        init();
    }


    @Override
    public void init() {
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mDeviceId = getIntent().getStringExtra("ThinkID");
        mIsYunzi = mDeviceId.toUpperCase().startsWith("0117C");
        mCoordResult = (CoordResult) getIntent().getSerializableExtra("coordinator_result");
        initToolbar();
        setToolbarLeftButton();
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        if (mIsYunzi) {
            titleTextView.setText(R.string.active_yunzi);
            setToolbarTitle(R.string.active_yunzi);
        } else if (mDeviceId.split("\r").length > 2) {
            titleTextView.setText(R.string.active_camera);
            setToolbarTitle(R.string.active_camera);
        } else {
            titleTextView.setText(R.string.link_title1);
            setToolbarTitle(R.string.link_title1);
        }

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mConfirmBtn = (HelveticaButton) findViewById(R.id.btn_confirm);
        if (mDeviceId.split("\r").length > 2 || mIsYunzi) {
            mConfirmBtn.setText(R.string.link_btn3);
        } else {
            mConfirmBtn.setText(R.string.smart_link_button_text);
        }

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsYunzi) {
                    // This case sends the ID with a YZS prefix; the camera case below sends the
                    // coordinator's product number instead, so it needs the coordinator_result
                    // extra.
                    new RegisterYingshi().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "YZS" + mDeviceId);
                } else if (mDeviceId.split("\r").length > 2) {
                    new RegisterYingshi().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mCoordResult.getCoord().getProductNo());
                } else {
                    // Request code 100; onActivityResult relays only RESULT_OK and does not look
                    // at the code.
                    Intent intent = new Intent(SmartLinkAPStep1Activity.this, SmartLinkAPStepFinalActivity.class);
                    intent.putExtra("ThinkID", mDeviceId);
                    intent.putExtra("room", mRoom);
                    startActivityForResult(intent, 100);
                }

            }
        });

        ColorUtils.setDrawableColor(this, mConfirmBtn.getBackground(), true);

        ImageView view =
                (ImageView) findViewById(R.id.img);

        // Chooses the model string that selects the illustration: the fixed YZS-010A for the 0117C
        // case, the coordinator's mapping value for an 8-character ID, otherwise its product
        // model. The last two need coordinator_result and must not yield null, or equals below
        // throws.
        String productModel = "";
        if (mIsYunzi) {
            productModel = "YZS-010A";
        } else {
            if (mDeviceId.length() == 8) {
                productModel = mCoordResult.getCoord().getMappingValue();
            } else {
                productModel = mCoordResult.getCoord().getProductModel();
            }
        }

        // THK-041B and any model not listed below share the default illustration.
        if (productModel.equals("THK-041B")) {
            view.setBackgroundResource(R.drawable.ap_step1_default);
        } else if (productModel.equals("IKL-010A")) {
            view.setBackgroundResource(R.drawable.ap_step1_warm_lamp_animation);
        } else if (productModel.equals("IKL-010B")) {
            view.setBackgroundResource(R.drawable.ap_step1_color_lamp_animation);
        } else if (productModel.equals("SJS-010A")) {
            view.setBackgroundResource(R.drawable.blue_tooth_safe);
        } else if (productModel.equals("YZS-010A")) {
            view.setBackgroundResource(R.drawable.yunzi);
        } else if (productModel.equals("YSV-010A")) {
            view.setBackgroundResource(R.drawable.yingshi);
        } else if (productModel.equals("JKH-010A")) {
            view.setBackgroundResource(R.drawable.ap_step1_jankun_animation);
        } else if (productModel.equals("THP-H8") || productModel.equals("THP-H8S") || productModel.equals("THT-T1")) {
            view.setBackgroundResource(R.drawable.ap_step1_p8);
        } else {
            view.setBackgroundResource(R.drawable.ap_step1_default);
        }

        // The cast requires every background chosen above to be an AnimationDrawable; any other
        // drawable type would throw ClassCastException here.
        AnimationDrawable frameAnimation = (AnimationDrawable) view.getBackground();
        frameAnimation.start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only success is relayed; a cancelled final step leaves this screen open for another
        // attempt.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Registers the given number under the current user and room in the background; unlike
     * ScanManuallyStep3Activity, no connection check runs first.
     */
    class RegisterYingshi extends AsyncTask<String, Integer, Integer> {

        /**
         * Saved in doInBackground so onPostExecute stores the shared-preference state under the
         * same number that was registered.
         */
        String productNo;

        @Override
        protected Integer doInBackground(String... parm) {

            CoordAct coordAct = new CoordAct(SmartLinkAPStep1Activity.this);

            User user = new UserAct(SmartLinkAPStep1Activity.this).getUser();
            productNo = parm[0];
            int result;
            if (mRoom == null) {
                result = coordAct.regCoord(user.getUserAccount(), user.getPassword(), parm[0], "");
            } else {
                result = coordAct.regCoord(user.getUserAccount(), user.getPassword(), parm[0], mRoom.getRoomNo());
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // 1 is the success code; any other code is handed to AlertUtil for display.
            if (result == 1) {
                SharedPreferenceUtils.saveCoordinatorState(SmartLinkAPStep1Activity.this, productNo, true);
                // Static flag on HomeFragment; it stays set after this activity finishes.
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("add_devices", true);
                setResult(Activity.RESULT_OK, intent);

                finish();

                // The toast uses the application context, so it can still be shown after finish
                // has been called.
                Toast.makeText(getApplicationContext(), getString(R.string.toast_adddevice_success), Toast.LENGTH_SHORT).show();
            } else {
                AlertUtil.showDialog(SmartLinkAPStep1Activity.this, result);
            }
        }
    }
}
