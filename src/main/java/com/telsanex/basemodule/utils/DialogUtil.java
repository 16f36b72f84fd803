/*
 * Builds and shows the app's dialogs, either as AlertDialogs from the support library or as dialog
 * fragments, and restyles the alert buttons and message text after each dialog is shown. Most
 * message, prompt and warning helpers follow one order: create, show, fetch the buttons with
 * getButton, set their color and size, then call changeDialogMessageColor. That method reaches the
 * title and message views by reflection, starting from the field named "a" on AlertDialog. Helpers
 * that go through the private showAlertDialog use a lazily created singleton whose list records
 * those dialogs, so dissmisAllDialog can close them together. Picker, time picker and permission
 * helpers only configure a fragment, attach the caller's callback and show it on the given
 * FragmentManager under a fixed tag.
 */
package com.telsanex.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.basemodule.R;
import com.telsanex.basemodule.dialog.MyArrayAdapter;
import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.dialog.ShareTimePickerDialog;
import com.telsanex.basemodule.dialog.ThrPickerDialog;
import com.telsanex.basemodule.dialog.TimePickerDialog;
import com.telsanex.basemodule.view.HelveticaButton;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * All public members are static; the single instance exists only to own the list filled by
 * showAlertDialog, and the private constructor leaves getInstance as the one way to create it.
 */
public class DialogUtil {

    /**
     * Holds only dialogs created by showAlertDialog. Entries are removed when a dialog is
     * dismissed, and dissmisAllDialog clears whatever remains.
     */
    private List<AlertDialog> dialogList = new LinkedList<>();

    /**
     * Set once by getInstance and never reset by this class, so one list collects the tracked
     * dialogs of every caller.
     */
    private static DialogUtil instance;

    /**
     * Lock taken only in getInstance, around the second null check.
     */
    private static final Object object = new Object();

    /**
     * Dimension resource read as the message's minimum height by the helpers below; changeColor
     * reads R.dimen.dp_90 directly, so changing this field does not affect changeColor.
     */
    private static int minHeightResId = R.dimen.dp_90;

    private DialogUtil() {
    }

