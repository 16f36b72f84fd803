/*
 * Edits the current account's display name on a shared settings edit screen, with the field
 * starting from the stored name. Saving either sends the name to the server at once or first goes
 * through a password page. On server success the new name is written to the held account, the user
 * task handler and the accountList.txt file, and then the screen closes.
 */
package com.telsanex.v5.main.my.accountset;

import android.text.TextUtils;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSettingEditActivity;
import com.telsanex.v5.util.FileUtils;

import java.util.List;

public class AccountNameEditActivity extends BaseSettingEditActivity<TbAccount> {

    @Override
    protected int getTitleRes() {
        return R.string.edit_name;
    }

    @Override
    protected String getInitialText() {
        // loadData is called twice and reads the account each time; with no account the field
        // starts empty.
        if (loadData() == null) {
            return "";
        } else {
            return loadData().getName();
        }
    }

    @Override
    protected String getHint() {
        return getResources().getString(R.string.please_input_name);
    }

    @Override
    protected void saveName(String newName) {
        // With a password check, the typed name is saved from the field after a successful check.
        if (shouldCheckPassword()) {
            // Nothing is sent here; the save happens in checkPassWordState once the check reports
            // true.
            showPassWordPage();
        } else {
            updateAccountForName(newName);
        }

    }

    @Override
    protected void onEditViewReady() {
        etSetting.requestFocus();
    }

    @Override
    public void checkPassWordState(boolean result) {
        super.checkPassWordState(result);
        if (result) {
            // Saves the name typed in the field.
            updateAccountForName(etSetting.getText().toString());
        }
    }

    @Override
    protected TbAccount loadData() {
        return UserTaskHandler.getInstance().getCurAccount(this);
    }

    private void updateAccountForName(final String name) {
        // An empty or null name is dropped silently, with no request and no message.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showWaitDialog(R.string.loading_text_setting);
        UserRequestUtils.updateAccountForName(this, name, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // data is the account held by the base screen; it changes only after the server
                // accepts, so a failure leaves the local copy as it was.
                data.setName(name);



                UserTaskHandler.getInstance().update(data);
                updateLocalData(data);
                onBackPressed();
            }


            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(AccountNameEditActivity.this
                        , getResources().getString(R.string.save_failed)
                        , false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Matches stored accounts by phone and copies the new name onto each match, then writes the
     * whole list back; if the file gives no list, nothing is written.
     */
    private void updateLocalData(TbAccount account){
        List<TbAccount> list = FileUtils.loadAccountsFromFile(this,"accountList.txt");
        if (list!=null){
            for (TbAccount item:list){
                if (account.getPhone().equals(item.getPhone())){
                    item.setName(account.getName());
                }
            }
            FileUtils.saveToSdCard(this,list,"accountList.txt");
        }
    }


}
