/*
 * Shows up to four YSSurfaceView players, one per EZDeviceInfo in its argument list, and keeps
 * their selection outline in step with the hosting MultiYSPlayActivity. onCreateView and
 * setUserVisibleHint both call initView, which binds devices to players only when the view exists
 * and the page is visible, and otherwise pauses every player. The player callbacks, selected and
 * encrypt, store the tapped index in flag, report that device's serial to the activity and redraw
 * the outlines. startPlay later uses the same flag to restart only that player.
 */
package com.telsanex.v5.device.ys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.ys.MultiYSPlayActivity;
import com.telsanex.v5.widget.YSSurfaceView;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;

public class YSMultiFragment extends RxFragment implements YSSurfaceView.YSPlayFailClickListener {

    /**
     * Read from the arguments in initView; encrypt, selected and startPlay index into it with
     * flag, so they need initView to have filled it first.
     */
    private ArrayList<EZDeviceInfo> mEZDeviceList;
    private View view;
    private Unbinder bind;
    /**
     * Set true once the view is inflated and bound, and false again in onDestroyView; initView
     * needs it together with isVisibleToUser before loading the players.
     */
    public boolean isInit = false;
    private boolean isVisibleToUser;
    private MultiYSPlayActivity activity;
    /**
     * Index, 0 to 3, of the player last chosen through a callback; startPlay restarts the player
     * at this index. It starts at 0, the first player.
     */
    private int flag = 0;
    @BindView(R.id.sv_ys_1)
    YSSurfaceView svYS1;
    @BindView(R.id.sv_ys_2)
    YSSurfaceView svYS2;
    @BindView(R.id.sv_ys_3)
    YSSurfaceView svYS3;
    @BindView(R.id.sv_ys_4)
    YSSurfaceView svYS4;

    public YSMultiFragment() {

    }

