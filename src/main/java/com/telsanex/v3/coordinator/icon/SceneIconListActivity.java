/*
 * Lists scene categories from the scene_options string array and gives each row a zero-padded code
 * based on its position. Tapping a row, or the "next step" toolbar or menu button, sets the
 * scene's icon code and opens SceneIconActivity with UPDATE_SCENE_REQUEST_CODE. When that editor
 * returns RESULT_OK, mNeedUpdate is set and this screen finishes with RESULT_OK as well. This
 * passes the change back to whoever opened the list.
 */
package com.telsanex.v3.coordinator.icon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telsanex.core.model.Pattern;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;

public class SceneIconListActivity extends ToolbarActivity {

    /**
     * The scene passed in through the intent. It is changed in place and forwarded to the editor.
     */
    private Pattern mPattern;

    private ImageView mCustomImage;

    public static final int UPDATE_SCENE_REQUEST_CODE = 300;

    private static final int EDIT_ICON_REQUEST_CODE = 100;

    /**
     * Holds the scene's original icon code. It is set once in init and never changed by row taps.
     */
    private String mIdentifyIcon;

    /**
     * Set only after a successful edit; decides whether onBackPressed reports RESULT_OK.
     */
    private boolean mNeedUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_device);
        init();
    }

    @Override
    public void init() {

        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");

        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.typeselect);
        // "Next step" restores the original code held in mIdentifyIcon. So skipping the list keeps
        // the scene's current category even after a row was tapped earlier.
        setToolbarRightTextView(R.string.nextstep, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPattern.setIdentifyIcon(mIdentifyIcon);
                intent2SceneIconActivity(mPattern);
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.typeselect);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ListView listView = (ListView) findViewById(R.id.listView);

        mIdentifyIcon = mPattern.getIdentifyIcon();

        final ArrayList<Pattern> mPatterns = new ArrayList<>();
        String names[] = getResources().getStringArray((R.array.scene_options));

        // Codes are 1-based and padded to three characters up to 99 entries, e.g. i=7 gives "007"
        // and i=12 gives "012".
        for (int i = 1; i <= names.length; i++) {
            Pattern listPatterns = new Pattern();
            if (i < 10) {
                listPatterns.setIdentifyIcon("00" + i);
            } else {
                listPatterns.setIdentifyIcon("0" + i);
            }
            listPatterns.setName(names[i - 1]);
            mPatterns.add(listPatterns);
        }
        // The adapter gets the scene's current code along with the list of rows.
        listView.setAdapter(new SceneCategoryAdapter(this, mPattern.getIdentifyIcon(), mPatterns));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mPatterns directly, so the row order matches the
                // string array order.
                mPattern.setIdentifyIcon(mPatterns.get(position).getIdentifyIcon());
                intent2SceneIconActivity(mPattern);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        // The menu action repeats the toolbar "next step" behaviour, applying the original code.
        setRightText(menu.findItem(R.id.action_change_account), R.string.nextstep, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPattern.setIdentifyIcon(mIdentifyIcon);
                intent2SceneIconActivity(mPattern);
            }
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scene editor marks the list for update and closes it.
        if (resultCode == RESULT_OK && requestCode == UPDATE_SCENE_REQUEST_CODE) {
            mNeedUpdate = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a successful edit, no result is set, so the caller gets Android's default
        // RESULT_CANCELED.
        if (mNeedUpdate) {
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void intent2SceneIconActivity(Pattern pattern) {
        Intent intent = new Intent(this, SceneIconActivity.class);
        // Every caller passes mPattern itself, so the name is copied onto the same object and that
        // object is the extra sent.
        pattern.setName(mPattern.getName());
        intent.putExtra("pattern", mPattern);
        startActivityForResult(intent, UPDATE_SCENE_REQUEST_CODE);
    }
}
