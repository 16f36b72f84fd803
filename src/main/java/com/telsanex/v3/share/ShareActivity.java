/*
 * Lets the user share one target (a room, a floor, a device or a scene pattern, taken from the
 * launching intent) with another account or through WeChat, and lists or cancels its existing
 * shares. onCreate builds a header showing the target and a duration button, fills the list from
 * locally stored Share rows through init(), then starts GetSharedListTask, which asks the server
 * and calls init() again on status 200. Tapping share in WeChat or friends mode may first require
 * a four-digit lock code in showPassword(), then opens WXEntryActivity for a result;
 * onActivityResult reads the static sInternetShareNo and sIsUse and runs VerifyWeChatShareTask. A
 * long press on a row offers deletion through DeleteShareTask, which drops the row from the
 * adapter and sets reload flags on other screens.
 */
package com.telsanex.v3.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.Share;
import com.telsanex.core.model.User;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.home.SceneFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.wxapi.WXEntryActivity;

import java.util.List;

/**
 * The target fields are tested in a fixed order, so when several are set the first non-null one
 * wins: onCreate, init and GetSharedListTask check room, then floor, then device or pattern, while
 * ShareAppTask checks pattern, room, floor, then device.
 */
public class ShareActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Request code passed with every WXEntryActivity launch; onActivityResult runs its verify step
     * only for this code.
     */
    private static final int SHARE_WECHAT_REQUEST_CODE = 500;
    /**
     * Share mode from the "share_type" extra, 0 to 3 as listed in onCreate; it picks the header
     * layout, the duration list, the local query and the server calls.
     */
    private int mType;
    private Device mDevice;
    private Pattern mPattern;
    private Room mRoom;
    /**
     * Floor identifier; when set and no room is given, the screen works on a whole floor.
     */
    private String mFloor;
    private View mHeaderView;
    private ListView mListView;
    private ShareAdapter mAdapter;
    private HelveticaButton mShareButton;
    private HelveticaButton mShareTimeButton;
    /**
     * Duration labels shown on mShareTimeButton; the label's index in this array is what
     * getShareTime turns into a time code, so the button text must be one of these entries.
     */
    private String[] mTimeValues;
    private ProgressBar mProgressBar;
    /**
     * Builder for the account-mode notice, created on first tap and reused for later ones.
     */
    private AlertDialog.Builder alertDialog;

    /**
     * Static so values written outside this instance survive until onActivityResult; both are
     * cleared after verification or on any unrelated result.
     */
    public static String sInternetShareNo;
    public static String sIsUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A missing extra gives 0, so the screen falls back to account sharing.
        mType = getIntent().getIntExtra("share_type", 0);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");
        mRoom = (Room) getIntent().getSerializableExtra("room");
        mFloor = getIntent().getStringExtra("floor");

        initToolbar();
        setToolbarLeftButton();
        HelveticaTextView toolbarTitle = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        // Share types: 0 is account, 1 is WeChat, 2 is friends and 3 is iBeacon. Type 3 uses the
        // account header, and the header is used below.
        if (mType == 0) {
            toolbarTitle.setText(R.string.share_to_account);
            setToolbarTitle(R.string.share_to_account);
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_share_app, null);
        } else if (mType == 1) {
            toolbarTitle.setText(R.string.share_to_wechat);
            setToolbarTitle(R.string.share_to_wechat);
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_share_wechat, null);
        } else if (mType == 2) {
            toolbarTitle.setText(R.string.share_to_friends);
            setToolbarTitle(R.string.share_to_friends);
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_share_wechat, null);
        } else if (mType == 3) {
            toolbarTitle.setText(R.string.share_to_ibeacon);
            setToolbarTitle(R.string.share_to_ibeacon);
            mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_share_app, null);
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both header layouts must contain tv_name, img, btn_time and btn_share, because every
        // lookup below is used without a null check.
        HelveticaTextView name = (HelveticaTextView) mHeaderView.findViewById(R.id.tv_name);
        ImageView icon = (ImageView) mHeaderView.findViewById(R.id.img);
        ImageLoader imageLoader = MyApplication.getImageLoader(this);

        // Label and icon come from the first non-null target; with none set, both keep their
        // layout defaults.
        if (mRoom != null) {
            name.setText(Utils.arabic2ChineseFloor(this, mRoom.getFloor()) + mRoom.getName());
            // A remote image is used only when the room flags a custom image and has a non-empty
            // path; otherwise the built-in icon for its identify icon is shown.
            if (!TextUtils.isEmpty(mRoom.getImage()) && mRoom.isCustomImage()) {
                imageLoader.displayImage(ImageUtils.getImageUrl(mRoom.getImage()), icon, Utils.getImageOptions(2));
            } else {
                Utils.setRoomIcon(this, mRoom.getIdentifyIcon(), icon);
            }
        } else if (mFloor != null){
            name.setText(Utils.getFloorName(this, mFloor));
            imageLoader.displayImage("drawable://2130837676", icon, Utils.getImageOptions(-1));
        } else if (mDevice != null) {
            name.setText(Utils.arabic2ChineseFloor(this, mDevice.getFloor()) + mDevice.getRoomName() + mDevice.getName());
            // The icon's background is cast to GradientDrawable, so img must have a shape
            // background in the layout or this cast throws; its color marks the device class.
            GradientDrawable drawable = (GradientDrawable) icon.getBackground();
            drawable.setColor(Utils.getDeviceColor(this, Utils.getClass(mDevice.getViewType())));
            int resId = Utils.getDeviceImage(mDevice.getViewType());
            // The device's built-in image resource also serves as the loader's default image for
            // this display.
            DisplayImageOptions options = Utils.getImageOptions(resId, 10000);
            if (mDevice.isCustomImage() && !mDevice.getImage().isEmpty()) {
                imageLoader.displayImage(ImageUtils.getImageUrl(mDevice.getImage()), icon, options);
            } else {
                imageLoader.displayImage("drawable://" + resId, icon, options);
            }
        } else if (mPattern != null) {
            name.setText(mPattern.getName());
            GradientDrawable drawable = (GradientDrawable) icon.getBackground();
            drawable.setColor(Utils.getSceneColor(this, mPattern.getIdentifyIcon()));
            int resId = Utils.getSceneImage(mPattern.getIdentifyIcon());
            DisplayImageOptions options = Utils.getImageOptions(resId, 10000);
            // The pattern's custom flag is a string, and only "1" counts; the null check keeps
            // equals from throwing when the flag is absent.
            if (mPattern.getIsCustomImage() != null && mPattern.getIsCustomImage().equals("1") && !mPattern.getImage().isEmpty()) {
                imageLoader.displayImage(ImageUtils.getImageUrl(mPattern.getImage()), icon, options);
            } else {
                imageLoader.displayImage("drawable://" + resId, icon, options);
            }
        }

        mShareTimeButton = (HelveticaButton) mHeaderView.findViewById(R.id.btn_time);
        // WeChat and friends modes read a different duration list from account modes; either way
        // the button starts on the first entry, which getShareTime maps to index 0.
        if (mType == 1 || mType == 2) {
            mTimeValues = getResources().getStringArray(R.array.share_wechat_time_options);
            mShareTimeButton.setText(mTimeValues[0]);
        } else {
            mTimeValues = getResources().getStringArray(R.array.share_time_options);
            mShareTimeButton.setText(mTimeValues[0]);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mListView = (ListView) findViewById(R.id.list_view);
        mShareButton = (HelveticaButton) mHeaderView.findViewById(R.id.btn_share);
        // Tints the share button's background to the app's theme color.
        ColorUtils.setDrawableColor(this, mShareButton.getBackground(), true);
        mShareTimeButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        // The header is added before any adapter is set because older ListView versions reject
        // addHeaderView after setAdapter.
        mListView.addHeaderView(mHeaderView);
        // Empty placeholder adapter until init() sets the real one
        mListView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                return null;
            }
        });

        // Shows cached rows at once; the task started next refreshes from the server and, on
        // success, calls init again.
        init();

        GetSharedListTask task = new GetSharedListTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void showNumberPicker() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        final NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.number_picker);
        // Blocking descendant focus stops the picker's inner text field from taking focus and
        // raising the keyboard.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Displayed labels are set before the range, so the picker has one label for each value 0
        // to length-1.
        numberPicker.setDisplayedValues(mTimeValues);
        numberPicker.setMaxValue(mTimeValues.length - 1);
        numberPicker.setMinValue(0);
        builder.setView(view);
        // Finds the index of the label now on the button so the picker opens on it; for example,
        // if the button shows the second label, the loop stops with index 1.
        int index = 0;
        for (String s : mTimeValues) {
            if (s.equals(mShareTimeButton.getText().toString())) {
                break;
            }
            index++;
        }
        numberPicker.setValue(index);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Only the label is stored; getShareTime later maps it back to a time code by its
                // position.
                mShareTimeButton.setText(mTimeValues[numberPicker.getValue()]);
            }
        });
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });
        // The platform AlertDialog builder is used here, not the support one held in alertDialog.
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void init() {
        // Rebuilds the list from locally stored Share rows. The value column picks the channel: 2
        // for account, 1 for friends, 0 for WeChat; room and floor targets are matched by their
        // own keys.
        List<Share> shares = null;
        if (mRoom != null) {
            shares = Share.find(Share.class, "room_no = ?", mRoom.getRoomNo());
        } else if (mFloor != null) {
            // Floor rows are also filtered by share_type 2, while room rows are matched on room
            // number alone.
            shares = Share.find(Share.class, "share_type = 2 and floor = ?", mFloor);
        } else if (mType == 0) {
            // In the mode branches a null device means the pattern is used, so one of the two must
            // be set or getPatternNo throws.
            if (mDevice != null) {
                shares = Share.find(Share.class, "device_no = ? and value = 2", mDevice.getDeviceNo());
            } else {
                shares = Share.find(Share.class, "pattern_no = ? and value = 2", mPattern.getPatternNo());
            }
        } else if (mType == 2) {
            if (mDevice != null) {
                shares = Share.find(Share.class, "device_no = ? and value = 1", mDevice.getDeviceNo());
            } else {
                shares = Share.find(Share.class, "pattern_no = ? and value = 1", mPattern.getPatternNo());
            }
        } else if (mType == 1) {
            if (mDevice != null) {
                shares = Share.find(Share.class, "device_no = ? and value = 0", mDevice.getDeviceNo());
            } else {
                shares = Share.find(Share.class, "pattern_no = ? and value = 0", mPattern.getPatternNo());
            }
        }
        // For mode 3 with only a device or pattern, no branch matches and shares is passed to the
        // adapter as null.
        mAdapter = new ShareAdapter(this, shares, mType);
        mListView.setAdapter(mAdapter);
        // The list's adapter is wrapped for the header row, and the header's data item is null, so
        // the null test skips long presses on the header.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object object = adapterView.getAdapter().getItem(i);
                if (object != null) {
                    showLongClickItems(adapterView, view, i, l);
                }
                // Returns true even for the header, which consumes the press so no click follows
                // it.
                return true;
            }
        });
    }

    private void showLongClickItems(AdapterView<?> adapterView, View view, int i, long l) {
        // Any non-header position holds a Share, since the adapter was built from the Share list.
        final Share share = (Share) adapterView.getAdapter().getItem(i);
        final String[] choices = getResources().getStringArray(R.array.delete_choices);
        // Choice 0 deletes the share; any other choice only closes the menu.
        ArrayAdapter<String> adapterDevice = new ArrayAdapter<String>(this, R.layout.item_image_option, choices) {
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
                View view = LayoutInflater.from(ShareActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView tv = (HelveticaTextView) view.findViewById(R.id.item_id);
                // Only the first choice, delete, is drawn in red; the freshly inflated row is
                // passed to super as its convert view so the base adapter fills the text into that
                // same row.
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, view, parent);
            }
        };
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
                .setAdapter(adapterDevice,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                final int i) {
                                switch (i) {
                                    case 0:
                                        // With an expired password and the lock enabled, the
                                        // delete task is handed to the password dialog (mode 1)
                                        // instead of being run now; in every other case it runs at
                                        // once.
                                        if (Utils.isExpiredPassword(ShareActivity.this)) {
                                            User user = new UserAct(ShareActivity.this).getUser();
                                            if (user.isLockSetting()) {

                                                DialogUtils.showPasswordDialog(ShareActivity.this, 1, new DeleteShareTask(share),
                                                        null, null, null);
                                            } else {
                                                DeleteShareTask task = new DeleteShareTask(share);
                                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }

                                        } else {
                                            DeleteShareTask task = new DeleteShareTask(share);
                                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        break;
                                    default:
                                        dialogInterface.dismiss();
                                        break;
                                }
                            }


                        });

        android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shares the target with another account by phone number and returns the server's status code,
     * or a local code when the input is rejected.
     */
    class ShareAppTask extends AsyncTask<Void, Void, Integer> {

        String slaveAccount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // The account text is read here on the UI thread because doInBackground must not touch
            // views.
            HelveticaEditText edtAccount = (HelveticaEditText) mHeaderView.findViewById(R.id.et_account);
            slaveAccount = edtAccount.getText().toString();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Result codes: 101 for blank input, 102 for a number that fails the pattern or equals
            // the user's own account, otherwise the server's code, with 200 meaning success.
            int status = -1;
            User user = new UserAct(ShareActivity.this).getUser();
            // Accepts a 1, one character from the class, a digit, then 4 to 8 digits, so 7 to 11
            // characters in all; for example, "13812345678" is 1, 3, 8 and eight more digits and
            // matches.
            boolean mobileValid = slaveAccount.matches("^1[2|3|4|5|7|8|9][0-9]\\d{4,8}$");
            if (slaveAccount == null || slaveAccount.trim().equals("")) {
                status = 101;
            } else if (slaveAccount == null || slaveAccount.trim().equals("") || !mobileValid
                    || slaveAccount.equals(user.getUserAccount())) {
                status = 102;
            } else {
                // Target type codes sent to the server: "3" for a pattern, "1" for a room, "2" for
                // a floor and "0" for a device; the last branch needs mDevice to be set.
                if (mPattern != null) {
                    status = new DeviceAct(ShareActivity.this).shareToApp(user.getUserAccount(), user.getPassword(), "3", slaveAccount, "", mPattern.getPatternNo(), "", "", getShareTime());
                } else if (mRoom != null) {
                    status = new DeviceAct(ShareActivity.this).shareToApp(user.getUserAccount(), user.getPassword(), "1", slaveAccount, "", null, mRoom.getRoomNo(), "", getShareTime());
                } else if (mFloor != null) {
                    status = new DeviceAct(ShareActivity.this).shareToApp(user.getUserAccount(), user.getPassword(), "2", slaveAccount, "", null, "", mFloor, getShareTime());
                } else {
                    status = new DeviceAct(ShareActivity.this).shareToApp(user.getUserAccount(), user.getPassword(), "0", slaveAccount, mDevice.getDeviceNo(), null, "", "", getShareTime());
                }
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // On success the home, device and scene screens are flagged to reload and the screen
            // closes; any other code is shown through AlertUtil.
            if (integer == 200) {
                HomeFragment.sNeedUpdate = true;
                AllDeviceFragment.isShared = true;
                SceneFragment.isSceneShared = true;
                onBackPressed();
            } else {
                AlertUtil.showDialog(ShareActivity.this, integer);
            }
        }
    }

    /**
     * Asks the server for the current shares of the target and returns its status code.
     */
    class GetSharedListTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Stays 10001 when no branch runs, for example mode 3 with only a device or pattern.
            int status = 10001;
            User user = new UserAct(ShareActivity.this).getUser();
            if (mRoom != null) {
                // Account and place shares use the app list call with the same type codes as
                // ShareAppTask.
                status = new DeviceAct(ShareActivity.this).getAppSharedListFromServer(user.getUserAccount(), user.getPassword(), "1", "", mRoom.getRoomNo(),
                        "", null);
            } else if (mFloor != null) {
                status = new DeviceAct(ShareActivity.this).getAppSharedListFromServer(user.getUserAccount(), user.getPassword(), "2", "", "",
                        mFloor, null);
            } else if (mType == 0) {
                if (mDevice != null) {
                    status = new DeviceAct(ShareActivity.this).getAppSharedListFromServer(user.getUserAccount(), user.getPassword(), "0", mDevice.getDeviceNo(), "", "", null);
                } else {
                    status = new DeviceAct(ShareActivity.this).getAppSharedListFromServer(user.getUserAccount(), user.getPassword(), "3", null, "", "",mPattern.getPatternNo());
                }
            } else if (mType == 2) {
                if (mDevice != null) {
                    // Friends and WeChat use the internet list call with "R" and a channel of "1"
                    // or "0", which match the value column init queries for modes 2 and 1.
                    status = new DeviceAct(ShareActivity.this).getInternetSharedListFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo(), null, "R", "1");
                } else {
                    status = new DeviceAct(ShareActivity.this).getInternetSharedListFromServer(user.getUserAccount(), user.getPassword(), null, mPattern.getPatternNo(), "R", "1");
                }

            } else if (mType == 1) {
                if (mDevice != null) {
                    status = new DeviceAct(ShareActivity.this).getInternetSharedListFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo(), null, "R", "0");
                } else {
                    status = new DeviceAct(ShareActivity.this).getInternetSharedListFromServer(user.getUserAccount(), user.getPassword(), null, mPattern.getPatternNo(), "R", "0");
                }

            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer == 200) {
                // Re-runs init so the list is rebuilt from the local Share table.
                init();
            } else {
                AlertUtil.showDialog(ShareActivity.this, integer);
            }
        }
    }

    /**
     * Maps the chosen duration label to a time code by its index; for example, the third label
     * yields Share.getWechatTime(2) in WeChat or friends mode and Share.getTime(2) otherwise. Text
     * that matches no label gives "10" or "0" respectively.
     */
    private String getShareTime() {
        String message = mShareTimeButton.getText().toString();
        boolean isWechat = (mType == 2 || mType == 1);
        if (isWechat) {
            for (int i = 0; i < mTimeValues.length; i++) {
                if (mTimeValues[i].equals(message)) {
                    return Share.getWechatTime(i);
                }
            }
            return "10";
        } else {
            for (int i = 0; i < mTimeValues.length; i++) {
                if (mTimeValues[i].equals(message)) {
                    return Share.getTime(i);
                }
            }
            return "0";
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this screen's request code and only when both statics are set; any other
        // result clears them.
        if(requestCode == SHARE_WECHAT_REQUEST_CODE && sInternetShareNo != null && sIsUse != null) {
            // When sIsUse is "1", the use is verified and the screen closes right away; the task
            // still runs, since its onPostExecute only logs and clears the statics. Any other
            // value verifies with "0" and keeps the screen open.
            if (sIsUse.equals("1")) {
                VerifyWeChatShareTask task = new VerifyWeChatShareTask("1");
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                finish();
            } else {
                VerifyWeChatShareTask task = new VerifyWeChatShareTask("0");
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            sInternetShareNo = null;
            sIsUse = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // Account mode shows a fixed notice instead of sharing; mode 3 has no branch, so
                // tapping share does nothing there.
                if (mType == 0) {
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle(R.string.alert).setMessage("该功能正在升级，暂时不可用")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                    // show() builds a new dialog from the reused builder on each tap.
                    alertDialog.show();
                } else if (mType == 2 || mType == 1) {
                    // With an expired password and the lock enabled, launching waits for the
                    // correct code in showPassword; otherwise WXEntryActivity opens at once. The
                    // intent carries mode, device, pattern and time code, but no room or floor.
                    if (Utils.isExpiredPassword(this)) {
                        User user = new UserAct(this).getUser();
                        if (user.isLockSetting()) {
                            showPassword();
                        } else {
                            Intent shareWeChatIntent = new Intent(this, WXEntryActivity.class);
                            shareWeChatIntent.putExtra("share_type", mType);
                            shareWeChatIntent.putExtra("device", mDevice);
                            shareWeChatIntent.putExtra("pattern", mPattern);
                            shareWeChatIntent.putExtra("share_time", getShareTime());
                            startActivityForResult(shareWeChatIntent, SHARE_WECHAT_REQUEST_CODE);
                        }
                    } else {
                        Intent shareWeChatIntent = new Intent(this, WXEntryActivity.class);
                        shareWeChatIntent.putExtra("share_type", mType);
                        shareWeChatIntent.putExtra("device", mDevice);
                        shareWeChatIntent.putExtra("pattern", mPattern);
                        shareWeChatIntent.putExtra("share_time", getShareTime());
                        startActivityForResult(shareWeChatIntent, SHARE_WECHAT_REQUEST_CODE);
                    }
                }

                break;
            case R.id.btn_time:
                showNumberPicker();
                break;
        }
    }

    /**
     * Asks for the four-digit lock code before a WeChat or friends share. A match resets the
     * stored attempt counter to 5, records the unlock time and launches WXEntryActivity; a miss
     * lowers the counter and, at zero, logs the user out.
     */
    private void showPassword() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_password, null);
        final android.app.AlertDialog dialog1 = Utils.getPasswordDialog(ShareActivity.this, view);
        final HelveticaEditText editPassword = (HelveticaEditText) view.findViewById(R.id.et_password);
        editPassword.requestFocus();
        Utils.showKeyboard(this);
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String lockPassword = editable.toString();
                // Checks only at exactly four characters; the setText("") after a miss fires this
                // again with length 0, which is ignored.
                if (lockPassword.length() == 4) {
                    User user = new UserAct(ShareActivity.this).getUser();
                    String md5LockPassword = user.getPassWordLock();
                    // The stored code is a hex digest, so the digest of the typed code is compared
                    // without regard to case; a null stored value always counts as a miss.
                    if (md5LockPassword != null && EncryptUtil.getMD5ofStr(lockPassword).equalsIgnoreCase(md5LockPassword)) {
                        dialog1.dismiss();
                        Utils.hideSoftKeyboard(ShareActivity.this);
                        SharedPreferenceUtils.saveSharedPreference(ShareActivity.this,
                                "wrong_times_name", "wrong_times_key", 5);
                        SharedPreferenceUtils.saveSharedPreference(ShareActivity.this,
                                "lock_name", "lock_key", System.currentTimeMillis());

                        Intent shareWeChatIntent = new Intent(ShareActivity.this, WXEntryActivity.class);
                        shareWeChatIntent.putExtra("share_type", mType);
                        shareWeChatIntent.putExtra("device", mDevice);
                        shareWeChatIntent.putExtra("pattern", mPattern);
                        shareWeChatIntent.putExtra("share_time", getShareTime());
                        startActivityForResult(shareWeChatIntent, SHARE_WECHAT_REQUEST_CODE);

                    } else {
                        HelveticaTextView wrongPwdHint = (HelveticaTextView) view.findViewById(R.id.wrong_password_hint);
                        wrongPwdHint.setVisibility(View.VISIBLE);
                        // The counter defaults to 5 when never saved; for example, 5 becomes 4
                        // after one miss, which is stored and shown in the hint.
                        int wrongTimes = SharedPreferenceUtils.getSharedPreferenceInt(ShareActivity.this,
                                "wrong_times_name", "wrong_times_key", 5);
                        // Reaching 0 logs out, resets the counter for the next login, deletes the
                        // stored users and restarts at IntroActivity.
                        if (--wrongTimes == 0) {
                            Utils.logout(ShareActivity.this);
                            Utils.hideSoftKeyboard(ShareActivity.this);
                            SharedPreferenceUtils.saveSharedPreference(ShareActivity.this,
                                    "wrong_times_name", "wrong_times_key", 5);
                            User.deleteAll(User.class);
                            Intent intent = new Intent(ShareActivity.this, IntroActivity.class);
                            // These flags clear the existing task so the back button cannot return
                            // to this screen after logout.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            wrongPwdHint.setText(getResources().
                                    getString(R.string.password_wrong_hint, wrongTimes));
                            SharedPreferenceUtils.saveSharedPreference(ShareActivity.this,
                                    "wrong_times_name", "wrong_times_key", wrongTimes);
                            editPassword.setText("");
                        }
                    }
                }
            }
        });
        android.view.Window window = dialog1.getWindow();
        // Opens the keyboard with the dialog so the code can be typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog1.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Cancels one share on the server, choosing the call and its arguments from the row's share
     * type; getShareType must not be null.
     */
    class DeleteShareTask extends AsyncTask<Void, Void, Integer> {

        Share share;

        public DeleteShareTask(Share share) {
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Stays 10000 when the share type is none of "0" to "3".
            int status = 10000;
            User user = new UserAct(ShareActivity.this).getUser();
            String shareType = share.getShareType();
            // Device ("0") and pattern ("3") shares are cancelled through the app call in account
            // mode and through the internet call, by share number alone, in WeChat and friends
            // modes.
            if(shareType.equals("0") || shareType.equals("3")){
                if(mType == 0){
                    status = new DeviceAct(ShareActivity.this).cancelShareApp(user.getUserAccount(), user.getPassword(), shareType, share.getShareNo(), "", "", "");
                }else{
                    status = new DeviceAct(ShareActivity.this).cancelShareInternet(user.getUserAccount(), user.getPassword(), share.getShareNo());
                }
            }else if(shareType.equals("1")){
                // Room and floor shares also send their room or floor and the receiving account.
                status = new DeviceAct(ShareActivity.this).cancelShareApp(user.getUserAccount(), user.getPassword(), shareType, share.getShareNo(), share.getRoomNo(), "", share.getSlaveAccount());
            }else if(shareType.equals("2")){
                status = new DeviceAct(ShareActivity.this).cancelShareApp(user.getUserAccount(), user.getPassword(), shareType, share.getShareNo(), "", share.getFloor(), share.getSlaveAccount());
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer s) {
            super.onPostExecute(s);
            mProgressBar.setVisibility(View.GONE);
            if (s == 200) {
                // On success the row is dropped from the adapter in place and the settings, home,
                // device and scene screens are flagged to reload.
                mAdapter.removeItem(share);
                DeviceSettingActivity.sNeedUpdate = true;
                HomeFragment.sNeedUpdate = true;
                AllDeviceFragment.isShared = true;
                SceneFragment.isSceneShared = true;
            } else {
                AlertUtil.showDialog(ShareActivity.this, s);
            }
        }
    }

    /**
     * Tells the server whether the WeChat share in sInternetShareNo was used ("1") or not ("0"),
     * then clears both statics.
     */
    class VerifyWeChatShareTask extends AsyncTask<Void, Void, Integer> {

        String isUse;

        public VerifyWeChatShareTask(String isUse) {
            this.isUse = isUse;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(ShareActivity.this).getUser();
            // The static share number is read here on the background thread; it stays set until
            // onPostExecute clears it.
            int code = new DeviceAct(ShareActivity.this).verifyInternetShare(user.getUserAccount(),
                    user.getPassword(), sInternetShareNo, isUse);
            return code;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // The result code is only logged; failures are not shown to the user.
            Log.d("PUSH", "register: " + code + ", isUse: " + isUse);
            sInternetShareNo = null;
            sIsUse = null;
        }
    }
}
