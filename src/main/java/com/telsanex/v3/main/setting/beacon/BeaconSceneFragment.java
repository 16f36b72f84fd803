/*
 * Lists the beacon scenes stored on the device. Every rebuild goes through initView: it reloads
 * all stored BeaconPattern rows, keeps one per pattern number, marks each with share state "2",
 * and binds them to a new SceneAdapter. Refresh callbacks from the device adapter and from the
 * host activity all call initView, so they reload everything rather than updating single rows. The
 * host activity must be a BeaconDeviceActivity, because initView casts to it.
 */
package com.telsanex.v3.main.setting.beacon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telsanex.core.model.BeaconPattern;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseActivity;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.main.home.DeviceAdapter;
import com.telsanex.v3.main.home.SceneAdapter;
import com.telsanex.v3.main.home.ScrollListViewInterface;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeaconSceneFragment extends BaseFragment implements ScrollListViewInterface,
        DeviceAdapter.RefreshListInterface, BaseActivity.UpdateListViewInterface {
    /**
     * Set on each initView from the attached activity, so it is null until the view has been built
     * once.
     */
    public BeaconDeviceActivity homeActivity;
    public Room room;
    /**
     * Cleared and refilled on every initView, so it only ever holds the latest reload.
     */
    public List<Pattern> mPatterns = new ArrayList<>();
    public SceneAdapter sceneAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_xlistview, inflater, container);
    }

    @Override
    public void init() {
        initView();
    }

    

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void refreshListView() {
		initView();
	}

    @Override
    public void scrollTo(int y) {
        if (listView != null) {
            listView.setSelection(y);
        }
    }

    public void initView() {
        // Skips the rebuild when the view is not inflated yet or the fragment is detached, so
        // early or late refresh callbacks do nothing.
        if (rootView != null && isAdded()) {

            homeActivity = (BeaconDeviceActivity) activity;
            progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
            listView = (ObservableListView) rootView.findViewById(R.id.scroll);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.getHeaderView().setVisibility(View.INVISIBLE);
            mPatterns.clear();
            List<BeaconPattern> patterns = BeaconPattern.listAll(BeaconPattern.class);
            if (patterns != null && !patterns.isEmpty()) {
                // Keyed by pattern number, so a later pattern with the same number replaces an
                // earlier one: two stored patterns numbered "5" become a single entry. The list
                // order then follows HashMap iteration, not storage order.
                Map<String, BeaconPattern> patternMap = new HashMap<>();
                for (BeaconPattern pattern : patterns) {
                    pattern.setBeaconShareState("2");
                    patternMap.put(pattern.getPatternNo(), pattern);
                }
                mPatterns.addAll(patternMap.values());

            }
            // The same mPatterns instance is passed twice, so the adapter sees one shared list. A
            // new adapter is made on each refresh instead of notifying the old one.
            sceneAdapter = new SceneAdapter(activity, mPatterns, 0, this, progressBar, this, 0, "0", mPatterns);
            listView.setAdapter(sceneAdapter);
            // initView runs on every refresh, and the flag limits the padding to once per fragment
            // instance.
            if (!hasSetPadding) {
                setPadding();
                hasSetPadding = true;
            }
        }
    }


    @Override
    public void onStop() {

        super.onStop();
    }


    @Override
    public void refreshListView(Device device) {
        // The device argument is ignored; the whole list is reloaded.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void updateListView(Device device) {
        initView();
    }


}
