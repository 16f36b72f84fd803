/*
 * Shows the extra settings of one pattern. Three arrow rows open the timer list, switch-binding
 * and log screens, and three switches set the favourite, password-lock and hidden flags on the
 * server. Each switch click records its kind in setType before any password check, and
 * checkPassWordState uses it to send the change or flip the switch back. On every resume, rows are
 * hidden by user role, and the server setting is fetched to fill the counts and refresh the local
 * setting record. The three switch requests update the local record only on success and flip their
 * switch back on failure.
 */
package com.telsanex.v5.scene;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPatternSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.binding.SwitchBindingActivity;
import com.telsanex.v5.device.setting.log.LogListActivity;
import com.telsanex.v5.setting.TimeListActivity;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

public class PatternMoreSettingActivity extends BasePatternSettingActivity {
    @BindView(R.id.it_pattern_timing)
    ItemTextArrow itPatternTiming;
    @BindView(R.id.it_pattern_switch_bind)
    ItemTextArrow itPatternSwitchBind;
    @BindView(R.id.it_pattern_log)
    ItemTextArrow itPatternLog;
    @BindView(R.id.it_normal)
    ItemSwitch itNormal;
    @BindView(R.id.it_psd)
    ItemSwitch itPsd;
    @BindView(R.id.it_hide)
    ItemSwitch itHide;


    /**
     * Written only by the three switch listeners and read only in checkPassWordState, so it must
     * be set before the password page can open.
     */
    private volatile int setType = 0;//0,常用,1，锁屏，2，隐藏

