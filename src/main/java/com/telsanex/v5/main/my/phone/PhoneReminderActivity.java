/*
 * Shows the phone reminder package for the current home and lets the user switch the reminder on
 * or off, place trial calls, buy or renew, and open purchase and usage records. A PackageBalance
 * passed as the "packageBalance" extra is drawn when present, and initData fetches a fresh one
 * through PhoneRemindRequest.getBalance. Each valid balance from the server is stored on the
 * current TbAccount, persisted through UserTaskHandler, and drawn by initPackage. initPackage
 * picks either the not-enabled layout or the enabled layout and wires the switch, whose taps lead
 * to the pay page, a close dialog or an open request. When the pay page returns RESULT_OK, the
 * balance is fetched again.
 */
package com.telsanex.v5.main.my.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.phone.PackageBalance;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.PhoneRemindRequest;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v3.wxapi.WXPayEntryActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.widget.ItemIconArrow;
import com.telsanex.v5.widget.ItemSwitch;

/**
 * Desc 电话提醒界面
 */

public class PhoneReminderActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.ll_call_reminder)
    LinearLayout llCallReminder;
    @BindView(R.id.btn_try)
    HelveticaButton btnTry;
    @BindView(R.id.ll_call_reminder_opened)
    LinearLayout llCallReminderOpened;
    @BindView(R.id.is_call_reminder)
    ItemSwitch isCallReminder;
    @BindView(R.id.tv_remaining_times)
    HelveticaTextView tvRemainingTimes;
    @BindView(R.id.tv_valid_until)
    HelveticaTextView tvValidUntil;
    @BindView(R.id.ita_purchase_records)
    ItemIconArrow itaPurchaseRecords;
    @BindView(R.id.ita_usage_records)
    ItemIconArrow itaUsageRecords;

    //用于判断是否是重复点击
    private long mLastBackPressTime = 0;
    /**
     * Account read in initView. Its stored balance is replaced, or its isUse updated, after the
     * server replies, and it is then written back through UserTaskHandler.update.
     */
    private TbAccount tbAccount;
    /**
     * Trial calls left, parsed from the balance in the not-enabled branch of initPackage.
     * tryCallPhone refuses when this is 0, and each successful trial call lowers it by one.
     */
    private int tryCallCount;
    /**
     * Request code for the pay page. onActivityResult reloads the balance only for this code
     * together with RESULT_OK.
     */
    private static final int PHONE_REMINDER_OPEN_FLAG = 16;

    @Override
    protected String getTitleText() {
        return getString(R.string.phone_reminder);
    }

    @Override
    protected void initData() {
        getPhoneBalance();
    }

    @Override
    protected void initView() {
        PackageBalance packageBalance = getIntent().getParcelableExtra("packageBalance");
        // The help button does nothing while isFastClick reports a repeat tap.
        setToolbarRightButton(R.drawable.btn_nav_icon_help, v -> {
            if (isFastClick()) {
                return;
            }
            goToHelpWeb();
        });

        tbAccount = UserTaskHandler.getInstance().getCurAccount(PhoneReminderActivity.this);

        // Only a balance with both isEnable and balanceDetail present is drawn. getPhoneBalance
        // applies the same check to server data.
        if (null != packageBalance && null != packageBalance.getIsEnable() && null != packageBalance.getBalanceDetail()) {
            initPackage(packageBalance);
        }
    }

    /**
     * 跳转到帮助页
     */
    private void goToHelpWeb() {
        Intent intent = new Intent(PhoneReminderActivity.this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.phone_reminder_instruction));
        intent.putExtra("can_back", true);
        intent.putExtra("webview_url", "http://docs.example/VoiceMessage/purchase.html");
        startActivity(intent);
    }

    /**
     * 界面初始化
     */
    private void initPackage(PackageBalance packageBalance) {
        // isEnable "0" shows the activation layout. Any other value shows the enabled layout.
        if ("0".equals(packageBalance.getIsEnable())) {
            //未开启
            llCallReminder.setVisibility(View.VISIBLE);
            llCallReminderOpened.setVisibility(View.GONE);
            // The trial count arrives as text and must parse as a decimal integer.
            tryCallCount = Integer.parseInt(packageBalance.getBalanceDetail().getTryCallCount());
            // When the count is 3 the button keeps its layout text. Any other count is formatted
            // into try_to_answer_2; for example, 2 puts "2" into the string.
            if (3 != tryCallCount) {
                btnTry.setText(String.format(getResources().getString(R.string.try_to_answer_2), String.valueOf(tryCallCount)));
            }
        } else {
            //已开启
            String isDue = packageBalance.getIsDue();
            String isUse = packageBalance.getIsUse();
            String times = packageBalance.getBalanceDetail().getTimes();
            // Keeps only the part of the due date before the first space, so a date followed by a
            // time shows just the date.
            String date = packageBalance.getBalanceDetail().getDueDate().split(" ")[0];

            llCallReminder.setVisibility(View.GONE);
            llCallReminderOpened.setVisibility(View.VISIBLE);

            isCallReminder.setChecked("1".equals(isUse));
            tvRemainingTimes.setText(times);
            tvValidUntil.setText(String.format(getString(R.string.valid_until), date));

            // The branches are tested in order. The usable case needs isDue "0" and times above 0.
            // A count of 0 is checked before expiry, so a package that is both expired and used up
            // gets the zero-count colours and keeps the valid-until text. Any other combination,
            // such as isDue "0" with a negative count, leaves the colours unchanged.
            if ("0".equals(isDue) && Integer.parseInt(times) > 0) {
                //正常使用
                tvRemainingTimes.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                tvValidUntil.setTextColor(getResources().getColor(R.color.color_4B4B4B));
            } else if (Integer.parseInt(times) == 0) {
                //剩余次数为0
                tvRemainingTimes.setTextColor(getResources().getColor(R.color.color_F03C3C));
                tvValidUntil.setTextColor(getResources().getColor(R.color.color_999999));
            } else if ("1".equals(isDue)) {
                //已过期
                tvValidUntil.setText(String.format(getResources().getString(R.string.expired_time), date));
                tvRemainingTimes.setTextColor(getResources().getColor(R.color.color_999999));
                tvValidUntil.setTextColor(getResources().getColor(R.color.color_F03C3C));
            }
            // The listener captures isDue and times from this balance and reads the switch state
            // after the tap. If checked, it goes to the pay dialog when the package is expired or
            // used up, and otherwise sends status "1". If unchecked, it asks for confirmation
            // before closing.
            isCallReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCallReminder.isChecked()) {
                        if ("1".equals(isDue) || Integer.parseInt(times) == 0) {
                            //已过期或次数用完,提示续费
                            showPayDialog();
                        } else {
                            //正常使用
                            callReminderOpen("1");
                        }
                    } else {
                        //关闭电话提醒
                        showCloseDialog();
                    }
                }
            });
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_phone_reminder;
    }

    /**
     * 电话提醒获取余额
     */
    private void getPhoneBalance() {
        // mCurHouseInfo comes from the base activity. Without a home ID no request is made, and
        // the views keep what initView drew.
        if (null != mCurHouseInfo.getHomeID()) {
            String homeID = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.wait_info);
            PhoneRemindRequest.getBalance(PhoneReminderActivity.this, homeID, new MyObserver(PhoneReminderActivity.this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    Gson gson = new Gson();
                    // The body is parsed with Gson. An incomplete balance is dropped, leaving the
                    // screen and the stored account unchanged.
                    PackageBalance packageBalance = gson.fromJson(result.getBody(), PackageBalance.class);
                    if (null != packageBalance && null != packageBalance.getIsEnable() && null != packageBalance.getBalanceDetail()) {
                        // The fresh balance replaces the account's stored one and is persisted
                        // before drawing, so callReminderOpen can later update its isUse.
                        tbAccount.setBalance(packageBalance);
                        UserTaskHandler.getInstance().update(tbAccount);
                        initPackage(packageBalance);
                    }
                }

                @Override
                public void onFail(Throwable e, String errorCode) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 打开或关闭电话提醒
     */
    private void callReminderOpen(String status) {
        // status is "1" to open or "0" to close. On success the switch is set to the requested
        // state; on failure it is set to the opposite, which undoes the tap that led here.
        if (null != mCurHouseInfo && (null != mCurHouseInfo.getHomeID())) {
            String homeID = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.wait_info);
            PhoneRemindRequest.openOrClose(PhoneReminderActivity.this, homeID, status, new MyObserver(PhoneReminderActivity.this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    isCallReminder.setChecked("1".equals(status));
                    // Keeps the cached balance in step with the server. This relies on a balance
                    // having been stored on the account earlier.
                    tbAccount.getBalance().setIsUse(status);
                    UserTaskHandler.getInstance().update(tbAccount);
                }

                @Override
                public void onFail(Throwable e, String errorCode) {
                    hideWaitDialog();
                    isCallReminder.setChecked(!"1".equals(status));
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 续费或激活界面
     */
    private void showActivatePage(int type) {
        // Opens the pay page with request code PHONE_REMINDER_OPEN_FLAG, so a successful return
        // refreshes the balance.
        Intent intent = new Intent(PhoneReminderActivity.this, WXPayEntryActivity.class);
        startActivityForResult(intent, PHONE_REMINDER_OPEN_FLAG);
    }

    /**
     * 电话提醒使用记录界面
     */
    private void usageRecords() {
        Intent intent = new Intent(PhoneReminderActivity.this, UsageRecordsActivity.class);
        startActivity(intent);
    }

    /**
     * 电话提醒购买记录界面
     */
    private void purchaseRecords() {
        Intent intent = new Intent(PhoneReminderActivity.this, PurchaseRecordsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK, leaves the screen as it is.
        if (requestCode == PHONE_REMINDER_OPEN_FLAG && resultCode == RESULT_OK) {
            getPhoneBalance();
        }
    }

    /**
     * Every bound button lands here. Repeat taps reported by isFastClick are dropped before the
     * switch.
     */
    @OnClick({R.id.btn_activate, R.id.btn_renew, R.id.btn_try, R.id.ita_purchase_records, R.id.ita_usage_records})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_activate:
                //待激活
                showActivatePage(0);
                break;
            case R.id.btn_renew:
                //续费
                showActivatePage(1);
                break;
            case R.id.btn_try:
                tryCallPhone();
                break;
            case R.id.ita_purchase_records:
                purchaseRecords();
                break;
            case R.id.ita_usage_records:
                usageRecords();
                break;
            default:
                break;
        }
    }

    /**
     * 试着接听
     */
    private void tryCallPhone() {
        // With no trials left, only a notice is shown, and its click handler is empty.
        if (0 == tryCallCount) {
            DialogUtil.showPormptDialog(PhoneReminderActivity.this, getString(R.string.try_to_answer_limit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Puts the stored username from its eighth character onward into the confirmation
            // text. The username must be at least 7 characters long, or substring throws.
            String phoneStr = SharedPreferenceUtils.getUsername(PhoneReminderActivity.this).substring(7);
            AlertDialog alertDialog = DialogUtil.showMessageDialog(PhoneReminderActivity.this, R.string.try_to_answer_title, String.format(getResources().getString(R.string.try_to_answer_info), phoneStr), R.string.cancel, R.string.try_to_answer_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tryCall();
                }
            });
            alertDialog.show();
            DialogUtil.changeColor(alertDialog);
        }
    }

    /**
     * 试着接听
     */
    private void tryCall() {
        // Rejects a new trial within 60 seconds of the last one sent. With a call sent at 0 ms, a
        // tap at 30000 ms gives 30000 < 60000 and only shows a toast; a tap at 61000 ms sends a
        // new request.
        if (System.currentTimeMillis() - mLastBackPressTime < 60 * 1000) {
            //重复点击,不做操作
            ToastUtils.myToast(PhoneReminderActivity.this, R.string.try_to_answer_fail, false);
        } else {
            if (null != mCurHouseInfo && null != mCurHouseInfo.getHomeID()) {
                // The timestamp is taken before the request, so a failed request still blocks
                // retries for 60 seconds.
                mLastBackPressTime = System.currentTimeMillis();
                String homeID = mCurHouseInfo.getHomeID();
                showWaitDialog(R.string.wait_info);
                PhoneRemindRequest.tryCall(PhoneReminderActivity.this, homeID, new MyObserver(PhoneReminderActivity.this) {
                    @Override
                    public void onSuccess(THResult result) {
                        // On success the wait dialog is shown again with the try_to_answer_wait
                        // text instead of being hidden, and the local count drops by one without
                        // refetching.
                        showWaitDialog(R.string.try_to_answer_wait);
                        updateTryCount();
                    }

                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                        // Error code "20000" sets the local trial count to zero and shows 0 on the
                        // button, so the next tryCallPhone shows the limit notice.
                        if ("20000".equals(errorCode)) {
                            tryCallCount = 0;
                            btnTry.setText(String.format(getResources().getString(R.string.try_to_answer_2), "0"));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }
    }

    /**
     * 更新试着接听次数
     */
    private void updateTryCount() {
        // Changes only the local count: from 3, a successful trial leaves 2 and the button text
        // shows 2. The server count is not re-read.
        tryCallCount--;
        btnTry.setText(String.format(getResources().getString(R.string.try_to_answer_2), String.valueOf(tryCallCount)));
    }

    /**
     * 显示关闭对话框
     */
    private void showCloseDialog() {
        // The first listener flips the switch back to undo the tap that unchecked it. The second
        // confirms and sends status "0".
        DialogUtil.showMessageDialog(PhoneReminderActivity.this, R.string.prompt, R.string.phone_reminder_close_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCallReminder.setChecked(!isCallReminder.isChecked());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callReminderOpen("0");
            }
        });
    }

    /**
     * 显示续费提示对话框
     */
    private void showPayDialog() {
        // Cancel flips the switch back. The extended_use button opens the pay page and flips the
        // switch back 500 ms later. After RESULT_OK, the balance reload sets the switch from
        // isUse.
        DialogUtil.showMessageDialog(PhoneReminderActivity.this, R.string.prompt, getString(R.string.phone_reminder_expired_info)
                , R.string.cancel, getResources().getColor(R.color.color_666666), R.string.extended_use, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isCallReminder.setChecked(!isCallReminder.isChecked());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showActivatePage(1);
                        isCallReminder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isCallReminder.setChecked(!isCallReminder.isChecked());
                            }
                        }, 500);
                    }
                });
    }

}
