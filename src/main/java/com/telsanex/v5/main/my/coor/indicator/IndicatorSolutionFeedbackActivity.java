/*
 * Shows a coordinator's feedback options as a checkable device list, then either saves the choices
 * or restores the server defaults. initView reads a terminal sequence and a settings body from the
 * launching intent and copies the body's options into mFeedbackSettings. That list feeds the
 * RecyclerView, whose rows flip each option's isUse flag between "1" and "0". Save sends the list
 * to the server and, on success, hands the updated body back to the caller with RESULT_OK and
 * closes. Restore replaces the list with the options the server returns and redraws it without
 * closing.
 */
package com.telsanex.v5.main.my.coor.indicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.RSeriesFeedbackSetting;
import com.telsanex.networkmodule.bean.coordinator.RSeriesSettingInfoBody;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DeviceIconTypeUtil;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class IndicatorSolutionFeedbackActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.rv_feedback)
    RecyclerView rvFeedback;

    @BindView(R.id.tv_default_feedback)
    TextView tvDefaultFeedback;

    /**
     * Filled once from the intent and refilled in place on restore. It is handed to the adapter
     * and sent unchanged by save.
     */
    private List<RSeriesFeedbackSetting> mFeedbackSettings = new ArrayList<>();

    /**
     * Looked up by the intent's terminal sequence. It stays null when that extra is absent, and
     * then restore returns early.
     */
    private TbCoordinator mCoordinator;

    /**
     * When this is null, restore throws away the server's options and a successful save does not
     * close the screen.
     */
    private RSeriesSettingInfoBody mRSeriesSettingInfoBody;

    /**
     * Stays null when no coordinator extra was given, because initList only runs in that case.
     */
    private FeedbackAdapter feedbackAdapter;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_indicator_solution_feedback;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String curCoordMac = getIntent().getStringExtra("coordinator");
        // Without a non-empty value, initList never runs, so the screen shows no rows, though the
        // save button below is still set.
        if (curCoordMac != null && !TextUtils.isEmpty(curCoordMac)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(curCoordMac);
            mRSeriesSettingInfoBody = getIntent().getParcelableExtra("r_series_setting_info_body");
            // A body with no options leaves the list empty rather than null, so save still has a
            // list to send.
            if (mRSeriesSettingInfoBody != null && mRSeriesSettingInfoBody.getFeedbackOptions() != null) {
                mFeedbackSettings.addAll(mRSeriesSettingInfoBody.getFeedbackOptions());
            }
            initList();
        }
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionUpdateRSeriesFeedbackOption();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.indicator_solution_feedback);
    }

    @OnClick(R.id.tv_default_feedback)
    public void onViewClicked() {
        actionRestoreRSeriesFeedbackOption();
    }

    /**
     * Must run after mFeedbackSettings is filled so the first notifyDataSetChanged shows the
     * copied options.
     */
    private void initList() {
        rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        rvFeedback.setItemAnimator(new DefaultItemAnimator());
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, R.color.divider_color);
        rvFeedback.addItemDecoration(divider);
        feedbackAdapter = new FeedbackAdapter(this, baseHandler);
        rvFeedback.setAdapter(feedbackAdapter);
        feedbackAdapter.setDataSetList(mFeedbackSettings);
        feedbackAdapter.notifyDataSetChanged();
    }

    /**
     * Needs both a current home id and the coordinator's terminal sequence; if either is missing
     * the tap does nothing. The wait dialog shown here is hidden in onFinish, whether the request
     * succeeds or fails.
     */
    private void actionRestoreRSeriesFeedbackOption() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (mCoordinator == null || mCoordinator.getTerminalSequence() == null) {
            return;
        }
        String terminalMac = mCoordinator.getTerminalSequence();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CoordinatorRequestUtils.restoreRSeriesFeedbackOption(this, homeId, terminalMac, new MyObserver(this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                // The body is expected to carry a "feedbackOptions" JSON array. The TypeToken
                // keeps the element type so Gson builds RSeriesFeedbackSetting objects rather than
                // generic maps.
                if (result != null && result.getBody() != null && result.getBody().get("feedbackOptions") != null) {
                    JsonElement jsonElement = result.getBody().get("feedbackOptions");
                    Gson gson = new Gson();
                    List<RSeriesFeedbackSetting> settings = gson.fromJson(jsonElement, new TypeToken<List<RSeriesFeedbackSetting>>() {
                    }.getType());
                    // An empty array, or a null settings body, leaves the current choices and the
                    // list on screen unchanged.
                    if (settings != null && settings.size() > 0) {
                        if (mRSeriesSettingInfoBody != null) {
                            mRSeriesSettingInfoBody.setFeedbackOptions(settings);
                            // Clearing and refilling, rather than assigning a new list, keeps
                            // mFeedbackSettings the same object that was handed to the adapter and
                            // that save sends.
                            mFeedbackSettings.clear();
                            mFeedbackSettings.addAll(mRSeriesSettingInfoBody.getFeedbackOptions());
                            if (feedbackAdapter != null) {
                                feedbackAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable ex, String errorMsg) {

            }
        });
    }

    /**
     * Unlike restore, this checks only the home id and not the coordinator. It sends the current
     * toggled list as it stands.
     */
    private void actionUpdateRSeriesFeedbackOption() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        CoordinatorRequestUtils.updateRSeriesFeedbackOption(this, mCurHouseInfo.getHomeID(), mFeedbackSettings, new MyObserver(this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                if (mRSeriesSettingInfoBody != null) {
                    // The body now holds the live list and goes back under the same extra key the
                    // screen was opened with.
                    mRSeriesSettingInfoBody.setFeedbackOptions(mFeedbackSettings);
                    Intent intent = new Intent();
                    intent.putExtra("r_series_setting_info_body", mRSeriesSettingInfoBody);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFail(Throwable ex, String errorMsg) {

            }
        });
    }

    public class FeedbackAdapter extends BaseAdapter<RSeriesFeedbackSetting> {

        public FeedbackAdapter(Context context, Handler baseHander) {
            super(context, baseHander);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false for attachToRoot leaves attaching the row to the RecyclerView, while
            // parent still supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
            return new FeedbackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            FeedbackViewHolder holder = (FeedbackViewHolder) viewHolder;
            RSeriesFeedbackSetting setting = getDataSetList().get(position);
            // Assumes a stored device's type and subType are numeric strings; otherwise this
            // throws during binding. A deviceNo with no stored device shows a blank icon and name.
            TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(setting.getDeviceNo());
            if (tbDevice != null) {
                // The icon comes from the parsed type and subType together, while the name comes
                // from the subType string alone.
                holder.ivFeedbackDevice.setImageResource(DeviceIconUtils.getDeviceIconRes(Integer.parseInt(tbDevice.getType()), Integer.parseInt(tbDevice.getSubType())));
                int deviceTypeName = DeviceIconTypeUtil.getViewTypeName(tbDevice.getSubType());
                holder.tvFeedbackDevice.setText(deviceTypeName);
            } else {
                holder.ivFeedbackDevice.setImageDrawable(null);
                holder.tvFeedbackDevice.setText("");
            }
            // Only the exact string "1" counts as checked; null or any other value shows as
            // unchecked.
            if ("1".equals(setting.getIsUse())) {
                holder.ivCheck.setChecked(true);
            } else {
                holder.ivCheck.setChecked(false);
            }
            // A fresh listener is set on every bind and captures this row's setting object.
            // Tapping turns "1" into "0" and anything else, null included, into "1".
            // notifyDataSetChanged then rebinds every row so the checkbox matches the flag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(setting.getIsUse())) {
                        setting.setIsUse("0");
                    } else {
                        setting.setIsUse("1");
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The three fields are filled by ButterKnife.bind in the constructor, so they are set
         * before any onBindViewHolder call uses them.
         */
        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_feedback_device)
            ImageView ivFeedbackDevice;
            @BindView(R.id.tv_feedback_device)
            TextView tvFeedbackDevice;
            @BindView(R.id.iv_check)
            CheckBox ivCheck;

            public FeedbackViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
