/*
 * Shows share management as two tabs, all devices and all scenes, in a ViewPager linked to a
 * TabLayout. Each tab's fragment receives its title and the device number from the "FDeviceNo"
 * extra. When the screen is set up, a background task fetches the share management JSON and reads
 * its "devices" and "patterns" arrays. The no-data view appears when the response is null or
 * cannot be parsed. The refresh, load-more and click callbacks do nothing.
 */
package com.telsanex.v3.share;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.ShareManagementDevice;
import com.telsanex.core.model.ShareManagementPattern;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.StickyHeadersXListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ShareManagementActivity extends ToolbarActivity implements StickyHeadersXListView.IXListViewListener, View.OnClickListener {

    private HelveticaTextView mNoData;
    private String mDeviceNo;
    private int tp = 0;


    private HelveticaTextView mDeviceTextView;
    private HelveticaTextView mSceneTextView;
    private LinearLayout mLinearDevice;
    private LinearLayout mLinearScene;

    private List<ShareManagementDevice> mDevices;
    private List<ShareManagementPattern> mPatterns;
    private ShareManagementAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ListView mShareList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_management);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.share_management);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The device number is read before initView so that it is already set when the pager
        // adapter builds its fragments.
        mDeviceNo = getIntent().getStringExtra("FDeviceNo");
        initView();
        initData();
        initListView();
    }


    private void initView() {
        mNoData = (HelveticaTextView) findViewById(R.id.no_data);
        mShareList = (ListView) findViewById(R.id.share_list);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // The tab order sets the page index: index 0 is all devices and index 1 is all scenes.
        String[] tab=new String[]{getString(R.string.main_all_device),getString(R.string.main_all_scene)};
        // The activity's support FragmentManager holds the pager's fragments.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),tab));
        mTabLayout.setupWithViewPager(mViewPager);
    }


    private void initListView() {

    }

    private void initData() {
        // Runs on the thread pool so the network call does not block the main thread.
        new GetDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    class GetDevicesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            User user = new UserAct(ShareManagementActivity.this).getUser();
            // Returns the raw response string, or null when there is nothing to parse.
            return new DeviceAct(ShareManagementActivity.this).getShareManagementInfo(user.getUserAccount(), user.getPassword(), mDeviceNo);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null response counts as no data.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Parsed only to check the response; a failure shows the empty view
                    new ArrayList<Device>(Arrays.asList(HttpUtils.getJsonData(jsonObject.getJSONArray("devices").toString(), Device[].class)));
                    new ArrayList<Pattern>(Arrays.asList(HttpUtils.getJsonData(jsonObject.getJSONArray("patterns").toString(), Pattern[].class)));
                } catch (Exception e) {
                    // Any exception here shows the no-data view, whether from malformed JSON, a
                    // missing "devices" or "patterns" key, or a failed conversion.
                    mNoData.setVisibility(View.VISIBLE);
                }
            } else {
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }


    class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] tabs;

        public MyPagerAdapter(FragmentManager fm,String[] tab) {
            super(fm);
            tabs=tab;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment argument is the tab title and the device number joined by a comma. If
            // the extra was missing, Java string concatenation adds the text "null" in its place.
            return ShareDevicePatternFragment.newInstance(tabs[position]+","+mDeviceNo);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab labels come from the same array, so the titles and fragments stay in the
            // same order.
            return tabs[position];
        }
    }


}
