/*
 * Shows a fixed business/corporation screen under a toolbar whose back arrow closes the activity.
 */
package com.telsanex.v3.main.setting.general;

import android.os.Bundle;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;

public class BusinessActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.business_corporation);
        setToolbarLeftButton();

        // The arrow goes through onBackPressed, so the toolbar arrow and the system back key both
        // end up in the same finish call.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView textView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.business_corporation);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity and does not run the default back handling.
        finish();
    }
}
