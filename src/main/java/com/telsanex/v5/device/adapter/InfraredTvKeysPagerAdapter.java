/*
 * Builds the pages of a TV infrared remote for a ViewPager hosted by InfraredTvKeysActivity, and
 * forwards every key press to that activity. Page 0 holds fixed buttons. A tap sends a hard-coded
 * key code through controlDevice, and a long press calls editButtonName with that code and a fixed
 * slot number. Page 1 exists only when no device group was given; it is a three-column grid of the
 * twelve dataList keys, run by OvalKeyAdapter. Animated arrow images switch the pager to the other
 * page, and one pair of handlers routes all clicks and long clicks by view id.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.v5.R;
import com.telsanex.v5.device.infrared.InfraredTvKeysActivity;

import java.util.ArrayList;
import java.util.List;

public class InfraredTvKeysPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the same object as mContext, cast down. The constructor throws ClassCastException
     * unless the context is an InfraredTvKeysActivity.
     */
    private InfraredTvKeysActivity mActivity;
    /**
     * Holds the twelve grid keys, filled by initData. OvalKeyAdapter and the grid callbacks share
     * this list and index into it by position.
     */
    private List<KeyBean> dataList = new ArrayList<>();
    /**
     * A new adapter replaces this one each time page 1 is instantiated.
     */
    OvalKeyAdapter keyAdapter;
    private TbDevice mDevice;
    private TbDeviceGroup mDeviceGroup;


    public InfraredTvKeysPagerAdapter(Context context, TbDevice device, TbDeviceGroup deviceGroup) {
        this.mContext = context;
        this.mActivity = (InfraredTvKeysActivity) context;
        mInflater = LayoutInflater.from(context);
        mDevice = device;
        mDeviceGroup = deviceGroup;
        initData();
    }

    /**
     * Fills the grid in reading order for three columns: keys 1 to 9, then a key built with an
     * extra int and a drawable, then 0, then one last key. That makes twelve entries in four rows.
     * Clearing first stops repeated calls from duplicating keys.
     */
    private void initData() {
        dataList.clear();
        for (int i = 1; i <= 9; i++) {
            dataList.add(new KeyBean(String.valueOf(i), String.valueOf(i)));
        }
        dataList.add(new KeyBean("", "10", 2, R.drawable.control_return_selector));
        dataList.add(new KeyBean("0", "11"));
        dataList.add(new KeyBean("./../...", "12"));
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is its own root view, so removing it from the container is the only
        // cleanup needed.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Without a group the pager has two pages. With a group only page 0 exists.
        if(mDeviceGroup == null){
            return 2;
        }else{
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes any notifyDataSetChanged destroy and re-create all
        // pages instead of keeping them.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;


        // The page is inflated without a parent; container.addView at the end attaches it.
        if (position == 0) {
            view = mInflater.inflate(R.layout.popup_window_24_tv_keys_page1, null);

            AppCompatImageButton btnMenu = (AppCompatImageButton) view.findViewById(R.id.btn_menu);
            AppCompatImageButton powerBtn = (AppCompatImageButton) view.findViewById(R.id.power_btn);
            AppCompatImageButton homeBtn = (AppCompatImageButton) view.findViewById(R.id.home_btn);
            HelveticaButton btnUp = (HelveticaButton) view.findViewById(R.id.btn_up);
            HelveticaButton btnDown = (HelveticaButton) view.findViewById(R.id.btn_down);
            HelveticaButton btnLeft = (HelveticaButton) view.findViewById(R.id.btn_left);
            HelveticaButton btnRight = (HelveticaButton) view.findViewById(R.id.btn_right);
            HelveticaButton btnCenter = (HelveticaButton) view.findViewById(R.id.btn_center);
            AppCompatImageButton reduceBtn = (AppCompatImageButton) view.findViewById(R.id.reduce_btn);
            AppCompatImageButton addBtn = (AppCompatImageButton) view.findViewById(R.id.add_btn);
            AppCompatImageButton arrowBtn = (AppCompatImageButton) view.findViewById(R.id.arrow_btn);
            AppCompatImageButton arrowDownBtn = (AppCompatImageButton) view.findViewById(R.id.arrowdown_btn);
            AppCompatImageButton returnBtn = (AppCompatImageButton) view.findViewById(R.id.return_btn);
            AppCompatImageButton stopBtn = (AppCompatImageButton) view.findViewById(R.id.stop_btn);
            AppCompatImageView upImageView = (AppCompatImageView) view.findViewById(R.id.up_image);

            upImageView.setOnClickListener(this);
            // The layout must give up_image an AnimationDrawable background, or this cast throws.
            // The animation starts as soon as the page is built.
            AnimationDrawable animationDrawable = (AnimationDrawable) (upImageView).getBackground();
            startAnimation(animationDrawable);

            // Each button on this page sends both taps and long presses to this adapter's onClick
            // and onLongClick.
            btnMenu.setOnClickListener(this);
            powerBtn.setOnClickListener(this);
            homeBtn.setOnClickListener(this);
            btnUp.setOnClickListener(this);
            btnDown.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            btnCenter.setOnClickListener(this);
            reduceBtn.setOnClickListener(this);
            addBtn.setOnClickListener(this);
            arrowBtn.setOnClickListener(this);
            arrowDownBtn.setOnClickListener(this);
            returnBtn.setOnClickListener(this);
            stopBtn.setOnClickListener(this);

            btnMenu.setOnLongClickListener(this);
            powerBtn.setOnLongClickListener(this);
            homeBtn.setOnLongClickListener(this);
            btnUp.setOnLongClickListener(this);
            btnDown.setOnLongClickListener(this);
            btnLeft.setOnLongClickListener(this);
            btnRight.setOnLongClickListener(this);
            btnCenter.setOnLongClickListener(this);
            reduceBtn.setOnLongClickListener(this);
            addBtn.setOnLongClickListener(this);
            arrowBtn.setOnLongClickListener(this);
            arrowDownBtn.setOnLongClickListener(this);
            returnBtn.setOnLongClickListener(this);
            stopBtn.setOnLongClickListener(this);

        } else if (position == 1) {

            view = mInflater.inflate(R.layout.popup_window_24_tv_keys_page2, null);
            AppCompatImageView downImageView = (AppCompatImageView) view.findViewById(R.id.down_image);
            downImageView.setOnClickListener(this);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
            AnimationDrawable animationDrawable2 = (AnimationDrawable) (downImageView).getBackground();
            startAnimation(animationDrawable2);
            // Three columns lay the twelve dataList keys out as four rows.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            keyAdapter = new OvalKeyAdapter(mContext, dataList);
            keyAdapter.setOnItemClickListener(new OvalKeyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A grid tap sends the tapped key's number from dataList, with false as the
                    // second argument, as most page 0 buttons do.
                    mActivity.controlDevice(dataList.get(position).getNo(), false);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // The current label is read only when the pressed view is a HelveticaButton;
                    // otherwise the name passed on stays empty. The grid position serves as the
                    // slot number, so grid slots 0 to 11 stay apart from the 100 to 113 used by
                    // page 0 buttons.
                    String name = "";
                    if(view instanceof HelveticaButton){
                        name = ((HelveticaButton)view).getText().toString();
                    }
                    mActivity.editButtonName(dataList.get(position).getNo(), name,position);
                }
            });
            recyclerView.setAdapter(keyAdapter);
        }

        // The page view is attached here and is also returned as the key object that
        // isViewFromObject and destroyItem compare against.
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The arrow images only switch pages. Their ids then reach the switch's default branch, so
        // they send no key code.
        if(view.getId() == R.id.up_image){
            mActivity.setViewPagerCurrentItem(1);
        }else if(view.getId() == R.id.down_image){
            mActivity.setViewPagerCurrentItem(0);
        }
        switch (view.getId()) {
            case R.id.btn_menu:
                mActivity.controlDevice("19", false);
                break;
            case R.id.power_btn:
                mActivity.controlDevice("17", true,0);
                break;
            case R.id.home_btn:
                mActivity.controlDevice("24", false);
                break;
            case R.id.btn_up:
                mActivity.controlDevice("20", false);
                break;
            case R.id.btn_down:
                mActivity.controlDevice("21", false);
                break;
            case R.id.btn_left:
                mActivity.controlDevice("22", false);
                break;
            case R.id.btn_right:
                mActivity.controlDevice("23", false);
                break;
            case R.id.btn_center:
                mActivity.controlDevice("25", false);
                break;
            case R.id.reduce_btn:
                mActivity.controlDevice("16", false);
                break;
            case R.id.add_btn:
                mActivity.controlDevice("15", false);
                break;
            case R.id.arrow_btn:
                mActivity.controlDevice("13", false);
                break;
            case R.id.arrowdown_btn:
                mActivity.controlDevice("14", false);
                break;
            case R.id.return_btn:
                mActivity.controlDevice("10", false);
                break;
            case R.id.stop_btn:
                // A tap on the stop button opens the activity's popup instead of sending a code,
                // but its long press still edits code 18.
                mActivity.showPopup();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Each button opens the rename flow with its key code, an empty current name and a fixed
        // slot number from 100 to 113.
        switch (view.getId()) {
            case R.id.btn_menu:
                mActivity.editButtonName("19", "",100);
                break;
            case R.id.power_btn:
                mActivity.editButtonName("17", "",101);
                break;
            case R.id.home_btn:
                mActivity.editButtonName("24", "",102);
                break;
            case R.id.btn_up:
                mActivity.editButtonName("20", "",103);
                break;
            case R.id.btn_down:
                mActivity.editButtonName("21", "",104);
                break;
            case R.id.btn_left:
                mActivity.editButtonName("22", "", 105);
                break;
            case R.id.btn_right:
                mActivity.editButtonName("23", "",106);
                break;
            case R.id.btn_center:
                mActivity.editButtonName("25", "",107);
                break;
            case R.id.reduce_btn:
                mActivity.editButtonName("16", "",109);
                break;
            case R.id.add_btn:
                mActivity.editButtonName("15", "",108);
                break;
            case R.id.arrow_btn:
                mActivity.editButtonName("13", "",110);
                break;
            case R.id.arrowdown_btn:
                mActivity.editButtonName("14", "",111);
                break;
            case R.id.return_btn:
                mActivity.editButtonName("10", "",112);
                break;
            case R.id.stop_btn:
                mActivity.editButtonName("18", "",113);
                break;
            default:
                break;
        }
        // Returning true consumes the long press, so the matching onClick does not also fire.
        return true;
    }

    /**
     * 开始播放动画
     */
    protected void startAnimation(AnimationDrawable ad) {
        // A drawable that is already running is skipped, so a re-created page does not restart an
        // animation in progress. A null background is ignored.
        if (ad != null && !ad.isRunning()) {
            ad.start();
        }
    }
}
