/*
 * Shows and edits the device actions that make up one pattern, identified by the "pattern_no"
 * extra of the starting intent. The list is loaded from the server in the background, sorted and
 * shown in a PatterCombinationsAdapter. Tapping an entry opens a dialog of two or three number
 * wheels (action, optional sub-option, delay) that change the entry in place as a live preview; OK
 * uploads it, while cancel and back restore it. A long press offers deletion, the add button opens
 * AddPatternDeviceActivity and reloads the list after it succeeds, and leaving returns the final
 * item count to the caller.
 */
package com.telsanex.v3.main.pattern;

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
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.User;
import com.telsanex.core.result.PatternResult;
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

public class PatternDeviceListActivity  extends ToolbarActivity {

    /**
     * Null until the first successful load, so onBackPressed checks it before reading the count.
     * Each reload replaces it with a new adapter.
     */
    private PatterCombinationsAdapter mAdapter;

    /**
     * Filled by GetPatternDevicesTask and sorted there. Click positions index into it directly, so
     * its order has to match what the adapter shows.
     */
    private List<PatternItem> mPatternItems;

    /**
     * Shown while the load and edit tasks run. onBackPressed only reports the item count when this
     * is GONE.
     */
    private ProgressBar mProgressbar;

    private ListView mListView;

    /**
     * Read in init from the launching intent. It goes to every server load and is forwarded to
     * AddPatternDeviceActivity.
     */
    private String mPatternNo;

    /**
     * Action names shown by the first wheel of whichever picker dialog is open. It is reassigned
     * each time a dialog opens, and the wheel listeners index it by the first wheel's value, so it
     * must hold the same list the wheel displays.
     */
    private List<String> mTimingModelOptions;

    /**
     * Matched in onActivityResult to reload the list when an added device comes back with
     * RESULT_OK.
     */
    public static final int ADD_PATTERN_DEVICE_REQUEST_CODE = 200;

    /**
     * Sub-option names for the action currently chosen in the three-wheel dialog. The first
     * wheel's listener replaces it, so the other listeners always read the list that the second
     * wheel now displays.
     */
    private List<String> mOperateOptions;

    /**
     * Delay labels from pattern_delay_options. Position n here pairs with position n of
     * pattern_delay_values_options, which holds the delay actually stored on the item.
     */
    private String[] mTimingModelValues;



