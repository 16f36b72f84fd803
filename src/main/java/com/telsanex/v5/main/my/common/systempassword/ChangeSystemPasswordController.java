/*
 * Holds the step counter, the first new code and the wrong-attempt count for the change-password
 * screen. The constructor picks the starting step from whether the house setting has a stored lock
 * password. Callers then advance the step with stepNext and restart with resetStep.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.text.TextUtils;

import com.telsanex.basemodule.utils.EncryptUtil;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;

public class ChangeSystemPasswordController {
    /**
     * Steps in order; stepNext only increments, so the activity treats any value above
     * STEP_NEW_PWD_VALID_AGAIN as both new entries done.
     */
    public static final int STEP_OLD_PWD_VALID = 0;
    public static final int STEP_NEW_PWD_VALID = 1;
    public static final int STEP_NEW_PWD_VALID_AGAIN = 2;
    /**
     * getRemainErrorNum counts down from this and reaches 0 at the fifth error.
     */
    public static final int MAX_ERROR_NUM = 5;

    /**
     * Compared against the MD5 of an entry, ignoring case.
     */
    private String lockPassword;//旧密码
    private int step;
    private String firstInputCode;
    private int oldPwdErrorNum;//输入旧密码的错误次数

    public ChangeSystemPasswordController(TbHouseSetting mCurHouseSetting) {
        if(mCurHouseSetting !=null && mCurHouseSetting.getSetting() !=null) {
            this.lockPassword = mCurHouseSetting.getSetting().getLockPassword();
        }

        if (isExistLockPassword()) {
            // 如果已经存在锁屏密码，则需要先验证原始密码，所以步骤为0
            step = STEP_OLD_PWD_VALID;

        } else {
            // 如果不存在锁屏密码，则不需要先验证原始密码
            step = STEP_NEW_PWD_VALID;
        }
    }

    /**
     * 是否存在该控制器-锁屏密码
     */
    public boolean isExistLockPassword() {
        // Null and empty both count as no password.
        if (TextUtils.isEmpty(this.lockPassword)) {
            return false;
        }
        return true;
    }

    public int getStep() {
        return step;
    }

    public void resetStep() {
        // Only the step is reset; the error count and first code are kept.
        this.step = isExistLockPassword() ? STEP_OLD_PWD_VALID : STEP_NEW_PWD_VALID;
    }

    public ChangeSystemPasswordController stepNext() {
        this.step++;
        return this;
    }

    public String getFirstInputCode() {
        return firstInputCode;
    }

    public ChangeSystemPasswordController setFirstInputCode(String firstInputCode) {
        this.firstInputCode = firstInputCode;
        return this;
    }

    /**
     *
     * @return 是否是旧密码
     */
    public boolean getOldPassword(String oldPwd) {
        // Empty input and a null hash both count as a mismatch.
        if (TextUtils.isEmpty(oldPwd)) {
            return false;
        }
        String dests = EncryptUtil.getMD5ofStr(oldPwd);
        if (dests == null) {
            return false;
        }

        return dests.equalsIgnoreCase(this.lockPassword);
    }

    public int getOldPwdErrorNum ()
    {
        return oldPwdErrorNum;
    }
    public int getRemainErrorNum() {
        return MAX_ERROR_NUM - oldPwdErrorNum;
    }
    public void oldPwdErrorNumIncrement ()
    {
        oldPwdErrorNum++;
    }
    public ChangeSystemPasswordController setOldPwdErrorNum(int oldPwdErrorNum) {
        this.oldPwdErrorNum = oldPwdErrorNum;
        return this;
    }
}
