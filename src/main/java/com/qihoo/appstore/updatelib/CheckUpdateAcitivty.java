/*
 * Shows an update prompt for an AppInfo that was checked earlier and passed in the "UpdateInfo"
 * intent extra, then closes itself. onCreate applies a dialog theme and a fully transparent
 * window, builds the AlertDialog (title, message with highlighted sizes, up to three buttons) and
 * shows it. Button presses come back to onClick: positive starts a patch update, either through
 * the installed app store or through UpdateManager; neutral starts a full download; negative only
 * dismisses. Every dismissal reaches onDismiss, which finishes the activity, so the activity lives
 * exactly as long as its dialog.
 */
package com.qihoo.appstore.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.WindowManager;

/**
 * 显示可更新对话框的activity 已检查完更新，所以不用再查询，直接传入升级参数
 */
public class CheckUpdateAcitivty extends Activity implements DialogInterface.OnClickListener,DialogInterface.OnDismissListener
{
    private static final String TAG = "CheckUpdateAcitivty";
    
    AppInfo mInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate for the window to be created with it.
        setThemeWithSdkVersion();
        
        super.onCreate(savedInstanceState);
        
        // Reads the update parameters; the dialog built next reads version, size and flags from
        // this object.
        mInfo = getIntent().getExtras().getParcelable("UpdateInfo");
        
        Dialog dialog = onCreateDialog();
        // Registered before show so that dismissal by button, back key or outside touch all reach
        // onDismiss and finish the activity.
        dialog.setOnDismissListener(this);
        
