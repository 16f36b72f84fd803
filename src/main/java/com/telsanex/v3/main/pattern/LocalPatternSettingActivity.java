/*
 * Shows the settings of one local scene and lets the user open its device list, switch binding,
 * sync and icon screens, or delete it. Drawing comes from setLayouts, which reloads the scene and
 * its setting row from the local database by pattern number. On start and after any child screen
 * returns, GetLocalPatternInfoTask asks the server for the scene settings through PatternAct and
 * redraws on code 200. Deleting goes through a confirm dialog, sometimes a password dialog, and
 * then DeleteSceneTask, which on success returns the caller's intent with "delete" set to true.
 */
package com.telsanex.v3.main.pattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.LocalPatternSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.LocalSceneIconListActivity;
import com.telsanex.v3.main.switchbinding.SwitchBindingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemDeviceSetting;

import java.util.List;

public class LocalPatternSettingActivity extends ToolbarActivity implements
        View.OnClickListener {

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptionsIcon;
    private ImageView mLogoImageView;
    private HelveticaTextView mNameTextView, mDeviceCombinationsTextView, mSwitchBindTextView;
    private ItemDeviceSetting mDeviceCombinationsSetting, mLocalSyncSetting, mSwitchBindSetting;
    private HelveticaButton mDeleteButton;
    private ProgressBar mProgressBar;
    private LocalPattern mLocalPattern;
    private Coordinator mCoordinator;
    /**
     * Request code for the sync screen; onActivityResult ignores request codes, so results from
     * every child screen (100, 900, this one, 300) trigger the same refresh.
     */
    private static final int SYNC_REQUEST_CODE = 982;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_pattern_setting);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.local_scene);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView tv = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        tv.setText(R.string.local_scene);

        // Both extras must be present: setLayouts and every task read mLocalPattern's pattern
        // number, so a missing "local_pattern" fails at once.
        mCoordinator = (Coordinator) getIntent().getSerializableExtra(
                "coordinator");

        mLocalPattern = (LocalPattern) getIntent().getSerializableExtra(
                "local_pattern");

        mImageLoader = MyApplication.getImageLoader(this);
        mLogoImageView = (ImageView)findViewById(R.id.img_icon);
        mNameTextView = (HelveticaTextView)findViewById(R.id.tv_name);
        mDeviceCombinationsSetting = (ItemDeviceSetting)findViewById(R.id.setting_device_combinations);
        mLocalSyncSetting = (ItemDeviceSetting)findViewById(R.id.setting_local_sync);
        mSwitchBindSetting= (ItemDeviceSetting)findViewById(R.id.setting_switch_bind);

        mDeviceCombinationsTextView = (HelveticaTextView)mDeviceCombinationsSetting.findViewById(R.id.value);
        mSwitchBindTextView = (HelveticaTextView)mSwitchBindSetting.findViewById(R.id.value);

        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        mDeleteButton = (HelveticaButton)findViewById(R.id.btn_delete);


        mDeviceCombinationsSetting.setOnClickListener(this);
        mSwitchBindSetting.setOnClickListener(this);
        mLocalSyncSetting.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        findViewById(R.id.icon_layout).setOnClickListener(this);
        // Draws from local data first so the screen is filled before the server call; the task
        // then runs with the progress bar shown.
        setLayouts();

        (new GetLocalPatternInfoTask(true)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setLayouts(){
        // When a stored row with the same pattern number exists, it replaces the copy passed in
        // the intent, so values saved locally after the intent was built are shown; with no match
        // the intent copy is kept.
        List<LocalPattern> localPatterns = LocalPattern.find(LocalPattern.class, "pattern_no = ?", mLocalPattern.getPatternNo());
        if(localPatterns != null && !localPatterns.isEmpty()){
            mLocalPattern = localPatterns.get(0);
        }
        // Setting rows are looked up by the same pattern number and used below only when at least
        // one exists.
        List<LocalPatternSetting> localPatternSettings = LocalPatternSetting.find(LocalPatternSetting.class, "pattern_no = ?", mLocalPattern.getPatternNo());

        // The icon view's background must be a GradientDrawable for this cast; its fill colour is
        // chosen from the scene's identify icon.
        GradientDrawable sd = (GradientDrawable) mLogoImageView.getBackground();
        sd.setColor(Utils.getSceneColor(this, mLocalPattern.getIdentifyIcon()));

        // The default image for the identify icon is used both as the image option's drawable and
        // as the fallback image below.
        int defaultImageRes = Utils.getSceneImage(mLocalPattern.getIdentifyIcon());
        mOptionsIcon = Utils.getImageOptions(defaultImageRes, 10000);

        if(mLocalPattern.getIsCustomImage() != null && mLocalPattern.getIsCustomImage().equals("1")
                    && !mLocalPattern.getImage().isEmpty()){
            mImageLoader.displayImage(ImageUtils.getImageUrl(mLocalPattern.getImage()), mLogoImageView, mOptionsIcon);
        }else{
            mImageLoader.displayImage("drawable://" + defaultImageRes, mLogoImageView, mOptionsIcon);
        }

        mNameTextView.setText(mLocalPattern.getName());
        // The device count is the scene's item number inserted into the "number" format string.
        mDeviceCombinationsTextView.setText(String.format(getString(R.string.number),mLocalPattern.getItemNumber()));

        // With no setting row, the switch-binding text and the red dot keep whatever they showed
        // before, either layout defaults or the previous draw.
        if(localPatternSettings.size() > 0){
            LocalPatternSetting patternSetting = localPatternSettings.get(0);
            mSwitchBindTextView.setText(String.format(getString(R.string.number), patternSetting.getSwitchSettingNumber()));

            // The red dot on the sync item signals that the first setting row reports a pending
            // sync.
            if(patternSetting.needSync()){
                mLocalSyncSetting.setRedDotVisible(View.VISIBLE);
            }else{
                mLocalSyncSetting.setRedDotVisible(View.GONE);
            }

        }
    }

    private void showDeleteDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A password is asked for only when the stored password has expired and
                        // the user has the lock setting on; in that case a new DeleteSceneTask is
                        // handed to the password dialog instead of being run here.
                        if(Utils.isExpiredPassword(LocalPatternSettingActivity.this) && (new UserAct(LocalPatternSettingActivity.this
                        ).getUser()).isLockSetting()){
                            DialogUtils.showPasswordDialog(LocalPatternSettingActivity.this, 1, new DeleteSceneTask(), null, null, null);
                        }else{
                            (new DeleteSceneTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return refreshes from the server without the progress bar, whatever the request or
        // result code, so changes made in child screens show up.
        super.onActivityResult(requestCode, resultCode, data);
        (new GetLocalPatternInfoTask(false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed(){
        // Finishes without setting a result, so the caller gets RESULT_CANCELED unless
        // DeleteSceneTask set RESULT_OK first.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_device_combinations:
                Intent devicesIntent = new Intent(this, LocalPatternDeviceListActivity.class);
                devicesIntent.putExtra("pattern_no", mLocalPattern.getPatternNo());
                devicesIntent.putExtra("coordinator", mCoordinator);
                startActivityForResult(devicesIntent, 100);
                break;
            case R.id.setting_switch_bind:
                Intent intent = new Intent(this, SwitchBindingActivity.class);
                // Switch binding is opened with type "N" and the scene's pattern number as the
                // type number.
                intent.putExtra("FType", "N");
                intent.putExtra("FTypeNo", mLocalPattern.getPatternNo());
                startActivityForResult(intent, 900);
                break;
            case R.id.setting_local_sync:
                Intent syncSceneIntent = new Intent(this, LocalPatternSyncActivity.class);
                syncSceneIntent.putExtra("local_pattern", mLocalPattern);
                syncSceneIntent.putExtra("coordinator", mCoordinator);
                startActivityForResult(syncSceneIntent, SYNC_REQUEST_CODE);
                break;
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.icon_layout:
                Intent iconIntent = new Intent(this, LocalSceneIconListActivity.class);
                iconIntent.putExtra("local_pattern", mLocalPattern);
                startActivityForResult(iconIntent, 300);
                break;
        }
    }

    /**
     * Deletes the scene on the server with the stored user's account and password while the
     * progress bar is shown.
     */
    class DeleteSceneTask extends AsyncTask<Void,Integer,Integer> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = (new UserAct(LocalPatternSettingActivity.this)).getUser();
            PatternAct patternAct = new PatternAct(LocalPatternSettingActivity.this);
            return patternAct.delLocalPatternFromServer(user.getUserAccount(), user.getPassword(), mLocalPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            mProgressBar.setVisibility(View.GONE);
            // Success here is response code 1, not 200 as in the fetch task; the caller's own
            // intent is returned with "delete" true so it can drop the scene.
            if(responseCode == 1){
                Intent i = getIntent();
                i.putExtra("delete", true);
                setResult(RESULT_OK, i);
                finish();
            }else{
                // Any other code is shown through AlertUtil and the screen stays open.
                AlertUtil.showDialog(LocalPatternSettingActivity.this, responseCode);
            }

        }
    }

    class GetLocalPatternInfoTask extends AsyncTask<Void,Void,Integer> {

        /**
         * True only for the first load from init; refreshes after child screens pass false so no
         * spinner appears.
         */
        boolean showProgress;
        public GetLocalPatternInfoTask(boolean showProgress){
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            if(showProgress)
                mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = (new UserAct(LocalPatternSettingActivity.this)).getUser();
            PatternAct patternAct = new PatternAct(LocalPatternSettingActivity.this);
            return patternAct.getLocalPatternSetting(user.getUserAccount(), user.getPassword(), mLocalPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            // Hidden in every case, which also clears a spinner left visible by another task.
            mProgressBar.setVisibility(View.GONE);
            // Only code 200 triggers a redraw from local data; other codes show an alert and leave
            // the current values on screen.
            if(responseCode == 200){
                setLayouts();
            }else{
                AlertUtil.showDialog(LocalPatternSettingActivity.this, responseCode);
            }

        }
    }
}
