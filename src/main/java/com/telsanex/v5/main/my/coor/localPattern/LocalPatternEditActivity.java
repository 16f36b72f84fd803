/*
 * Loads one local pattern and lets the user rename it. loadData reads the "pattern_no" extra and
 * looks the pattern up through PatternTaskHandler; the result becomes data, and its name fills the
 * edit field. saveName sends the new name to the server for the current home. Only when the server
 * accepts it does the screen update the stored pattern, return RESULT_OK and close.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSettingEditActivity;

public class LocalPatternEditActivity extends BaseSettingEditActivity<TbLocalPattern> {

  @Override
  protected TbLocalPattern loadData() {
    String patternNo = getIntent().getStringExtra("pattern_no");
    // Without the extra no lookup is made and null is returned.
    if (patternNo != null) {
      return PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(patternNo);
    }
    return null;
  }

  @Override
  protected int getTitleRes() {
    return R.string.pattern_name;
  }

  @Override
  protected String getInitialText() {
    // Dereferences data, so it relies on loadData having returned a pattern.
    return data.getName();
  }

  @Override
  protected void onEditViewReady() {
    etSetting.requestFocus();
  }

  @Override
  public void saveName(String name) {
    showWaitDialog(R.string.hiflying_smartlinker_waiting);

    LocalPatternRequestUtils.updateNameForLocal(this, HomeTaskHandler.getInstance().getCurHouse(this).getHomeID(), data.getLocalPatternNo(), name,
        new MyObserver(this) {
          @Override
          public void onSuccess(THResult thResult) {
            // The local copy changes only after the server confirms, so a failed request leaves
            // the stored name as it was.
            LocalPatternEditActivity.this.data.setName(name);
            PatternTaskHandler.getInstance().put(LocalPatternEditActivity.this.data);
            // RESULT_OK is set before closing so the caller can tell that the name changed.
            LocalPatternEditActivity.this.setResult(RESULT_OK);
            LocalPatternEditActivity.this.onBackPressed();
          }

          @Override
          public void onFail(Throwable e, String errorMsg) {
            LocalPatternEditActivity.this.hideWaitDialog();

          }

          @Override
          public void onFinish() {
            LocalPatternEditActivity.this.hideWaitDialog();
          }
        });
  }
}
