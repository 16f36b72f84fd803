/*
 * Shows a coordinator's firmware state and drives its upgrade. On start it reads the terminal
 * sequence from the intent and fetches firmware info for the current home. setLayouts maps the
 * upgrade state code to a panel: up to date, update available, progress, or a result dialog. The
 * update button, after a password check when one is required, sends the upgrade request, and
 * success switches the view to progress at 0. Later progress and results arrive through
 * firmwareUpdate, and the rotating icon stops once the stored percent reaches "100".
 */
package com.telsanex.v5.main.my.coor;

import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FirmwareRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.bean.Firmware;
import com.telsanex.v5.main.my.coor.bean.FirmwareEvent;

/**
 * 设备固件更新页面
 */
public class CoordinatorFirmwareUpdateActivity extends BaseSmallToolbarActivity{
    @BindView(R.id.cl_version_info)
    ConstraintLayout clVersionInfo;
    @BindView(R.id.tv_current_version_value)
    TextView tvCurrentVersionValue;
    @BindView(R.id.tv_new_version_value)
    TextView tvNewVersionValue;
    @BindView(R.id.tv_update_message)
    TextView tvUpdateMessage;
    @BindView(R.id.btn_update)
    HelveticaButton btnUpdate;
    @BindView(R.id.cl_loading_progress)
    ConstraintLayout clLoadingProgress;
    @BindView(R.id.tv_update_progress)
    TextView tvUpdateProgress;
    @BindView(R.id.sb_load_progress)
    SeekBar sbLoadProgress;
    @BindView(R.id.iv_load_anim)
    ImageView ivLoadAnim;
    @BindView(R.id.cl_lasted_version)
    ConstraintLayout clLastedVersion;
    @BindView(R.id.tv_lasted_version)
    TextView tvLastedVersion;
    private RotateAnimation rotaAnimation;
    /**
     * Set by setLayouts from the upgrade version. It feeds the new-version label, the up-to-date
     * fallback and the local setting after an upgrade request succeeds.
     */
    private String newVersion = "";
    /**
     * Terminal sequence of the coordinator shown here. Every request uses it, and progress events
     * for any other terminal are ignored.
     */
    private String terminal;
    /**
     * Last percent shown by showUpdateProgress. The animation's repeat listener reads it, and
     * because it starts empty the icon keeps spinning until "100" is stored.
     */
    private String currnentPercent = "";
    /**
     * Kept in a field so the dialog's own click handler can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Last Firmware passed to setLayouts. The update button and the password callback send it to
     * actionFirmwareUpgrade.
     */
    private Firmware firmwareInfo;

