/*
 * Backs a two-page pager for a player remote: page 0 holds menu, power, home, direction pad,
 * return, play and stop, and page 1 holds captions, track, previous, next and page up/down. Every
 * click is turned into a Message whose what is one of the MSG_ codes and is sent to the Handler
 * given to the constructor, which carries out the action. Whether the play button sends play or
 * pause, and which icon it shows, comes from isPlaying, parsed from the device value by
 * initDeviceStatus when page 0 is built and again on refeshDevice. An animated arrow image on each
 * page asks the handler to switch to the other page.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class PlayerPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Codes placed in Message.what for the handler to switch on; they must stay distinct from each
     * other.
     */
    public static final int MSG_MENU_CLICK=1;
    public static final int MSG_HOME_CLICK=2;
    public static final int MSG_POWERON_CLICK=3;
    public static final int MSG_UP_CLICK=4;
    public static final int MSG_DOWN_CLICK=5;
    public static final int MSG_LEFT_CLICK=6;
    public static final int MSG_RIGHT_CLICK=7;
    public static final int MSG_CENTER_CLICK=8;
    public static final int MSG_RETURN_CLICK=9;
    public static final int MSG_PLAY_CLICK=16;
    public static final int MSG_PAUSE_CLICK=17;
    public static final int MSG_STOP_CLICK=18;
    public static final int MSG_POWEROFF_CLICK=19;
    public static final int MSG_CAPTIONS_CLICK=20;
    public static final int MSG_TRACK_CLICK=21;
    public static final int MSG_PREVIOUS_CLICK=22;
    public static final int MSG_NEXT_CLICK=23;
    public static final int MSG_UP_PAGE_CLICK=24;
    public static final int MSG_DOWN_PAGE_CLICK=25;
    public static final int MSG_TO_FIRST_CLICK=32;
    public static final int MSG_TO_SECOND_CLICK=33;

    private Context context;
    private LayoutInflater mLayoutInflater;
    private Handler handler;
    private TbDevice device;

    /**
     * These view fields stay null until instantiateItem builds the page that holds them, and are
     * rebound each time that page is inflated again.
     */
    AppCompatImageButton btnMenu,powerBtn,homeBtn,returnBtn,playBtn,stopBtn;
    HelveticaButton btnUp,btnDown,btnLeft,btnRight,btnCenter;
    AppCompatImageView upImage,downImage;

    ImageView ivPlayerCaptions,ivPlayerTrack,htPrevious,htNext,htUp,htDown;

    /**
     * Chooses between the pause and play messages for the play button; it stays false until an
     * online device reports a playstate of exactly "1".
     */
    private boolean isPlaying=false;


    public PlayerPagerAdapter(Context context, TbDevice device, Handler handler){
        this.context=context;
        this.device=device;
        mLayoutInflater = LayoutInflater.from(context);
        this.handler=handler;
    }

    /**
     * 初始化设备状态
     */
    private void initDeviceStatus(){
        //解析当前播放状态
        String status=device.getValue();
        // A value with no "playstate" text leaves isPlaying and the play icon as they were.
        if (status!=null&&status.length()>0&&status.contains("playstate")){
            status=status.trim();
            String statusOn;
            // For "power:1;playstate:1" the split gives "power:1" and "playstate:1", and the text
            // after the first colon of the last field containing "playstate" wins, here "1". Only
            // the whole string is trimmed, so a field such as "playstate: 1" yields " 1", which is
            // not read as playing.
            if (status.contains(";")){
                String[] split=status.split(";");
                statusOn="0";
                for (String item:split){
                    if (item.contains("playstate")){
                        String[] pair=item.split(":");
                        statusOn=pair.length>1?pair[1]:"0";
                    }
                }
            }else {
                // A single field such as "playstate:0" is read as "0". A field with no colon or no
                // value is also read as "0".
                String[] pair=status.split(":");
                statusOn=pair.length>1?pair[1]:"0";
            }
            // An offline device always shows the play icon and clears isPlaying, whatever
            // playstate it reports.
            if (device.isOnline()){
                if (statusOn.equals("1")){
                    isPlaying=true;
                    // playBtn is null when refeshDevice runs before page 0 has been built; only
                    // the flag is updated then.
                    if (playBtn!=null){
                        playBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.control_pause_selector));
                    }
                }else {
                    isPlaying=false;
                    if (playBtn!=null){
                        playBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.control_play_selector));
                    }
                }

            }else {
                isPlaying=false;
                if (playBtn!=null){
                    playBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.control_play_selector));
                }
            }

        }
    }

    private View initFirstView(){
        // Inflated with no parent; instantiateItem adds the view to the pager container itself.
        View view=mLayoutInflater.inflate(R.layout.view_player_first,null);
        btnMenu=(AppCompatImageButton)view.findViewById(R.id.btn_menu);
        powerBtn=(AppCompatImageButton)view.findViewById(R.id.power_btn);
        homeBtn=(AppCompatImageButton)view.findViewById(R.id.home_btn);
        btnUp=(HelveticaButton)view.findViewById(R.id.btn_up);
        btnDown=(HelveticaButton) view.findViewById(R.id.btn_down);
        btnLeft=(HelveticaButton)view.findViewById(R.id.btn_left);
        btnRight=(HelveticaButton)view.findViewById(R.id.btn_right);
        btnCenter=(HelveticaButton)view.findViewById(R.id.btn_center);
        returnBtn=(AppCompatImageButton)view.findViewById(R.id.return_btn);
        playBtn=(AppCompatImageButton)view.findViewById(R.id.play_btn);
        stopBtn=(AppCompatImageButton)view.findViewById(R.id.stop_btn);
        upImage=(AppCompatImageView)view.findViewById(R.id.up_image);
        // The background of up_image must be an AnimationDrawable, or this cast throws.
        AnimationDrawable upAnimationDrawable=(AnimationDrawable) upImage.getBackground();
        startAnimation(upAnimationDrawable);

        btnMenu.setOnClickListener(this);
        powerBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        btnUp.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnCenter.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        upImage.setOnClickListener(this);

        // Runs after playBtn is bound so the parsed status can set its icon straight away.
        initDeviceStatus();

        return view;
    }

    private View initSecondView(){
        View view=mLayoutInflater.inflate(R.layout.view_player_second,null);
        ivPlayerCaptions=(ImageView)view.findViewById(R.id.iv_player_captions);
        ivPlayerTrack=(ImageView)view.findViewById(R.id.iv_player_track);
        htPrevious=(ImageView)view.findViewById(R.id.ht_perious);
        htNext=(ImageView)view.findViewById(R.id.ht_next);
        htUp=(ImageView)view.findViewById(R.id.ht_up);
        htDown=(ImageView)view.findViewById(R.id.ht_down);
        downImage=(AppCompatImageView)view.findViewById(R.id.down_image);
        AnimationDrawable downAnimationDrawable=(AnimationDrawable)downImage.getBackground();
        startAnimation(downAnimationDrawable);


        ivPlayerCaptions.setOnClickListener(this);
        ivPlayerTrack.setOnClickListener(this);
        htPrevious.setOnClickListener(this);
        htNext.setOnClickListener(this);
        htUp.setOnClickListener(this);
        htDown.setOnClickListener(this);
        downImage.setOnClickListener(this);
        return view;
    }

    /**
     * Starts only an animation that is not already running; a null drawable is ignored.
     */
    protected void startAnimation(AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    @Override
    public int getCount() {
        // Fixed page count; instantiateItem treats any position other than 0 as the second page.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object returned by instantiateItem is the page view itself.
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call inflates a fresh view, so the fields above end up pointing at the most
        // recently built page.
        if (position==0){
            View view1=initFirstView();
            container.addView(view1);
            return view1;
        }else {
            View view2=initSecondView();
            container.addView(view2);
            return view2;
        }
    }

    @Override
    public void onClick(View v) {
        // The message is obtained from the handler so sendToTarget delivers it there; when no case
        // sends it (the power button on an offline device, or an id not listed) it is never sent.
        Message msg=handler.obtainMessage();
        switch (v.getId()){
            case R.id.btn_menu:
                msg.what=MSG_MENU_CLICK;
                msg.sendToTarget();
                break;
            case R.id.power_btn:
                // Power sends off when the device reports open and on when it does not; an offline
                // device gets no message.
                if (device.isOnline()){
                    if (device.isOpen()){
                        msg.what=MSG_POWEROFF_CLICK;
                        msg.sendToTarget();
                    }else {
                        msg.what=MSG_POWERON_CLICK;
                        msg.sendToTarget();
                    }
                }
                break;
            case R.id.home_btn:
                msg.what=MSG_HOME_CLICK;
                msg.sendToTarget();
                break;
            case R.id.btn_up:
                msg.what=MSG_UP_CLICK;
                msg.sendToTarget();
                break;
            case R.id.btn_down:
                msg.what=MSG_DOWN_CLICK;
                msg.sendToTarget();
                break;
            case R.id.btn_left:
                msg.what=MSG_LEFT_CLICK;
                msg.sendToTarget();
                break;
            case R.id.btn_right:
                msg.what=MSG_RIGHT_CLICK;
                msg.sendToTarget();
                break;
            case R.id.btn_center:
                msg.what=MSG_CENTER_CLICK;
                msg.sendToTarget();
                break;
            case R.id.return_btn:
                msg.what=MSG_RETURN_CLICK;
                msg.sendToTarget();
                break;
            case R.id.play_btn:
                // isPlaying is not changed here, so pressing play again before a new device is
                // pushed through refeshDevice sends the same message again.
                if (isPlaying){
                    msg.what=MSG_PAUSE_CLICK;
                }else {
                    msg.what=MSG_PLAY_CLICK;
                }
                msg.sendToTarget();
                break;
            case R.id.stop_btn:
                msg.what=MSG_STOP_CLICK;
                msg.sendToTarget();
                break;
            // The adapter does not move the pager; the handler must react to this code, and to
            // MSG_TO_FIRST_CLICK from down_image, to change page.
            case R.id.up_image:
                msg.what=MSG_TO_SECOND_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_player_captions:
                msg.what=MSG_CAPTIONS_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_player_track:
                msg.what=MSG_TRACK_CLICK;
                msg.sendToTarget();
                break;
            case R.id.ht_perious:
                msg.what=MSG_PREVIOUS_CLICK;
                msg.sendToTarget();
                break;
            case R.id.ht_next:
                msg.what=MSG_NEXT_CLICK;
                msg.sendToTarget();
                break;
            case R.id.ht_up:
                msg.what=MSG_UP_PAGE_CLICK;
                msg.sendToTarget();
                break;
            case R.id.ht_down:
                msg.what=MSG_DOWN_PAGE_CLICK;
                msg.sendToTarget();
                break;
            case R.id.down_image:
                msg.what=MSG_TO_FIRST_CLICK;
                msg.sendToTarget();
                break;

        }
    }

    /**
     * Swaps in the latest device state so later clicks use its online and open flags, and
     * re-parses playstate to update isPlaying and the play icon.
     */
    public void refeshDevice(TbDevice device){
        this.device=device;
        initDeviceStatus();
    }
}
