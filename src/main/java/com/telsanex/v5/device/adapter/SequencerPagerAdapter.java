/*
 * Drives a two-page pager of twelve named sequencer rows: the first page shows rows 1 to 8, the
 * second rows 9 to 12, and each row has an editable name plus on and off buttons. Row names live
 * in dataList, built from a default string and the row number and replaced by a UiCustom name
 * whose value equals that number. Taps and long presses are not acted on here; each becomes a
 * Handler message whose what code says which action, whose arg1 says which row and, for long
 * presses, whose obj carries the current name. setUiCustoms rebuilds the lookup map and then the
 * list, and because getItemPosition reports every page as gone, the pager rebuilds both pages with
 * the new names.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SequencerPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Message what codes sent to the owner's Handler; on, off and long-click messages put the row
     * number 1 to 12 in arg1, while the two page-switch codes set no arg1.
     */
    public static final int MSG_ON_CLICK = 0X01;
    public static final int MSG_OFF_CLICK = 0X02;
    public static final int MSG_TO_FIRST_CLICK = 0X20;
    public static final int MSG_TO_SECOND_CLICK = 0X21;
    public static final int MSG_LONG_CLICK = 0X03;

    private Context context;
    private TbDevice device;
    private LayoutInflater mLayoutInflater;
    private Handler handler;
    /**
     * Keyed by UiCustom.getValue() and looked up with the row number as a string, so an entry
     * whose value is "5" renames row 5.
     */
    private HashMap<String, UiCustom> uiCustomHashMap = new HashMap<>();
    private List<UiCustom> uiCustoms;
    /**
     * After initData it holds exactly twelve entries, index i being row i + 1; the page builders
     * and onLongClick index it directly from 0 to 11 and would throw if it were shorter.
     */
    public List<KeyBean> dataList = new ArrayList<>();

    private boolean isPlaying = false;
    /**
     * These view references are reassigned each time a page is built, so they always point at the
     * most recently inflated copy of each page.
     */
    private HelveticaTextView htvEditName1;
    private HelveticaTextView htvEditName2;
    private HelveticaTextView htvEditName3;
    private HelveticaTextView htvEditName4;
    private HelveticaTextView htvEditName5;
    private HelveticaTextView htvEditName6;
    private HelveticaTextView htvEditName7;
    private HelveticaTextView htvEditName8;
    private HelveticaTextView htvEditName9;
    private HelveticaTextView htvEditName10;
    private HelveticaTextView htvEditName11;
    private HelveticaTextView htvEditName12;
    private HelveticaTextView tvOn1;
    private HelveticaTextView tvOff1;
    private HelveticaTextView tvOn2;
    private HelveticaTextView tvOff2;
    private HelveticaTextView tvOn3;
    private HelveticaTextView tvOff3;
    private HelveticaTextView tvOn4;
    private HelveticaTextView tvOff4;
    private HelveticaTextView tvOn5;
    private HelveticaTextView tvOff5;
    private HelveticaTextView tvOn6;
    private HelveticaTextView tvOff6;
    private HelveticaTextView tvOn7;
    private HelveticaTextView tvOff7;
    private HelveticaTextView tvOn8;
    private HelveticaTextView tvOff8;
    private HelveticaTextView tvOn9;
    private HelveticaTextView tvOff9;
    private HelveticaTextView tvOn10;
    private HelveticaTextView tvOff10;
    private HelveticaTextView tvOn11;
    private HelveticaTextView tvOff11;
    private HelveticaTextView tvOn12;
    private HelveticaTextView tvOff12;

    /**
     * upImage exists only on the first page and downImage only on the second; each is set when its
     * page is built.
     */
    AppCompatImageView upImage, downImage;

    /**
     * The map must be filled before initData runs, because addKeyBean reads it to choose each
     * row's name.
     */
    public SequencerPagerAdapter(Context context, TbDevice device, Handler handler, List<UiCustom> uiCustoms) {
        this.context = context;
        this.device = device;
        mLayoutInflater = LayoutInflater.from(context);
        this.handler = handler;
        this.uiCustoms = uiCustoms;
        initUiCustomsMap();
        initData();
    }

    /**
     * Builds one row: the default name is the sequencer string with the number appended, so row 3
     * gets that string followed by "3"; a matching custom entry replaces it only when its name is
     * non-empty, otherwise the default stays.
     */
    private void addKeyBean(int number) {
        KeyBean keyBean = new KeyBean(context.getString(R.string.sequencer) + number, String.valueOf(number));
        if (uiCustomHashMap.containsKey(keyBean.getNo())) {
            UiCustom uiCustom = uiCustomHashMap.get(String.valueOf(number));
            if (uiCustom != null) {
                if (!TextUtils.isEmpty(uiCustom.getName())) {
                    keyBean.setName(uiCustom.getName());
                }
            }
        }
        dataList.add(keyBean);
    }

    private void initData() {
        // Clearing first keeps the list at exactly twelve rows when setUiCustoms calls this again;
        // without it rows would be appended after the old ones and the pages would keep reading
        // the stale first twelve.
        dataList.clear();
        for (int i = 1; i <= 12; i++) {
            addKeyBean(i);
        }
        // Together with getItemPosition returning POSITION_NONE, this makes an attached pager drop
        // and re-create both pages so they show the rebuilt names.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // getCount is 2, so position 0 gets the first page and position 1 the second; any other
        // position would also get the second page.
        if (position == 0) {
            View view = initFirstView();
            // The pager needs the view attached to the container, and the same view is returned as
            // the page key that isViewFromObject compares by identity.
            container.addView(view);
            return view;
        } else {
            View view = initSecondView();
            container.addView(view);
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so removing it detaches that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as no longer present forces the pager to destroy and re-instantiate
        // pages on each notifyDataSetChanged, which is how renamed rows reach the screen.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        // The message is taken from the owner's Handler so sendToTarget delivers it there; a view
        // id not listed below gets no message sent.
        Message msg = handler.obtainMessage();
        switch (v.getId()) {
            case R.id.iv_btn_on1:
                msg.arg1 = 1;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off1:
                msg.arg1 = 1;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on2:
                msg.arg1 = 2;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off2:
                msg.arg1 = 2;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on3:
                msg.arg1 = 3;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off3:
                msg.arg1 = 3;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on4:
                msg.arg1 = 4;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off4:
                msg.arg1 = 4;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on5:
                msg.arg1 = 5;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off5:
                msg.arg1 = 5;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on6:
                msg.arg1 = 6;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off6:
                msg.arg1 = 6;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on7:
                msg.arg1 = 7;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off7:
                msg.arg1 = 7;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;

            case R.id.iv_btn_on8:
                msg.arg1 = 8;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off8:
                msg.arg1 = 8;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;


            case R.id.iv_btn_on9:
                msg.arg1 = 9;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off9:
                msg.arg1 = 9;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_on10:
                msg.arg1 = 10;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off10:
                msg.arg1 = 10;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;



            case R.id.iv_btn_on11:
                msg.arg1 = 11;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off11:
                msg.arg1 = 11;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_on12:
                msg.arg1 = 12;
                msg.what = MSG_ON_CLICK;
                msg.sendToTarget();
                break;
            case R.id.iv_btn_off12:
                msg.arg1 = 12;
                msg.what = MSG_OFF_CLICK;
                msg.sendToTarget();
                break;


            // The up arrow sits on the first page, so tapping it asks the owner to move to the
            // second page; the down arrow on the second page asks to return to the first.
            case R.id.up_image:
                msg.what = MSG_TO_SECOND_CLICK;
                msg.sendToTarget();
                break;
            case R.id.down_image:
                msg.what = MSG_TO_FIRST_CLICK;
                msg.sendToTarget();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Sends the row number and that row's current name, so the owner can offer it for editing;
        // for example a long press on the first name sends arg1 1 and the name at index 0.
        Message msg = handler.obtainMessage();
        switch (v.getId()) {
            case R.id.htv_edit_name_1:
                msg.arg1 = 1;
                msg.obj = dataList.get(0).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_2:
                msg.arg1 = 2;
                msg.obj = dataList.get(1).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_3:
                msg.arg1 = 3;
                msg.obj = dataList.get(2).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_4:
                msg.arg1 = 4;
                msg.obj = dataList.get(3).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_5:
                msg.arg1 = 5;
                msg.obj = dataList.get(4).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_6:
                msg.arg1 = 6;
                msg.obj = dataList.get(5).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_7:
                msg.arg1 = 7;
                msg.obj = dataList.get(6).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_8:
                msg.arg1 = 8;
                msg.obj = dataList.get(7).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_9:
                msg.arg1 = 9;
                msg.obj = dataList.get(8).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_10:
                msg.arg1 = 10;
                msg.obj = dataList.get(9).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_11:
                msg.arg1 = 11;
                msg.obj = dataList.get(10).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;

            case R.id.htv_edit_name_12:
                msg.arg1 = 12;
                msg.obj = dataList.get(11).getName();
                msg.what = MSG_LONG_CLICK;
                msg.sendToTarget();
                break;
        }

        // Returning true marks every long press as handled, including presses on views not matched
        // above.
        return true;

    }

    private View initFirstView() {
        // Inflating with a null parent means the layout's own root layout attributes are not
        // applied; the pager gives the view its own parameters when it is added.
        View view = mLayoutInflater.inflate(R.layout.view_sequencer_first, null);

        htvEditName1 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_1);
        // Names come from dataList at the moment the page is built, so later list changes appear
        // only after the page is re-instantiated.
        htvEditName1.setText(dataList.get(0).getName());
        htvEditName2 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_2);
        htvEditName2.setText(dataList.get(1).getName());
        htvEditName3 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_3);
        htvEditName3.setText(dataList.get(2).getName());
        htvEditName4 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_4);
        htvEditName4.setText(dataList.get(3).getName());
        htvEditName5 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_5);
        htvEditName5.setText(dataList.get(4).getName());
        htvEditName6 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_6);
        htvEditName6.setText(dataList.get(5).getName());
        htvEditName7 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_7);
        htvEditName7.setText(dataList.get(6).getName());
        htvEditName8 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_8);
        htvEditName8.setText(dataList.get(7).getName());

        tvOn1 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on1);
        tvOn2 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on2);
        tvOn3 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on3);
        tvOn4 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on4);
        tvOn5 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on5);
        tvOn6 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on6);
        tvOn7 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on7);
        tvOn8 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on8);
        tvOff1 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off1);
        tvOff2 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off2);
        tvOff3 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off3);
        tvOff4 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off4);
        tvOff5 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off5);
        tvOff6 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off6);
        tvOff7 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off7);
        tvOff8 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off8);
        // Only the name views get long-press handling and only the on and off buttons get taps;
        // all of them share this adapter as listener and are told apart by view id.
        htvEditName1.setOnLongClickListener(this);
        htvEditName2.setOnLongClickListener(this);
        htvEditName3.setOnLongClickListener(this);
        htvEditName4.setOnLongClickListener(this);
        htvEditName5.setOnLongClickListener(this);
        htvEditName6.setOnLongClickListener(this);
        htvEditName7.setOnLongClickListener(this);
        htvEditName8.setOnLongClickListener(this);
        tvOn1.setOnClickListener(this);
        tvOn2.setOnClickListener(this);
        tvOn3.setOnClickListener(this);
        tvOn4.setOnClickListener(this);
        tvOn5.setOnClickListener(this);
        tvOn6.setOnClickListener(this);
        tvOn7.setOnClickListener(this);
        tvOn8.setOnClickListener(this);
        tvOff1.setOnClickListener(this);
        tvOff2.setOnClickListener(this);
        tvOff3.setOnClickListener(this);
        tvOff4.setOnClickListener(this);
        tvOff5.setOnClickListener(this);
        tvOff6.setOnClickListener(this);
        tvOff7.setOnClickListener(this);
        tvOff8.setOnClickListener(this);
        upImage = (AppCompatImageView) view.findViewById(R.id.up_image);
        upImage.setOnClickListener(this);
        // The up arrow's background must be an AnimationDrawable; any other drawable type throws
        // ClassCastException here, while a null background is passed on and ignored.
        startAnimation((AnimationDrawable) upImage.getBackground());

        return view;
    }

    private View initSecondView() {
        // Same pattern as the first page for rows 9 to 12, reading dataList indexes 8 to 11.
        View view = mLayoutInflater.inflate(R.layout.view_sequencer_second, null);

        htvEditName9 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_9);
        htvEditName9.setText(dataList.get(8).getName());
        htvEditName10 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_10);
        htvEditName10.setText(dataList.get(9).getName());
        htvEditName11 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_11);
        htvEditName11.setText(dataList.get(10).getName());
        htvEditName12 = (HelveticaTextView) view.findViewById(R.id.htv_edit_name_12);
        htvEditName12.setText(dataList.get(11).getName());

        tvOn9 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on9);
        tvOn10 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on10);
        tvOn11 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on11);
        tvOn12 = (HelveticaTextView) view.findViewById(R.id.iv_btn_on12);
        tvOff9 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off9);
        tvOff10 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off10);
        tvOff11 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off11);
        tvOff12 = (HelveticaTextView) view.findViewById(R.id.iv_btn_off12);
        htvEditName9.setOnLongClickListener(this);
        htvEditName10.setOnLongClickListener(this);
        htvEditName11.setOnLongClickListener(this);
        htvEditName12.setOnLongClickListener(this);
        tvOn9.setOnClickListener(this);
        tvOn10.setOnClickListener(this);
        tvOn11.setOnClickListener(this);
        tvOn12.setOnClickListener(this);
        tvOff9.setOnClickListener(this);
        tvOff10.setOnClickListener(this);
        tvOff11.setOnClickListener(this);
        tvOff12.setOnClickListener(this);
        downImage = (AppCompatImageView) view.findViewById(R.id.down_image);
        downImage.setOnClickListener(this);
        // Same cast rule as the up arrow: the down arrow's background must be an AnimationDrawable
        // or null.
        startAnimation((AnimationDrawable) downImage.getBackground());

        return view;
    }

    /**
     * A null list returns early without clearing, so the previous map and therefore the previous
     * custom names stay in effect.
     */
    private void initUiCustomsMap() {
        if (uiCustoms != null) {
            uiCustomHashMap.clear();
            for (int i = 0; i < uiCustoms.size(); i++) {
                UiCustom bean = uiCustoms.get(i);
                if (bean != null) {
                    // An entry counts only when both name and key are non-empty, yet it is stored
                    // under its value; when two entries share a value, the later one in the list
                    // wins.
                    if (!TextUtils.isEmpty(bean.getName()) && !TextUtils.isEmpty(bean.getKey())) {
                        uiCustomHashMap.put(bean.getValue(), bean);
                    }
                }
            }
        }
    }

    /**
     * Starting only when the drawable is present and not already running, so re-creating a page
     * never restarts an animation that is already playing.
     */
    protected void startAnimation(AnimationDrawable animationDrawable) {
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
    }

    /**
     * Only stores the device; nothing is redrawn or notified here, so the pages stay as they are.
     */
    public void refeshDevice(TbDevice device) {
        this.device = device;
    }

    /**
     * Rebuilds the map before the list, because each row's name is read from the map; initData
     * then notifies the pager so both pages are rebuilt.
     */
    public void setUiCustoms(List<UiCustom> uiCustoms) {
        this.uiCustoms = uiCustoms;
        initUiCustomsMap();
        initData();
    }

}
