/*
 * Shows and edits the device entries of one local pattern, whose number and coordinator arrive as
 * intent extras, and keeps them in step with the server through AsyncTasks. GetPatternDevicesTask
 * loads and sorts the entries into the list adapter. Tapping an entry opens a picker dialog that
 * changes the entry in place while the user scrolls; Cancel or dismiss puts the saved values back,
 * and OK sends the entry through EditPatternItemTask. A long press offers deletion through
 * DeleteLocalPatternItemTask. The add button opens AddLocalPatternDeviceActivity and reloads the
 * list when it returns OK, and leaving writes the entry count back to the stored pattern records.
 */
package com.telsanex.v3.main.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.LocalPatternItem;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocalPatternDeviceListActivity extends ToolbarActivity {

    /**
     * Request code for AddLocalPatternDeviceActivity; onActivityResult reloads the list only for
     * this code when the result is RESULT_OK.
     */
    public static final int ADD_PATTERN_DEVICE_REQUEST_CODE = 200;

    private ListView mListView;
    private ProgressBar mProgressbar;
    /**
     * Pattern number from the "pattern_no" extra; it keys the server calls, the extra passed to
     * the add screen and the database lookups in finish and onBackPressed.
     */
    private String mPatternNo;

    /**
     * Delay labels from pattern_delay_options, shown in the last picker of either dialog; the
     * stored delay comes from pattern_delay_values_options at the same index.
     */
    private String[] mTimingModelValues;
    /**
     * Entries from the last successful load, sorted, and the same list the adapter shows, so list
     * positions from click events index straight into it.
     */
    private List<LocalPatternItem> mPatternItems;
    /**
     * Stays null until the first load succeeds; finish and onBackPressed check for null before
     * reading the count.
     */
    private LocalPatterCombinationsAdapter mAdapter;

    /**
     * Only forwarded to the add screen under the same "coordinator" key.
     */
    private Coordinator mCoordinator;

    /**
     * Shared by showTriplePickers and its listeners; it is rebuilt whenever the first picker
     * changes, so picker2 indexes always refer to the current list.
     */
    private List<String> mOperateOptions; //第二节选择条的值

    /**
     * Holds the open item's getDevActValues list, which the first picker displays; both dialogs
     * overwrite it on opening.
     */
    private List<String> mTimingModelOptions; //列表选择控件的值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_room_device);

        init();
    }

    /**
     * Wires the toolbar, the list click handlers and the first load; the intent extras are read
     * here before any task or dialog uses them.
     */
    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.device_combinations);
        setToolbarLeftButton();
        // Does the same as the menu item set up in onCreateOptionsMenu: passes coordinator and
        // pattern number on and waits for a result.
        setToolbarRightTextView(R.string.add_device, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalPatternDeviceListActivity.this, AddLocalPatternDeviceActivity.class);
                intent.putExtra("coordinator" , mCoordinator);
                intent.putExtra("pattern_no" , mPatternNo);
                startActivityForResult(intent , ADD_PATTERN_DEVICE_REQUEST_CODE);
            }
        });

        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");

        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.device_combinations);

        // 初始化Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPatternNo = getIntent().getStringExtra("pattern_no");
        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry with no first-level action values gets no dialog.
                if (mPatternItems.get(position).getDevActValues().size() > 0) { //是否为空
                    // The three-picker dialog needs isMulti "2" plus a first devact that has
                    // children; if any of these is missing, the two-picker dialog is used instead.
                    if (mPatternItems.get(position).getIsMulti().equals("2") && //是否为多选
                            (mPatternItems.get(position).getDevacts() != null) && (mPatternItems.get(position).getDevacts().size() > 0)
                            && (mPatternItems.get(position).getDevacts().get(0).getChildren() != null) &&
                            (mPatternItems.get(position).getDevacts().get(0).getChildren().size() > 0)
                            ) {
                        showTriplePickers(mPatternItems.get(position));
                    } else {
                        showDoublePickers(mPatternItems.get(position));
                    }

                }
            }
        });
        // Returning true consumes the long press, so the normal click handler doesn't also open a
        // picker.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { //点击弹出删除
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) != null) {
                    showLongClickItems(parent, view, position, id);
                }

                return true;
            }
        });


        // Get Device Items
        GetPatternDevicesTask task = new GetPatternDevicesTask();
        // Runs on the thread pool executor, so this load can overlap other tasks started from the
        // screen.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the delete_choices array as a dialog list; choosing index 0 deletes the long-pressed
     * entry, and any other index only closes the dialog.
     */
    private void showLongClickItems(AdapterView<?> parent, View view, final int position, long id) {
        final LocalPatternItem patternItem = (LocalPatternItem) parent.getAdapter().getItem(position);

        final String[] choices = getResources().getStringArray(R.array.delete_choices);
        ArrayAdapter adapter = new ArrayAdapter<String>(this , R.layout.item_image_option , choices){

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
                // Inflates a new row every time instead of reusing convertView, then passes that
                // row to the superclass so the red colour set below stays on the row it binds.
                convertView = LayoutInflater.from(LocalPatternDeviceListActivity.this).inflate(R.layout.item_image_option, null);
                HelveticaTextView textView = (HelveticaTextView) convertView.findViewById(R.id.item_id);
                // Only the first choice, which the click handler treats as delete, is shown in
                // red.
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, convertView, parent);

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        //如果锁定，则需要输入登录密码
                        User loginUser = new UserAct(LocalPatternDeviceListActivity.this).getUser();
                        // When the user has the lock setting on and Utils reports the password as
                        // expired, the task goes to DialogUtils.showPasswordDialog instead of
                        // being run here.
                        if (loginUser.isLockSetting() && Utils.isExpiredPassword(LocalPatternDeviceListActivity.this)) {
                            DialogUtils.showPasswordDialog(LocalPatternDeviceListActivity.this, 1, new DeleteLocalPatternItemTask(patternItem), null, null, null);
                        } else {
                            new DeleteLocalPatternItemTask(patternItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        final AlertDialog dialog = builder.create();
        // Tapping outside closes the dialog without deleting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Two pickers: the first picks an action from getDevActValues, the second picks a delay. Each
     * change is written into patternItem at once and the list refreshes, so the row previews the
     * edit before it is confirmed.
     */
    private void showDoublePickers(final LocalPatternItem patternItem) {
        mTimingModelOptions = new ArrayList<String>();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.double_number_picker, null);
        final NumberPicker picker1 = (NumberPicker) view.findViewById(R.id.number_picker1);
        final NumberPicker picker2 = (NumberPicker) view.findViewById(R.id.number_picker2);

        // These values are saved before any picker can change the item; Cancel, the back-key
        // cancel and a cancelled password prompt all restore them.
        final int action = patternItem.getActionInt();
        final String delay = patternItem.getDelayTime();
        final String actName = patternItem.getActName();
        final String actValue = patternItem.getValue();
        final String actKey = patternItem.getKeyNum();


        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //设置不获取焦点,不能弹出键盘
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //设置不获取焦点,不能弹出键盘

        mTimingModelOptions = patternItem.getDevActValues();
        picker1.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        // The range is 0 to size minus 1; with three action values the picker runs from 0 to 2 and
        // shows the labels at those positions.
        picker1.setMaxValue(mTimingModelOptions.size() - 1);
        picker1.setMinValue(0);
        builder.setView(view);
        // Starts on the item's current action as reported by getDevActValuesIndex.
        picker1.setValue(patternItem.getDevActValuesIndex());

        // 延时设置
        mTimingModelValues = getResources().getStringArray(R.array.pattern_delay_options);
        // NumberPicker rejects a displayed-values array shorter than its current range, so the
        // labels go in first when the range grows and the range shrinks first otherwise. For
        // example, with 10 labels and a current max of 20, the max is cut to 9 before the labels
        // are set.
        if (mTimingModelValues.length - 1 > picker2.getMaxValue()) {
            picker2.setDisplayedValues(mTimingModelValues);
            picker2.setMaxValue(mTimingModelValues.length - 1);
        } else {
            picker2.setMaxValue(mTimingModelValues.length - 1);
            picker2.setDisplayedValues(mTimingModelValues);
        }
        // Sets the same labels and range again; any exception here is printed and ignored.
        try {
            picker2.setDisplayedValues(mTimingModelValues);
            picker2.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finds the stored delay in the values array and uses its index, which is also the
        // position of its label. A delay at index 4 of pattern_delay_values_options starts the
        // picker on label 4, and a delay not in the array gives indexOf -1.
        picker2.setValue(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.pattern_delay_values_options)))
                .indexOf(patternItem.getDelayTime()));


        // Restores the saved fields, including action rebuilt as text from the saved int, and
        // refreshes the list so the row drops the preview.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                patternItem.setValue(actValue);
                patternItem.setKeyNum(actKey);
                patternItem.setAction(String.valueOf(action));
                patternItem.setDelayTime(delay);
                patternItem.setActName(actName);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // The item already carries the picked values from the listeners, so OK only needs to send
        // it; the dialog is dismissed first so the progress bar and any password prompt show over
        // the list.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();


                User loginUser = new UserAct(LocalPatternDeviceListActivity.this).getUser();
                if (loginUser.isLockSetting() && Utils.isExpiredPassword(LocalPatternDeviceListActivity.this)) {
                    AlertDialog dialog1 = DialogUtils.showPasswordDialog(LocalPatternDeviceListActivity.this /* Context */
                            , 1
                            , new EditPatternItemTask(patternItem) /* AsyncTask */
                            , null
                            , null
                            , null
                    );
                    // Cancelling the password prompt throws the edit away, so the item goes back
                    // to its saved values just as with the dialog's own Cancel.
                    dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            patternItem.setValue(actValue);
                            patternItem.setKeyNum(actKey);
                            patternItem.setAction(String.valueOf(action));
                            patternItem.setDelayTime(delay);
                            patternItem.setActName(actName);
                            mAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                } else {
                    EditPatternItemTask task = new EditPatternItemTask(patternItem);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });


        // Maps the picked label back to its key with getDevActKey; value, keyNum and action all
        // get that key, and actName keeps the label.
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String valueRaw = mTimingModelOptions.get(picker1.getValue());
                String keyNum = patternItem.getDevActKey(valueRaw);
                patternItem.setActName(valueRaw);
                patternItem.setValue(keyNum);
                patternItem.setKeyNum(keyNum);
                patternItem.setAction(keyNum);
                mAdapter.notifyDataSetChanged();
            }
        });

        // The new delay is the entry in the values array at the picked index, not the displayed
        // label.
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                patternItem.setDelayTime(getResources().getStringArray(R.array.pattern_delay_values_options)[picker.getValue()]);
                mAdapter.notifyDataSetChanged();
            }
        });

        AlertDialog dialog = builder.create();
        // Back key or touching outside counts as Cancel and restores the same saved fields.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                patternItem.setValue(actValue);
                patternItem.setKeyNum(actKey);
                patternItem.setAction(String.valueOf(action));
                patternItem.setDelayTime(delay);
                patternItem.setActName(actName);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Three pickers: a first-level action, a child action of that entry's devact, and a delay. The
     * second picker's list depends on the first, so changing the first rebuilds it and resets it
     * to its first child.
     */
    private void showTriplePickers(final LocalPatternItem patternItem) {
        // actName is expected to be two space-separated parts, first-level label then child label;
        // for "X Y", keyNum gets "X" and actionDes gets "Y". A name with no space makes the [1]
        // lookup throw.
        final String keyNum = patternItem.getActName().split(" ")[0];
        final String actionRaw = patternItem.getKeyNum();
        final String actionDes = patternItem.getActName().split(" ")[1];
        final String actionNum = patternItem.getValue();
        final String delay = patternItem.getDelayTime();


        View view = LayoutInflater.from(this).inflate(R.layout.triple_number_picker, null);
        final NumberPicker picker1 = (NumberPicker) view.findViewById(R.id.number_picker1);
        final NumberPicker picker2 = (NumberPicker) view.findViewById(R.id.number_picker2);
        final NumberPicker picker3 = (NumberPicker) view.findViewById(R.id.number_picker3);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mTimingModelOptions = new ArrayList<String>();


        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //设置不获取焦点,不能弹出键盘
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //设置不获取焦点,不能弹出键盘
        picker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //设置不获取焦点,不能弹出键盘


        // Both picker1 and getDevacts() are indexed by the same position below, so getDevActValues
        // must list labels in devacts order.
        mTimingModelOptions = patternItem.getDevActValues();
        picker1.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        picker1.setMaxValue(mTimingModelOptions.size() - 1);
        picker1.setMinValue(0);
        builder.setView(view);
        picker1.setValue(patternItem.getDevActValuesIndex());

        //创建子json的列表
        mOperateOptions = patternItem.getDevActChildValues(patternItem.getDevacts().get(patternItem.getDevActValuesIndex()));
        // Child labels come from the devact at the item's current first-level index, which is also
        // where picker1 starts.
        picker2.setDisplayedValues(mOperateOptions.toArray(new String[mOperateOptions.size()]));
        picker2.setMaxValue(mOperateOptions.size() - 1);
        picker2.setMinValue(0);
        // Starts the child picker on the saved child label actionDes taken from actName.
        picker2.setValue(patternItem.getDevActChildValuesIndex(patternItem.getDevacts().get(patternItem.getDevActValuesIndex()), actionDes));

        // 延时设置
        mTimingModelValues = getResources().getStringArray(R.array.pattern_delay_options);
        // Same ordering as in showDoublePickers: labels first when the range grows and range first
        // when it shrinks, so the array always covers the range.
        if (mTimingModelValues.length - 1 > picker3.getMaxValue()) {
            picker3.setDisplayedValues(mTimingModelValues);
            picker3.setMaxValue(mTimingModelValues.length - 1);
        } else {
            picker3.setMaxValue(mTimingModelValues.length - 1);
            picker3.setDisplayedValues(mTimingModelValues);
        }
        try {
            picker3.setDisplayedValues(mTimingModelValues);
            picker3.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same value-to-label index mapping as the two-picker dialog.
        picker3.setValue(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.pattern_delay_values_options)))
                .indexOf(patternItem.getDelayTime()));


        // Rebuilds actName from its two saved parts, and sets both keyNum and action back to the
        // saved keyNum.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                patternItem.setActName(keyNum + " " + actionDes);
                patternItem.setValue(actionNum);
                patternItem.setKeyNum(actionRaw);
                patternItem.setAction(actionRaw);
                patternItem.setDelayTime(delay);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        // Sends the item as the listeners left it, behind the password prompt under the same
        // lock-and-expiry rule as the other edits.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();


                User loginUser = new UserAct(LocalPatternDeviceListActivity.this).getUser();
                if (loginUser.isLockSetting() && Utils.isExpiredPassword(LocalPatternDeviceListActivity.this)) {
                    AlertDialog dialog1 = DialogUtils.showPasswordDialog(LocalPatternDeviceListActivity.this /* Context */
                            , 1
                            , new EditPatternItemTask(patternItem) /* AsyncTask */
                            , null
                            , null
                            , null
                    );
                    dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            patternItem.setActName(keyNum + " " + actionDes);
                            patternItem.setValue(actionNum);
                            patternItem.setKeyNum(actionRaw);
                            patternItem.setAction(actionRaw);
                            patternItem.setDelayTime(delay);
                            mAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                } else {
                    EditPatternItemTask task = new EditPatternItemTask(patternItem);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }


            }
        });


        // On a new first-level choice, keyNum and action take that entry's key, and value and
        // actName are reset to its first child.
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                String valueRaw = mTimingModelOptions.get(picker.getValue());
                String keyNum = patternItem.getDevActKey(valueRaw);
                patternItem.setKeyNum(keyNum);
                patternItem.setAction(keyNum);

                mOperateOptions = patternItem.getDevActChildValues(patternItem.getDevacts().get(picker.getValue()));
                // Cutting the range to 0 first lets any child list, longer or shorter, be set as
                // displayed values without going past the old range.
                picker2.setMaxValue(0);
                picker2.setDisplayedValues(mOperateOptions.toArray(new String[mOperateOptions.size()]));
                picker2.setMaxValue(mOperateOptions.size() - 1);
                picker2.setMinValue(0);
                picker2.setValue(0);

                // Uses child 0 because picker2 was just reset to 0; value is the child key looked
                // up from the picked devact and that label.
                patternItem.setActName(mTimingModelOptions.get(picker.getValue()) + " " + mOperateOptions.get(0));
                patternItem.setValue((patternItem.getDevActChildKey(patternItem.getDevacts().get(picker.getValue()), (mOperateOptions.get(picker2.getValue()))))); //2级内容
                mAdapter.notifyDataSetChanged();
            }
        });

        // Recomputes everything from the current positions of picker1 and picker2: actName as
        // "first-level child", value from the child key, keyNum and action from the first-level
        // key.
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                patternItem.setActName(mTimingModelOptions.get(picker1.getValue()) + " " + mOperateOptions.get(picker.getValue()));
                String actionDes = mOperateOptions.get(picker.getValue());
                String action = patternItem.getDevActChildKey(patternItem.getDevacts().get(picker1.getValue()), actionDes);
                patternItem.setValue(action);

                //picker中的list的一级列表值
                String valueRaw = mTimingModelOptions.get(picker1.getValue());
                String keyNum = patternItem.getDevActKey(valueRaw);
                patternItem.setKeyNum(keyNum);
                patternItem.setAction(keyNum);

                mAdapter.notifyDataSetChanged();
            }
        });

        // Besides storing the delay for the picked index, it rewrites the action fields from the
        // current pickers, so they stay in step even if the delay is the only thing changed.
        picker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {


                patternItem.setDelayTime(getResources().getStringArray(R.array.pattern_delay_values_options)[picker.getValue()]);

                patternItem.setActName(mTimingModelOptions.get(picker1.getValue()) + " " + mOperateOptions.get(picker2.getValue()));
                String actionDes = mOperateOptions.get(picker2.getValue());
                String action = patternItem.getDevActChildKey(patternItem.getDevacts().get(picker1.getValue()), actionDes);
                patternItem.setValue(action);

                //picker中的list的一级列表值
                String valueRaw = mTimingModelOptions.get(picker1.getValue());
                String keyNum = patternItem.getDevActKey(valueRaw);
                patternItem.setKeyNum(keyNum);
                patternItem.setAction(keyNum);
                mAdapter.notifyDataSetChanged();

            }
        });

        AlertDialog dialog = builder.create();
        // Back key or touching outside restores the saved fields just as Cancel does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                patternItem.setActName(keyNum + " " + actionDes);
                patternItem.setValue(actionNum);
                patternItem.setKeyNum(actionRaw);
                patternItem.setAction(actionRaw);
                patternItem.setDelayTime(delay);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }




    /**
     * Turns the account menu's change-account item into a second add-device control that starts
     * the add screen the same way as the toolbar button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account , menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.add_device);
        setRightText(menu.findItem(R.id.action_change_account) , R.string.add_device ,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocalPatternDeviceListActivity.this, AddLocalPatternDeviceActivity.class);
                intent.putExtra("coordinator" , mCoordinator);
                intent.putExtra("pattern_no" , mPatternNo);
                startActivityForResult(intent , ADD_PATTERN_DEVICE_REQUEST_CODE);
            }
        });
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A new device was added on the add screen, so the whole list is fetched again; a
        // cancelled or different request leaves it as it is.
        if(resultCode == Activity.RESULT_OK && requestCode == ADD_PATTERN_DEVICE_REQUEST_CODE){
            // Get Device Items
            GetPatternDevicesTask task = new GetPatternDevicesTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Runs on every finish, also after onBackPressed, and stores the adapter count as the item
     * number of the first LocalPattern row matching mPatternNo; nothing is saved if no row matches
     * or the list never loaded.
     */
    @Override
    public void finish() {
        super.finish();

        List<LocalPattern> localPatterns = LocalPattern.find(LocalPattern.class , "pattern_no = ?" , mPatternNo);
        if(localPatterns.size() > 0 && mAdapter != null){
            localPatterns.get(0).setItemNumber(String.valueOf(mAdapter.getCount()));
            localPatterns.get(0).save();
        }
    }

    /**
     * Returns the launching intent as an OK result. The count goes into "pattern_item_number" and
     * the Pattern record only once the list has loaded and the progress bar is hidden; otherwise
     * the result carries no count.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if(mAdapter != null && mProgressbar.getVisibility() == View.GONE){
            intent.putExtra("pattern_item_number" , String.valueOf(mAdapter.getCount()));

            // Update
            Pattern pattern = new PatternAct(this).getPatternFromDB(mPatternNo);
            if(pattern != null){
                pattern.setDeviceItemNum(String.valueOf(mAdapter.getCount()));
                new PatternAct(this).updatePattern(pattern);
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // 获取模式下的所有设备
    class GetPatternDevicesTask extends AsyncTask<Void, Void, LocalPatternItem[]> {

        /**
         * Shows the progress bar while loading; onBackPressed skips the count update while it is
         * visible.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected LocalPatternItem[] doInBackground(Void... voids) {
            // Fetches the entries from the server with the stored user's account and password for
            // mPatternNo.
            User user = new UserAct(LocalPatternDeviceListActivity.this).getUser();
            return new PatternAct(LocalPatternDeviceListActivity.this).getLocalPatternAddedDeviceItemsFromServer(user.getUserAccount() , user.getPassword() ,
                    mPatternNo);
        }

        @Override
        protected void onPostExecute(LocalPatternItem[] items) {
            super.onPostExecute(items);
            mProgressbar.setVisibility(View.GONE);

            // On success the list is rebuilt and sorted by the items' natural order; the first
            // load creates and attaches the adapter, and later loads pass the new list to setData.
            // A null result shows ERROR_CODE_10000 and keeps the list as it was.
            if(items != null){
                mPatternItems = new ArrayList<LocalPatternItem>();
                for (LocalPatternItem item : items) {
                    mPatternItems.add(item);
                }

                Collections.sort(mPatternItems);
                if (mAdapter == null) {
                    mAdapter = new LocalPatterCombinationsAdapter(LocalPatternDeviceListActivity.this, mPatternItems);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(mPatternItems);
                }
            }else{
                AlertUtil.showDialog(LocalPatternDeviceListActivity.this , R.string.ERROR_CODE_10000);
            }
        }
    }

    /**
     * Sends one edited entry to the server in the background; the entry already holds the values
     * chosen in the pickers.
     */
    class EditPatternItemTask extends AsyncTask<Void, Void, Integer> {

        LocalPatternItem patternItem;

        public EditPatternItemTask(LocalPatternItem item) {
            patternItem = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(LocalPatternDeviceListActivity.this).getUser();
            // The PatternAct call returns a code that onPostExecute checks.
            return new PatternAct(LocalPatternDeviceListActivity.this).updateLocalPatternDeviceItemFromServer(user.getUserAccount(), user.getPassword(), patternItem);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressbar.setVisibility(View.GONE);

            // 200 counts as success and changes nothing on screen; any other code goes to
            // AlertUtil.showDialog, and the edited values stay on the item.
            if(integer != 200){
                AlertUtil.showDialog(LocalPatternDeviceListActivity.this , integer);
            }
        }
    }

    /**
     * Deletes one entry on the server and, when that succeeds, removes it from the adapter. This
     * task never shows the progress bar.
     */
    class DeleteLocalPatternItemTask extends AsyncTask<Void, Void, Integer> {
        LocalPatternItem patternItem;

        public DeleteLocalPatternItemTask(LocalPatternItem patternItem) {
            this.patternItem = patternItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(LocalPatternDeviceListActivity.this).getUser();
            // With an empty list it returns 10000 without calling the server; otherwise the server
            // call gets the entry's item number and the pattern number.
            return mPatternItems.size() == 0 ? 10000 : new PatternAct(LocalPatternDeviceListActivity.this).
                    delLocalPatternItemFromServer(user.getUserAccount(), user.getPassword(), patternItem.getPatternItemNo(), mPatternNo);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Only a result of 1 removes the entry from the adapter; other codes leave the list
            // unchanged and show nothing.
            if(integer == 1){
                mAdapter.removeItem(patternItem);
            }
        }
    }
}
