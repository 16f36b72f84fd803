/*
 * Hosts a tab strip on the home screen that swaps a child fragment into sub_content: the device
 * list, scenes, linkages or energy. init wires the radio group once the base class has produced
 * rootView and opens on the device tab. Each check change briefly locks the group and replaces the
 * child. Device updates and activity results are forwarded to whichever device, scene and linkage
 * children exist. Tab visibility is recomputed from the stored device list on resume, or from a
 * list that AllDeviceFragment pushes back through the UpdateRadioGroupStatus callback.
 */
package com.telsanex.v3.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.common.BaseFragment;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class HomeFragment extends BaseFragment implements AllDeviceFragment.UpdateRadioGroupStatus {

    /**
     * Milliseconds the radio group stays disabled after a tab switch, so further taps are ignored
     * until the delayed runnable turns it back on.
     */
    protected static int RADIO_GROUP_SWIPE_TIME = 300;
    protected RadioButton sceneRadioButton;
    protected RadioButton linkageRadioButton;
    protected RadioGroup radioGroup;

    protected HelveticaTextView noNetworkTextView;

    protected AllDeviceFragment allDeviceFragment;
    protected SceneFragment sceneFragment;
    protected LinkageFragment linkageFragment;
    protected EnergyFragment energyFragment;

    public static boolean sNeedUpdate = false;
    public static boolean sUpdate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getFragmentView(R.layout.fragment_home, inflater, container);
    }

    @Override
    public void init() {
        // Every step below needs the inflated layout; without rootView no view fields or child
        // fragments are created.
        if (rootView != null) {
            radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
            // The device tab is checked before the listener is attached, so this first selection
            // does not fire onCheckedChanged; the device fragment is installed directly below
            // instead.
            radioGroup.check(R.id.device);
            sceneRadioButton = (RadioButton) rootView.findViewById(R.id.scene);
            linkageRadioButton = (RadioButton) rootView.findViewById(R.id.linkage);
            noNetworkTextView = (HelveticaTextView) rootView.findViewById(R.id.tv_no_network);
            // Passing this fragment as the callback lets the device list report its devices back
            // into setRadioGroupVisibility.
            allDeviceFragment = new AllDeviceFragment(this);
            sceneFragment = new SceneFragment();
            linkageFragment = new LinkageFragment();
            activity.replaceFragment(allDeviceFragment, R.id.sub_content,false);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each switch hides the text title. The title image is shown only while the
                    // toolbar loading layout is GONE; otherwise the image is left as it is.
                    activity.titleTextView.setVisibility(View.GONE);
                    if (activity.findViewById(R.id.toolbar_loading_layout).getVisibility() == View.GONE)
                        activity.titleImageView.setVisibility(View.VISIBLE);
                    // Disable now, then re-enable RADIO_GROUP_SWIPE_TIME (300 ms) later through a
                    // Handler on the UI thread that runs this listener.
                    Utils.enableDisableView(radioGroup, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.enableDisableView(radioGroup, true);
                        }
                    }, RADIO_GROUP_SWIPE_TIME);
                    // Device and scene fragments are reused once created, while linkage and energy
                    // fragments are rebuilt on every selection and so start fresh each time.
                    if (checkedId == R.id.device) {
                        if (allDeviceFragment == null)
                            allDeviceFragment = new AllDeviceFragment(HomeFragment.this);
                        activity.replaceFragment(allDeviceFragment, R.id.sub_content, false);
                    } else if (checkedId == R.id.scene) {
                        if (sceneFragment == null)
                            sceneFragment = new SceneFragment();
                        activity.replaceFragment(sceneFragment, R.id.sub_content, false);
                    } else if (checkedId == R.id.linkage) {
                        linkageFragment = new LinkageFragment();
                        activity.replaceFragment(linkageFragment, R.id.sub_content, false);
                    } else if (checkedId == R.id.energy) {
                        energyFragment = new EnergyFragment();
                        activity.replaceFragment(energyFragment, R.id.sub_content, false);
                    }
                }
            });
        }
    }

    @Override
    public void updateListView(Device device) {
        // Each created child is updated, visible or not; energyFragment is not among them.
        super.updateListView(device);
        if (allDeviceFragment != null) {
            allDeviceFragment.updateListView(device);
        }
        if (sceneFragment != null) {
            sceneFragment.updateListView(device);
        }
        if (linkageFragment != null) {
            linkageFragment.updateListView(device);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All existing device, scene and linkage children receive every result, so each must check
        // requestCode itself.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult: HomeFragment");
        if (allDeviceFragment != null) {
            allDeviceFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (sceneFragment != null) {
            sceneFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (linkageFragment != null) {
            linkageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recolours the tabs, then reloads the device list and recomputes which tabs are shown.
        ColorUtils.setRadioColor(activity, radioGroup);
        setRadioGroupVisibility();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Builds a new DeviceAct on the hosting activity for each call and returns its full device
     * list.
     */
    protected List<Device> getDevices(){
        DeviceAct deviceAct = new DeviceAct(activity);
        List<Device> devices = deviceAct.getAllDevices(null);
        return devices;
    }

    protected void setRadioGroupVisibility(){
        setRadioGroupVisibility(getDevices());
    }

    /**
     * Chooses tabs from the device count and whether any device passes Utils.isLinkageCondition.
     * With zero or one device, the group shows only when that device qualifies, and then without
     * the scene tab. For example, one qualifying device gives device and linkage tabs, while an
     * empty list hides the whole group. With two or more devices the group always shows with the
     * scene tab, and the linkage tab appears only when some device qualifies.
     */
    protected void setRadioGroupVisibility(List<Device> devices){
        if (devices.size() <= 1) {
            boolean hasLinkageDevice = false;
            for (Device device : devices) {
                if (Utils.isLinkageCondition(device)) {
                    hasLinkageDevice = true;
                    break;
                }
            }
            if (hasLinkageDevice) {
                radioGroup.setVisibility(View.VISIBLE);
                sceneRadioButton.setVisibility(View.GONE);
                linkageRadioButton.setVisibility(View.VISIBLE);
            } else {
                radioGroup.setVisibility(View.GONE);
            }
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            boolean hasLinkageDevice = false;
            for (Device device : devices) {
                if (Utils.isLinkageCondition(device)) {
                    hasLinkageDevice = true;
                    break;
                }
            }
            if (hasLinkageDevice) {
                sceneRadioButton.setBackgroundResource(R.drawable.radio_middle);
                sceneRadioButton.setVisibility(View.VISIBLE);
                linkageRadioButton.setVisibility(View.VISIBLE);
            } else {
                // Without linkage the scene tab is the last visible button, so radio_right
                // replaces the radio_middle background set just before it.
                sceneRadioButton.setBackgroundResource(R.drawable.radio_middle);
                sceneRadioButton.setVisibility(View.VISIBLE);
                sceneRadioButton.setBackgroundResource(R.drawable.radio_right);
                linkageRadioButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateRadioGroupStatus(List<Device> devices) {
        setRadioGroupVisibility(devices);
    }
}
