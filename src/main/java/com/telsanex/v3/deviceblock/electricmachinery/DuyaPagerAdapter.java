/*
 * Drives a pager of curtain-motor pages: positions 0 and 1 show the current opening percentage
 * with seek bars, positions 2 to 4 are calibration steps sharing one button layout, position 5
 * sets slat angle for "9022" devices, and position 6 hands off to the detail screen. One adapter
 * instance listens to every button and seek bar. When a bar is released it sends a command through
 * HandleDeviceInterface if the device is online, or through a new UDPSocket otherwise. Fields
 * filled while instantiating pages 0 and 1 are read later by the seek bar callbacks. onClick reads
 * the pager's current item to tell the calibration steps apart.
 */
package com.telsanex.v3.deviceblock.electricmachinery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.socket.UDPSocket;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.NonSwipeViewPager;
import com.telsanex.v3.widget.VerticalSeekBar;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so one object serves every page, dispatching clicks by view
 * id and seek bar changes by comparing the bar instance against the stored fields.
 */
public class DuyaPagerAdapter extends PagerAdapter implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    private Context mContext;
    /**
     * Pages come from the caller and are indexed by position; a null list gives zero pages in
     * getCount.
     */
    private ArrayList<View> mViews;
    /**
     * Read in onClick to know which calibration step is showing, and moved forward or back by the
     * step buttons.
     */
    private NonSwipeViewPager mPager;
    /**
     * Compared only against "9021" and "9022"; any other value on position 1 leaves both layouts
     * with their inflated visibility.
     */
    private String mViewType;
    private Device mDevice;
    private HelveticaTextView mPercentageTextView;
    /**
     * These views and bars are assigned only when position 1 is instantiated, and
     * onProgressChanged matches the bar it receives against mCurtainSeekBar and mAngleSeekBar.
     */
    private HelveticaTextView m9022PercentageTextView;
    private VerticalSeekBar mVerticalSeekBar;
    private VerticalSeekBar mCurtainSeekBar;
    private VerticalSeekBar mAngleSeekBar;
    private HelveticaTextView mAnglePercentageTextView;
    /**
     * Public flag read only when the step-4 button is pressed on a "9022" device: true moves on to
     * the angle page, false goes to the detail screen.
     */
    public boolean init;

    private boolean mShowCheckCodeDialog;
    private HandleDeviceInterface mHandleDeviceInterface;

    /**
     * Callback to the host: online commands go out as three strings through controlDevice, and
     * showDetail leaves the pager.
     */
    interface HandleDeviceInterface {

        void controlDevice(String iType, String type, String value);

        void checkCode(boolean needVerify);

        void showDetail();
    }

    public DuyaPagerAdapter(Context context, ArrayList<View> views, NonSwipeViewPager viewPager, String viewType,
                            Device device, HandleDeviceInterface handleDeviceInterface){
        mContext = context;
        mViews = views;
        mPager = viewPager;
        mViewType = viewType;
        mDevice = device;
        mHandleDeviceInterface = handleDeviceInterface;
    }

    /**
     * Later instantiateItem and listener calls use the new device; pages already created keep
     * their old text until they are instantiated again.
     */
    public void setDevice(Device device) {
        mDevice = device;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view is taken from the list, not inflated, so the same instance is what
        // destroyItem removes and isViewFromObject compares.
        View view = mViews.get(position);

        String vValue;
        switch (position) {
            case 0:
                // Trace: a value of "37.5" becomes "37", a state of "0" forces "0", and the
                // horizontal bar gets 100 - 37 = 63 because bar progress runs opposite to the
                // percentage. A value that is not a whole number after the split throws
                // NumberFormatException in Integer.valueOf.
                vValue = mDevice.getVValue();
                if(vValue.contains(".")){
                    vValue = vValue.split("\\.")[0];
                }
                if(mDevice.getState().equals("0")){
                    vValue = "0";
                }
                mPercentageTextView = (HelveticaTextView)view.findViewById(R.id.tv_progress);
                mPercentageTextView.setText(vValue + "%");
                VerticalSeekBar verticalSeekBar = (VerticalSeekBar)view.findViewById(R.id.seek_bar);
                SeekBar seekBar = (SeekBar)view.findViewById(R.id.seek_bar_horizontal);
                seekBar.setProgress(100 - Integer.valueOf(vValue));
                if(mDevice.getViewType().equals("9021")){
                    view.findViewById(R.id.vertical_curtain).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.horizontal_curtain).setVisibility(View.GONE);
                }else {
                    view.findViewById(R.id.vertical_curtain).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.horizontal_curtain).setVisibility(View.GONE);
                }

                // Both bars share this listener; for "9021" either bar writes its inverted
                // progress into mPercentageTextView.
                verticalSeekBar.setOnSeekBarChangeListener(this);
                seekBar.setOnSeekBarChangeListener(this);
                break;
            case 1:
                vValue = mDevice.getVValue();
                if(vValue.contains(".")){
                    vValue = vValue.split("\\.")[0];
                }
                if(mDevice.getState().equals("0")){
                    vValue = "0";
                }

                HelveticaTextView percentTextView = (HelveticaTextView)view.findViewById(R.id.tv_progress);
                percentTextView.setText(vValue + "%");

                // Reassigns mPercentageTextView to this page's text, so once page 1 exists,
                // progress updates show here instead of on page 0.
                mPercentageTextView = (HelveticaTextView)view.findViewById(R.id.tv_progress);//窗帘9021百分比
                m9022PercentageTextView = (HelveticaTextView)view.findViewById(R.id.tv_9022_percentage);
                mAnglePercentageTextView = (HelveticaTextView)view.findViewById(R.id.tv_angle_percentage);
                mVerticalSeekBar = (VerticalSeekBar)view.findViewById(R.id.seek_bar);
                mCurtainSeekBar = (VerticalSeekBar)view.findViewById(R.id.seek_bar_curtain);
                mAngleSeekBar = (VerticalSeekBar)view.findViewById(R.id.seek_bar_angle);
                mPercentageTextView.setText(vValue + "%");
                m9022PercentageTextView.setText(vValue + "%");
                // The angle value "A" is shown in degrees and scaled from 0 to 180 into a 0 to 100
                // bar: A = 90 gives 50, A = 45 gives 25, and the integer division truncates.
                mAnglePercentageTextView.setText(mDevice.getValue("A") + "°");
                mVerticalSeekBar.setProgress(100 - Integer.valueOf(vValue));
                mCurtainSeekBar.setProgress(100 - Integer.valueOf(vValue));
                mAngleSeekBar.setProgress(Integer.valueOf(mDevice.getValue("A")) * 100 / 180);
                mVerticalSeekBar.setOnSeekBarChangeListener(this);
                mCurtainSeekBar.setOnSeekBarChangeListener(this);
                mAngleSeekBar.setOnSeekBarChangeListener(this);
                // "9021" shows the single-bar layout; "9022" hides the shared percentage and shows
                // the curtain and angle bars with their own texts.
                if(mViewType.equals("9021")){
                    percentTextView.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_9021).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_9022).setVisibility(View.GONE);
                }else if(mViewType.equals("9022")){
                    percentTextView.setVisibility(View.GONE);
                    view.findViewById(R.id.layout_9021).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_9022).setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // Steps 2 to 4 use the same button ids, so onClick can only tell them apart
                // through mPager.getCurrentItem().
                ImageButton btnUp1 = (ImageButton)view.findViewById(R.id.btn_up);
                ImageButton btnDown1 = (ImageButton)view.findViewById(R.id.btn_down);
                ImageButton btnPause1 = (ImageButton)view.findViewById(R.id.btn_pause);
                ImageButton btnReverse1 = (ImageButton)view.findViewById(R.id.btn_machine_reverse);
                ImageButton btnReset1 = (ImageButton)view.findViewById(R.id.btn_reset);
                ImageButton btnMaximum1 = (ImageButton)view.findViewById(R.id.btn_maximum);
                HelveticaTextView nextTextView1 = (HelveticaTextView)view.findViewById(R.id.tv_next);
                HelveticaTextView messgeTextView1 = (HelveticaTextView)view.findViewById(R.id.tv_message);
                btnReset1.setOnClickListener(this);
                btnUp1.setOnClickListener(this);
                btnDown1.setOnClickListener(this);
                btnPause1.setOnClickListener(this);
                btnReverse1.setOnClickListener(this);
                btnMaximum1.setOnClickListener(this);

                nextTextView1.setText(R.string.blinds_set_maximum);
                messgeTextView1.setText(R.string.blinds_step_1_message);
                // Step 2's shared button shows this icon and the blinds_set_maximum caption;
                // pressing it sends step value "1".
                btnMaximum1.setImageResource(R.drawable.icon_cl_zgd);
                break;
            case 3:
                ImageButton btnUp2 = (ImageButton)view.findViewById(R.id.btn_up);
                ImageButton btnDown2 = (ImageButton)view.findViewById(R.id.btn_down);
                ImageButton btnPause2 = (ImageButton)view.findViewById(R.id.btn_pause);
                ImageButton btnReverse2 = (ImageButton)view.findViewById(R.id.btn_machine_reverse);
                ImageButton btnMaximum2 = (ImageButton)view.findViewById(R.id.btn_maximum);
                ImageButton btnReset2 = (ImageButton)view.findViewById(R.id.btn_reset);
                HelveticaTextView nextTextView2 = (HelveticaTextView)view.findViewById(R.id.tv_next);
                HelveticaTextView messgeTextView2 = (HelveticaTextView)view.findViewById(R.id.tv_message);
                
                btnUp2.setOnClickListener(this);
                btnDown2.setOnClickListener(this);
                btnPause2.setOnClickListener(this);
                btnReverse2.setOnClickListener(this);
                btnMaximum2.setOnClickListener(this);
                btnReset2.setOnClickListener(this);

                // Step 3 relabels the same button; pressing it here sends step value "2".
                nextTextView2.setText(R.string.blinds_set_minimum);
                messgeTextView2.setText(R.string.blinds_step_2_message);
                btnMaximum2.setImageResource(R.drawable.icon_cl_zdd);
                break;
            case 4:
                ImageButton btnUp3 = (ImageButton)view.findViewById(R.id.btn_up);
                ImageButton btnDown3 = (ImageButton)view.findViewById(R.id.btn_down);
                ImageButton btnPause3 = (ImageButton)view.findViewById(R.id.btn_pause);
                ImageButton btnReverse3 = (ImageButton)view.findViewById(R.id.btn_machine_reverse);
                ImageButton btnMaximum3 = (ImageButton)view.findViewById(R.id.btn_maximum);
                ImageButton btnReset3 = (ImageButton)view.findViewById(R.id.btn_reset);
                HelveticaTextView nextTextView3 = (HelveticaTextView)view.findViewById(R.id.tv_next);
                HelveticaTextView messgeTextView3 = (HelveticaTextView)view.findViewById(R.id.tv_message);

                btnUp3.setOnClickListener(this);
                btnDown3.setOnClickListener(this);
                btnPause3.setOnClickListener(this);
                btnReverse3.setOnClickListener(this);
                btnMaximum3.setOnClickListener(this);
                btnReset3.setOnClickListener(this);

                if(mViewType.equals("9022")){
                    btnMaximum3.setImageResource(R.drawable.icon_cl_ok);
                    nextTextView3.setText(R.string.ok);
                    messgeTextView3.setText(R.string.blinds_step_3_2_message);
                }else{
                    btnMaximum3.setImageResource(R.drawable.icon_cl_ok);
                    messgeTextView3.setText(R.string.blinds_step_3_2_message);
                    nextTextView3.setText(R.string.ok);
                }
                break;
            // For types other than "9022" no angle controls are wired, and the page still gets
            // added to the container.
            case 5://9022设置角度
                if(mViewType.equals("9022")){//9022初始化
                    view.findViewById(R.id.btn_90).setOnClickListener(this);
                    view.findViewById(R.id.btn_add).setOnClickListener(this);
                    view.findViewById(R.id.btn_minus).setOnClickListener(this);
                    view.findViewById(R.id.btn_back).setOnClickListener(this);
                    view.findViewById(R.id.btn_angel_reverse).setOnClickListener(this);
                    view.findViewById(R.id.btn_finish).setOnClickListener(this);
                    view.findViewById(R.id.btn_angel_up).setOnClickListener(this);
                    view.findViewById(R.id.btn_angel_pause).setOnClickListener(this);
                    view.findViewById(R.id.btn_angel_down).setOnClickListener(this);

                    HelveticaTextView messgeTextView4 = (HelveticaTextView)view.findViewById(R.id.tv_message);
                    messgeTextView4.setText(R.string.blinds_step_4_message);
                    break;
                }
                // Runs when the pager instantiates this position, not on a click.
                mHandleDeviceInterface.showDetail();
                break;
            case 6:
                mHandleDeviceInterface.showDetail();
                break;
            default:
                break;
        }
        // The view itself is the key object, so isViewFromObject compares by identity.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // existing pages; a device set through setDevice shows only after a page is instantiated
        // again.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The percentage is shown as 100 - progress, so progress 63 reads "37%"; angle progress 50
        // reads 50 * 180 / 100 = "90°".
        if(mViewType.equals("9021")){
            mPercentageTextView.setText(100 - progress + "%");
        }else{
            // Only the curtain and angle bars of page 1 are matched; any other bar changes no text
            // for "9022".
            if(seekBar == mCurtainSeekBar){
                m9022PercentageTextView.setText(100 - progress + "%");
            }else if(seekBar == mAngleSeekBar){
                mAnglePercentageTextView.setText(progress * 180 / 100 + "°");
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // While a check code is required, nothing is sent and only the alert shows.
        if (mDevice.isNeedCheckCode()) {
            AlertUtil.showAlert(mContext, R.string.check_code_first);
        } else if (seekBar != mAngleSeekBar) {//窗帘滑动杆
            if (Utils.isDeviceOnline(mDevice)) {
                // Online sends the decimal percentage through the host; offline builds a UDPSocket
                // on every release and sends it as two uppercase hex digits, so progress 63 gives
                // 37 and "25".
                mHandleDeviceInterface.controlDevice("16", "5", String.valueOf(100 - seekBar.getProgress()));
            } else {
                UDPSocket udpSocket = new UDPSocket(mContext, mDevice);
                String hex = String.format("%02X", 100 - seekBar.getProgress());
                udpSocket.control("13", hex);
            }
        } else {//角度
            if(Utils.isDeviceOnline(mDevice)){
                // Progress 50 sends "90" online; offline the same 90 goes out as "5A".
                mHandleDeviceInterface.controlDevice("32", "1", String.valueOf(seekBar.getProgress() * 180 / 100));
            }else{
                UDPSocket udpSocket = new UDPSocket(mContext, mDevice);
                String hex = String.format("%02X", Math.round(seekBar.getProgress() * 180 / 100));
                udpSocket.control("14", hex);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_up:
                mHandleDeviceInterface.controlDevice("16", "1", "1");
                break;
            case R.id.btn_pause:
                mHandleDeviceInterface.controlDevice("16", "2", "1");
                break;
            case R.id.btn_down:
                mHandleDeviceInterface.controlDevice("16", "3", "1");
                break;
            case R.id.btn_maximum:
                // The shared button on pages 2 and 3 sends step values "1" and "2"; on page 4 it
                // finishes calibration, and on other pages it does nothing.
                if(mPager.getCurrentItem() == 2){
                    mHandleDeviceInterface.controlDevice("208", "1", "1");
                }else if(mPager.getCurrentItem() == 3){
                    mHandleDeviceInterface.controlDevice("208", "1", "2");
                }else if(mPager.getCurrentItem() == 4) {
                    if (mViewType.equals("9022")) {
                        if(init){
                            // Moves to the angle page first, then calls controlDevice with null
                            // arguments.
                            mPager.setCurrentItem(mPager.getCurrentItem() + 1);//设置角度
                            mHandleDeviceInterface.controlDevice(null, null, null);
                        }else {
                            mHandleDeviceInterface.showDetail();
                        }
                    } else if (mViewType.equals("9021")) {
                        mHandleDeviceInterface.showDetail();
                    }
                }
                break;
            case R.id.btn_reset:
                mHandleDeviceInterface.controlDevice("208", "1", "240");
                break;
            case R.id.btn_machine_reverse:
                mHandleDeviceInterface.controlDevice("176", "1", "1");
                break;
            // The angle page's up, pause and down send the same codes as btn_up, btn_pause and
            // btn_down.
            case R.id.btn_angel_up://9022角度设置
                mHandleDeviceInterface.controlDevice("16", "1", "1");
                break;
            case R.id.btn_angel_pause:
                mHandleDeviceInterface.controlDevice("16", "2", "1");
                break;
            case R.id.btn_angel_down:
                mHandleDeviceInterface.controlDevice("16", "3", "1");
                break;
            case R.id.btn_back: //9022
                // Steps back from the angle page to step 4, followed by a controlDevice call with
                // null arguments.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                mHandleDeviceInterface.controlDevice(null, null, null);
                break;
            case R.id.btn_angel_reverse:
                mHandleDeviceInterface.controlDevice("176", "1", "2");
                break;
            case R.id.btn_add:
                // X comes from the device's last known values; at 100 or more the add press only
                // alerts, and at 0 or less the minus press only alerts, so no step is sent past
                // those bounds.
                if(mDevice.getIntegerValue("X") >= 100){
                    AlertUtil.showAlert(mContext, R.string.over_max_angel);
                }else {
                    mHandleDeviceInterface.controlDevice("224", "1", "240");
                }
                break;
            case R.id.btn_minus:
                if(mDevice.getIntegerValue("X") <= 0){
                    AlertUtil.showAlert(mContext, R.string.over_min_angel);
                }else{
                    mHandleDeviceInterface.controlDevice("224", "1", "241");
                }
                break;
            case R.id.btn_90:
                mHandleDeviceInterface.controlDevice("32", "1", "90");
                break;
            case R.id.btn_finish:
                // Finish acts only while the angle page is current on a "9022" device.
                if(mPager.getCurrentItem() == 5){
                    if (mViewType.equals("9022")) {
                        mHandleDeviceInterface.showDetail();
                    }
                }
                break;
            default:
                break;
        }
    }
}
