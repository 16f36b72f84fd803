/*
 * Screen for creating a new time-limited share of a room, or editing or cancelling an existing
 * one; the mode depends on whether a ShareRooms parcel arrives in the intent. initView reads the
 * extras and sets a default window from now to tomorrow at 12 o'clock. It then calls initTime,
 * which sets up the chosen mode, and initEvent, which mirrors the two text fields into newNick and
 * newMark. The QR-code button and the toolbar save both run judgeInputText before sending a
 * ShareRequestUtils request. A created share opens RoomShareQRCodeActivity; an edit or a cancel
 * returns to the caller through setResult with one of the two flag codes and then finishes.
 */
package com.telsanex.v5.main.home.room.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.ShareRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.bean.ShareInfo;
import com.telsanex.v5.main.home.room.bean.ShareRooms;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RoomShareActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.et_mark)
    EditText etMark;
    @BindView(R.id.item_start_time)
    ItemTextArrow itemStartTime;
    @BindView(R.id.item_end_time)
    ItemTextArrow itemEndTime;
    @BindView(R.id.tv_time_tip)
    TextView tvTimeTip;
    @BindView(R.id.tv_qr_code)
    TextView tvQRCode;
    @BindView(R.id.tv_cancel_share)
    TextView tvCancelShare;
    /**
     * From the "room_no" extra; it is sent with the create and update requests and copied into
     * every outgoing intent.
     */
    private String roomNo;
    private boolean addShareRoom;
    /**
     * Hour-precision strings built with the H format and sent to the server; the pickers update
     * them alongside the Calendars below.
     */
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Live copies of the nick and remark fields, kept current by the watchers in initEvent and
     * passed to the requests.
     */
    private String newNick = "";
    private String newMark = "";
    /**
     * Working start and end times used for display, validation and the overlap check;
     * judgeInputText forces their minutes to 59.
     */
    private Calendar selectTimeStart;
    private Calendar selectTimeEnd;
    /**
     * The share being edited; null means the screen creates a new share.
     */
    private ShareRooms shareRoom;
    /**
     * Existing shares that a new window must not overlap; null or empty skips the overlap check.
     */
    private ArrayList<ShareRooms> shareInfoList;

    @Override
    protected String getTitleText() {
        return getString(R.string.sharing_settings);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_room_share;
    }


    @Override
    protected void initView() {
        Intent intent = getIntent();
        addShareRoom = intent.getBooleanExtra("addShareRooms", false);
        roomNo = intent.getStringExtra("room_no");
        // A non-null parcel here switches initTime into edit mode.
        shareRoom = intent.getParcelableExtra("shareInfo");
        shareInfoList = intent.getParcelableArrayListExtra("shareInfoList");

        //nick
        InputFilter[] nickFilters = {new EditTextLengthFilter(getResources().getInteger(R.integer.edit_text_name_max_length))};
        // Caps the nickname at the edit_text_name_max_length resource value, and the remark at its
        // own resource limit.
        etNick.setFilters(nickFilters);
        InputFilter[] filters = {new EditTextLengthFilter(getResources().getInteger(R.integer.edit_text_remark_max_length))};
        etMark.setFilters(filters);

        // The default window starts now and ends tomorrow at hour 12 with the current minutes
        // kept, e.g. opened at 15:40 on the 5th it ends at 12:40 on the 6th. Setting day + 1 past
        // the month's end rolls into the next month because Calendar is lenient by default.
        selectTimeStart = Calendar.getInstance();
        selectTimeEnd = Calendar.getInstance();
        int day = selectTimeEnd.get(Calendar.DAY_OF_MONTH);
        selectTimeEnd.set(Calendar.DATE, day + 1);
        selectTimeEnd.set(Calendar.HOUR_OF_DAY, 12);
        // initTime fills the fields before initEvent attaches the watchers, so the reads at the
        // end of initEvent are what capture the prefilled edit-mode text.
        initTime();
        initEvent();
    }

    @Override
    protected void initData() {

    }


    /**
     * In create mode it shows the default window and disables the QR button. In edit mode it fills
     * the fields from shareRoom, shows the cancel button and installs the toolbar save action.
     */
    private void initTime() {
        if (shareRoom == null) {
            tvTimeTip.setVisibility(View.VISIBLE);
            tvQRCode.setVisibility(View.VISIBLE);
            tvCancelShare.setVisibility(View.GONE);

            // The QR button starts grey and unclickable; the nick watcher enables it once the
            // nickname is non-empty.
            tvQRCode.setClickable(false);
            tvQRCode.setTextColor(getResources().getColor(R.color.color_999999));
            Date dateStart = selectTimeStart.getTime();
            Date dateEnd = selectTimeEnd.getTime();
            // The labels use the HM format for display, while startTimeStr and endTimeStr use the
            // H format for requests; both come from the same Dates.
            String startTimeShowStr = TimeUtils.date2String(dateStart, TimeUtils.getHMFormat());
            String endTimeShowStr = TimeUtils.date2String(dateEnd, TimeUtils.getHMFormat());

            startTimeStr = TimeUtils.date2String(dateStart, TimeUtils.getHFormat());
            endTimeStr = TimeUtils.date2String(dateEnd, TimeUtils.getHFormat());

            itemStartTime.setValue(startTimeShowStr);
            itemEndTime.setValue(endTimeShowStr);
        } else {
            // Save validates with modify=true so the share being edited is skipped in the overlap
            // check, then sends the update.
            setToolbarRightTextView(R.string.save, v -> {
                boolean isProcessSuccess = judgeInputText(true);
                if (isProcessSuccess) {
                    updateShareInfo(shareRoom.getShareNo(), newNick, newMark, startTimeStr, endTimeStr);
                }
            });
            setToolbarRightTextViewEnable(true);
            tvTimeTip.setVisibility(View.GONE);
            tvQRCode.setVisibility(View.GONE);
            tvCancelShare.setVisibility(View.VISIBLE);
            etNick.setText(shareRoom.getShareName());
            // Keeps setSelection from receiving -1 when the stored name is empty.
            if (!shareRoom.getShareName().isEmpty()) {
                etNick.setSelection(shareRoom.getShareName().length() - 1);
            }
            etMark.setText(shareRoom.getShareMemo());

            Date dateStart = TimeUtils.string2Date(shareRoom.getStartTime(), TimeUtils.getHFormat());
            Date dateEnd = TimeUtils.string2Date(shareRoom.getEndTime(), TimeUtils.getHFormat());
            // If either stored time fails to parse, the Calendars keep their defaults, yet the
            // request strings below still take the raw stored values.
            if (dateStart != null && dateEnd != null) {
                selectTimeStart.setTime(dateStart);
                selectTimeEnd.setTime(dateEnd);
            }

            startTimeStr = shareRoom.getStartTime();
            endTimeStr = shareRoom.getEndTime();
            String startTimeShowStr = TimeUtils.date2String(selectTimeStart.getTime(), TimeUtils.getHMFormat());
            String endTimeShowStr = TimeUtils.date2String(selectTimeEnd.getTime(), TimeUtils.getHMFormat());
            itemStartTime.setValue(startTimeShowStr);
            itemEndTime.setValue(endTimeShowStr);
        }
    }

    /**
     * Attaches watchers that keep newNick and newMark current and switch the QR button on or off
     * with the nickname.
     */
    private void initEvent() {
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newNick = s.toString();
                if (!newNick.isEmpty()) {
                    tvQRCode.setTextColor(getResources().getColor(R.color.color_030303));
                    tvQRCode.setClickable(true);
                } else {
                    tvQRCode.setTextColor(getResources().getColor(R.color.color_999999));
                    tvQRCode.setClickable(false);
                }
            }
        });

        etMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newMark = s.toString();
            }
        });
        // Captures any text set before the watchers existed, since setText in initTime ran without
        // a listener.
        newNick = etNick.getText().toString();
        newMark = etMark.getText().toString();
    }

    /**
     * Butter Knife routes all four clicks here. The QR path validates first, then either goes
     * through the password page or creates the share directly.
     */
    @OnClick({R.id.item_start_time, R.id.item_end_time, R.id.tv_qr_code, R.id.tv_cancel_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_start_time:
                showTimePicker(itemStartTime.getValue(), true);
                break;
            case R.id.item_end_time:
                showTimePicker(itemEndTime.getValue(), false);
                break;
            case R.id.tv_qr_code:
                boolean isProcessSuccess = judgeInputText(false);
                if (isProcessSuccess) {
                    // When the check applies, creation is deferred to checkPassWordState after a
                    // successful password entry.
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        createQRcodeAction(newNick, newMark, startTimeStr, endTimeStr);
                    }
                }
                break;
            case R.id.tv_cancel_share:
                showCancelShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前输入及时间是否有效、是否有时间冲突
     *
     * @param modify :当前判断是否为更改保存的进来的
     * @return
     */
    private boolean judgeInputText(boolean modify) {
        // Compares against the start of the current hour, and both picked times get minute 59. So
        // at 15:40 a start picked at 15:xx becomes 15:59 and passes, while 14:xx becomes 14:59 and
        // fails.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        if (selectTimeStart != null && selectTimeEnd != null) {
            selectTimeStart.set(Calendar.MINUTE, 59);
            selectTimeEnd.set(Calendar.MINUTE, 59);
        }

        // Checks run in order and stop at the first failure: empty nickname, start before this
        // hour, start and end in the same hour, start after end, then overlap with another share.
        if (TextUtils.isEmpty(etNick.getText().toString())) {
            ToastUtils.myToast(this, R.string.please_input_user_name_or_nickname, false);
            return false;
        } else if (selectTimeStart.getTime().getTime() < currentCalendar.getTime().getTime()) {
            ToastUtils.myToast(this, R.string.start_time_not_more_than_now, false);
            return false;
        } else if ((selectTimeStart.get(Calendar.YEAR) == selectTimeEnd.get(Calendar.YEAR) && selectTimeStart.get(Calendar.MONTH) == selectTimeEnd.get(Calendar.MONTH)
                && selectTimeStart.get(Calendar.DAY_OF_MONTH) == selectTimeEnd.get(Calendar.DAY_OF_MONTH)
                && selectTimeStart.get(Calendar.HOUR_OF_DAY) == selectTimeEnd.get(Calendar.HOUR_OF_DAY))) {
            ToastUtils.myToast(this, R.string.start_time_not_later_equal_deadline, false);
            return false;
        } else if (selectTimeStart.getTime().getTime() > selectTimeEnd.getTime().getTime()) {
            ToastUtils.myToast(this, R.string.start_time_not_later_than_deadline, false);
            return false;
        } else if (!judgeTimeConflict(shareInfoList, selectTimeStart, selectTimeEnd, modify)) {
            ToastUtils.myToast(this, R.string.currently_selected_time_for_sharing, false);
            return false;
        }

        return true;
    }

    /**
     * 两个时间是否有冲突
     *
     * @param startAfter 开始时间
     * @param endBefore  截止时间
     * @param modify     :当前判断是否为更改保存的进来的
     * @return true 无冲突 false 有冲突
     */
    private boolean judgeTimeConflict(ArrayList<ShareRooms> shareInfos,
                                      Calendar startAfter, Calendar endBefore, boolean modify) {
        // Two windows overlap when the new end is strictly after an existing start and the
        // existing end is strictly after the new start. E.g. an existing share ending 12:00 and a
        // new start of 12:59 give no conflict, but an existing end of 13:00 does. The loop never
        // breaks, so one overlap keeps the result false.
        boolean result = true;
        if (shareInfos != null && shareInfos.size() > 0) {
            for (int i = 0; i < shareInfos.size(); i++) {
                ShareRooms shareRooms = shareInfos.get(i);
                // When saving an edit, the share's own entry is matched by shareNo and skipped so
                // it cannot conflict with itself.
                if (modify && shareRoom != null && shareRooms.getShareNo().equals(shareRoom.getShareNo())) {
                    continue;
                }
                // Entries whose times are empty or fail to parse are ignored rather than treated
                // as conflicts.
                if (!TextUtils.isEmpty(shareRooms.getStartTime()) && !TextUtils.isEmpty(shareRooms.getEndTime())) {
                    Calendar calendarStartTime = TimeUtils.stringToCalendar(shareRooms.getStartTime());
                    Calendar calendarEndTime = TimeUtils.stringToCalendar(shareRooms.getEndTime());
                    if (calendarStartTime != null && calendarEndTime != null
                            && endBefore.compareTo(calendarStartTime) == 1 && calendarEndTime.compareTo(startAfter) == 1) {
                        result = false;
                    }
                }

            }
        }
        return result;
    }


    /**
     * Row 0 only shows the hint text and does nothing; row 1 confirms, cancels the share and
     * closes the dialog.
     */
    private void showCancelShareDialog() {
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.cancel_the_share_hint));
        list.add(getResources().getString(R.string.confirm_cancel_the_share));
        DialogUtil.showListDialog(this, list, (result, dialog) -> {
            switch (result) {
                case 0:
                    break;

                case 1:
                    cancelShareAction();
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * dateStr is the item's current label: a date part, a space, then a time whose hour comes
     * before the colon. For a label ending " 09:00", the picker opens at hour 9.
     */
    private void showTimePicker(String dateStr, boolean selectStart) {
        String selectDateStr = dateStr.split(" ")[0];
        String selectTimeStr = dateStr.split(" ")[1].split(":")[0];
        // The label's date is reformatted into the YE format so it can be matched against the
        // picker's date list entries.
        String currentDateStr = TimeUtils.date2String(TimeUtils.stringToDate(dateStr), TimeUtils.getYEFormat());

        //选择日期列表 String: "yyyy年M月d日 E"
        ArrayList<String> dateList = TimeUtils.getBetweenDate(
                TimeUtils.string2Millis("2010年1月1日 周五", TimeUtils.getYEFormat()),
                TimeUtils.string2Millis("2050年12月31日 周六", TimeUtils.getYEFormat())
        );

        // The picker covers every date between two fixed bounds; if the current date is not found,
        // it opens at the first entry.
        String[] dateArray = new String[dateList.size()];
        int defaultDatePosition = 0;
        for (int i = 0; i < dateList.size(); i++) {
            dateArray[i] = dateList.get(i);
            if (dateList.get(i).equals(currentDateStr)) {
                defaultDatePosition = i;
            }
        }

        int selectTime = Integer.valueOf(selectTimeStr);

        DialogUtil.showTimePickerDialog(getSupportFragmentManager(), dateArray, defaultDatePosition, selectTime, (dateIndex, timeValue) -> {
            String selectDate = dateArray[dateIndex];
            String time = "";
            // Pads single-digit hours to two digits, e.g. 7 becomes "07", so the label keeps a
            // fixed shape.
            if (timeValue < 10) {
                time = "0" + timeValue;
            } else {
                time = "" + timeValue;
            }
            // The label "date HH:00" is shown and parsed with the HM format, while "date HH" is
            // parsed with the YMD format into the working Calendar.
            String selectTimeString = selectDate.split(" ")[0] + " " + time + ":00";
            String defaultTimeString = selectDate.split(" ")[0] + " " + time;

            if (selectStart) {
                Date date = TimeUtils.getDate(selectTimeString, TimeUtils.getHMFormat(), 0L, 1);
                // Start and end are updated the same way: the request string, the shown label and
                // the Calendar.
                startTimeStr = TimeUtils.getString(date, TimeUtils.getHFormat(), 0L, 1);
                itemStartTime.setValue(selectTimeString);
                selectTimeStart.setTime(TimeUtils.string2Date(defaultTimeString, TimeUtils.getYMDFormat()));
            } else {
                Date date = TimeUtils.getDate(selectTimeString, TimeUtils.getHMFormat(), 0L, 1);
                endTimeStr = TimeUtils.getString(date, TimeUtils.getHFormat(), 0L, 1);
                itemEndTime.setValue(selectTimeString);
                selectTimeEnd.setTime(TimeUtils.string2Date(defaultTimeString, TimeUtils.getYMDFormat()));
            }
        });
    }

    /**
     * Called after the password page; on success it creates the share from the current field
     * values.
     */
    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            createQRcodeAction(newNick, newMark, startTimeStr, endTimeStr);
        }
    }


    /**
     * 取消分享
     */
    private void cancelShareAction() {
        // Returns without feedback when no house ID is available, so no request is sent.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        ShareRequestUtils.cancelHomestayShare(RoomShareActivity.this, homeId, shareRoom.getShareNo(), new MyObserver(RoomShareActivity.this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // Cancelling returns EDIT_SHARE_ROOM_FLAG with no data intent.
                setResult(EDIT_SHARE_ROOM_FLAG);
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                // On failure the wait dialog closes and the screen stays open for another try.
                hideWaitDialog();
            }
        });
    }

    /**
     * 分享 添加
     *
     * @param nick
     * @param mark
     * @param startTime
     * @param endTime
     */
    private void createQRcodeAction(String nick, String mark, String startTime, String endTime) {
        // Same guard as the cancel path; nothing happens without a house ID.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        ShareRequestUtils.createQRcode(this, homeId,
                roomNo, nick, mark, startTime, endTime, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // The arguments passed here, not the current fields, are what end up in
                        // the QR screen's extras.
                        updateShare(result, nick, mark, startTime, endTime);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable throwable, String errorMsg) {
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Reads body.homestayShare, builds the final link from shareLink and shareKey, and packs the
     * new share as both ShareInfo and ShareRooms for RoomShareQRCodeActivity. Without
     * homestayShare nothing happens and this screen stays open.
     */
    private void updateShare(THResult result, String nick, String mark, String startTime, String endTime) {
        if (result != null) {
            JsonElement homestayShere = result.getBody().get("homestayShare");
            if (homestayShere != null && !TextUtils.isEmpty(homestayShere.toString())) {
                String shareLink = homestayShere.getAsJsonObject().getAsJsonObject().get("shareLink").getAsString();
                String shareKey = homestayShere.getAsJsonObject().get("shareKey").getAsString();
                String shareNo = homestayShere.getAsJsonObject().get("shareNo").getAsString();
                // Appends the key as a query parameter, e.g. link "L" and key "K" give "L&key=K".
                String shareLinkNew = String.format("%s&key=%s", shareLink, shareKey);
                Intent intent = new Intent(RoomShareActivity.this, RoomShareQRCodeActivity.class);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setShareName(nick);
                shareInfo.setSharePhone("");
                shareInfo.setShareMemo(mark);
                shareInfo.setStartTime(startTime);
                shareInfo.setEndTime(endTime);
                ShareRooms shareInfo1 = new ShareRooms();
                shareInfo1.setShareNo(shareNo);
                shareInfo1.setShareLink(shareLinkNew);
                shareInfo1.setShareName(nick);
                shareInfo1.setShareMemo(mark);
                shareInfo1.setStartTime(startTime);
                shareInfo1.setEndTime(endTime);
                shareInfo1.setShareKey(shareKey);

                intent.putExtra("room_no", roomNo);
                intent.putExtra("shareInfo", shareInfo);
                intent.putExtra("shareLink", shareLinkNew);
                intent.putExtra("shareRooms", shareInfo1);
                intent.putExtra("isAdd", true);
                startActivity(intent);
                // Finishing here means going back from the QR screen skips this form.
                finish();
            }
        }


    }

    /**
     * 更改分享信息
     *
     * @param shareNo
     * @param nick
     * @param mark
     * @param startTime
     * @param endTime
     */
    private void updateShareInfo(String shareNo, String nick, String mark, String startTime, String endTime) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        ShareRequestUtils.updateShareInfo(RoomShareActivity.this, homeId, roomNo,
                shareNo, nick, mark, startTime, endTime, new MyObserver(RoomShareActivity.this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        updateNewShare(nick, mark, startTime, endTime);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable throwable, String errorMsg) {
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Writes the new values into shareRoom and returns both it and a fresh ShareInfo to the caller
     * under UPDATE_SHARE_ROOM_FLAG.
     */
    private void updateNewShare(String nick, String mark, String startTime, String endTime) {
        Intent intent = new Intent();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareName(nick);
        shareInfo.setSharePhone("");
        shareInfo.setShareMemo(mark);
        shareInfo.setStartTime(startTime);
        shareInfo.setEndTime(endTime);
        shareRoom.setShareName(nick);
        shareRoom.setShareMemo(mark);
        shareRoom.setStartTime(startTime);
        shareRoom.setEndTime(endTime);
        intent.putExtra("room_no", roomNo);
        intent.putExtra("shareInfo", shareInfo);
        intent.putExtra("shareRooms", shareRoom);
        setResult(UPDATE_SHARE_ROOM_FLAG, intent);
        finish();

    }


    /**
     * Result codes for the caller: 49 after an edit, sent with data; 48 after a cancel, sent
     * without data.
     */
    public static final int UPDATE_SHARE_ROOM_FLAG = 49;
    public static final int EDIT_SHARE_ROOM_FLAG = 48;
}
