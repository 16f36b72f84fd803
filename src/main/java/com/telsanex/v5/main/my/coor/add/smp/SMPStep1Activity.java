/*
 * A confirmation step where the Next button stays unclickable until the user ticks the check box.
 * Next then forwards the incoming registration result, ThinkID and room extras to
 * SMPCoordinatorAddStep2Activity, adding ThinkIDShuMeiPai set to true.
 */
package com.telsanex.v5.main.my.coor.add.smp;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;

/**
 * 功能 ： 操作步骤一
 */
public class SMPStep1Activity extends BaseSmallToolbarActivity {

    @BindView(R.id.ctv_next_check)
    CheckedTextView ctvNextCheck;

    @BindView(R.id.tv_next)
    TextView tvNext;

    @Override
    protected int getItemLayout() {
        return R.layout.smp_step1_layout;
    }

    @Override
    protected void initView() {
        // Next starts disabled, so the first tap on the check box is what enables it.
        tvNext.setClickable(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.connect_new);
    }

    @OnClick({R.id.ctv_next_check, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ctv_next_check:
                // The toggle runs first, so the clickable state and the background read the new
                // checked value, which moves between btn_shadow_bg and btn_bg_unclikable.
                ctvNextCheck.toggle();
                tvNext.setClickable(ctvNextCheck.isChecked());
                tvNext.setBackgroundResource(ctvNextCheck.isChecked() ? R.drawable.btn_shadow_bg : R.drawable.btn_bg_unclikable);
                break;
            case R.id.tv_next:
                startNextActivity();
                break;
            default:
                break;
        }
    }

    private void startNextActivity() {
        Intent  mIntent = new Intent(SMPStep1Activity.this, SMPCoordinatorAddStep2Activity.class);
        // The cast picks the Parcelable overload of putExtra, so the result travels on under the
        // same key.
        mIntent.putExtra("coordinator_result",(RegWayResult) getIntent().getParcelableExtra("coordinator_result"));
        mIntent.putExtra("ThinkID",getIntent().getStringExtra("ThinkID"));
        mIntent.putExtra("room",getIntent().getStringExtra("room"));
        mIntent.putExtra("ThinkIDShuMeiPai",true);
        startActivity(mIntent);
    }
}