    private void initView(){
        // Without arguments there is no device list, so neither loading nor pausing happens.
        if(getArguments() == null) return;
        if(isInit && isVisibleToUser) {
            mEZDeviceList = getArguments().getParcelableArrayList("ys_multi");
            String device_no = getArguments().getString("device_no");
            getArguments().getString("coordinator");
            DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(device_no);
            if (mEZDeviceList == null) return;
            // Each player's TbDevice is found in two database steps: the EZ device serial looks up
            // the coordinator, and the coordinator's terminal sequence looks up the device.
            TbCoordinator coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(0).getDeviceSerial());
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
            svYS1.setEZDevice(mEZDeviceList.get(0), device);
            svYS1.setListener(this, 0);
            // The outline marks the player whose serial matches the activity's selected device;
            // activity is assigned in onCreateView before initView can reach this branch.
            svYS1.setOutLine(activity.getSelectedDevice().equals(svYS1.getDeviceSerial()));
            // Only sizes 2, 3 and 4 fill further players; with one device only svYS1 is set, and
            // players past the list size are left untouched.
            if(mEZDeviceList.size() == 2){
                    coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(1).getDeviceSerial());
                    device = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
                    svYS2.setEZDevice(mEZDeviceList.get(1), device);
                    svYS2.setListener(this, 1);
                    svYS2.setOutLine(activity.getSelectedDevice().equals(svYS2.getDeviceSerial()));
             }else if(mEZDeviceList.size() == 3){
                    coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(1).getDeviceSerial());
                    TbDevice device2 = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
                    coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(2).getDeviceSerial());
                    TbDevice device3 = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
                    svYS2.setEZDevice(mEZDeviceList.get(1), device2);
                    svYS2.setListener(this, 1);
                    svYS3.setEZDevice(mEZDeviceList.get(2), device3);
                    svYS3.setListener(this, 2);
                    svYS2.setOutLine(activity.getSelectedDevice().equals(svYS2.getDeviceSerial()));
                    svYS3.setOutLine(activity.getSelectedDevice().equals(svYS3.getDeviceSerial()));
            }else if(mEZDeviceList.size() == 4){
                    coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(1).getDeviceSerial());
                    TbDevice device2 = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
                    coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(2).getDeviceSerial());
                    TbDevice device3 = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
                    coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceList.get(3).getDeviceSerial());
                    TbDevice device4 = DeviceTaskHandler.getInstance().getDeviceFromDB(coord.getTerminalSequence());
                    svYS2.setEZDevice(mEZDeviceList.get(1), device2);
                    svYS2.setListener(this, 1);
                    svYS3.setEZDevice(mEZDeviceList.get(2), device3);
                    svYS3.setListener(this, 2);
                    svYS4.setEZDevice(mEZDeviceList.get(3), device4);
                    svYS4.setListener(this, 3);
                    svYS2.setOutLine(activity.getSelectedDevice().equals(svYS2.getDeviceSerial()));
                    svYS3.setOutLine(activity.getSelectedDevice().equals(svYS3.getDeviceSerial()));
                    svYS4.setOutLine(activity.getSelectedDevice().equals(svYS4.getDeviceSerial()));
            }
        }else{
            // Runs when the page is hidden or the view is not bound; the null checks matter
            // because after onDestroyView unbinds, the player fields are null while
            // setUserVisibleHint can still be called.
            if(svYS1 != null)
                svYS1.pauseSingleRealPlay();
            if(svYS2 != null)
                svYS2.pauseSingleRealPlay();
            if(svYS3 != null)
                svYS3.pauseSingleRealPlay();
            if(svYS4 != null)
                svYS4.pauseSingleRealPlay();
        }
    }

    /**
     * Packs the arguments under the keys that initView reads back: the list under ys_multi, plus
     * device_no and coordinator.
     */
    public static YSMultiFragment newInstance(
            ArrayList<EZDeviceInfo> data, String device_no, String coordinator) {
        YSMultiFragment fragment = new YSMultiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ys_multi", data);
        bundle.putString("coordinator", coordinator);
        bundle.putString("device_no", device_no);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void encrypt(int flag) {
        // flag indexes mEZDeviceList, so it must be below the list size; it is kept for startPlay.
        this.flag = flag;
        String deviceid = mEZDeviceList.get(flag).getDeviceSerial();
        MultiYSPlayActivity activity = (MultiYSPlayActivity) getActivity();
        if (activity != null) {
            // Passes true here, while selected passes false for the same kind of update.
            activity.setSelectedDevice(deviceid, true);
        }
        // Every player is compared, so with distinct serials only the one showing deviceid keeps
        // the outline; for example, flag 1 outlines svYS2 and clears svYS1, svYS3 and svYS4.
        svYS1.setOutLine(deviceid.equals(svYS1.getDeviceSerial()));
        svYS2.setOutLine(deviceid.equals(svYS2.getDeviceSerial()));
        svYS3.setOutLine(deviceid.equals(svYS3.getDeviceSerial()));
        svYS4.setOutLine(deviceid.equals(svYS4.getDeviceSerial()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once until onDestroyView clears it. Calls in between
        // return the cached view and skip initView.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_ys_multi, container, false);
            bind = ButterKnife.bind(this, view);
            // isInit and activity must be set before initView runs, because initView checks the
            // first and reads the selected device from the second.
            isInit = true;
            activity = ((MultiYSPlayActivity) getActivity());
            initView();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Players are released before unbind, since unbind sets these four fields to null.
        svYS1.releaseYS();
        svYS2.releaseYS();
        svYS3.releaseYS();
        svYS4.releaseYS();
        if(bind != null)
            bind.unbind();
        // Clearing the cached view makes the next onCreateView inflate and bind again, and isInit
        // false makes any initView call before then take the pause branch.
        view = null;
        isInit = false;
        super.onDestroyView();
    }

    @Override
    public void selected(int flag) {
        this.flag = flag;
        String deviceid = mEZDeviceList.get(flag).getDeviceSerial();
        MultiYSPlayActivity activity = (MultiYSPlayActivity) getActivity();
        if (activity != null) {
            activity.setSelectedDevice(deviceid, false);
        }
        svYS1.setOutLine(deviceid.equals(svYS1.getDeviceSerial()));
        svYS2.setOutLine(deviceid.equals(svYS2.getDeviceSerial()));
        svYS3.setOutLine(deviceid.equals(svYS3.getDeviceSerial()));
        svYS4.setOutLine(deviceid.equals(svYS4.getDeviceSerial()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before initView so the call sees the new visibility: true loads the players if
        // the view is bound, and false pauses them.
        this.isVisibleToUser = isVisibleToUser;
        initView();
    }

    public void startPlay(Intent intent){
        String action = intent.getAction();
        if(action == null) return;
        if(action.equals("com.telsanex.v3.ys.verify.code")){
            String verifyCode = intent.getStringExtra("ys_verify_code");
            // The code is saved only when it is exactly six characters, keyed by the serial of the
            // device at flag; then only that player starts, so flag 2 restarts svYS3.
            if(verifyCode != null && verifyCode.length() == 6 && mEZDeviceList.get(flag) != null){
                SharedPreferenceUtils.saveYSCode(getActivity(), mEZDeviceList.get(flag).getDeviceSerial(), verifyCode);
                if(flag == 0)
                    svYS1.startRealPlay();
                else if(flag == 1)
                    svYS2.startRealPlay();
                else if(flag == 2)
                    svYS3.startRealPlay();
                else if(flag == 3)
                    svYS4.startRealPlay();
            }
        }else if(Intent.ACTION_SCREEN_OFF.equals(action)){
            // On screen off the player at flag is started again without saving any code.
            if(flag == 0)
                svYS1.startRealPlay();
            else if(flag == 1)
                svYS2.startRealPlay();
            else if(flag == 2)
                svYS3.startRealPlay();
            else if(flag == 3)
                svYS4.startRealPlay();
        }
    }
}
