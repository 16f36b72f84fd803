/*
 * Full-screen picture view built on the preview activity. It sets its own layout, and a tap on the
 * background or the image only finishes the activity, as the back button does.
 */
package com.telsanex.v3.dynamicpicture;

import android.os.Bundle;
import android.view.View;

import com.telsanex.v3.R;

public class DynamicPictureDetailActivity extends DynamicPicturePreviewActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after super.onCreate and init runs afterwards, so the views that init
        // finds come from this layout.
        setContentView(R.layout.activity_dynamic_picture_detail);
        init();
    }

    @Override
    public void init() {
        // init does nothing when the current layout has no relative_layout.
        if (findViewById(R.id.relative_layout) != null) {
            initView();
            findViewById(R.id.relative_layout).setOnClickListener(this);
            adapter.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the parent's back handling.
        finish();
    }
}
