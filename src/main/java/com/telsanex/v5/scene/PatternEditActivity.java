/*
 * Renames one pattern. The record is loaded from the local store using the "pattern_no" intent
 * extra, and its current name fills the edit field. saveName keeps the typed name in editName,
 * then either opens the password page or sends the rename at once. checkPassWordState resends the
 * kept name only after a successful check. On success the local record and the caller are updated
 * and the screen closes; on failure it only hides the wait dialog and stays open.
 */
package com.telsanex.v5.scene;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSettingEditActivity;

public class PatternEditActivity extends BaseSettingEditActivity<TbPattern> {
    /**
     * Carries the typed name across the password page so checkPassWordState can send it; it starts
     * empty until saveName runs.
     */
    private String editName = "";

    @Override
    protected int getTitleRes() {
        return R.string.pattern_name;
    }

    @Override
    protected TbPattern loadData() {
        String patternNo = getIntent().getStringExtra("pattern_no");
        if (patternNo != null)
            return PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);
        return null;
    }

    @Override
    protected void onEditViewReady() {
        etSetting.requestFocus();
    }

    @Override
    protected String getInitialText() {
        return data.getName();
    }

    /**
     * Sends the rename for the current house and this pattern number. The local name changes only
     * in onSuccess, so a failed request leaves the stored name as it was.
     */
    private void editName(final String name) {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        SceneRequestUtils.updateName(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(), data.getPatternNo(), name, new MyObserver(this) {
            @Override
            public void onSuccess(THResult data) {
                // The outer class is named explicitly because the callback's own parameter is also
                // called data.
                PatternEditActivity.this.data.setName(name);
                PatternTaskHandler.getInstance().put(PatternEditActivity.this.data);
                // RESULT_OK is set before closing so the opening screen can tell the name changed.
                setResult(RESULT_OK);
                onBackPressed();
            }

            @Override
            public void onFail(Throwable e, String code) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    @Override
    public void saveName(String name) {
        editName = name;
        if (shouldCheckPassword()) {
            showPassWordPage();
            return;
        }
        editName(name);
    }

    @Override
    public void checkPassWordState(boolean isSuccess) {
        // A failed check sends nothing, and the name kept in editName is simply left unused.
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            editName(editName);
        }
    }
}
