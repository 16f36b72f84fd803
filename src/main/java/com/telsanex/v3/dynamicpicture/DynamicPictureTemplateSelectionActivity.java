/*
 * Lets the user assign each slot of a picture template's type-sort string to a device, then passes
 * that assignment to a download screen. init finds the template from the "image_name" extra and
 * loads the devices for the "type"/"type_no" scope. It keeps only the devices whose class matches
 * a letter in the sort string and shows them beside the preview image. mDevices and mOrders are
 * parallel lists shared with the list adapter, and mOrders holds each device's 1-based slot as
 * text, or "" when it has no slot. Tapping a row opens showNumberPicker, confirming it writes
 * mOrders, and the toolbar confirm goes ahead only when isValid sees every slot filled.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPictureTemplate;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPictureTemplateSelectionActivity extends ToolbarActivity {

    private XListView mListView;
    private DynamicPictureTemplateSelectionAdapter mAdapter;
    /**
     * Devices offered for assignment; index i here matches index i in mOrders.
     */
    private List<Device> mDevices;
    /**
     * Slot label for each device, written as the 1-based position in mSortType, or "" when
     * unassigned; no label appears twice, because the picker handler clears any earlier holder
     * first.
     */
    private List<String> mOrders;
    private DynamicPictureTemplate mTemplate;
    /**
     * Picker from the most recently opened dialog; the OK handler in init reads its value, so it
     * must be the one showShowNumberPicker just built.
     */
    private NumberPicker mNumberPicker;
    private String mType;
    private String mTypeNo;
    private String mImageName;
    /**
     * Type-sort string of the matched template, one letter per slot; its length is the number of
     * devices that must be assigned.
     */
    private String mSortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_picture_template_selections);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.device_setting);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The confirm text starts in its inactive colour but stays clickable, so an early tap
        // reaches the else branch and shows how many devices are needed.
        setRightTextColor(false);
        toolbarRightTextView.setClickable(true);
        setToolbarRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // The download prompt appears only when Utils.isValidStorage returns true;
                    // otherwise the tap does nothing more.
                    if (Utils.isValidStorage(DynamicPictureTemplateSelectionActivity.this)) {
                        AlertUtil.showDialog(DynamicPictureTemplateSelectionActivity.this, R.string.dynamic_pictures_download_alert, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DynamicPictureTemplateSelectionActivity.this, DynamicPictureDownloadActivity.class);

                                // Builds the device numbers in slot order, joined by ";" with no
                                // trailing separator. With mSortType "RRC" and mOrders
                                // ["3","1","2"] for devices A, B, C, slot 1 gives B, slot 2 gives
                                // C and slot 3 gives A, so the result is "B;C;A". isValid together
                                // with the unique labels means each slot matches exactly one
                                // device.
                                String deviceList = "";
                                for (int i = 1; i <= mSortType.length(); i++) {
                                    for (int j = 0; j < mOrders.size(); j++) {
                                        if (String.valueOf(i).equals(mOrders.get(j))) {
                                            if (i == mSortType.length()) {
                                                deviceList += mDevices.get(j).getDeviceNo();
                                            } else {
                                                deviceList += mDevices.get(j).getDeviceNo() + ";";
                                            }
                                        }
                                    }
                                }
                                intent.putExtra("template", mTemplate);
                                intent.putExtra("device_no_list", deviceList);
                                intent.putExtra("type", mType);
                                intent.putExtra("type_no", mTypeNo);
                                // Request code 123 is the one onActivityResult checks for.
                                startActivityForResult(intent, 123);
                            }
                        });
                    }
                } else {
                    AlertUtil.showAlert(DynamicPictureTemplateSelectionActivity.this, String.format(getString(R.string.dynamic_picture_template_not_enough_devices), mSortType.length()));
                }
            }
        });
        // The template is the first stored one whose map name is a suffix of the image name;
        // mSortType, which the rest of the class relies on, comes from it.
        mImageName = getIntent().getStringExtra("image_name");
        List<DynamicPictureTemplate> templateList = DynamicPictureTemplate.listAll(DynamicPictureTemplate.class);
        for (DynamicPictureTemplate template : templateList) {
            if (mImageName.endsWith(template.getMapName())) {
                mTemplate = template;
                mSortType = template.getTypeSort();
                break;
            }
        }
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");

        HelveticaTextView mTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        mTitleTextView.setText(R.string.device_setting);
        mListView = (XListView) findViewById(R.id.list_view);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        DeviceAct deviceAct = new DeviceAct(this);
        List<Device> deviceList = new ArrayList<>();
        mDevices = new ArrayList<>();
        mOrders = new ArrayList<>();
        // Scope "0" takes every device, "1" the devices of room mTypeNo and "2" those of floor
        // mTypeNo; any other value leaves the list empty.
        if (mType.equals("0")) {
            deviceList = deviceAct.getAllDevices(null);
        } else if (mType.equals("1")) {
            deviceList = new RoomAct(this).getRoomDevicesFromDB(mTypeNo);
        } else if (mType.equals("2")) {
            deviceList = deviceAct.getDevicesByFloor(this, mTypeNo);
        }
        for (Device device : deviceList) {
            String deviceType = device.getViewType();
            if ((device.isOnline() && (!Utils.isP9(deviceType) || device.getIntegerValue("L") != 1))) {
            }
            // A class "01" device is listed only if the template has an "R" slot. A class "03"
            // device other than view type "9120" is listed only if it has a "C" slot. Each added
            // device starts unassigned.
            if ((Utils.getClass(deviceType).equals("01") && mSortType.contains("R"))
                    || (Utils.getClass(deviceType).equals("03") && !deviceType.equals("9120") && mSortType.contains("C"))) {
                mDevices.add(device);
                mOrders.add("");
            }
        }
        mAdapter = new DynamicPictureTemplateSelectionAdapter(this, mDevices, mOrders, mType);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the tapped row through the parent's adapter, then finds that device in
                // mDevices, so itemIndex indexes both parallel lists.
                final int itemIndex = mDevices.indexOf(parent.getAdapter().getItem(position));
                showNumberPicker(mDevices.get(itemIndex), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the chosen slot from whichever device held it before giving it to
                        // this one, which keeps each slot on a single device; a device moved to a
                        // new slot loses its old one through the overwrite below.
                        for (int i = 0; i < mOrders.size(); i++) {
                            if (mOrders.get(i).equals(mNumberPicker.getDisplayedValues()[mNumberPicker.getValue()])) {
                                mOrders.set(i, "");
                            }
                        }
                        mOrders.set(itemIndex, mNumberPicker.getDisplayedValues()[mNumberPicker.getValue()]);
                        mAdapter.notifyDataSetChanged();
                        // Refreshes the confirm colour, since the number of assigned slots may
                        // have changed.
                        updateSelection();
                    }
                });
            }
        });
        // The pager shows only the template image that the caller passed in.
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_viewpager);
        List<String> imageNameList = new ArrayList<>();
        imageNameList.add(mImageName);
        DynamicPictureTemplateSelectionViewpagerAdapter adapter = new DynamicPictureTemplateSelectionViewpagerAdapter(this, imageNameList);
        viewPager.setAdapter(adapter);
    }

    /**
     * Builds a dialog whose picker offers only the slots that fit the device's class, preselected
     * to its current slot; the caller's listener becomes the OK button.
     */
    public void showNumberPicker(final Device device, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocks focus on the picker's inner text field, so values are chosen by scrolling rather
        // than typed.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Slot labels are 1-based positions in mSortType: for "RCR" a class "01" device gets "1"
        // and "3", and a class "03" device gets "2".
        List<String> valuesList = new ArrayList<>();
        if (Utils.getClass(device.getViewType()).equals("01")) {
            for (int i = 0; i < mSortType.length(); i++) {
                if (String.valueOf(mSortType.charAt(i)).equals("R")) {
                    valuesList.add(String.valueOf(i + 1));
                }
            }
        } else if (Utils.getClass(device.getViewType()).equals("03")) {
            for (int i = 0; i < mSortType.length(); i++) {
                if (String.valueOf(mSortType.charAt(i)).equals("C")) {
                    valuesList.add(String.valueOf(i + 1));
                }
            }
        }
        mNumberPicker.setDisplayedValues(valuesList.toArray(new String[valuesList.size()]));
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(valuesList.size() - 1);
        // indexOf gives -1 when the device has no slot yet or its slot is not in this list, and
        // the picker then falls back to the first value.
        int value = valuesList.indexOf(mOrders.get(mDevices.indexOf(device)));
        mNumberPicker.setValue(value < 0 ? 0 : value);
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, onClickListener);
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Counts assigned devices; because labels are unique and taken from mSortType positions, a
     * count equal to its length means every slot is filled.
     */
    public boolean isValid() {
        int num = 0;
        for (int i = 0; i < mOrders.size(); i++) {
            if (!mOrders.get(i).isEmpty()) {
                num++;
            }
        }
        return num == mSortType.length();
    }

    /**
     * Only changes the confirm colour; the click listener calls isValid again on its own.
     */
    public void updateSelection() {
        if (isValid()) {
            setRightTextColor(true);
        } else {
            setRightTextColor(false);
            toolbarRightTextView.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the download screen started with code 123 reports success, this activity returns
        // RESULT_OK with its own launch intent to its caller and closes, so the success passes up
        // the stack.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            Intent intent = getIntent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
