/*
 * Collects a scene name and icon for a new scene, then adds it through PatternAct on a background
 * task and returns RESULT_OK with the launching intent when the call reports 1. The launching
 * intent sets the mode (a new scene or the current scene), the scene type and the owner number,
 * and those values go into the Pattern as they are. The name comes from the edit field and the
 * three-digit icon code from the number-picker dialog. Both tasks read these activity fields when
 * they run. When the password has expired and the user's lock setting is on, the task is handed to
 * a password dialog instead of being run at once.
 */
package com.telsanex.v3.main.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

public class AddSceneActivity extends ToolbarActivity implements View.OnClickListener {

    public static int ADD_SCENE_REQUEST_CODE = 400;

    /**
     * Mode values read from the ADD_SCENE_TYPE extra: 0 runs AddSceneTask and 1 runs
     * AddCurrentSceneTask. With any other value, the confirm buttons do nothing after validation.
     */
    public static int TYPE_ADD_NEW = 0;
    public static int TYPE_ADD_CUR = 1;
    public static String ADD_SCENE_TYPE = "add_scene_type";

    /**
     * Extra keys whose string values are copied unchanged into the pattern's type and owner
     * number.
     */
    public static final String SCENE_FTYPE = "scene_ftype";
    public static final String SCENE_BELONGNO = "scene_belongno";
    public static final String TYPE_ROOM = "1";
    public static final String TYPE_CATEGORY = "2";
    public static final String TYPE_FLOOR = "3";

    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private HelveticaEditText mNameTextView;
    private NumberPicker mNumberPicker;
    private User mUser;
    /**
     * Three-digit icon code built from the 1-based picker position, for example position 0 gives
     * "001" and position 11 gives "012". The default "001" matches the first scene option that
     * prefills the name.
     */
    private String mIdentifyIcon = "001";
    /**
     * Loaded from R.array.scene_options and used both as the name choices and as the icon index
     * source: entry i maps to icon code i+1.
     */
    private String[] mSceneValues;

