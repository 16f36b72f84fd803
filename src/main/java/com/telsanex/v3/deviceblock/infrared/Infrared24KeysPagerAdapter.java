/*
 * Builds the pages of an infrared remote panel for a ViewPager and sends every key press back to
 * the owning Infrared24KeysActivity. Page 0 holds a direction pad plus keys 1, 2 and 8 to 12. Page
 * 1, built only when no device group is given, holds keys 13 to 24. Each page reads its key labels
 * from UICustomAct when inflated. Taps pass the key's code string to activity.controlDevice, long
 * presses pass it to activity.editButtonName, and the two controller buttons move
 * activity.verticalPager between pages. The pad's highlight image fields are filled only while
 * page 0 is built, so pad touch and click handling depends on that page existing first.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.UICustom;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

/**
 * One instance is the click, touch and long-click listener for every button on both pages and
 * dispatches on the view id, so a new button needs a case in the matching switch as well as
 * listener registration in instantiateItem.
 */
public class Infrared24KeysPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnTouchListener,View.OnLongClickListener {
    public LayoutInflater inflater;
    /**
     * Same object as context, narrowed by the constructor cast; every key action goes through its
     * controlDevice, editButtonName or verticalPager.
     */
    public Infrared24KeysActivity activity;
    public Context context;
    /**
     * Supplies the device number and view type that key every UICustom lookup, so it must be
     * non-null before any page is built.
     */
    public Device device;
    public RelativeLayout bgLayout;
    /**
     * Null means a single device, which gives two pages; any non-null group limits the pager to
     * page 0.
     */
    public DeviceGroup deviceGroup;
    public View detailView;
    /**
     * Each is assigned only when its page is inflated: the up controller on page 0, the down
     * controller on page 1. Each is replaced whenever that page is rebuilt.
     */
    public ImageButton upControllerButton, downControllerButton;

    public HelveticaTextView titleTextView;
    /**
     * Highlight images on page 0 that a pad tap makes visible and hideBackgroundImages clears;
     * they always refer to the most recently inflated page 0.
     */
    private ImageView mUpImage, mDownImage, mLeftImage, mRightImage, mCenterImage;

