/*
 * Builds the pages of an infrared remote-control panel shown in a ViewPager: page 0 holds fixed
 * direction, center, plus/minus and arrow buttons, and page 1 holds a three-column grid of
 * numbered keys. The constructor fills dataList according to the key mode, taking each key's label
 * from the matching UiCustom when there is one. Taps on either page call the hosting activity's
 * controlDevice with a key number as a string, long presses call its editButtonName, and the
 * animated arrow images switch between the two pages. setChangeName later renames a grid key in
 * the same list that KeyAdapter draws from.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.uimodule.shadowbtn.ShadowBtnView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.infrared.InfraredTypesKeysActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick and one onLongClick serve every page-0 button, and they tell the buttons apart by
 * view id.
 */
public class InfraredTypesKeysPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {


    private LayoutInflater mInflater;
    private Context mContext;
    private InfraredTypesKeysActivity mActivity;
    private TbDevice mDevice;
    private TbDeviceGroup mDeviceGroup;
    private List<UiCustom> uiCustoms;
    /**
     * Maps a UiCustom key string to its entry; initUiCustomsMap only stores entries whose name and
     * key are both non-empty.
     */
    private HashMap<String, UiCustom> uiCustomHashMap = new HashMap<>();
    /**
     * The order of this list is the grid order, and an index into it is the position that
     * KeyAdapter passes back and stores as a button tag. The list object itself is handed to
     * KeyAdapter, so both read the same entries.
     */
    public List<KeyBean> dataList = new ArrayList<>(); //初始化数据
    /**
     * keyAdapter stays null until page 1 is built, and each new build of page 1 replaces it;
     * keyMode chooses between the 24-key and the smaller key set.
     */
    KeyAdapter keyAdapter;int keyMode;


    public InfraredTypesKeysPagerAdapter(Context context, TbDevice tbDevice, TbDeviceGroup tbDeviceGroup, List<UiCustom> uis, int keyMode) {
        mContext = context;
        // The context must be an InfraredTypesKeysActivity, or this cast throws
        // ClassCastException.
        mActivity = (InfraredTypesKeysActivity) context;
        mInflater = LayoutInflater.from(context);
        mDevice = tbDevice;
        mDeviceGroup = tbDeviceGroup;
        uiCustoms = uis;
        this.keyMode = keyMode;
        // The map has to be built before initData, because addKeyBean reads it to name each key.
        initUiCustomsMap();
        initData();
    }
    /**
     * 添加按键值
     *
     * @param no
     */
    private void addKeyBean(int no) {
        // The default label is the "custom" string resource, and the number is stored as its
        // decimal string, so 13 becomes "13".
        KeyBean keyBean = new KeyBean(mContext.getString(R.string.custom), String.valueOf(no));
        // A UiCustom stored under this key number replaces the default label with its own name.
        if (uiCustomHashMap.containsKey(keyBean.getNo())) {
            UiCustom uiCustom = uiCustomHashMap.get(String.valueOf(no));
            if (!TextUtils.isEmpty(uiCustom.getName()))
                keyBean.setName(uiCustom.getName());
        }

        dataList.add(keyBean);
    }

    private void initData() {
        dataList.clear();
        // In 24-key mode the grid holds 8, 1, 2 and then 13 to 24, which is 15 keys. Together with
        // the page-0 codes 3 to 7 and 9 to 12, every number from 1 to 24 is used exactly once.
        if(keyMode== InfraredTypesKeysActivity.INFRARED_24_KEYS){
            addKeyBean(8);

            addKeyBean(1);
            addKeyBean(2);
            for (int i = 13; i <= 24; i++) {
                addKeyBean(i);
            }
        }else {
            // In the other mode the grid holds 1 to 3 and then 13 to 18, which is 9 keys. The
            // page-0 codes 4 to 12 complete the range 1 to 18 with no overlap.
            for (int i = 1; i <= 3; i++) {
                addKeyBean(i);
            }
            for (int i = 13; i <= 18; i++) {
                addKeyBean(i);
            }
        }

        notifyDataSetChanged();
    }

