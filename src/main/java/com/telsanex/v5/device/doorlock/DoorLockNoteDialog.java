/*
 * Full-screen activity that explains check-code use before a lock's code is applied. show starts
 * it for a result only while the saved preference says to show it. It also stores the device in a
 * static field, which onCreate reads to pick the message by subtype. Pressing OK, with or without
 * ticking the don't-warn box, returns NOTE_CHECK to the caller. Back finishes without setting a
 * result, so the caller's NOTE_CHECK test fails and nothing is sent.
 */
package com.telsanex.v5.device.doorlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

/**
 * 门锁试用说明弹窗
 */

public class DoorLockNoteDialog extends ToolbarActivity{


    /**
     * Result code the caller checks for; setResult receives it in place of a standard result code.
     */
    public static final int NOTE_CHECK = 812;

    private HelveticaTextView title, mainTitle, content;
    private CheckBox checkBtn;
    private HelveticaButton btnOk;
    private boolean checked = false;
    private OnOkClickListener clickListener;
    /**
     * Static so the launched activity can read the device given to show; it is set even when the
     * dialog is not shown.
     */
    private static TbDevice tbDevice;

    public static boolean show(Activity activity, TbDevice device, int NOTE_CODE){
        // The stored flag decides whether to show the dialog, and the return value tells the
        // caller whether to wait for a result or go ahead at once.
        boolean isShow = SharedPreferenceUtils.getDoorLockDialogShow(activity);
        if(isShow){
            activity.startActivityForResult(new Intent(activity, DoorLockNoteDialog.class), NOTE_CODE);
        }

        tbDevice = device;

        return isShow;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void init() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fullscreen);
        title = (HelveticaTextView) findViewById(R.id.full_title);
        mainTitle = (HelveticaTextView) findViewById(R.id.full_mian_titile);
        content = (HelveticaTextView) findViewById(R.id.full_msg);
        checkBtn = (CheckBox) findViewById(R.id.full_check_no_waring);
        // The box's state is read only when OK is pressed.
        checkBtn.setOnCheckedChangeListener((compoundButton, b) -> checked = b);

        btnOk = (HelveticaButton) findViewById(R.id.btn_full_dialog_ok);
        btnOk.setOnClickListener(view -> {
            if (checked) {
                // Ticking the box turns the preference off, so later show calls return false and
                // skip the dialog.
                SharedPreferenceUtils.saveDoorLockDialogShow(this, false);
            }
            setResult(NOTE_CHECK, null);
            finish();
        });

        // 9003, 9043 and 9053 each get their own text, and any other subtype gets the remaining
        // one. With no device the layout's default text stays.
        if (tbDevice != null) {
            String sub = tbDevice.getSubType();
            if ("9003".equals(sub)) {
                setContent(getString(R.string.bb_check_code_usage));
            }else if ("9043".equals(sub)) {
                setContent(getString(R.string.plbk_check_code_usage));
            }else if ("9053".equals(sub)) {
                setContent(getString(R.string.hls_check_code_usage));
            }else{
                setContent(getString(R.string.yl_check_code_usage));
            }
        }
    }

    public void setContent(String msg){
        content.setText(msg);
    }

    public void setMainTitle(String msg){
        mainTitle.setText(msg);
    }

    public void setTitle(String msg){
        title.setText(msg);
    }


    public interface OnOkClickListener{
        void onClick();
    }

}
