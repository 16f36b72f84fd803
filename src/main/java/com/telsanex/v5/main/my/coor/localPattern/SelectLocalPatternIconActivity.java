/*
 * Lets the user pick an icon type for a local pattern, using the inherited data and type fields.
 * getData loads the pattern named by the "pattern_no" extra, or builds a new one whose type comes
 * from the "pattern_type" extra, or "0" when that is empty. The icon codes run from "001" to
 * "013". With the action "ACTION_SELECT_ICON", saveIcon only returns the chosen type to the
 * caller. Otherwise it sends the type to the server for the current home and stores the updated
 * pattern in the cache before closing with RESULT_OK.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.content.Intent;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseIconSettingActivity;
import com.telsanex.v5.base.BaseSelectIconAdapter;
import com.telsanex.v5.scene.PatternIconAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择情景图标
 */

public class SelectLocalPatternIconActivity extends BaseIconSettingActivity<TbLocalPattern> {
    /**
     * Extra key that is read for the starting icon and also written with the chosen icon in the
     * returned intent.
     */
    public static final String PATTERN_TYPE = "pattern_type";
    private PatternIconAdapter patternIconAdapter;

    @Override
    protected List<String> getIconList() {
        List<String> list = new ArrayList<>();
        // Pads to three digits: i=7 gives "007" and i=12 gives "012", making thirteen codes.
        for (int i = 1; i <= 13; i++) {
            String item = "";
            if (i < 10) {
                item = "00" + i;
            } else {
                item = "0" + i;
            }
            list.add(item);
        }
        return list;
    }

    @Override
    protected BaseSelectIconAdapter createIconAdapter() {
        // Created on the first call and reused on later calls.
        if (patternIconAdapter == null) {
            patternIconAdapter = new PatternIconAdapter(this, baseHandler, data.getType());
        }
        return patternIconAdapter;
    }

    @Override
    protected void saveIcon() {
        // Picker mode sends no request; the caller gets the type through the result intent.
        if("ACTION_SELECT_ICON".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra(PATTERN_TYPE, type);
            setResult(RESULT_OK, intent);
            onBackPressed();
        }else {
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // Updates the type of this pattern number under the current home's ID; "0" and null
            // are passed as given.
            LocalPatternRequestUtils.updateTypeAndImageForLocal(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(), data.getLocalPatternNo(), type, "0", null,new MyObserver(this) {
                @Override
                public void onSuccess(THResult data) {
                    // The callback's own parameter is also named data, so the activity's pattern
                    // has to be qualified here.
                    SelectLocalPatternIconActivity.this.data.setType(type);
                    PatternTaskHandler.getInstance().put(SelectLocalPatternIconActivity.this.data);
                    setResult(RESULT_OK);
                    onBackPressed();
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                    // The wait dialog is hidden in both onFail and onFinish, so it also closes
                    // after success.
                    hideWaitDialog();
                }
            });

        }
    }


    @Override
    protected int getTitleResId() {
        return R.string.pattern_icon;
    }

    @Override
    protected String getType() {
        return data.getType();
    }


    @Override
    protected TbLocalPattern getData() {
        String localPatternNo=getIntent().getStringExtra("pattern_no");
        String iconName=getIntent().getStringExtra(PATTERN_TYPE);
        TbLocalPattern localPatternFromDBByPatternNo=null;
        // A known number loads the stored pattern. Without one, a fresh pattern is built so that
        // getType still has a value.
        if (localPatternNo!=null){
            localPatternFromDBByPatternNo = PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(localPatternNo);
        }else{
            localPatternFromDBByPatternNo = new TbLocalPattern();
            if (iconName != null && !TextUtils.isEmpty(iconName)) {
                localPatternFromDBByPatternNo.setType(iconName);
            }else {
                localPatternFromDBByPatternNo.setType("0");
            }
        }

        return localPatternFromDBByPatternNo;
    }

}