    private void initUiCustomsMap() {
        // A null list returns early and leaves whatever the map already held.
        if (uiCustoms == null)
            return;
        uiCustomHashMap.clear();
        for (int i = 0; i < uiCustoms.size(); i++) {
            UiCustom uiCustom = uiCustoms.get(i);
            if (uiCustom == null || TextUtils.isEmpty(uiCustom.getName()) || TextUtils.isEmpty(uiCustom.getKey()))
                continue;
            // When two entries share a key, the later one overwrites the earlier.
            uiCustomHashMap.put(uiCustom.getKey(), uiCustom);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Without a device group there are two pages. With a group only position 0 is created, so
        // the numbered grid is never shown.
        return mDeviceGroup == null ? 2 : 1; //遥控器最多有两页
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position == 0) { //第一页控制按钮
            view = mInflater.inflate(R.layout.popup_window_infrared_18_keys_1, null);
            Button zero = view.findViewById(R.id.btn_up);
            Button one = view.findViewById(R.id.btn_down);
            Button two = view.findViewById(R.id.btn_left);
            Button three = view.findViewById(R.id.btn_right);
            Button four = view.findViewById(R.id.btn_center);
            ImageButton reduce_btn = view.findViewById(R.id.reduce_btn);
            ImageButton add_btn = view.findViewById(R.id.add_btn);
            ImageButton arrow_btn = view.findViewById(R.id.arrow_btn);
            ImageButton arrowdown_btn = view.findViewById(R.id.arrowdown_btn);
            ImageView up_image = view.findViewById(R.id.up_image);
            up_image.setOnClickListener(this);
            // The image's background must be an AnimationDrawable, because the cast would fail on
            // any other drawable type.
            startDrawableAnimation((AnimationDrawable)up_image.getBackground());
            zero.setOnClickListener(this);
            one.setOnClickListener(this);
            two.setOnClickListener(this);
            three.setOnClickListener(this);
            four.setOnClickListener(this);
            reduce_btn.setOnClickListener(this);
            add_btn.setOnClickListener(this);
            arrow_btn.setOnClickListener(this);
            arrowdown_btn.setOnClickListener(this);

            zero.setOnLongClickListener(this);
            one.setOnLongClickListener(this);
            two.setOnLongClickListener(this);
            three.setOnLongClickListener(this);
            four.setOnLongClickListener(this);
            reduce_btn.setOnLongClickListener(this);
            add_btn.setOnLongClickListener(this);
            arrow_btn.setOnLongClickListener(this);
            arrowdown_btn.setOnLongClickListener(this);
        } else if (position == 1) { //第二页数字量
            // The grid layout depends on keyMode; both layouts are expected to contain down_image
            // and recyclerview.
            int resId = keyMode == InfraredTypesKeysActivity.INFRARED_24_KEYS ? R.layout.popup_window_infrared_24_keys_2 : R.layout.popup_window_infrared_18_keys_2;
            view = mInflater.inflate(resId, null);
            ImageView down_image = view.findViewById(R.id.down_image);
            down_image.setOnClickListener(this);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            startDrawableAnimation((AnimationDrawable)down_image.getBackground());
            // With three columns, 15 keys fill 5 rows and 9 keys fill 3 rows.
            int spanCount = 3;
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            // dataList is passed itself rather than a copy, so setChangeName's edits appear once
            // keyAdapter is notified.
            keyAdapter = new KeyAdapter(mContext, dataList);
            keyAdapter.setOnItemClickListener(new KeyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // pos indexes dataList, so the tapped grid key sends its stored number, for
                    // example "13".
                    mActivity.controlDevice(dataList.get(pos).getNo(), false);
                }

                @Override
                public void onItemLongClick(View view, int pos) {
                    // The current label is read only from a ShadowBtnView, which is the view type
                    // KeyAdapter passes; for any other view the name stays empty.
                    String name = "";
                    if(view instanceof ShadowBtnView){
                        name = ((ShadowBtnView)view).getText();
                    }
                    // The third argument is the grid index, 0 to 14 at most. Page-0 long presses
                    // use 100 and above, so the two ranges never collide.
                    mActivity.editButtonName(dataList.get(pos).getNo(), name, pos);
                }
            });
            recyclerView.setAdapter(keyAdapter);
        }
        // The inflated view doubles as the page key object, which is why isViewFromObject can
        // compare by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on each
        // notifyDataSetChanged, and rebuilding page 1 creates a new keyAdapter.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        // The arrow images only switch pages. Their ids match no case below, so they send no
        // command.
        if (v.getId() == R.id.up_image) {
            mActivity.setViewPagerCurrentItem(1);
        } else if (v.getId() == R.id.down_image) {
            mActivity.setViewPagerCurrentItem(0);
        }
        // The same button sends a different code in each mode: btn_up sends "3" in 24-key mode and
        // "8" otherwise.
        if(keyMode== InfraredTypesKeysActivity.INFRARED_24_KEYS){
            switch (v.getId()) {
                case R.id.btn_up:
                    mActivity.controlDevice("3", false);
                    break;
                case R.id.btn_down:
                    mActivity.controlDevice("4", false);
                    break;
                case R.id.btn_left:
                    mActivity.controlDevice("5", false);
                    break;
                case R.id.btn_right:
                    mActivity.controlDevice("6", false);
                    break;
                case R.id.btn_center:
                    mActivity.controlDevice("7", false);
                    break;
                case R.id.reduce_btn:
                    mActivity.controlDevice("10", false);
                    break;
                case R.id.add_btn:
                    mActivity.controlDevice("9", false);
                    break;
                case R.id.arrow_btn:
                    mActivity.controlDevice("11", false);
                    break;
                case R.id.arrowdown_btn:
                    mActivity.controlDevice("12", false);
                    break;
            }
        }else {
            switch (v.getId()) {
                case R.id.btn_up:
                    mActivity.controlDevice("8", false);
                    break;
                case R.id.btn_down:
                    mActivity.controlDevice("9", false);
                    break;
                case R.id.btn_left:
                    mActivity.controlDevice("10", false);
                    break;
                case R.id.btn_right:
                    mActivity.controlDevice("11", false);
                    break;
                case R.id.btn_center:
                    mActivity.controlDevice("12", false);
                    break;
                case R.id.reduce_btn:
                    mActivity.controlDevice("5", false);
                    break;
                case R.id.add_btn:
                    mActivity.controlDevice("4", false);
                    break;
                case R.id.arrow_btn:
                    mActivity.controlDevice("6", false);
                    break;
                case R.id.arrowdown_btn:
                    mActivity.controlDevice("7", false);
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Each button opens the name editor with its key number, an empty current name and a fixed
        // position. Those positions are 100 to 108 in 24-key mode and 109 to 117 otherwise, so
        // btn_up in 24-key mode gives ("3", "", 100).
        if(keyMode== InfraredTypesKeysActivity.INFRARED_24_KEYS){
            switch (v.getId()) {
                case R.id.btn_up:
                    mActivity.editButtonName("3", "", 100);
                    break;
                case R.id.btn_down:
                    mActivity.editButtonName("4", "", 101);
                    break;
                case R.id.btn_left:
                    mActivity.editButtonName("5", "", 102);
                    break;
                case R.id.btn_right:
                    mActivity.editButtonName("6", "", 103);
                    break;
                case R.id.btn_center:
                    mActivity.editButtonName("7", "", 104);
                    break;
                case R.id.reduce_btn:
                    mActivity.editButtonName("10", "", 106);
                    break;
                case R.id.add_btn:
                    mActivity.editButtonName("9", "", 105);
                    break;
                case R.id.arrow_btn:
                    mActivity.editButtonName("11", "", 107);
                    break;
                case R.id.arrowdown_btn:
                    mActivity.editButtonName("12", "", 108);
                    break;
            }
        }else {
            switch (v.getId()) {
                case R.id.btn_up:
                    mActivity.editButtonName("8", "", 109);
                    break;
                case R.id.btn_down:
                    mActivity.editButtonName("9", "", 110);
                    break;
                case R.id.btn_left:
                    mActivity.editButtonName("10", "", 111);
                    break;
                case R.id.btn_right:
                    mActivity.editButtonName("11", "", 112);
                    break;
                case R.id.btn_center:
                    mActivity.editButtonName("12", "", 113);
                    break;
                case R.id.reduce_btn:
                    mActivity.editButtonName("5", "", 115);
                    break;
                case R.id.add_btn:
                    mActivity.editButtonName("4", "", 114);
                    break;
                case R.id.arrow_btn:
                    mActivity.editButtonName("6", "", 116);
                    break;
                case R.id.arrowdown_btn:
                    mActivity.editButtonName("7", "", 117);
                    break;
            }
        }

        // Returning true consumes the long press, so no onClick (and no control command) follows
        // it.
        return true;
    }

    /*修改名字*/
    public void setChangeName(HelveticaButton btn, String name) {
        // The tag must be the Integer list index that the key adapters set in onBindViewHolder. A
        // null button or an untagged one is ignored.
        if (btn != null && btn.getTag() != null) {
            int tagId = (Integer) btn.getTag();
            KeyBean keyBean = dataList.get(tagId);
            keyBean.setName(name);
            dataList.set(tagId, keyBean);
            // The grid is refreshed only if page 1 has been built.
            if (keyAdapter != null) keyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 开始动画
     *
     * @param imageViewDrawable
     */
    protected void startDrawableAnimation(AnimationDrawable imageViewDrawable) {
        // A null drawable is ignored, and one that is already running is not started again.
        if (null != imageViewDrawable && !imageViewDrawable.isRunning()) {
            imageViewDrawable.start();
        }
    }
}
