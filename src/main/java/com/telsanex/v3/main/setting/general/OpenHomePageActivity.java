/*
 * Shows a screen with one switch, whose state is saved as the "bgBeacon" flag in the "bgBeacon"
 * preferences file, and one row that opens OpenHomePageChoiceActivity. The switch listener stores
 * the new state and sets it back onto the switch. The switch's starting state is not read from
 * preferences here, only written.
 */
package com.telsanex.v3.main.setting.general;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemSwitch;

public class OpenHomePageActivity extends ToolbarActivity  implements View.OnClickListener {

    private ItemSwitch mItemSwitch;
    private RelativeLayout mOpenHomePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_home_page);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.open_home_page);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title view is looked up here but only filled in after the switch listener is
        // attached.
        HelveticaTextView tbTitle = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);

        mItemSwitch = (ItemSwitch) findViewById(R.id.open_beacon);
        mOpenHomePage = (RelativeLayout) findViewById(R.id.open_home_layout);



        final Switch open = mItemSwitch.getSwitch();
        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The new state is taken from isChecked, stored, and then written back
                // onto the switch. Calling setChecked inside the listener runs this listener again
                // if the state changes.
                SharedPreferences sp = getSharedPreferences("bgBeacon",0);
                boolean status =  !isChecked;
                // When the switch was turned off the flag is stored as false, and otherwise as true.
                // Each write uses apply, so the disk write happens asynchronously.
                if (status){

                    open.setChecked(false);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("bgBeacon", false);
                    editor.apply();
                }
                else{

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("bgBeacon", true);
                    editor.apply();
                    open.setChecked(true);
                }

            }
        });


        tbTitle.setText(R.string.open_home_page);

        // Only this row is registered with the activity's click handler. The switch has its own
        // listener above.
        mOpenHomePage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){

            // Opens the choice screen with a plain startActivity, so no result comes back to this
            // screen.
            case R.id.open_home_layout:

                Intent intent = new Intent(OpenHomePageActivity.this, OpenHomePageChoiceActivity.class);
                startActivity(intent);



                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
