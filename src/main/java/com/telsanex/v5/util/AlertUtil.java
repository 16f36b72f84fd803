/*
 * Static helpers that build or show the app's AlertDialogs: prompts with one OK button, confirm
 * dialogs whose OK and Cancel buttons call the caller's listeners, error dialogs and toasts chosen
 * by a numeric error code, and a few dialogs built on custom layouts. Most show methods cast the
 * Context to Activity and return without showing anything while that activity is finishing, so
 * callers must pass an Activity. An error code becomes a message by looking up the string resource
 * named "ERROR_CODE_" plus the code. Three static fields stop some dialogs from stacking; each is
 * set when its dialog opens and cleared from its OK button or dismiss listener. The warning
 * dialogs restyle their message through the reflection in changeDialogMessageColor.
 */
package com.telsanex.v5.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;

import java.lang.reflect.Field;

public class AlertUtil {

    /**
     * True while the alert from showNoAccountAlert is open, so a second call returns early until
     * the OK button or the dismiss listener clears it.
     */
    private static boolean isShowNoRoomAler = false;
    /**
     * True while showDialog(Context, int, boolean) has an error dialog up, so later error codes
     * are dropped instead of stacking dialogs; it is set before the dialog is built and cleared by
     * the OK button or, on API 17 and later, by the dismiss listener.
     */
    private static boolean isShowError = false;
    /**
     * Text of the dialog currently shown by showDialog(Context, String), or empty when none is
     * open, so the same non-empty text is not shown twice at once.
     */
    private static String isShowErrorStr = "";