    @OnClick({R.id.it_pattern_timing, R.id.it_pattern_switch_bind, R.id.it_pattern_log})
    public void onViewClicked(View view) {
        // All three target screens need the pattern number, so clicks do nothing until a pattern
        // is loaded.
        if (mPattern == null) return;
        switch (view.getId()) {
            case R.id.it_pattern_timing:
                showTimeView();
                break;
            case R.id.it_pattern_switch_bind:
                showSwitchBindingSettingView();
                break;
            case R.id.it_pattern_log:
                showSceneLogView();
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_pattern_more_setting;
    }

    @Override
    public void initView() {
        setToolbarLeftButton();
        setToolbarTitle(R.string.more_setting);
        initState();
        // Each handler reads the switch's current checked state as the value to send, and the
        // failure paths invert that state to undo the toggle.
        itNormal.setOnClickListener(view -> {
            setType = 0;
            setFrequently();
        });
        itPsd.setOnClickListener(view -> {
            setType = 1;
            lockPattern();
        });
        itHide.setOnClickListener(view -> {
            setType = 2;
            hidePattern();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock row is shown only when a house setting exists with single lock on; the role
        // block below may hide it again.
        itPsd.setVisibility(mCurHouseSetting != null && mCurHouseSetting.isLockSingle() ? View.VISIBLE : View.GONE);
        // Ordinary members and guests both keep the timer row and lose the binding, log, lock and
        // hide rows. Guests keep the favourite switch as the last row, with its bottom line, while
        // ordinary members lose it.
        if (isOrdinaryMember || isGuestUser) {
            itPatternTiming.setBottomFullLineVisibility(View.VISIBLE);//只保留定时器
            itPatternSwitchBind.setVisibility(View.GONE);
            itPatternLog.setVisibility(View.GONE);
            itNormal.setVisibility(isOrdinaryMember ? View.GONE : View.VISIBLE);
            itNormal.setBottomFullLineVisibility(isGuestUser ? View.VISIBLE : View.GONE);
            itPsd.setVisibility(View.GONE);
            itHide.setVisibility(View.GONE);
        }
        // Fetching on every resume means that coming back from the timer or binding screens
        // refreshes their counts.
        actionGetPatternSetting();
    }

    /**
     * Returns silently when the house ID or pattern number is missing. Failures are ignored, so
     * the previously shown values stay.
     */
    private void actionGetPatternSetting() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String homeID = mCurHouseInfo.getHomeID();
        if (mPattern == null || mPattern.getPatternNo() == null)
            return;
        final String patternNo = mPattern.getPatternNo();
        SceneRequestUtils.getSetting(this, homeID, patternNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult data) {
                // A reply without a "setting" element changes neither the local store nor the
                // rows.
                JsonElement setting = data.getBody().get("setting");
                if (setting != null) {
                    TbPatternSetting patternSetting = new Gson().fromJson(setting, TbPatternSetting.class);
                    // The pattern number comes from the request rather than the JSON, so the
                    // stored record is tied to this pattern.
                    patternSetting.setPatternNo(patternNo);
                    PatternTaskHandler.getInstance().updatePatternSettingFromServer(patternSetting);
                    initStateData(patternSetting);
                    String devicesNum = patternSetting.getDevicesNum();
                    String time = patternSetting.getTimeSettingNum();
                    String switchTime = patternSetting.getSwitchSettingNum();
                    String isHidden = patternSetting.getIsHidden();
                    // containID is 1 when either the beacon share count (parsed from a string) or
                    // the total internet share count is above zero. For example, "0" with 2 gives
                    // 1, and "0" with 0 gives 0.
                    int containID = (Integer.valueOf(patternSetting.getBeaconShareNum()) > 0
                            || patternSetting.getTotalInternetShareNum() > 0) ? 1 : 0;
                    // The local record keeps flags rather than counts: a timer count of "3"
                    // becomes "1", and "0" or null becomes "0". Switch settings are handled the
                    // same way, while the device count and hidden value are copied as they are.
                    TbPattSetting patternDBSetting = mPattern.getSetting();
                    if (patternDBSetting != null) {
                        patternDBSetting.setDevicesNum(devicesNum);
                        //修改本地的为 0 或 1
                        boolean out1 = time != null && Integer.valueOf(time)>0;
                        boolean switch_out1 = switchTime != null && Integer.valueOf(switchTime)>0;
                        patternDBSetting.setIsHaveTimeSetting(out1?"1":"0");
                        patternDBSetting.setIsHaveSwitchSetting(switch_out1?"1":"0");
                        patternDBSetting.setIsHidden(isHidden);
                        patternDBSetting.setIsHaveBIShare(containID == 0 ? "0" : "1");
                        //更新本地数据库
                        PatternTaskHandler.getInstance().put(patternDBSetting);
                    }
                }
            }

            @Override
            public void onFail(Throwable e, String code) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sets the switches from the locally stored setting. A flag counts as on only when it equals
     * "1", so null or any other value reads as off. A favourite pattern has its hide row removed.
     */
    private void initState() {
        if (mPattern == null) return;
        // setDaoSession is called on the pattern before its setting is read here, and again in
        // each success callback below before the local record is updated.
        NetWorkModule.getInstance().setDaoSession(mPattern);
        TbPattSetting pattSetting = mPattern.getSetting();
        if (pattSetting != null) {
            boolean isChangToFav = "1".equals(pattSetting.getIsFavorties());
            boolean isLock = "1".equals(pattSetting.getIsUsePasswordLock());
            boolean isHidden = "1".equals(pattSetting.getIsHidden());
            itHide.setVisibility(isChangToFav ? View.GONE : View.VISIBLE);
            itNormal.setChecked(isChangToFav);
            itPsd.setChecked(isLock);
            itHide.setChecked(isHidden);
            itPsd.setBottomFullLineVisibility(isChangToFav ? View.VISIBLE : View.GONE);
            // Exactly one bottom line closes a favourite group. If the lock row is visible (single
            // lock on), the lock row draws it; otherwise the favourite row does.
            itNormal.setBottomFullLineVisibility(isChangToFav&&(mCurHouseSetting == null||!mCurHouseSetting.isLockSingle())?View.VISIBLE:View.GONE);
        }
    }

    /**
     * The raw count strings are placed into the number format string for the timer and
     * switch-binding rows.
     */
    private void initStateData(TbPatternSetting patternDetailState) {
        if (patternDetailState != null) {
            String timeTip = String.format(getString(R.string.number), patternDetailState.getTimeSettingNum());
            String switchtimeTip = String.format(getString(R.string.number), patternDetailState.getSwitchSettingNum());
            itPatternTiming.setValue(timeTip);
            itPatternSwitchBind.setValue(switchtimeTip);
        }
    }

    /**
     * Reached only from onViewClicked, which has already returned if mPattern is null; the same
     * holds for the two screens below.
     */
    private void showSceneLogView() {
        Intent intent = new Intent(this, LogListActivity.class);
        intent.putExtra("title", mPattern.getName());
        intent.putExtra("message_type", 4);
        intent.putExtra("type", "P");
        intent.putExtra("type_no", mPattern.getPatternNo());
        startActivity(intent);
    }

    private void showSwitchBindingSettingView() {
        Intent intent = new Intent(this, SwitchBindingActivity.class);
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        intent.putExtra("bind_type", "P");
        startActivity(intent);
    }

    private void showTimeView() {
        Intent intent = new Intent(this, TimeListActivity.class);
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        startActivity(intent);
    }


    /**
     * Runs when the password page returns. On success, setType selects which switch's pending
     * value to send; on failure, it selects which switch to flip back, undoing the user's toggle.
     */
    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        switch (setType) {
            case 0:
                if (isSuccess) {
                    setFrequentlyPattern(itNormal.isChecked());
                } else {
                    itNormal.setChecked(!itNormal.isChecked());
                }
                break;
            case 1:
                if (isSuccess) {
                    // 6 is the same lock kind that lockPattern passes on its direct path.
                    setPatternLock(6, itPsd.isChecked(), mPattern.getPatternNo());
                } else {
                    itPsd.setChecked(!itPsd.isChecked());
                }
                break;
            case 2:
                if (isSuccess) {
                    hidePattern(itHide.isChecked());
                } else {
                    itHide.setChecked(!itHide.isChecked());
                }
                break;
        }
    }

    /**
     * Unlike the favourite and hide switches, this one opens the password page whenever a house
     * setting exists, without asking shouldCheckPassword. With no house setting, the change is
     * sent directly.
     */
    private void lockPattern() {
        if (mCurHouseSetting != null) {
            showPassWordPage();
        } else {
            setPatternLock(6, itPsd.isChecked(), mPattern.getPatternNo());
        }
    }

    private void setFrequently() {
        if (shouldCheckPassword()) {
            showPassWordPage();
        } else {
            setFrequentlyPattern(itNormal.isChecked());
        }
    }

    private void hidePattern() {
        if (shouldCheckPassword()) {
            showPassWordPage();
            return;
        }
        hidePattern(itHide.isChecked());
    }

    /**
     * With no house ID it returns before any request, and the switch keeps its toggled state.
     */
    private void setFrequentlyPattern(boolean isChecked) {
        if (mCurHouseInfo == null) return;
        String houseID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseID)) return;
        showWaitDialog(R.string.loading_text_setting);
        SceneRequestUtils.setFrequentlyDeviceAndPattern(
                this, houseID, mPattern.getPatternNo(), "P",
                isChecked ? "1" : "0", new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult data) {
                        hideWaitDialog();
                        TbPattSetting pattSetting = mPattern.getSetting();
                        NetWorkModule.getInstance().setDaoSession(mPattern);
                        if (pattSetting != null) {
                            pattSetting.setIsFavorties(isChecked ? "1" : "0");
                            if (isChecked) {
                                // Turning favourite on clears the hidden flag. Turning it off also
                                // resets the hidden flag to "0". Each case sends an extra hide
                                // request. A hidden value that was never set counts as not hidden.
                                if ("1".equals(pattSetting.getIsHidden())) {
                                    pattSetting.setIsHidden("0");
                                    // hidePattern(false) opens its own wait dialog and request
                                    // while this callback continues, and on success it writes the
                                    // hidden flag again.
                                    hidePattern(false);
                                }
                            } else {
                                pattSetting.setIsHidden("0");
                                hidePattern(false);
                            }
                            PatternTaskHandler.getInstance().put(pattSetting);
                        }
                        // Guests never see the hide row, so only other users get the hide switch
                        // and row lines updated. The hide switch is reset to off to match the
                        // hidden flag that favourite leaves cleared.
                        if (!isGuestUser) {
                            itHide.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                            itHide.setChecked(false);
                            itNormal.setBottomFullLineVisibility(isChecked&&(mCurHouseSetting == null||!mCurHouseSetting.isLockSingle())?View.VISIBLE:View.GONE);
                            itPsd.setBottomFullLineVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                        itNormal.setChecked(isChecked);
                    }

                    @Override
                    public void onFail(Throwable e, String code) {
                        hideWaitDialog();
                        // Failure flips the favourite switch back, and the server code "10071"
                        // also shows the scene_not_add toast.
                        itNormal.setChecked(!itNormal.isChecked());
                        if ("10071".equals(code)) {
                            ToastUtils.myToast(PatternMoreSettingActivity.this, R.string.scene_not_add, false);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * HiddenId is sent as a string (6 becomes "6"), together with "1" or "0" for the checked state
     * and the pattern number.
     */
    private void setPatternLock(int HiddenId, final boolean isChecked, final String patternNo) {
        if (mCurHouseInfo == null) return;
        String houseID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseID)) return;
        showWaitDialog(R.string.loading_text_setting);
        RequestUtils.setLockSetting(this, houseID, "" + HiddenId, isChecked ? "1" : "0", patternNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult temp) {
                hideWaitDialog();//设定成功
                TbPattSetting scenSetting = mPattern.getSetting();
                NetWorkModule.getInstance().setDaoSession(mPattern);
                // Turning the lock on also marks the house setting as single-lock and lock-in-use,
                // so the next onResume keeps the lock row visible.
                scenSetting.setIsPasswordLock(isChecked);
                PatternTaskHandler.getInstance().put(scenSetting);
                if (isChecked) {
                    mCurHouseSetting.setLockSingle(true);
                    mCurHouseSetting.setLockUse(true);
                }
                itPsd.setChecked(itPsd.isChecked());
            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
                itPsd.setChecked(!itPsd.isChecked());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 隐藏/显示模式
     *
     * @param isHidden
     */
    private void hidePattern(final boolean isHidden) {
        // Returns silently without a house ID. On success, the local hidden flag and the switch
        // are set from the requested value rather than from the server reply.
        if (mCurHouseInfo == null) return;
        String houseID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseID)) return;
        showWaitDialog(R.string.loading_text_setting);
        SceneRequestUtils.setHidden(this, houseID, mPattern.getPatternNo(),
                isHidden ? "1" : "0", new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult data) {
                        hideWaitDialog();//设定成功
                        TbPattSetting pattSetting = mPattern.getSetting();
                        NetWorkModule.getInstance().setDaoSession(mPattern);
                        pattSetting.setIsHidden(isHidden ? "1" : "0");
                        PatternTaskHandler.getInstance().put(pattSetting);
                        itHide.setChecked(isHidden);
                    }

                    @Override
                    public void onFail(Throwable e, String code) {
                        hideWaitDialog();
                        itHide.setChecked(!itHide.isChecked());
                    }


                    @Override
                    public void onFinish() {

                    }
                });
    }
}
