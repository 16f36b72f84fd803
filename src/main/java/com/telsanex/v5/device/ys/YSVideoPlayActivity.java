/*
 * Builds an EZPlayer for the camera named in the intent, starts playback of the given recording
 * and, on a worker thread, searches the card for the recordings between the two dates to list them
 * by their starting hour. Playback state lives in the playing, paused, soundOn and recording
 * flags: play sets playing to false, and only the player's first-frame message sets it to true and
 * starts a once-a-second progress refresh that ends when playback stops. The normal and
 * full-screen controls share one click handler and one seek listener, and both show the same
 * state. onDestroy clears queued messages, stops any local recording and releases the player
 * before the views are unbound.
 */
package com.telsanex.v5.device.ys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.adapter.YSVideoExpandaleAdapter;
import com.telsanex.v5.device.ys.util.RemoteListContant;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.widget.LevitateHeaderExpandListView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Plays a recording ("file") of a camera's memory card ("ThinkIDYS", "yingshi_camera_no") and
 * lists the other recordings between "startData" and "endData" by hour; a tap plays one. The
 * player can pause, mute, take a picture, record to a file, seek and go full screen.
 */
public class YSVideoPlayActivity extends BaseActivity {

    /** Player messages: first frame shown, recording ended, playback failed. */
    private static final int MSG_FIRST_FRAME = 205, MSG_SEGMENT_OVER = 201, MSG_PLAY_FAIL = 206;
    /**
     * Posted only by this class's own handler, never expected from the player; it reschedules
     * itself every second while playing is true.
     */
    private static final int MSG_PROGRESS = 5000;
    /** Codes asking for the camera's verify code. */
    private static final int ERROR_NEED_CODE = 400035, ERROR_WRONG_CODE = 400036;

