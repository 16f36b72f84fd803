/*
 * Queues AlertDialogs and shows them one at a time, restyling each one after it appears. A single
 * instance, created lazily through the holder class, keeps the queue and the dialog on screen.
 * addDialog only enqueues; show must be called to start. Each shown dialog gets a dismiss listener
 * that clears mCurrentDialog and calls show again with the same activity, so the queue drains in
 * sequence until it is empty or the activity is gone.
 */
package com.telsanex.basemodule.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.telsanex.basemodule.R;
import com.telsanex.basemodule.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 自定义  alertdialog 队列管理类
 * <p>
 * Usage Description:
 * 1. 先初始化 DialogQueueUtils的实例，
 * PushDialogQueueUtils  pushDialogQueueUtils = PushDialogQueueUtils.getInstance();
 * <p>
 * 2. 在new一个AlterDialog, 例如：
 * AlertDialog d = new AlertDialog.Builder(this).setTitle("这是Dialog-1")
 * .setMessage("这是一个Dialog这是一个Dialog这是一个Dialog这是一个Dialog这是一个Dialog")
 * .setCancelable(true).create();
 * 加入到队列中，
 * pushDialogQueueUtils.addDialog(d);
 * <p>
 * <p>
 * 3. 最后调用 pushDialogQueueUtils.show(this);
 * 展示Dialog
 */
public class PushDialogQueueUtils {

    private static final String TAG = "PushDialogQueueUtils";
    /**
     * Non-null while a queued dialog is on screen; show does nothing until the dismiss listener
     * clears it.
     */
    private MyQueue mMyQueue;
    private android.support.v7.app.AlertDialog mCurrentDialog;
    private static int minHeightResId = R.dimen.dp_90;

    private PushDialogQueueUtils() {
        mCurrentDialog = null;
        mMyQueue = new MyQueue();
    }

    /**
     * Runs after show(), because the dialog's button and text views exist only once it is shown.
     * Sizes are read in pixels and converted back to sp with DensityUtils, since
     * TextView.setTextSize(float) takes sp. The button text uses the message size.
     */
    private void changeColor(final android.support.v7.app.AlertDialog dialog) {
        Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        float minHeight = dialog.getContext().getResources().getDimension(minHeightResId);
        float messageSize = dialog.getContext().getResources().getDimension(R.dimen.sp_16);
        float titleSize = dialog.getContext().getResources().getDimension(R.dimen.sp_20);
        int dialogMsgTextColor = dialog.getContext().getResources().getColor(R.color.color_8a000000);
        int btnColorRgb = dialog.getContext().getResources().getColor(R.color.color_FFA200);

        float dimessageSize = DensityUtils.px2sp(dialog.getContext(), messageSize);
        float diatitleSize = DensityUtils.px2sp(dialog.getContext(), titleSize);

        btn1.setTextSize(dimessageSize);
        btn1.setTextColor(btnColorRgb);
        changeDialogMessageColor(dialog, dialogMsgTextColor, (int) minHeight, dimessageSize, diatitleSize);
    }

    /**
     * change dialog message text color
     */
    private static void changeDialogMessageColor(AlertDialog dialog, int textColorRgb, int minHeight, float messageTextSize, float titleTextSize) {
        // Reaches the dialog's private controller through reflection, then its title and message
        // views by field name. A missing field is printed and stops the styling at that point; a
        // null title is skipped.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("a");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field titleDialog = mAlertController.getClass().getDeclaredField("mTitleView");
            titleDialog.setAccessible(true);
            TextView tvTitle = (TextView) titleDialog.get(mAlertController);
            if (tvTitle != null) {
                tvTitle.setTextSize(titleTextSize);
            }
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView tvMsg = (TextView) mMessage.get(mAlertController);
            tvMsg.setTextSize(messageTextSize);
            tvMsg.setMinHeight(minHeight);
            tvMsg.setTextColor(textColorRgb);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public static PushDialogQueueUtils getInstance() {
        return DialogQueueHolder.singleton;
    }

    /**
     * Holder class: singleton is created when getInstance first touches it, and JVM class
     * initialization makes that happen only once.
     */
    static class DialogQueueHolder {
        private static PushDialogQueueUtils singleton = new PushDialogQueueUtils();
    }

    /**
     * 是否为Destroy
     *
     * @param activity
     * @return
     */
    private static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 加入到队列
     *
     * @param list
     */
    public void addDialog(List<android.support.v7.app.AlertDialog> list) {
        // Null entries are skipped; nothing is shown until show is called.
        for (android.support.v7.app.AlertDialog dialog : list) {
            if (dialog == null)
                continue;
            mMyQueue.offer(dialog);
        }
    }

    /**
     * 加入到队列
     *
     * @param alertDialog
     */
    public void addDialog(android.support.v7.app.AlertDialog alertDialog) {
        if (alertDialog == null) {
            return;
        }
        mMyQueue.offer(alertDialog);
    }

    /**
     * 显示Dialog
     *
     * @param activity 已销毁时不再显示
     */
    public void show(final Activity activity) {
        if (mCurrentDialog == null) {
            mCurrentDialog = mMyQueue.poll();
            // The polled dialog is dropped, not re-queued, when the activity is finishing or
            // destroyed, and the chain stops there. The remaining dialogs wait for the next show
            // call.
            if (mCurrentDialog == null || isDestroy(activity)) {
                mCurrentDialog = null;
                return;
            }
            try {
                mCurrentDialog.show();
                changeColor(mCurrentDialog);
                // The listener captures activity, so each following dialog is shown on the same
                // activity that started the chain.
                mCurrentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mCurrentDialog = null;
                        show(activity);
                    }
                });
            } catch (Exception ex) {
                // Any failure in show or styling discards every queued dialog, and mCurrentDialog
                // is cleared so later show calls can run.
                mCurrentDialog = null;
                if (mMyQueue.getDialogQueue().size() != 0) {
                    mMyQueue.clearAll();
                }
            }
        }
    }
}
