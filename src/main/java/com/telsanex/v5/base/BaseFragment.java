/*
 * Base fragment that gives subclasses shared house state, event-bus hooks, a waiting dialog and
 * password-gate checks. onCreate caches the host activity, a weak-reference handler and the
 * current house. onStart runs init once. Every onResume rereads the house, its setting, member
 * role and guest flag and registers on EventBus, which onStop undoes. A coordinator event fetches
 * that terminal's devices, swaps them into DeviceTaskHandler and calls onDeviceListChanged.
 * Password screens launch with request 801, and a 601 result is passed to the listener given to
 * showPassWordPageWithListener.
 */
package com.telsanex.v5.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.dialog.WaitingDialog;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.event.CoordinatorDeviceEvent;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.event.HouseNonExistent;
import com.telsanex.networkmodule.event.LinkageEvent;
import com.telsanex.networkmodule.event.SceneEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.main.SystemPwdActivity;
import com.telsanex.v5.service.DeviceListEvent;
import com.telsanex.v5.service.PatternListEvent;
import com.telsanex.v5.service.RoomListEvent;
import com.telsanex.v5.util.Utils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as a toolbar menu listener whose default leaves every item click unconsumed.
 */
public class BaseFragment extends RxFragment implements Toolbar.OnMenuItemClickListener {
    private static final String TAG = "BaseActivity";
    private static final int CLICK_TIME = 1000;
    /**
     * Static, so one timestamp is shared by every fragment in the process and a tap in one
     * fragment throttles the others.
     */
    private static long lastClickTime;
    public BaseActivity activity;
    protected boolean isOrdinaryMember;
    protected BaseHandler handler;
    public View rootView;
    public TbHouseListInfo mCurHouseInfo;
    public TbHouseSetting mCurHouseSetting;
    public int showOpenDevices = 1;
    private boolean isInited;
    private Handler mHandler;
    private WaitingDialog waitingDialog;
    private OnCheckPassWordResultListener listener;
    private boolean isGuestUser;

