/*
 * Shows a home-screen list that mixes scenes, device groups (pattern numbers containing "qz_") and
 * separator rows (null pattern number), and turns taps on those rows into server commands run on
 * background tasks. getView builds each row from mPatternsAndGroups and stores the row's Pattern
 * and position as view tags. onClick reads those tags back and chooses between a password dialog,
 * a block-execution screen, ControlPatternTask for scenes and ControlSwitchTask for groups. Each
 * task shows the shared progress bar, calls the core act classes, then reports failures through
 * AlertUtil and refreshes through refreshListInterface. The last invisibleCount rows stay hidden
 * until the separator is tapped, and swapItems keeps mPatterns in step with drag reordering.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.GripView;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BeaconPattern;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.core.result.PatternResult;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.devicegroupblock.SceneBlockActivity;
import com.telsanex.v3.main.coordinator.TimingListActivity;
import com.telsanex.v3.main.pattern.PatternSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ClickUtils;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.observalview.ObservableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over Pattern rows rather than devices: it passes a null device list to DeviceAdapter and
 * overrides the count, item, view-type, click and swap methods to work on its own lists.
 */
public class SceneAdapter extends DeviceAdapter {

    private List<Pattern> mPatternsAndGroups;//包含场景和群组
    /**
     * Sent with mLinkageValue to the settings and block-execution screens as the "linkage_type"
     * extra, converted to a String there.
     */
    protected int mLinkageType;
    /**
     * Sent to those same screens as the "belong_no" extra.
     */
    protected String mLinkageValue;
    private List<Pattern> mPatterns;    // 所有场景
    /**
     * Taken from the parent in getView, so it is only set once at least one row has been built;
     * onClick reads its first visible position to filter taps.
     */
    private ObservableListView ObservablelistView;

    public SceneAdapter(final Context context, List<Pattern> patternGroups, int invisible, final ScrollListViewInterface scrollListViewInterface, ProgressBar progressBar, final RefreshListInterface refreshListInterface, int linkageType, String linkageValue, List<Pattern> patterns) {
        // The superclass gets null for its device list; rows come only from mPatternsAndGroups,
        // and the image loader and refresh callback are set again here on the inherited fields.
        super(context, null, invisible, scrollListViewInterface, progressBar, refreshListInterface);
        this.mPatternsAndGroups = patternGroups;
        this.imageLoader = MyApplication.getImageLoader(context);
        this.refreshListInterface = refreshListInterface;
        this.mLinkageType = linkageType;
        this.mLinkageValue = linkageValue;
        this.mPatterns = patterns;
    }

    /**
     * Replaces only the combined list; mPatterns and invisibleCount keep their old values, unlike
     * setPatternData.
     */
    public void setData(List<Pattern> patterns) {
        this.mPatternsAndGroups = patterns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of a NullPointerException in the branches below.
        if (mPatternsAndGroups == null) {
            return 0;
        }

        // Hidden rows are cut from the end of the list: with 10 entries and invisibleCount 3 the
        // list asks for positions 0 to 6 only, unless the separator has switched
        // showVisibleDevices on.
        if (invisibleCount == 0 || showVisibleDevices) {
            return mPatternsAndGroups.size();
        } else {
            return mPatternsAndGroups.size() - invisibleCount;
        }
    }

