/*
 * Builds an invitation for a new household member from an account typed in or picked from the
 * phone contacts, a role chosen in a picker, and optional device permissions set on separate
 * screens. Text changes flow through updateInviteState, which keeps account in step and greys out
 * the invite button for input that fails the phone-number check. Permission screens are started
 * with the current device list and hand their results back through DataHolder, which
 * onActivityResult copies into devicePermissionsesList and allDevices. Tapping invite checks the
 * account, then sends account, role and permissions to the server for the current house.
 */
package com.telsanex.v5.main.my.member;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DevicePermissions;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberActivity extends BaseSmallToolbarActivity {
    /**
     * Request code shared by the room and device permission screens; both results are read the
     * same way.
     */
    private static final int PERMISSION_REQUEST_CODE =0x10;
    /**
     * Must equal DevicePermissionsActivity.PERMISSION_RESULT_CODE for permission results to be
     * picked up.
     */
    public static final int PERMISSION_RESULT_CODE = 32;
    /**
     * Request code checked in onRequestPermissionsResult; a grant under it opens the contact
     * picker.
     */
    private static final int REQ_CODE_CONTACT = 0x30;
    /**
     * Null until a permission screen returns, and sent to the server as it stands.
     */
    private List<DevicePermissions> devicePermissionsesList;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.ita_member_type)
    ItemTextArrow itaMemberType;
    @BindView(R.id.tv_member_tip)
    TextView tvMemberTip;
    @BindView(R.id.fl_member_type)
    FrameLayout flMemberType;
    @BindView(R.id.ita_room_permission)
    ItemTextArrow itaRoomPermission;
    @BindView(R.id.ita_device_permissions)
    ItemTextArrow itaDevicePermissions;
    @BindView(R.id.tv_invite_member)
    TextView tvInviteMember;
    private String account="";
    private String[] memberType;
    /**
     * Role sent with the invite, set to picker position plus one, so position 0 gives "1" and
     * position 1 gives "2"; it starts as "2".
     */
    private String selectRole="2";
    /**
     * Sent to the permission screens so earlier ticks are restored there, then replaced by the
     * list they hand back.
     */
    private ArrayList<TbDevice> allDevices=new ArrayList<>();
    @Override
    protected int getItemLayout() {
        return R.layout.activity_invite_member;
    }

    @Override
    protected void initData() {

    }

    private boolean checkInput(){
        // Rejects the logged-in username itself with a toast; otherwise any non-empty account
        // passes.
        String currentAccount=SharedPreferenceUtils.getUsername(this);
        if(account.equals(currentAccount)){
            ToastUtils.myToast(this,R.string.current_is_account_the_same,false);
            return false;
        }else
            return !account.isEmpty();
    }

    /**
     * 邀请
     */
    private void invite() {
         // With no house or home id the call returns quietly and nothing is sent.
         TbHouseListInfo houseInfo = mCurHouseInfo;
        if (houseInfo == null) {
            return;
        }
        if (houseInfo.getHomeID() == null) {
            return;
        }
        String homeId = houseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        // Only a success closes the screen; a failure just hides the dialog so the user can try
        // again.
        MemberManagementRequestUtils.invite(this, homeId, account,selectRole, devicePermissionsesList, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                ToastUtils.myToast(InviteMemberActivity.this,R.string.invite_sent_successfully,true);
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void initView() {
        memberType = getResources().getStringArray(R.array.member_select_type);
        itaMemberType.setValue(R.string.ordinary_members);
        tvMemberTip.setText(R.string.ordinary_hint);
        // Every edit goes through updateInviteState, including text set from a picked contact.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateInviteState(editable.toString());
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.invite_members);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from either permission screen are read from DataHolder, not from the returned
        // intent.
        if(requestCode==PERMISSION_REQUEST_CODE&&resultCode==PERMISSION_RESULT_CODE){
            devicePermissionsesList=(List<DevicePermissions>)DataHolder.getInstance().getData("memberList");
            allDevices=(ArrayList<TbDevice>)DataHolder.getInstance().getData("device_list");
        }
        // A RESULT_OK result is read as a contact pick: the picked contact's _id is read, its
        // phone rows are queried, and each number is cleaned and added once.
        if (resultCode == RESULT_OK) {
            try {
                ArrayList<String> phoneNumberList = new ArrayList<>();
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactId},
                        null);
                while (phone.moveToNext()) {
                    String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Removes "+86" and all spaces, so "+86 123 4567" becomes "1234567", and the
                    // same number written two ways is stored once.
                    strPhoneNumber = strPhoneNumber.replace("+86", "");
                    strPhoneNumber = strPhoneNumber.replace(" ", "");

                    if (!phoneNumberList.contains(strPhoneNumber)) {
                        phoneNumberList.add(strPhoneNumber);
                    }
                }
                if (phoneNumberList.isEmpty()) return;
                // Only the first number is used; if it fails the phone-number check a toast is
                // shown and the field keeps its old text.
                if(!Utils.checkPhoneNumMatched(phoneNumberList.get(0))){
                    ToastUtils.myToast(this,R.string.user_account_must_be_phone_number,false);
                }else{
                    etAccount.setText(phoneNumberList.get(0));
                    // Puts the cursor after the inserted number.
                    etAccount.setSelection(phoneNumberList.get(0).length());
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQ_CODE_CONTACT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
            //这里进行授权被允许的处理
            queryContacts();
        }
    }

    @OnClick({R.id.iv_invite_member, R.id.ita_member_type, R.id.ita_room_permission, R.id.ita_device_permissions, R.id.tv_invite_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_invite_member:
                getMembersAddress();
                break;
            case R.id.ita_member_type:
                showMemberType();
                break;
            case R.id.ita_room_permission:
                showRoomPermission();
                break;
            case R.id.ita_device_permissions:
                showDevicePermission();
                break;
            case R.id.tv_invite_member:
                // The invite request is sent only when checkInput passes.
                if(checkInput())
                    invite();
                break;
        }
    }

    private void updateInviteState(String s){
        // Clearing the field empties account and returns early, so the button keeps its last
        // state.
        account=s;
        if(s.isEmpty())
            return;
        // A matching number makes the button dark and clickable; anything else greys it and blocks
        // clicks.
        if(Utils.checkPhoneNumMatched(s)){
            tvInviteMember.setTextColor(getResources().getColor(R.color.color_030303));
            tvInviteMember.setClickable(true);
        }else {
            tvInviteMember.setClickable(false);
            tvInviteMember.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    private void getMembersAddress(){
        // Runtime contact permission only matters on Android 6.0 or later with a target SDK of 23
        // or higher; otherwise the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                //只有在APP targetSdkVersion大于等于23时才有效
                //申请权限
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission a dialog is shown whose action opens the app settings
                    // and dismisses it; the picker is not opened in this branch.
                    DialogUtil.showPhoneListPermissionDialog(getSupportFragmentManager(),dialogFragment -> {
                        openAppSettings();
                        dialogFragment.dismiss();

                    });
                } else {
                   queryContacts();
                }
            }else{
                queryContacts();
            }
        } else {
            //不需要在运行是请求权限
            queryContacts();
        }
    }
    private void queryContacts(){

        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 0; the result is handled by the RESULT_OK branch of onActivityResult.
        startActivityForResult(intent,0);
    }

    private void updatePermission(int position){
        // Position 0 shows the administrator hint and hides the type frame and both permission
        // rows; any other position shows them with the ordinary hint.
        tvMemberTip.setText(position==0?R.string.administrator_hint:R.string.ordinary_hint);
        flMemberType.setVisibility(position==0?View.GONE:View.VISIBLE);
        itaRoomPermission.setVisibility(position==0?View.GONE:View.VISIBLE);
        itaDevicePermissions.setVisibility(position==0?View.GONE:View.VISIBLE);
    }
    private void showMemberType(){
        // Starts the picker at the entry matching the current label: the last match if several
        // match, or 0 if none does.
        String currentType=itaMemberType.getValue();
        int position=0;
        for (int i=0;i<memberType.length;i++){
            if(memberType[i].equals(currentType)){
                position=i;
            }
        }
        DialogUtil.showPickerDialog(getSupportFragmentManager(),memberType, position,(selectPos, start, end) -> {
            selectRole=String.valueOf(selectPos+1);
            itaMemberType.setValue(memberType[selectPos]);
            updatePermission(selectPos);
        });
    }
    /**
     * 显示房间权限界面
     */
    private void showRoomPermission() {
        // Both permission screens share one request code and receive the same device list.
        Intent intent = new Intent(InviteMemberActivity.this, RoomPermissionsActivity.class);
        intent.putParcelableArrayListExtra("device_list",allDevices);
        startActivityForResult(intent,PERMISSION_REQUEST_CODE);
    }

    /**
     * 显示设备权限
     */
    private void showDevicePermission() {
        Intent intent = new Intent(InviteMemberActivity.this, DevicePermissionsActivity.class);
        intent.putParcelableArrayListExtra("device_list",allDevices);
        startActivityForResult(intent,PERMISSION_REQUEST_CODE);
    }
}
