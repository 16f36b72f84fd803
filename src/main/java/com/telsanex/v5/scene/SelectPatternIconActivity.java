/*
 * Lets the user pick an icon type for a scene pattern, from 13 numbered icons, and then either
 * hands the choice back to the caller or saves it on the server. The pattern comes from getData,
 * either loaded by pattern number or built blank. The adapter is built lazily over that pattern's
 * type. Saving may first pass through the password page, whose result re-enters through
 * checkPassWordState before editIcon runs.
 */
package com.telsanex.v5.scene;

import android.content.Intent;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseIconSettingActivity;
import com.telsanex.v5.base.BaseSelectIconAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPatternIconActivity extends BaseIconSettingActivity<TbPattern>{
    /**
     * Intent extra key used both to read the starting icon type in getData and to return the
     * chosen type to the caller.
     */
    public static final String PATTERN_TYPE = "pattern_type";

    private PatternIconAdapter patternIconAdapter;

    /**
     * Receives the password check result. The icon change goes ahead only when show is true, so a
     * false result leaves the pattern unchanged.
     */
    @Override
    public void checkPassWordState(boolean show) {
        super.checkPassWordState(show);
        if (show) {
            editIcon();
        }
    }

    @Override
    protected String getType() {
        return data.getType();
    }

    @Override
    protected List<String> getIconList() {

        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 13; i++) {
            if (i < 10) {
                list.add("00" + i);
            } else {
                list.add("0" + i);
            }
        }
        return list;
    }

    @Override
    protected BaseSelectIconAdapter createIconAdapter() {
        // Created once and then reused, so later calls return the same adapter, built with the
        // pattern type held at the first call.
        if (patternIconAdapter == null) {
            patternIconAdapter = new PatternIconAdapter(this, baseHandler, data.getType());
        }
        return patternIconAdapter;
    }

    private void editIcon() {
        // In selection mode nothing is sent to the server; the chosen type goes back to the caller
        // under PATTERN_TYPE.
        if ("ACTION_SELECT_ICON".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra(PATTERN_TYPE, type);
            setResult(RESULT_OK, intent);
            onBackPressed();
        } else {
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // Sends the current house's id and this pattern's number with the chosen type. The
            // wait dialog is hidden in both onFail and onFinish.
            SceneRequestUtils.updateTypeAndImage(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(), data.getPatternNo(), type, "0", null, new MyObserver(this) {
                @Override
                public void onFail(Throwable e, String errorVal) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                    hideWaitDialog();
                }

                @Override
                public void onSuccess(THResult result) {
                    // The in-memory pattern and the cached copy are updated only after the server
                    // reports success.
                    data.setType(type);
                    PatternTaskHandler.getInstance().put(data);
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void saveIcon() {
        // When a password is required, the password page is shown and editIcon runs later from
        // checkPassWordState instead of here.
        if (shouldCheckPassword()) {
            showPassWordPage();
        } else {
            editIcon();
        }
    }

    @Override
    protected TbPattern getData() {
        String patternNo = getIntent().getStringExtra("pattern_no");
        String origType = getIntent().getStringExtra(PATTERN_TYPE);
        TbPattern data;
        // With a pattern number the pattern is read from the local database. Otherwise a blank
        // pattern is built whose type is the passed type, or "0" when none or an empty one is
        // given.
        if (patternNo != null) {
            data = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);
        } else {
            data = new TbPattern();
            if (origType != null && !TextUtils.isEmpty(origType)) {
                data.setType(origType);
            } else {
                data.setType("0");
            }
        }
        return data;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pattern_icon;
    }
}
