/*
 * Shows one member handed in by the caller and changes that member's role or rights through the
 * member requests for the current home. initView draws the member from the parcel and starts
 * loading the member's device grants into the devices list. The room and device permission screens
 * receive that list and replace it through DataHolder when they save. The role buttons and delete
 * all go through roleOperate: a new role is written into the member and redrawn, while removal
 * returns RESULT_OK and closes. The remark screen returns an updated member parcel, which replaces
 * the shown one.
 */
package com.telsanex.v5.main.my.member;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DevicePermissions;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

/**
 * One member of the house ("members" extra): name, remark, and for an ordinary member the rooms
 * and devices granted. An administrator can be set back to ordinary and an ordinary member raised
 * to administrator; either can be removed. The role operations send the member's new role as the
 * invite does ("1" administrator, "2" ordinary), and "0" to remove the member.
 */
public class MemberSettingActivity extends BaseSmallToolbarActivity {

    /**
     * These request codes tell the remark screen's answer apart from the permission screens'
     * answer in onActivityResult.
     */
    private static final int REQUEST_MARK = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final String ROLE_ADMIN = "1";
    private static final String ROLE_ORDINARY = "2";
    /**
     * Sent in place of a role to remove the member; it never becomes the member's role.
     */
    private static final String OPERATE_REMOVE = "0";

    @BindView(R.id.ita_member_name)
    ItemTextArrow itaMemberName;
    @BindView(R.id.ita_member_mark)
    ItemTextArrow itaMemberMark;
    @BindView(R.id.ita_member_room)
    ItemTextArrow itaMemberRoom;
    @BindView(R.id.ita_member_device)
    ItemTextArrow itaMemberDevice;
    @BindView(R.id.cl_relieve_permission)
    ConstraintLayout clRelievePermission;
    @BindView(R.id.cl_promotion_permission)
    ConstraintLayout clPromotionPermission;
    @BindView(R.id.tv_delete_member)
    TextView tvDeleteMember;

