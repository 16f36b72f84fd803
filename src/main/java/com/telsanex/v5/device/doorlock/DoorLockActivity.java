/*
 * Shows a door lock's control popup, in which a stepper view's lock gesture sends a lock or unlock
 * command. For a few lock subtypes a toolbar menu also applies or clears the lock's check code.
 * Applying may first open DoorLockNoteDialog; its OK result arrives in onActivityResult and starts
 * the same request. Commands pass through actionOperateDevice, which checks the house, the device
 * number and the online state first. After a successful check-code request, actionCheckCode polls
 * the lock until its state matches or the attempts run out. isOnline and subType are captured once
 * in initPopupWindow, while refreshDevice reloads the device from the database on each resume.
 */
package com.telsanex.v5.device.doorlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.StepperTouchView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.util.systembar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门锁
 */

public class DoorLockActivity extends BaseBlockActivity {

  /**
   * Request code for the note dialog; onActivityResult matches it together with the dialog's
   * NOTE_CHECK result.
   */
  private static final int NOTE_CODE = 811;

  @BindView(R.id.stepperTouch)
  StepperTouchView doorLockView;
  @BindView(R.id.door_root_layout)
  LinearLayout doorRootLayout;

  private boolean isOnline = false;
  /**
   * Stays -1 until initPopupWindow parses the device subtype; parseInt throws on a non-numeric
   * subtype.
   */
  private int subType = -1;