    /**
     * The context is cast to Infrared24KeysActivity, so any other Context fails here with a
     * ClassCastException rather than at the first key press.
     */
    public Infrared24KeysPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
        this.context = context;
        this.activity = (Infrared24KeysActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.device = device;
        this.deviceGroup = deviceGroup;
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page on notifyDataSetChanged.
     * That re-reads the labels from UICustomAct and reassigns the page fields.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * With a count of 1 only position 0 is ever built, so keys 13 to 24 and downControllerButton
     * do not exist in group mode.
     */
    @Override
    public int getCount() {
        //如果是群組，因為只有第一頁，所以回傳一頁
        if (deviceGroup == null)
            return 2;
        return 1;
    }
    /**
     * The key for each page is the inflated view itself, as returned by instantiateItem, so an
     * identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Each local is assigned in only one branch, since the two pages hold disjoint keys; the
        // page views keep the buttons reachable after this method returns.
        HelveticaButton button12,button13,button14,button15,button16,button17,button18,button19,button20,button8,button1,button21,button22,button23,button24,button2,button9,button10,buttonUp,buttonDown,buttonLeft,buttonRight,buttonCenter,button11;
        // getCount returns only 1 or 2, so position is 0 or 1 and one of these branches assigns
        // view before it is added to the container.
        if (position == 0) {
            view = inflater.inflate(R.layout.popup_window_24_keys_page1, null);
            /*Element*/
            mUpImage = (ImageView) view.findViewById(R.id.img_up);
            mDownImage = (ImageView) view.findViewById(R.id.img_down);
            mLeftImage = (ImageView) view.findViewById(R.id.img_left);
            mRightImage = (ImageView) view.findViewById(R.id.img_right);
            mCenterImage = (ImageView) view.findViewById(R.id.img_center);
            upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
            /*Button*/
            buttonUp = (HelveticaButton) view.findViewById(R.id.btn_up);
            buttonDown = (HelveticaButton) view.findViewById(R.id.btn_down);
            buttonLeft = (HelveticaButton) view.findViewById(R.id.btn_left);
            buttonRight = (HelveticaButton) view.findViewById(R.id.btn_right);
            buttonCenter = (HelveticaButton) view.findViewById(R.id.btn_center);
            button1 = (HelveticaButton) view.findViewById(R.id.btn_1);
            button2 = (HelveticaButton) view.findViewById(R.id.btn_2);
            button8 = (HelveticaButton) view.findViewById(R.id.btn_8);
            button9 = (HelveticaButton) view.findViewById(R.id.btn_9);
            button10 = (HelveticaButton) view.findViewById(R.id.btn_10);
            button11 = (HelveticaButton) view.findViewById(R.id.btn_11);
            button12 = (HelveticaButton) view.findViewById(R.id.btn_12);


            // Only the five pad buttons get the touch listener that schedules hiding the highlight
            // images; the numbered keys have no highlight image of their own.
            buttonUp.setOnTouchListener(this);
            buttonDown.setOnTouchListener(this);
            buttonLeft.setOnTouchListener(this);
            buttonRight.setOnTouchListener(this);
            buttonCenter.setOnTouchListener(this);

            buttonUp.setOnClickListener(this);
            buttonDown.setOnClickListener(this);
            buttonLeft.setOnClickListener(this);
            buttonRight.setOnClickListener(this);
            buttonCenter.setOnClickListener(this);
            // The up controller gets only a click listener: it switches pages and sends no key
            // code.
            upControllerButton.setOnClickListener(this);
            button8.setOnClickListener(this);
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            button9.setOnClickListener(this);
            button10.setOnClickListener(this);
            button11.setOnClickListener(this);
            button12.setOnClickListener(this);

            button1.setOnLongClickListener(this);
            button2.setOnLongClickListener(this);

            buttonUp.setOnLongClickListener(this);
            buttonDown.setOnLongClickListener(this);
            buttonLeft.setOnLongClickListener(this);
            buttonRight.setOnLongClickListener(this);
            buttonCenter.setOnLongClickListener(this);
            button8.setOnLongClickListener(this);

            button9.setOnLongClickListener(this);
            button10.setOnLongClickListener(this);
            button11.setOnLongClickListener(this);
            button12.setOnLongClickListener(this);

            buttonUp.setOnLongClickListener(this);
            buttonDown.setOnLongClickListener(this);
            buttonLeft.setOnLongClickListener(this);
            buttonRight.setOnLongClickListener(this);
            buttonCenter.setOnLongClickListener(this);

            // Each lookup combines the device number, the view type and the key code as a string,
            // the same code the key sends through controlDevice. On this page only keys 1, 2 and 8
            // take stored labels.
            UICustom uiCustom1 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "1");
            UICustom uiCustom2 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "2");
            UICustom uiCustom8 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "8");

            // A record with a non-empty name supplies the label, and anything else falls back to
            // R.string.custom. For example, key 1 with no stored record shows the default text,
            // while a record named TV shows TV.
            if(uiCustom1!=null && !uiCustom1.getName().isEmpty())
                button1.setText(uiCustom1.getName());
            else
                button1.setText(R.string.custom);

            if(uiCustom2!=null && !uiCustom2.getName().isEmpty())
                button2.setText(uiCustom2.getName());
            else
                button2.setText(R.string.custom);

            if(uiCustom8!=null && !uiCustom8.getName().isEmpty())
                button8.setText(uiCustom8.getName());
            else
                button8.setText(R.string.custom);

            //color
            ColorUtils.setLayerDrawable(context, button1, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button2, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button8, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);

            // Keys 9 to 12 get their own drawable pair, separate from the pair shared by keys 1, 2
            // and 8.
            ColorUtils.setLayerDrawable(context, button9, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, button10, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, button11, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, button12, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);

        } else if (position == 1) {
            // Built only in single-device mode; holds keys 13 to 24, all with stored labels, plus
            // the controller that returns to page 0.
            view = inflater.inflate(R.layout.popup_window_24_keys_page2, null);
            downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);

            button13 = (HelveticaButton) view.findViewById(R.id.btn_13);
            button14 = (HelveticaButton) view.findViewById(R.id.btn_14);
            button15 = (HelveticaButton) view.findViewById(R.id.btn_15);
            button16 = (HelveticaButton) view.findViewById(R.id.btn_16);
            button17 = (HelveticaButton) view.findViewById(R.id.btn_17);
            button18 = (HelveticaButton) view.findViewById(R.id.btn_18);
            button19 = (HelveticaButton) view.findViewById(R.id.btn_19);
            button20 = (HelveticaButton) view.findViewById(R.id.btn_20);
            button21 = (HelveticaButton) view.findViewById(R.id.btn_21);
            button22 = (HelveticaButton) view.findViewById(R.id.btn_22);
            button23 = (HelveticaButton) view.findViewById(R.id.btn_23);
            button24 = (HelveticaButton) view.findViewById(R.id.btn_24);

            //Listener
            downControllerButton.setOnClickListener(this);
            button13.setOnClickListener(this);
            button14.setOnClickListener(this);
            button15.setOnClickListener(this);
            button16.setOnClickListener(this);
            button17.setOnClickListener(this);
            button18.setOnClickListener(this);
            button19.setOnClickListener(this);
            button20.setOnClickListener(this);
            button21.setOnClickListener(this);
            button22.setOnClickListener(this);
            button23.setOnClickListener(this);
            button24.setOnClickListener(this);


            button13.setOnLongClickListener(this);
            button14.setOnLongClickListener(this);
            button15.setOnLongClickListener(this);
            button16.setOnLongClickListener(this);
            button17.setOnLongClickListener(this);
            button18.setOnLongClickListener(this);
            button19.setOnLongClickListener(this);
            button20.setOnLongClickListener(this);
            button21.setOnLongClickListener(this);
            button22.setOnLongClickListener(this);
            button23.setOnLongClickListener(this);
            button24.setOnLongClickListener(this);

            // Twelve separate lookups, one per key from "13" to "24", each on its own UICustomAct
            // instance. Each code string must match the one onClick sends for that button.
            UICustom uiCustom13 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "13");
            UICustom uiCustom14 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "14");
            UICustom uiCustom15 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "15");
            UICustom uiCustom16 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "16");
            UICustom uiCustom17 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "17");
            UICustom uiCustom18 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "18");
            UICustom uiCustom19 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "19");
            UICustom uiCustom20 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "20");
            UICustom uiCustom21 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "21");
            UICustom uiCustom22 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "22");
            UICustom uiCustom23 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "23");
            UICustom uiCustom24 = new UICustomAct(context).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "24");

            // Uses the same fallback as page 0: key 13 shows its stored name if the record has a
            // non-empty one, otherwise the R.string.custom text.
            if(uiCustom13!=null && !uiCustom13.getName().isEmpty())
                button13.setText(uiCustom13.getName());
            else
                button13.setText(R.string.custom);

            if(uiCustom14!=null && !uiCustom14.getName().isEmpty())
                button14.setText(uiCustom14.getName());
            else
                button14.setText(R.string.custom);

            if(uiCustom15!=null && !uiCustom15.getName().isEmpty())
                button15.setText(uiCustom15.getName());
            else
                button15.setText(R.string.custom);

            if(uiCustom16!=null && !uiCustom16.getName().isEmpty())
                button16.setText(uiCustom16.getName());
            else
                button16.setText(R.string.custom);

            if(uiCustom17!=null && !uiCustom17.getName().isEmpty())
                button17.setText(uiCustom17.getName());
            else
                button17.setText(R.string.custom);

            if(uiCustom18!=null && !uiCustom18.getName().isEmpty())
                button18.setText(uiCustom18.getName());
            else
                button18.setText(R.string.custom);

            if(uiCustom19!=null && !uiCustom19.getName().isEmpty())
                button19.setText(uiCustom19.getName());
            else
                button19.setText(R.string.custom);

            if(uiCustom20!=null && !uiCustom20.getName().isEmpty())
                button20.setText(uiCustom20.getName());
            else
                button20.setText(R.string.custom);

            if(uiCustom21!=null && !uiCustom21.getName().isEmpty())
                button21.setText(uiCustom21.getName());
            else
                button21.setText(R.string.custom);

            if(uiCustom22!=null && !uiCustom22.getName().isEmpty())
                button22.setText(uiCustom22.getName());
            else
                button22.setText(R.string.custom);

            if(uiCustom23!=null && !uiCustom23.getName().isEmpty())
                button23.setText(uiCustom23.getName());
            else
                button23.setText(R.string.custom);

            if(uiCustom24!=null && !uiCustom24.getName().isEmpty())
                button24.setText(uiCustom24.getName());
            else
                button24.setText(R.string.custom);

            //color
            ColorUtils.setLayerDrawable(context, button13, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            // Every key on this page uses the same drawable pair as keys 1, 2 and 8 on page 0.
            ColorUtils.setLayerDrawable(context, button14, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button15, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button16, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button17, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button18, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button19, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button20, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button21, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button22, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button23, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(context, button24, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        }

        // The view is added to the container and returned as its own key, which isViewFromObject
        // and destroyItem rely on.
        container.addView(view);
        return view;
    }
    /**
     * Called only from the touch handler of the pad buttons. Those buttons exist only on page 0,
     * so the image fields are set by the time this runs.
     */
    private void hideBackgroundImages() {
        mUpImage.setVisibility(View.GONE);
        mDownImage.setVisibility(View.GONE);
        mLeftImage.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
        mCenterImage.setVisibility(View.GONE);
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; page fields such as the highlight images keep pointing at it
        // until that page is inflated again.
        container.removeView((View) object);
    }


    /**
     * Down, up and cancel each post a hide 100 ms later on a Handler for the current thread. For
     * example, a press at 0 ms schedules a hide at 100 ms. A release at 300 ms schedules another
     * at 400 ms, and the click delivered on that release shows the pad image. The image therefore
     * stays visible for about 100 ms after release.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                //0.1秒後清除image
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        hideBackgroundImages();
                    }
                }, 100);
            }
            break;
        }
        // Returning false leaves the event to the button itself, so its click and long-click
        // handling still run.
        return false;
    }

    /**
     * Maps each button id to its key code and asks the activity to edit that key's name. The pad
     * buttons use the same codes as their taps: up 3, down 4, left 5, right 6, center 7.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_5:
                activity.editButtonName("5",null);
                break;
            case R.id.btn_6:
                activity.editButtonName("6",null);
                break;
            case R.id.btn_3:
            case R.id.btn_up:
                activity.editButtonName("3",null);
                break;
            case R.id.btn_4:
            case R.id.btn_down:
                activity.editButtonName("4",null);
                break;
            case R.id.btn_right:
                activity.editButtonName("6",null);
                break;
            case R.id.btn_7:
                activity.editButtonName("7",null);
                break;
            case R.id.btn_8:
                // Keys whose labels come from UICustom records (1, 2, 8 and 13 to 24) pass the
                // button itself; the other keys pass null.
                activity.editButtonName("8",(HelveticaButton)v);
                break;
            case R.id.btn_9:
                activity.editButtonName("9",null);
                break;
            case R.id.btn_1:
                activity.editButtonName("1",(HelveticaButton)v);
                break;
            case R.id.btn_10:
                activity.editButtonName("10",null);
                break;
            case R.id.btn_2:
                activity.editButtonName("2",(HelveticaButton)v);
                break;
            case R.id.btn_11:
                activity.editButtonName("11",null);
                break;
            case R.id.btn_12:
                activity.editButtonName("12",null);
                break;
            case R.id.btn_13:
                activity.editButtonName("13",(HelveticaButton)v);
                break;
            case R.id.btn_16:
                activity.editButtonName("16",(HelveticaButton)v);
                break;
            case R.id.btn_19:
                activity.editButtonName("19",(HelveticaButton)v);
                break;
            case R.id.btn_22:
                activity.editButtonName("22",(HelveticaButton)v);
                break;
            case R.id.btn_14:
                activity.editButtonName("14",(HelveticaButton)v);
                break;
            case R.id.btn_17:
                activity.editButtonName("17",(HelveticaButton)v);
                break;
            case R.id.btn_20:
                activity.editButtonName("20",(HelveticaButton)v);
                break;
            case R.id.btn_23:
                activity.editButtonName("23",(HelveticaButton)v);
                break;
            case R.id.btn_15:
                activity.editButtonName("15",(HelveticaButton)v);
                break;
            case R.id.btn_18:
                activity.editButtonName("18",(HelveticaButton)v);
                break;
            case R.id.btn_21:
                activity.editButtonName("21",(HelveticaButton)v);
                break;
            case R.id.btn_24:
                activity.editButtonName("24",(HelveticaButton)v);
                break;
            case R.id.btn_left:
                activity.editButtonName("5",null);
                break;
            case R.id.btn_center:
                activity.editButtonName("7",null);
                break;
        }
        // Returning true consumes the long press, so the view does not also deliver a click and no
        // control code is sent.
        return true;
    }
    @Override
    public void onClick(View v) {
        // Every tap sends a key code with false as the second argument. The code matches the one
        // used for that key's stored label and long-press edit.
        int id = v.getId();
        switch (id) {
            case R.id.btn_up:
                // The highlight is shown before the command is sent and is hidden by the delayed
                // task that onTouch posted on the same release.
                mUpImage.setVisibility(View.VISIBLE);
                activity.controlDevice("3", false);
                break;

            case R.id.btn_down:
                mDownImage.setVisibility(View.VISIBLE);
                activity.controlDevice("4", false);
                break;

            case R.id.btn_left:
                mLeftImage.setVisibility(View.VISIBLE);
                activity.controlDevice("5", false);

                break;
            case R.id.btn_right:
                mRightImage.setVisibility(View.VISIBLE);
                activity.controlDevice("6", false);
                break;

            case R.id.btn_center:
                mCenterImage.setVisibility(View.VISIBLE);
                activity.controlDevice("7", false);
                break;
            case R.id.btn_1:
                activity.controlDevice("1", false);
                break;
            case R.id.btn_2:
                activity.controlDevice("2", false);
                break;
            case R.id.btn_8:
                activity.controlDevice("8", false);
                break;
            case R.id.btn_9:
                activity.controlDevice("9", false);
                break;
            case R.id.btn_10:
                activity.controlDevice("10", false);
                break;
            case R.id.btn_11:
                activity.controlDevice("11", false);
                break;
            case R.id.btn_12:
                activity.controlDevice("12", false);
                break;
            case R.id.btn_13:
                activity.controlDevice("13", false);
                break;
            case R.id.btn_14:
                activity.controlDevice("14", false);
                break;
            case R.id.btn_15:
                activity.controlDevice("15", false);
                break;
            case R.id.btn_16:
                activity.controlDevice("16", false);
                break;
            case R.id.btn_17:
                activity.controlDevice("17", false);
                break;
            case R.id.btn_18:
                activity.controlDevice("18", false);
                break;
            case R.id.btn_19:
                activity.controlDevice("19", false);
                break;
            case R.id.btn_20:
                activity.controlDevice("20", false);
                break;
            case R.id.btn_21:
                activity.controlDevice("21", false);
                break;
            case R.id.btn_22:
                activity.controlDevice("22", false);
                break;
            case R.id.btn_23:
                activity.controlDevice("23", false);
                break;
            case R.id.btn_24:
                activity.controlDevice("24", false);
                break;
            // The down controller sits on page 1 and returns to page 0; the up controller on page
            // 0 moves to page 1.
            case R.id.btn_controller_down:
                activity.verticalPager.setCurrentItem(0);
                break;
            case R.id.btn_controller_up:
                activity.verticalPager.setCurrentItem(1);
                break;
        }
    }

}
