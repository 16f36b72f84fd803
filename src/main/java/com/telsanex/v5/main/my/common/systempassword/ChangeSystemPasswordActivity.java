/*
 * Drives the screen where the user types a 4-character system code, checking the current code
 * first when one is stored and then taking a new one twice. Each complete entry from the code view
 * goes to logicEnter, which reads the step from a ChangeSystemPasswordController, advances it and
 * then either prompts again or validates the pair. A valid new code goes to the server as three
 * lock-setting requests, and the first one's success writes the MD5 hash into the cached house
 * setting and leaves the screen. Five wrong old codes log the user out and open the login screen.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.launch.LoginActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.VerificationCodeView;

import java.util.Locale;

/**
 * 系统编码
 */

public class ChangeSystemPasswordActivity extends BaseSmallToolbarActivity {
    /**
     * Entries of any other length are ignored by logicEnter and rejected by validPasswordIml.
     */
    private static final int PASSWORD_LENGTH = 4;
    @BindView(R.id.ver_tip)
    TextView mVerTip;
    @BindView(R.id.ver_system_code)
    VerificationCodeView mVerSystemCode;
    @BindView(R.id.tv_password_error)
    TextView mTvPasswordError;
    /**
     * Page mode from the "password_page_type" extra, 0 when absent; only modes 1 and 2 change
     * which steps run and how failure and success are handled, and every other value takes the
     * default path.
     */
    private int changeType;
    /**
     * Step and retry state for this screen, created in initData; logicEnter and showTip read it,
     * so they must not run before that.
     */
    ChangeSystemPasswordController controller;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_system_code;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.change_system_code);
    }

    @Override
    public void init() {
        // ButterKnife.bind runs last, after the content view and toolbar are set, so the annotated
        // views are null until init returns.
        setContentView(getItemLayout());
        changeType = getIntent().getIntExtra("password_page_type", 0);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setToolbarTitle(getTitleText());
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The controller reads the lock password from mCurHouseSetting now; if that is still null,
        // no password is seen and entry starts at the new-code step.
        controller = new ChangeSystemPasswordController(mCurHouseSetting);
        // Mode 2 skips one step up front: with a stored password it starts at the first new-code
        // entry, and without one it starts at step 2, so a single 4-character entry goes straight
        // to validation with no first code to compare.
        if (changeType == 2) {
            controller.stepNext();
        }
        showTip();

        // The title asks for a plain password when there is nothing old to verify, and always in
        // mode 2.
        if (!controller.isExistLockPassword() || changeType == 2) {
            setToolbarTitle(getString(R.string.please_input_password));
        }


    }

    @Override
    protected void initView() {
        // Falls back to the cached setting of the current house; the controller reads its lock
        // password from this field.
        if (mCurHouseSetting == null) {
            mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        }

        // Each full entry reported by the code view is handed to logicEnter.
        mVerSystemCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                logicEnter(content);
            }
        });
    }


    /**
     * Example with a stored password in mode 0: the old code is checked at step 0 and moves the
     * flow to step 1, the first new code moves it to step 2 and is kept, and the repeat moves it
     * to step 3, where validPassword compares the two.
     */
    private void logicEnter(String content) {
        // Partial or empty entries do nothing, so the step only moves on a full entry.
        if (TextUtils.isEmpty(content) || content.length() != PASSWORD_LENGTH) {
            return;
        }

        if (controller.getStep() == controller.STEP_OLD_PWD_VALID) {
            if (validOldPassword(content) == false) {
                // Remaining tries are MAX_ERROR_NUM minus the error count, so the third miss shows
                // 2 and the fifth logs out; the step stays put and the user retries the old code.
                controller.oldPwdErrorNumIncrement();
                int remainErrorNum = controller.getRemainErrorNum();
                if (remainErrorNum <= 0) {
                    loginOutAndJump2Login();
                } else {
                    showError(R.string.system_password_error_input_again, remainErrorNum);
                    mVerSystemCode.clearEditText();
                }
                return;
            }
            mTvPasswordError.setVisibility(View.GONE);
        }
        // In mode 1 with no old-code step, the entry is saved as the first code here, and the
        // step-2 branch below saves the same value again.
        if (changeType == 1 && controller.getStep() == controller.STEP_NEW_PWD_VALID) {
            controller.setFirstInputCode(content);
            mTvPasswordError.setVisibility(View.GONE);
        }
        // stepNext changes the controller and returns it, so step holds the value after this
        // entry; any value past STEP_NEW_PWD_VALID_AGAIN means both new entries are done.
        int step = controller.stepNext().getStep();
        if (step == controller.STEP_NEW_PWD_VALID)  //输入完旧密码
        {
            mVerSystemCode.clearEditText();
            mVerTip.setText(getString(R.string.please_input_new_system_password));
        } else if (step == controller.STEP_NEW_PWD_VALID_AGAIN) //输入完新密码
        {
            // The first new entry is kept so the repeat can be compared against it.
            controller.setFirstInputCode(content);
            mVerSystemCode.clearEditText();
            mVerTip.setText(getString(R.string.please_input_new_system_password_again));
        } else  // 输入完两次新密码，再次判断新密码是否符合
        {
            validPassword(content);
        }
    }

    /**
     * 退出登录并且跳转登录
     */
    private void loginOutAndJump2Login() {
        RequestUtils.logout(ChangeSystemPasswordActivity.this, new MyObserver(this, true) {
            @Override
            public void onFail(Throwable e, String errorCode) {
                String errorCode_string;
                int id = 0;
                // Only a failure without a throwable has its code parsed; for example "12" looks
                // up the string resource ERROR_CODE_12, while a non-numeric code, a throwable or a
                // missing resource falls back to ERROR_CODE_99.
                if (e == null) {
                    try {
                        int int_errorCode = Integer.parseInt(errorCode);
                        id = getResources()
                                .getIdentifier("ERROR_CODE_" + int_errorCode, "string", getPackageName());
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (id != 0) {
                    errorCode_string = getResources().getString(id);
                } else {
                    errorCode_string = getResources().getString(getResources()
                            .getIdentifier("ERROR_CODE_99", "string", getPackageName()));
                }
                ToastUtils.myToast(ChangeSystemPasswordActivity.this, errorCode_string, false);
            }

            @Override
            public void onSuccess(THResult value) {
                // The account cache is cleared before the login screen starts;
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login instance in
                // the task, and this screen then finishes.
                UserTaskHandler.getInstance().clearAccountCacheInfo(ChangeSystemPasswordActivity.this.getApplicationContext());
                Intent intent = new Intent(ChangeSystemPasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showError(int hint) {
        mTvPasswordError.setVisibility(View.VISIBLE);
        mTvPasswordError.setText(hint);
    }

    private void showError(int hint, int remainNum) {
        // The hint resource is a format string that takes the remaining count and is formatted
        // with the device locale.
        String format = String.format(Locale.getDefault(), getString(hint), remainNum);
        mTvPasswordError.setVisibility(View.VISIBLE);
        mTvPasswordError.setText(format);
    }

    private void showTip() {
        // Every step other than the old-code check shows the new-code prompt, including after a
        // reset in validPassword.
        if (controller.getStep() == controller.STEP_OLD_PWD_VALID) {
            mVerTip.setText(getString(R.string.please_input_old_system_password));
        } else {
            mVerTip.setText(getString(R.string.please_input_new_system_password));
        }
    }

    private boolean validOldPassword(String oldPwd) {
        return controller.getOldPassword(oldPwd);
    }

    /**
     * 验证新密码.如果验证成功，需要调用服务器修改。
     */
    private void validPassword(final String inputCode) {

        // 判断新密码本身是否符合，不符合return false
        // 判断新密码2次是否一致，不符合return false
        boolean isVaild = validPasswordIml(inputCode);
        // On failure the flow restarts. resetStep returns to the old-code check when a password is
        // stored, and the error count is kept. Modes 1 and 2 then skip one step and resume at a
        // new-code entry, and mode 2 also swaps the inline error for a toast.
        if (isVaild == false) {
            controller.resetStep();
            if (changeType == 1) {
                controller.stepNext();
            }

            if (changeType == 2) {
                controller.stepNext();
                mTvPasswordError.setVisibility(View.GONE);
                ToastUtils.myToast(ChangeSystemPasswordActivity.this, R.string.not_matched_password, false);
            }
            mVerSystemCode.clearEditText();
            showTip();
            return;
        }

        // Password is ok and call server to change password
        if (Utils.isValidInput(this, inputCode)) {
            // The three requests run independently: type 1 carries the MD5 of the new code, and
            // types 2 and 3 resend the current lock-use and lock-screen flags with an empty
            // password (false when no setting is cached).
            setDeviceLockWithNet(1, false, EncryptUtil.getMD5ofStr(inputCode));
            setDeviceLockWithNet(2, (mCurHouseSetting != null && mCurHouseSetting.isLockUse()), "");
            setDeviceLockWithNet(3, (mCurHouseSetting != null && mCurHouseSetting.isLockScreen()), "");
        }
    }

    private boolean validPasswordIml(String input) {
        // Empty input fails without showing any message.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        //判断2次输入的是否一致
        if (input.length() != PASSWORD_LENGTH) {
            showError(R.string.password_size_hint);
        } else if (input.isEmpty()) {
            showError(R.string.wrong_new_password);
        } else if (controller.getFirstInputCode() != null && !controller.getFirstInputCode().equals(input) && changeType != 1) {
            // A mismatch with the first entry shows a different message in mode 1; when no first
            // code is stored, any 4-character input reaches true.
            showError(R.string.not_matched_password);
        } else if (controller.getFirstInputCode() != null && !controller.getFirstInputCode().equals(input) && changeType == 1) {
            showError(R.string.not_matched_pwd);
        } else {
            return true;
        }

        return false;
    }


    /**
     * 设置密码开关
     */
    private void setDeviceLockWithNet(final int changeType, final boolean isOpen, final String password) {
        // Inside this method changeType is the parameter, the lock-setting type, not the page-mode
        // field. Nothing is sent without a current house and a non-empty home ID.
        if (mCurHouseInfo == null) {
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseId)) {
            return;
        }

        showWaitDialog(R.string.loading_text_setting);
        // Type 1 sends an empty switch value with the password, and other types send "1" or "0".
        // Only a type 1 failure shows a toast, and only success moves on to setDeviceLockSuccess.
        RequestUtils.setLockSetting(ChangeSystemPasswordActivity.this, houseId, String.valueOf(changeType),
                changeType == 1 ? "" : (isOpen ? "1" : "0"), password, new MyObserver(this, true) {
                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                        if (changeType == 1) {
                            ToastUtils.myToast(ChangeSystemPasswordActivity.this, getResources().getString(getResources()
                                    .getIdentifier("ERROR_CODE_99", "string", getPackageName())), false);
                        }
                    }

                    @Override
                    public void onSuccess(THResult value) {
                        hideWaitDialog();
                        setDeviceLockSuccess(changeType, isOpen, password);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 设置成功
     */
    private void setDeviceLockSuccess(int mChangeType, boolean mCurOpen, String mPassword) {
        // Updates the cached house setting for the confirmed type and stores it back; type 1
        // stores the MD5 string that was sent, which is the form getOldPassword compares against.
        if (mCurHouseSetting != null) {
            if (mChangeType == 1) {
                mCurHouseSetting.getSetting().setLockPassword(mPassword);
            } else if (mChangeType == 2) {
                mCurHouseSetting.setLockUse(mCurOpen);
            } else if (mChangeType == 3) {
                mCurHouseSetting.setLockScreen(mCurOpen);
            } else if (mChangeType == 4) {
                mCurHouseSetting.setLockTotal(mCurOpen);
            } else if (mChangeType == 7) {
                mCurHouseSetting.setLockSingle(mCurOpen);
            }
            HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
        }
        // Only the type 1 response closes the screen, so the two flag requests do not affect
        // navigation.
        if (mChangeType == 1) {
            showToastAndFinish(mChangeType);
        }
    }


    private void showToastAndFinish(int mChangeType) {

        // Here changeType is the page mode: mode 2 returns RESULT_OK to its caller, and otherwise
        // a successful password change opens SystemPwdSettingActivity before finishing.
        if (changeType == 2) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (mChangeType == 1) {
            Intent intent = new Intent(this, SystemPwdSettingActivity.class);
            startActivity(intent);
        }
        finish();
    }

}
