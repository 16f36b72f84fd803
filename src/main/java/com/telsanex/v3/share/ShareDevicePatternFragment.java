/*
 * Shows share management info for one device. The "text" argument holds a scope and a device
 * number separated by a comma. onViewCreated splits it and sets deviceScope to 0 when the first
 * part equals the main_all_device string, and 1 otherwise. It then starts GetDevicesTask, which
 * fetches JSON with the stored user's credentials and builds a ShareManagementAdapter from the
 * "devices" and "patterns" arrays.
 */
package com.telsanex.v3.share;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ShareDevicePatternFragment extends Fragment {
    private ListView mListView;
    private ProgressBar mProgressBar;
    private ShareManagementAdapter mAdapter;
    private String mDeviceNo;
    private int deviceScope = 0;

    /**
     * text needs a comma followed by the device number. For example, "A,12" gives device "12";
     * without a comma, array[1] throws.
     */
    public static ShareDevicePatternFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);

        ShareDevicePatternFragment fragment = new ShareDevicePatternFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share_dp_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.share_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        Bundle bundle = getArguments();

        String text = bundle.getString("text");
        // trim applies only to the whole string, so spaces around the comma stay in the parts and
        // affect the scope comparison.
        String[] array = text.trim().split(",");

        if (array[0].equals(getString(R.string.main_all_device))) {
            deviceScope = 0;
        } else {
            deviceScope = 1;
        }

        mDeviceNo = array[1];

        // The views are found before the task starts, so onPreExecute can show the progress bar.
        new GetDevicesTask()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GetDevicesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            UserAct userAct = new UserAct(getContext());
            User user = userAct.getUser();

            DeviceAct deviceAct = new DeviceAct(getContext());

            String json = deviceAct.getShareManagementInfo(user.getUserAccount(), user.getPassword(),
                    mDeviceNo);

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            mProgressBar.setVisibility(View.GONE);

            // A null response leaves the list empty; the progress bar is hidden either way.
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // Both keys are required; a missing one throws JSONException, which is caught
                    // and printed, and no adapter is set.
                    String deviceArray = jsonObject.getJSONArray("devices").toString();
                    String patternArray = jsonObject.getJSONArray("patterns").toString();

                    // Arrays.asList is fixed-size, so the result is copied into an ArrayList for
                    // the adapter.
                    ArrayList<Device> deviceList = new ArrayList<Device>(Arrays.asList(HttpUtils.getJsonData(deviceArray, Device[].class)));
                    ArrayList<Pattern> patternList = new ArrayList<Pattern>(Arrays.asList(HttpUtils.getJsonData(patternArray, Pattern[].class)));

                    mAdapter = new ShareManagementAdapter(getContext(), deviceList, patternList, deviceScope);
                    mListView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
