/*
 * Lists one device's internet shares for one of two share channels, chosen by the intent action,
 * and lets the user cancel them or add a new one. `initData` fetches the list from the server and
 * fills `internetShareList`, which `ShareListAdapter` displays. A delete in a row comes back as a
 * handler message, and only a successful cancel request removes that entry locally. On back press
 * the current count is written into the device setting as "WF:n|WM:m" and handed to
 * `DeviceTaskHandler`. The add button opens `WXShareActivity` with the same action and device
 * number.
 */
package com.telsanex.v5.device.setting.share;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.share.InternetShare;
import com.telsanex.networkmodule.bean.share.InternetShareBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.ShareRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.share.adapter.ShareListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.tv_add_share)
    HelveticaTextView tvAddShare;
    @BindView(R.id.tv_sharing)
    TextView tvSharing;
    @BindView(R.id.rv_sharing)
    RecyclerView rvSharing;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    /**
     * The intent action must equal one of these two values; it selects the title, the add-button
     * text, the `shareType` sent to the server and which half of the stored count is replaced.
     */
    public static final String ACTION_WECHAT = "action_wechat";
    public static final String ACTION_WECHAT_MOMENTS = "action_wechat_moments";
    /**
     * Assigned only inside `getTitleText`; while it is null every comparison below falls to its
     * default branch.
     */
    String action;

    ShareListAdapter adapter;
    /**
     * Handed to the adapter once in `initView`; it is only cleared, refilled or trimmed in place,
     * never reassigned, followed by `notifyDatasetChanged`.
     */
    private List<InternetShare> internetShareList = new ArrayList<>();

    private TbDevice device;
    private String deviceNo;
    /**
     * Loaded only when `device_no` is non-empty; while null, `saveShareNum` writes nothing.
     */
    private TbDeviceSetting mDeviceSetting;
    /** True once the share list has been received from the server. */
    private boolean sharesLoaded = false;

    @Override
    protected void initData() {
        // Does nothing unless `mCurHouseInfo` has a home ID, in which case the list stays empty
        // and `llList` keeps its layout visibility.
        actionGetInternetShares();
    }

    @Override
    protected void initView() {

        if (ACTION_WECHAT.equals(action)) {
            tvAddShare.setText(getResources().getText(R.string.add_share_to_wechat));
        }else if (ACTION_WECHAT_MOMENTS.equals(action)){
            tvAddShare.setText(getResources().getText(R.string.add_share_to_friends));
        }

        deviceNo = getIntent().getStringExtra("device_no");
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            mDeviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
        }

        rvSharing.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets `baseHandler`, so a row's delete request is delivered to
        // `mainHandlerMessage` as `MSG_LISTITEM_ITEM_DELETE`.
        adapter = new ShareListAdapter(this, baseHandler, action);
        adapter.setDataSetList(internetShareList);
        rvSharing.setAdapter(adapter);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_add_share;
    }

    @OnClick({R.id.tv_add_share, R.id.rv_sharing, R.id.ll_list})
    public void onViewClicked(View view) {

        // Forwards the action and device number so the setup screen uses the same channel and
        // device.
        Intent intent = new Intent(ShareListActivity.this, WXShareActivity.class);
        intent.setAction(action);
        intent.putExtra("device_no", deviceNo);
        // Only `tv_add_share` starts the intent; clicks on `rv_sharing` and `ll_list` are bound
        // but fall through without effect.
        switch (view.getId()) {
            case R.id.rv_sharing:

                break;
            case R.id.tv_add_share:
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        // Side effect: this is the only place the `action` field is set.
        action = getIntent().getAction();
        if (ACTION_WECHAT.equals(action)) {
            return getResources().getString(R.string.share_to_wechat);
        } else if (ACTION_WECHAT_MOMENTS.equals(action)) {
            return getResources().getString(R.string.share_to_friends);
        }
        // Any other or missing action yields an empty title.
        return "";
    }

    //---------------------------------------handler-----------------------------------
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            // a list item asked to cancel its share
            case ShareListAdapter.MSG_LISTITEM_ITEM_DELETE:
                // `msg.obj` must hold the `InternetShare` of the tapped row, since it is cast
                // directly.
                actionCancelInternetShare((InternetShare) msg.obj);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before `super` so the count is stored while the activity is still alive; other ways
        // of leaving the screen do not save it.
        saveShareNum();
        super.onBackPressed();
    }

    //----------------------------------------------网络请求---------------------------------------
    private void actionGetInternetShares() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String houseID = mCurHouseInfo.getHomeID();
            String deviceNo = this.deviceNo;
            String shareType;
            // Maps `ACTION_WECHAT` and any unknown action to "0", moments to "1"; "R" is passed to
            // the server unchanged.
            if (ACTION_WECHAT.equals(action)) {
                shareType = "0";
            } else if (ACTION_WECHAT_MOMENTS.equals(action)) {
                shareType = "1";
            } else {
                shareType = "0";
            }
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            ShareRequestUtils.getInternetShares(ShareListActivity.this, houseID, "R", deviceNo, shareType,
                    new MyObserver<THResult>(this, true) {
                        @Override
                        public void onSuccess(THResult result) {
                            if (result != null && result.getBody() != null) {
                                // The body is parsed by Gson into `InternetShareBody`; a null
                                // result or null body leaves `sharesLoaded` false.
                                InternetShareBody body = new Gson().fromJson(result.getBody(), InternetShareBody.class);
                                // Set once any body is parsed, even one with an empty list, so an
                                // empty result does lead to a saved count of 0.
                                sharesLoaded = true;
                                if (body != null && body.getInternetShareList() != null && body.getInternetShareList().size() > 0) {
                                    internetShareList.clear();
                                    internetShareList.addAll(body.getInternetShareList());
                                    if (adapter != null) {
                                        adapter.notifyDatasetChanged();
                                    }
                                    llList.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty or missing list only hides the section;
                                    // `internetShareList` keeps its previous contents.
                                    llList.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            hideWaitDialog();
                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                            hideWaitDialog();
                        }
                    });
        }
    }

    private void actionCancelInternetShare(InternetShare share) {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String houseID = mCurHouseInfo.getHomeID();
            // A null share sends no request and shows no dialog.
            if (share != null) {
                String internetShareNo = share.getInternetShareNo();
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                ShareRequestUtils.cancelInternetShare(ShareListActivity.this, houseID, internetShareNo,
                        new MyObserver<THResult>(this) {
                            @Override
                            public void onSuccess(THResult result) {
                                // Removes by `equals` only after the server confirms; on failure
                                // the row stays and only the dialog is hidden.
                                internetShareList.remove(share);
                                if (internetShareList.isEmpty()) {
                                    // Hides the section when the last share has been cancelled.
                                    llList.setVisibility(View.GONE);
                                }
                                if (adapter != null) {
                                    adapter.notifyDatasetChanged();
                                }
                            }

                            @Override
                            public void onFinish() {
                                hideWaitDialog();
                            }

                            @Override
                            public void onFail(Throwable e, String errorMsg) {
                                hideWaitDialog();
                            }
                        });
            }
        }
    }

    /**
     * Rebuilds "WF:a|WM:b", putting the current list size in this channel's slot and keeping the
     * other slot from the stored setting. For example, with `ACTION_WECHAT`, three shares, and
     * `getInternetShareNum("WM")` giving 2, it stores "WF:3|WM:2". With an unknown action,
     * `shareNum` stays "" and that empty string is stored.
     */
    private void saveShareNum() {
        if (mDeviceSetting != null && sharesLoaded) {
            String shareNum = "";
            if (ACTION_WECHAT.equals(action)) {
                tvAddShare.setText(getResources().getText(R.string.add_share_to_wechat));
                shareNum = "WF:" + internetShareList.size() + "|WM:" + mDeviceSetting.getInternetShareNum("WM");
            } else if (ACTION_WECHAT_MOMENTS.equals(action)) {
                tvAddShare.setText(getResources().getText(R.string.add_share_to_friends));
                shareNum = "WF:" + mDeviceSetting.getInternetShareNum("WF") + "|WM:" + internetShareList.size();
            }
            mDeviceSetting.setInternetShareNum(shareNum);
            DeviceTaskHandler.getInstance().put(mDeviceSetting);
        }
    }
}
