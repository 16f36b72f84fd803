package com.telsanex.v5.device.curtain;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;

/**
 * Shell of the curtain screens: the subclass's panel inside the standard device toolbar, with the
 * curtain commands (key 16: 1 open, 2 pause, 3 close, 5 to a percentage) and the check code a
 * curtain needs before it runs. Subclasses that want it get a second toolbar button to the limit
 * settings.
 */
public abstract class BaseCurtainActivity extends BaseBlockActivity {

    /** Key of the curtain motion commands. */
    public static final String KEY_CURTAIN = "16";
    /** Key that asks the curtain to learn its check code. */
    public static final String KEY_CHECK_CODE = "160";

    private Unbinder bind;
    private final Handler checkHandler = new Handler();

    public abstract void initView();

    public abstract int getItemLayout();

    public abstract void refeshView();

    public abstract boolean isNeedSecondBtn();

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.base_wireless_keys_activity);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarRightButton(R.drawable.btn_nav_icon_set, view -> showDeviceSettingView());
        if (isNeedSecondBtn() && deviceGroup == null) {
            setToolbarRightTwoButton(R.drawable.btn_nav_icon_edit, view -> {
                Intent intent = new Intent(this, CurtainSettingActivity.class);
                intent.putExtra("device_no", deviceNo);
                startActivity(intent);
            });
        }
        setToolbarLeftButton();
        FrameLayout itemFragment = findViewById(R.id.item_fragment);
        View itemView = LayoutInflater.from(this).inflate(getItemLayout(), itemFragment, false);
        bind = ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = deviceGroup != null ? deviceGroup.getName() : device != null ? device.getName() : null;
        setToolbarLeftText(name == null ? "" : name);
    }

    @Override
    protected void onDestroy() {
        checkHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (bind != null) bind.unbind();
    }

    /**
     * True when commands may go out: for a group, or a device whose check code is set. Otherwise
     * the user is asked to run the check code and false is returned.
     */
    public boolean verifyCheckCodeOrPrompt() {
        if (deviceGroup != null || device == null || !device.isNeedCheckCode()) return true;
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.check_code_message,
                (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (devSetting != null && devSetting.isSharedDevice()) {
                        ToastUtils.myToast(this, R.string.invalid_operator_shared_device, false);
                    } else {
                        sendCheckCodeCommand("1", 5000, 8);
                    }
                });
        return false;
    }

    /**
     * Asks the curtain to learn its check code, then looks every delayMillis, at most checkCount
     * times, whether the device reports it set.
     */
    public void sendCheckCodeCommand(String state, int delayMillis, int checkCount) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || device == null) return;
        showWaitDialog(R.string.check_code_loading);
        OperateRequestUtils.operateDevice(this, mCurHouseInfo.getHomeID(), device.getDeviceNo(), KEY_CHECK_CODE, state, "",
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        awaitCheckCode(delayMillis, checkCount);
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        hideWaitDialog();
                        ToastUtils.myToast(BaseCurtainActivity.this, R.string.check_code_failed, false);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The device field follows the device's reports (see updateDevice), so each look reads it.
     */
    private void awaitCheckCode(int delayMillis, int checksLeft) {
        checkHandler.postDelayed(() -> {
            if (device != null && !device.isNeedCheckCode()) {
                hideWaitDialog();
                ToastUtils.myToast(this, R.string.check_code_success, true);
                refeshView();
            } else if (checksLeft > 1) {
                awaitCheckCode(delayMillis, checksLeft - 1);
            } else {
                hideWaitDialog();
                ToastUtils.myToast(this, R.string.check_code_failed, false);
            }
        }, delayMillis);
    }

    /** Open ("1"), pause ("2") or close ("3") the curtain; percent is where it stands. */
    public void sendCurtainCommand(String action, int percent) {
        actionControlDevice(KEY_CURTAIN, action, String.valueOf(percent));
    }

    /** Moves the curtain to the given open percentage. */
    public void setOpenDegree(String percent) {
        actionControlDevice(KEY_CURTAIN, "5", percent);
    }

    /**
     * Sends one command to the device; its new state arrives as a device report.
     */
    public void actionControlDevice(String key, String action, String value) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        if (device == null || device.getDeviceNo() == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateDevice(this, mCurHouseInfo.getHomeID(), device.getDeviceNo(), key, action, value,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        hideWaitDialog();
                        int id = e == null && errorMsg != null
                                ? getResources().getIdentifier("ERROR_CODE_" + errorMsg, "string", getPackageName()) : 0;
                        ToastUtils.myToast(BaseCurtainActivity.this, id != 0 ? id : R.string.ERROR_CODE_99, false);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
