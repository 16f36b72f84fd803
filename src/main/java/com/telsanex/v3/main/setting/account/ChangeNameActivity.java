/*
 * Lets the user edit one account field: the house name, the user name, the email or the mobile
 * number. The "title" extra picks which field is shown, how the edit box is set up and which task
 * runs on save. Saving can be triggered from the toolbar's right text or from the options menu
 * item, and both handlers share the same code. The trimmed input is stored in a field and read by
 * the background task on save. That task sends a User that carries only the edited value, then
 * finishes with RESULT_OK on success or shows a dialog for the returned code.
 */
package com.telsanex.v3.main.setting.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.User;
import com.telsanex.core.model.UserHistory;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeNameActivity extends ToolbarActivity {

    private HelveticaEditText mNameEditText;
    private User mUser;
    /**
     * Starts as a blank User, and each task sets only its own field on it, so the update sent to
     * the server carries just the edited value.
     */
    private User mNewUser;
    private UserAct mUserAct;
    /**
     * The account and password are copied from the stored user once in init and are passed with
     * every update request as its credentials.
     */
    private String mAccount;
    private String mPassword;
    private String mTitle;
    /**
     * Written on the UI thread when save is clicked and read later by the task in doInBackground.
     * It holds the trimmed text, with "+86" removed in mobile mode.
     */
    private String mEditTextValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        // The same "title" extra is read again into mTitle below. It must equal one of the four
        // string resources, or no field is set up and save starts no task.
        setToolbarTitle(getIntent().getStringExtra("title"));
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mEditTextValue = mNameEditText.getText().toString().trim();

                // The validity check runs on the raw, untrimmed editor text, while the tasks work
                // on the trimmed copy in mEditTextValue.
                if (Utils.isValidInput(ChangeNameActivity.this, mNameEditText.getText())) {
                    // The task names do not follow the resource names: house_name runs
                    // ChangeRoomNameTask, which sets the family name, and username runs
                    // ChangeHouseNameTask, which sets the name.
                    if (mTitle.equals(getResources().getString(R.string.house_name))) {
                        new ChangeRoomNameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (mTitle.equals(getResources().getString(R.string.username))) {
                        new ChangeHouseNameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (mTitle.equals(getResources().getString(R.string.email))) {
                        new ChangeEmailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (mTitle.equals(getResources().getString(R.string.mobile))) {
                        // strip the country code before validating the number
                        if (mEditTextValue.startsWith("+86")) {
                            mEditTextValue = mEditTextValue.replace("+86", "");
                        }
                        new ChangeMobileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                }
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);

        mUserAct = new UserAct(this);
        mUser = mUserAct.getUser();
        mNewUser = new User();
        mAccount = mUser.getUserAccount();
        mPassword = mUser.getPassword();

        mTitle = getIntent().getStringExtra("title");
        titleTextView.setText(mTitle);


        mNameEditText = (HelveticaEditText) findViewById(R.id.name);

        if (mTitle.equals(getResources().getString(R.string.house_name))) {
            mNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mNameEditText.setText(mUser.getFamilyName());
            mNameEditText.setHint(R.string.house_name_hint);

            // The two name modes cap input with the length filter from resources. The email and
            // mobile modes keep the editor's default filters.
            int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new EditTextLengthFilter(maxLength);
            mNameEditText.setFilters(FilterArray);
        } else if (mTitle.equals(getResources().getString(R.string.username))) {
            mNameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mNameEditText.setText(mUser.getName());
            mNameEditText.setHint(R.string.username_hint);

            int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new EditTextLengthFilter(maxLength);
            mNameEditText.setFilters(FilterArray);
        } else if (mTitle.equals(getResources().getString(R.string.email))) {
            mNameEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mNameEditText.setText(mUser.getMail());
            mNameEditText.setHint(R.string.email_hint);
        } else if (mTitle.equals(getResources().getString(R.string.mobile))) {
            mNameEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            mNameEditText.setText(mUser.getTel());
            mNameEditText.setHint(R.string.mobile_hint);
        }

        // Puts the cursor after the prefilled value so typing appends to it.
        mNameEditText.setSelection(mNameEditText.length());

        // Captures the text after prefill. The save text is highlighted only while the content
        // differs: prefill "Home", type "Home2" and it turns on; delete back to "Home" and it
        // turns off again.
        final String text = mNameEditText.getText().toString();
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(text)) {
                    setRightTextColor(false);
                } else {
                    setRightTextColor(true);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        // This duplicates the toolbar save handler in init, so any change to the mode dispatch or
        // the "+86" handling must be made in both places.
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextValue = mNameEditText.getText().toString().trim();
                if (Utils.isValidInput(ChangeNameActivity.this, mNameEditText.getText())) {
                    if (mTitle.equals(getResources().getString(R.string.house_name))) {
                        new ChangeRoomNameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (mTitle.equals(getResources().getString(R.string.username))) {
                        new ChangeHouseNameTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (mTitle.equals(getResources().getString(R.string.email))) {
                        new ChangeEmailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (mTitle.equals(getResources().getString(R.string.mobile))) {
                        // strip the country code before validating the number
                        if (mEditTextValue.startsWith("+86")) {
                            mEditTextValue = mEditTextValue.replace("+86", "");
                        }
                        new ChangeMobileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
        // The save text starts unhighlighted because nothing has been edited yet. The TextWatcher
        // turns it on later.
        setRightTextColor(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Saves the house name as the family name. After a successful server update, it also updates
     * the local history row so the switch-account list shows the new name.
     */
    class ChangeRoomNameTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // An empty trimmed value returns 100 without a network call, and onPostExecute passes
            // 100 to the dialog.
            if (mEditTextValue.isEmpty()) {
                return 100;
            }

            mNewUser.setFamilyName(mEditTextValue);
            // The result code from the server call goes straight to onPostExecute, where 1 means
            // success and any other value becomes a dialog.
            return mUserAct.updateUserCustomImageToServer(mAccount, mPassword, mNewUser);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                // Only the first history row matching the current account is updated. If no row
                // exists, nothing is created.
                List<UserHistory> userHistories = UserHistory.find(UserHistory.class, "user_account = ?", mUser.getUserAccount());
                if (userHistories != null && userHistories.size() > 0) {
                    UserHistory userHistory = userHistories.get(0);
                    userHistory.setFamilyName(mNewUser.getFamilyName());
                    userHistory.save();
                }
                // The launching intent is returned with RESULT_OK, so the caller can refresh and
                // read the new value from its own store.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(ChangeNameActivity.this, result);
            }

        }
    }

    /**
     * Saves the user name through updateUserInfo and, unlike the family-name task, leaves local
     * history alone.
     */
    class ChangeHouseNameTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            if (mEditTextValue.isEmpty()) {
                return 100;
            }

            mNewUser.setName(mEditTextValue);
            return mUserAct.updateUserInfo(mAccount, mPassword, mNewUser);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(ChangeNameActivity.this, result);
            }
        }
    }

    class ChangeEmailTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            if (mEditTextValue.isEmpty()) {
                return 100;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(mEditTextValue).matches()) {
                return 304;
            }
            mNewUser.setMail(mEditTextValue);
            return mUserAct.updateUserInfo(mAccount, mPassword, mNewUser);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(ChangeNameActivity.this, result);
            }
        }
    }

    class ChangeMobileTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // The regex is checked first. The value must start with "1" and be 7 to 11 characters
            // long: "13812345678" passes, and "+8613812345678" also passes once "+86" has been
            // stripped at save time. A failure returns -1.
            boolean phoneMatches = mEditTextValue.matches("^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$");

            if (!phoneMatches) {
                return -1;
            } else {
                // This second check allows word characters joined by single hyphens. A value that
                // passed the digit pattern above also matches it.
                Pattern pattern = Pattern.compile("^[\\w]+(\\-[\\w]+)*$");
                Matcher mc = pattern.matcher(mEditTextValue);
                boolean isMatched = mc.matches();
                if (mEditTextValue.isEmpty()) {
                    return 100;
                } else if (!isMatched) {
                    return 304;
                } else {
                    mNewUser.setTel(mEditTextValue);
                    return mUserAct.updateUserInfo(mAccount, mPassword, mNewUser);
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (result == -1) {
                AlertUtil.showAlert(ChangeNameActivity.this, R.string.invalid_phone);
            } else {
                AlertUtil.showDialog(ChangeNameActivity.this, result);
            }

        }

    }

}
