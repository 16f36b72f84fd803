/*
 * Lets the user enable or disable the resources of the coordinator from the "coordinator" extra,
 * then save the choice. GetCoordDeviceTask fills mResources, the list the adapter also holds, from
 * the server by terminal sequence. Row taps in the adapter and the header's select-all tap both
 * change isUse on those same objects. checkedListener recomputes whether the header shows as all
 * checked. Saving uploads the list; on success it also refreshes the coordinator's devices, may
 * flag the home screen for an update, and writes the enabled count into the local TerminalSetting
 * before closing.
 */
package com.telsanex.v3.main.coordinator;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Resource;
import com.telsanex.core.model.TerminalSetting;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class ResourceListActivity extends ToolbarActivity implements
        ResourceAdapter.CheckedListnerInterface{

    private ProgressBar mProgressbar;
    private CheckedTextView mCheckedTextView;
    /**
     * True only when no resource has isUse "0". checkedListener recomputes it, and a header tap
     * flips it.
     */
    private boolean mIsCheckedAll;

    private Coordinator mCoordinator;
    /**
     * The same instance is handed to the adapter, so the tasks replace its contents and never
     * reassign it.
     */
    private List<Resource> mResources;
    private ImageLoader mImageLoader;
    private ListView mListView;
    private ResourceAdapter mAdapter;

    private DisplayImageOptions mOptionsIcon;
    private DisplayImageOptions mOptionsLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_device);

        init();
    }

    @Override
    public void init() {
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);

        initToolbar();
        setToolbarTitle(R.string.function_enable_title);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateCoordResourcesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.function_enable_title);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mImageLoader = MyApplication.getImageLoader(this);
        mOptionsIcon = Utils.getImageOptions(1);
        mOptionsLogo = Utils.getImageOptions(2);

        mResources = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listView);

        // The header reuses the row layout, and its check view acts as select-all for the whole
        // list.
        View header = LayoutInflater.from(this).inflate(R.layout.item_add_device, null);
        header.setBackgroundColor(getResources().getColor(R.color.default_background));

        ImageView imageView = (ImageView) header.findViewById(R.id.img_icon);
        GradientDrawable bgShape = (GradientDrawable) imageView.getBackground();
        // A fixed grey of 204 on each channel, unlike rows, which are colored by device type.
        bgShape.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        mImageLoader.displayImage("http://img.vendor.example/controller/ProductsmallImg/" + mCoordinator.getProductImgNew(), imageView, mOptionsIcon);
        CheckedTextView textView = (CheckedTextView) header.findViewById(R.id.tv_device);
        textView.setText(mCoordinator.getName());

        mAdapter = new ResourceAdapter(this, mResources, this);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);

        mCheckedTextView = (CheckedTextView) header.findViewById(R.id.tv_device);
        ColorUtils.setCheckMarkDrawable(this, mCheckedTextView);
        mCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the overall state and copies it to every resource. With all at "1", one
                // tap sets them all to "0" and lights the save text.
                mIsCheckedAll = !mIsCheckedAll;
                for (Resource bean : mResources) {
                    bean.setIsUse(mIsCheckedAll ? "1" : "0");
                }
                mCheckedTextView.setChecked(mIsCheckedAll);
                setRightTextColor(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Called with false so the header state is set without lighting save. With the still-empty
        // list it shows checked until data arrives.
        checkedListener(false);
        new GetCoordDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        // The menu adds a second save action wired to the same upload task as the toolbar text.
        setRightText(menu.findItem(R.id.action_change_account), R.string.save,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UpdateCoordResourcesTask()
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
        setRightTextColor(false);
        return true;
    }

    @Override
    public void checkedListener(boolean clicked) {
        // Starts true and clears on the first "0" found, so an empty list counts as all checked.
        // Values other than "0" count as checked here.
        mIsCheckedAll = true;
        for (Resource bean : mResources) {
            if (bean.getIsUse().equals("0")) {
                mIsCheckedAll = false;
                break;
            }
        }
        // Only user taps light the save text, and only once rightTopButton exists.
        if (clicked && rightTopButton != null) {
            setRightTextColor(true);
        }
        mCheckedTextView.setChecked(mIsCheckedAll);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class GetCoordDeviceTask extends AsyncTask<Void, Void, CoordResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected CoordResult doInBackground(Void... params) {
            User user = new UserAct(ResourceListActivity.this).getUser();
            return new CoordAct(ResourceListActivity.this).getCoordResourcesFromServer(user.getUserAccount(), user.getPassword(),
                    mCoordinator.getTerminalSequence());
        }

        @Override
        protected void onPostExecute(CoordResult result) {
            super.onPostExecute(result);
            mProgressbar.setVisibility(View.GONE);
            // A null result or null list leaves the current rows as they are and shows nothing. A
            // list that comes with a code other than 1 is still shown, followed by an error
            // dialog.
            if (result != null && result.getResources() != null) {
                mResources.clear();
                mResources.addAll(result.getResources());
                mAdapter.notifyDataSetChanged();
                checkedListener(false);
                if (result.getCode() != 1) {
                    AlertUtil.showDialog(ResourceListActivity.this, result.getCode());
                }
            }
        }
    }

    class UpdateCoordResourcesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(ResourceListActivity.this).getUser();
            // The steps below run only when this upload returns 1.
            final int integer = new CoordAct(ResourceListActivity.this).updateCoordResourcesFromServer(user.getUserAccount(), user.getPassword(),
                    3136, mCoordinator.getCoordSequence(), mResources, null);
            if (integer == 1) {
                //更新coord device
                int codeDevice = new CoordAct(ResourceListActivity.this).updateCoordDevicesFromServer(user.getUserAccount(), user.getPassword(),
                        mCoordinator);
                if(codeDevice == 1) {
                    // Set only when the device refresh also returns 1, telling the home screen to
                    // reload.
                    HomeFragment.sNeedUpdate = true;
                }
                // The local count is written whether or not the device refresh succeeded. Only the
                // first matching TerminalSetting row is updated.
                List<TerminalSetting> list = TerminalSetting.find(TerminalSetting.class, "terminal_sequence = ?", mCoordinator.getTerminalSequence());
                if (list.size() > 0) {
                    int size = 0;
                    // Counts resources with isUse "1"; for example, 3 enabled out of 5 stores "3".
                    for(Resource resource : mResources){
                        if(resource.getIsUse().equals("1")) {
                            size += 1;
                        }
                    }
                    list.get(0).setUseNumber(String.valueOf(size));
                    list.get(0).save();
                }
            }


            // Returns the upload code, not the device-refresh code, so onPostExecute reacts to the
            // upload result alone.
            return integer;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressbar.setVisibility(View.GONE);
            // 1 closes the screen, and 268 shows an error toast and also closes. Any other code
            // shows a dialog and keeps the screen open so the user can retry.
            if (integer == 1) {
                finish();
            } else if (integer == 268) {
                AlertUtil.showDialogErrorToast(ResourceListActivity.this, integer);
                finish();
            } else {
                AlertUtil.showDialog(ResourceListActivity.this, integer);
            }
        }
    }

}