    private int mAddType = 0;
    private String mFType,mBelongNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);

        init();
    }

    @Override
    public void init() {
        // A missing extra falls back to TYPE_ADD_NEW.
        mAddType = getIntent().getIntExtra(ADD_SCENE_TYPE, TYPE_ADD_NEW);

        // getStringExtra returns null when the extra is absent, and null is then passed to the
        // pattern setters as is.
        mFType=getIntent().getStringExtra(SCENE_FTYPE);
        mBelongNo=getIntent().getStringExtra(SCENE_BELONGNO);

        // Loaded before any click handler runs, because the handlers read the lock setting and the
        // tasks send the account and password.
        mUser = (new UserAct(this)).getUser();
        initToolbar();
        setToolbarTitle(R.string.add_scene);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a blank or whitespace-only name shows an alert, then
                // Utils.isValidInput must pass, otherwise nothing happens here.
                if (mNameTextView.getText().toString().trim().isEmpty()) {
                    AlertUtil.showAlert(AddSceneActivity.this, R.string.empty_name);
                } else if (Utils.isValidInput(AddSceneActivity.this, mNameTextView.getText())) {
                    // The task runs at once unless both hold: the password has expired and the
                    // user's lock setting is on.
                    if (!Utils.isExpiredPassword(AddSceneActivity.this) || !mUser.isLockSetting()) {
                        if (mAddType == TYPE_ADD_NEW) {
                            new AddSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (mAddType == TYPE_ADD_CUR) {
                            new AddCurrentSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        if (mAddType == TYPE_ADD_NEW) {
                            // The task is created but not started here; it is passed to
                            // DialogUtils.showPasswordDialog together with the mode value 1.
                            DialogUtils.showPasswordDialog(AddSceneActivity.this, 1,
                                    new AddSceneTask(), null, null, null);
                        } else if (mAddType == TYPE_ADD_CUR) {
                            DialogUtils.showPasswordDialog(AddSceneActivity.this, 1,
                                    new AddCurrentSceneTask(), null, null, null);
                        }
                    }
                }
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.add_scene);

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mImageView = (ImageView) findViewById(R.id.img_scene);
        mImageView.setBackgroundColor(ColorUtils.getColor(this, 0));
        mNameTextView = (HelveticaEditText) findViewById(R.id.tv_name_value);

        findViewById(R.id.icon_layout).setOnClickListener(this);
        findViewById(R.id.name_layout).setOnClickListener(this);

        mSceneValues = getResources().getStringArray(R.array.scene_options);
        // Prefills the first scene option and puts the cursor after it, so the screen opens with a
        // usable name that matches icon "001".
        mNameTextView.setText(mSceneValues[0]);
        mNameTextView.setSelection(mNameTextView.getText().length());
        setRightTextColor(true);

        mNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit leaves the right-hand text in its enabled colour.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(mSceneValues[0])) {
                    setRightTextColor(true);
                } else {
                    setRightTextColor(true);
                }
            }
        });

        // limit the name length
        int nameLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        // setFilters replaces any filters set in the layout, so the length filter is the only
        // input filter on the field.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new EditTextLengthFilter(nameLength);
        mNameTextView.setFilters(FilterArray);
    }

    /**
     * Builds a new picker dialog on each call and reassigns mNumberPicker. The positive button
     * reads that field, so the field must point to the picker of the dialog being shown.
     */
    private void showNumberPicker(final String[] values) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocks focus on the picker's inner edit text, so a value can only be chosen by
        // scrolling, not typed.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(values);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(values.length - 1);

        builder.setView(view);
        builder.setTitle(R.string.scene_name);

        try {
            // Opens at the current icon, for example "003" gives position 2; if the code cannot be
            // parsed as an integer, it falls back to position 0.
            mNumberPicker.setValue(Integer.valueOf(mIdentifyIcon) - 1);
        } catch (Exception e) {
            mNumberPicker.setValue(0);
        }

        //set negative button
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        //set positive button
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Choosing a value overwrites any name the user typed with the option text.
                mNameTextView.setText(values[mNumberPicker.getValue()]);

                // Pads the 1-based position to three digits: position 8 gives 9 and then "009",
                // while position 9 gives 10 and then "010".
                if (mNumberPicker.getValue() + 1 < 10) {
                    mIdentifyIcon = "00" + (mNumberPicker.getValue() + 1);
                } else {
                    mIdentifyIcon = "0" + (mNumberPicker.getValue() + 1);
                }

                // Refreshes the preview image so it matches the new icon code.
                Utils.setSceneIcon(AddSceneActivity.this, mIdentifyIcon, mImageView, false);
                dialog.dismiss();
            }
        });

        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the account menu layout, relabels its item and gives it the same validation and
        // dispatch logic as the toolbar confirm button.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNameTextView.getText().toString().trim().isEmpty()) {
                    AlertUtil.showAlert(AddSceneActivity.this, R.string.empty_name);
                } else if (Utils.isValidInput(AddSceneActivity.this, mNameTextView.getText())) {
                    if (!Utils.isExpiredPassword(AddSceneActivity.this) || !mUser.isLockSetting()) {
                        if (mAddType == TYPE_ADD_NEW) {
                            new AddSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (mAddType == TYPE_ADD_CUR) {
                            new AddCurrentSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        if (mAddType == TYPE_ADD_NEW) {
                            DialogUtils.showPasswordDialog(AddSceneActivity.this, 1,
                                    new AddSceneTask(), null, null, null);
                        } else if (mAddType == TYPE_ADD_CUR) {
                            DialogUtils.showPasswordDialog(AddSceneActivity.this, 1,
                                    new AddCurrentSceneTask(), null, null, null);
                        }
                    }
                }
            }
        });
        setRightTextColor(true);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets the default cancelled result.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the icon row opens the picker; clicks on the name row fall through to default and
        // do nothing.
        switch (view.getId()) {
            case R.id.icon_layout:
                showNumberPicker(mSceneValues);
                break;
            default:
                break;
        }
    }

    class AddSceneTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The name is captured when the task object is built on the UI thread. In the
         * password-dialog path this is the text at the moment the dialog opens, not when the task
         * later runs.
         */
        String name = mNameTextView.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            Integer result = null;
            // The presence of the "local_pattern_belong_coord_sequence" extra selects the local
            // path; otherwise the pattern is sent through addPatternFromServer.
            if (getIntent().getStringExtra("local_pattern_belong_coord_sequence") == null) {
                Pattern pattern = new Pattern();
                pattern.setName(name);
                pattern.setType(mFType);
                pattern.setBelongNo(mBelongNo);
                pattern.setIdentifyIcon(mIdentifyIcon);

                result = (new PatternAct(AddSceneActivity.this)).addPatternFromServer(
                        mUser.getUserAccount(), mUser.getPassword(), pattern);
            } else {
                LocalPattern pattern = new LocalPattern();
                pattern.setName(name);
                // Local patterns are always created with type "1", no custom image and an empty
                // image path, and they belong to the extra's value rather than to mBelongNo.
                pattern.setType("1");
                pattern.setBelong(getIntent().getStringExtra("local_pattern_belong_coord_sequence"));
                pattern.setIdentifyIcon(mIdentifyIcon);
                pattern.setIsCustomImage("0");
                pattern.setImage("");
                result = (new PatternAct(AddSceneActivity.this)).addLocalPattern(mUser.getUserAccount(),
                        mUser.getPassword(), pattern);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // A result of 1 means success, and the launching intent is returned as result data so
            // the caller gets its own extras back. Any other code is passed to
            // AlertUtil.showDialog.
            if (result == 1) {
                Intent intent = getIntent();

                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(AddSceneActivity.this, result);
            }
        }
    }

    class AddCurrentSceneTask extends AsyncTask<Void, Void, Integer> {
        String name = mNameTextView.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Builds the same Pattern as the server branch of AddSceneTask but calls
            // addCurrentPatternFromServer; this task has no local path.
            Pattern pattern = new Pattern();
            pattern.setName(name);
            pattern.setType(mFType);
            pattern.setType(mFType);
            pattern.setBelongNo(mBelongNo);
            pattern.setIdentifyIcon(mIdentifyIcon);

            Integer result = (new PatternAct(AddSceneActivity.this)).addCurrentPatternFromServer(
                    mUser.getUserAccount(), mUser.getPassword(), pattern);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                Intent intent = getIntent();

                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(AddSceneActivity.this, result);
            }
        }
    }
}