    /**
     * 修改dialog中文字颜色，只适合alertdialog builder模式
     */
    public static void changeDialogMessageColor(AlertDialog dialog, int color, int height, float size) {
        try {
            // Reaches the private alert controller inside AlertDialog, then its message TextView,
            // by reflection; if either field is missing on the running platform, the exception is
            // caught and printed and the dialog keeps its default look.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            // The size is passed to setTextSize as sp.
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(size);
            // The height is a minimum in pixels, so a short message still gets a view at least
            // that tall.
            mMessageView.setMinHeight(height);
            mMessageView.setTextColor(color);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public static AlertDialog getDialog(final Context context, final int errorCode) {
        // Builds the dialog without showing it and without checking the activity, so the caller
        // chooses when to show it; code 10011, for example, looks up the string named
        // ERROR_CODE_10011.
        AlertDialog ad = new AlertDialog.Builder(context).setTitle(R.string.prompt)
                .setMessage(context.getResources().getIdentifier("ERROR_CODE_" + errorCode, "string", context.getPackageName()))
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        return ad;
    }

    public static AlertDialog getPasswordDialog(final Context context, View resetView) {
        // The caller's resetView becomes the whole content and must contain a view with id
        // forget_password, whose click only dismisses this dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.password)
                .setView(resetView)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        // 监听忘记密码
        resetView.findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Asks for the soft keyboard to be shown when the dialog window gets focus, so typing can
        // start at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    public static void showAlert(Context context, int msg, DialogInterface.OnClickListener l) {
        // The context must be an Activity, since the cast throws ClassCastException otherwise, and
        // nothing is shown over an activity that is already finishing.
        if (((Activity) context).isFinishing())
            return;
        AlertDialog dialog =
                new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(msg).setNeutralButton(R.string.ok, l).create();
        dialog.show();

    }

    public static void showDialog(Context context, int titleResId, int code) {
        if (((Activity) context).isFinishing())
            return;
        // getIdentifier returns 0 when no string named ERROR_CODE_ plus the code exists, and the
        // message then falls back to ERROR_CODE_10000; titleResId sets the title.
        int msgId = context.getResources().getIdentifier("ERROR_CODE_" + code, "string", context.getPackageName());
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(titleResId)
                .setMessage(msgId != 0 ? msgId : R.string.ERROR_CODE_10000)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();

    }

    public static void showDialogErrorToast(final Context context, final int code) {
        if (((Activity) context).isFinishing()) return;
        // Same lookup as the dialogs, but the result is shown as a toast, with ERROR_CODE_99 as
        // the fallback when no matching string exists.
        int id = context.getResources().getIdentifier("ERROR_CODE_" + code, "string", context.getPackageName());
        ToastUtils.showToast(context, id != 0 ? id : R.string.ERROR_CODE_99);
        // Code 10008 also runs actionLogout, right after the toast is queued.
        if (code == 10008) {
            actionLogout(context);
        }

    }

    public static AlertDialog showFloatDialog(Context context, int windowType, int msg,
                                              DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2, String posBtnName) {
        // Returned without being shown. Note the listener order: l2 handles the positive button
        // labelled posBtnName and l1 handles Cancel.
        AlertDialog dialog = new AlertDialog.Builder(context, 5).setTitle(R.string.prompt)
                .setMessage(msg).setPositiveButton(posBtnName, l2).
                        setNegativeButton(R.string.cancel, l1).create();
        // Keeps the keyboard hidden when the dialog opens and lets the window resize if the
        // keyboard appears later.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches outside the window do not close it, so only the buttons or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        // A windowType of 0 keeps the window type the builder chose; any other value is set on the
        // window before the caller shows it.
        if (windowType != 0) {
            dialog.getWindow().setType(windowType);
        }
        return dialog;
    }

    public static void showMsgAlert(Context context, String msg) {
        if (((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The text goes into the title and no message is set, so it shows as a single heading,
        // with OK placed in the negative button slot.
        builder.setTitle(msg);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void showNoAccountAlert(final Context context) {

        // Returns early while an earlier alert of this kind is still open.
        if (((Activity) context).isFinishing() || isShowNoRoomAler)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(R.string.ERROR_CODE_10011)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowNoRoomAler = false;
                        dialog.dismiss();
                    }
                });
        // Builder.setOnDismissListener needs API 17; on older versions only the OK button clears
        // the flag, and setCancelable(false) stops the back key from closing the alert without
        // clearing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowNoRoomAler = false;
                }
            }).setCancelable(false).create().show();
        } else {
            builder.setCancelable(false).create().show();
        }
        // Set after show() returns; the click and dismiss callbacks run later on the main thread,
        // so they clear the flag only after this line has set it.
        isShowNoRoomAler = true;
    }

    public static void showNoOperationAlert(Context context) {
        if (((Activity) context).isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(R.string.no_operation_permissions)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    public static void showPormptDialog(Activity activity, int msg) {
        if (activity.isFinishing()) return;
        // Inflates dialog_prompt with no parent, so the dialog sizes the layout; the layout must
        // contain tv_msg and tv_ok.
        final View resetView = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(resetView)
                .setTitle(R.string.prompt)
                .create();
        // The message is set after show(); this works because resetView was inflated above and its
        // views already exist.
        dialog.show();
        ((TextView) resetView.findViewById(R.id.tv_msg)).setText(msg);
        // tv_ok stands in for an OK button; the isShowing check skips dismissing a dialog that is
        // already closed.
        resetView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    public static void showSingleNumberPickerDialog(Activity activity, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
        if (activity.isFinishing()) return;
        // dialog_picker_single is the whole content and there is no title; l2 handles OK and l1
        // handles Cancel.
        final View resetView = LayoutInflater.from(activity).inflate(R.layout.dialog_picker_single, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(resetView)
                .setPositiveButton(R.string.ok, l2).setNegativeButton(R.string.cancel, l1).create();
        dialog.show();
        // The buttons are recoloured after show(), because getButton reaches views that the dialog
        // creates when it is first shown: positive in color_FF3B30, negative in color_666666.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_FF3B30));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_666666));
    }

    public static void showWarningDialog(Activity activity, int msg, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
        if (activity.isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(msg)
                .setPositiveButton(R.string.ok, l2).setNegativeButton(R.string.cancel, l1).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_FF3B30));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_666666));
        // getDimension returns pixels, which suit setMinHeight as they are.
        float height = activity.getResources().getDimension(R.dimen.dp_162);
        // The text size is turned back into sp by dividing by scaledDensity, because setTextSize
        // reads its argument as sp; for example, 48 px with scaledDensity 3.0 gives 16.
        float size = activity.getResources().getDimension(R.dimen.sp_16)
                / activity.getResources().getDisplayMetrics().scaledDensity;
        // Gives the message color_8a000000 together with the size and minimum height computed
        // above; if the reflection fails, the default styling stays.
        changeDialogMessageColor(dialog, activity.getResources().getColor(R.color.color_8a000000), (int) height, size);
    }


    public static void showMsgAlert(Context context, int title, int msg, int butTxt) {
        if (((Activity) context).isFinishing())
            return;
        // Builder.show() creates and shows in one call; butTxt labels the single positive button,
        // which only dismisses.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(butTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    public static void showAlert(Context context, int msg) {
        if (((Activity) context).isFinishing())
            return;
        // Prompt with a resource message and an OK button that only dismisses; unlike
        // showAlert(Context, int, OnClickListener) it takes no listener.
        AlertDialog.Builder hostSetDialog = new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(msg)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        hostSetDialog.create().show();
    }

    public static void showDialog(final Context context, final int code) {
        // isReLogin defaults to true, so code 10008 leads to actionLogout once OK is pressed.
        showDialog(context, code, true);
    }

    public static void showDialog(final Context context, final int code, final boolean isReLogin) {
        //activity finish的情况下,直接return
        if (((Activity) context).isFinishing()) return;
        //错误对话框正在显示时，直接return
        if (isShowError) {
            return;
        }
        try {
            // Set before anything is built, so even when the code below throws, the guard stays on
            // until the listeners of the fallback dialog clear it.
            isShowError = true;
            // The message id comes from the ERROR_CODE_ lookup; if building or showing throws, the
            // catch block shows the same dialog with ERROR_CODE_10000 instead.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.prompt)
                    .setMessage(context.getResources().getIdentifier("ERROR_CODE_" + code, "string", context.getPackageName()))
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isShowError = false;
                            dialog.dismiss();
                            // Logout runs only after OK is pressed, and only when the code is
                            // 10008 and the caller asked for re-login.
                            if (code == 10008 && isReLogin) {
                                actionLogout(context);
                            }
                        }
                    });
            // On API 17 and later the dismiss listener clears the guard when the dialog closes by
            // any other route, such as the back key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowError = false;
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            // Fallback copy of the dialog above with a fixed message; its listeners follow the
            // same guard and logout rules.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.prompt)
                    .setMessage(R.string.ERROR_CODE_10000)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isShowError = false;
                            dialog.dismiss();
                            if (code == 10008 && isReLogin) {
                                actionLogout(context);
                            }
                        }
                    });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowError = false;
                    }
                });
            }
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    public static void showMsgAlert(Context context, int title, int msg) {
        if (((Activity) context).isFinishing())
            return;
        // Like the four-argument showMsgAlert, but the single positive button is always labelled
        // OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public static void showAlert(Context context, String msg) {
        if (((Activity) context).isFinishing())
            return;
        // String version of showAlert(Context, int): the given text under the prompt title, with
        // an OK button that only dismisses.
        AlertDialog.Builder hostSetDialog = new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(msg)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        hostSetDialog.create().show();
    }

    public static void showMsgAlert(Context context, String title, String msg) {
        if (((Activity) context).isFinishing()) {
            return;
        }

        // String title and message, with a positive OK button that only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Same as the other showWarningDialog, except that the caller supplies the title instead of
     * R.string.warning.
     */
    public static void showWarningDialog(Activity activity, int title, int msg, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
        if (activity.isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.ok, l2).setNegativeButton(R.string.cancel, l1).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color_FF3B30));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color_666666));
        float height = activity.getResources().getDimension(R.dimen.dp_162);
        float size = activity.getResources().getDimension(R.dimen.sp_16)
                / activity.getResources().getDisplayMetrics().scaledDensity;
        changeDialogMessageColor(dialog, activity.getResources().getColor(R.color.color_8a000000), (int) height, size);
    }

    public static void showMsgAlert(Context context, int icon, int title, int msg, int butTxt) {
        if (((Activity) context).isFinishing())
            return;
        // Adds an icon resource before the title; otherwise the same as the four-argument
        // showMsgAlert.
        new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg).setPositiveButton(butTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void showDialog(Context context, String isShowErrorStr){
        if (((Activity) context).isFinishing())
            return;
        // The parameter hides the static field, so the field is reached as
        // AlertUtil.isShowErrorStr. A non-empty text equal to the one already shown is dropped,
        // while an empty or null text never matches and always opens a dialog; two calls with
        // "Timeout" show one dialog, but "Timeout" then "Offline" shows both.
        if (!TextUtils.isEmpty(isShowErrorStr) && isShowErrorStr.equals(AlertUtil.isShowErrorStr)) {
            return;
        } else {
            AlertUtil.isShowErrorStr = isShowErrorStr;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.prompt)
                .setMessage(isShowErrorStr)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting to empty lets the same text be shown again once this dialog
                        // has closed.
                        AlertUtil.isShowErrorStr = "";
                        dialog.dismiss();
                    }
                });
        // On API 17 and later the dismiss listener also clears the text when the dialog closes by
        // a route other than OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AlertUtil.isShowErrorStr = "";
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showDialog(Context context, String msg, int butTxt) {
        if (((Activity) context).isFinishing())
            return;
        // butTxt labels the single neutral button, which only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setNeutralButton(butTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    public static void showDialog(Context context, int msg, DialogInterface.OnClickListener l2) {
        if (((Activity) context).isFinishing())
            return;
        // Confirm dialog: l2 handles OK, while Cancel only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, l2).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    public static void showDialog(Context context, String msg, String l3, DialogInterface.OnClickListener l2) {
        if (((Activity) context).isFinishing())
            return;
        // l3 is the label of the positive button that l2 handles; Cancel only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(l3, l2).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener l2) {
        if (((Activity) context).isFinishing())
            return;
        // Only a positive OK button handled by l2, with no Cancel button.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, l2).create();

        dialog.show();
    }

    public static void showDialog(Context context, int msg, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
        if (((Activity) context).isFinishing())
            return;
        // l1 handles Cancel and l2 handles OK; AlertDialog dismisses the dialog after either runs.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, l2).setNegativeButton(R.string.cancel, l1).create();

        dialog.show();
    }

    public static void showDialog(Context context, int msg, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2, String btnName) {
        if (((Activity) context).isFinishing())
            return;
        // Same as the overload above, with btnName as the label of the positive button.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(btnName, l2).setNegativeButton(R.string.cancel, l1).create();

        dialog.show();
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
        if (((Activity) context).isFinishing())
            return;
        // String-message version of showDialog(Context, int, OnClickListener, OnClickListener).
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, l2).setNegativeButton(R.string.cancel, l1).create();

        dialog.show();
    }

    public static void showDialog(Context context, String msg, String l3, DialogInterface.OnClickListener l1, DialogInterface.OnClickListener l2) {
        if (((Activity) context).isFinishing())
            return;
        // String-message version with l3 as the positive label, l2 for that button and l1 for
        // Cancel.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(l3, l2).setNegativeButton(R.string.cancel, l1).create();

        dialog.show();
    }

    private static void actionLogout(final Context context) {
    }


}
