/*
 * Shows a popup for one scene, either a cloud Pattern or a LocalPattern passed in the launching
 * Intent, and lets the user run it, toggle click sounds or open its settings. Tapping the switch
 * first throttles repeat taps per pattern number. It then starts a background task that executes
 * the pattern through PatternAct with the stored user's account and password. The shared
 * mStartSwitch flag blocks a second task while one is in flight and keeps the three-ring animation
 * looping; each task clears it 400 ms after its result arrives. Returning from the settings screen
 * either closes the popup after a deletion or reloads the cloud pattern's name from the database.
 */
package com.telsanex.v3.devicegroupblock;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Coordinator;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.main.pattern.LocalPatternSettingActivity;
import com.telsanex.v3.main.pattern.PatternSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ClickUtils;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class SceneBlockActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Every branch in this class checks mPattern first and falls back to mLocalPattern, so the
     * launching Intent must carry at least one of the two.
     */
    private LocalPattern mLocalPattern;
    private Coordinator mCoordinator;

    private ImageButton mSoundButton;
    private HelveticaButton mBackButton, mSettingButton, mPowerCheckbox;
    /**
     * True while a control task is in flight and for 400 ms after it finishes; onPreExecute
     * cancels any new task that finds it set, and startAnim keeps restarting itself while it stays
     * true.
     */
    private boolean mStartSwitch;
    private HelveticaTextView mNameTextView;
    private Animation animation1, animation2, animation3;
    private ImageView image1, image2, image3;
    private Pattern mPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_scene);
        init();
    }


    @Override
    public void init() {
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");
        mCoordinator = (Coordinator) getIntent().getSerializableExtra("coordinator");
        mLocalPattern = (LocalPattern) getIntent().getSerializableExtra("local_pattern");
        mSoundButton = (ImageButton) findViewById(R.id.btn_sound);
        mSettingButton = (HelveticaButton) findViewById(R.id.btn_setting);
        mBackButton = (HelveticaButton) findViewById(R.id.btn_back);
        mPowerCheckbox = (HelveticaButton) findViewById(R.id.switch_button);
        mNameTextView = (HelveticaTextView) findViewById(R.id.tv_name);


        mSoundButton.setOnClickListener(this);
        mSettingButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mPowerCheckbox.setOnClickListener(this);
        setSoundBackground();


        // The layout's close button is hidden, so leaving goes through btn_back, which only
        // finishes the activity.
        findViewById(R.id.btn_close).setVisibility(View.GONE);

        // The cloud pattern's name wins when both extras are present; otherwise mLocalPattern must
        // be non-null here.
        if (mPattern != null) {
            mNameTextView.setText(mPattern.getName());
        } else {
            mNameTextView.setText(mLocalPattern.getName());
        }
    }


    /**
     * Reads the "audio" flag from the "general" preferences with a default of true, so the
     * sound-on icon shows until the user turns sound off.
     */
    public void setSoundBackground() {
        if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true)) {
            mSoundButton.setBackgroundResource(R.drawable.btn_sound_on);
        } else {
            mSoundButton.setBackgroundResource(R.drawable.btn_sound_off);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.switch_button:
                if (mPattern != null) {
                    // When ClickUtils reports a too-fast repeat for this pattern number, only a
                    // warning is shown and no task is started.
                    if (ClickUtils.isPatternFastClick(mPattern.getPatternNo())) {
                        AlertUtil.showAlert(SceneBlockActivity.this, R.string.control_pattern_too_frequently);
                    } else {
                        Utils.addButtonSound(SceneBlockActivity.this, "sound/sb.WAV");
                        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                        // instead of queuing behind them on the serial executor; overlapping
                        // controls from this popup are still blocked by mStartSwitch.
                        new ControlPatternTask(mPattern).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    if (ClickUtils.isPatternFastClick(mLocalPattern.getPatternNo())) {
                        AlertUtil.showAlert(SceneBlockActivity.this, R.string.control_pattern_too_frequently);
                    } else {
                        Utils.addButtonSound(SceneBlockActivity.this, "sound/sb.WAV");
                        new ControlLocalPatternTask(mLocalPattern.getPatternNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                break;
            case R.id.btn_sound:
                // Flips the stored flag. With the default true, the first tap stores false, the
                // re-read below is false and no click plays; a tap that turns sound back on plays
                // the click as confirmation.
                SharedPreferenceUtils.saveSharedPreference(this, "general", "audio", !SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true));
                if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true)) {
                    Utils.addButtonSound(SceneBlockActivity.this, "sound/sb.WAV");
                }
                setSoundBackground();
                break;
            case R.id.btn_setting:

                // Both settings screens use request code 500, which onActivityResult checks; the
                // cloud screen also receives the linkage_type and belong_no extras forwarded from
                // this popup's Intent.
                if (mPattern != null){
                    Intent intent = new Intent(this, PatternSettingActivity.class);
                    intent.putExtra("pattern", mPattern);
                    intent.putExtra("linkage_type", getIntent().getStringExtra("linkage_type"));
                    intent.putExtra("belong_no", getIntent().getStringExtra("belong_no"));
                    startActivityForResult(intent, 500);
                }else {
                    Intent intent = new Intent(this, LocalPatternSettingActivity.class);
                    intent.putExtra("local_pattern", mLocalPattern);
                    intent.putExtra("coordinator", mCoordinator);
                    startActivityForResult(intent, 500);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A settings screen returning RESULT_OK with delete=true means the pattern is gone, so the
        // popup closes instead of showing stale data.
        if (resultCode == RESULT_OK && requestCode == 500) {
            if (data != null) {
                boolean delete = data.getBooleanExtra("delete", false);
                if (delete) {
                    finish();
                }
            }
        }

        // Reload the pattern, its settings may have changed
        if (requestCode == 500 && mPattern != null){
            // Only cloud patterns are reloaded, by pattern number, and this runs for any result
            // code, including a cancelled one; a null lookup keeps the old object and name.
            Pattern pattern = new PatternAct(SceneBlockActivity.this).getPatternFromDB(mPattern.getPatternNo());
            if (pattern != null){
                mPattern = pattern;
                mNameTextView.setText(mPattern.getName());
            }
        }
    }

    /**
     * Runs a LocalPattern by its number through PatternAct.executeLocalPattern; apart from that
     * call it follows the same flag, animation and result handling as ControlPatternTask.
     */
    class ControlLocalPatternTask extends AsyncTask<Void, Void, Integer> {

        String patternNo;

        public ControlLocalPatternTask(String patternNo) {
            this.patternNo = patternNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mStartSwitch) {
                mStartSwitch = true;
                startAnim();
            } else {
                // This cancels the task, so isCancelled() is true and the background work is
                // skipped.
                this.cancel(false);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // 203 is both the default and the value for any exception thrown while loading the
            // user or executing, so every failure reaches onPostExecute as that one code; 10000
            // marks the cancelled path.
            int result = 203;
            if (!this.isCancelled()) {
                try {
                    User user = new UserAct(SceneBlockActivity.this).getUser();
                    PatternAct patton = new PatternAct(
                            SceneBlockActivity.this);
                    result = patton.executeLocalPattern(user.getUserAccount(), user.getPassword(), patternNo);
                    return result;
                } catch (Exception e) {
                    return 203;
                }
            } else {
                result = 10000;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // This Handler is created in onPostExecute on the UI thread, so the flag is reset
            // there. Releasing mStartSwitch only after 400 ms keeps new taps rejected for that
            // span. The animation loop stops at the next end of animation1 after the flag clears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartSwitch = false;
                }
            }, 400);

            // Only result 1 is treated as success and tells HomeFragment to refresh; every other
            // code, including 203, is handed to AlertUtil.showDialog.
            if (result == 1) {
                HomeFragment.sNeedUpdate = true;
            } else {
                AlertUtil.showDialog(SceneBlockActivity.this, result);
            }
        }
    }

    /**
     * Runs a cloud Pattern; the flag handling, animation start and result codes match
     * ControlLocalPatternTask.
     */
    class ControlPatternTask extends AsyncTask<Void, Void, Integer> {

        Pattern pattern;

        public ControlPatternTask(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mStartSwitch) {
                mStartSwitch = true;
                startAnim();
            } else {
                this.cancel(false);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 203;
            if (!this.isCancelled()) {
                try {
                    User user = new UserAct(SceneBlockActivity.this).getUser();
                    PatternAct patton = new PatternAct(
                            SceneBlockActivity.this);
                    // Shared patterns go through the four-argument execute with the extra "10"
                    // argument; other patterns use the three-argument form.
                    if (pattern.isSharedPattern()) {
                        result = patton.execute(user.getUserAccount(), user.getPassword(), pattern.getPatternNo(), "10");
                    } else {
                        result = patton.execute(user.getUserAccount(), user.getPassword(), pattern.getPatternNo());
                    }
                    return result;
                } catch (Exception e) {
                    return 203;
                }
            } else {
                result = 10000;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStartSwitch = false;
                }
            }, 400);

            if (result == 1) {
                HomeFragment.sNeedUpdate = true;
            } else {
                AlertUtil.showDialog(SceneBlockActivity.this, result);
            }
        }
    }

    /**
     * Stops a view's animation fully. It returns early when the animation was never loaded. It
     * cancels the ViewPropertyAnimator only when BaseBlockActivity.canCancelAnimation() allows it.
     */
    private void clearAnimation(View v, Animation animation) {
        if (animation == null) {
            return;
        }
        v.clearAnimation();
        animation.cancel();
        animation.reset();
        if (BaseBlockActivity.canCancelAnimation())
            v.animate().cancel();
    }


    /**
     * Pulses the three ring images with starts staggered at 0, 200 and 400 ms, reloading the views
     * and animations on every cycle. Only animation1 has a listener, so its end alone decides
     * whether the whole cycle restarts (while mStartSwitch is true) or all three rings are hidden
     * and cleared.
     */
    public void startAnim() {
        image1 = (ImageView) findViewById(R.id.img_1);
        image2 = (ImageView) findViewById(R.id.img_2);
        image3 = (ImageView) findViewById(R.id.img_3);

        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.VISIBLE);
        image3.setVisibility(View.VISIBLE);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.scale1);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.scale2);
        animation3 = AnimationUtils.loadAnimation(this, R.anim.scale3);
        image1.startAnimation(animation1);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mStartSwitch) {
                    startAnim();
                } else {
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                    clearAnimation(image1, animation1);
                    clearAnimation(image2, animation2);
                    clearAnimation(image3, animation3);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // The 200 ms and 400 ms delays offset rings two and three behind ring one; they are posted
        // after ring one starts, so each cycle begins with ring one.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                image2.startAnimation(animation2);
            }
        }, 200);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                image3.startAnimation(animation3);
            }
        }, 400);
    }

    /**
     * Finishes without setting a result, so a caller that started this popup for a result receives
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
