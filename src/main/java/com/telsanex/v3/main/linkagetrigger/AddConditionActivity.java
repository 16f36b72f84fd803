/*
 * Builds a linkage's conditions from the rows ticked in AddConditionAdapter and returns them to
 * the caller. The extras "linkagetrigger" (a linkage number string), "category" and "belong_no"
 * decide which devices the adapter lists. On confirm, from either the toolbar text button or the
 * options-menu item, a new LinkageTrigger gets a time condition if the time row is ticked and one
 * device condition per ticked device. It goes back under the same "linkagetrigger" key with
 * RESULT_OK. Back and the navigation icon close the screen without a result.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;

public class AddConditionActivity extends ToolbarActivity {

    /**
     * Read from the "linkagetrigger" string extra and copied into every condition built here.
     */
    private String mLinkageNo;
    private String mBelongNo;
    /**
     * Chooses the device set the adapter loads; defaults to 1 when the extra is absent, and the
     * adapter handles 0, 1 and 3.
     */
    private int mCategory;

    private AddConditionAdapter mAdapter;
    private ExpandableListView mListView;

    private ProgressBar mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pattern_device);
        init();
    }

    @Override
    public void init(){
        initToolbar();
        setToolbarTitle(R.string.linkage_condition_item);
        setToolbarLeftButton();


        setToolbarRightTextView(R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh trigger, so it holds only the conditions picked on this screen.
                LinkageTrigger linkageTrigger = new LinkageTrigger();
                linkageTrigger.setLinkageConditions(new ArrayList<LinkageCondition>());
                // The time condition spans the whole day, 00:00 to 23:59, with type "T", startup
                // flag "0" and an empty key and device number; the repeat string is passed as-is.
                if (mAdapter.getTimeChecked()) {
                    LinkageCondition condition = new LinkageCondition();
                    condition.setSeq("0");
                    condition.setConditionKey("");
                    condition.setLinkageNo(mLinkageNo);
                    condition.setStartTime("00:00");
                    condition.setRepeat("1111111");
                    condition.setEndTime("23:59");
                    condition.setConditionType("T");
                    condition.setRelationType("1");
                    condition.setIsStartup("0");
                    condition.setDeviceNo("");
                    // Every condition is inserted at index 0, so the list ends in reverse order of
                    // creation: with time, A and C ticked the result is [C, A, time].
                    linkageTrigger.getLinkageConditions().add(0, condition);
                }
                // Tick state lives on the Device objects the adapter owns; unticked devices add
                // nothing, so confirming with nothing ticked returns an empty list.
                for (Device d : mAdapter.getDevices()) {
                    if (d.isChecked()) {
                        LinkageCondition condition = new LinkageCondition();
                        condition.setSeq("0");
                        // The key is a default picked from the device's view type; start, end and
                        // repeat stay empty, type is "R" and startup flag "1", unlike the time
                        // condition.
                        condition.setConditionKey(Utils.getLinkageDefaultConditionKey(d.getViewType()));
                        condition.setLinkageNo(mLinkageNo);
                        condition.setStartTime("");
                        condition.setLocation(d.getLocation());
                        condition.setRepeat("");
                        condition.setRoomNo(d.getRoomNo());
                        condition.setSelUICustomKey(d.getSelUICustomKey());
                        condition.setRoomName(d.getRoomName());
                        condition.setImage(d.getImage());
                        condition.setViewType(d.getViewType());
                        condition.setIsCustomImage(d.getIsCustomImage());
                        condition.setEndTime("");
                        condition.setConditionType("R");
                        condition.setIsMuti(d.getIsMuti());
                        condition.setRelationType("1");
                        condition.setIsStartup("1");
                        condition.setDeviceNo(d.getDeviceNo());
                        linkageTrigger.getLinkageConditions().add(0, condition);

                    }
                }
                // putExtras replaces the incoming "linkagetrigger" string in the launching intent,
                // so one key carries a linkage number in and a LinkageTrigger out.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkagetrigger", linkageTrigger);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        HelveticaTextView toolbarTitle = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.linkage_condition_item);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        // Routed through onBackPressed, which finishes without setResult, so the caller sees
        // RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLinkageNo = getIntent().getStringExtra("linkagetrigger");
        // Both values must be read before the adapter is built below, since its constructor loads
        // devices from them.
        mCategory = getIntent().getIntExtra("category", 1);
        mBelongNo = getIntent().getStringExtra("belong_no");


        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);

        mListView = (ExpandableListView) findViewById(R.id.expand_listview);

        mAdapter = new AddConditionAdapter(this, mCategory, mBelongNo);

        mListView.setAdapter(mAdapter);

        // Both groups are expanded up front so the time row and the device rows show without
        // tapping a header.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * Second confirm path with code identical to the toolbar button's; a change to how conditions
     * are built must be made in both.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);

        MenuItem item = menu.findItem(R.id.action_change_account);
        item.setTitle(R.string.ok);
            setRightText(menu.findItem(R.id.action_change_account), R.string.ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkageTrigger linkageTrigger = new LinkageTrigger();
                linkageTrigger.setLinkageConditions(new ArrayList<LinkageCondition>());
                if (mAdapter.getTimeChecked()) {
                    LinkageCondition condition = new LinkageCondition();
                    condition.setSeq("0");
                    condition.setConditionKey("");
                    condition.setLinkageNo(mLinkageNo);
                    condition.setStartTime("00:00");
                    condition.setRepeat("1111111");
                    condition.setEndTime("23:59");
                    condition.setConditionType("T");
                    condition.setRelationType("1");
                    condition.setIsStartup("0");
                    condition.setDeviceNo("");
                    linkageTrigger.getLinkageConditions().add(0, condition);
                }
                for (Device d : mAdapter.getDevices()) {
                    if (d.isChecked()) {
                        LinkageCondition condition = new LinkageCondition();
                        condition.setSeq("0");
                        condition.setConditionKey(Utils.getLinkageDefaultConditionKey(d.getViewType()));
                        condition.setLinkageNo(mLinkageNo);
                        condition.setStartTime("");
                        condition.setLocation(d.getLocation());
                        condition.setRepeat("");
                        condition.setRoomNo(d.getRoomNo());
                        condition.setSelUICustomKey(d.getSelUICustomKey());
                        condition.setRoomName(d.getRoomName());
                        condition.setImage(d.getImage());
                        condition.setViewType(d.getViewType());
                        condition.setIsCustomImage(d.getIsCustomImage());
                        condition.setEndTime("");
                        condition.setConditionType("R");
                        condition.setIsMuti(d.getIsMuti());
                        condition.setRelationType("1");
                        condition.setIsStartup("1");
                        condition.setDeviceNo(d.getDeviceNo());
                        linkageTrigger.getLinkageConditions().add(0, condition);

                    }
                }
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkagetrigger", linkageTrigger);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult discards any ticks; the caller receives RESULT_CANCELED.
        finish();
    }
}