        if(mInfo == null){
            dialog.dismiss();
        }else{
            dialog.show();
            // Records the display event only on the branch where the dialog is actually shown.
            Utils.logForUpdateDialogShow(getApplicationContext(), mInfo);
        }
    }
    
    private void setThemeWithSdkVersion()
    {
        if (android.os.Build.VERSION.SDK_INT >= 14)
            setTheme(android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        else
            setTheme(android.R.style.Theme_Dialog);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0 makes the activity's own window invisible, so only the dialog appears over the
        // previous screen.
        lp.alpha = 0.0f;
        getWindow().setAttributes(lp);
        
    }
    
    public Dialog onCreateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Builds the version label with full-width parentheses, e.g. versioName "2.1" and
        // versionCode 21 give "2.1（21）".
        String title = String.format("%s（%s）", mInfo.versioName, mInfo.versionCode);
        builder.setTitle(RHelper.getString(this, "appstore_dialog_title_found_new_version", title));
        
        // 设置dialog 中间的显示的
        setAlertDialogContent(this, mInfo, builder);
        
        // 设置dialog 右边第一个button 的点击事件
        if (mInfo.enableUpdateByAppstore)
        {
            // Label choice: gift text when the store is missing and isGift is set; otherwise patch
            // text if isPatchUpdate, else the speed text.
            boolean installedAppstore = Utils.isPackageInstalled(getApplicationContext(), "com.qihoo.appstore");
            
            String posiText=RHelper.getString(this, !installedAppstore && mInfo.isGift ? "appstore_update_gift"
                    : (mInfo.isPatchUpdate ? "appstore_update_patch" : "appstore_update_speed"));
            SpannableString sp = new SpannableString(posiText);
            // The whole positive label is colored, so the span runs from 0 to the text length.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#f35c47")), 0, posiText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The positive button exists only when enableUpdateByAppstore is set, so onClick
            // receives BUTTON_POSITIVE only in that mode.
            builder.setPositiveButton(sp, this);
        }
        
        // 设置dialog 右边第二个button 的点击事件
        builder.setNeutralButton(RHelper.getString(this, "appstore_update"), this);
        // 设置dialog 右边第三个button 的点击事件
        builder.setNegativeButton(android.R.string.cancel, this);
        
        return builder.create();
    }
    
    /**
     * Colors the last occurrence of the key inside total. Example: total "Size 5.2 MB", key "5.2
     * MB": index 5, end 11, which equals the length, so characters 5..11 are colored. A missing
     * key gives index -1, and the string is returned without a span.
     */
    private SpannableString buildWithSp(Context context, String total, String $spKey, int spColor)
    {
        SpannableString sp= new SpannableString(total);
        int index = total.lastIndexOf($spKey);
        int end = index + $spKey.length();
        if (index >= 0 && end > index&&end<= total.length()){
            sp.setSpan(new ForegroundColorSpan(spColor), index, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
         return sp;
        
    }
    /**
     * 设置对话框的内容
     */
    private void setAlertDialogContent(final Context context, final AppInfo info, final AlertDialog.Builder build)
    {
        // Four message layouts: gift (normal text plus an appended gift line), patch (saved size
        // highlighted), plain store update (size highlighted), and no store route (plain text with
        // no color).
        boolean installedAppstore = Utils.isPackageInstalled(getApplicationContext(), "com.qihoo.appstore");
        final String size = Formatter.formatFileSize(context, info.size);
        
        final String dialog_message;
        if (info.enableUpdateByAppstore)
        {
            if (info.isGift && !installedAppstore)
            {
                dialog_message = RHelper.getString(context, "appstore_dialog_message_update_normal", info.updateComment, size);
                // The size is highlighted in green, and in the appended gift text only the
                // substring "200" is colored.
                SpannableString sp= buildWithSp(context, dialog_message, size, Color.parseColor("#32c3b7"));
                
                String gift = RHelper.getString(context, "appstore_dialog_message_update_gift");
                SpannableString sp2 = buildWithSp(context, gift,"200",Color.parseColor("#f35c47"));
                SpannableStringBuilder builder=new SpannableStringBuilder();
                build.setMessage(builder.append(sp).append(sp2));
                
            }
            else if (info.isPatchUpdate)
            {
                // savedSize is formatted from patchUpdateSize, and that string is what gets
                // highlighted; the full size stays uncolored.
                String savedSize = Formatter.formatFileSize(context, info.patchUpdateSize);
                dialog_message = RHelper.getString(context, "appstore_dialog_message_update_patch", info.updateComment,
                        size, savedSize);
                SpannableString sp = new SpannableString(dialog_message);
                int index = dialog_message.lastIndexOf(savedSize);
                int end=index + savedSize.length();
                // If the formatted size is not found in the resource text, the message is set
                // uncolored instead of with a bad span range.
                if (index >= 0 && end > index&&end<= dialog_message.length()){
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#32c3b7")), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    build.setMessage(sp);
                }else{
                    build.setMessage(dialog_message);
                }
               
            }
            else
            {
                
                dialog_message = RHelper.getString(context, "appstore_dialog_message_update", info.updateComment, size);
                int index = dialog_message.lastIndexOf(size);
                int end=index + size.length();
                if (index >= 0 && end > index&&end<= dialog_message.length()){
                    SpannableString sp = new SpannableString(dialog_message);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#32c3b7")), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    build.setMessage(sp);
                }else{
                    build.setMessage(dialog_message);
                }
            }
        }
        else
        {
            dialog_message = RHelper.getString(context, "appstore_dialog_message_update_normal", info.updateComment, size);
            build.setMessage(dialog_message);
        }
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismissing triggers onDismiss and finish(), but finish only schedules teardown, so the
        // download and logging calls below still run in this callback.
        dialog.dismiss();
        
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            // 取消
        }
        else if (which == DialogInterface.BUTTON_NEUTRAL)
        {
            // 直接下载
            doDirectDownload();
            Utils.logForUpdate(getApplicationContext(), mInfo);
        }
        else if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // 增量下载
            doPatchDownload(getApplicationContext());
            Utils.logForMergeUpdate(getApplicationContext(), mInfo);
        }
    }
    
    private void doDirectDownload()
    {
        try
        {
            // Failures of both download paths are swallowed, and they are logged only when
            // UpdateManager reports debug mode, so the user sees no error.
            UpdateManager.doUpdate(this, mInfo);
        }
        catch (Exception e)
        {
            if (UpdateManager.isDebug())
                Log.w(TAG, "doDirectDownload fail ", e);
        }
    }
    
    private void doPatchDownload(Context context)
    {
        try
        {
            // The store check runs again at click time, so the route follows the current install
            // state, not the state when the dialog was built.
            if (Utils.isPackageInstalled(context, "com.qihoo.appstore"))
            {
                // 已安装手机助手时由助手增量升级，否则走sdk升级
                CheckUpdateService.startAppStoreToUpdate(context, mInfo, true);
            }
            else
            {
                UpdateManager.doPatchUpdate(context, mInfo);
            }
        }
        catch (Exception e)
        {
            if (UpdateManager.isDebug())
                Log.w(TAG, "doPatchDownload fail ", e);
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Ends the transparent host activity once the dialog is gone, whatever the reason for the
        // dismissal.
        finish();
    }
    
}
