/*
 * Shows the outcome of pairing a coordinator and ends the add flow. initView reads the result code
 * and terminal sequence from the launching Intent and stores them in fields. It then shows either
 * a failure layout or a success layout with an editable coordinator name. onViewClicked reads
 * resultType again, so the one action button both labels and acts on the same outcome. On failure
 * the button returns to CoordinatorSettingActivity; on success it compares the edited name with
 * the local record and either returns at once or first sends the new name to the server, saves it
 * locally and then returns.
 */
package com.telsanex.v5.main.my.coor.add.door;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.CoordinatorSettingActivity;
import com.telsanex.v5.widget.EditTextLengthFilter;

public class DoorPairStateActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.iv_add_device_pic)
    ImageView ivAddDevicePic;
    @BindView(R.id.tv_add_device_state_info)
    TextView tvAddDeviceStateInfo;
    @BindView(R.id.cl_add_device_name)
    ConstraintLayout clAddDeviceName;
    @BindView(R.id.tv_add_device_name)
    EditText tvAddDeviceName;
    @BindView(R.id.tv_add_device_state)
    TextView tvAddDeviceState;
    @BindView(R.id.tv_door_pair_state)
    TextView tvDoorPairState;

    /**
     * Value of the "coordinator_result" extra, or -1 when it is absent; only 1 means failure, so
     * -1 and every other value take the success path.
     */
    private int resultType;
    /**
     * Terminal sequence of the paired coordinator; it is the key for the local DB lookup and is
     * sent with the rename request, and it stays null when the extra is missing.
     */
    private String terminal;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_door_pair_state;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.pair_status);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 隐藏左侧返回按钮
        hideToolbarLeftButtonAndText();

        // 获得主控配网信息
        Intent intent = getIntent();
        resultType = intent.getIntExtra("coordinator_result", -1);
        terminal = intent.getStringExtra("coordinator");

        if ( resultType == 1 ) {

            // 配对失败
            tvDoorPairState.setVisibility(View.VISIBLE);
            // After a failure there is nothing to name, so the name editor is hidden and only the
            // failure text is shown.
            clAddDeviceName.setVisibility(View.GONE);

            ivAddDevicePic.setBackgroundResource(R.drawable.icon_failed);
            tvAddDeviceStateInfo.setText(R.string.door_pair_fail);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_D0021B));

            // Only the label changes here; onViewClicked still chooses the action from resultType.
            tvAddDeviceState.setText(R.string.door_repair);

        } else {
            clAddDeviceName.setVisibility(View.VISIBLE);

            ivAddDevicePic.setBackgroundResource(R.drawable.icon_success);
            tvAddDeviceStateInfo.setText(R.string.door_pair_success);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_FFA200));

            tvAddDeviceState.setText(R.string.ok);

            // 显示主控名称
            if (terminal != null ) {

                // 获取本地主控信息
                TbCoordinator currentCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
                // On success with a terminal, the coordinator is read from the local DB. A null
                // result leaves the name empty, like the null-checked lookup in
                // toChangeCoordianatorName.
                if (currentCoordinator != null) {
                    tvAddDeviceName.setText(currentCoordinator.getName());
                }

                // 设置名字字数限制
                initEditText();
            }
        }
    }

    @OnClick(R.id.tv_add_device_state)
    public void onViewClicked(View view) {

        // Same test as initView, so a button labelled for retry always goes back and a button
        // labelled OK always tries the rename.
        if (resultType == 1) {
            // 配对失败返回
            toCoorSettingView();
        } else {
            // 主控改名
            toChangeCoordianatorName();
        }
    }

    // 返回主控名字改变
    private void toChangeCoordianatorName() {

        // The edited name is read at tap time, so it may differ from the name filled in by
        // initView.
        String newName = tvAddDeviceName.getText().toString();

        // An empty name shows the ERROR_CODE_124 toast and keeps the user on this screen.
        if (!TextUtils.isEmpty(newName)) {

            // 获取本地主控信息
            TbCoordinator currentCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);

            // When no local record matches terminal, the tap does nothing.
            if ( currentCoordinator != null) {

                // 名字无修改
                if (newName.equals(currentCoordinator.getName())) {

                    // An unchanged name needs no server call, so the screen returns at once.
                    toCoorSettingView();

                } else {
                    // The house id comes from mCurHouseInfo, which is inherited from the base
                    // activity.
                    updateCoordinatorName(mCurHouseInfo.getHomeID(), newName, currentCoordinator);
                }
            }

        } else {
            ToastUtils.myToast(this, getResources().getString(R.string.ERROR_CODE_124), false);
        }
    }

    // 跳转并关闭该界面
    private void toCoorSettingView() {

        Intent intent = new Intent(this, CoordinatorSettingActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing CoordinatorSettingActivity in the task has
        // the screens above it removed and gets this Intent in place of a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing here removes this screen even when the settings screen was not below it in the
        // task.
        this.finish();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * Caps the name length with EditTextLengthFilter, using the max length from an integer
     * resource; initView installs it only on the success path with a non-null terminal.
     */
    private void initEditText() {
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        final InputFilter[] filters = {new EditTextLengthFilter(maxLength)};
        tvAddDeviceName.setFilters(filters);
    }

    // 更改主控名称
    private void updateCoordinatorName(String houseId, final String coordName, final TbCoordinator currentCoord) {

        // The wait dialog stays up until onFail hides it or onSuccess leaves the screen.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        // Sends the house id, terminal and new name; the outcome arrives through the MyObserver
        // callbacks below.
        RequestUtils.updateName(this, houseId, terminal, coordName, new MyObserver(this) {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errCode) {
                // On failure only the dialog is hidden, so the user stays here with the edited
                // name and can tap again.
                DoorPairStateActivity.this.hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {

                // The local record is renamed only after the server accepts, so the DB never holds
                // a name the server rejected.
                currentCoord.setName(coordName);
                CoordinatorTaskHandler.getInstance().put(currentCoord);
                DoorPairStateActivity.this.toCoorSettingView();
            }
        });
    }
}
