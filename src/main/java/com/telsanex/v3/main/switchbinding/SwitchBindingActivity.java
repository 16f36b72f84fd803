/*
 * Lists and manages the switch bindings of one target: a device, a pattern or a local pattern,
 * chosen by the FType and FTypeNo intent extras. On creation it loads the target from the local
 * database, builds a list header showing the target and its current coordinator, and starts
 * GetSwitchBindingTask to fetch bindings, coordinators and selectable actions. Binding runs as a
 * chain of AsyncTasks. StartBindingTask creates the binding, and CheckSwitchBindingStateTask then
 * polls its state up to five times; success or a cover decision leads to RefreshSwitchBindingTask,
 * and failure leads to DeleteSwitchBindingInfoTask. Unbinding and coordinator changes run their
 * own tasks, sometimes behind a password prompt. The tasks share mSwitchBindings, adapter and
 * mProgressDialog, and set the static sNeedUpdate flags on HomeFragment and DeviceSettingActivity.
 */
package com.telsanex.v3.main.switchbinding;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.SwitchBindingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.SwitchBinding;
import com.telsanex.core.model.User;
import com.telsanex.core.result.SwitchBindingResult;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.setting.general.WebViewActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FType decides which one of mDevice, mPattern or mLocalPattern init fills; the other two stay
 * null for the life of the activity, and each later branch reads only the target that matches
 * FType.
 */