    /**
     * Uses the shared room-device layout, which is expected to contain the progressBar and
     * listView ids looked up in init.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_device);
        init();
    }

    @Override
    public void init(){
        initToolbar();
        setToolbarTitle(R.string.device_combinations);
        setToolbarLeftButton();
        // The toolbar's right text and the options menu item both start the add screen with the
        // same request code. Either path ends in onActivityResult.
        setToolbarRightTextView(R.string.add_device,new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PatternDeviceListActivity.this,
                        AddPatternDeviceActivity.class);
                intent.putExtra("pattern_no",mPatternNo);
                startActivityForResult(intent, ADD_PATTERN_DEVICE_REQUEST_CODE);
            }
        });
        // Sets the title on the custom toolbar text view directly and swaps the navigation icon so
        // the back arrow goes through onBackPressed and reports the item count.
        HelveticaTextView titleTv = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        titleTv.setText(R.string.device_combinations);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be read before the load task below starts, because doInBackground reads this field
        // on a worker thread.
        mPatternNo = getIntent().getStringExtra("pattern_no");
        mProgressbar = (ProgressBar)findViewById(R.id.progressBar);
        mListView = (ListView)findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Entries with no action values do nothing on tap. The three-wheel dialog is
                // chosen only when isMuti is "2" and the first devact has a non-empty child list;
                // any other entry gets the two-wheel dialog.
                if(mPatternItems.get(i).getDevActValues().size()>0){
                    if((mPatternItems.get(i).getIsMuti().equals("2"))&&(mPatternItems.get(i).getDevacts()!=null)&&(mPatternItems.get(i).getDevacts()
                            .size()>0)&&(mPatternItems.get(i).getDevacts()
                            .get(0).getChildren()!=null)&&(mPatternItems.get(i).getDevacts()
                            .get(0).getChildren().size()>0)){
                        showTriplePickers(mPatternItems.get(i));
                    }else{
                        showDoublePickers(mPatternItems.get(i));
                    }
                }
            }
        });

        // Returning true consumes the long press, so the tap listener does not also open a picker
        // for the same row.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A null adapter item still consumes the event but opens no menu.
                Object item = adapterView.getAdapter().getItem(pos);
                if (item == null) {
                    return true;
                }
                showLongClickItems(adapterView, view, pos, id);
                return true;
            }
        });

        // Started last so that onPreExecute and onPostExecute find mProgressbar and mListView
        // already assigned.
        new GetPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Offers the delete_choices strings in a dialog list for the pressed entry. Choosing the first
     * entry deletes it, and choosing any other one only closes the dialog.
     */
    private void showLongClickItems(final AdapterView<?> adapterView, View view, int pos,
                                    long id) {
        final PatternItem patternItem = (PatternItem) adapterView.getAdapter().getItem(pos);

        final String[] choices = getResources().getStringArray(R.array.delete_choices);
        ArrayAdapter<String> imageOptionsAdapter = new ArrayAdapter<String>(
                this, R.layout.item_image_option, choices) {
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
                View optionView = LayoutInflater.from(PatternDeviceListActivity.this).inflate(
                        R.layout.item_image_option, null);
                HelveticaTextView idTV = (HelveticaTextView) optionView.findViewById(R.id.item_id);
                if (position == 0) {
                    idTV.setTextColor(getResources().getColor(R.color.red));
                }
                return super.getView(position, optionView, parent);
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setAdapter(imageOptionsAdapter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // When the user has a lock setting and the password has
                                        // expired, the delete task is handed to the password
                                        // dialog instead of being run here. Otherwise it starts at
                                        // once.
                                        User user = new UserAct(PatternDeviceListActivity.this).getUser();
                                        if (user.isLockSetting() && Utils.isExpiredPassword(PatternDeviceListActivity.this)) {
                                            DialogUtils.showPasswordDialog(
                                                    PatternDeviceListActivity.this,
                                                    1,
                                                    new  DeletePatternItemTask(patternItem), null, null, null);
                                        } else{
                                            new DeletePatternItemTask(patternItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
        AlertDialog dialog = dialogBuilder.create();
        // A touch outside closes the menu without deleting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds a dialog with an action wheel and a delay wheel. Each wheel move writes the chosen
     * action and delay into the item and refreshes the list. OK uploads the item, while cancel,
     * back and the password dialog's cancel put back the saved fields.
     */
    private void showDoublePickers(final PatternItem patternItem){
        mTimingModelOptions = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.double_number_picker, null);
        final NumberPicker numberPicker1 = (NumberPicker) view
                .findViewById(R.id.number_picker1);
        final NumberPicker numberPicker2 = (NumberPicker) view
                .findViewById(R.id.number_picker2);
        // These are the original action, delay, name, value and key number. The picker listeners
        // change the item as the user scrolls so the list shows a live preview. Cancel, back and
        // the password dialog's cancel restore these five fields.
        final int action =  patternItem.getActionInt();
        final  String delay = patternItem.getDelay();
        final String actName = patternItem.getActName();
        final String value = patternItem.getValue();
        final String keyNum = patternItem.getKeyNum();
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 显示文字前面不能有光标
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 显示文字前面不能有光标
        // The wheel shows one entry per action name, with range 0 to size-1. The starting position
        // comes from the item's own current index.
        mTimingModelOptions = patternItem.getDevActValues();
        numberPicker1.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        numberPicker1.setMaxValue(mTimingModelOptions.size() - 1);
        numberPicker1.setMinValue(0);
        builder.setView(view);
        numberPicker1.setValue(patternItem.getDevActValuesIndex());
        mTimingModelValues = getResources().getStringArray(
                R.array.pattern_delay_options);
        // A NumberPicker needs its displayed array to cover the whole min..max range. When
        // growing, the longer array is set before the larger max; when shrinking, the max is
        // lowered before the shorter array. Example: going from 3 labels to 5, max 2 becomes 4
        // only after the 5-label array is in place.
        if ((mTimingModelValues.length - 1) > numberPicker2
                .getMaxValue()) {
            numberPicker2.setDisplayedValues(mTimingModelValues);

            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
        } else {
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
            numberPicker2.setDisplayedValues(mTimingModelValues);
        }
        try {
            numberPicker2.setDisplayedValues(mTimingModelValues);
            numberPicker2.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The item's stored delay is found in the values array, and that position selects the
        // label at the same position in the labels array. If the delay equals the third value, the
        // wheel starts on the third label.
        numberPicker2.setValue((new ArrayList<String>(Arrays
                .asList(getResources().getStringArray(
                        R.array.pattern_delay_values_options))))
                .indexOf(patternItem.getDelay()));

        // Puts back the five fields saved when the dialog opened and redraws the list, which drops
        // the preview.
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        patternItem.setAction(String.valueOf(action));
                        patternItem.setDelay(delay);
                        patternItem.setActName(actName);
                        patternItem.setValue(value);
                        patternItem.setKeyNum(keyNum);
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picker dialog is closed before any password check, so the password
                        // dialog is the only one left on screen.
                        dialog.dismiss();
                        User user = new UserAct(PatternDeviceListActivity.this).getUser();
                        // The item was already changed by the wheels, so the edit task uploads it
                        // as it stands. Only cancelling the password dialog restores the saved
                        // fields.
                        if (user.isLockSetting() && Utils.isExpiredPassword(PatternDeviceListActivity.this)) {
                            AlertDialog dialog1 = DialogUtils.showPasswordDialog(
                                    PatternDeviceListActivity.this,
                                    1,
                                    new EditPatternItemTask(patternItem), null, null, null);
                            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    patternItem.setAction(String.valueOf(action));
                                    patternItem.setDelay(delay);
                                    patternItem.setActName(actName);
                                    patternItem.setValue(value);
                                    patternItem.setKeyNum(keyNum);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                        }else {
                            new EditPatternItemTask(patternItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });

        // Recomputes every edited field from both wheels, not just this one. The action's key is
        // written to value, keyNum and action alike.
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String key;
                String name = mTimingModelOptions.get(numberPicker1.getValue());
                key = patternItem.getDevActKey(name);
                patternItem.setActName(name);
                patternItem.setValue(key);
                patternItem.setKeyNum(key);
                patternItem.setAction(key);
                // The delay wheel's position indexes the values array, not the labels, so the
                // stored delay is the value paired with the visible label.
                patternItem.setDelay(getResources().getStringArray(
                        R.array.pattern_delay_values_options)[numberPicker2
                        .getValue()]);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Same full recomputation as the first wheel's listener, so the item matches both wheels
        // whichever one moved last.
        numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String key;
                String name = mTimingModelOptions.get(numberPicker1.getValue());
                key = patternItem.getDevActKey(name);
                patternItem.setActName(name);
                patternItem.setValue(key);
                patternItem.setKeyNum(key);
                patternItem.setAction(key);
                patternItem.setDelay(getResources().getStringArray(
                        R.array.pattern_delay_values_options)[numberPicker2
                        .getValue()]);
                mAdapter.notifyDataSetChanged();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // Back or an outside touch cancels without a button click. This restores the item just as
        // the cancel button does.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                patternItem.setAction(String.valueOf(action));
                patternItem.setDelay(delay);
                patternItem.setActName(actName);
                patternItem.setValue(value);
                patternItem.setKeyNum(keyNum);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds a three-wheel dialog for actions with sub-options: action, sub-option and delay. The
     * item's actName is expected to hold "action sub-option" separated by a space, with keyNum and
     * action holding the action key and value holding the sub-option key. The wheels rewrite these
     * fields live, and cancelling restores them.
     */
    private void showTriplePickers(final PatternItem patternItem){
        // Splits actName on spaces and keeps the first two words. "A B" gives left "A" and mid
        // "B". A name without a space has no second word here.
        final String leftValue = patternItem.getActName().split(" ")[0];
        final String leftKey = patternItem.getKeyNum();
        final String midValue = patternItem.getActName().split(" ")[1];;;
        final String midKey = patternItem.getValue();;
        final String rightValue = patternItem.getDelay();;

        final View view = LayoutInflater.from(this).inflate(R.layout.triple_number_picker, null);
        final NumberPicker numberPicker1 = (NumberPicker)view.findViewById(R.id.number_picker1);
        final NumberPicker numberPicker2 = (NumberPicker)view.findViewById(R.id.number_picker2);
        final NumberPicker numberPicker3 = (NumberPicker)view.findViewById(R.id.number_picker3);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        mTimingModelOptions = new ArrayList<>();
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 显示文字前面不能有光标
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 显示文字前面不能有光标
        numberPicker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 显示文字前面不能有光标
        // The first wheel lists action names. Its position is also used as an index into
        // getDevacts(), so the two lists are taken to be in the same order.
        mTimingModelOptions = patternItem.getDevActValues();
        numberPicker1.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        numberPicker1.setMaxValue(mTimingModelOptions.size() - 1);
        numberPicker1.setMinValue(0);
        builder.setView(view);
        numberPicker1.setValue(patternItem.getDevActValuesIndex());
        // The second wheel lists the children of the devact at the item's current action index.
        mOperateOptions = patternItem.getDevActChildValues(patternItem.getDevacts()
                .get(patternItem.getDevActValuesIndex()));
        numberPicker2.setDisplayedValues(mOperateOptions.toArray(new String[mOperateOptions.size()]));
        numberPicker2.setMaxValue(mOperateOptions.size() - 1);
        numberPicker2.setMinValue(0);
        // Starts on the position of the saved sub-option name within that child list.
        numberPicker2.setValue(patternItem.getDevActChildValuesIndex(patternItem.getDevacts()
                .get(patternItem.getDevActValuesIndex()),midValue));
        mTimingModelValues = getResources().getStringArray(
                R.array.pattern_delay_options);
        // Same grow and shrink ordering as the two-wheel dialog, so the label array always covers
        // the delay wheel's range.
        if ((mTimingModelValues.length - 1) > numberPicker3
                .getMaxValue()) {
            numberPicker3.setDisplayedValues(mTimingModelValues);

            numberPicker3.setMaxValue(mTimingModelValues.length - 1);
        } else {
            numberPicker3.setMaxValue(mTimingModelValues.length - 1);
            numberPicker3.setDisplayedValues(mTimingModelValues);
        }
        try {
            numberPicker3.setDisplayedValues(mTimingModelValues);
            numberPicker3.setMaxValue(mTimingModelValues.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        numberPicker3.setValue((new ArrayList<String>(Arrays
                .asList(getResources().getStringArray(
                        R.array.pattern_delay_values_options))))
                .indexOf(patternItem.getDelay()));

        // Rebuilds the saved state from its parts: actName from both words, value from the
        // sub-option key, and keyNum and action from the action key.
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        patternItem.setActName(leftValue + " " + midValue);
                        patternItem.setValue(midKey);
                        patternItem.setKeyNum(leftKey);
                        patternItem.setAction(leftKey);
                        patternItem.setDelay(rightValue);
                        mAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

        // Works as in the two-wheel dialog: the already-edited item is uploaded, either directly
        // or through the password dialog when a password is required.
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        User user = new UserAct(PatternDeviceListActivity.this).getUser();
                        if (user.isLockSetting() && Utils.isExpiredPassword(PatternDeviceListActivity.this)) {
                            AlertDialog dialog1 = DialogUtils.showPasswordDialog(
                                    PatternDeviceListActivity.this,
                                    1,
                                    new EditPatternItemTask(patternItem), null, null, null);
                            dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    patternItem.setActName(leftValue + " " + midValue);
                                    patternItem.setValue(midKey);
                                    patternItem.setKeyNum(leftKey);
                                    patternItem.setAction(leftKey);
                                    patternItem.setDelay(rightValue);
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                        }else {
                            new EditPatternItemTask(patternItem).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });

        // Changing the action replaces the sub-option list, resets the second wheel to its first
        // entry and rebuilds actName and value from that first child.
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                String key;
                String name = mTimingModelOptions.get(picker.getValue());
                key =patternItem.getDevActKey(name);
                patternItem.setKeyNum(key);
                patternItem.setAction(key);
                mOperateOptions = patternItem.getDevActChildValues(patternItem.getDevacts()
                        .get(picker.getValue()));
                // Lowering the max to 0 first means the new, possibly shorter list is never
                // smaller than the current range while it is being set. Example: going from 4
                // children to 2 with the max still at 3 would leave positions 2 and 3 with no
                // label.
                numberPicker2.setMaxValue(0);
                numberPicker2.setDisplayedValues(mOperateOptions.toArray(new String[mOperateOptions.size()]));
                numberPicker2.setMaxValue(mOperateOptions.size() - 1);
                numberPicker2.setMinValue(0);
                numberPicker2.setValue(0);
                patternItem.setActName(mTimingModelOptions.get(picker.getValue()) + " " +
                        mOperateOptions.get(0));
                // The sub-option key is looked up within the devact at the new action position,
                // using the name now shown on the second wheel.
                patternItem.setValue(patternItem.getDevActChildKey(patternItem.getDevacts()
                        .get(picker.getValue()),mOperateOptions.get(numberPicker2.getValue())));
                mAdapter.notifyDataSetChanged();
            }
        });
        // Rebuilds actName and the sub-option key from both wheels, then refreshes keyNum and
        // action from the first wheel, so all four fields stay consistent.
        numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                patternItem.setActName(mTimingModelOptions.get(numberPicker1.getValue()) + " " +
                        mOperateOptions.get(picker.getValue()));
                String name =mOperateOptions.get(picker.getValue());
                String key = patternItem.getDevActChildKey(patternItem.getDevacts()
                        .get(numberPicker1.getValue()), name);
                patternItem.setValue(key);
                name = mTimingModelOptions.get(numberPicker1.getValue());
                key = patternItem.getDevActKey(name);
                patternItem.setKeyNum(key);
                patternItem.setAction(key);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Stores the delay value paired with the chosen label, then recomputes the other fields
        // from the first two wheels as the other listeners do.
        numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                patternItem.setDelay(getResources().getStringArray(
                        R.array.pattern_delay_values_options)[picker
                        .getValue()]);
                patternItem.setActName(mTimingModelOptions.get(numberPicker1.getValue()) + " " +
                        mOperateOptions.get(numberPicker2.getValue()));
                String name =mOperateOptions.get(numberPicker2.getValue());
                String key = patternItem.getDevActChildKey(patternItem.getDevacts()
                        .get(numberPicker1.getValue()), name);
                patternItem.setValue(key);
                name = mTimingModelOptions.get(numberPicker1.getValue());
                key = patternItem.getDevActKey(name);
                patternItem.setKeyNum(key);
                patternItem.setAction(key);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Back or an outside touch restores the saved parts as the cancel button does.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                patternItem.setActName(leftValue + " " + midValue);
                patternItem.setValue(midKey);
                patternItem.setKeyNum(leftKey);
                patternItem.setAction(leftKey);
                patternItem.setDelay(rightValue);
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Reuses the account menu and turns its change-account item into a second "add device" entry
     * with the same action as the toolbar text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.add_device);
        setRightText(menu.findItem(R.id.action_change_account), R.string.add_device, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PatternDeviceListActivity.this,
                        AddPatternDeviceActivity.class);
                intent.putExtra("pattern_no",mPatternNo);
                startActivityForResult(intent, ADD_PATTERN_DEVICE_REQUEST_CODE);
            }
        });
        return true;
    }

