package com.telsanex.v5.main.my.aboutinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsanex.basemodule.dialog.ProgressBarDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.app.AppInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.callback.DownloadListener;
import com.telsanex.networkmodule.network.request.AppVersionRequestUtils;
import com.telsanex.networkmodule.network.request.DownloadUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.setting.general.CommonBusinessWebViewActivity;
import com.telsanex.v5.util.Md5Utils;
import com.telsanex.v5.util.PackageUtils;
import com.telsanex.v5.widget.ItemTextArrow;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 关于Activity
 */

public class AboutActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.about_zhixuan)
    ItemTextArrow aboutZhixuan;
    @BindView(R.id.business)
    ItemTextArrow business;
    @BindView(R.id.check_upgrade)
    ItemTextArrow checkUpgrade;
    @BindView(R.id.upgrade_red)
    ImageView redRot;

    @BindView(R.id.ruanjian)
    TextView ruanjian;
    @BindView(R.id.yinsi)
    TextView yinsi;
    @BindView(R.id.shuoming)
    TextView shuoming;
    /**
     * Set only by setVersionState. While it is false, clicks on the upgrade row return early,
     * which keeps that path from touching appInfo before it is filled.
     */
    private boolean hasNew = false;
    /**
     * The server reply parsed by checkVersion, which stays null if no reply arrives. The upgrade
     * dialog and downloadApk read it for the version, link, size, date and checksum.
     */
    private AppInfo appInfo;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.about);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call attaches them to the views in this
        // activity's window.
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        shuoming.setText(getString(R.string.software_copyright, year));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("V " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        checkVersion();
    }

    @OnClick({R.id.about_zhixuan, R.id.business, R.id.check_upgrade, R.id.ruanjian, R.id.yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_zhixuan:
                openAboutWebPage();
                break;
            case R.id.business:
                startBusinessPage();
                break;
            case R.id.check_upgrade:
                // hasNew becomes true only after a reply with a higher version, so appInfo is
                // known to be non-null below.
                if (!hasNew) {
                    return;
                }

                String time = "";
                try {
                    // updateDate is first read as epoch milliseconds; if it does not parse, the
                    // raw string is shown instead.
                    time = TimeUtils.millis2String(Long.parseLong(appInfo.getUpdateDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                    time = appInfo.getUpdateDate();
                }

                String sizeStr = "";
                if (!TextUtils.isEmpty(appInfo.getPackageSize())) {
                    DecimalFormat df2 = new DecimalFormat("#.00");
                    // packageSize is divided by 1024 and shown with two decimals. For example,
                    // "20480" gives "20.00" and then "20.00MB"; an empty size leaves just "MB".
                    sizeStr = df2.format(Float.parseFloat(appInfo.getPackageSize()) / 1024f);
                }

                // The listener passed here calls downloadApk, so a download starts only from this
                // dialog.
                DialogUtil.showAppUpgradeDialog(this, appInfo.getVersion(), sizeStr + "MB", time, appInfo.getUpdateLog(), v -> downloadApk());
                break;
            case R.id.ruanjian:
                showSoftInfoPage();
                break;

            case R.id.yinsi:
                showYinSiInfoPage();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到关于页面
     */
    private void openAboutWebPage() {
        Uri uri = Uri.parse("http://www.company.example/cn/index.php");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 跳转到商务公司页面
     */
    private void startBusinessPage() {
        startActivity(new Intent(this, BusinessActivity.class));
    }

    /**
     * Updates the red dot and the row's value text. A new version gets the red highlighted text;
     * otherwise the grey hint text overwrites the red value set just before.
     */
    private void setVersionState(boolean hasNew) {
        this.hasNew = hasNew;
        redRot.setVisibility(this.hasNew ? View.VISIBLE : View.GONE);
        checkUpgrade.setValue(getResources().getString(R.string.check_new_version_hasnew), Color.RED);

        if (!hasNew) {
            checkUpgrade.setValue(getResources().getString(R.string.check_new_version_hint), Color.parseColor("#8E8E93"));
        }
    }

    /**
     * 软件说明
     */
    private void showSoftInfoPage() {
        // Opens the software terms in the app's own web view screen, passing the address and title
        // as string extras.
        Intent intent = new Intent(this, CommonBusinessWebViewActivity.class);
        intent.putExtra("webview_url", "http://apps-doc.company.example/terms/software.html");
        intent.putExtra("webview_title", getResources().getString(R.string.software_agreement_title));
        startActivity(intent);
    }

    /**
     * 隐私政策
     */
    private void showYinSiInfoPage() {
        // Same pattern as showSoftInfoPage, with the privacy page address and title.
        Intent intent = new Intent(this, CommonBusinessWebViewActivity.class);
        intent.putExtra("webview_url", "http://apps-doc.company.example/terms/privacy.html");
        intent.putExtra("webview_title", getResources().getString(R.string.privacy_policy_title));
        startActivity(intent);
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        // onFail and onFinish do nothing, so a failed check leaves hasNew false and the upgrade
        // row unchanged.
        AppVersionRequestUtils.getClientVersion(this, new MyObserver(AboutActivity.this) {
            @Override
            public void onSuccess(THResult thResult) {
                Log.e("updater", "onSuccess: " + thResult.getBody().toString());
                // The body is turned back into a JSON string and mapped onto AppInfo with Gson.
                appInfo = new Gson().fromJson(thResult.getBody().toString(), AppInfo.class);
                if (appInfo != null && appInfo.getVersion() != null) {
                    // Both strings are split on literal dots; split takes a regex, and an
                    // unescaped dot would match every character.
                    String[] server = appInfo.getVersion().split("\\.");
                    String[] local = PackageUtils.packageName(AboutActivity.this).split("\\.");
                    setVersionState(compareVersion(local, server));

                }


            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //比较版本 第一位相同比较第二位 都相同比较第三位; 服务器版本较新时返回true
    private boolean compareVersion(String[] local, String[] server) {

        // 两者都至少有三位时开始比较
        if (local.length >= 3 && server.length >= 3) {
            // Only the first three parts count, compared as integers from left to right. Local
            // 1.2.3 against server 1.3.0 ties at 1, then 3 > 2 returns true, and 1.9.0 against
            // 1.10.0 is also true because the parts are compared as numbers. Equal versions fall
            // through to false, as does any version with fewer than three parts. A part that is
            // not a number makes Integer.parseInt throw NumberFormatException out of the success
            // callback.
            for (int i = 0; i < 3; i++) {
                int localValue = Integer.parseInt(local[i]);
                int serverValue = Integer.parseInt(server[i]);
                if (serverValue < localValue) {
                    return false;
                } else if (serverValue > localValue) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Holds the running download so the progress dialog's cancel button can stop it; it is
     * assigned from DownloadUtils.download's return value.
     */
    Call<ResponseBody> downloadCall;

    private void downloadApk() {
        // Created here but shown only in onStart; its show, progress and dismiss calls are posted
        // with runOnUiThread.
        ProgressBarDialog progressBarDialog = new ProgressBarDialog(AboutActivity.this);
        downloadCall = DownloadUtils.download(appInfo.getVersion(), appInfo.getDownloadLink(), Environment.getExternalStorageDirectory() + "/download", new DownloadListener() {
            @Override
            public void onFail(String errorInfo) {
                // A failure is only logged; the progress dialog is not dismissed here.
                Log.e("updater", "onFail: " + errorInfo);
            }

            @Override
            public void onFinish(String path) {
                Log.e("updater", "onFinish: " + path);
                runOnUiThread(progressBarDialog::dismiss);
                File file = new File(path);
                // A missing file, or one under 100 bytes, counts as a failed download and gets the
                // download failed toast.
                if (file.exists() && file.length() >= 100) {
                    //校验md5
                    String md5 = Md5Utils.encodeFile(path);
                    Log.e("updater", "onFinish:md5= " + appInfo.getMd5Code());
                    Log.e("updater", "onFinish:md5= " + md5);
                    // Install runs only when the server gave a non-empty checksum that matches the
                    // file's MD5, ignoring case; an empty or different checksum shows the checksum
                    // error toast.
                    if (!TextUtils.isEmpty(appInfo.getMd5Code()) && appInfo.getMd5Code().equalsIgnoreCase(md5)) {
                        installApk(file);
                    } else {
                        ToastUtils.myToast(AboutActivity.this, getResources().getString(R.string.check_apk_md5_error_msg), false);
                    }
                } else {
                    ToastUtils.myToast(AboutActivity.this, getResources().getString(R.string.app_download_failed), false);
                }
            }

            @Override
            public void onProgress(int progress) {
                Log.e("updater", "onProgress: " + progress);
                runOnUiThread(() -> {
                    // Progress that arrives after the dialog was dismissed, for example after
                    // cancel, is dropped.
                    if (progressBarDialog.isShowing()) {
                        progressBarDialog.showProgress(progress);
                    }

                });
            }

            @Override
            public void onStart(long fileSize) {
                Log.e("updater", "onStart: " + fileSize);
                runOnUiThread(() -> {
                    progressBarDialog.show();
                    // Cancel stops the HTTP call held in downloadCall, if one is set, and closes
                    // the dialog.
                    progressBarDialog.setOnCancelClickListener(v -> {
                        if (downloadCall != null) {
                            downloadCall.cancel();
                        }
                        progressBarDialog.dismiss();
                    });
                });

            }
        });
    }

    /**
     * 安装应用
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Below Android 7.0 a plain file URI is passed. From 7.0 on, a file URI handed to another
        // app raises FileUriExposedException, so the file is exposed through FileProvider instead.
        // The authority is the package name plus .fileprovider, and the installer gets a temporary
        // read grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {//如果在Android7.0及以上,使用FileProvider获取Uri

            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }
}