public class SwitchBindingActivity extends ToolbarActivity {
    public static final String FTYPE = "FType";
    public static final String FTYPENO = "FTypeNo";
    /**
     * Accepted FType values. init and selectOperator compare FType against these three; any other
     * value leaves every target null and skips every header branch.
     */
    public static final String TYPE_DEVICE = "R";
    public static final String TYPE_PATTERN = "P";
    public static final String TYPE_LOCAL_PATTERN = "N";
    /**
     * Values used in the cover step: CheckSwitchBindingStateTask asks the user when a binding's
     * state equals RESULT_NEED_COVER, then sends COVER_OK or COVER_CANCEL through
     * CoverSwitchBindingTask.
     */
    private static final String COVER_OK = "1";
    private static final String COVER_CANCEL = "0";
    private static final String RESULT_NEED_COVER = "3";
    /**
     * Both user and mUser come from UserAct.getUser() in init. user drives the lock checks in the
     * dialogs, while mUser supplies the account and password for every server task.
     */
    public User user;
    public SwitchBindingAdapter adapter;
    public ProgressBar progressBar;
    private List<SwitchBinding> mSwitchBindings;
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    private String FType;
    private List<Coordinator> mCoordinators;
    private User mUser;
    /**
     * Picker labels kept index-parallel with mCoordinators. The field stays null until
     * GetSwitchBindingTask returns coordinators, so tapping the coordinator icon before then does
     * nothing.
     */
    private String[] mCoordValues;
    /**
     * Starts as an empty list and is replaced only by a non-empty server list; selectOperator
     * treats an empty list as "no actions to choose".
     */
    private List<Devact> mDevacts;
    /**
     * Children of the action currently selected in the first picker; the second picker's index
     * maps straight into this list.
     */
    private List<DevActChild> mActChildren;
    private Device mDevice;
    private Pattern mPattern;
    private LocalPattern mLocalPattern;
    private HelveticaTextView mCoordName;
    private ImageView mCoordIcon;
    private DisplayImageOptions mOptionsIcon;
    private ImageLoader mImageLoader;
    /**
     * Index of the recommended coordinator, or of the last one confirmed in the picker. It
     * defaults to 0 and is the picker's starting position.
     */
    private int mCoordPickerIndex;
    private View mListViewHeader;
    private NumberPicker mNumberPicker;
    /**
     * True while the operator dialog shows two pickers; the change listeners only touch the second
     * picker when it is set.
     */
    private boolean isDouble = false;
    private NumberPicker numberPicker1;
    private NumberPicker numberPicker2;
    /**
     * Current selection handed to StartBindingTask. mDeviceValue and mIsAutoChange are reset to
     * null whenever the operator dialog closes through either button; mDeviceKey is not reset.
     */
    private String mDeviceKey = null;
    private String mDeviceValue = null;
    private String mIsAutoChange = null;
    private String FTypeNo;
    /**
     * Copied from the device or pattern. It stays false for a local pattern, which therefore never
     * reaches the unbind password prompt.
     */
    private boolean isPasswordLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switchbind);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.switch_bind);
        setToolbarLeftButton();
        setToolbarRightButton(R.drawable.button_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOperator();
            }
        });
        // One progress dialog is shared by the unbind, start, check and cover steps; each task
        // hides it rather than creating its own.
        mProgressDialog = new ProgressDialog(this);
        FType = getIntent().getStringExtra(FTYPE);
        FTypeNo = getIntent().getStringExtra(FTYPENO);
        // FTYPE must be present in the launching intent, because equals is called on the extra
        // directly.
        if (FType.equals(TYPE_DEVICE)) {
            DeviceAct deviceAct = new DeviceAct(this);
            // The lookup result is dereferenced at once, so FTypeNo has to match a stored device;
            // the same holds for the pattern branch below.
            mDevice = deviceAct.getDeviceFromDB(FTypeNo);
            isPasswordLock = mDevice.isPasswordLock();
        } else if (FType.equals(TYPE_PATTERN)) {
            PatternAct patternAct = new PatternAct(this);
            mPattern = patternAct.getPatternFromDB(FTypeNo);
            isPasswordLock = mPattern.isPasswordLock();
        } else if (FType.equals(TYPE_LOCAL_PATTERN)) {
            PatternAct patternAct = new PatternAct(this);
            mLocalPattern = patternAct.getLocalPatternFromDB(FTypeNo);
        }
        UserAct userAct = new UserAct(this);
        user = userAct.getUser();

        mImageLoader = MyApplication.getImageLoader(this);
        mOptionsIcon = Utils.getImageOptions(1);
        mSwitchBindings = new ArrayList<SwitchBinding>();
        mDevacts = new ArrayList<Devact>();
        // Second user lookup; mUser is the copy the background tasks read for credentials.
        UserAct act = new UserAct(SwitchBindingActivity.this);
        mUser = act.getUser();
        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.switch_bind);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The header is inflated without a parent and added to the ListView below, so it scrolls
        // with the rows and takes list position 0.
        mListViewHeader = getLayoutInflater().inflate(R.layout.activity_switchbind_header, null);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_wxkgmb);
        // Tints the drawable before it is set as the header icon background.
        ColorUtils.makeImageColor(this, drawable);
        mListViewHeader.findViewById(R.id.img_icon).setBackgroundDrawable(drawable);
        HelveticaTextView deviceName = (HelveticaTextView) mListViewHeader.findViewById(R.id.device_name);
        ImageView deviceIcon = (ImageView) mListViewHeader.findViewById(R.id.device_icon);
        GradientDrawable bgShape = (GradientDrawable) deviceIcon.getBackground();
        // Header text and icon depend on FType. A device shows its name with its room and floor on
        // a second line, and its background color comes from its view type's class.
        if (FType.equals(TYPE_DEVICE)) {
            deviceName.setText(mDevice.getName() + "\n(" + mDevice.getRoomName() + Utils.arabic2ChineseFloor
                    (this, mDevice
                            .getFloor()) + ")");
            bgShape.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
            int defaultImageRes = Utils.getDeviceImage(mDevice.getViewType());
            // A stored image is used only when the device is flagged custom and has a non-empty
            // image path. Otherwise the default resource for its view type is loaded through the
            // image loader as a drawable resource URI.
            if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(mDevice.getImage()), deviceIcon,
                        mOptionsIcon);
            } else {
                mImageLoader.displayImage("drawable://" + defaultImageRes,
                        deviceIcon, mOptionsIcon);
            }
        } else if (FType.equals(TYPE_PATTERN)) {
            RoomAct roomAct = new RoomAct(this);
            // The room may be missing from the database, in which case only the pattern name is
            // shown.
            Room room = roomAct.getRoomFromDB(mPattern.getBelongNo());
            if (room != null) {
                deviceName.setText(mPattern.getName() + "\n(" + room.getName() + Utils
                        .arabic2ChineseFloor(this, room.getFloor()) + ")");
            } else {
                deviceName.setText(mPattern.getName());
            }

            bgShape.setColor(Utils.getSceneColor(this, mPattern.getIdentifyIcon()));
            int defaultImageRes = Utils.getSceneImage(mPattern.getIdentifyIcon());
            // For patterns the custom flag is the string "1"; a null flag or an empty image path
            // falls back to the default scene image.
            if (mPattern.getIsCustomImage() != null && mPattern.getIsCustomImage().equals("1") &&
                    !mPattern.getImage().isEmpty()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(mPattern.getImage()), deviceIcon,
                        mOptionsIcon);
            } else {
                mImageLoader.displayImage("drawable://" + defaultImageRes,
                        deviceIcon, mOptionsIcon);
            }
        } else if (FType.equals(TYPE_LOCAL_PATTERN)) {
            // Local patterns show only their name, with no room line.
            deviceName.setText(mLocalPattern.getName());

            bgShape.setColor(Utils.getSceneColor(this, mLocalPattern.getIdentifyIcon()));
            int defaultImageRes = Utils.getSceneImage(mLocalPattern.getIdentifyIcon());
            if (mLocalPattern.getIsCustomImage() != null && mLocalPattern.getIsCustomImage()
                    .equals("1") &&
                    !mLocalPattern.getImage().isEmpty()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(mLocalPattern.getImage
                                ()), deviceIcon,
                        mOptionsIcon);
            } else {
                mImageLoader.displayImage("drawable://" + defaultImageRes,
                        deviceIcon, mOptionsIcon);
            }
        }

        mCoordIcon = (ImageView) mListViewHeader.findViewById(R.id.coord_icon);
        mCoordName = (HelveticaTextView) mListViewHeader.findViewById(R.id.coord_name);
        // Tapping the coordinator icon opens the picker, but only after coordinators have been
        // fetched.
        mCoordIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectCoordinator();
            }
        });

        // The adapter is given the same mSwitchBindings list object. The tasks below clear and
        // refill or trim this list in place and then call notifyDataSetChanged, so the list must
        // never be reassigned.
        adapter = new SwitchBindingAdapter(this, mSwitchBindings, progressBar, isPasswordLock);
        StringBuffer sb = new StringBuffer();
        if (mSwitchBindings != null && mSwitchBindings.size() > 0) {
            for (int i = 0; i < mSwitchBindings.size(); i++) {
                sb.append(mSwitchBindings.get(i).getInfo() + "\n\n");
            }
            Toast.makeText(this, "Info===" + sb, Toast.LENGTH_SHORT).show();
        }
        mListView = (ListView) findViewById(R.id.switch_list);
        // The header is added before setAdapter, which older platform versions require; from here
        // on, list positions are offset by one.
        mListView.addHeaderView(mListViewHeader);

        mListView.setAdapter(adapter);
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SwitchBindingActivity.this, WebViewActivity.class);
                intent.putExtra("webview_title", getResources().getString(R.string
                        .switch_bind));
                intent.putExtra("can_back", true);
                intent.putExtra("webview_url", "http://docs.example/SwitchSetting.html");
                startActivity(intent);
            }
        });

        // Runs on the thread pool executor so it can run in parallel with other tasks instead of
        // queuing behind them on the serial default.
        new GetSwitchBindingTask(FType, FTypeNo)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // The header was added with no data object, so its item is null and long-pressing
                // it does nothing. The event is consumed either way.
                if (parent.getAdapter().getItem(position) != null) {
                    showLongClickItems(parent, view, position, id);
                }
                return true;
            }
        });
    }

    /**
     * Shows the delete_choices options for a long-pressed binding: index 0 starts the unbind flow,
     * and any other index just closes the dialog.
     */
    private void showLongClickItems(final AdapterView<?> parent, final View view, final int
            position, final long id) {
        final SwitchBinding switchBinding = (SwitchBinding) parent.getAdapter().getItem(position);
        final String[] choices = getResources().getStringArray(R.array
                .delete_choices);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (SwitchBindingActivity.this, R.layout
                        .item_image_option, choices) {

            @Override
            public String getItem(int position) {
                return choices[position];
            }

            @Override
            public int getCount() {
                return choices.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh, and only the first choice is colored red. The view
                // is then passed to ArrayAdapter as the view to reuse, so the base class fills in
                // the text on this same view.
                View view = LayoutInflater.from(SwitchBindingActivity.this).inflate(R.layout
                        .item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.item_id);
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                }

                return super.getView(position, view, parent);
            }
        };


        AlertDialog.Builder builder1 = new AlertDialog.Builder(SwitchBindingActivity.this)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // Unbinding
                                UserAct act = new UserAct(SwitchBindingActivity.this);
                                // The password prompt appears only when all three hold: the
                                // password has expired, the user has single-item locking on, and
                                // this target is locked. Otherwise a plain confirmation leads to
                                // the same unbind task.
                                if (Utils.isExpiredPassword(SwitchBindingActivity.this) && user.isLockSingle() && isPasswordLock) {
                                    showPasswordDialog(SwitchBindingActivity.this, switchBinding
                                            .getSwitchNo());
                                } else {
                                    AlertUtil.showDialog(SwitchBindingActivity.this, R.string
                                                    .unbinding_switch_binding,
                                            new
                                                    DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface
                                                                                    dialogInterface, int i) {
                                                            // The false flag marks a user-requested unbind
                                                            // rather than cleanup after a failed binding.
                                                            new DeleteSwitchBindingInfoTask
                                                                    (switchBinding.getSwitchNo(),
                                                                            false)
                                                                    .executeOnExecutor(AsyncTask
                                                                            .THREAD_POOL_EXECUTOR);
                                                        }
                                                    });
                                }
                                break;
                            default:    // Cancel
                                dialog.dismiss();
                                break;
                        }
                    }
                });

        AlertDialog alertDialog1 = builder1.create();
        alertDialog1.setCanceledOnTouchOutside(true);
        alertDialog1.show();
    }

    /**
     * Four-digit password prompt guarding an unbind of the given switch number. Every edit is
     * checked, and a match leads to the unbind confirmation.
     */
    private void showPasswordDialog(final Context context, final String FSwitchNo) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
        final AlertDialog dialog = Utils.getPasswordDialog(context, view);

        final HelveticaEditText editText = (HelveticaEditText) view.findViewById(R.id.et_password);
        editText.requestFocus();
        Utils.showKeyboard(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                // Nothing is checked until the text is exactly four characters, so shorter input
                // just waits.
                if (password.length() == 4) {
                    UserAct act = new UserAct(context);
                    User user = act.getUser();
                    String passwordLock = user.getPassWordLock();
                    // The MD5 of the entry is compared case-insensitively with the stored lock
                    // value; a null stored value counts as a wrong entry.
                    if (passwordLock != null && EncryptUtil.getMD5ofStr(password)
                            .equalsIgnoreCase(passwordLock)) {
                        // On a match the dialog closes and both stored values below are reset,
                        // then the same confirmation as the long-press path starts the unbind.
                        dialog.dismiss();
                        //洗错5次密码清零
                        SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name",
                                "wrong_times_key", 5);
                        //洗错5次密码清零时间戳
                        SharedPreferenceUtils.saveSharedPreference(context, "lock_name",
                                "lock_key", System.currentTimeMillis());
                        AlertUtil.showDialog(context, R.string.unbinding_switch_binding, new
                                DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        new DeleteSwitchBindingInfoTask(FSwitchNo, false)
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });
                    } else {
                        HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id
                                .wrong_password_hint);
                        textView.setVisibility(View.VISIBLE);
                        // The remaining-tries counter defaults to 5 when unset and drops by one
                        // per miss. For example, 5 becomes 4, the hint shows 4, and the field is
                        // cleared for another try; the fifth miss reaches 0.
                        int wrongTimes = SharedPreferenceUtils.getSharedPreferenceInt(context,
                                "wrong_times_name", "wrong_times_key", 5);
                        wrongTimes -= 1;
                        if (wrongTimes != 0) {
                            textView.setText(context.getResources().getString(R.string
                                    .password_wrong_hint, wrongTimes));
                            //当密码输入错误时,保存错误的次数到SP
                            SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name",
                                    "wrong_times_key", wrongTimes);
                            editText.setText("");
                        } else {
                            // At zero the user is logged out, the counter goes back to 5, all
                            // stored users are deleted, and the intro screen starts with the back
                            // stack cleared.
                            Utils.logout(context);
                            //清空保存的错误次数
                            SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name",
                                    "wrong_times_key", 5);
                            User.deleteAll(User.class);
                            Intent intent = new Intent(context, IntroActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                                    .FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });


        // Makes the keyboard open together with the dialog so typing can start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_switch_bind, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, but only action_bind starts a binding.
        if (item.getItemId() == R.id.action_bind) {
            selectOperator();
        }
        return true;
    }

    /**
     * Picks how a new binding starts. If actions exist and the device is multi-action and not of
     * the two excluded resource type codes, the user chooses in pickers. Every other case binds at
     * once with key "0", empty value and auto change "0".
     */
    private void selectOperator() {
        if (mDevacts != null && mDevacts.size() != 0) {
            if (!mDevice.getIsMuti().equals("0") && !Utils.getResourceTypeCode
                    (mDevice.getViewType()).equals("00009") && !Utils
                    .getResourceTypeCode
                    (mDevice.getViewType()).equals("00002")) {
                showOperatorPickers(mDevacts);
            } else {
                // With settings locked and an expired password, the unstarted task goes to
                // DialogUtils.showPasswordDialog instead of being executed here.
                if (user.isLockSetting() && Utils.isExpiredPassword(this))
                    DialogUtils.showPasswordDialog(this, 1, new
                            StartBindingTask
                            ("0", "", "0"), null, null, null);
                else
                    new StartBindingTask("0", "", "0")
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (FType.equals(TYPE_PATTERN)) {
            if (user.isLockSetting() && Utils.isExpiredPassword(this))
                DialogUtils.showPasswordDialog(this, 1, new
                        StartBindingTask
                        ("0", "", "0"), null, null, null);
            else
                new StartBindingTask("0", "", "0")
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (FType.equals(TYPE_LOCAL_PATTERN)) {
            if (user.isLockSetting() && Utils.isExpiredPassword(this))
                DialogUtils.showPasswordDialog(this, 1, new
                        StartBindingTask
                        ("0", "", "0"), null, null, null);
            else
                new StartBindingTask("0", "", "0")
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reopens the picker at the recommended or last chosen coordinator.
     */
    private void selectCoordinator() {
        if (mCoordValues != null) {
            showCoordPicker(mCoordValues, mCoordPickerIndex);
        }
    }

    /**
     * Single-picker dialog over the coordinator labels. Confirming stores the index and starts
     * ChangeCoordinatorTask for the coordinator at that index.
     */
    private void showCoordPicker(final String[] values, int defaultIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);

        // Blocks keyboard editing inside the picker so values can only be scrolled.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(values);
        mNumberPicker.setMinValue(0);
        // The maximum index is length - 1, so for example three coordinators give choices 0 to 2.
        // The defaultIndex set just below must fall in that range.
        mNumberPicker.setMaxValue(values.length - 1);
        builder.setView(view);

        mNumberPicker.setValue(defaultIndex);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The chosen index is saved before the request, so the picker reopens there even
                // if the change fails.
                mCoordPickerIndex = mNumberPicker.getValue();
                if ((user.isLockSetting() && Utils.isExpiredPassword(SwitchBindingActivity.this))) {
                    // The coordinator is looked up by the same index as its label, which relies on
                    // mCoordValues and mCoordinators being built in one loop.
                    DialogUtils.showPasswordDialog(SwitchBindingActivity.this, 1,
                            new ChangeCoordinatorTask(mCoordinators.get
                            (mCoordPickerIndex)), null, null, null);
                } else {
                    new ChangeCoordinatorTask(mCoordinators.get(mCoordPickerIndex))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Dialog for choosing an action, and a sub-action when the first action has children. The
     * layout is decided from the first action only: two pickers when it has children, otherwise
     * one.
     */
    private void showOperatorPickers(final List<Devact> devacts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view;
        if (devacts != null && devacts.get(0).getChildren().size() > 0) {
            view = LayoutInflater.from(this).inflate(R.layout.double_number_picker, null);
            numberPicker1 = (NumberPicker) view.findViewById(R.id.number_picker1);
            numberPicker2 = (NumberPicker) view.findViewById(R.id.number_picker2);
            numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            isDouble = true;
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
            numberPicker1 = (NumberPicker) view.findViewById(R.id.number_picker);
            isDouble = false;
        }

        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A single empty label keeps the picker valid when no list is given.
        String[] strings1 = {""};
        if (devacts != null) {
            strings1 = new String[devacts.size()];
            int i = 0;
            for (Devact devact : devacts) {
                strings1[i] = devact.getValue();
                i++;
            }
        }


        numberPicker1.setDisplayedValues(strings1);
        // The displayed values are set before the maximum, so the range 0..length-1 never exceeds
        // the labels available.
        numberPicker1.setMaxValue(strings1.length - 1);
        numberPicker1.setMinValue(0);
        builder.setView(view);

        // Starts on the first action, matching the key taken just below.
        numberPicker1.setValue(0);

        // mDevacts is the same list selectOperator passes in, so this is the key of the first
        // action.
        mDeviceKey = mDevacts.get(0).getKey();
        // The second picker starts on the first child's label, and mDeviceValue starts with that
        // child's key. mIsAutoChange is not set here; only the change listeners below set it.
        if (isDouble && devacts != null) {
            mActChildren = devacts.get(0).getChildren();
            String[] strings2 = new String[mActChildren.size()];
            int i2 = 0;
            for (DevActChild devact : devacts.get(0).getChildren()) {
                strings2[i2] = devact.getValue();
                i2++;
            }
            numberPicker2.setDisplayedValues(strings2);
            numberPicker2.setMaxValue(strings2.length - 1);
            numberPicker2.setValue(0);
            numberPicker2.setMinValue(0);
            mDeviceValue = mActChildren.get(0).getKey();
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mDeviceValue = null;
                mIsAutoChange = null;
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // In the one-picker case no value was chosen, so an empty string is sent instead
                // of null.
                mDeviceValue = mDeviceValue == null ? "" : mDeviceValue;

                if ((user.isLockSetting() && Utils.isExpiredPassword(SwitchBindingActivity.this))) {
                    // The task copies the three fields when it is constructed, so resetting them
                    // just below does not affect it.
                    DialogUtils.showPasswordDialog(SwitchBindingActivity.this, 1,
                            new StartBindingTask(mDeviceKey, mDeviceValue,
                            mIsAutoChange), null, null, null);
                } else {
                    new StartBindingTask(mDeviceKey, mDeviceValue, mIsAutoChange)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                mDeviceValue = null;
                mIsAutoChange = null;
            }
        });
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal indexes the action list directly, and the key is updated even in the
                // one-picker case.
                Devact mActs = devacts.get(newVal);
                mDeviceKey = mActs.getKey();
                if (isDouble && (numberPicker2 != null)) {
                    mActChildren = mActs.getChildren();
                    String[] strings2 = new String[mActChildren.size()];
                    int i2 = 0;
                    for (DevActChild act : mActChildren) {
                        strings2[i2] = act.getValue();
                        i2++;
                    }
                    // The range is shrunk to one entry before the labels are swapped. For example,
                    // going from four children to two would otherwise give a two-item array
                    // against a 0..3 range, which NumberPicker rejects. The labels are set again
                    // once the maximum matches.
                    numberPicker2.setMaxValue(0);
                    try {
                        numberPicker2.setDisplayedValues(strings2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    numberPicker2.setMaxValue(strings2.length - 1);
                    numberPicker2.setDisplayedValues(strings2);
                    numberPicker2.setValue(0);
                    // The child selection resets to the first entry. mIsAutoChange is "1" when
                    // that label contains a slash, so a label shaped like "a/b" gives "1" and any
                    // other gives "0".
                    mDeviceValue = mActChildren.get(0).getKey();
                    mIsAutoChange = strings2[0].contains("/") ? "1" : "0";
                }
            }
        });
        if (isDouble && (numberPicker2 != null)) {
            numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Maps the second picker's index into the children of the action currently
                    // chosen in the first picker.
                    mDeviceValue = mActChildren.get(newVal).getKey();
                    mIsAutoChange = numberPicker2.getDisplayedValues()[newVal].contains("/") ?
                            "1" : "0";
                }
            });
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same four-digit check and five-try countdown as the unbind prompt, but a match reruns
     * selectOperator instead of unbinding.
     */
    private void showPasswordDialog(final Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
        final AlertDialog dialog = Utils.getPasswordDialog(context, view);

        final HelveticaEditText editText = (HelveticaEditText) view.findViewById(R.id.et_password);
        editText.requestFocus();
        Utils.showKeyboard(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                if (password.length() == 4) {
                    UserAct act = new UserAct(context);
                    User user = act.getUser();
                    String passwordLock = user.getPassWordLock();
                    if (passwordLock != null && EncryptUtil.getMD5ofStr(password)
                            .equalsIgnoreCase(passwordLock)) {
                        dialog.dismiss();

                        //洗错5次密码清零
                        SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name",
                                "wrong_times_key", 5);
                        //洗错5次密码清零时间戳
                        SharedPreferenceUtils.saveSharedPreference(context, "lock_name",
                                "lock_key", System.currentTimeMillis());

                        selectOperator();
                    } else {
                        HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id
                                .wrong_password_hint);
                        textView.setVisibility(View.VISIBLE);
                        int wrongTimes = SharedPreferenceUtils.getSharedPreferenceInt(context,
                                "wrong_times_name", "wrong_times_key", 5);
                        wrongTimes -= 1;
                        if (wrongTimes != 0) {
                            textView.setText(context.getResources().getString(R.string
                                    .password_wrong_hint, wrongTimes));
                            //当密码输入错误时,保存错误的次数到SP
                            SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name",
                                    "wrong_times_key", wrongTimes);
                            editText.setText("");
                        } else {
                            Utils.logout(context);
                            //清空保存的错误次数
                            SharedPreferenceUtils.saveSharedPreference(context, "wrong_times_name",
                                    "wrong_times_key", 5);
                            User.deleteAll(User.class);
                            Intent intent = new Intent(context, IntroActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent
                                    .FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });


        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);
        dialog.show();


    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The launching intent is reused as the result and carries the adapter's row count, which
        // excludes the list header.
        intent.putExtra("switch_bind_count", adapter.getCount());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fetches bindings, coordinators and actions for the target. It keeps its own FType and
     * FTypeNo copies, which shadow the activity fields inside the task.
     */
    class GetSwitchBindingTask extends AsyncTask<Void, Void, SwitchBindingResult> {

        String FType;
        String FTypeNo;

        public GetSwitchBindingTask(String FType, String FTypeNo) {
            this.FType = FType;
            this.FTypeNo = FTypeNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected SwitchBindingResult doInBackground(Void... params) {

            // Stays null without a user, which onPostExecute reports as code 204.
            SwitchBindingResult result = null;
            if (mUser != null) {
                SwitchBindingAct act = new SwitchBindingAct(SwitchBindingActivity.this);
                result = act.getSwtichBindingInfo(mUser.getUserAccount(), mUser.getPassword(),
                        FType, FTypeNo);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SwitchBindingResult result) {
            progressBar.setVisibility(View.GONE);
            // Code 1 is the only success value; other codes go to AlertUtil.
            if (result != null && result.getCode() == 1) {
                if (result.getDevice() != null) {
                    // Refreshes the multi-action flag that selectOperator reads.
                    mDevice.setIsMuti(result.getDevice().getIsMuti());
                }
                if (result.getBindings() != null) {
                    // The list is refilled in place because the adapter holds this same object.
                    mSwitchBindings.clear();
                    mSwitchBindings.addAll(result.getBindings());
                    adapter.notifyDataSetChanged();
                }

                if (result.getCoordinators() != null) {
                    mCoordinators = result.getCoordinators();
                    mCoordValues = new String[mCoordinators.size()];
                    int i = 0;
                    for (Coordinator Coord : mCoordinators) {
                        mCoordValues[i] = Coord.getName();
                        // A coordinator flagged "1" gets the recommended suffix, becomes the
                        // picker default and is shown in the header. If several are flagged, the
                        // last one wins; if none is, the index stays 0 and the header keeps its
                        // layout text.
                        if (Coord.getIsRecommend() != null && Coord.getIsRecommend().equals("1")) {
                            mCoordValues[i] += getResources().getString(R.string.recommend);
                            mCoordPickerIndex = i;
                            mCoordName.setText(Coord.getName() + getResources()
                                    .getString(R.string.click_to_change));
                            mImageLoader.displayImage("http://img.example/controller/ProductsmallImg/" +
                                    Coord
                                            .getProductImgNew(), mCoordIcon, mOptionsIcon);
                        }
                        i++;
                    }
                }

                // Only a non-empty action list replaces mDevacts, so the empty default list stays
                // when the server returns none.
                if (result.getDevacts() != null && result.getDevacts().size() > 0) {
                    mDevacts = result.getDevacts();
                    String resultCode = mDevice.getResTypeCode();

                    // These resource types get an extra open/close action
                    if (resultCode.equals("10004") || resultCode.equals("10005")
                            || resultCode.equals("10006") ||
                            resultCode.equals("10009")) {
                        // The new child's key is the previous child count. For example, children
                        // keyed 0, 1 and 2 give an appended child keyed "3", tied to the first
                        // action's key. Only the first action is changed.
                        DevActChild child = new DevActChild();
                        child.setKey(String.valueOf(mDevacts.get(0).getChildren().size()));
                        child.setValue(getString(R.string.open_close));
                        child.setParentKey(mDevacts.get(0).getKey());
                        mDevacts.get(0).getChildren().add(child);
                    }
                    String resTypeCode = mDevice.getViewType();
                    // These view types keep only the first three actions
                    if (resTypeCode.equals("9020") || resTypeCode.equals("9021")
                            || resTypeCode.equals("9022") ||
                            resTypeCode.equals("9030")) {
                        // Needs at least three children under the first action, since indexes 0 to
                        // 2 are copied into the new list.
                        List<DevActChild> childsNew = new ArrayList<DevActChild>();
                        List<DevActChild> childsOld = mDevacts.get(0).getChildren();
                        childsNew.add(childsOld.get(0));
                        childsNew.add(childsOld.get(1));
                        childsNew.add(childsOld.get(2));
                        mDevacts.get(0).setChildren(childsNew);
                    }
                }
            } else {
                if (result != null) {
                    // Server codes go to AlertUtil as is; 204 is used when no result came back.
                    AlertUtil.showDialog(SwitchBindingActivity.this, result.getCode());
                } else {
                    AlertUtil.showDialog(SwitchBindingActivity.this, 204);
                }

            }

        }

    }

    /**
     * Deletes a binding, then confirms the deletion by polling. isFail is true when cleaning up
     * after a failed binding and selects which request code is sent.
     */
    class DeleteSwitchBindingInfoTask extends AsyncTask<Void, Void, Integer> {

        String FSwitchNo;
        boolean isFail;

        public DeleteSwitchBindingInfoTask(String FSwitchNo, boolean isFail) {
            this.FSwitchNo = FSwitchNo;
            this.isFail = isFail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!SwitchBindingActivity.this.isFinishing()) {
                mProgressDialog.setMessage(getString(R.string.unbinding));
                mProgressDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // -1 remains the result when no user is stored, so onPostExecute shows an error.
            Integer result = -1;
            UserAct act = new UserAct(SwitchBindingActivity.this);
            User user = act.getUser();
            if (user != null) {
                SwitchBindingAct switchBindingAct = new SwitchBindingAct(SwitchBindingActivity
                        .this);
                int code = isFail ? 3187 : 182;
                result = switchBindingAct.deleteSwitchBindingInfo(user.getUserAccount(), user
                        .getPassword(), FSwitchNo, code);
                // After the delete is accepted, the check runs at most three times with 5 s
                // sleeps. For example, success on the second try returns after one 5 s wait. Three
                // failures return the last check's code after about 15 s of sleeping.
                if (result == 1) {
                    for (int i = 0; i < 3; i++) {
                        result = switchBindingAct.checkDelDeviceSwitchBinding(user.getUserAccount
                                (), user
                                .getPassword(), FSwitchNo);

                        if (result == 1) {
                            break;
                        }

                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is hidden only while the activity is alive, which avoids touching a
            // window that is going away.
            if (!SwitchBindingActivity.this.isFinishing()) {
                mProgressDialog.hide();
            }

            if (result == 1) {
                HomeFragment.sNeedUpdate = true;
                DeviceSettingActivity.sNeedUpdate = true;
                Iterator<SwitchBinding> it = mSwitchBindings.iterator();

                // Removes every row with this switch number through the iterator, which allows
                // removal during the loop; duplicates are removed too.
                while (it.hasNext()) {
                    if (FSwitchNo
                            .equals(it.next()
                                    .getSwitchNo())) {
                        it.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                AlertUtil.showDialog(SwitchBindingActivity.this, result.intValue());
            }

        }

    }

    /**
     * Polls a new binding's state, carrying a budget of remaining checks. Each run uses one check
     * and waits 3 s before asking. A run that starts with no checks left returns null and falls
     * into the error path.
     */
    class CheckSwitchBindingStateTask extends AsyncTask<Void, Void, SwitchBindingResult> {

        String FSwitchNo;
        int times;

        public CheckSwitchBindingStateTask(String FSwitchNo, int times) {
            this.FSwitchNo = FSwitchNo;
            this.times = times;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected SwitchBindingResult doInBackground(Void... params) {

            SwitchBindingResult bindingResult = null;
            if (times > 0) {
                try {
                    // The budget is decremented before sleeping, so an interrupted sleep still
                    // uses up a check.
                    times--;
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                UserAct act = new UserAct(SwitchBindingActivity.this);
                User user = act.getUser();
                if (user != null) {
                    SwitchBindingAct switchBindingAct = new SwitchBindingAct(SwitchBindingActivity
                            .this);
                    bindingResult = switchBindingAct.checkSwitchBindingState(user.getUserAccount(),
                            user
                                    .getPassword(), FSwitchNo);
                }
            }
            return bindingResult;
        }

        @Override
        protected void onPostExecute(final SwitchBindingResult result) {
            if (result != null && result.getCode() == 1) {
                if (result.getBinding().getState().equals(RESULT_NEED_COVER)) {
                    mProgressDialog.hide();
                    // The first listener given to AlertUtil sends COVER_CANCEL and the second
                    // sends COVER_OK; each then reloads the list on success.
                    AlertUtil.showDialog(SwitchBindingActivity.this, R.string.cover_switch_banding,
                            new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new CoverSwitchBindingTask(COVER_CANCEL, result.getBinding()
                                            .getSwitchNo())
                                            .executeOnExecutor(AsyncTask
                                                    .THREAD_POOL_EXECUTOR);
                                }
                            }
                            , new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new CoverSwitchBindingTask(COVER_OK, result.getBinding()
                                            .getSwitchNo())
                                            .executeOnExecutor(AsyncTask
                                                    .THREAD_POOL_EXECUTOR);
                                }
                            });
                } else if (result.getBinding().getState().equals("1")) {
                    // State "1" counts as bound: the list is reloaded and the progress dialog
                    // closes.
                    new RefreshSwitchBindingTask(FTypeNo).executeOnExecutor(AsyncTask
                            .THREAD_POOL_EXECUTOR);
                    mProgressDialog.hide();
                } else if (result.getBinding().getState().equals("-1")) {
                    // A pending state "-1" starts a new task with the reduced budget. Starting
                    // from 5, the checks run with 4, 3, 2, 1 and 0 left, so the fifth "-1" ends
                    // the chain with a failure.
                    if (times > 0) {
                        new CheckSwitchBindingStateTask(result.getBinding().getSwitchNo(), times)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        mProgressDialog.hide();
                        AlertUtil.showDialog(SwitchBindingActivity.this, getResources().getString
                                (R.string
                                        .switch_banding_fail));
                        // On failure the pending binding is deleted with isFail true.
                        new DeleteSwitchBindingInfoTask(FSwitchNo, true)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } else {
                mProgressDialog.hide();
                if (result != null) {
                    AlertUtil.showDialog(SwitchBindingActivity.this, result.getCode());
                } else {
                    AlertUtil.showDialog(SwitchBindingActivity.this, 204);
                }
                // Any error or missing result also deletes the pending binding, using the failure
                // code.
                new DeleteSwitchBindingInfoTask(FSwitchNo, true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    }

    /**
     * Starts a binding for the activity's target with the chosen key, value and auto-change flag,
     * all fixed when the task is constructed so it can also be handed off unstarted to a password
     * dialog.
     */
    class StartBindingTask extends AsyncTask<Void, Void, SwitchBindingResult> {

        String FDeviceKey;
        String FDeviceValue;
        String FIsAutoChange;

        public StartBindingTask(String FDeviceKey, String FDeviceValue, String FIsAutoChange) {
            this.FDeviceKey = FDeviceKey;
            this.FDeviceValue = FDeviceValue;
            this.FIsAutoChange = FIsAutoChange;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!SwitchBindingActivity.this.isFinishing()) {
                mProgressDialog.setMessage(getString(R.string.start_binding));
                mProgressDialog.show();
            }
        }

        @Override
        protected SwitchBindingResult doInBackground(Void... params) {

            SwitchBindingResult result = null;
            if (mUser != null) {
                SwitchBindingAct switchBindingAct = new SwitchBindingAct(SwitchBindingActivity
                        .this);
                result = switchBindingAct.startSwitchBinding(mUser.getUserAccount(), mUser
                                .getPassword(),
                        FType, FTypeNo, FDeviceKey, FDeviceValue, FIsAutoChange);

            }
            return result;
        }

        @Override
        protected void onPostExecute(SwitchBindingResult result) {
            if (result != null && result.getCode() == 1) {
                HomeFragment.sNeedUpdate = true;
                DeviceSettingActivity.sNeedUpdate = true;
                // On success the progress dialog stays up through the five state checks, which
                // hide it when they finish.
                new CheckSwitchBindingStateTask(result.getBinding().getSwitchNo(), 5)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (!SwitchBindingActivity.this.isFinishing()) {
                    mProgressDialog.hide();
                }
                if (result != null) {
                    AlertUtil.showDialog(SwitchBindingActivity.this, result.getCode());
                } else {
                    AlertUtil.showDialog(SwitchBindingActivity.this, 204);
                }
            }

        }

    }

    /**
     * Sends the user's cover decision, COVER_OK or COVER_CANCEL, for one switch number. Either
     * decision reloads the list when the server returns 1.
     */
    class CoverSwitchBindingTask extends AsyncTask<Void, Void, Integer> {

        String Type;
        String FSwitchNo;

        public CoverSwitchBindingTask(String Type, String FSwitchNo) {
            this.Type = Type;
            this.FSwitchNo = FSwitchNo;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            Integer result = null;
            if (mUser != null) {
                SwitchBindingAct switchBindingAct = new SwitchBindingAct(SwitchBindingActivity
                        .this);
                result = switchBindingAct.coverSwitchBinding(mUser.getUserAccount(), mUser
                        .getPassword(), Type, FSwitchNo);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != null && result == 1) {
                new RefreshSwitchBindingTask(FTypeNo).executeOnExecutor(AsyncTask
                        .THREAD_POOL_EXECUTOR);
            } else {
                if (result != null) {
                    AlertUtil.showDialog(SwitchBindingActivity.this, result.intValue());
                } else {
                    AlertUtil.showDialog(SwitchBindingActivity.this, 204);
                }

            }
        }

    }

    /**
     * Reloads the binding list for the given target number and refills the shared list in place.
     */
    class RefreshSwitchBindingTask
            extends AsyncTask<Void, Void, SwitchBindingResult> {

        String FTypeNo;

        public RefreshSwitchBindingTask(String FTypeNo) {
            this.FTypeNo = FTypeNo;
        }

        @Override
        protected SwitchBindingResult doInBackground(Void... params) {

            SwitchBindingResult result = null;
            if (mUser != null) {
                SwitchBindingAct switchBindingAct = new SwitchBindingAct(SwitchBindingActivity
                        .this);
                result = switchBindingAct.refreshSwitchBinding(mUser.getUserAccount(), mUser
                        .getPassword(),
                        FTypeNo);

            }
            return result;
        }

        @Override
        protected void onPostExecute(SwitchBindingResult result) {
            if (result != null && result.getCode() == 1) {
                HomeFragment.sNeedUpdate = true;
                DeviceSettingActivity.sNeedUpdate = true;
                if (result.getBindings() != null) {
                    mSwitchBindings.clear();
                    mSwitchBindings.addAll(result.getBindings());
                    adapter.notifyDataSetChanged();
                    DeviceSettingActivity.sNeedUpdate = true;
                }
            } else {
                if (result != null) {
                    AlertUtil.showDialog(SwitchBindingActivity.this, result.getCode());
                } else {
                    AlertUtil.showDialog(SwitchBindingActivity.this, 204);
                }
            }

        }

    }

    /**
     * Moves the bindings to the chosen coordinator by its terminal sequence. On success the header
     * label and icon switch to it; on failure they keep the previous coordinator.
     */
    class ChangeCoordinatorTask extends AsyncTask<Void, Void, Integer> {

        Coordinator coord;

        public ChangeCoordinatorTask(Coordinator coord) {
            this.coord = coord;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            Integer result = null;
            if (mUser != null) {
                SwitchBindingAct switchBindingAct = new SwitchBindingAct(SwitchBindingActivity
                        .this);
                result = switchBindingAct.changeSwitchBindingCoordinator(mUser.getUserAccount(),
                        mUser
                                .getPassword(), coord.getTerminalSequence());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            if (result != null && result == 1) {
                HomeFragment.sNeedUpdate = true;
                DeviceSettingActivity.sNeedUpdate = true;
                mCoordName.setText(coord.getName() + getResources().getString(R.string
                        .click_to_change));
                mImageLoader.displayImage(
                        "http://img.example/controller/ProductsmallImg/" + coord.getProductImgNew(), mCoordIcon,
                        mOptionsIcon);
            } else {
                if (result != null) {
                    AlertUtil.showDialog(SwitchBindingActivity.this, result.intValue());
                } else {
                    AlertUtil.showDialog(SwitchBindingActivity.this, 204);
                }
            }
        }

    }


}
