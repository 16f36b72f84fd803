/*
 * Configures one new share: shows the device's name, lets the user pick a duration from a string
 * array, and then starts `WXEntryActivity` with the share type, the device and a duration code.
 * The duration shown in `itemTime` is the only state kept between picking and sending;
 * `getShareTime` maps that text back to its index. The screen finishes itself as soon as
 * `WXEntryActivity` returns.
 */
package com.telsanex.v5.device.setting.share;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.share.InternetShare;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v3.wxapi.WXEntryActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemTextArrow;

public class WXShareActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.item_device)
    ItemTextArrow itemDevice;
    @BindView(R.id.item_time)
    ItemTextArrow itemTime;
    @BindView(R.id.tv_share)
    HelveticaButton tvShare;

    /**
     * Display strings for durations; an option's index, not its text, is what
     * `InternetShare.getWechatTime` turns into the code sent.
     */
    private String[] mTimeValues;
    private String deviceNo;

    /**
     * Set only in `getTitleText`; while null, `shareToWX` adds no `share_type` extra.
     */
    String action;
    private TbDevice device;
    /**
     * Matched in `onActivityResult` to know the share flow has returned.
     */
    public static final int SHARE_REQUEST_CODE = 100;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_wxshare;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTimeValues = getResources().getStringArray(R.array.share_wechat_time_options);

        deviceNo = getIntent().getStringExtra("device_no");
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        }

        // Without a stored device the device row stays unset, and a null device is still put into
        // the share intent.
        if (device != null) {
            itemDevice.setValue(device.getName());
        }
        // Defaults to the first option; the string array must have at least one entry or this
        // indexing throws.
        itemTime.setValue(mTimeValues[0]);
    }

    @Override
    protected String getTitleText() {
        action = getIntent().getAction();
        if (ShareListActivity.ACTION_WECHAT.equals(action)) {
            return getResources().getString(R.string.share_to_wechat_setting);
        } else if (ShareListActivity.ACTION_WECHAT_MOMENTS.equals(action)) {
            return getResources().getString(R.string.share_to_friends_setting);
        }
        return "";
    }

    @OnClick({R.id.item_time, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_time:
                showTimeDialog();
                break;
            case R.id.tv_share:
                shareToWX();
                break;
        }
    }

    /**
     * 分享
     */
    private void shareToWX() {
        Intent intent = new Intent(WXShareActivity.this, WXEntryActivity.class);
        // Channel 1 for `ACTION_WECHAT`, 2 for moments; any other action adds no `share_type` at
        // all.
        if (ShareListActivity.ACTION_WECHAT.equals(action)) {
            intent.putExtra("share_type", 1);
        } else if (ShareListActivity.ACTION_WECHAT_MOMENTS.equals(action)) {
            intent.putExtra("share_type", 2);
        }
        intent.putExtra("device", device);
        intent.putExtra("share_time", getShareTime());
        startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    /**
     * 时间选择
     */
    private void showTimeDialog() {
        DialogUtil.showPickerDialog(getSupportFragmentManager(), mTimeValues, new PickerDialog.PickerDialogInterface() {
            @Override
            public void onPickerSelected(int position, int curFirstItem, int curSecondItem) {
                // `position` indexes `mTimeValues` directly; the two other picker indices are
                // ignored.
                itemTime.setValue(mTimeValues[position]);
            }
        });
    }

    /**
     * Reverse lookup from the shown text to its index. For example, if the second option is
     * displayed, the loop matches at i = 1 and returns `getWechatTime(1)`. If no option matches,
     * "10" is returned.
     */
    private String getShareTime() {
        String timeStr = itemTime.getValue();
        for (int i = 0; i < mTimeValues.length; i++) {
            if (mTimeValues[i].equals(timeStr)) {
                return InternetShare.getWechatTime(i);
            }
        }
        return "10";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for any result code, including a cancelled share, so the user lands back on the
        // list screen.
        if (requestCode == SHARE_REQUEST_CODE) {
            this.finish();
        }
    }
}