    /**
     * Restyles a dialog the caller has already shown. The buttons and the message view are created
     * when the dialog is shown, and the buttons and message view are used here without null
     * checks.
     */
    public static void changeColor(AlertDialog alertDialog) {

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(alertDialog.getContext().getResources().getColor(R.color.color_FFA200));
        negativeButton.setTextColor(alertDialog.getContext().getResources().getColor(R.color.color_666666));


        // getDimension returns pixels. The two text sizes are converted with DensityUtils.px2sp
        // because setTextSize(float) reads its argument as sp, while the minimum height stays in
        // pixels because setMinHeight takes pixels.
        float minHeight = alertDialog.getContext().getResources().getDimension(R.dimen.dp_90);
        float mb = alertDialog.getContext().getResources().getDimension(R.dimen.sp_16);
        float tsp = alertDialog.getContext().getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(alertDialog.getContext(), mb);
        float px2sp1 = DensityUtils.px2sp(alertDialog.getContext(), tsp);
        // Only the positive button is resized here; the negative button keeps the text size from
        // the dialog theme.
        positiveButton.setTextSize(px2sp);

        // The int cast truncates the pixel height, so 135.75 px becomes 135. The message color is
        // passed as a resolved color value.
        changeDialogMessageColor(alertDialog, alertDialog.getContext().getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * Looks up the title and message TextViews by reflection: it reads the field "a" declared on
     * AlertDialog, then mTitleView and mMessageView on that object's runtime class. A missing
     * field or a refused access is caught and printed, and every later step is skipped, so the
     * dialog keeps whatever styling it already had. Must run after show, because the message view
     * is used without a null check. The colorId parameter receives a resolved color, not a
     * resource id.
     */
    private static void changeDialogMessageColor(AlertDialog alertDialog, int colorId, int minHeight, float mb, float tsp) {
        try {
            // getDeclaredField finds only fields declared by AlertDialog itself, not inherited
            // ones; setAccessible is needed because the field is not public.
            Field field = AlertDialog.class.getDeclaredField("a");
            field.setAccessible(true);
            //获得mAlert对象
            Object obj = field.get(alertDialog);

            // The class is taken from the object itself (obj.getClass()), so the lookup succeeds
            // only if that runtime class declares mTitleView.
            Field mTitleViewField = obj.getClass().getDeclaredField("mTitleView");
            mTitleViewField.setAccessible(true);
            TextView mTitleView = (TextView) mTitleViewField.get(obj);
            // The title view can be null, so it is resized only when present. Its size tsp is
            // already in sp.
            if (mTitleView != null) {
                mTitleView.setTextSize(tsp);
            }

            //获得message 并修改
            Field mMessageField = obj.getClass().getDeclaredField("mMessageView");
            mMessageField.setAccessible(true);
            TextView mMessageView = (TextView) mMessageField.get(obj);
            mMessageView.setTextSize(mb);
            // The minimum height is in pixels, so a one-line message still takes at least
            // minHeight pixels of height.
            mMessageView.setMinHeight(minHeight);
            mMessageView.setTextColor(colorId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes only the dialogs recorded by showAlertDialog, which the showMessageDialog overloads
     * use. Dialogs built directly with AlertDialog.Builder, and fragment dialogs, are not
     * affected.
     */
    public static void dissmisAllDialog() {
        getInstance().dissmissAllMessageDialog();
    }

    /**
     * dismiss can throw IllegalArgumentException when a dialog's window is no longer attached, for
     * example after its Activity has gone. That case is printed and skipped, so the remaining
     * dialogs are still dismissed.
     */
    private void dissmissAllMessageDialog() {
        for (AlertDialog alertDialog : dialogList) {
            try {
                alertDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Clearing after the loop removes every entry, including dialogs whose dismiss threw and
        // whose dismiss listener therefore never removed them.
        dialogList.clear();
    }

    /**
     * The unlocked check skips the lock once the instance exists. The check inside the lock stops
     * a second thread that also saw null from creating a second instance.
     */
    private static DialogUtil getInstance() {

        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new DialogUtil();
                }
            }
        }
        return instance;
    }


    /**
     * A null or empty title falls back to R.string.prompt. A button is added only when its
     * listener is non-null, and its null or empty text falls back to R.string.ok or
     * R.string.cancel. Example: title null, positiveText null, a positive listener and no negative
     * listener give a prompt-titled dialog with a single ok button. The dialog is shown and
     * recorded before it is returned.
     */
    private AlertDialog showAlertDialog(Context context, String title, String text, String positiveText, String negativeText,
                                        DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (TextUtils.isEmpty(title)) {
            builder.setTitle(R.string.prompt);
        } else {
            builder.setTitle(title);
        }

        builder.setMessage(text);

        if (positiveButtonListener != null) {
            if (TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(R.string.ok, positiveButtonListener);
            } else {
                builder.setPositiveButton(positiveText, positiveButtonListener);
            }
        }

        if (negativeButtonListener != null) {
            if (TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(R.string.cancel, negativeButtonListener);
            } else {
                builder.setNegativeButton(negativeText, negativeButtonListener);
            }
        }

        AlertDialog alertDialog = builder.create();
        // Set before show, so the dialog leaves dialogList however it is dismissed, whether by a
        // button, the back key or dissmisAllDialog.
        alertDialog.setOnDismissListener(dialog -> dialogList.remove(dialog));
        alertDialog.show();
        // Added only after show returns; if show throws, the dialog is never recorded.
        dialogList.add(alertDialog);
        return alertDialog;
    }


    /**
     * The four strings are set after show; the TextViews belong to the dialog's content view, so
     * they update in place. onClickListener is called without a check, so callers must pass a
     * non-null one.
     */
    public static void showAppUpgradeDialog(final Activity activity, String version, String size, String time, String content,
                                            final View.OnClickListener onClickListener) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade_layout, null);
        // The layout was inflated with a null parent, so the root's own layout parameters are not
        // applied.
        final AlertDialog appUpgradeDialog = new AlertDialog.Builder(activity).setView(mView).create();
        appUpgradeDialog.show();

        ((TextView) mView.findViewById(R.id.upgrade_version)).setText(version);
        ((TextView) mView.findViewById(R.id.upgrade_size)).setText(size);
        ((TextView) mView.findViewById(R.id.upgrade_time)).setText(time);
        ((TextView) mView.findViewById(R.id.upgrade_content)).setText(content);

        mView.findViewById(R.id.upgradeApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so the callback still sees the dialog
                // open.
                onClickListener.onClick(v);
                appUpgradeDialog.dismiss();
            }
        });
        mView.findViewById(R.id.cancel_upgrade).setOnClickListener(v -> appUpgradeDialog.dismiss());
    }