  @Override
  public void initPopupWindow() {

    // With no device nothing is inflated or bound, so the bound views stay null.
    if(device == null){
      return;
    }
    isOnline = device.isOnline();
    subType = Integer.parseInt(device.getSubType());

    setupPopupWindow(R.layout.activity_door_lock);
    // Binding must follow setupPopupWindow, because the views it looks up come from that layout.
    ButterKnife.bind(this);

    selectedStandradToolbar(true);
    initToolbar();
    toolbarTitleText.setTextColor(getResources().getColor(R.color.white));
    toolbar.setBackground(null);
    setToolbarRightButton(R.drawable.btn_nav_icon_set_white, view -> showDeviceSettingView());

    // Only the subtypes accepted by isCanCheckCode get the check-code button.
    if(isCanCheckCode(subType)) {
      setToolbarRightTwoButton(R.drawable.btn_nav_icon_control_white, view -> {
        if (MyApp.NeedUDP) {
          ToastUtils.myToast(this, R.string.udp_conntected, false);
        } else {
          boolean needCheckCode;
          // For 9023 and 9043 the menu always offers applying the code; other subtypes follow the
          // device's isNeedCheckCode flag.
          if (subType == 9023 || subType == 9043) needCheckCode = true;
          else needCheckCode = device.isNeedCheckCode();
          List<String> list = new ArrayList<>();
          list.add(needCheckCode ? getResources().getString(R.string.check_code) : getResources().getString(R.string.clear_code));
          boolean finalNeedCheckCode = needCheckCode;
          // The list holds one entry, so any pick runs the single action. That action clears the
          // code when it is not needed, or otherwise applies it, going through the note dialog
          // unless that dialog is switched off.
          DialogUtil.showListDialog(DoorLockActivity.this, list, (position, dialog) -> {
            if(!finalNeedCheckCode){
              checkCode(false);
              dialog.dismiss();
            }else{
              boolean isShowDialog = DoorLockNoteDialog.show(this, device, NOTE_CODE);
              // show returns false when the dialog is disabled, so the request starts at once;
              // otherwise it waits for onActivityResult.
              if (!isShowDialog) {
                checkCode(true);
              }
              dialog.dismiss();
            }
          });
        }
      });
    }
    setToolbarLeftButton(R.drawable.btn_nav_icon_back_white,
            view -> DoorLockActivity.this.onBackPressed());
    setToolbarLeftText(device == null ? "" : device.getName(), Color.WHITE);
    toolbarTextBack.setMaxEms(6);
    setBackground();

    // The command is the inverse of the reported state: isLock true sends lock state "0" and false
    // sends "1".
    doorLockView.setLockListener(isLock -> {
      Log.e("door", "initPopupWindow: " + isLock);
      openDoor(!isLock);
    });
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == NOTE_CODE && resultCode == DoorLockNoteDialog.NOTE_CHECK){
      checkCode(true);
    }

  }


  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume updates the device and its title, but isOnline and subType keep
    // the values taken in initPopupWindow.
    refreshDevice();
  }
  @Override
  protected boolean isImmersiveEnabled() {
    return false;
  }
  @Override
  protected void refreshDevice() {
    device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
    setToolbarLeftText(device == null ? "" : device.getName(), Color.WHITE);
  }

  /**
   * Each early return stops the stepper's animation, since no request is in flight to end it.
   */
  private synchronized void openDoor(boolean isOpen){
    if(!isOnline){
      ToastUtils.myToast(this, getResources().getString(R.string.device_19997_error), false);
      doorLockView.stopAnimation();
      return;
    }else if(device != null && device.isNeedCheckCode()){
      ToastUtils.myToast(this, R.string.check_code_warning, false);
      doorLockView.stopAnimation();
      return;
    }
    String lockState = isOpen ? "1" : "0";
    // Sent with sub-key "16", the lock state as key and "0" as value; success and failure both end
    // the animation.
    actionOperateDevice("16", lockState, "0", new MyObserver(DoorLockActivity.this) {

      @Override
      public void onSuccess(THResult result) {
        doorLockView.stopAnimation();
      }

      @Override
      public void onFail(Throwable e, String msg) {
        doorLockView.stopAnimation();
        ToastUtils.myToast(DoorLockActivity.this, R.string.errcode_execute, false);
      }

      @Override
      public void onFinish() {
      }
    });
  }

  private synchronized void checkCode(final boolean isOpen){
    // The wait dialog stays up through the polling in actionCheckCode and is hidden only when that
    // polling ends or this request fails.
    showWaitDialog(isOpen ? R.string.check_code_loading : R.string.clear_code_loading);
    actionOperateDevice("160", isOpen ? "1" : "0", "", new MyObserver(DoorLockActivity.this) {

      @Override
      public void onSuccess(THResult result) {
        // Applying polls up to 8 times and clearing up to 4, 5000 ms apart. After the first check
        // that means at most 35 s or 15 s of further waiting.
        actionCheckCode(isOpen ? "1" : "0", 5000, isOpen ? 8 : 4);
      }

      @Override
      public void onFail(Throwable e, String msg) {
        hideWaitDialog();
        ToastUtils.myToast(DoorLockActivity.this, isOpen ? R.string.check_code_failed : R.string.clear_code_failed, false);
      }

      @Override
      public void onFinish() {
      }
    });
  }

  /**
   * Every failed precondition hides the wait dialog, so checkCode's dialog closes even when no
   * request is sent.
   */
  public void actionOperateDevice(String subKey, String key, String value, MyObserver observer) {
    // A missing device number or house stops here with no toast.
    if(TextUtils.isEmpty(deviceNo) || mCurHouseInfo == null){
      doorLockView.stopAnimation();
      hideWaitDialog();
      return;
    }
    if(!isOnline){
      hideWaitDialog();
      ToastUtils.myToast(this, getResources().getString(R.string.device_19997_error), false);
      doorLockView.stopAnimation();
      return;
    }
    String homeId = mCurHouseInfo.getHomeID();

    // deviceNo was already checked above, so only an empty home id can newly fail at this point.
    if(TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(homeId)) {
      hideWaitDialog();
      return;
    }
    OperateRequestUtils.operateDevice(this, homeId, deviceNo, subKey, key, value, observer);
  }

  /**
   * Each attempt reads body.elock.state and compares it with the wanted state. checkCount includes
   * the current call, so a value of 1 means this is the last attempt.
   */
  public void actionCheckCode(String state, int delayTime, int checkCount) {
    if(device == null){
      return;
    }
    OperateRequestUtils.checkLockCode(this, mCurHouseInfo.getHomeID(), device.getDeviceNo(), new MyObserver(DoorLockActivity.this) {
      @Override
      public void onSuccess(THResult result) {

        JsonObject body = result.getBody();
        JsonObject elok = body.get("elock").getAsJsonObject();
        String s = elok.get("state").getAsString();
        if (state.equals(s)){
          hideWaitDialog();
          // On a match the wanted state is stored as matchcodestate and persisted.
          device.setValue(state, "matchcodestate");
          DeviceTaskHandler.getInstance().putJustState(device);
          ToastUtils.myToast(DoorLockActivity.this, state.equals("1") ? R.string.check_code_success : R.string.clear_code_success, true);
        }else{
          // The retry is posted on a Handler bound to the current thread's looper and runs after
          // delayTime ms. For example, checkCount 8 leaves 7 attempts.
          int remainingCount = checkCount - 1;
          if (remainingCount > 0){
            String finalState = state;
            int finalDelayTime = delayTime;

            new Handler().postDelayed(() -> actionCheckCode(finalState, finalDelayTime, remainingCount), delayTime);

          }else{
            hideWaitDialog();
            if (!state.equals("1")){ // 密码清除失败
              ToastUtils.myToast(DoorLockActivity.this, R.string.clear_code_failed, false);
            }else { // 密码应用
              int i = Integer.parseInt(device.getSubType());
              // For these subtypes a final state of "2" while applying is recorded as applied and
              // reported as a timeout rather than a failure.
              if (i == 9003 || i == 9053 || i == 9023 || i == 9043){
                if (s.equals("2")){
                  device.setValue(state, "matchcodestate");
                  DeviceTaskHandler.getInstance().putJustState(device);
                  ToastUtils.myToast(DoorLockActivity.this, R.string.check_code_timeout, false);
                }else {
                  ToastUtils.myToast(DoorLockActivity.this, R.string.check_code_failed, false);
                }
              }else { // 其他密码应用失败
                ToastUtils.myToast(DoorLockActivity.this, R.string.check_code_failed, false);
              }

            }
          }
        }
      }

      @Override
      public void onFail(Throwable e, String msg) {
        // A request failure uses up an attempt just as a mismatch does, and only the last one
        // shows the error.
        int remainingCount = checkCount - 1;
        if (remainingCount > 0){
          String finalState = state;
          int finalDelayTime = delayTime;
          new Handler().postDelayed(() -> actionCheckCode(finalState, finalDelayTime, remainingCount), delayTime);
        }else{
          hideWaitDialog();
          showErrorInfo(e, msg);
        }
      }

      @Override
      public void onFinish() {
      }
    });
  }
  private void showErrorInfo(Throwable e, String msg) {
    String err;
    // An id of 0 means no resource was found; it also covers the case where e is not null and msg
    // is ignored.
    int id = 0;
    if(e == null) {
      // With no exception, msg is a numeric error code with a matching ERROR_CODE_ string; a
      // non-numeric code or one with no such string falls back to ERROR_CODE_99.
      try {
        id = getResources().getIdentifier("ERROR_CODE_" + Integer.parseInt(msg), "string", getPackageName());
      } catch (NumberFormatException ignored) {
      }
    }
    if(id != 0) {
      err = getResources().getString(id);
    }else {
      err = getResources().getString(getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName()));
    }
    ToastUtils.myToast(DoorLockActivity.this, err, false);
  }

  /**
   * The same colour fills both the root layout and the status bar.
   */
  public void setBackground(){
    doorRootLayout.setBackgroundColor(getResources().getColor(R.color.color_FFA200));
    StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFA200));
  }

  /**
   * Lists the subtypes for which this screen offers applying or clearing the check code.
   */
  private boolean isCanCheckCode(int subType){
    if (subType == 9003
            || subType ==9013
            || subType == 9053
            || subType == 9023
            || subType == 9043)
    {
      return true;
    }
    return false;
  }
}