    /**
     * Parcel from the "members" extra. The remark screen's result replaces it, and a successful
     * role change updates its role.
     */
    private TbMembers mTbMembers;
    /**
     * Every device with the member's grant as its checked state, handed to the permission screens.
     */
    private ArrayList<TbDevice> devices = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return getString(R.string.setting);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_member_setting;
    }

    @Override
    protected void initView() {
        mTbMembers = getIntent().getParcelableExtra("members");
        // The first entry of the role array labels the promotion row and the second labels the
        // relieve row.
        String[] roles = getResources().getStringArray(R.array.member_select_type);
        ((TextView) findViewById(R.id.tv_promotion_admin_permission)).setText(roles[0]);
        ((TextView) findViewById(R.id.tv_relieve_admin_permission)).setText(roles[1]);
        showMember();
        loadPermissions();
    }

    @Override
    protected void initData() {
    }

    private void showMember() {
        String name = mTbMembers.getMemberAccountName();
        // Falls back to the account when the member has no account name. The name row's arrow is
        // hidden.
        itaMemberName.setValue(TextUtils.isEmpty(name) ? mTbMembers.getMemberAccount() : name);
        itaMemberName.setRightImageVisibility(View.GONE);
        itaMemberMark.setValue(mTbMembers.getMemo());
        boolean admin = ROLE_ADMIN.equals(mTbMembers.getRole());
        boolean ordinary = ROLE_ORDINARY.equals(mTbMembers.getRole());
        // Administrators hold every right, so only ordinary members have rooms and devices to set.
        itaMemberRoom.setVisibility(ordinary ? View.VISIBLE : View.GONE);
        itaMemberDevice.setVisibility(ordinary ? View.VISIBLE : View.GONE);
        clRelievePermission.setVisibility(admin ? View.VISIBLE : View.GONE);
        clPromotionPermission.setVisibility(ordinary ? View.VISIBLE : View.GONE);
        // Worked: role "1" shows only the relieve row. Role "2" shows rooms, devices and
        // promotion. Any other role shows only the delete text.
        tvDeleteMember.setVisibility(admin || ordinary ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the member's device grants ("devicePermissions", as they are sent) into the devices.
     */
    private void loadPermissions() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        // Every device starts from its state in the database. The request then overrides the
        // checked state of the devices it returns.
        devices = new ArrayList<>(DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB());
        MemberManagementRequestUtils.getPermissions(this, mCurHouseInfo.getHomeID(), mTbMembers.getMmID(), new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // A missing body or array leaves the database states untouched.
                JsonArray array = result.getBody() == null ? null : result.getBody().getAsJsonArray("devicePermissions");
                if (array == null) return;
                List<DevicePermissions> permissions = new Gson().fromJson(array, new TypeToken<List<DevicePermissions>>() {
                }.getType());
                for (DevicePermissions permission : permissions) {
                    for (TbDevice device : devices) {
                        // Matched by device number. A device absent from the answer keeps its
                        // database state, and a grant for a device not in the list is ignored.
                        if (device.getDeviceNo().equals(permission.getDeviceNo())) {
                            // Only "1" grants; any other value, null included, unchecks the
                            // device.
                            device.setChecked("1".equals(permission.getIsAuthorization()));
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void onViewClicked(View view) {
        // Every click is dropped while isFastClick reports a recent tap, including the one that
        // would open the delete confirm.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.ita_member_mark:
                Intent markIntent = new Intent(this, ModifyRemarkActivity.class);
                markIntent.putExtra("members", mTbMembers);
                startActivityForResult(markIntent, REQUEST_MARK);
                break;
            case R.id.ita_member_room:
                // Both permission screens get the same member and the current devices list, and
                // both answer with the same request code.
                showPermissions(RoomPermissionsActivity.class);
                break;
            case R.id.ita_member_device:
                showPermissions(DevicePermissionsActivity.class);
                break;
            case R.id.tv_relieve_admin_permission:
                // Relieving sends the ordinary role and promoting sends the administrator role.
                // The request carries the target role, not a direction.
                roleOperate(ROLE_ORDINARY);
                break;
            case R.id.tv_promotion_admin_permission:
                roleOperate(ROLE_ADMIN);
                break;
            default:
                // the three delete buttons
                DialogUtil.showWarningDialog(this, R.string.prompt, R.string.delete_message_confirm,
                        (dialog, which) -> dialog.dismiss(),
                        (dialog, which) -> {
                            dialog.dismiss();
                            roleOperate(OPERATE_REMOVE);
                        });
                break;
        }
    }

    private void showPermissions(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("members", mTbMembers);
        // The list carries each device's grant as its checked state, so the screen opens on the
        // member's current rights.
        intent.putParcelableArrayListExtra("device_list", devices);
        startActivityForResult(intent, REQUEST_PERMISSION);
    }

    private void roleOperate(String operate) {
        // Without a home ID no request is sent and nothing changes.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.loading);
        MemberManagementRequestUtils.roleOperate(this, mCurHouseInfo.getHomeID(), mTbMembers.getMmID(), operate, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                if (OPERATE_REMOVE.equals(operate)) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // The sent role becomes the member's role locally. For example, promoting an
                // ordinary member sets "1", so showMember hides rooms and devices and swaps the
                // promotion row for the relieve row.
                mTbMembers.setRole(operate);
                showMember();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // A refused change leaves the member and the screen as they were.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer with data carries a member, and a null parcel keeps the current one.
        if (requestCode == REQUEST_MARK && resultCode == RESULT_OK && data != null) {
            TbMembers members = data.getParcelableExtra("members");
            if (members != null) {
                mTbMembers = members;
                itaMemberMark.setValue(mTbMembers.getMemo());
            }
        } else if (requestCode == REQUEST_PERMISSION && resultCode == DevicePermissionsActivity.PERMISSION_RESULT_CODE) {
            // The permission screens return the device list through DataHolder rather than the
            // intent. A null entry keeps the current list.
            ArrayList<TbDevice> chosen = (ArrayList<TbDevice>) DataHolder.getInstance().getData("device_list");
            if (chosen != null) devices = chosen;
        }
    }
}
