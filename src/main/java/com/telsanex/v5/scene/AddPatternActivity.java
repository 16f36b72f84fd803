/*
 * Screen that creates a scene pattern for a room, a floor or the whole house, or a local pattern
 * tied to a terminal when the launching intent carries "terminal_sequence". Saving goes through a
 * password page when shouldCheckPassword() asks for one, and that page's outcome comes back in
 * checkPassWordState; otherwise the request is sent at once. The icon type picked in
 * SelectPatternIconActivity returns through onActivityResult. When a reply's body holds the new
 * pattern, the pattern is stored through PatternTaskHandler, RESULT_OK is set and the screen
 * closes.
 */
package com.telsanex.v5.scene;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.util.PatternIconUtil;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v5.widget.ItemIconArrow;

public class AddPatternActivity extends BasePatternSettingActivity {

    /**
     * Request code for the icon picker, matched in onActivityResult.
     */
    public static final int REQUEST_CONFIRM_ICON = 0X0A;

    public static final String ACTION_SELECT_ICON = "ACTION_SELECT_ICON";

    @BindView(R.id.et_pattern_name)
    EditText etPatternName;
    @BindView(R.id.it_pattern_icon)
    ItemIconArrow itPatternIcon;
    private TbRoom tbRoom;
    /**
     * Type code sent with the request and used for the icon; starts as "001" and is replaced by
     * the picker's result.
     */
    private String patternType = "001";
    /**
     * Non-null only when the intent has "terminal_sequence"; it selects the local-pattern request
     * instead of the regular one.
     */
    private String coordSequence;
    /**
     * Read from "pattern_add_type", defaulting to 0: 0 sends addPattern and 1 sends
     * autoAddPattern.
     */
    private int patternAddType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing or empty type from the picker keeps the current one; a new one refreshes the
        // icon through initPatternType.
        if (requestCode == REQUEST_CONFIRM_ICON && resultCode == RESULT_OK
                && null != data) {
            String type = data.getStringExtra("pattern_type");
            if (!TextUtils.isEmpty(type)) {
                patternType = type;
                initPatternType();
            }
        }
    }

    @OnClick(R.id.it_pattern_icon)
    public void onViewClicked() {
        if (isFastClick())
            return;
        showPatternIconView();
    }

    @Override
    public void checkPassWordState(boolean isSuc) {
        super.checkPassWordState(isSuc);
        if (isSuc) {
            if (coordSequence == null) {
                //添加模式
                actionAddPattern();
            } else {
                actionAddLocalPattern();
            }
        }
    }

    @OnClick({R.id.setting_msg_more})
    public void go2msgBook() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.pattern_setting_book));
        intent.putExtra("can_back", true);
        intent.putExtra("webview_url", "http://faq.example/#/mobile/problemhelp?problemID=5484fd9d-73e9-455b-816f-fffbdd883500");
        startActivity(intent);
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.pattern_create);
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick debounces the save button so a quick double tap does not send two
                // create requests.
                if (!isFastClick()) {
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        if (coordSequence == null) {
                            //添加模式
                            actionAddPattern();
                        } else {
                            actionAddLocalPattern();
                        }
                    }
                }
            }
        });
        initEditView();
        initPatternType();
    }

    /**
     * 增加本地模式
     */
    private void actionAddLocalPattern() {
        if (null == mCurHouseInfo || null == mCurHouseInfo.getHomeID()) {
            return;
        }
        String homeNo = mCurHouseInfo.getHomeID();
        TbLocalPattern tbLocalPattern = new TbLocalPattern();
        tbLocalPattern.setName(etPatternName.getText().toString());
        tbLocalPattern.setType(patternType);
        tbLocalPattern.setBelongType("1");
        tbLocalPattern.setBelongTypeNo(coordSequence);
        tbLocalPattern.setIsCustomImage("0");

        showWaitDialog(R.string.wait_info);
        LocalPatternRequestUtils.addLocalPattern(this, homeNo, tbLocalPattern,
                null, new MyObserver<THResult>(this) {

                    @Override
                    public void onSuccess(THResult result) {
                        // Only a body holding "localPattern" closes the screen; otherwise the
                        // screen stays open with the dialog hidden and the entered name kept for
                        // another try.
                        JsonElement jsonElement = result.getBody().get("localPattern");
                        if (jsonElement != null) {
                            TbLocalPattern pattern = new Gson().fromJson(jsonElement, TbLocalPattern.class);
                            PatternTaskHandler.getInstance().put(pattern);
                            Intent intent = getIntent();
                            // Returns the launching intent itself as the result data, so the
                            // caller gets its own extras back.
                            setResult(RESULT_OK, intent);
                            AddPatternActivity.this.finish();
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String err) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 增加模式
     */
    private void actionAddPattern() {
        // With no current home, no dialog is shown and no request is sent.
        if (null == mCurHouseInfo || null == mCurHouseInfo.getHomeID()) {
            return;
        }
        showWaitDialog(R.string.wait_info);
        String homeNo = mCurHouseInfo.getHomeID();
        TbPattern tbPattern = new TbPattern();
        tbPattern.setName(etPatternName.getText().toString());
        tbPattern.setType(patternType);
        // The room type is compared with localized string resources. Whole house gives "0" with
        // the room number or "", a floor gives "3" with the floor number, and anything else gives
        // "1" with the room number or "".
        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            tbPattern.setBelongType("0");
            tbPattern.setBelongTypeNo(tbRoom.getRoomNo() != null ? tbRoom.getRoomNo() : "");
        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            tbPattern.setBelongType("3");
            tbPattern.setBelongTypeNo(tbRoom.getFloorNo());
        } else {
            tbPattern.setBelongType("1");
            tbPattern.setBelongTypeNo(tbRoom.getRoomNo() != null ? tbRoom.getRoomNo() : "");
        }
        tbPattern.setIsCustomImage("0");
        // A patternAddType other than 0 or 1 sends no request.
        if (patternAddType == 0) {
            addPattern(homeNo, tbPattern);
        } else if (patternAddType == 1) {
            autoAddPattern(homeNo, tbPattern);
        }
    }

    /**
     * 新增模式
     *
     * @param homeNo    家的编号
     * @param tbPattern 实体
     */
    private void addPattern(String homeNo, TbPattern tbPattern) {
        SceneRequestUtils.addPattern(this, homeNo, tbPattern,
                null, new MyObserver<THResult>(this) {

                    @Override
                    public void onSuccess(THResult result) {
                        // Same completion rule as the local path but keyed "pattern", and no
                        // result data is attached.
                        JsonElement jsonElement = result.getBody().get("pattern");
                        if (jsonElement != null) {
                            TbPattern pattern = new Gson().fromJson(jsonElement, TbPattern.class);
                            PatternTaskHandler.getInstance().put(pattern);
                            setResult(RESULT_OK);
                            AddPatternActivity.this.finish();
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String err) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 自动添加模式
     *
     * @param homeNo    家的编号
     * @param tbPattern 实体
     */
    private void autoAddPattern(String homeNo, TbPattern tbPattern) {
        // Differs from addPattern only in the request sent; the reply is handled in the same way.
        SceneRequestUtils.autoAddPattern(this, homeNo, tbPattern,
                null, new MyObserver<THResult>(this) {

                    @Override
                    public void onSuccess(THResult result) {
                        JsonElement jsonElement = result.getBody().get("pattern");
                        if (jsonElement != null) {
                            TbPattern pattern = new Gson().fromJson(jsonElement, TbPattern.class);
                            PatternTaskHandler.getInstance().put(pattern);
                            setResult(RESULT_OK);
                            AddPatternActivity.this.finish();
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String err) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void initEditView() {
        etPatternName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty name turns the save text colour on, and an empty one turns it off.
                if (s != null && s.toString().length() > 0) {
                    setRightTextColor(true);
                } else {
                    setRightTextColor(false);
                }
            }
        });
        int arrayNameLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        // Setting empty text after the watcher is attached fires it once, so
        // setRightTextColor(false) applies from the start.
        etPatternName.setText("");
        // The maximum length comes from the edit_text_name_max_length resource and is enforced
        // while typing by EditTextLengthFilter.
        InputFilter[] filters = {new EditTextLengthFilter(arrayNameLength)};
        etPatternName.setFilters(filters);
    }

    /**
     * Re-reads all three intent extras on every call, including after an icon change, then shows
     * the grey icon for the current patternType.
     */
    private void initPatternType() {
        tbRoom = getIntent().getParcelableExtra("room");
        patternAddType = getIntent().getIntExtra("pattern_add_type", 0);
        coordSequence = getIntent().getStringExtra("terminal_sequence");
        itPatternIcon.setValue(PatternIconUtil.getSceneIconGary(patternType));
    }

    /**
     * The current type is passed as "pattern_type"; the picker's answer arrives in
     * onActivityResult under REQUEST_CONFIRM_ICON.
     */
    private void showPatternIconView() {
        Intent i = new Intent(this, SelectPatternIconActivity.class);
        i.setAction(ACTION_SELECT_ICON);
        i.putExtra("pattern_type", patternType);
        startActivityForResult(i, REQUEST_CONFIRM_ICON);
    }

    @Override
    public int getItemLayout() {
        // BasePatternSettingActivity inflates this layout into its item container, and its ids are
        // the ones bound by @BindView here.
        return R.layout.activity_add_pattern;
    }
}
