/*
 * Shows the current house's name, background image and location, and offers room management,
 * ownership transfer, house details and leaving or deleting the house. initData picks which rows
 * appear from the role checks in Utils, and initView hides the delete row for guests. The delete
 * row opens a confirmation dialog; when a password check is required, flag records which action
 * checkPassWordState must run after the password page. A successful exit or delete blanks the
 * saved current house, drops it from HomeTaskHandler and restarts the task on SwitchHouseActivity.
 */
package com.telsanex.v5.main.house.manager;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.HomeRequestUtils;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;
import com.telsanex.v5.main.house.manager.rooms.RoomListActivity;
import com.telsanex.v5.main.house.manager.transfer.TransferGuideActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemSetting;

/**
 * desc 房屋管理
 */
public class HouseManagerActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.tv_housename)
    TextView tvHousename;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.is_room_manager)
    ItemSetting isRoomManager;
    @BindView(R.id.is_transfer)
    ItemSetting isTransfer;
    @BindView(R.id.ll_room_delete)
    RelativeLayout llRoomDelete;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_house)
    ImageView ivHouse;
    @BindView(R.id.iv_control)
    ImageView ivControl;
    @BindView(R.id.cl_name)
    ConstraintLayout clName;

    /**
     * Read in initView; initData's transfer row depends on it having been read by then.
     */
    private boolean isGuestUser;
    /**
     * Set just before or after the password page is opened, so that a later valid password knows
     * whether to leave or delete.
     */
    private int flag = -1; // -1表示未使用，0:退出家，1:解散家庭

    @Override
    public void checkPassWordState(boolean isValid) {
        super.checkPassWordState(isValid);
        // With flag still -1, a valid password does nothing here.
        if (isValid) {
            if (flag == 0) {//退出家
                actionExitHome();
            } else if (flag == 1) {//解散家庭
                actionDeleteHome();
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.home_manager);
    }

    @Override
    protected void initData() {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(getApplication());
        if (mCurHouseInfo != null) {
            String name = mCurHouseInfo.getName();
            if (name != null) {
                tvHousename.setText(name);
            }
            if (mCurHouseSetting != null) {
                // Glide loads the background URL, falls back to the default image on error and
                // keeps the current drawable as the placeholder.
                Glide.with(this)
                        .load(mCurHouseSetting.getBackGroundImage())
                        .error(R.mipmap.img_fwgl_default)
                        .placeholder(ivHouse.getDrawable())
                        .into(ivHouse);
            }
            // Three cases. Under judgeIsOrdinaryHouser all rows show and transfer is hidden for
            // guests. Under judgeIsManagerMembers rooms show, transfer does not and the delete row
            // reads as leaving. Otherwise only the leave row remains, with no details arrow.
            if (Utils.judgeIsOrdinaryHouser(mCurHouseInfo)) {//主房屋
                isRoomManager.setVisibility(View.VISIBLE);
                isTransfer.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
                ivControl.setVisibility(View.VISIBLE);
            } else if (Utils.judgeIsManagerMembers(mCurHouseInfo)) {

                isRoomManager.setVisibility(View.VISIBLE);
                isTransfer.setVisibility(View.GONE);
                tvDelete.setText(R.string.out_of_house);
                vLine.setVisibility(View.VISIBLE);
                ivControl.setVisibility(View.VISIBLE);
            } else {
                isRoomManager.setVisibility(View.GONE);
                isTransfer.setVisibility(View.GONE);
                tvDelete.setText(R.string.out_of_house);
                vLine.setVisibility(View.GONE);
                ivControl.setVisibility(View.GONE);
            }
            // The same rule as the house info page: only the text before the first '|' is shown.
            if (TextUtils.isEmpty(mCurHouseInfo.getLocationCN())) {
                tvLocation.setText(R.string.not_set);
            } else if (mCurHouseInfo.getLocationCN().indexOf("|") != -1) {
                tvLocation.setText(mCurHouseInfo.getLocationCN().substring(0, mCurHouseInfo.getLocationCN().indexOf("|")));
            } else {
                tvLocation.setText(mCurHouseInfo.getLocationCN());
            }
        }
    }

    @TargetApi(23)
    @Override
    protected void initView() {
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);

        // Guests can neither leave nor delete, because the row that opens both dialogs is hidden.
        llRoomDelete.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_house_manager;
    }


    /**
     * 跳转到切换房屋页面
     */
    private void toSwitchHouseView(String homeId) {
        //当前房屋被置空
        SharedPreferenceUtils.saveCurHouse(getApplicationContext(), "");
        // Removes the house from HomeTaskHandler's cache after the saved current house has been
        // blanked above.
        HomeTaskHandler.getInstance().removeTbHouseByHomeId(homeId);
        Intent mIntent = new Intent(this, SwitchHouseActivity.class);
        // 设置任务栈
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("house_existent", true);
        startActivity(mIntent);
    }

    /**
     * 退出家
     */
    private void actionExitHome() {
        // Without a house or house id, no request is sent.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        MemberManagementRequestUtils.exit(this, mCurHouseInfo.getHomeID(), new MyObserver(this, true) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                // Only success moves on to the switch screen; on failure the user stays on this
                // page.
                toSwitchHouseView(mCurHouseInfo.getHomeID());
            }

            @Override
            public void onFail(Throwable e, String status) {

            }
        });
    }

    /**
     * 删除家
     */
    private void actionDeleteHome() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        // Unlike exit, delete shows a wait dialog, which onFinish hides.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        HomeRequestUtils.delete(this, homeId, new MyObserver(this, true) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                toSwitchHouseView(mCurHouseInfo.getHomeID());
            }

            @Override
            public void onFail(Throwable e, String status) {

            }
        });
    }

    @OnClick({R.id.is_room_manager, R.id.is_transfer, R.id.ll_room_delete, R.id.iv_control})
    public void onViewClicked(View view) {
        // isFastClick() drops rapid repeat taps before any screen or dialog opens.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.is_room_manager:
                startActivity(new Intent(this, RoomListActivity.class));
                break;
            case R.id.is_transfer:
                startActivity(new Intent(this, TransferGuideActivity.class));
                break;
            case R.id.ll_room_delete:
                // The same role check as initData picks the dialog: delete under
                // judgeIsOrdinaryHouser, leave otherwise.
                if (Utils.judgeIsOrdinaryHouser(mCurHouseInfo)) {
                    showDeleteDialog();
                } else {
                    showRemoveDialog();
                }
                break;
            case R.id.iv_control:
                startActivity(new Intent(this, HouseInfoActivity.class));
                break;
        }
    }

    /**
     * 判断是不是最后一个家
     *
     * @return true/false
     */
    private boolean judgeIsOnlyHouse() {
        // Returns true for any house where judgeIsOrdinaryHouser fails. Otherwise it is true only
        // when getMianHouseSizeFromDB() reports 1 or fewer, so a count of 2 gives false and a
        // count of 1 gives true.
        if (!Utils.judgeIsOrdinaryHouser(mCurHouseInfo)) {
            return true;
        } else {//主房屋判断是不是最后一个房屋
            return HomeTaskHandler.getInstance().getMianHouseSizeFromDB() > 1 ? false : true;
        }
    }

    /**
     * 主机删除家
     */
    private void showDeleteDialog() {
        DialogUtil.showWarningDialog(HouseManagerActivity.this, R.string.prompt, R.string.delete_question,
                (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }, (dialogInterface, i) -> {
                    // Deletion is refused with a toast whenever judgeIsOnlyHouse() is true.
                    if (!judgeIsOnlyHouse()) {//不是最后一个房屋
                        if (shouldCheckPassword()) {//需要校验密码
                            showPassWordPage();
                            // flag 1 makes checkPassWordState run actionDeleteHome once a valid
                            // password is reported.
                            flag = 1;
                        } else {//否则直接删除
                            actionDeleteHome();
                        }
                    } else {
                        ToastUtils.myToast(HouseManagerActivity.this, R.string.delete_house_at_last, false);
                    }
                });
    }

    /**
     * 用户退出家
     */
    private void showRemoveDialog() {
        DialogUtil.showWarningDialog(HouseManagerActivity.this, R.string.prompt, R.string.remove_question_house, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Leaving needs no only-house check; flag 0 makes a later valid password run
                // actionExitHome.
                if (shouldCheckPassword()) {//需要校验密码
                    showPassWordPage();
                    flag = 0;
                } else {//否则直接退出
                    actionExitHome();
                }
            }
        });
    }
}
