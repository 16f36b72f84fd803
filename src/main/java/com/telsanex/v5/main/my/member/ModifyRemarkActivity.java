/*
 * Lets the user edit a remark in one of two modes, chosen by whether the launching intent carries
 * a "members" parcelable. With a member, save sends the trimmed text to the server through
 * updateMemo and returns the updated member under "members". Without one, save returns the trimmed
 * text under "mark" and makes no request. In both modes the result is set on the same intent that
 * started the screen. Back discards the edit.
 */
package com.telsanex.v5.main.my.member;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.util.Utils;

public class ModifyRemarkActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.et_member_mark)
    EditText etMemberMark;
    private String mark;
    private TbMembers tbMembers;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_member_mark;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolbarRightTextViewEnable(true);
        // The save handler is registered before the extras are read, but it only runs on a later
        // click, so tbMembers is already set when it picks the mode.
        setToolbarRightTextView(R.string.save, view -> {
            if (tbMembers != null) {
                saveMemberMark();
            } else {
                saveMark();
            }
        });

        tbMembers = getIntent().getParcelableExtra("members");
        mark = getIntent().getStringExtra("mark");
        if (tbMembers != null) {
            etMemberMark.setText(tbMembers.getMemo());
        } else {
            // A missing "mark" extra shows as an empty field rather than the text "null".
            etMemberMark.setText(mark == null ? "" : mark);
        }
    }

    private void saveMark() {
        String memo = etMemberMark.getText().toString().trim();
        Intent intent = getIntent();
        // The launching intent is reused, so any other extras it carried go back to the caller
        // unchanged.
        intent.putExtra("mark", memo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveMemberMark() {
        String memo = etMemberMark.getText().toString().trim();

        // If Utils.isValidInput rejects the text, the method stops before the wait dialog is shown
        // or any request is sent.
        if (!Utils.isValidInput(this, memo)) {
            return;
        }
        // A missing home id or member id also ends the method silently, with the screen left open.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        if (tbMembers == null || tbMembers.getMmID() == null) {
            return;
        }
        // The dialog is hidden in onSuccess and in onFail, not in onFinish, which does nothing.
        showWaitDialog(R.string.loading);
        MemberManagementRequestUtils.updateMemo(this, mCurHouseInfo.getHomeID(), tbMembers.getMmID(), memo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                ModifyRemarkActivity.this.hideWaitDialog();
                // The member's memo changes only after the server reports success. A failed
                // request leaves both the member and the result untouched.
                tbMembers.setMemo(memo);
                Intent intent = ModifyRemarkActivity.this.getIntent();
                intent.putExtra("members", tbMembers);
                ModifyRemarkActivity.this.setResult(RESULT_OK, intent);
                ModifyRemarkActivity.this.finish();
            }

            @Override
            public void onFail(Throwable e, String err) {
                ModifyRemarkActivity.this.hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.remark);
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED, so the typed text is
        // discarded.
        Utils.hideSoftKeyboard(ModifyRemarkActivity.this);
        finish();
    }
}
