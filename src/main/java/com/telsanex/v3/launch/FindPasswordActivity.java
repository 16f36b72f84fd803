/*
 * Asks for the phone number of the account whose password is forgotten and requests a reset
 * verification code for it. The button reads and trims the number, then runs FindPasswordTask in
 * the background. The task returns 101 for an empty entry, 201 for one that fails the phone
 * pattern, or otherwise the result of UserAct.getVertifyCodeForResetPwd. On result 1 it opens
 * ChangePasswordActivity with the trimmed number as the "account" extra; other codes go to
 * AlertUtil.showDialog.
 */
package com.telsanex.v3.launch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telsanex.core.act.UserAct;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class FindPasswordActivity extends ToolbarActivity {
    private ProgressBar mProgressBar;

    private HelveticaEditText mPhoneNumberEditText;
    private HelveticaButton mGetPasswordButton;
    private String mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        init();
    }

    public void init()
    {
        initToolbar();
        setToolbarTitle(R.string.find_password_title);
        setToolbarLeftButton();

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.find_password_title);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mPhoneNumberEditText = (HelveticaEditText) findViewById(R.id.et_find_password);
        mGetPasswordButton = (HelveticaButton) findViewById(R.id.btn_get_password);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ColorUtils.setDrawableColor(this, mGetPasswordButton.getBackground(), true);


        mGetPasswordButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // Trimmed so that the phone pattern and the extra passed on carry no stray spaces.
                mAccount = mPhoneNumberEditText.getText().toString().trim();

                new FindPasswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    class FindPasswordTask extends AsyncTask<Void, Integer, Integer>
    {

        @Override
        protected Integer doInBackground(Void... params)
        {
            UserAct userAct = new UserAct(FindPasswordActivity.this);

            // The number must be '1', then one character from the class, then a digit, then 4 to 8
            // more digits, for 7 to 11 characters in all. For example, "13812345678" is '1', '3',
            // '8' plus 8 digits, so it matches.
            String rex = "^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$";
            boolean isPhone = mAccount.matches(rex);
            // An empty entry gives 101 before any request is made, and a non-matching entry gives
            // 201. Only a matching number reaches the server call.
            if (mAccount == null || mAccount.equals(""))
            {
                return 101;
            }
            else
            {
                // phone model
                if (isPhone)
                {
                    // Reads the text field again instead of using mAccount.
                    return userAct.getVertifyCodeForResetPwd(mPhoneNumberEditText.getText().toString());
                }
                else
                {
                    return 201;
                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Integer result)
        {
            mProgressBar.setVisibility(View.GONE);
            if(result == 1){
                Toast.makeText(FindPasswordActivity.this, getResources().getString(R.string.sent), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(FindPasswordActivity.this, ChangePasswordActivity.class);
                // ChangePasswordActivity needs this extra to be at least 3 characters for its
                // masking. A string that matched the phone pattern is at least 7.
                intent.putExtra("account", mAccount);
                startActivity(intent);
            }else{
                AlertUtil.showDialog(FindPasswordActivity.this, result);
            }
            super.onPostExecute(result);
        }
    }
}
