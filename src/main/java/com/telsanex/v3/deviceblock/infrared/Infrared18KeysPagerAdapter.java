/*
 * Builds the two pages of an 18-key infrared remote shown in a vertical pager. Page 0 holds a
 * direction pad with an OK key and keys 1–7. Page 1 holds keys 13–18. Every key maps to a key
 * number string: a tap passes it to the owning activity's controlDevice, and a long press passes
 * it to editButtonName. Labels for keys 1–3 and 13–18 are read from stored UI customisations each
 * time a page is built, so rebuilding pages refreshes them. The direction keys share five
 * highlight images kept in fields: a tap shows one, and the touch release hides all five 100 ms
 * later.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.UICustom;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;

/**
 * The adapter is the single listener for every key it wires, so all key handling happens in the
 * three callbacks below, switched on the view id.
 */
public class Infrared18KeysPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    private Context mContext;
    private Infrared18KeysActivity mActivity;
    private LayoutInflater mInflater;
    private Device mDevice;
    /**
     * When null the adapter offers both pages; when set, getCount reports only page 0.
     */
    private DeviceGroup mDeviceGroup;

    /**
     * Highlight overlays for the direction pad, assigned only when page 0 is instantiated; onClick
     * shows one of them and hideBackgroundImages hides all of them.
     */
    private ImageView mUpImage;
    private ImageView mDownImage;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private ImageView mCenterImage;

    /**
     * The context must be an Infrared18KeysActivity, or the cast below throws ClassCastException.
     * It is kept twice: as a plain context for inflation and database lookups, and as the activity
     * for key callbacks and pager switching.
     */
    public Infrared18KeysPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
        this.mContext = context;
        this.mActivity = (Infrared18KeysActivity) context;
        this.mInflater = LayoutInflater.from(context);
        this.mDevice = device;
        this.mDeviceGroup = deviceGroup;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, which re-runs the label lookups in instantiateItem so a renamed
        // key shows its new text.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // For example, a null mDeviceGroup gives 2, so positions 0 and 1 are built; any group
        // gives 1, so only the page with the direction pad exists.
        return (mDeviceGroup == null) ? 2 : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position == 0) {
            // Inflated without a parent because the view is added to the container explicitly at
            // the end; rebuilding page 0 overwrites the highlight fields with the new page's
            // images.
            view = mInflater.inflate(R.layout.popup_window_infrared_18_keys_1, null);

            mUpImage = (ImageView) view.findViewById(R.id.img_up);
            mDownImage = (ImageView) view.findViewById(R.id.img_down);
            mLeftImage = (ImageView) view.findViewById(R.id.img_left);
            mRightImage = (ImageView) view.findViewById(R.id.img_right);
            mCenterImage = (ImageView) view.findViewById(R.id.img_center);

            HelveticaButton btnUP = (HelveticaButton) view.findViewById(R.id.btn_up);
            HelveticaButton btnDOWN = (HelveticaButton) view.findViewById(R.id.btn_down);
            HelveticaButton btnLEFT = (HelveticaButton) view.findViewById(R.id.btn_left);
            HelveticaButton btnRIGHT = (HelveticaButton) view.findViewById(R.id.btn_right);
            HelveticaButton btnOK = (HelveticaButton) view.findViewById(R.id.btn_center);
            // Only the five direction keys get the touch listener, because only they have
            // highlights that need hiding when the finger lifts.
            btnUP.setOnTouchListener(this);
            btnDOWN.setOnTouchListener(this);
            btnLEFT.setOnTouchListener(this);
            btnRIGHT.setOnTouchListener(this);
            btnOK.setOnTouchListener(this);
            btnUP.setOnLongClickListener(this);
            btnDOWN.setOnLongClickListener(this);
            btnLEFT.setOnLongClickListener(this);
            btnRIGHT.setOnLongClickListener(this);
            btnOK.setOnLongClickListener(this);

            // Keys 1–7 on this page send their own number; the direction pad takes numbers 8–12 in
            // onClick.
            HelveticaButton btn1 = (HelveticaButton) view.findViewById(R.id.btn_1);
            HelveticaButton btn2 = (HelveticaButton) view.findViewById(R.id.btn_2);
            HelveticaButton btn3 = (HelveticaButton) view.findViewById(R.id.btn_3);
            HelveticaButton btn4 = (HelveticaButton) view.findViewById(R.id.btn_4);
            HelveticaButton btn5 = (HelveticaButton) view.findViewById(R.id.btn_5);
            HelveticaButton btn6 = (HelveticaButton) view.findViewById(R.id.btn_6);
            HelveticaButton btn7 = (HelveticaButton) view.findViewById(R.id.btn_7);

            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
            btn3.setOnClickListener(this);
            btn4.setOnClickListener(this);
            btn5.setOnClickListener(this);
            btn6.setOnClickListener(this);
            btn7.setOnClickListener(this);

            btnUP.setOnClickListener(this);
            btnDOWN.setOnClickListener(this);
            btnLEFT.setOnClickListener(this);
            btnRIGHT.setOnClickListener(this);
            btnOK.setOnClickListener(this);

            // The control at the edge of page 0 moves the pager to page 1 (see onClick).
            view.findViewById(R.id.btn_controller_up).setOnClickListener(this);

            // Long presses on every key on this page lead to the activity's rename flow in
            // onLongClick.
            btn1.setOnLongClickListener(this);
            btn2.setOnLongClickListener(this);
            btnUP.setOnLongClickListener(this);
            btnDOWN.setOnLongClickListener(this);
            btnLEFT.setOnLongClickListener(this);
            btnRIGHT.setOnLongClickListener(this);
            btnOK.setOnLongClickListener(this);
            btn3.setOnLongClickListener(this);
            btn4.setOnLongClickListener(this);
            btn5.setOnLongClickListener(this);
            btn6.setOnLongClickListener(this);
            btn7.setOnLongClickListener(this);

            // Each lookup is keyed by device number, view type and key number. Keys 4–7 and the
            // direction pad get no lookup, so they keep the text from the layout.
            UICustom uiCustomBtn1 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "1");
            UICustom uiCustomBtn2 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "2");
            UICustom uiCustomBtn3 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "3");

            // A missing record or an empty name falls back to the generic custom label; for
            // example, a record named "TV" shows TV, while a record with an empty name shows the
            // default.
            if (uiCustomBtn1 != null && !uiCustomBtn1.getName().isEmpty()) {
                btn1.setText(uiCustomBtn1.getName());
            } else {
                btn1.setText(com.telsanex.v3.R.string.custom);
            }
            if (uiCustomBtn2 != null && !uiCustomBtn2.getName().isEmpty()) {
                btn2.setText(uiCustomBtn2.getName());
            } else {
                btn2.setText(com.telsanex.v3.R.string.custom);
            }
            if (uiCustomBtn3 != null && !uiCustomBtn3.getName().isEmpty()) {
                btn3.setText(uiCustomBtn3.getName());
            } else {
                btn3.setText(com.telsanex.v3.R.string.custom);
            }

            // Round keys 1–3 share one pair of background drawables and square keys 4–7 share
            // another, so the two key shapes keep distinct styles.
            ColorUtils.setLayerDrawable(mContext, btn1, com.telsanex.v3.R.drawable.bg_ring_white_pressed, com.telsanex.v3.R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn2, com.telsanex.v3.R.drawable.bg_ring_white_pressed, com.telsanex.v3.R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn3, com.telsanex.v3.R.drawable.bg_ring_white_pressed, com.telsanex.v3.R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn4, com.telsanex.v3.R.drawable.square_angle_outline_green, com.telsanex.v3.R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(mContext, btn5, com.telsanex.v3.R.drawable.square_angle_outline_green, com.telsanex.v3.R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(mContext, btn6, com.telsanex.v3.R.drawable.square_angle_outline_green, com.telsanex.v3.R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(mContext, btn7, com.telsanex.v3.R.drawable.square_angle_outline_green, com.telsanex.v3.R.drawable.square_angle_outline_fat);
        } else if (position == 1) {
            // Second page: keys 13–18 plus a control that returns to page 0; numbering resumes at
            // 13 because 8–12 are taken by the direction pad.
            view = mInflater.inflate(R.layout.popup_window_infrared_18_keys_2, null);

            HelveticaButton btn13 = (HelveticaButton) view.findViewById(R.id.btn_13);
            HelveticaButton btn14 = (HelveticaButton) view.findViewById(R.id.btn_14);
            HelveticaButton btn15 = (HelveticaButton) view.findViewById(R.id.btn_15);
            HelveticaButton btn16 = (HelveticaButton) view.findViewById(R.id.btn_16);
            HelveticaButton btn17 = (HelveticaButton) view.findViewById(R.id.btn_17);
            HelveticaButton btn18 = (HelveticaButton) view.findViewById(R.id.btn_18);

            btn13.setOnClickListener(this);
            btn14.setOnClickListener(this);
            btn15.setOnClickListener(this);
            btn16.setOnClickListener(this);
            btn17.setOnClickListener(this);
            btn18.setOnClickListener(this);

            view.findViewById(R.id.btn_controller_down).setOnClickListener(this);

            btn13.setOnLongClickListener(this);
            btn14.setOnLongClickListener(this);
            btn15.setOnLongClickListener(this);
            btn16.setOnLongClickListener(this);
            btn17.setOnLongClickListener(this);
            btn18.setOnLongClickListener(this);

            // Same lookup and fallback as for keys 1–3, now for keys 13–18 under the same device
            // number and view type.
            UICustom uiCustomBtn13 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "13");
            UICustom uiCustomBtn14 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "14");
            UICustom uiCustomBtn15 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "15");
            UICustom uiCustomBtn16 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "16");
            UICustom uiCustomBtn17 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "17");
            UICustom uiCustomBtn18 = new UICustomAct(mContext).getUICustomFromDB(mDevice.getDeviceNo(), mDevice.getViewType(), "18");

            if (uiCustomBtn13 != null && !uiCustomBtn13.getName().isEmpty()) {
                btn13.setText(uiCustomBtn13.getName());
            } else {
                btn13.setText(R.string.custom);
            }
            if (uiCustomBtn14 != null && !uiCustomBtn14.getName().isEmpty()) {
                btn14.setText(uiCustomBtn14.getName());
            } else {
                btn14.setText(R.string.custom);
            }
            if (uiCustomBtn15 != null && !uiCustomBtn15.getName().isEmpty()) {
                btn15.setText(uiCustomBtn15.getName());
            } else {
                btn15.setText(R.string.custom);
            }
            if (uiCustomBtn16 != null && !uiCustomBtn16.getName().isEmpty()) {
                btn16.setText(uiCustomBtn16.getName());
            } else {
                btn16.setText(R.string.custom);
            }
            if (uiCustomBtn17 != null && !uiCustomBtn17.getName().isEmpty()) {
                btn17.setText(uiCustomBtn17.getName());
            } else {
                btn17.setText(R.string.custom);
            }
            if (uiCustomBtn18 != null && !uiCustomBtn18.getName().isEmpty()) {
                btn18.setText(uiCustomBtn18.getName());
            } else {
                btn18.setText(R.string.custom);
            }

            ColorUtils.setLayerDrawable(mContext, btn13, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn14, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn15, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn16, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn17, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            ColorUtils.setLayerDrawable(mContext, btn18, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        }

        // Adding the view to the container is what puts the page on screen; the same view is
        // returned as the page key, so isViewFromObject and destroyItem can work with it directly.
        container.addView(view);
        return view;
    }

    /**
     * Hides all five highlights rather than only the pressed one, so any highlight left visible by
     * an earlier tap is also cleared. It relies on page 0 having been instantiated, because the
     * fields are set only there.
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
        // The page key is the view itself, so it can be removed from the container without a
        // lookup.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move are ignored; only the end of a gesture, release or cancel, schedules the
        // hiding.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A Handler built without arguments binds to the calling thread's looper, so the
                // hide later runs on the same UI thread that delivered the touch.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        hideBackgroundImages();
                    }
                };
                // The delay matters because the button's click, which shows the highlight, is
                // handled after this touch listener for the same release. Hiding at once would be
                // undone by onClick; waiting 100 ms leaves a brief visible flash instead.
                handler.postDelayed(runnable, 100);
                break;
        }
        // Returning false leaves the event to the button, so its own press state, click and
        // long-click handling still run.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Maps each key to its number. Keys 1–3 and 13–24 pass the button so the activity can
        // relabel it. Keys 4–7 and the direction pad (8 up, 9 down, 10 left, 11 right, 12 OK) pass
        // null, matching that this adapter loads no stored name for them.
        switch (v.getId()) {
            case R.id.btn_1:
                mActivity.editButtonName("1", (HelveticaButton) v);
                break;
            case R.id.btn_2:
                mActivity.editButtonName("2", (HelveticaButton) v);
                break;
            case R.id.btn_3:
                mActivity.editButtonName("3", (HelveticaButton) v);
                break;
            case R.id.btn_4:
                mActivity.editButtonName("4", null);
                break;
            case R.id.btn_5:
                mActivity.editButtonName("5", null);
                break;
            case R.id.btn_6:
                mActivity.editButtonName("6", null);
                break;
            case R.id.btn_7:
                mActivity.editButtonName("7", null);
                break;
            case R.id.btn_up:
                mActivity.editButtonName("8", null);
                break;
            case R.id.btn_down:
                mActivity.editButtonName("9", null);
                break;
            case R.id.btn_left:
                mActivity.editButtonName("10", null);
                break;
            case R.id.btn_right:
                mActivity.editButtonName("11", null);
                break;
            case R.id.btn_center:
                mActivity.editButtonName("12", null);
                break;
            case R.id.btn_13:
                mActivity.editButtonName("13", (HelveticaButton) v);
                break;
            case R.id.btn_14:
                mActivity.editButtonName("14", (HelveticaButton) v);
                break;
            case R.id.btn_15:
                mActivity.editButtonName("15", (HelveticaButton) v);
                break;
            case R.id.btn_16:
                mActivity.editButtonName("16", (HelveticaButton) v);
                break;
            case R.id.btn_17:
                mActivity.editButtonName("17", (HelveticaButton) v);
                break;
            case R.id.btn_18:
                mActivity.editButtonName("18", (HelveticaButton) v);
                break;
            case R.id.btn_19:
                mActivity.editButtonName("19", (HelveticaButton) v);
                break;
            case R.id.btn_20:
                mActivity.editButtonName("20", (HelveticaButton) v);
                break;
            case R.id.btn_21:
                mActivity.editButtonName("21", (HelveticaButton) v);
                break;
            case R.id.btn_22:
                mActivity.editButtonName("22", (HelveticaButton) v);
                break;
            case R.id.btn_23:
                mActivity.editButtonName("23", (HelveticaButton) v);
                break;
            case R.id.btn_24:
                mActivity.editButtonName("24", (HelveticaButton) v);
                break;

        }
        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // fire onClick and send the key; the touch listener still schedules the highlight hide.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each key sends its number with the flag false. The direction keys first show their own
        // highlight, which the touch release hides 100 ms later.
        switch (v.getId()) {
            case R.id.btn_1:
                mActivity.controlDevice("1", false);
                break;
            case R.id.btn_2:
                mActivity.controlDevice("2", false);
                break;
            case R.id.btn_3:
                mActivity.controlDevice("3", false);
                break;
            case R.id.btn_4:
                mActivity.controlDevice("4", false);
                break;
            case R.id.btn_5:
                mActivity.controlDevice("5", false);
                break;
            case R.id.btn_6:
                mActivity.controlDevice("6", false);
                break;
            case R.id.btn_7:
                mActivity.controlDevice("7", false);
                break;
            case R.id.btn_up:
                mUpImage.setVisibility(View.VISIBLE);
                mActivity.controlDevice("8", false);
                break;
            case R.id.btn_down:
                mDownImage.setVisibility(View.VISIBLE);
                mActivity.controlDevice("9", false);
                break;
            case R.id.btn_left:
                mLeftImage.setVisibility(View.VISIBLE);
                mActivity.controlDevice("10", false);
                break;
            case R.id.btn_right:
                mRightImage.setVisibility(View.VISIBLE);
                mActivity.controlDevice("11", false);
                break;
            case R.id.btn_center:
                mCenterImage.setVisibility(View.VISIBLE);
                mActivity.controlDevice("12", false);
                break;
            case R.id.btn_13:
                mActivity.controlDevice("13", false);
                break;
            case R.id.btn_14:
                mActivity.controlDevice("14", false);
                break;
            case R.id.btn_15:
                mActivity.controlDevice("15", false);
                break;
            case R.id.btn_16:
                mActivity.controlDevice("16", false);
                break;
            case R.id.btn_17:
                mActivity.controlDevice("17", false);
                break;
            case R.id.btn_18:
                mActivity.controlDevice("18", false);
                break;
            case R.id.btn_19:
                mActivity.controlDevice("19", false);
                break;
            case R.id.btn_20:
                mActivity.controlDevice("20", false);
                break;
            case R.id.btn_21:
                mActivity.controlDevice("21", false);
                break;
            case R.id.btn_22:
                mActivity.controlDevice("22", false);
                break;
            case R.id.btn_23:
                mActivity.controlDevice("23", false);
                break;
            case R.id.btn_24:
                mActivity.controlDevice("24", false);
                break;
            case R.id.btn_controller_up:
                // The two controller buttons switch between the pages by driving the activity's
                // pager field directly: the up control goes to page 1, and the down control
                // returns to page 0.
                mActivity.verticalPager.setCurrentItem(1);
                break;
            case R.id.btn_controller_down:
                mActivity.verticalPager.setCurrentItem(0);
                break;
        }
    }
}