    /**
     * Creates the permission fragment with the camera flag string, attaches the callback before
     * show and adds it under the tag "camera".
     */
    public static void showCameraPermissionDialog(FragmentManager manager, PermissionDialog.PermissionDialogInterface pdi) {
        PermissionDialog permissionDialog = PermissionDialog.newInstance("dialog_flag_camera");
        permissionDialog.setPermissionDialogInterface(pdi);
        permissionDialog.show(manager, "camera");
    }

    /**
     * On success it shows the success icon, the caller's success text and an ok button, and hides
     * cancel. On failure it shows the failure icon, an again button and the cancel view, and hides
     * the success text. informId and successId are string resource ids passed to setText(int), and
     * successId is not used on failure. Outside touches do not close the dialog.
     */
    public static AlertDialog showFirmwareUpdateDialog(Activity activity, boolean isSuccess, int successId, int informId, View.OnClickListener onClickListener) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_firmare_update, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(mView).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        ImageView iv_firmware_update = mView.findViewById(R.id.iv_firmware_update);
        TextView tv_firmwar_update = (TextView) mView.findViewById(R.id.tv_firmware_update);
        TextView tv_firmwar_success = (TextView) mView.findViewById(R.id.tv_firmware_update_success);
        HelveticaButton btn_ok = (HelveticaButton) mView.findViewById(R.id.btn_ok);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);

        if (isSuccess) {
            iv_firmware_update.setBackgroundResource(R.mipmap.icon_success);
            tv_firmwar_update.setText(informId);
            btn_ok.setText(R.string.ok);
            tv_firmwar_success.setVisibility(View.VISIBLE);
            tv_firmwar_success.setText(successId);
            tv_cancel.setVisibility(View.GONE);
        } else {
            iv_firmware_update.setBackgroundResource(R.mipmap.icon_failed);
            tv_firmwar_update.setText(informId);
            btn_ok.setText(R.string.again);
            tv_firmwar_success.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
        }

        // Cancel both dismisses the dialog and finishes the Activity that showed it.
        tv_cancel.setOnClickListener(view -> {
            alertDialog.dismiss();
            activity.finish();
        });

        // The ok or again button gets the caller's listener as is, and nothing here dismisses on
        // that click; the caller closes the returned dialog.
        btn_ok.setOnClickListener(onClickListener);
        return alertDialog;
    }


    /**
     * Only the confirm view saves anything; closing the dialog by the back key leaves the stored
     * prompt state unchanged.
     */
    public static void showFloorPlanPromptDialog(Activity activity) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_floor_plan_prompt, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(mView).create();
        alertDialog.show();
        mView.findViewById(R.id.haode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a tap after dismissal save nothing and dismiss
                // nothing.
                if (alertDialog.isShowing()) {
                    SharedPreferenceUtils.saveFloorPlanPromptState(activity,true);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Outside touches are ignored, and the transfer text view dismisses only while the dialog is
     * showing, so a repeated tap does nothing.
     */
    public static void showFloorTransferPromptDialog(Activity activity){
        View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_floor_transfer_prompt, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(mView).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        TextView textView = mView.findViewById(R.id.tv_floor_transfer);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Same setup as the camera helper, with the gps flag string and the tag "gps".
     */
    public static void showGpsPermissionDialog(FragmentManager manager, PermissionDialog.PermissionDialogInterface pdi) {
        PermissionDialog permissionDialog = PermissionDialog.newInstance("dialog_flag_gps");
        permissionDialog.setPermissionDialogInterface(pdi);
        permissionDialog.show(manager, "gps");
    }

    /**
     * Passes three preselected positions and the array-plus-map values to the fragment, then shows
     * it under "lpd2", the same tag as the other showLinkPickerDialog overload.
     */
    public static void showLinkPickerDialog(FragmentManager manager, String[] values1, Map<String, String[]> values2, int s0, int s1, int s2, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setSelected1(s0);
        pickerDialog.setSelected2(s1);
        pickerDialog.setSelected3(s2);
        pickerDialog.setValues(values1, values2);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "lpd2");
    }

    /**
     * The RecyclerView gets a LinearLayoutManager in its default vertical orientation. The adapter
     * receives the dialog along with the caller's listener, and the cancel view only dismisses.
     */
    public static void showListDialog(Context context, List<String> list, final MyArrayAdapter.OnItemClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.dg_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        MyArrayAdapter adapter = new MyArrayAdapter(context, list, listener, dialog);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Goes through showAlertDialog, so the dialog is recorded for dissmisAllDialog. Only a
     * positive button is requested, and a null or empty positiveText falls back to R.string.ok.
     */
    public static void showMessageDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = DialogUtil.getInstance().showAlertDialog(context, title, message, positiveText, null, listener, null);
        // Only the positive button is colored and resized. The message then gets the
        // minHeightResId height and the color_8a000000 color.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        float minHeight = context.getResources().getDimension(minHeightResId);
        float mb = context.getResources().getDimension(R.dimen.sp_16);
        float tsp = context.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(context, mb);
        float px2sp1 = DensityUtils.px2sp(context, tsp);
        positiveButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, context.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * Same setup as the camera helper, with the mike flag string and the tag "mike".
     */
    public static void showMikePermissionDialog(FragmentManager manager, PermissionDialog.PermissionDialogInterface pdi) {
        PermissionDialog permissionDialog = PermissionDialog.newInstance("dialog_flag_mike");
        permissionDialog.setPermissionDialogInterface(pdi);
        permissionDialog.show(manager, "mike");
    }

    /**
     * Same setup as the camera helper, with the notification flag string and the tag "notify".
     */
    public static void showNotifyPermissionDialog(FragmentManager manager, PermissionDialog.PermissionDialogInterface pdi) {
        PermissionDialog permissionDialog = PermissionDialog.newInstance("dialog_flag_notification");
        permissionDialog.setPermissionDialogInterface(pdi);
        permissionDialog.show(manager, "notify");
    }

    /**
     * Same setup as the camera helper, with the phonelist flag string and the tag "phonelist".
     */
    public static void showPhoneListPermissionDialog(FragmentManager manager, PermissionDialog.PermissionDialogInterface pdi) {
        PermissionDialog permissionDialog = PermissionDialog.newInstance("dialog_flag_phonelist");
        permissionDialog.setPermissionDialogInterface(pdi);
        permissionDialog.show(manager, "phonelist");
    }

    /**
     * Single-column picker under "pd1", a tag other showPickerDialog overloads also use, so a
     * fragment found by that tag may come from any of them.
     */
    public static void showPickerDialog(FragmentManager manager, String[] values, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(values);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd1");
    }

    /**
     * Returns the fragment so the caller keeps a reference. Values are set before the two
     * selections, and the tag "pd4" is used by no other helper here.
     */
    public static PickerDialog showPickerDialogInit(FragmentManager manager, String[] values1, String[] values2, int s0, int s1, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(values1, values2);
        pickerDialog.setSelected1(s0);
        pickerDialog.setSelected2(s1);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd4");
        return pickerDialog;
    }

    /**
     * Custom layout with a title from R.string.prompt and a message from a string resource id; no
     * reflection styling is applied. The ok view dismisses only while the dialog is showing.
     */
    public static void showPormptDialog(Activity activity, int resId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setTitle(R.string.prompt).create();
        dialog.show();
        TextView message = view.findViewById(R.id.tv_msg);
        message.setText(resId);

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * The window type must be set before show. From Android O it is TYPE_APPLICATION_OVERLAY,
     * because TYPE_SYSTEM_ALERT is deprecated for apps there, and TYPE_SYSTEM_ALERT is used before
     * O. Either type needs the app to hold the SYSTEM_ALERT_WINDOW permission. Returns the shown
     * dialog.
     */
    public static AlertDialog showPormptFloatDialog(Context context, int resId, int resPositiveId,
                                                    DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog;
        // Both branches build the same dialog: CustomDialog style, a prompt title, the caller's
        // positive button and a cancel button that only dismisses.
        if (Build.VERSION.SDK_INT > 23) {
            alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setTitle(R.string.prompt).setMessage(resId).setPositiveButton(resPositiveId, listener)
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).create();
        } else {
            alertDialog = new AlertDialog.Builder(context, R.style.CustomDialog).setTitle(R.string.prompt).setMessage(resId).setPositiveButton(resPositiveId, listener)
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).create();
        }
        // Keeps the soft keyboard hidden when the window appears and resizes the window if an
        // input method is shown later.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        negativeButton.setTextColor(context.getResources().getColor(R.color.color_666666));
        float minHeight = context.getResources().getDimension(minHeightResId);
        float mb = context.getResources().getDimension(R.dimen.sp_16);
        float tsp = context.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(context, mb);
        float px2sp1 = DensityUtils.px2sp(context, tsp);
        positiveButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, context.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
        // A second reflection pass, after changeDialogMessageColor, that only recolors the title
        // with color_030303. It repeats the same field lookups, so it is skipped under the same
        // failures.
        try {

            Field field = AlertDialog.class.getDeclaredField("a");
            field.setAccessible(true);
            //获得mAlert对象
            Object obj = field.get(alertDialog);

            Field mTitleViewField = obj.getClass().getDeclaredField("mTitleView");
            mTitleViewField.setAccessible(true);
            TextView mTitleView = (TextView) mTitleViewField.get(obj);
            if (mTitleView != null) {
                mTitleView.setTextColor(context.getResources().getColor(R.color.color_030303));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * setCancelable(false) stops both the back key and outside touches from closing the dialog.
     * That leaves the ok button, which runs the caller's listener and then dismisses. Only the
     * positive button is styled.
     */
    public static AlertDialog showProDialog(Context context, int resId, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(resId)
                .setPositiveButton(R.string.ok, listener)
                .setCancelable(false).create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        float minHeight = context.getResources().getDimension(minHeightResId);
        float mb = context.getResources().getDimension(R.dimen.sp_16);
        float tsp = context.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(context, mb);
        float px2sp1 = DensityUtils.px2sp(context, tsp);
        positiveButton.setTextSize(px2sp);
        changeDialogMessageColor(dialog, context.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
        return dialog;
    }

    /**
     * Time picker with no preselection, shown under "tp", the tag every TimePickerDialog helper
     * here uses.
     */
    public static void showTimePickerDialog(FragmentManager manager, TimePickerDialog.TimeDialogInterface tdi) {
        TimePickerDialog pickerDialog = TimePickerDialog.newInstance();
        pickerDialog.setPickerDialogInterface(tdi);
        pickerDialog.show(manager, "tp");
    }

    /**
     * The positive button uses color_FF3B30 instead of the color_FFA200 used by the prompt and
     * message helpers, and both buttons get the converted sp size. Built without showAlertDialog,
     * so dissmisAllDialog does not close it.
     */
    public static void showWarningDialog(final Activity activity, int resId, DialogInterface.OnClickListener negativeButtonListener,
                                         DialogInterface.OnClickListener positiveButtonListener) {

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(resId)
                .setPositiveButton(R.string.ok, positiveButtonListener)
                .setNegativeButton(R.string.cancel, negativeButtonListener).create();

        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(activity.getResources().getColor(R.color.color_FF3B30));
        negativeButton.setTextColor(activity.getResources().getColor(R.color.color_666666));


        float minHeight = activity.getResources().getDimension(minHeightResId);
        float mb = activity.getResources().getDimension(R.dimen.sp_16);
        float tsp = activity.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(activity, mb);
        float px2sp1 = DensityUtils.px2sp(activity, tsp);
        positiveButton.setTextSize(px2sp);
        negativeButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, activity.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * resId is a drawable set as the icon's background, not a string. The ok view dismisses only
     * while the dialog is showing.
     */
    public static void showXBPromptDialog(final Activity activity, int resId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_xb_prompt, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
        ImageView icon = view.findViewById(R.id.iv_prompt);
        icon.setBackgroundResource(resId);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Same tag "tp" as the other TimePickerDialog helpers, with two preselected positions.
     */
    public static void showTimePickerDialog(FragmentManager manager, int s0, int s1, TimePickerDialog.TimeDialogInterface tdi) {
        TimePickerDialog pickerDialog = TimePickerDialog.newInstance();
        pickerDialog.setSelected1(s0);
        pickerDialog.setSelected2(s1);
        pickerDialog.setPickerDialogInterface(tdi);
        pickerDialog.show(manager, "tp");
    }

    /**
     * Map-based picker under "pd1".
     */
    public static void showPickerDialog(FragmentManager manager, Map<String, String[]> map, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(map);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd1");
    }

    /**
     * Takes the map before the array; overload resolution picks between the two
     * showLinkPickerDialog overloads by this argument order. Both use the tag "lpd2".
     */
    public static void showLinkPickerDialog(FragmentManager manager, Map<String, String[]> values2, String[] values3, int s1, int s2, int s3, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setSelected1(s1);
        pickerDialog.setSelected2(s2);
        pickerDialog.setSelected3(s3);
        pickerDialog.setValues(values2, values3);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "lpd2");
    }

    /**
     * Map-based picker with two preselected positions, under "lpd1".
     */
    public static void showPickerDialog(FragmentManager manager, Map<String, String[]> map, int s0, int s1, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setSelected1(s0);
        pickerDialog.setSelected2(s1);
        pickerDialog.setValues(map);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "lpd1");
    }


    /**
     * Sets the message from a string, blocks outside touches, and on ok runs the caller's listener
     * before dismissing. The listener is called without a check, so it must not be null.
     */
    public static void showPormptDialog(Activity activity, String message, final View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setTitle(R.string.prompt).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView digest = view.findViewById(R.id.tv_msg);
        digest.setText(message);

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the values first, then three preselected positions starting with setSelected0.
     */
    public static void showTimePickerDialog(FragmentManager manager, String[] values1, int s0, int s1, int s2, TimePickerDialog.TimeDialogInterface tdi) {
        TimePickerDialog pickerDialog = TimePickerDialog.newInstance();
        pickerDialog.setValues(values1);
        pickerDialog.setSelected0(s0);
        pickerDialog.setSelected1(s1);
        pickerDialog.setSelected2(s2);
        pickerDialog.setPickerDialogInterface(tdi);
        pickerDialog.show(manager, "tp");
    }

    /**
     * Returns the dialog without showing it, so the caller must call show(). It is not recorded
     * for dissmisAllDialog and gets no restyling. cancelable true lets the back key close it.
     */
    public static AlertDialog showMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setCancelable(true).create();
    }

    /**
     * Single-column picker with the preselected position p0, under "pd1".
     */
    public static void showPickerDialog(FragmentManager manager, String[] values1, int p0, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(values1);
        pickerDialog.setSelected1(p0);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd1");
    }

    /**
     * Shows a ShareTimePickerDialog, not a TimePickerDialog, under its own tag "sp". The
     * callback's type decides which overload is chosen.
     */
    public static void showTimePickerDialog(FragmentManager manager, String[] values1, int s0, int s1, ShareTimePickerDialog.TimeDialogInterface tdi) {
        ShareTimePickerDialog pickerDialog = ShareTimePickerDialog.newInstance();
        pickerDialog.setValues(values1);
        pickerDialog.setSelected0(s0);
        pickerDialog.setSelected1(s1);
        pickerDialog.setPickerDialogInterface(tdi);
        pickerDialog.show(manager, "sp");

    }

    /**
     * Passing null title and button text makes showAlertDialog fall back to R.string.prompt and
     * R.string.ok. The message is colored color_55000000, not color_8a000000. Returns the shown,
     * recorded dialog.
     */
    public static AlertDialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog alertDialog = DialogUtil.getInstance().showAlertDialog(context, null, message, null, null, positiveButtonListener, null);
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        float minHeight = context.getResources().getDimension(minHeightResId);
        float mb = context.getResources().getDimension(R.dimen.sp_16);
        float tsp = context.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(context, mb);
        float px2sp1 = DensityUtils.px2sp(context, tsp);
        positiveButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, context.getResources().getColor(R.color.color_55000000), (int) minHeight, px2sp, px2sp1);
        return alertDialog;
    }

    /**
     * Not cancelable, and returns nothing, so the caller cannot close it from outside; ok runs
     * ensureListener and then dismisses.
     */
    public static void showPormptDialog(Context context, int resId, DialogInterface.OnClickListener ensureListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(resId).setPositiveButton(R.string.ok, ensureListener).
                setCancelable(false).create();
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        float minHeight = context.getResources().getDimension(minHeightResId);
        float mb = context.getResources().getDimension(R.dimen.sp_16);
        float tsp = context.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(context, mb);
        float px2sp1 = DensityUtils.px2sp(context, tsp);
        positiveButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, context.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * Two-column picker under "pd2".
     */
    public static void showPickerDialog(FragmentManager manager, String[] values1, String[] values2, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(values1, values2);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd2");
    }

    /**
     * Delegates with R.string.cancel and R.string.ok as the button labels.
     */
    public static void showWarningDialog(final Activity activity, int resTitle, int resMessage, DialogInterface.OnClickListener negativeButtonListener,
                                         DialogInterface.OnClickListener positiveButtonListener) {
        showWarningDialog(activity, resTitle, resMessage, R.string.cancel, R.string.ok, negativeButtonListener, positiveButtonListener);
    }

    /**
     * Title, message and both button labels are string resource ids. Built without
     * showAlertDialog, so it is not recorded.
     */
    public static void showWarningDialog(final Activity activity, int resTitle, int resMessage, int resNegativeId, int resPositiveId,
                                         DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener) {

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(resTitle)
                .setMessage(resMessage)
                .setPositiveButton(resPositiveId, positiveButtonListener)
                .setNegativeButton(resNegativeId, negativeButtonListener).create();

        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(activity.getResources().getColor(R.color.color_FF3B30));
        negativeButton.setTextColor(activity.getResources().getColor(R.color.color_666666));


        float minHeight = activity.getResources().getDimension(minHeightResId);
        float mb = activity.getResources().getDimension(R.dimen.sp_16);
        float tsp = activity.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(activity, mb);
        float px2sp1 = DensityUtils.px2sp(activity, tsp);
        positiveButton.setTextSize(px2sp);
        negativeButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, activity.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * Same tag "pd2" as the two-column overload without preselections; values are set before the
     * selections.
     */
    public static void showPickerDialog(FragmentManager manager, String[] values1, String[] values2, int s0, int s1, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(values1, values2);
        pickerDialog.setSelected1(s0);
        pickerDialog.setSelected2(s1);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd2");
    }

    /**
     * Prompt title and no negative listener, so only the ok button is added; outside touches close
     * the dialog.
     */
    public static void showMessageDialog(Activity activity, int resId, DialogInterface.OnClickListener positiveButtonListener) {
        showMessageDialog(activity, R.string.prompt, resId, null, positiveButtonListener);
    }

    /**
     * Delegates with cancelable true.
     */
    public static void showMessageDialog(Activity activity, int resTitle, int resText,
                                         DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener) {
        showMessageDialog(activity, resTitle, resText, negativeButtonListener, positiveButtonListener, true);
    }

    /**
     * The resource ids are resolved to strings because showAlertDialog takes String arguments and
     * tests them with TextUtils.isEmpty. A negative button is added only when
     * negativeButtonListener is non-null. cancelable controls only outside touches, and the back
     * key is unaffected. The message color is color_55000000.
     */
    public static void showMessageDialog(Activity activity, int resTitle, int resText,
                                         DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener, boolean cancelable) {

        String title = activity.getString(resTitle);
        String text = activity.getString(resText);
        AlertDialog alertDialog = DialogUtil.getInstance().showAlertDialog(activity, title, text, null, null, positiveButtonListener, negativeButtonListener);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(activity.getResources().getColor(R.color.color_FFA200));
        negativeButton.setTextColor(activity.getResources().getColor(R.color.color_666666));

        float minHeight = activity.getResources().getDimension(minHeightResId);
        float mb = activity.getResources().getDimension(R.dimen.sp_16);
        float tsp = activity.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(activity, mb);
        float px2sp1 = DensityUtils.px2sp(activity, tsp);
        positiveButton.setTextSize(px2sp);
        negativeButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, activity.getResources().getColor(R.color.color_55000000), (int) minHeight, px2sp, px2sp1);
    }

    public static void showPickerDialog(FragmentManager manager, String[] values1, String[] values2, String[] values3, PickerDialog.PickerDialogInterface pdi) {
        PickerDialog pickerDialog = PickerDialog.newInstance();
        pickerDialog.setValues(values1, values2, values3);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "pd3");
    }

    public static ThrPickerDialog showPickerDialog(FragmentManager manager, String[] businessList, LinkedHashMap<String, LinkedHashMap<String, String[]>> areaMap, int selectOne, int selectTwo, int selectThree, ThrPickerDialog.PickerDialogInterface pdi) {
        ThrPickerDialog pickerDialog = ThrPickerDialog.newInstance();
        pickerDialog.setValues(businessList, areaMap);
        pickerDialog.setSelected(selectOne, selectTwo, selectThree);
        pickerDialog.setPickerDialogInterface(pdi);
        pickerDialog.show(manager, "np6");
        return pickerDialog;
    }

    public static AlertDialog showPormptDialog(Context context, int resId, int resPositiveId, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(resId).setPositiveButton(resPositiveId, listener).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).create();
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.color_FFA200));
        negativeButton.setTextColor(context.getResources().getColor(R.color.color_666666));

        float minHeight = context.getResources().getDimension(minHeightResId);
        float mb = context.getResources().getDimension(R.dimen.sp_16);
        float tsp = context.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(context, mb);
        float px2sp1 = DensityUtils.px2sp(context, tsp);
        negativeButton.setTextSize(px2sp);
        positiveButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, context.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
        return alertDialog;
    }

    public static void showWarningDialog(final Activity activity, int resTitle, String digest, DialogInterface.OnClickListener negativeButtonListener,
                                         DialogInterface.OnClickListener positiveButtonListener) {

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(resTitle)
                .setMessage(digest)
                .setPositiveButton(R.string.ok, positiveButtonListener)
                .setNegativeButton(R.string.cancel, negativeButtonListener).create();

        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(activity.getResources().getColor(R.color.color_FF3B30));
        negativeButton.setTextColor(activity.getResources().getColor(R.color.color_666666));


        float minHeight = activity.getResources().getDimension(minHeightResId);
        float mb = activity.getResources().getDimension(R.dimen.sp_16);
        float tsp = activity.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(activity, mb);
        float px2sp1 = DensityUtils.px2sp(activity, tsp);
        positiveButton.setTextSize(px2sp);
        negativeButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, activity.getResources().getColor(R.color.color_757575), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * Custom labels are used only when the resolved strings are non-empty; otherwise
     * showAlertDialog falls back to ok and cancel. The dialog is recorded for dissmisAllDialog.
     */
    public static void showMessageDialog(Activity activity, int resTitle, int resText, int resNegativeId, int resPositiveId,
                                         DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener) {

        String title = activity.getString(resTitle);
        String text = activity.getString(resText);
        String positive = activity.getString(resPositiveId);
        String negative = activity.getString(resNegativeId);
        AlertDialog alertDialog = DialogUtil.getInstance().showAlertDialog(activity, title, text, positive, negative, positiveButtonListener, negativeButtonListener);
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(activity.getResources().getColor(R.color.color_FFA200));
        negativeButton.setTextColor(activity.getResources().getColor(R.color.color_666666));

        float minHeight = activity.getResources().getDimension(minHeightResId);
        float mb = activity.getResources().getDimension(R.dimen.sp_16);
        float tsp = activity.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(activity, mb);
        float px2sp1 = DensityUtils.px2sp(activity, tsp);
        positiveButton.setTextSize(px2sp);
        negativeButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, activity.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);
    }

    /**
     * Builder only: the dialog is returned unshown, unrecorded and unstyled, so the caller must
     * show it. The negative button only dismisses.
     */
    public static AlertDialog showMessageDialog(Context context, int resTitle, String text, int resNegativeId, int resPositiveId,
                                                DialogInterface.OnClickListener positiveButtonListener) {

        return new AlertDialog.Builder(context)
                .setTitle(resTitle)
                .setMessage(text)
                .setPositiveButton(resPositiveId, positiveButtonListener)
                .setNegativeButton(resNegativeId, (dialog, which) -> dialog.dismiss()).create();
    }

    /**
     * Outside touches do not close the dialog, and it is recorded for dissmisAllDialog.
     */
    public static void showMessageDialog(Activity activity, int resTitle, String message, int resNegativeId, int negativeTextColor, int resPositiveId,
                                         DialogInterface.OnClickListener negativeButtonListener, DialogInterface.OnClickListener positiveButtonListener) {

        String title = activity.getString(resTitle);
        String positive = activity.getString(resPositiveId);
        String negative = activity.getString(resNegativeId);
        AlertDialog alertDialog = DialogUtil.getInstance().showAlertDialog(activity, title, message, positive, negative, positiveButtonListener, negativeButtonListener);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setTextColor(activity.getResources().getColor(R.color.color_FFA200));
        // negativeTextColor goes to setTextColor as is, with no getColor lookup, so callers must
        // pass a resolved color value rather than an R.color id.
        negativeButton.setTextColor(negativeTextColor);

        float minHeight = activity.getResources().getDimension(minHeightResId);
        float mb = activity.getResources().getDimension(R.dimen.sp_16);
        float tsp = activity.getResources().getDimension(R.dimen.sp_20);
        float px2sp = DensityUtils.px2sp(activity, mb);
        float px2sp1 = DensityUtils.px2sp(activity, tsp);
        positiveButton.setTextSize(px2sp);
        negativeButton.setTextSize(px2sp);

        changeDialogMessageColor(alertDialog, activity.getResources().getColor(R.color.color_8a000000), (int) minHeight, px2sp, px2sp1);

    }
}
