/*
 * Screen for an account binding whose only action is unbinding. Tapping the unbind text asks for
 * confirmation, and confirming sends a token delete request for the current home. Success closes
 * the screen, and one known error value shows a prompt.
 */
package com.telsanex.v5.main.my.accountset;

import android.content.DialogInterface;
import android.view.View;

import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class JDAccountBindActivity extends BaseSmallToolbarActivity {
    @Override
    protected int getItemLayout() {
        return R.layout.activity_jd_account_bind;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.user_jd_account_bind);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
    }


    @OnClick(R.id.tv_jd_unbind)
    public void OnClick() {
        // Cancel only dismisses the dialog; OK dismisses it and then starts the unbind.
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.iot_unbind, R.string.cancel, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showUnbind();
            }
        });
    }

    private void showUnbind(){
        // Without a current home or a home ID, no request is sent and nothing is shown.
        if((mCurHouseInfo!=null) && (mCurHouseInfo.getHomeID()!=null)) {
            AnotherRequestUtils.deleteIotToken(JDAccountBindActivity.this, mCurHouseInfo.getHomeID(),"1", new MyObserver(JDAccountBindActivity.this) {
                @Override
                public void onSuccess(THResult result) {
                    // Success closes the screen.
                    finish();
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    // Only this error value shows a prompt, using the string resource named after
                    // it; other failures are silent and the screen stays open.
                    if ("10087".equals(errorMsg)) {
                        DialogUtil.showPormptDialog(JDAccountBindActivity.this, getString(R.string.ERROR_CODE_10087), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