    /**
     * Only an OK result for the add request reloads the list. The reload replaces both the item
     * list and the adapter.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_PATTERN_DEVICE_REQUEST_CODE:
                    new GetPatternDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }

    /**
     * Returns the launching intent as the result with the current count. The count is only added,
     * and written to the locally stored pattern, once a list has loaded and no load or edit is
     * running; in every case RESULT_OK is set and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if((mAdapter!=null)&&(mProgressbar.getVisibility()==View.GONE)){
            intent.putExtra("pattern_item_number",String.valueOf(mAdapter.getCount()));
            // Looks up the pattern by number in the local store. When it is found, its device
            // count is updated to match the list being left.
            Pattern pattern = new PatternAct(this).getPatternFromDB(mPatternNo);
            if(pattern!=null){
                pattern.setDeviceItemNum(String.valueOf(mAdapter.getCount()));
                new PatternAct(this).updatePattern(pattern);
            }
        }
        setResult(RESULT_OK,intent);
        this.finish();
    }

    /**
     * Fetches the pattern's items from the server with the stored account and password, then sorts
     * them and installs a new adapter on the main thread.
     */
    class GetPatternDevicesTask extends AsyncTask<Void, Void, PatternResult> {
        private List<PatternItem> sortPatternItems;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PatternResult doInBackground(Void ... params) {

            User user = new UserAct(PatternDeviceListActivity.this).getUser();
            return new PatternAct(PatternDeviceListActivity.this).getPatternAddedDeviceItemsFromServer(
                    user.getUserAccount(), user.getPassword(), mPatternNo);
        }

