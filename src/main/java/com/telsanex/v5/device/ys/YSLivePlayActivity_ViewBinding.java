/*
 * Connects a live-play activity to the views of its layout. The constructor looks up each view by
 * resource id, casts it to the class the activity's field declares and stores it in that field.
 * Each clickable control gets a debouncing listener that forwards to the activity's single
 * onViewClicked(View) method. Lookups go through Utils.findRequiredView and castView, so a missing
 * id or a view of the wrong class throws during binding, with a message naming the field. The
 * private View fields keep the clickable views so unbind() can detach their listeners after
 * clearing the activity's fields; unbind() may run once per instance.
 */
package com.telsanex.v5.device.ys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.YSControlItemView;

/**
 * Holds the bound activity plus one reference per view that received a click listener. A non-null
 * target marks the binding as live, and unbind() is the only place it is reset, so the object
 * cannot be rebound after unbinding.
 */
public class YSLivePlayActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are written and whose onViewClicked receives clicks; set once by
     * the constructor and nulled by unbind().
     */
    private YSLivePlayActivity target;

    /**
     * Each of these fields keeps the view, as a plain View, that got a click listener in the
     * constructor, only so unbind() can set that listener back to null. Views bound without a
     * click handler, such as the layouts and the PTZ direction buttons, get no field here because
     * there is nothing to detach.
     */
    private View realPlaySvView;
    private View tvViewHelpView;
    private View tvStartOffLineInfoView;
    private View ivVideoFailView;
    private View ivPauseBtnView;
    private View imgPlayView;
    private View imgRealplaySoundView;
    private View imgMultiScreenView;
    private View btnRealplayQualityView;
    private View fullscreenButtonView;
    private View ysCloudControlView;
    private View ysVoiceControlView;
    private View ysCameraOcclusionView;
    private View ysScreenshotView;
    private View ysVideotapeView;
    private View ysVideoStorageView;
    private View ysAlarmInformationView;
    private View ivYSCloudScreenshotView;
    private View ivYSCloudVideotapeView;
    private View ptzCloseBtnView;
    private View fullscreenBackButtonView;
    private View btnFullscreenRealplayQualityView;
    private View fullscreenRealplayPtzBtnView;
    private View fullscreenRealplayVideoBtnView;
    private View ivFullscreenScreenshotView;
    private View fullscreenRealplayTalkBtnView;
    private View imgFullscreenRealplaySoundView;
    private View imgFullscreenPlayView;
    private View ivYSFullscreenTalkCloseView;
    private View ivYSFullscreenScreenshotView;
    private View ivYSFullscreenVideotapeView;
    private View fullscreenCloseBtnView;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole window. Calling
     * this before the activity has set its content view would make the first required lookup
     * throw, because none of the ids exist yet.
     */
    @UiThread
    public YSLivePlayActivity_ViewBinding(YSLivePlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view; every lookup searches source's subtree. All listeners capture
     * the final target, which is why the parameter is final.
     */
    @UiThread
    public YSLivePlayActivity_ViewBinding(final YSLivePlayActivity target, View source) {
        // Stored first so unbind() can later find the activity and clear exactly the fields
        // written below.
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step; no listener is
        // attached, so no reference is kept for unbind().
        target.mRealPlayRl = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mRealPlayRl'", RelativeLayout.class);
        // One local is reused for every clickable view: each is found as a plain View, cast for
        // the activity's field, then stored raw in its own private field.
        View view;
        // The description string becomes part of the exception message when the id is absent,
        // naming both the field and the click method that depend on it.
        view = Utils.findRequiredView(source, R.id.realplay_sv, "field 'mRealPlaySv' and method 'onViewClicked'");
        // The cast is checked against SurfaceView; a layout that declares another view class under
        // this id fails here rather than at first use.
        target.mRealPlaySv = Utils.castView(view, R.id.realplay_sv, "field 'mRealPlaySv'", SurfaceView.class);
        // Kept uncast because unbind() only needs setOnClickListener, which every View has.
        realPlaySvView = view;
        // The debouncing listener's onClick calls doClick only while clicks are enabled, then
        // disables them and posts the re-enable to the main thread, so a rapid double tap yields
        // one call instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Each handler in this constructor calls the same method with the clicked view, so
                // the activity tells controls apart by the view's id; a new clickable id added
                // here also needs a branch there.
                target.onViewClicked(clickedView);
            }
        });
        // Container and label for the offline notice are bound plainly; only the help and notify
        // text views inside that notice react to clicks.
        target.layOffLineInfo = Utils.findRequiredViewAsType(source, R.id.lay_ys_play_info, "field 'layOffLineInfo'", RelativeLayout.class);
        target.tvOffLineTime = Utils.findRequiredViewAsType(source, R.id.tv_off_line_time, "field 'tvOffLineTime'", TextView.class);
        // The help text is both stored in a field and made clickable, so the activity can change
        // its content and also react to taps on it.
        view = Utils.findRequiredView(source, R.id.tv_view_help, "field 'tvHelpView' and method 'onViewClicked'");
        target.tvHelpView = Utils.castView(view, R.id.tv_view_help, "field 'tvHelpView'", TextView.class);
        tvViewHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The id in the layout and the field name differ; the message string uses the field name,
        // which is what a maintainer sees on failure.
        view = Utils.findRequiredView(source, R.id.tv_start_off_line_info, "field 'tvOffLineNotify' and method 'onViewClicked'");
        target.tvOffLineNotify = Utils.castView(view, R.id.tv_start_off_line_info, "field 'tvOffLineNotify'", TextView.class);
        tvStartOffLineInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The waiting and failure containers are looked up without listeners; the activity
        // presumably toggles them, but taps on them are not routed anywhere by this binding.
        target.rlSingleWait = Utils.findRequiredViewAsType(source, R.id.rl_single_wait, "field 'rlSingleWait'", RelativeLayout.class);
        target.llVideoFail = Utils.findRequiredViewAsType(source, R.id.ll_video_fail, "field 'llVideoFail'", LinearLayout.class);
        // Only the image inside the failure container is clickable, not the LinearLayout bound
        // just above it.
        view = Utils.findRequiredView(source, R.id.iv_video_fail, "field 'ivVideoFail' and method 'onViewClicked'");
        target.ivVideoFail = Utils.castView(view, R.id.iv_video_fail, "field 'ivVideoFail'", ImageView.class);
        ivVideoFailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Status icon is display-only here; no listener is attached.
        target.ivCameraStatus = Utils.findRequiredViewAsType(source, R.id.iv_camera_status, "field 'ivCameraStatus'", ImageView.class);
        // The pause image gets its own listener even though it shares the click method with the
        // play button bound further down.
        view = Utils.findRequiredView(source, R.id.iv_pause_btn, "field 'ivPauseBtn' and method 'onViewClicked'");
        target.ivPauseBtn = Utils.castView(view, R.id.iv_pause_btn, "field 'ivPauseBtn'", ImageView.class);
        ivPauseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Progress bar and text for the waiting state; a ProgressBar under this id is required or
        // the cast throws.
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
        target.htlSingleWait = Utils.findRequiredViewAsType(source, R.id.htl_single_wait, "field 'htlSingleWait'", HelveticaTextView.class);
        // The record and capture indicators, from this line through the capture image, are bound
        // as plain fields with no click handling.
        target.rlVedioVoiceRecord = Utils.findRequiredViewAsType(source, R.id.rl_vedio_voice_record, "field 'rlVedioVoiceRecord'", RelativeLayout.class);
        target.realplayVoiceTv = Utils.findRequiredViewAsType(source, R.id.realplay_voice_tv, "field 'realplayVoiceTv'", TextView.class);
        target.mRealPlayRecordLy = Utils.findRequiredViewAsType(source, R.id.realplay_record_ly, "field 'mRealPlayRecordLy'", RelativeLayout.class);
        target.mRealPlayRecordIv = Utils.findRequiredViewAsType(source, R.id.realplay_record_iv, "field 'mRealPlayRecordIv'", ImageView.class);
        target.mRealPlayRecordTv = Utils.findRequiredViewAsType(source, R.id.realplay_record_tv, "field 'mRealPlayRecordTv'", TextView.class);
        target.llCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
        target.mRealPlayCaptureIv = Utils.findRequiredViewAsType(source, R.id.realplay_capture_iv, "field 'mRealPlayCaptureIv'", ImageView.class);
        // Play toggle in the normal layout; its fullscreen twin is bound separately further down,
        // so both must exist in the same layout.
        view = Utils.findRequiredView(source, R.id.img_play, "field 'mRealPlayBtn' and method 'onViewClicked'");
        target.mRealPlayBtn = Utils.castView(view, R.id.img_play, "field 'mRealPlayBtn'", ImageView.class);
        imgPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Between finding the sound view and attaching its listener, two text views are bound;
        // this is harmless because findRequiredViewAsType does not touch the local view, which
        // still holds the sound image when stored and wired below.
        view = Utils.findRequiredView(source, R.id.img_realplay_sound, "field 'mRealPlaySoundBtn' and method 'onViewClicked'");
        target.mRealPlaySoundBtn = Utils.castView(view, R.id.img_realplay_sound, "field 'mRealPlaySoundBtn'", ImageView.class);
        target.tvPlayWord = Utils.findRequiredViewAsType(source, R.id.tv_play_word, "field 'tvPlayWord'", TextView.class);
        target.tvRealPlaySoundWord = Utils.findRequiredViewAsType(source, R.id.tv_realplay_sound_word, "field 'tvRealPlaySoundWord'", TextView.class);
        // Stored after the two unrelated text lookups; moving the assignment above them would not
        // change behavior since the local is unchanged in between.
        imgRealplaySoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Multi-screen image; like every clickable here it routes to onViewClicked rather than a
        // dedicated method.
        view = Utils.findRequiredView(source, R.id.img_multi_screen, "field 'mRealMultiScreenBtn' and method 'onViewClicked'");
        target.mRealMultiScreenBtn = Utils.castView(view, R.id.img_multi_screen, "field 'mRealMultiScreenBtn'", ImageView.class);
        imgMultiScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Cast as Button here, while the fullscreen quality control further down is cast as
        // TextView; the layout must use a matching class for each id.
        view = Utils.findRequiredView(source, R.id.btn_realplay_quality, "field 'mRealPlayQualityBtn' and method 'onViewClicked'");
        target.mRealPlayQualityBtn = Utils.castView(view, R.id.btn_realplay_quality, "field 'mRealPlayQualityBtn'", Button.class);
        btnRealplayQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Enters fullscreen; the matching back and close controls are bound later with the same
        // shared handler.
        view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onViewClicked'");
        target.mFullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'mFullscreenButton'", ImageView.class);
        fullscreenButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The menu container is a ConstraintLayout; a layout using another class under this id
        // would fail the checked cast.
        target.playMenuLayout = Utils.findRequiredViewAsType(source, R.id.play_menu_layout, "field 'playMenuLayout'", ConstraintLayout.class);
        // The control items in this menu, this one through the alarm item, are cast to
        // YSControlItemView, so the layout must use that class or a subclass for each id.
        view = Utils.findRequiredView(source, R.id.ys_cloud_control, "field 'ysCloudControl' and method 'onViewClicked'");
        target.ysCloudControl = Utils.castView(view, R.id.ys_cloud_control, "field 'ysCloudControl'", YSControlItemView.class);
        ysCloudControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ys_voice_control, "field 'ysVoiceControl' and method 'onViewClicked'");
        target.ysVoiceControl = Utils.castView(view, R.id.ys_voice_control, "field 'ysVoiceControl'", YSControlItemView.class);
        ysVoiceControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Camera occlusion item; same wiring as its neighbours, only the id and field differ.
        view = Utils.findRequiredView(source, R.id.ys_camera_occlusion, "field 'ysCameraOcclusion' and method 'onViewClicked'");
        target.ysCameraOcclusion = Utils.castView(view, R.id.ys_camera_occlusion, "field 'ysCameraOcclusion'", YSControlItemView.class);
        ysCameraOcclusionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ys_screenshot, "field 'ysScreenshot' and method 'onViewClicked'");
        target.ysScreenshot = Utils.castView(view, R.id.ys_screenshot, "field 'ysScreenshot'", YSControlItemView.class);
        ysScreenshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Videotape item in the menu; a separate videotape image exists for the cloud panel and
        // another for fullscreen, each with its own id.
        view = Utils.findRequiredView(source, R.id.ys_videotape, "field 'ysVideotape' and method 'onViewClicked'");
        target.ysVideotape = Utils.castView(view, R.id.ys_videotape, "field 'ysVideotape'", YSControlItemView.class);
        ysVideotapeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ys_video_storage, "field 'ysVideoStorage' and method 'onViewClicked'");
        target.ysVideoStorage = Utils.castView(view, R.id.ys_video_storage, "field 'ysVideoStorage'", YSControlItemView.class);
        ysVideoStorageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Last item of the menu group; the next lookups move to the cloud control panel.
        view = Utils.findRequiredView(source, R.id.ys_alarm_information, "field 'ysAlarmInformation' and method 'onViewClicked'");
        target.ysAlarmInformation = Utils.castView(view, R.id.ys_alarm_information, "field 'ysAlarmInformation'", YSControlItemView.class);
        ysAlarmInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The cloud control panel container is bound without a listener, while the screenshot and
        // videotape images inside it are clickable.
        target.ysCloudControlLayout = Utils.findRequiredViewAsType(source, R.id.ys_cloud_control_layout, "field 'ysCloudControlLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_ys_cloud_screenshot, "field 'ivYSCloudScreenshot' and method 'onViewClicked'");
        target.ivYSCloudScreenshot = Utils.castView(view, R.id.iv_ys_cloud_screenshot, "field 'ivYSCloudScreenshot'", ImageView.class);
        ivYSCloudScreenshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ys_cloud_videotape, "field 'ivYSCloudVideotape' and method 'onViewClicked'");
        target.ivYSCloudVideotape = Utils.castView(view, R.id.iv_ys_cloud_videotape, "field 'ivYSCloudVideotape'", ImageView.class);
        ivYSCloudVideotapeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Closes the PTZ panel; like every clickable here it is detached again in unbind().
        view = Utils.findRequiredView(source, R.id.ptz_close_btn, "field 'ptzCloseBtn' and method 'onViewClicked'");
        target.ptzCloseBtn = Utils.castView(view, R.id.ptz_close_btn, "field 'ptzCloseBtn'", ImageView.class);
        ptzCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The talkback container and its info text are bound plainly, so any click on them is not
        // handled through this binding.
        target.talkbackControlBtn = Utils.findRequiredViewAsType(source, R.id.talkback_control_btn, "field 'talkbackControlBtn'", LinearLayout.class);
        target.tvTalkControlInfo = Utils.findRequiredViewAsType(source, R.id.tv_talk_control_info, "field 'tvTalkControlInfo'", TextView.class);
        target.ptzControlLy = Utils.findRequiredViewAsType(source, R.id.ptz_control_ly, "field 'ptzControlLy'", RelativeLayout.class);
        // The four PTZ direction buttons, this one through the right button, are HelveticaButton
        // views bound without a listener; this binding routes no input from them to the activity.
        target.ptzTopBtn = Utils.findRequiredViewAsType(source, R.id.ptz_top_btn, "field 'ptzTopBtn'", HelveticaButton.class);
        target.ptzBottomBtn = Utils.findRequiredViewAsType(source, R.id.ptz_bottom_btn, "field 'ptzBottomBtn'", HelveticaButton.class);
        target.ptzLeftBtn = Utils.findRequiredViewAsType(source, R.id.ptz_left_btn, "field 'ptzLeftBtn'", HelveticaButton.class);
        target.ptzRightBtn = Utils.findRequiredViewAsType(source, R.id.ptz_right_btn, "field 'ptzRightBtn'", HelveticaButton.class);
        // First of the fullscreen controls; from here on most ids mirror a normal-layout control
        // under a separate field.
        view = Utils.findRequiredView(source, R.id.fullscreen_back_button, "field 'mFullscreenBackButton' and method 'onViewClicked'");
        target.mFullscreenBackButton = Utils.castView(view, R.id.fullscreen_back_button, "field 'mFullscreenBackButton'", ImageView.class);
        fullscreenBackButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The fullscreen menu container is display-only here.
        target.ezFullscreenMenuLayout = Utils.findRequiredViewAsType(source, R.id.ez_fullscreen_menu_layout, "field 'ezFullscreenMenuLayout'", RelativeLayout.class);
        // Fullscreen quality control is checked against TextView, unlike the Button used for the
        // normal-layout quality control.
        view = Utils.findRequiredView(source, R.id.btn_fullscreen_realplay_quality, "field 'mRealFullscreenPlayQualityBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlayQualityBtn = Utils.castView(view, R.id.btn_fullscreen_realplay_quality, "field 'mRealFullscreenPlayQualityBtn'", TextView.class);
        btnFullscreenRealplayQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fullscreen PTZ toggle; its panel and direction buttons are bound near the end without
        // listeners.
        view = Utils.findRequiredView(source, R.id.fullscreen_realplay_ptz_btn, "field 'mRealFullscreenPlayPtzBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlayPtzBtn = Utils.castView(view, R.id.fullscreen_realplay_ptz_btn, "field 'mRealFullscreenPlayPtzBtn'", ImageView.class);
        fullscreenRealplayPtzBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The id says video while the field says record; the message string reports the field
        // name.
        view = Utils.findRequiredView(source, R.id.fullscreen_realplay_video_btn, "field 'mRealFullscreenPlayRecordBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlayRecordBtn = Utils.castView(view, R.id.fullscreen_realplay_video_btn, "field 'mRealFullscreenPlayRecordBtn'", ImageView.class);
        fullscreenRealplayVideoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fullscreen capture button; the fullscreen screenshot image bound later is a separate id
        // with its own listener.
        view = Utils.findRequiredView(source, R.id.iv_fullscreen_screenshot, "field 'mRealFullscreenPlayCaptureBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlayCaptureBtn = Utils.castView(view, R.id.iv_fullscreen_screenshot, "field 'mRealFullscreenPlayCaptureBtn'", ImageView.class);
        ivFullscreenScreenshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fullscreen talk button, paired with the talk panel and its close image bound a few lines
        // below.
        view = Utils.findRequiredView(source, R.id.fullscreen_realplay_talk_btn, "field 'mRealFullscreenPlayTalkBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlayTalkBtn = Utils.castView(view, R.id.fullscreen_realplay_talk_btn, "field 'mRealFullscreenPlayTalkBtn'", ImageView.class);
        fullscreenRealplayTalkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The fullscreen sound and play images mirror the normal-layout sound and play images with
        // distinct ids and fields.
        view = Utils.findRequiredView(source, R.id.img_fullscreen_realplay_sound, "field 'mRealFullscreenPlaySoundBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlaySoundBtn = Utils.castView(view, R.id.img_fullscreen_realplay_sound, "field 'mRealFullscreenPlaySoundBtn'", ImageView.class);
        imgFullscreenRealplaySoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_fullscreen_play, "field 'mRealFullscreenPlayBtn' and method 'onViewClicked'");
        target.mRealFullscreenPlayBtn = Utils.castView(view, R.id.img_fullscreen_play, "field 'mRealFullscreenPlayBtn'", ImageView.class);
        imgFullscreenPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fullscreen cloud panel and talk panel containers are bound without listeners.
        target.ysCloudControlFullscreenLayout = Utils.findRequiredViewAsType(source, R.id.ys_cloud_control_fullscreen_layout, "field 'ysCloudControlFullscreenLayout'", RelativeLayout.class);
        target.rlFullscreenTalk = Utils.findRequiredViewAsType(source, R.id.rl_fullscreen_talk, "field 'rlFullscreenTalk'", RelativeLayout.class);
        // The talk label inside the fullscreen talk panel is a plain TextView field; only the
        // close image next to it gets a click listener.
        target.ysFullscreenTalkBtn = Utils.findRequiredViewAsType(source, R.id.ys_fullscreen_talk_btn, "field 'ysFullscreenTalkBtn'", TextView.class);
        // Closes the fullscreen talk panel through the shared onViewClicked method.
        view = Utils.findRequiredView(source, R.id.iv_ys_fullscreen_talk_close, "field 'ivYSFullscreenTalkClose' and method 'onViewClicked'");
        target.ivYSFullscreenTalkClose = Utils.castView(view, R.id.iv_ys_fullscreen_talk_close, "field 'ivYSFullscreenTalkClose'", ImageView.class);
        ivYSFullscreenTalkCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Prompt text for talk is display-only.
        target.tvTalkPromptInfo = Utils.findRequiredViewAsType(source, R.id.tv_talk_prompt_info, "field 'tvTalkPromptInfo'", TextView.class);
        // The fullscreen screenshot and videotape images are two more clickable controls, each
        // stored for unbind().
        view = Utils.findRequiredView(source, R.id.iv_ys_fullscreen_screenshot, "field 'ivYSFullscreenScreenshot' and method 'onViewClicked'");
        target.ivYSFullscreenScreenshot = Utils.castView(view, R.id.iv_ys_fullscreen_screenshot, "field 'ivYSFullscreenScreenshot'", ImageView.class);
        ivYSFullscreenScreenshotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ys_fullscreen_videotape, "field 'ivYSFullscreenVideotape' and method 'onViewClicked'");
        target.ivYSFullscreenVideotape = Utils.castView(view, R.id.iv_ys_fullscreen_videotape, "field 'ivYSFullscreenVideotape'", ImageView.class);
        ivYSFullscreenVideotapeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The fullscreen PTZ panel and its four direction buttons, this line through the right
        // button, mirror the normal-layout PTZ group and likewise get no listener here.
        target.ptzControlLyFullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_control_ly_fullscreen, "field 'ptzControlLyFullscreen'", RelativeLayout.class);
        target.ptzTopBtnFullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_top_btn_fullscreen, "field 'ptzTopBtnFullscreen'", HelveticaButton.class);
        target.ptzBottomBtnFullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_bottom_btn_fullscreen, "field 'ptzBottomBtnFullscreen'", HelveticaButton.class);
        target.ptzLeftBtnFullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_left_btn_fullscreen, "field 'ptzLeftBtnFullscreen'", HelveticaButton.class);
        target.ptzRightBtnFullscreen = Utils.findRequiredViewAsType(source, R.id.ptz_right_btn_fullscreen, "field 'ptzRightBtnFullscreen'", HelveticaButton.class);
        // Last clickable binding; a lookup failing here would still leave every earlier field
        // already assigned on the activity.
        view = Utils.findRequiredView(source, R.id.fullscreen_close_btn, "field 'fullscreenCloseBtn' and method 'onViewClicked'");
        target.fullscreenCloseBtn = Utils.castView(view, R.id.fullscreen_close_btn, "field 'fullscreenCloseBtn'", ImageView.class);
        fullscreenCloseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Undoes the constructor. It clears every activity field written there, then detaches each
     * click listener and drops the kept views. It must be called at most once.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Local copy so the fields can be cleared after this.target is nulled.
        YSLivePlayActivity target = this.target;
        // A second call throws, making a double unbind visible instead of silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so even if a later step throws, a repeat call reports
        // the bindings as cleared instead of running again.
        this.target = null;

        // Every field the constructor assigned is reset, listener or not; activity code reading
        // these fields after unbind() sees null.
        target.mRealPlayRl = null;
        target.mRealPlaySv = null;
        target.layOffLineInfo = null;
        target.tvOffLineTime = null;
        target.tvHelpView = null;
        target.tvOffLineNotify = null;
        target.rlSingleWait = null;
        target.llVideoFail = null;
        target.ivVideoFail = null;
        target.ivCameraStatus = null;
        target.ivPauseBtn = null;
        target.pbLoad = null;
        target.htlSingleWait = null;
        target.rlVedioVoiceRecord = null;
        target.realplayVoiceTv = null;
        target.mRealPlayRecordLy = null;
        target.mRealPlayRecordIv = null;
        target.mRealPlayRecordTv = null;
        target.llCapture = null;
        target.mRealPlayCaptureIv = null;
        target.mRealPlayBtn = null;
        target.mRealPlaySoundBtn = null;
        target.tvPlayWord = null;
        target.tvRealPlaySoundWord = null;
        target.mRealMultiScreenBtn = null;
        target.mRealPlayQualityBtn = null;
        target.mFullscreenButton = null;
        // Menu container and its control items are cleared in the same order they were bound.
        target.playMenuLayout = null;
        target.ysCloudControl = null;
        target.ysVoiceControl = null;
        target.ysCameraOcclusion = null;
        target.ysScreenshot = null;
        target.ysVideotape = null;
        target.ysVideoStorage = null;
        target.ysAlarmInformation = null;
        target.ysCloudControlLayout = null;
        target.ivYSCloudScreenshot = null;
        target.ivYSCloudVideotape = null;
        target.ptzCloseBtn = null;
        target.talkbackControlBtn = null;
        target.tvTalkControlInfo = null;
        target.ptzControlLy = null;
        target.ptzTopBtn = null;
        target.ptzBottomBtn = null;
        target.ptzLeftBtn = null;
        target.ptzRightBtn = null;
        // Fullscreen fields follow the normal-layout fields, again in binding order.
        target.mFullscreenBackButton = null;
        target.ezFullscreenMenuLayout = null;
        target.mRealFullscreenPlayQualityBtn = null;
        target.mRealFullscreenPlayPtzBtn = null;
        target.mRealFullscreenPlayRecordBtn = null;
        target.mRealFullscreenPlayCaptureBtn = null;
        target.mRealFullscreenPlayTalkBtn = null;
        target.mRealFullscreenPlaySoundBtn = null;
        target.mRealFullscreenPlayBtn = null;
        target.ysCloudControlFullscreenLayout = null;
        target.rlFullscreenTalk = null;
        target.ysFullscreenTalkBtn = null;
        target.ivYSFullscreenTalkClose = null;
        target.tvTalkPromptInfo = null;
        target.ivYSFullscreenScreenshot = null;
        target.ivYSFullscreenVideotape = null;
        target.ptzControlLyFullscreen = null;
        target.ptzTopBtnFullscreen = null;
        target.ptzBottomBtnFullscreen = null;
        target.ptzLeftBtnFullscreen = null;
        target.ptzRightBtnFullscreen = null;
        target.fullscreenCloseBtn = null;

        // Detaching matters because each anonymous listener captures the activity; a view that
        // outlives the binding would otherwise keep the activity reachable and could still call
        // onViewClicked on it.
        realPlaySvView.setOnClickListener(null);
        // Each kept reference is nulled right after its listener is removed, so the binding itself
        // no longer holds any view.
        realPlaySvView = null;
        tvViewHelpView.setOnClickListener(null);
        tvViewHelpView = null;
        tvStartOffLineInfoView.setOnClickListener(null);
        tvStartOffLineInfoView = null;
        ivVideoFailView.setOnClickListener(null);
        ivVideoFailView = null;
        ivPauseBtnView.setOnClickListener(null);
        ivPauseBtnView = null;
        imgPlayView.setOnClickListener(null);
        imgPlayView = null;
        imgRealplaySoundView.setOnClickListener(null);
        imgRealplaySoundView = null;
        imgMultiScreenView.setOnClickListener(null);
        imgMultiScreenView = null;
        btnRealplayQualityView.setOnClickListener(null);
        btnRealplayQualityView = null;
        fullscreenButtonView.setOnClickListener(null);
        fullscreenButtonView = null;
        // Control item views are detached the same way; the setOnClickListener call here only
        // depends on them being View instances.
        ysCloudControlView.setOnClickListener(null);
        ysCloudControlView = null;
        ysVoiceControlView.setOnClickListener(null);
        ysVoiceControlView = null;
        ysCameraOcclusionView.setOnClickListener(null);
        ysCameraOcclusionView = null;
        ysScreenshotView.setOnClickListener(null);
        ysScreenshotView = null;
        ysVideotapeView.setOnClickListener(null);
        ysVideotapeView = null;
        ysVideoStorageView.setOnClickListener(null);
        ysVideoStorageView = null;
        ysAlarmInformationView.setOnClickListener(null);
        ysAlarmInformationView = null;
        ivYSCloudScreenshotView.setOnClickListener(null);
        ivYSCloudScreenshotView = null;
        ivYSCloudVideotapeView.setOnClickListener(null);
        ivYSCloudVideotapeView = null;
        ptzCloseBtnView.setOnClickListener(null);
        ptzCloseBtnView = null;
        // Fullscreen control listeners are removed in the same order the constructor attached
        // them.
        fullscreenBackButtonView.setOnClickListener(null);
        fullscreenBackButtonView = null;
        btnFullscreenRealplayQualityView.setOnClickListener(null);
        btnFullscreenRealplayQualityView = null;
        fullscreenRealplayPtzBtnView.setOnClickListener(null);
        fullscreenRealplayPtzBtnView = null;
        fullscreenRealplayVideoBtnView.setOnClickListener(null);
        fullscreenRealplayVideoBtnView = null;
        ivFullscreenScreenshotView.setOnClickListener(null);
        ivFullscreenScreenshotView = null;
        fullscreenRealplayTalkBtnView.setOnClickListener(null);
        fullscreenRealplayTalkBtnView = null;
        imgFullscreenRealplaySoundView.setOnClickListener(null);
        imgFullscreenRealplaySoundView = null;
        imgFullscreenPlayView.setOnClickListener(null);
        imgFullscreenPlayView = null;
        ivYSFullscreenTalkCloseView.setOnClickListener(null);
        ivYSFullscreenTalkCloseView = null;
        ivYSFullscreenScreenshotView.setOnClickListener(null);
        ivYSFullscreenScreenshotView = null;
        ivYSFullscreenVideotapeView.setOnClickListener(null);
        ivYSFullscreenVideotapeView = null;
        // The last detach; after it the binding holds neither the activity nor any view.
        fullscreenCloseBtnView.setOnClickListener(null);
        fullscreenCloseBtnView = null;
    }
}