    @Override
    protected int getItemLayout() {
        return R.layout.firmware_update_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Read before actionGetFirmwareInfo because that request needs the terminal.
        terminal = getIntent().getStringExtra("terminal_sequence");
        sbLoadProgress.setEnabled(false);
        showWaitDialog(R.string.firmware_checking);
        actionGetFirmwareInfo();
        initAnimation();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.firmware_update);
    }

    //获取固件更新信息
    private void actionGetFirmwareInfo() {
        // Without a home ID no request is sent.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String house = mCurHouseInfo.getHomeID();
        FirmwareRequestUtils.getFirmwareInfo(this, house, terminal, new MyObserver(this) {
            @Override
            public void onSuccess(THResult THResult) {
                hideWaitDialog();
                // When the body has no "firmwareinfo" member, the screen keeps its current layout.
                JsonElement jsonfirmwareinfo = THResult.getBody().get("firmwareinfo");
                if (jsonfirmwareinfo != null) {
                    Gson gson = new Gson();
                    Firmware firmwareinfo = gson.fromJson(jsonfirmwareinfo, Firmware.class);
                    // fromUpdate is false, so state "0" here shows the up-to-date panel, not the
                    // success dialog.
                    setLayouts(firmwareinfo, false);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //设置布局
    public void setLayouts(Firmware firmware, boolean fromUpdate) {
        if (firmware == null) {
            return;
        }
        String terminalSequence = firmware.getTerminalSequence();
        newVersion = firmware.getUpgradeVersion();
        String curVersion = firmware.getCurVersion();
        String upgradeState = firmware.getUpgradeState();
        String updatePercent = firmware.getUpdatePercent();
        String updateContent = firmware.getUpdateContent();
        firmwareInfo = firmware;
        // upgradeState must be non-null because equals is called on it. With fromUpdate true, "0"
        // opens the success dialog. Otherwise "0" means up to date, "1" update available, "2" in
        // progress and "3" failed. Any other value changes nothing.
        if (fromUpdate && upgradeState.equals("0")) {
            showUpdateResult(true, firmware);
        } else if (upgradeState.equals("0")) {
            showLastedVersion(curVersion);
        } else if (upgradeState.equals("1")) {
            showUpdateInfo(curVersion, updateContent);
        } else if (upgradeState.equals("2")) {
            showUpdateProgress(terminalSequence, updatePercent);
        } else if (upgradeState.equals("3")) {
            showUpdateResult(false, firmware);
        }
    }

    //显示最新版本信息
    private void showLastedVersion(String versionInfo) {
        clVersionInfo.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);
        clLoadingProgress.setVisibility(View.GONE);
        clLastedVersion.setVisibility(View.VISIBLE);
        // Marks the local coordinator record, and its setting when one exists, as having no
        // pending upgrade. It then stores the version shown.
        TbCoordinator coordFromDBWithTerminalSeq = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
        TbCoordSetting setting = CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal);
        coordFromDBWithTerminalSeq.setHasUpgrade("0");
        if (setting != null){
            setting.setHasUpgrade("0");
        }
        // An empty or null current version falls back to newVersion. For example, curVersion ""
        // with upgrade version "1.2" shows the hint, a line break and "1.2", and saves "1.2".
        if (versionInfo == null || versionInfo.isEmpty()) {
            String hintText = getString(R.string.check_new_version_hint) + "\n" + newVersion;
            tvLastedVersion.setText(hintText);
            coordFromDBWithTerminalSeq.setCurVersion(newVersion);
            if (setting != null){
                setting.setCurVersion(newVersion);
            }
        } else {
            String hintText = getString(R.string.check_new_version_hint) + "\n" + versionInfo;
            tvLastedVersion.setText(hintText);
            coordFromDBWithTerminalSeq.setCurVersion(versionInfo);
            if (setting != null){
                setting.setCurVersion(versionInfo);
            }
        }
        // Writes the coordinator record back. The setting is passed even when the lookup returned
        // null.
        CoordinatorTaskHandler.getInstance().put(coordFromDBWithTerminalSeq);
        CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(setting);
    }

    //显示待更新信息
    private void showUpdateInfo(String versionInfo, String messageInfo) {
        clVersionInfo.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.VISIBLE);
        clLoadingProgress.setVisibility(View.GONE);
        clLastedVersion.setVisibility(View.GONE);
        tvCurrentVersionValue.setText(versionInfo);
        tvNewVersionValue.setText(newVersion);
        // A null message leaves the label's previous text in place.
        if (messageInfo != null) {
            tvUpdateMessage.setText(messageInfo);
        }
    }

    //密码校验结果
    @Override
    public void checkPassWordState(boolean ret) {
        super.checkPassWordState(ret);
        // The upgrade is sent only after a successful password check.
        if (ret) {
            actionFirmwareUpgrade(firmwareInfo);
        }
    }

    //固件更新
    @OnClick(R.id.btn_update)
    public void updateFirmware(){
        //如果需要输入密码
        if (shouldCheckPassword()) {
            showPassWordPage();
            return;
        }
        actionFirmwareUpgrade(firmwareInfo);
    }

    //固件更新
    private void actionFirmwareUpgrade(final Firmware firmware) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String house = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        FirmwareRequestUtils.firmwareUpgrade(this, house, terminal, new MyObserver(this) {
            @Override
            public void onSuccess(THResult THResult) {
                hideWaitDialog();
                // Only when a local setting exists is it updated ahead of completion: the pending
                // flag is cleared and the version is set to newVersion when that is non-empty.
                TbCoordSetting tbCoordSetting = CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal);
                if (tbCoordSetting != null){
                    tbCoordSetting.setHasUpgrade("0");
                    if (newVersion != null && !newVersion.isEmpty()){
                        tbCoordSetting.setCurVersion(newVersion);
                    }
                    // Forcing state "2" and percent "0" makes setLayouts show the progress panel
                    // at 0.
                    firmware.setUpgradeState("2");
                    firmware.setUpdatePercent("0");
                    setLayouts(firmware, false);
                    CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(tbCoordSetting);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
                // On failure the unchanged firmware is redrawn, which restores the panel it had
                // before.
                setLayouts(firmware, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //显示更新进度
    private void showUpdateProgress(String terminalSequence, String updatePercent) {
        // Progress for a different coordinator is ignored.
        if (!terminal.equals(terminalSequence)) {
            return;
        }
        clVersionInfo.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);
        clLoadingProgress.setVisibility(View.VISIBLE);
        clLastedVersion.setVisibility(View.GONE);
        // updatePercent must be a decimal integer string or Integer.valueOf throws. For example,
        // "45" sets the bar to 45 and formats "45" into the percentage text.
        sbLoadProgress.setProgress(Integer.valueOf(updatePercent));
        tvUpdateProgress.setText(String.format(getString(R.string.percentage), updatePercent));

        if (updatePercent.equals("100")) {
            // At "100" the progress panel is hidden 500 ms later through a Handler on the current
            // thread's looper.
            new Handler().postDelayed(() -> clLoadingProgress.setVisibility(View.GONE), 500);
        }
        // Stored so the animation listener can stop the spin at 100.
        currnentPercent = updatePercent;
    }

    //处理固件更新结果
    @Override
    public void firmwareUpdate(FirmwareEvent firmwareEvent) {
        super.firmwareUpdate(firmwareEvent);
        // The event's getTerminalSequence result is passed as the firmware with fromUpdate true.
        // Its state "0" therefore opens the success dialog rather than the up-to-date panel.
        setLayouts(firmwareEvent.getTerminalSequence(), true);
    }

    //更新结果信息
    private void showUpdateResult(boolean isSuccess, final Firmware firmware) {
        // All four panels are hidden, so only the result dialog is visible.
        clVersionInfo.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.GONE);
        clLoadingProgress.setVisibility(View.GONE);
        clLastedVersion.setVisibility(View.GONE);
        dialog = DialogUtil.showFirmwareUpdateDialog(this
                , isSuccess
                , R.string.lasted_info
                , (isSuccess ? R.string.update_success : R.string.update_failed)
                , v -> {
                    dialog.dismiss();
                    if (isSuccess) {
                        showWaitDialog(R.string.firmware_checking);
                        actionGetFirmwareInfo();
                    } else {
                        actionFirmwareUpgrade(firmware);
                    }
                });
    }

    private void initAnimation() {
        ivLoadAnim.setImageResource(R.drawable.icon_upgrade_download);
        // 旋转360度
        rotaAnimation = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
        rotaAnimation.setDuration(1500);
        //设置动画的重复次数
        rotaAnimation.setRepeatCount(-1);
        rotaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The check runs only at each repeat, so after "100" the spin stops at the end of
                // the current 1500 ms turn and the icon's background changes.
                if (currnentPercent.equals("100")) {
                    rotaAnimation.cancel();
                    ivLoadAnim.setBackgroundResource(R.drawable.icon_upgrade_down);
                }
            }
        });
        rotaAnimation.start();
        ivLoadAnim.setAnimation(rotaAnimation);
    }
}