        @Override
        protected void onPostExecute(PatternResult result) {
            super.onPostExecute(result);
            mProgressbar.setVisibility(View.GONE);
            // Code 1 means success. Any other code is passed to AlertUtil to show a matching
            // message, and the current list stays as it is.
            if (result.getCode() == 1) {
                mPatternItems = result.getPatternItems();
                if(mPatternItems !=null) {
                    // Uses PatternItem's natural ordering, so the rows and mPatternItems share the
                    // same positions.
                    Collections.sort(mPatternItems);
                }
                mAdapter = new PatterCombinationsAdapter(PatternDeviceListActivity.this, mPatternItems);
                mListView.setAdapter(mAdapter);
            } else {
                AlertUtil.showDialog(PatternDeviceListActivity.this, result.getCode());
            }
        }
    }

    /**
     * Uploads one item as changed by the picker dialog and shows the progress bar meanwhile. On a
     * code other than 1 only an alert is shown, and the list keeps the values chosen in the
     * dialog.
     */
    class EditPatternItemTask extends AsyncTask<Void, Void, Integer> {
        PatternItem patternItem;

        public EditPatternItemTask(PatternItem patternItem) {
            this.patternItem = patternItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            User user = new UserAct(PatternDeviceListActivity.this).getUser();
            return new PatternAct(PatternDeviceListActivity.this).updatePatternDeviceItemFromServer(
                    user.getUserAccount(), user.getPassword(), patternItem);
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            mProgressbar.setVisibility(View.GONE);
            if (code != 1) {
                AlertUtil.showDialog(PatternDeviceListActivity.this, code);
            }
        }
    }

    /**
     * Deletes one item on the server by its item number. The row is removed from the adapter only
     * when the server returns 1. This task does not show the progress bar, and other results show
     * no message.
     */
    class DeletePatternItemTask extends AsyncTask<Void, Void, Integer> {
        PatternItem patternItem;

        public DeletePatternItemTask(PatternItem patternItem) {
            this.patternItem = patternItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            User user = new UserAct(PatternDeviceListActivity.this).getUser();
            // With an empty list the server is never called. Because the returned code is not 1,
            // nothing is removed.
            if (mPatternItems.size() == 0) {
                return 10000;
            }
            return new PatternAct(PatternDeviceListActivity.this).delPatternItemFromServer(
                    user.getUserAccount(), user.getPassword(), patternItem.getPatternItemNo());
        }

        @Override
        protected void onPostExecute(Integer ret) {
            super.onPostExecute(ret);
            if (ret == 1) {
                mAdapter.removeItem(patternItem);
            }
        }
    }

}
