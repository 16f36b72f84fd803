/*
 * Lets the user pick devices, scenes and whole-house patterns for a room or floor, then builds the
 * ordered list of TbDynamicBackground records that describe the images to capture. initView reads
 * the room from the intent, builds a six-column sectioned grid and fills its sections from the
 * device and pattern task handlers. The Save button runs checkSelected. It reads the checked
 * flags, creates one record per on/off combination of the selected devices plus one per chosen
 * pattern, and shows an estimated shooting time. On confirmation it passes the lists to
 * DynamicPictureCameraActivity.
 */
package com.telsanex.v5.dynamicpicture;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.dynamicpicture.adapter.DeviceSection;
import com.telsanex.v5.dynamicpicture.adapter.PatternSection;
import com.telsanex.v5.dynamicpicture.adapter.WholePatternSection;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DynamicPictureSelectActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.rv_dynamic_select)
    RecyclerView rvDynamicSelect;

    private SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;

    /**
     * checkSelected reads the isChecked flag of every entry in these three lists; wholePatternList
     * only ever holds the three fixed entries added by initWholePattern.
     */
    List<TbPattern> wholePatternList = new ArrayList<>();
    List<TbDevice> deviceList = new ArrayList<>();
    List<TbPattern> patternList = new ArrayList<>();
    private String mUUID;

    private TbRoom tbRoom;

    public DynamicPictureSelectActivity() {
        // Fixed for the life of this instance, so every image name built in checkSelected shares
        // one prefix, for example <uuid>_01.jpg and <uuid>_A002.jpg.
        mUUID = UUID.randomUUID().toString();
    }

    @Override
    protected void initData() {
    }

    /**
     * Turns the current selection into a prompt plus a background list, in the order whole
     * patterns, device combinations, scenes; the dialog listener launches the camera screen with
     * that list and the image count.
     */
    private void checkSelected() {
        List<String> deviceNoList = new ArrayList<>();
        List<String> sceneNoList = new ArrayList<>();
        List<String> wholePatternNoList = new ArrayList<>();
        List<String> totalPatternList = new ArrayList<>();

        int deviceSize = 0;

        for (TbDevice tbDevice: deviceList) {
            if (tbDevice.isChecked()) {
                deviceSize++;
            }
        }

        // Device numbers are gathered in list order; the records below join them with ';' in that
        // same order.
        for (TbDevice tbDevice: deviceList) {
            if (tbDevice.isChecked()) {
                deviceNoList.add(tbDevice.getDeviceNo());
            }
        }

        // Each selected device is either on or off, so 2 selected devices give 2^2 = 4
        // combinations.
        int permutaionNumber = (int)Math.pow(2, deviceSize);
        String tmp;
        String str ;
        List<String> aList = new ArrayList<>();
        // one zero-padded binary string per on/off combination of the selected devices
        for (int i = 0; i < permutaionNumber; i++) {
            tmp = "";
            str = Integer.toString(i, 2);
            // Left-pads to deviceSize digits; with 3 devices, i = 1 gives "1" and becomes "001".
            for (int j = 0; j < deviceSize - str.length(); ++j) {
                tmp += "0";
            }
            str=tmp+str;
            tmp = "";
            // Copies str character by character, so tmp ends up equal to the padded string.
            for (int j = 0; j < str.length(); j++) {
                tmp = tmp + String.valueOf(str.charAt(j));
            }
            aList.add(tmp);
        }

        // With no device selected only the prompt appears and the method stops before any pattern
        // is read or any record is made.
        if (deviceSize == 0) {
            DialogUtil.showPormptDialog(DynamicPictureSelectActivity.this, R.string.dynamic_picture_at_least_one_message);
            return;
        }

        int wholePatternSize = 0;
        for (TbPattern tbPattern : wholePatternList) {
            if (tbPattern.isChecked()) {
                wholePatternSize++;
                wholePatternNoList.add(tbPattern.getPatternNo());
            }
        }

        // Whole-house pattern numbers go first, so they receive the lowest order numbers.
        totalPatternList.addAll(wholePatternNoList);

        // Reorders the combinations by the value Utils.find gives for "1", from 0 up to
        // deviceSize. An entry is kept only when that value falls in this range.
        for (int v = 0; v <= deviceSize; v++) {
            for (int g = 0; g < permutaionNumber; g++) {
                if (Utils.find(aList.get(g), "1") == v) {
                    totalPatternList.add(aList.get(g));
                }
            }
        }

        // counts the whole-house patterns as well as the selected scenes
        int patternSize = wholePatternSize;
        for (TbPattern tbPattern : patternList) {
            if (tbPattern.isChecked()) {
                patternSize++;
                sceneNoList.add(tbPattern.getPatternNo());
            }
        }

        // Scene numbers are appended last, after every device combination.
        totalPatternList.addAll(sceneNoList);

        int perMinuteNumber = 6;
        // At 6 images a minute each image takes 10 seconds. For 2 devices, 1 whole pattern and 2
        // scenes, imageSize is 4 + 3 = 7, totalTime is 70 seconds, and the 10-second remainder
        // rounds the estimate up to 2 minutes.
        int imageSize = permutaionNumber+patternSize;
        int totalTime = imageSize * (60 / perMinuteNumber);
        int totalTimeSecond = (totalTime % 60 > 0) ? 1 : 0;
        int minute = totalTime / 60 + totalTimeSecond;

        String timeMessage = "";

        ArrayList<TbDynamicBackground> backgroundList = new ArrayList<>();

        // The four branches cover every mix of whole-pattern and scene counts, both non-negative,
        // so exactly one message is chosen.
        if (wholePatternSize > 0 && patternSize-wholePatternSize > 0) {
            timeMessage = getString(R.string.dynamic_picture_time_message_all,
                    "" + deviceSize, "" + (patternSize-wholePatternSize), "" + wholePatternSize, "" + imageSize, "" + minute);
        } else if (wholePatternSize == 0 && patternSize > 0){
            timeMessage = getString(R.string.dynamic_picture_time_message_nowholepattern,
                    "" + deviceSize, "" + (patternSize-wholePatternSize), "" + imageSize, "" + minute);
        } else if (wholePatternSize > 0  && patternSize - wholePatternSize == 0){
            timeMessage = getString(R.string.dynamic_picture_time_message_nopattern,
                    "" + deviceSize, "" + wholePatternSize, "" + imageSize, "" + minute);
        } else if (patternSize == 0){
            timeMessage = getString(R.string.dynamic_picture_time_message_noallpattern,
                    "" + deviceSize, ""  + imageSize, "" + minute);
        }

        // backgroundList is still empty here, but the loop below fills it synchronously, so it is
        // complete before the user can press the button.
        DialogUtil.showPormptDialog(DynamicPictureSelectActivity.this, timeMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicPictureSelectActivity.this, DynamicPictureCameraActivity.class);
                intent.setAction("action_multi");
                // These casts hold because both lists were created as ArrayList at the top of the
                // method.
                intent.putStringArrayListExtra("device_no_list", (ArrayList<String>) deviceNoList);
                intent.putStringArrayListExtra("pattern_no_list", (ArrayList<String>) sceneNoList);
                intent.putParcelableArrayListExtra("dymanic_picture_background_list", backgroundList);
                intent.putExtra("room", tbRoom);
                intent.putExtra("image_size", imageSize);
                startActivity(intent);
            }
        });

        // Builds one record per entry of totalPatternList; the position i in that list becomes the
        // record's order.
        for (int i = 0; i < totalPatternList.size(); i++) {
            str = totalPatternList.get(i);

            String type = "";
            String introduction = "";
            // This local String hides the deviceList field inside the loop body. It collects
            // deviceNoList joined with ';', for example ["a","b"] gives "a;b".
            String deviceList = "";
            int orderNo = 0;
            String fileName = "";

            // Entries starting with A00 or longer than 10 characters are treated as pattern
            // numbers: A001 to A003 get type "A", the rest "P". All other entries are on/off
            // strings and get type "R".
            if (str.startsWith("A00") || str.length() > 10) {
                if (str.equals("A001") || str.equals("A002") || str.equals("A003")) {
                    type = "A";
                } else {
                    type = "P";
                }
                // Pattern images are named after the pattern number.
                fileName = mUUID + "_" + str + ".jpg";
            } else {
                type = "R";

                // For a combination the on/off string itself becomes the actions value and the
                // image name.
                for (int j = 0; j < str.length(); j++) {
                    introduction = introduction + str.charAt(j);
                }

                for (int k = 0; k < deviceNoList.size(); k++) {
                    if (k != (deviceNoList.size() - 1)) {
                        deviceList = deviceList + deviceNoList.get(k) + ";";
                    } else {
                        deviceList = deviceList + deviceNoList.get(k);
                    }
                }

                fileName = mUUID + "_" + introduction + ".jpg";

                // Clearing str leaves dbValues empty for "R" records; "A" and "P" records carry
                // their pattern number there.
                str = "";
            }

            // Order numbers are 1-based. DynamicPictureSingleEditActivity puts retaken records
            // back at index orderNo - 1.
            orderNo = i + 1;

            TbDynamicBackground tbDynamicBackground = new TbDynamicBackground();
            tbDynamicBackground.setHomeId(mCurHouseInfo.getHomeID());
            tbDynamicBackground.setType(type);
            // Belong type and number come from the room or floor passed in the intent, so all
            // records point at the same place.
            tbDynamicBackground.setBelongType(DynamicPictureUtils.praseBelongType(this, tbRoom));
            tbDynamicBackground.setBelongTypeNo(DynamicPictureUtils.praseTypeNo(this, tbRoom));
            tbDynamicBackground.setDeviceList(deviceList);
            tbDynamicBackground.setActions(introduction);
            tbDynamicBackground.setDbValues(str);
            tbDynamicBackground.setUsage("0");
            tbDynamicBackground.setOrderNo(orderNo);
            tbDynamicBackground.setIsHidden("0");
            tbDynamicBackground.setImageName(fileName);

            backgroundList.add(tbDynamicBackground);
        }
    }

    private void initList() {
        // Six columns let rows hold either three device items (span 2) or two pattern items (span
        // 3).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);

        // The lookup reads sectionedRecyclerViewAdapter, which is assigned further down. This
        // works because spans are only asked for during layout, after setAdapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 0;

                // view type 0 is a section header, 2 a section item
                if (sectionedRecyclerViewAdapter.getSectionItemViewType(position) == 0) {
                    // Headers fill a whole row. Items of any section other than the three known
                    // ones, and any other view type, get span 0.
                    spanSize = 6;
                } else if (sectionedRecyclerViewAdapter.getSectionItemViewType(position) == 2) {
                    if (sectionedRecyclerViewAdapter.getSectionForPosition(position) instanceof DeviceSection){
                       spanSize = 2;
                    } else if (sectionedRecyclerViewAdapter.getSectionForPosition(position) instanceof PatternSection
                            || sectionedRecyclerViewAdapter.getSectionForPosition(position) instanceof WholePatternSection) {
                        spanSize = 3;
                    } else {
                       spanSize = 0;
                    }
                }

                return spanSize;
            }
        });

        rvDynamicSelect.setLayoutManager(gridLayoutManager);

        sectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();

        int spacingInPixel = DensityUtils.dip2px(this, 4F);
        int bottomSpaceInPixel = DensityUtils.dip2px(this, 4F);

        // Adding the spacing only when none exists keeps the gaps from doubling if this method
        // runs again.
        if (rvDynamicSelect.getItemDecorationCount() == 0){
            rvDynamicSelect.addItemDecoration(new SpacesItemDecoration(spacingInPixel, bottomSpaceInPixel));
        }

        rvDynamicSelect.setHasFixedSize(true);
        rvDynamicSelect.setAdapter(sectionedRecyclerViewAdapter);
    }

    @Override
    protected void initView() {
        // Without a room extra the grid is neither built nor filled, and no Save button is added.
        tbRoom = getIntent().getParcelableExtra("room");

        if (tbRoom != null) {
            initList();
            initListData();
            setToolbarRightTextView(R.string.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSelected();

                }
            });
        }
    }

    private void initListData() {
        // A room whose type equals the floor label loads floor devices and floor scenes. Other
        // rooms load by room number.
        if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            deviceList.addAll(DeviceTaskHandler.getInstance().getDynamicDeviceFromDBByFloorNo(tbRoom.getFloorNo()));
            patternList.addAll(PatternTaskHandler.getInstance().getFloorSceneFromDB(tbRoom.getFloorNo()));
        } else {
            deviceList.addAll(DeviceTaskHandler.getInstance().getDynamicDeviceFromDBByRoomNo(tbRoom.getRoomNo()));

            // The default room lists every scene in stored order instead of only its own scenes.
            if (tbRoom.isDefault()) {
                patternList.addAll(PatternTaskHandler.getInstance().getSceneAllOrderFromDB());
            } else {
                patternList.addAll(PatternTaskHandler.getInstance().getRoomSceneFromDB(tbRoom.getRoomNo()));
            }
        }

        DeviceSection deviceSection = new DeviceSection(DynamicPictureSelectActivity.this, deviceList);

        // Called by the device section when a check goes past its maximum, so the user sees the
        // limit message.
        deviceSection.setMaxDeviceChecked(() -> showMaxDeviceDialog());

        PatternSection patternSection = new PatternSection(DynamicPictureSelectActivity.this, patternList);

        // Empty device or scene lists get no section, so no empty header is shown.
        if (!deviceList.isEmpty()) {
            sectionedRecyclerViewAdapter.addSection(deviceSection);
        }

        if (!patternList.isEmpty()) {
            sectionedRecyclerViewAdapter.addSection(patternSection);
        }

        // The whole-pattern section is always added, and always after the others, so it is the
        // last section in the grid.
        initWholePattern();
        sectionedRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the three fixed whole-house patterns. Their A00 numbers make checkSelected give them
     * type "A".
     */
    private void initWholePattern() {
        TbPattern tbPattern = new TbPattern();
        tbPattern.setName(getString(R.string.scene_open_all_lights));
        tbPattern.setType("A002");
        tbPattern.setPatternNo("A002");
        wholePatternList.add(tbPattern);

        TbPattern tbPattern1 = new TbPattern();
        tbPattern1.setName(getString(R.string.scene_close_all_lights));
        tbPattern1.setType("A001");
        tbPattern1.setPatternNo("A001");
        wholePatternList.add(tbPattern1);

        TbPattern tbPattern2 = new TbPattern();
        tbPattern2.setName(getString(R.string.scene_close_all_devices));
        tbPattern2.setType("A003");
        tbPattern2.setPatternNo("A003");
        wholePatternList.add(tbPattern2);

        WholePatternSection wholePatternSection = new WholePatternSection(DynamicPictureSelectActivity.this, wholePatternList);
        sectionedRecyclerViewAdapter.addSection(wholePatternSection);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dynamic_picture_select;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.select_dynamic_picture);
    }

    private void showMaxDeviceDialog() {
        DialogUtil.showPormptDialog(this, R.string.dynamic_picture_max_selection_message);
    }
}