    @BindView(R.id.cl_alarm_title)
    RelativeLayout clAlarmTitle;
    @BindView(R.id.tv_ys_video_play_title)
    TextView tvYSVideoPlayTitle;
    @BindView(R.id.rl_video_storage_play)
    RelativeLayout rlVideoStoragePlay;
    @BindView(R.id.sv_play)
    SurfaceView svPlay;
    @BindView(R.id.rl_single_wait)
    RelativeLayout rlSingleWait;
    @BindView(R.id.ll_video_fail)
    LinearLayout llVideoFail;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.htl_single_wait)
    HelveticaTextView htlSingleWait;
    @BindView(R.id.rl_pause)
    RelativeLayout rlPause;
    @BindView(R.id.iv_pause_btn)
    ImageView ivPauseBtn;
    @BindView(R.id.realplay_record_ly)
    RelativeLayout realplayRecordLy;
    @BindView(R.id.realplay_record_iv)
    ImageView realplayRecordIv;
    @BindView(R.id.realplay_record_tv)
    TextView realplayRecordTv;
    @BindView(R.id.ll_capture)
    LinearLayout llCapture;
    @BindView(R.id.realplay_capture_iv)
    ImageView realplayCaptureIv;
    @BindView(R.id.ll_progress_area)
    LinearLayout llProgressArea;
    @BindView(R.id.begin_time_tv)
    TextView beginTimeTv;
    @BindView(R.id.progress_seekbar)
    SeekBar progressSeekbar;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_realplay_sound)
    ImageView imgRealplaySound;
    @BindView(R.id.iv_screenshot)
    ImageView ivScreenshot;
    @BindView(R.id.realplay_video_btn)
    ImageView realplayVideoBtn;
    @BindView(R.id.fullscreen_button)
    ImageView fullscreenButton;
    @BindView(R.id.elv_ys_storage_list)
    LevitateHeaderExpandListView elvYSStorageList;
    @BindView(R.id.tv_video_info)
    TextView tvVideoInfo;
    @BindView(R.id.ys_alarm_fullscreen_play_video)
    RelativeLayout ysAlarmFullscreenPlayVideo;
    @BindView(R.id.fullscreen_back_button)
    ImageView fullscreenBackButton;
    @BindView(R.id.iv_fullscreen_screenshot)
    ImageView ivFullscreenScreenshot;
    @BindView(R.id.fullscreen_realplay_video_btn)
    ImageView fullscreenRealplayVideoBtn;
    @BindView(R.id.img_fullscreen_realplay_sound)
    ImageView imgFullscreenRealplaySound;
    @BindView(R.id.img_fullscreen_play)
    ImageView imgFullscreenPlay;
    @BindView(R.id.fullscreen_begin_time_tv)
    TextView fullscreenBeginTimeTv;
    @BindView(R.id.fullscreen_progress_seekbar)
    SeekBar fullscreenProgressSeekbar;
    @BindView(R.id.fullscreen_end_time_tv)
    TextView fullscreenEndTimeTv;

    private Unbinder bind;
    private EZPlayer player;
    private String serial;
    private int cameraNo;
    private Calendar startData;
    private Calendar endData;
    private EZDeviceRecordFile file;
    /**
     * True from the first frame until stopPlay or the next play; paused counts only while this is
     * true.
     */
    private boolean playing;
    private boolean paused;
    /**
     * Outlives a single recording: every first frame opens or closes sound to match it.
     */
    private boolean soundOn = true;
    /**
     * Set from what startLocalRecordWithFile returns, so it stays false when a recording fails to
     * start.
     */
    private boolean recording;
    private YSVideoExpandaleAdapter adapter;
    /**
     * Hour keys in the order they first appear in the search result; files and selected are keyed
     * by them and hold one entry per recording each, selected starting as false.
     */
    private final List<String> groups = new ArrayList<>();
    private final HashMap<String, List<EZDeviceRecordFile>> files = new HashMap<>();
    private final HashMap<String, List<Boolean>> selected = new HashMap<>();

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIRST_FRAME:
                    playing = true;
                    rlSingleWait.setVisibility(View.GONE);
                    llVideoFail.setVisibility(View.GONE);
                    showPlayState();
                    // Sound is set on each first frame, so the soundOn choice carries over to
                    // every recording played.
                    if (soundOn) player.openSound();
                    else player.closeSound();
                    // Starts the progress loop right away rather than after the first second.
                    sendEmptyMessage(MSG_PROGRESS);
                    break;
                case MSG_PROGRESS:
                    showProgress();
                    if (playing) sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    break;
                case MSG_SEGMENT_OVER:
                    // stopPlay ends the progress loop and any local recording, and shows the play
                    // controls again.
                    stopPlay();
                    break;
                case MSG_PLAY_FAIL:
                    stopPlay();
                    llVideoFail.setVisibility(View.VISIBLE);
                    // A failure without ErrorInfo counts as code 0 and only shows the failure
                    // view.
                    int code = msg.obj instanceof ErrorInfo ? ((ErrorInfo) msg.obj).errorCode : 0;
                    if (code == ERROR_NEED_CODE || code == ERROR_WRONG_CODE) {
                        startActivity(new Intent(YSVideoPlayActivity.this, YSVerifyCodeActivity.class));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_video_play);
        bind = ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        serial = getIntent().getStringExtra("ThinkIDYS");
        cameraNo = getIntent().getIntExtra("yingshi_camera_no", 1);
        startData = (Calendar) getIntent().getSerializableExtra("startData");
        endData = (Calendar) getIntent().getSerializableExtra("endData");
        file = getIntent().getParcelableExtra("file");
        SeekBar.OnSeekBarChangeListener seek = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, to the point timeAt gives for that 0 to
                // 100 progress.
                if (player != null && file != null) player.seekPlayback(timeAt(file, seekBar.getProgress()));
            }
        };
        progressSeekbar.setOnSeekBarChangeListener(seek);
        fullscreenProgressSeekbar.setOnSeekBarChangeListener(seek);
        // The full-screen overlay starts hidden; onBackPressed relies on its visibility to tell
        // full screen from normal.
        ysAlarmFullscreenPlayVideo.setVisibility(View.GONE);
        // Without a serial no player is made; player stays null, so play, capture, recording and
        // seeking do nothing.
        if (serial == null) return;
        player = EZOpenSDK.getInstance().createPlayer(serial, cameraNo);
        // The handler is set before playback starts so the first-frame and failure messages reach
        // it.
        player.setHandler(handler);
        player.setSurfaceHold(svPlay.getHolder());
        loadFiles();
        play(file);
    }

    @Override
    protected void onDestroy() {
        // Pending progress messages are removed first so none runs showProgress on views that
        // unbind later clears.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // A running local recording is ended before playback stops and the player is released.
            if (recording) player.stopLocalRecord();
            player.stopPlayback();
            EZOpenSDK.getInstance().releasePlayer(player);
        }
        super.onDestroy();
        // After unbind the bound fields are null, which the search callback checks before showing
        // its results.
        if (bind != null) bind.unbind();
    }

    private void play(EZDeviceRecordFile recordFile) {
        if (recordFile == null || player == null) return;
        file = recordFile;
        // A running playback is stopped before the new file starts on the same player.
        if (playing) player.stopPlayback();
        playing = false;
        paused = false;
        String code = SharedPreferenceUtils.getYSCode(this, serial);
        // A verify code saved for this serial is passed before starting; without one, the camera's
        // need-code error opens the code screen in the handler.
        if (code != null && !code.isEmpty()) player.setPlayVerifyCode(code);
        rlSingleWait.setVisibility(View.VISIBLE);
        llVideoFail.setVisibility(View.GONE);
        tvYSVideoPlayTitle.setText(RemoteListContant.convToUIDuration(0));
        // Shows the new file's length straight away rather than waiting for the first frame.
        showProgress();
        player.startPlayback(recordFile);
        if (adapter != null) {
            // The list marks the file now playing.
            adapter.setSelectedFile(recordFile);
            adapter.notifyDataSetChanged();
        }
    }

    private void stopPlay() {
        playing = false;
        handler.removeMessages(MSG_PROGRESS);
        // With recording true, toggleRecord stops the local recording and hides its indicator.
        if (recording) toggleRecord();
        rlSingleWait.setVisibility(View.GONE);
        showPlayState();
    }

    /** The point of the recording at a progress of 0 to 100. */
    static Calendar timeAt(EZDeviceRecordFile recordFile, int progress) {
        long start = recordFile.getStartTime().getTimeInMillis();
        long stop = recordFile.getStopTime().getTimeInMillis();
        Calendar time = Calendar.getInstance();
        // For a recording from 10:00:00 to 10:10:00, progress 25 gives 10:02:30; multiplying
        // before dividing keeps millisecond precision.
        time.setTimeInMillis(start + (stop - start) * progress / 100);
        return time;
    }

    private void showProgress() {
        if (file == null) return;
        long start = file.getStartTime().getTimeInMillis();
        // At least 1 ms, so a recording whose start equals its stop never divides by zero below.
        long length = Math.max(file.getStopTime().getTimeInMillis() - start, 1);
        Calendar now = player == null ? null : player.getOSDTime();
        // Clamped to 0..length so an OSD time outside the recording keeps the bar between 0 and
        // 100; with no player or no OSD time it is 0.
        long played = now == null ? 0 : Math.max(0, Math.min(now.getTimeInMillis() - start, length));
        String begin = RemoteListContant.convToUIDuration((int) (played / 1000));
        String end = RemoteListContant.convToUIDuration((int) (length / 1000));
        // For the same recording at OSD time 10:02:30, 150000 of 600000 ms gives 25, and the
        // labels get 150 and 600 seconds.
        int progress = (int) (played * 100 / length);
        beginTimeTv.setText(begin);
        fullscreenBeginTimeTv.setText(begin);
        endTimeTv.setText(end);
        fullscreenEndTimeTv.setText(end);
        progressSeekbar.setProgress(progress);
        fullscreenProgressSeekbar.setProgress(progress);
    }

    private void showPlayState() {
        // The stop icon shows only while playing and not paused; otherwise the play icon and the
        // pause overlay show.
        int icon = playing && !paused ? R.mipmap.btn_camera_fullscreen_stop : R.mipmap.btn_camera_fullscreen_play;
        imgPlay.setImageResource(icon);
        imgFullscreenPlay.setImageResource(icon);
        rlPause.setVisibility(playing && !paused ? View.GONE : View.VISIBLE);
        // Screenshot and record need a running stream, so they follow playing and not paused.
        ivScreenshot.setEnabled(playing);
        realplayVideoBtn.setEnabled(playing);
        imgRealplaySound.setSelected(soundOn);
        imgFullscreenRealplaySound.setSelected(soundOn);
    }

    /** The day's recordings, newest hour first, grouped as "HH:00". */
    private void loadFiles() {
        if (startData == null || endData == null) return;
        // The card search blocks, so it runs on the thread pool and hands its result to the UI
        // thread.
        ThreadPoolUtils.getInstance().post(() -> {
            List<EZDeviceRecordFile> found;
            try {
                found = EZOpenSDK.getInstance().searchRecordFileFromDevice(serial, cameraNo, startData, endData);
            } catch (Exception e) {
                // A failed search is shown the same way as no recordings.
                found = null;
            }
            List<EZDeviceRecordFile> result = found;
            runOnUiThread(() -> {
                // The view is null once unbind has run, so results arriving after the screen is
                // destroyed are dropped.
                if (elvYSStorageList != null) showFiles(result);
            });
        });
    }

    private void showFiles(List<EZDeviceRecordFile> found) {
        groups.clear();
        files.clear();
        selected.clear();
        if (found != null) {
            for (EZDeviceRecordFile recordFile : found) {
                // The key is the start hour: a recording starting at 14:37 goes under "14:00",
                // even when it runs past 15:00.
                String hour = String.format(Locale.US, "%02d:00", recordFile.getStartTime().get(Calendar.HOUR_OF_DAY));
                if (!files.containsKey(hour)) {
                    groups.add(hour);
                    files.put(hour, new ArrayList<>());
                    selected.put(hour, new ArrayList<>());
                }
                files.get(hour).add(recordFile);
                selected.get(hour).add(false);
            }
        }
        // The no-video text shows only when the search gave no recordings.
        tvVideoInfo.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        tvVideoInfo.setText(R.string.no_video);
        adapter = new YSVideoExpandaleAdapter(this, elvYSStorageList, groups, files, selected, files, selected, file);
        elvYSStorageList.setHeaderView(getLayoutInflater().inflate(R.layout.ys_item_header, elvYSStorageList, false));
        elvYSStorageList.setAdapter(adapter);
        YSVideoExpandaleAdapter.RVOnClickListener listener = new YSVideoExpandaleAdapter.RVOnClickListener() {
            @Override
            public void onClickParentItem(int group, int child) {
                // Both click kinds play the recording at that child index within the group's list.
                play(files.get(groups.get(group)).get(child));
            }

            @Override
            public void onClickChildItem(int group, int child) {
                play(files.get(groups.get(group)).get(child));
            }
        };
        adapter.setRecyclerViewOnClick(listener);
    }

    private void toggleRecord() {
        if (player == null) return;
        if (recording) {
            player.stopLocalRecord();
            recording = false;
        } else {
            // Each start gets a new file in the app's movies folder, named by serial and current
            // time in milliseconds.
            File out = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), serial + "_" + System.currentTimeMillis() + ".mp4");
            recording = player.startLocalRecordWithFile(out.getAbsolutePath());
        }
        realplayRecordLy.setVisibility(recording ? View.VISIBLE : View.GONE);
    }

    private void capture() {
        Bitmap bitmap = player == null ? null : player.capturePicture();
        if (bitmap == null) return;
        try {
            File out = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), serial + "_" + System.currentTimeMillis() + ".jpg");
            EZUtils.saveCapturePictrue(out.getAbsolutePath(), bitmap);
            realplayCaptureIv.setImageBitmap(bitmap);
            // The thumbnail stays until the video surface is tapped.
            llCapture.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFullScreen(boolean full) {
        // Full screen turns to landscape and hides the title, progress area and list in favour of
        // the overlay controls.
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ysAlarmFullscreenPlayVideo.setVisibility(full ? View.VISIBLE : View.GONE);
        clAlarmTitle.setVisibility(full ? View.GONE : View.VISIBLE);
        llProgressArea.setVisibility(full ? View.GONE : View.VISIBLE);
        elvYSStorageList.setVisibility(full ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first; only a second back closes the screen.
        if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) setFullScreen(false);
        else finish();
    }

    @OnClick({R.id.sv_play, R.id.iv_pause_btn, R.id.img_play, R.id.img_realplay_sound, R.id.iv_screenshot,
            R.id.realplay_video_btn, R.id.fullscreen_button, R.id.fullscreen_back_button, R.id.iv_fullscreen_screenshot,
            R.id.fullscreen_realplay_video_btn, R.id.img_fullscreen_realplay_sound, R.id.img_fullscreen_play,
            R.id.hb_alarm_btn_back, R.id.iv_ys_storage_calendar, R.id.iv_video_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pause_btn:
            case R.id.img_play:
            case R.id.img_fullscreen_play:
                // When stopped or failed, a play tap starts the current file again from its
                // beginning; otherwise it switches between paused and resumed.
                if (!playing) {
                    play(file);
                } else {
                    paused = !paused;
                    if (paused) player.pausePlayback();
                    else player.resumePlayback();
                    showPlayState();
                }
                break;
            case R.id.iv_video_fail:
                play(file);
                break;
            case R.id.img_realplay_sound:
            case R.id.img_fullscreen_realplay_sound:
                soundOn = !soundOn;
                if (player != null) {
                    if (soundOn) player.openSound();
                    else player.closeSound();
                }
                showPlayState();
                break;
            case R.id.iv_screenshot:
            case R.id.iv_fullscreen_screenshot:
                capture();
                break;
            case R.id.realplay_video_btn:
            case R.id.fullscreen_realplay_video_btn:
                toggleRecord();
                break;
            case R.id.fullscreen_button:
                setFullScreen(true);
                break;
            case R.id.fullscreen_back_button:
                setFullScreen(false);
                break;
            case R.id.hb_alarm_btn_back:
            case R.id.iv_ys_storage_calendar:
                // The day is picked on the recordings screen this one was opened from.
                finish();
                break;
            case R.id.sv_play:
                // A tap on the video hides the last screenshot's thumbnail.
                llCapture.setVisibility(View.GONE);
                break;
        }
    }
}
