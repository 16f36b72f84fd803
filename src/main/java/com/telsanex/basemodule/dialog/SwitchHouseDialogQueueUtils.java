/*
 * Keeps one app-wide queue of AlertDialogs and shows them one at a time. show takes the head only
 * when no dialog is current. Each shown dialog's dismiss listener clears the current slot, then
 * either shows the next dialog or, when the switch flag is set, drops the rest. Before a dialog is
 * tracked it is styled through reflection into its private fields: button colours, button and
 * message text sizes, message colour and minimum height. Any exception while showing or styling
 * clears the current slot and the whole queue.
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
 * 按队列依次显示对话框
 */
public class SwitchHouseDialogQueueUtils {
    private static final String TAG="SwitchHouseDialogQueueUtils";
    private static int minHeightResId = R.dimen.dp_90;
    private AlertDialog mCurrentDialog = null; //全局变量, 用于存储当前正在显示的dialog
    private SwitchHouseQueue mMyQueue = new SwitchHouseQueue();
    private boolean switchHouse;

    /**
     * The holder class puts off creating the single instance until the first call, and JVM class
     * initialisation makes that creation happen only once.
     */
    public static SwitchHouseDialogQueueUtils getInstance(){
        return  DialogQueueHolder.singleton;
    }
    private SwitchHouseDialogQueueUtils() {
    }

    static class DialogQueueHolder{
        private static SwitchHouseDialogQueueUtils singleton = new SwitchHouseDialogQueueUtils();
    }

    /**
     * 需要显示的dialog加入队列
     *
     * @param alert 需要弹出的dialog
     */
    public void addDialog(AlertDialog alert) {
        if (alert != null) {
            mMyQueue.offer(alert);
        }
    }

    /**
     * 将多个dialog依次加入队列
     */
    public void addDialog(List<AlertDialog> list) {
        // Null entries are skipped, and the list's order is kept.
        for (AlertDialog dialog:list){
            if (dialog != null) {
                mMyQueue.offer(dialog);
            }
        }
    }
    /**
     * 为true时，当前dialog关闭后清空队列，不再显示后续dialog
     */
    public void setSwitch(boolean switchh) {
            // Read when each dialog closes, so setting it while a dialog is showing decides what
            // happens after that one.
            this.switchHouse=switchh;
    }

    public void show(final Activity activity) {
        // A second call while a dialog is showing does nothing; the next dialog comes from that
        // dialog's dismiss listener.
        if (mCurrentDialog == null) {
            mCurrentDialog = mMyQueue.poll();

            try {
                // The polled dialog is dropped if the activity is finishing or destroyed, and
                // later dialogs stay queued for the next show call.
                if (mCurrentDialog != null && !isDestroy(activity) ) {
                    mCurrentDialog.show();
                    mCurrentDialog.setCanceledOnTouchOutside(false);
                    // Styling must follow show, because getButton and the text views return null
                    // until the dialog has been created. Each dialog needs both a positive and a
                    // negative button, or the resulting exception clears the queue.
                    changeColor(mCurrentDialog);
                    // Replaces any dismiss listener the caller set on the dialog, since a dialog
                    // holds only one.
                    mCurrentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCurrentDialog = null;
                            if(switchHouse){
                                    if(mMyQueue.getDialogQueue().size()!=0){
                                        mMyQueue.clearAll();
                                    }
                            }else {
                                show(activity);
                            }
                        }
                    });
                } else {
                    mCurrentDialog = null;
                }
            } catch (Exception e) {
                mCurrentDialog = null;
                if(mMyQueue.getDialogQueue().size()!=0){
                    mMyQueue.clearAll();
                }
            }
        }
    }


    private static boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    private  static void changeDialogMessageColor(AlertDialog dialog, int color, int minHeight
            , float textSize,float titleSizePx) {
        try {
            // Reads the object in AlertDialog's field a, and from it the title and message
            // TextViews. Only the two reflection exceptions are caught here, so a
            // ClassCastException or null pointer goes up to show's catch.
            Field field = AlertDialog.class.getDeclaredField("a");
            field.setAccessible(true);
            Object mAlert = field.get(dialog);
            field = mAlert.getClass().getDeclaredField("mTitleView");
            field.setAccessible(true);
            TextView title = (TextView) field.get(mAlert);
            if (title != null) {
                title.setTextSize(titleSizePx);
            }
            field = mAlert.getClass().getDeclaredField("mMessageView");
            field.setAccessible(true);
            TextView content = (TextView) field.get(mAlert);
            content.setTextSize(textSize);
            content.setMinHeight(minHeight);
            content.setTextColor(color);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void changeColor(AlertDialog dialog) {
        Button confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        confirmButton.setTextColor(dialog.getContext().getResources().getColor(R.color.color_FFA200));
        cancelButton.setTextColor(dialog.getContext().getResources().getColor(R.color.color_666666));
         float minHeightDimension = dialog.getContext().getResources().getDimension(minHeightResId);
         float alertDialogTextSize = dialog.getContext().getResources().getDimension(R.dimen.sp_16);
        float alertDialogTitleSIze = dialog.getContext().getResources().getDimension(R.dimen.sp_20);
        float titleSizeSp= DensityUtils.px2sp(dialog.getContext(),alertDialogTextSize);


        float titleSizeSpm= DensityUtils.px2sp(dialog.getContext(),alertDialogTitleSIze);
        // Only the confirm button's size changes. setTextSize takes sp, hence the px2sp results,
        // and the sp_16 value serves for both the button and the message text.
        confirmButton.setTextSize(titleSizeSp);

         changeDialogMessageColor(dialog, dialog.getContext().getResources().getColor(R.color.color_8a000000), (int) minHeightDimension
                     ,titleSizeSp,titleSizeSpm);
    }
}
