/*
 * Lists the linkages that can be added to a pattern, lets the user check some, and sends the
 * checked ones to the server. init reads the pattern number and binds the list. It then starts
 * GetAddPatternLinkagesTask, which fetches linkages using the user's credentials and the
 * linkage_type and belong_no extras, and refills mLinkages in place. Confirming, from the toolbar
 * text or the menu item, builds AddPatternLinkagesTask from the checked linkages. The task runs
 * directly, or goes to a password dialog when settings are locked and the password has expired. A
 * successful save, or an empty list acknowledged by the user, returns RESULT_OK and finishes.
 */
package com.telsanex.v3.main.pattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.User;
import com.telsanex.core.result.PatternResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddPatternLinkageActivity extends ToolbarActivity {

    private AddPatternLinkageAdapter mAdapter;
    /**
     * The same list instance is given to the adapter. Tasks clear and fill it in place, and the
     * adapter writes each row's checked flag into it.
     */
    private List<Linkage> mLinkages;
    private XListView mListView;

    private String mPatternNo;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pattern_linkage);

        init();
    }

    @Override
    public void init() {
        // Read once here and passed to each save task. It is null when the launcher did not supply
        // it.
        mPatternNo = getIntent().getStringExtra("pattern_no");

        initToolbar();
        setToolbarTitle(R.string.add_pattern_linkage_combination);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAct userAct = new UserAct(AddPatternLinkageActivity.this);
                User user = userAct.getUser();
                // A password is asked for only when both conditions hold. Otherwise the save
                // starts at once on the thread pool executor rather than the serial default.
                if (user.isLockSetting() && Utils.isExpiredPassword(AddPatternLinkageActivity.this)) { //锁住的话需要输入密码
                    // The task is built at click time, and its constructor copies the checked
                    // linkages immediately. Changes made while the password dialog is open are
                    // therefore not sent.
                    DialogUtils.showPasswordDialog(AddPatternLinkageActivity.this, 1, new AddPatternLinkagesTask(mLinkages, mPatternNo), null, null, null);
                } else {
                    new AddPatternLinkagesTask(mLinkages, mPatternNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.add_pattern_linkage_combination);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddPatternLinkageActivity.this.onBackPressed();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The list must exist before the adapter and the fetch task, since both hold this
        // reference.
        mLinkages = new ArrayList<Linkage>();
        mListView = (XListView) findViewById(R.id.xlistView);
        // Both pull gestures are disabled; the list is loaded only once, by the task started at
        // the end of init.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mAdapter = new AddPatternLinkageAdapter(this, mLinkages);
        mListView.setAdapter(mAdapter);

        new GetAddPatternLinkagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        // Reuses the account menu item as a second OK button with the same lock check and save as
        // the toolbar button.
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        setRightText(menu.findItem(R.id.action_change_account), R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserAct userAct = new UserAct(AddPatternLinkageActivity.this);
                User user = userAct.getUser();
                if (user.isLockSetting() && Utils.isExpiredPassword(AddPatternLinkageActivity.this)) { //锁住的话需要输入密码
                    DialogUtils.showPasswordDialog(AddPatternLinkageActivity.this, 1, new AddPatternLinkagesTask(mLinkages, mPatternNo), null, null, null);
                } else {
                    new AddPatternLinkagesTask(mLinkages, mPatternNo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, but without the "finish" extra that the empty-list dialog
        // adds.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fetches the addable linkages off the UI thread. onPostExecute then replaces mLinkages and
     * refreshes the adapter.
     */
    class GetAddPatternLinkagesTask extends AsyncTask<Void, Void, PatternResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PatternResult doInBackground(Void... voids) {
            UserAct userAct = new UserAct(AddPatternLinkageActivity.this);
            User user = userAct.getUser();
            // 传递所属 区域 id。
            String linkageType = getIntent().getStringExtra("linkage_type");
            String floorId = getIntent().getStringExtra("belong_no");
            Log.d("Test", "linkageType: 1,linkage_type, " + getIntent().getStringExtra("linkage_type"));
            Log.d("Test", "linkageType: 2," + getIntent().getExtras().get("linkage_type"));
            Log.d("Test", "linkageType: 3," + getIntent().getExtras().get("linkage_type"));
            Log.d("Test", "linkageType: 4," + linkageType);
            Log.d("Test", "linkageType: 5," + floorId);
            // Uses the stored account and password of the current user, together with the linkage
            // type and belong number.
            return new PatternAct(AddPatternLinkageActivity.this).getPatternAddableDeviceItemsFromServerNew(user.getUserAccount(), user.getPassword(),linkageType,floorId);
        }

        @Override
        protected void onPostExecute(PatternResult result) {
            super.onPostExecute(result);

            mProgressBar.setVisibility(View.GONE);

            // Code 1 means success; any other code is passed to AlertUtil to show a dialog.
            if (result.getCode() == 1) {
                mLinkages.clear();
                // A null linkage list is treated as empty, which leads to the no-linkage dialog
                // below.
                if (result.getLinkages() != null) {
                    mLinkages.addAll(result.getLinkages());
                }
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() == 0) {
                    // Skips the dialog if the activity is already finishing, since showing a
                    // dialog on a closing window can fail.
                    if (!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddPatternLinkageActivity.this)
                                .setTitle(R.string.prompt)
                                .setMessage(R.string.no_linkage_combination_alert)
                                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();

                                        // Returns the launching intent with finish set to true.
                                        // The caller can use this to tell "nothing to add" apart
                                        // from a plain back press.
                                        Intent intent = getIntent();
                                        intent.putExtra("finish", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        // Not cancelable, so only the OK button closes it, and that button also
                        // closes the activity.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            } else {
                AlertUtil.showDialog(AddPatternLinkageActivity.this, result.getCode());
            }
        }
    }

    class AddPatternLinkagesTask extends AsyncTask<Void, Void, Integer> {

        private List<PatternItem> mPatternItems;
        private String mPatternNo;

        /**
         * Turns each checked linkage into a type "L" pattern item with the linkage number as
         * typeNo and fixed key, value, action and delay. Unchecked linkages are skipped. For
         * example, five linkages with two checked give two items; none checked gives an empty
         * list, which is still sent.
         */
        public AddPatternLinkagesTask(List<Linkage> linkages, String patternNo) {
            mPatternItems = new ArrayList<PatternItem>();
            mPatternNo = patternNo;

            for (Linkage linkage : linkages) {
                if (linkage.isChecked()) {
                    PatternItem patternItem = new PatternItem();
                    patternItem.setType("L");
                    patternItem.setKeyNum("0");
                    patternItem.setValue("");
                    patternItem.setTypeNo(linkage.getLinkageNo());
                    patternItem.setAction("0");
                    patternItem.setDelay("0");
                    mPatternItems.add(patternItem);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            UserAct userAct = new UserAct(AddPatternLinkageActivity.this);
            User user = userAct.getUser();
            // Runs on a background thread and returns the server's result code for adding these
            // items to the pattern.
            return new PatternAct(AddPatternLinkageActivity.this).addPatternLinkageItemsFromServer(user.getUserAccount(), user.getPassword(), mPatternNo, mPatternItems);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);

            // Testing for null before comparing avoids an unboxing exception. A null result only
            // hides the progress bar and leaves the activity open.
            if (result != null && result == 1) {
                setResult(RESULT_OK);
                finish();
            } else if (result != null) {
                AlertUtil.showDialog(AddPatternLinkageActivity.this, result);
            }
        }
    }

}