    /**
     * Sets the combined list, the scene-only list and the hidden-row count together, so getCount
     * and swapItems see consistent values after the single refresh.
     */
    public void setPatternData(List<Pattern> patterns, List<Pattern> patterns1, int invisibleCount) {
        this.mPatternsAndGroups = patterns;
        this.mPatterns = patterns1;
        this.invisibleCount = invisibleCount;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        int pos = 0;
        // An out-of-range position falls back to entry 0 instead of throwing, so on a non-empty
        // list getItem(99) on a 5-entry list returns the first pattern.
        if (position < 0 || position >= mPatternsAndGroups.size()) {
            pos = 0;
        } else {
            pos = position;
        }
        return mPatternsAndGroups.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the Pattern's hashCode, so they are not guaranteed unique or stable across
        // data changes.
        return getItem(position) == null ? 0 : getItem(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are recycled separately: type 0 pattern rows and type 1 separator rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null pattern number marks a separator entry; every other entry, scene or group, uses
        // the item_device layout.
        return mPatternsAndGroups.get(position).getPatternNo() != null ? 0 : 1;
    }

    @Override
    public void setIsSorting(boolean isSorting) {
        // Redraws at once so getView can swap the status controls for the drag grip on scene rows.
        this.isSorting = isSorting;
        notifyDataSetChanged();
    }

    @SuppressWarnings("Internal Hack")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        DeviceGroup deviceGroup = null;
        Pattern pattern = null;
        // The parent is assumed to be an ObservableListView; any other parent makes this cast
        // throw.
        ObservablelistView = (ObservableListView) parent;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                // The ViewHolder is attached only to type 0 views; separator views carry no tag
                // and are looked up by id each time.
                convertView = inflater.inflate(R.layout.item_device, null);
                vh = new ViewHolder();

                vh.deviceImage = (ImageView) convertView.findViewById(R.id.img_icon);
                vh.layout = (LinearLayout) convertView.findViewById(R.id.status_images);
                vh.statusButton = (ImageButton) convertView.findViewById(R.id.btn_status);
                vh.bgButton = (HelveticaButton) convertView.findViewById(R.id.btn_bg);
                vh.roomTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room);
                vh.deviceTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device);
                vh.statusTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_status);
                vh.bottomValueTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_bottom_value);
                vh.sortingThumb = (GripView) convertView.findViewById(R.id.list_row_draganddrop_touchview);
                convertView.setTag(vh);
            } else {
                convertView = inflater.inflate(R.layout.item_device_title, null);
                // The separator text is the only clickable part of a separator row; onClick uses
                // it to toggle the hidden rows.
                convertView.findViewById(R.id.separator_text).setOnClickListener(this);
            }
        }

        if (getItemViewType(position) == 0) {
            // The view id is set to the position so an icon tap can find the row again: the icon's
            // tag is this view, and onClick reads its id back.
            convertView.setId(position);
            vh = (ViewHolder) convertView.getTag();

            // Recycled views keep listeners, visibility and child icons from their previous row,
            // so every property below is reset for each bind.
            pattern = mPatternsAndGroups.get(position);

            vh.deviceTextView.setText(pattern.getName());

            vh.roomTextView.setVisibility(View.GONE);
            vh.sortingThumb.setVisibility(View.GONE);
            vh.statusTextView.setVisibility(View.VISIBLE);
            vh.statusTextView.setTextSize(18);
            vh.statusButton.setVisibility(View.GONE);

            vh.statusButton.setEnabled(true);
            vh.statusTextView.setEnabled(true);

            vh.statusTextView.setTextColor(context.getResources().getColor(R.color.right_light_gray));
            vh.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            vh.statusButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.device_item_btn_close));
            vh.statusTextView.setText(R.string.go);

            vh.statusTextView.setTextColor(ColorUtils.getColor(context, 0));
            vh.statusTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.device_item_btn_close));
            vh.statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // All three controls share this adapter as listener; onClick tells them apart by view
            // id and gets the row from the tags set next.
            vh.statusTextView.setOnClickListener(this);
            vh.statusButton.setOnClickListener(this);
            vh.bgButton.setOnClickListener(this);

            vh.deviceImage.setTag(convertView);
            // tag_first holds the Pattern and tag_second the row position, read back in onClick to
            // run the pattern and to check the row is still on screen.
            vh.statusTextView.setTag(R.id.tag_first, pattern);
            vh.statusTextView.setTag(R.id.tag_second, position);
            vh.statusButton.setTag(R.id.tag_first, pattern);
            vh.statusButton.setTag(R.id.tag_second, position);
            vh.bgButton.setTag(R.id.tag_first, pattern);
            vh.bgButton.setTag(R.id.tag_second, position);

            // All three controls start hidden; scene rows show the status text again further down,
            // while group rows keep all three hidden.
            vh.statusTextView.setVisibility(View.GONE);
            vh.statusButton.setVisibility(View.GONE);
            vh.bgButton.setVisibility(View.GONE);

            // Clears the small status icons added when this view last showed another row, before
            // addSmallIcon adds the ones for this row.
            vh.layout.removeAllViews();

            // Group entries are recognised by "qz_" in the pattern number and must be DeviceGroup
            // instances, or the cast throws.
            if (pattern.getPatternNo().contains("qz_")) {
                deviceGroup = (DeviceGroup) pattern;

                // Group rows drop the icon click so a tap on their icon does not open the scene
                // settings screen, which only scenes reach.
                vh.deviceImage.setOnClickListener(null);

                GradientDrawable bgShape = (GradientDrawable) vh.deviceImage.getBackground();
                // The colour key is the third underscore-separated part of the pattern number, so
                // the number needs at least two underscores or the index throws.
                bgShape.setColor(Utils.getQzSceneColor(context, deviceGroup.getPatternNo().split("_")[2]));

                int defaultImageRes = Utils.getQzSceneImage(deviceGroup.getPatternNo());
                options = Utils.getImageOptions(defaultImageRes, 10000);
                if (deviceGroup.getIsCustomImage() != null && deviceGroup.getIsCustomImage().equals("1") && !deviceGroup.getImage().isEmpty()) {
                    imageLoader.displayImage(ImageUtils.getImageUrl(deviceGroup.getImage()), vh.deviceImage, options);
                } else {
                    imageLoader.displayImage("drawable://" + defaultImageRes, vh.deviceImage, options);
                }


                // Only the first matching label is swapped, checked in this order; if none
                // matches, the name set above stays as it is.
                if (deviceGroup.getName().contains(context.getResources().getString(R.string.dydg))) {
                    vh.deviceTextView.setText(deviceGroup.getName().replace(context.getResources().getString(R.string.dydg), context.getResources().getString(R.string.dg)));
                } else if (deviceGroup.getName().contains(context.getResources().getString(R.string.ktdg))) {
                    vh.deviceTextView.setText(deviceGroup.getName().replace(context.getResources().getString(R.string.ktdg), context.getResources().getString(R.string.tg)));
                } else if (deviceGroup.getName().contains(context.getResources().getString(R.string.dydy))) {
                    vh.deviceTextView.setText(deviceGroup.getName().replace(context.getResources().getString(R.string.dydy), context.getResources().getString(R.string.cz)));
                } else if (deviceGroup.getName().contains(context.getResources().getString(R.string.wxdy))) {
                    vh.deviceTextView.setText(deviceGroup.getName().replace(context.getResources().getString(R.string.wxdy), context.getResources().getString(R.string.wxcz)));
                }

            } else {
                // Scene rows reopen the icon click that group rows remove, leading to
                // PatternSettingActivity.
                vh.deviceImage.setOnClickListener(this);

                vh.statusTextView.setVisibility(View.VISIBLE);

                // While sorting, the controls just made visible are hidden again and the drag grip
                // is shown in their place.
                if (isSorting) {
                    vh.statusTextView.setVisibility(View.GONE);
                    vh.statusButton.setVisibility(View.GONE);
                    vh.bgButton.setVisibility(View.GONE);
                    vh.sortingThumb.setVisibility(View.VISIBLE);
                }
                GradientDrawable bgShape = (GradientDrawable) vh.deviceImage.getBackground();
                // Scene colour and default image both come from the identify icon value, unlike
                // groups, which use their pattern number.
                bgShape.setColor(Utils.getSceneColor(context, pattern.getIdentifyIcon()));

                int defaultImageRes = Utils.getSceneImage(pattern.getIdentifyIcon());
                options = Utils.getImageOptions(defaultImageRes, 10000);
                if (pattern.getIsCustomImage() != null && pattern.getIsCustomImage().equals("1") && !pattern.getImage().isEmpty()) {
                    imageLoader.displayImage(ImageUtils.getImageUrl(pattern.getImage()), vh.deviceImage, options);
                } else {
                    imageLoader.displayImage("drawable://" + defaultImageRes, vh.deviceImage, options);
                }

                // Beacon patterns get no status icons; other scenes get one small icon for each
                // flag that is set, in this fixed order.
                if (!(pattern instanceof BeaconPattern)) {
                    if (pattern.isTimeSetting())
                        addSmallIcon(R.drawable.icon_sb_timing, vh);
                    if (pattern.isSharingPattern())
                        addSmallIcon(R.drawable.icon_sb_zfx, vh);
                    if (pattern.isSharedPattern())
                        addSmallIcon(R.drawable.icon_sb_cfx, vh);
                    // Compared as a String, so a null switch-bind value would throw here.
                    if (pattern.getIsSwitchBind().equals("1"))
                        addSmallIcon(R.drawable.icon_sb_kgbd, vh);
                    // The lock icon needs both the scene's password lock and the current user's
                    // lock-single setting.
                    if (pattern.isPasswordLock() && new UserAct(context).getUser().isLockSingle())
                        addSmallIcon(R.drawable.icon_sb_s, vh);
                }
            }

        } else {
            HelveticaTextView textView = (HelveticaTextView) convertView.findViewById(R.id.separator_text);
            // Separator text is filled in by the superclass helper.
            setSeparatorText(textView);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Read on every click, even for separator and icon taps that do not use it.
        User user = new UserAct(context).getUser();
        Pattern pattern;
        switch (v.getId()) {
            case R.id.separator_text:
                // Toggling changes getCount, so the hidden tail rows appear or disappear on the
                // refresh.
                showVisibleDevices = !showVisibleDevices;
                notifyDataSetChanged();
                break;
            case R.id.tv_status:
            case R.id.btn_status:
            case R.id.btn_bg:
                int patternPosition = (Integer) v.getTag(R.id.tag_second);
                // Taps from row 0, or from a row at or after the first visible position, go ahead;
                // for example with the first visible row at 5, a tag of 3 is ignored.
                if (patternPosition <= 0 || patternPosition >= ObservablelistView.getFirstVisiblePosition()) {
                    pattern = (Pattern) v.getTag(R.id.tag_first);
                    // The fast-click throttle applies only to scenes; groups go on to the online
                    // check instead.
                    if (ClickUtils.isPatternFastClick(pattern.getPatternNo()) && !pattern.getPatternNo().contains("qz_")) {
                        AlertUtil.showAlert(context, R.string.control_pattern_too_frequently);
                    } else if (pattern.getPatternNo().contains("qz_") && !((DeviceGroup) pattern).isOnline()) {
                        AlertUtil.showMsgAlert(context, R.string.device_offline_title, R.string.offline_reasons_message, R.string.ok);
                    } else {
                        // The click sound plays before any password prompt or command.
                        Utils.addButtonSound(context, "sound/sb.WAV");
                        // A password is asked only when the stored password has expired, the user
                        // locks single items and the pattern itself is locked; the dialog is given
                        // the task to run.
                        if (Utils.isExpiredPassword(context) && user.isLockSingle() && pattern.isPasswordLock()) {
                            if (pattern.getPatternNo().contains("qz_")) {
                                final DeviceGroup deviceGroup = (DeviceGroup) pattern;
                                if (deviceGroup.isOnline()) {
                                    // Repeats the outer test on the same object seen as a
                                    // DeviceGroup; the offline branch shows a separate error code.
                                    if (Utils.isExpiredPassword(context) && user.isLockSingle() && deviceGroup.isPasswordLock()) {
                                        DialogUtils.showPasswordDialog(context, 1, new ControlSwitchTask(deviceGroup), null, null, null);
                                    } else {
                                        new ControlSwitchTask(deviceGroup).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    AlertUtil.showAlert(context, R.string.ERROR_CODE_208);
                                }
                            } else {
                                DialogUtils.showPasswordDialog(context, 1, new ControlPatternTask(pattern), null, null, null);
                            }
                        } else {
                            if (pattern.getPatternNo().contains("qz_")) {
                                final DeviceGroup deviceGroup = (DeviceGroup) pattern;
                                new ControlSwitchTask(deviceGroup).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                // Scenes with more than 15 device items open SceneBlockActivity
                                // with request code 500 instead of running a ControlPatternTask
                                // here; the toast tells the user it is running.
                                if (pattern.getDeviceItemNumInt() > 15) {
                                    Intent intent = new Intent(context, SceneBlockActivity.class);
                                    intent.putExtra("pattern", pattern);
                                    intent.putExtra("linkage_type", String.valueOf(mLinkageType));
                                    intent.putExtra("belong_no", mLinkageValue);
                                    ((Activity) context).startActivityForResult(intent, 500);
                                    Toast.makeText(context, R.string.execute_pattern_toast, Toast.LENGTH_LONG).show();
                                } else {
                                    new ControlPatternTask(pattern).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                if (v.getId() == R.id.img_icon) {
                    // The icon's tag is its row view, whose id getView set to the position, so
                    // this gets the tapped row's Pattern from the combined list.
                    pattern = mPatternsAndGroups.get(((View) v.getTag()).getId());
                    // Beacon patterns have no settings screen; other scenes open
                    // PatternSettingActivity with the same request code 500 as the block screen.
                    if (pattern != null && !(pattern instanceof BeaconPattern)) {
                        Intent intent = new Intent(context, PatternSettingActivity.class);
                        intent.putExtra("linkage_type", String.valueOf(mLinkageType));
                        intent.putExtra("belong_no", mLinkageValue);
                        intent.putExtra("pattern", pattern);
                        ((Activity) context).startActivityForResult(intent, 500);
                    }
                } else {
                    // Any other view id is handled by DeviceAdapter.
                    super.onClick(v);
                }
                break;
        }
    }


    /**
     * Fetches a device's timing settings from the server and opens TimingListActivity with them,
     * showing the shared progress bar while it runs.
     */
    class GetTimingTask extends AsyncTask<Void, Void, PatternResult> {

        Device device;

        public GetTimingTask(Device device) {
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SceneAdapter.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PatternResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(context);
            User user = userAct.getUser();
            // Without a stored user no request is made and null is returned, which onPostExecute
            // reports as code 204.
            return user != null ? new PatternAct(context).getPatternFromServer(user.getUserAccount(), user.getPassword(), device.getDeviceNo(), 3165) : null;
        }

        @Override
        protected void onPostExecute(PatternResult patternResult) {
            SceneAdapter.this.progressBar.setVisibility(View.GONE);
            // Code 1 is success; any other code is shown as a dialog, and a null result falls back
            // to 204.
            if (patternResult != null && patternResult.getCode() == 1) {
                if (device != null) {
                    Intent intent = new Intent(context, TimingListActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("is_pattern_timing", true);
                    intent.putExtra("timing_setting_result", patternResult);
                    ((Activity) context).startActivityForResult(intent, 100);
                }
            } else if (patternResult != null) {
                AlertUtil.showDialog(context, patternResult.getCode());
            } else {
                AlertUtil.showDialog(context, 204);
            }
        }
    }


    /**
     * Toggles or steps a device group through the server; the first online device of the group
     * stands for the whole group both for picking the command and for the next state.
     */
    class ControlSwitchTask extends AsyncTask<Void, Void, Integer> {

        DeviceGroup deviceGroup;
        String key;

        public ControlSwitchTask(DeviceGroup deviceGroup) {
            this.deviceGroup = deviceGroup;

            // The key is worked out once here on the calling thread from the first online device's
            // view type and current state, and doInBackground sends it.
            String deviceType = deviceGroup.getFirstOnlineDevice().getViewType();
            if (Utils.getDeviceClass(deviceType).equals("00003")) {
                if (deviceType.equals("5001") || deviceType.equals("5010") || deviceType.equals("5005")) {
                    // Steps through 1, 2, 3 and wraps: state 1 gives "2", state 2 gives 3 % 3 = 0
                    // and so "3", state 3 gives 4 % 3 = 1 and so "1"; state 0 also gives "1".
                    int keyInt = (deviceGroup.getFirstOnlineDevice().getStateInt() + 1) % 3;
                    if (keyInt == 0) {
                        this.key = "3";
                    } else {
                        this.key = String.valueOf(keyInt);
                    }
                } else if (deviceType.equals("5002") || deviceType.equals("5004") || deviceType.equals("5006")) {
                    this.key = "1";
                } else {
                    // Two-state toggle: state 1 gives "2", any other state gives "1".
                    this.key = deviceGroup.getFirstOnlineDevice().getStateInt() == 1 ? "2" : "1";
                }
            } else if (Utils.getDeviceClass(deviceType).equals("00004")) {
                if (deviceType.equals("4003") || deviceType.equals("4032")) {
                    this.key = deviceGroup.getFirstOnlineDevice().getStateInt() == 1 ? "2" : "1";
                } else {
                    this.key = "1";
                }
            } else if (Utils.getDeviceClass(deviceType).equals("00007")) {
                // Only type 9004 gets a key in this class; other types keep a null key, which
                // doInBackground turns into code 203.
                if (deviceType.equals("9004")) {
                    int keyInt = (deviceGroup.getFirstOnlineDevice().getStateInt() + 1) % 3;
                    if (keyInt == 0) {
                        this.key = "3";
                    } else {
                        this.key = String.valueOf(keyInt);
                    }
                }
            } else {
                // Open devices get "0", closed ones "1".
                this.key = deviceGroup.getFirstOnlineDevice().isOpen() ? "0" : "1";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SceneAdapter.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result;
            try {
                PlugAct act = new PlugAct(context);
                User user = new UserAct(context).getUser();
                // The type is read again here because the request form depends on it: the command
                // name, the argument count and whether key is sent at all.
                String deviceType = deviceGroup.getFirstOnlineDevice().getViewType();
                if (Utils.getDeviceClass(deviceType).equals("00008")) {
                    if (deviceType.equals("9016") || deviceType.equals("9006") || deviceType.equals("9026") || deviceType.equals("9036") || deviceType.equals("9046")) {
                        // These types send "4" with the stepped key and an empty last argument.
                        result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), "4", key, "");
                    } else if (deviceType.equals("9089")) {
                        // Type 9089 ignores the constructor's key: a "P" value of "1" gives "2",
                        // anything else "1", and onPostExecute stores this new key back into "P".
                        this.key = deviceGroup.getFirstOnlineDevice().getValue("P").equals("1") ? "2" : "1";
                        result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), "80", "1", key);
                    } else {
                        // Other types here send the inverse of the device's open state, not key,
                        // so a closed device is sent "1" and an open one "0".
                        result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), "16", !deviceGroup.getFirstOnlineDevice().isOpen() ? "1" : "0", "");
                    }
                } else if (deviceType.equals("9090") || deviceType.equals("9092") || Utils.getDeviceClass(deviceType).equals("00009")) {
                    result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), key);
                } else if (Utils.getDeviceClass(deviceType).equals("00003")) {
                    if (deviceType.equals("5001") || deviceType.equals("5010")) {
                        // these curtain types take the open/close command swapped
                        String k;
                        if (key.equals("1")) {
                            k = "3";
                        } else if (key.equals("3")) {
                            k = "1";
                        } else {
                            k = "2";
                        }
                        // The mapped value k is sent, while onPostExecute stores the unmapped key
                        // as the new state.
                        result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), k, "1", "");
                    } else {
                        result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), key, "1", "");
                    }

                } else if (Utils.getDeviceClass(deviceType).equals("00003")) {
                    result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), key, "1", "");
                } else if (Utils.getDeviceClass(deviceType).equals("00007")) {
                    // Types that got no key in the constructor are not sent and are reported as
                    // code 203, so no device state is changed.
                    if (key == null) {
                        result = 203;
                    } else {
                        result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), "1", key, "");
                    }
                } else {
                    result = act.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), key);
                }
            } catch (Exception e) {
                // Any exception during the request becomes code 203, which onPostExecute shows as
                // an error dialog.
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            SceneAdapter.this.progressBar.setVisibility(View.GONE);

            // Local device state changes only on code 1; the list is refreshed whether the call
            // worked or not.
            if (ret == 1) {
                if (deviceGroup.getFirstOnlineDevice().getViewType().equals("9089")) {
                    // Type 9089 keeps its state in the "P" value; every other type stores key as
                    // its plain state.
                    deviceGroup.getFirstOnlineDevice().setValue(key, "P");
                } else {
                    deviceGroup.getFirstOnlineDevice().setState(key);
                }
                DeviceAct deviceAct = new DeviceAct(context);
                // Every device in the group gets the same key and is written through DeviceAct, so
                // the stored devices match what was sent to the server.
                for (Device device : deviceGroup.getDevices()) {
                    if (device.getViewType().equals("9089")) {
                        device.setValue(key, "P");
                    } else {
                        device.setState(key);
                    }
                    deviceAct.updateDevice(device);
                }
            } else {
                // On failure, devices keep their previous state and the code is shown as a dialog.
                AlertUtil.showDialog(context, ret);
            }
            refreshListInterface.refreshListView(null);
        }
    }

    /**
     * Runs one scene on the server and, on success, asks the screen to reload its data.
     */
    class ControlPatternTask extends AsyncTask<Void, Void, Integer> {

        Pattern pattern;

        public ControlPatternTask(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SceneAdapter.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result;
            try {
                User user = new UserAct(context).getUser();
                PatternAct patternAct = new PatternAct(context);
                // Patterns shared to this user are run with the extra "10" argument; own patterns
                // use the shorter call.
                if (pattern.isSharedPattern()) {
                    result = patternAct.execute(user.getUserAccount(), user.getPassword(), pattern.getPatternNo(), "10");
                } else {
                    result = patternAct.execute(user.getUserAccount(), user.getPassword(), pattern.getPatternNo());
                }
            } catch (Exception e) {
                // Exceptions, including a missing stored user, become code 203.
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer ret) {
            SceneAdapter.this.progressBar.setVisibility(View.GONE);

            if (ret == 1) {
                // Success reloads data through loadData rather than only redrawing, so the updated
                // scene states come back from the data source.
                refreshListInterface.loadData();
            } else {
                AlertUtil.showDialog(context, ret);
            }
        }
    }

    /**
     * Returns the current list object; swapItems replaces it with a new list, so a reference taken
     * before a swap does not see later changes.
     */
    public List<Pattern> getPatterns() {
        return mPatterns;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // The last position a scene may take: with 5 scenes and 1 hidden row, size is 3, so scenes
        // stay in positions 0 to 3 and groups after them cannot be reached by a drag.
        int size = mPatterns.size() - invisibleCount - 1;

        // Drops to a no-op when the target is past the end of the combined list.
        if (positionTwo < mPatternsAndGroups.size()) {

            // Both positions are clamped to size: a drag from 1 to 4 in a 7-entry list becomes a
            // swap of 1 and 3.
            if (positionTwo >= size) {
                positionTwo = size;
            }

            int min = positionOne < size ? positionOne : size;

            // set returns the entry it replaced, so temp holds the old item at min and is written
            // to positionTwo next, completing the swap.
            Pattern temp = mPatternsAndGroups.set(min, (Pattern) getItem(positionTwo));
            notifyDataSetChanged();

            mPatternsAndGroups.set(positionTwo, temp);

            // mPatterns is rebuilt as a new list of every entry that is neither a group nor a
            // separator, in the new order, so getPatterns reflects the drag.
            mPatterns = new ArrayList<Pattern>();

            for (Pattern pattern : mPatternsAndGroups) {
                if (!(pattern instanceof DeviceGroup) && pattern.getPatternNo() != null)
                    mPatterns.add(pattern);
            }
        }
    }
}