    /**
     * Returns true when less than CLICK_TIME ms have passed since the last accepted click, and
     * moves the timestamp only when a click is accepted. Example: accepted at 5000, tap at 5600
     * gives 600 < 1000, so true and the stamp stays 5000; tap at 6100 gives 1100, so false and the
     * stamp becomes 6100.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_TIME) return true;
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Reads mCurHouseInfo without a null check, so a current house must already be loaded.
     */
    private void updateCoordinatorDevice(final String terminal) {
        if (activity == null) {
            return;
        }
        RequestUtils.getDevicesForTerminal(activity, mCurHouseInfo.getHomeID(), terminal, new MyObserver<THResult>(activity) {
            @Override
            public void onSuccess(THResult value) {
                // A missing body or "devices" key ends the refresh silently and leaves the cached
                // devices untouched.
                if (value == null || value.getBody() == null || value.getBody().get("devices") == null) {
                    return;
                }
                JsonElement result = value.getBody().get("devices");
                List<TbDevice> devicesList = new Gson().fromJson(result,
                        new TypeToken<List<TbDevice>>() {
                        }.getType());
                // Only a non-empty reply replaces the terminal's devices, so an empty list keeps
                // the old ones. Removing before putting drops devices the terminal no longer
                // reports.
                if (devicesList.size() > 0) {
                    DeviceTaskHandler.getInstance().removeDevicesByTerminal(terminal);
                    DeviceTaskHandler.getInstance().put(devicesList);
                    BaseFragment.this.onDeviceListChanged();
                }
            }

            // Failures are ignored and the cache keeps its old devices.
            @Override
            public void onFail(Throwable e, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Snapshots the first child of the activity's content frame through its drawing cache. Returns
     * null when detached or when no content view is set.
     */
    public Bitmap captureScreen() {
        if (getActivity() == null) {
            return null;
        }
        ViewGroup view = (ViewGroup) getActivity().findViewById(android.R.id.content); //获取根节点，即setContentView()设置的View
        View content = view.getChildAt(0);
        if (content == null) {
            return null;
        }
        // Clearing the old cache first makes getDrawingCache rebuild from the current screen
        // instead of returning an earlier snapshot.
        content.destroyDrawingCache();              // clear cached bitmap
        content.setDrawingCacheEnabled(true);       // cache bitmap
        return content.getDrawingCache();
    }

    /**
     * Does nothing unless a listener was stored by showPassWordPageWithListener. The listener is
     * kept after the call.
     */
    public void checkPassWordState(boolean success) {
        if (listener != null) {
            listener.checkPassWordState(success);
        }
    }

    /**
     * Delivered on the main thread, and only while registered, that is between onResume and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coordinatorDeviceUpdate(CoordinatorDeviceEvent event) {
        updateCoordinatorDevice(event.getTerminal());
    }

    /**
     * Inflates the layout once and returns the same view on later calls. If the view is still
     * attached to an earlier parent it is detached, because adding a view that already has a
     * parent throws. Clickable stops touches from reaching views beneath it.
     */
    public View getFragmentView(int layout, LayoutInflater inflater, ViewGroup container) {
        // The host must be a ToolbarActivity or this cast throws.
        activity = (ToolbarActivity) getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(layout, container, false);
            rootView.setClickable(true);
            setHasOptionsMenu(true);
        } else if (rootView.getParent() != null) {
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            parentView.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Hook run once per instance, from the first onStart.
     */
    public void init() {
    }

    /**
     * Called after a coordinator refresh has changed the cached device list.
     */
    protected void onDeviceListChanged() {
        //子类在需要时实现该方法
    }

    /**
     * Created lazily on the main looper; it carries the delayed dialog dismissals.
     */
    public Handler getmHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Dismisses 100 ms later. dismissAllowingStateLoss avoids the exception a plain dismiss throws
     * after state has been saved.
     */
    public void hideWaitDialog() {
        if (waitingDialog != null) {
            getmHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismissAllowingStateLoss();
                    }
                }
            }, 100);
        }
    }

    /**
     * Safety timeout: schedules a dismissal 20 s later, but only while the activity is alive. An
     * earlier hideWaitDialog does not cancel it.
     */
    public void hideWaitDialogToSafe() {
        if (waitingDialog != null && activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            getmHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (waitingDialog != null) {
                        waitingDialog.dismissAllowingStateLoss();
                    }
                }
            }, 20000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void houseNonExistent(HouseNonExistent event) {
        hideWaitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 801
                && resultCode == 601) {
            checkPassWordState(data.getBooleanExtra("result_state", false));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        handler = new BaseHandler(this);
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(activity);
    }

    /**
     * Hook called by BaseHandler for each message while the fragment is still reachable.
     */
    public void mainHandleMessage(Message msg) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity == null) {
            return;
        }
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(activity);
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(activity);
        isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(activity);
    }

    @Override
    public void onStart() {
        LogUtils.i(TAG, getClass().getName());
        super.onStart();
        if (!isInited) {
            init();
            isInited = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Empty main-thread subscribers; subclasses override them to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceListUpdate(DeviceListEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void patternListUpdate(PatternListEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomListUpdate(RoomListEvent event) {

    }

    /**
     * Applies only when the host is a BaseActivity; otherwise nothing happens.
     */
    public void setEnableDoubleClick(boolean isEnabled) {
        FragmentActivity context = getActivity();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setEnableDoubleClick(isEnabled);
        }
    }

    /**
     * True only when all of these hold: the system password has expired, the house locks single
     * items, the device setting has a password lock, and the user is not a guest. Example:
     * expired, lockSingle and device lock all true with a guest user gives false. setDaoSession
     * runs before the setting is read.
     */
    public boolean shouldCheckPassword(TbDevice tbDevice) {
        NetWorkModule.getInstance().setDaoSession(tbDevice);
        TbDevSetting tbDevSetting = tbDevice.getSetting();
        if (SystemPasswordUtils.isExpiredPassword(getActivity())) {
            if (mCurHouseSetting != null && mCurHouseSetting.isLockSingle()
                    && tbDevSetting != null && tbDevSetting.isPasswordLock()
                    && !isGuestUser) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same four conditions as the device version, applied to the pattern's setting.
     */
    public boolean shouldCheckPassword(TbPattern tbPattern) {
        NetWorkModule.getInstance().setDaoSession(tbPattern);
        TbPattSetting tbPattSetting = tbPattern.getSetting();
        if (SystemPasswordUtils.isExpiredPassword(getActivity())) {
            if (mCurHouseSetting != null && mCurHouseSetting.isLockSingle()
                    && tbPattSetting != null && tbPattSetting.isPasswordLock()
                    && !isGuestUser) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole-house gate: uses isLockTotal and ignores per-item settings.
     */
    public boolean shouldCheckPassword() {
        if (SystemPasswordUtils.isExpiredPassword(activity)) {
            if (mCurHouseSetting != null && mCurHouseSetting.isLockTotal()
                    && !isGuestUser) {
                return true;
            }
        }
        return false;
    }

    /**
     * Page type 1 and request 801; onActivityResult matches that request code.
     */
    public void showPassWordPage() {
        Intent i = new Intent(getActivity(), SystemPwdActivity.class);
        i.putExtra("password_page_type", 1);
        startActivityForResult(i, 801);
    }

    /**
     * Replaces any earlier listener before launching.
     */
    public void showPassWordPageWithListener(OnCheckPassWordResultListener listener) {
        this.listener = listener;
        showPassWordPage();
    }

    /**
     * msg is a string resource id. One dialog instance is reused: it is added under the tag "wt"
     * only if it is not added and nothing holds that tag, otherwise only its text changes. Each
     * call schedules another 20 s dismissal.
     */
    public void showWaitDialog(int msg) {
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.newInstance();
        }
        Fragment prev = getChildFragmentManager().findFragmentByTag("wt");
        // Flushing pending transactions makes isAdded reflect an add that was committed but not
        // yet run.
        getChildFragmentManager().executePendingTransactions();
        if (!waitingDialog.isAdded() && prev == null) {
            waitingDialog.setText(getString(msg));
            getChildFragmentManager().beginTransaction().add(waitingDialog, "wt")
                    .commitAllowingStateLoss();
        } else {
            waitingDialog.setText(getString(msg));
        }

        // 最长显示20S，时间到自动消失
        hideWaitDialogToSafe();
    }

    public void updateView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevice(DeviceEvent event) {

    }

    /**
     * Linkage and scene events are only logged here; subclasses override them to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLinkage(LinkageEvent event) {
        LogUtils.d("refesh", "refeshLinkage");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(SceneEvent event) {
        LogUtils.d("refesh", "refeshscene");
    }

    public interface OnCheckPassWordResultListener {
        void checkPassWordState(boolean success);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Messages that arrive
     * after it is collected are dropped.
     */
    public static class BaseHandler extends Handler {
        private WeakReference<BaseFragment> mOuter;

        public BaseHandler(BaseFragment context) {
            mOuter = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment outer = mOuter.get();
            if (outer != null) {
                outer.mainHandleMessage(msg);

            }
        }
    }
}
