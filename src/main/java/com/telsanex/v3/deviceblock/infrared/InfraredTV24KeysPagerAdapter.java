/*
 * Supplies the pages of a 24-key infrared TV remote to a pager hosted by InfraredTV24KeysActivity,
 * and forwards every key event to that activity's controlDevice, editButtonName and verticalPager.
 * instantiateItem inflates page 0 (a D-pad plus nine keys) or page 1 (twelve keys), and binds each
 * key to this single object as its listener. Each handler switches on the view id. A click, or a
 * D-pad press, sends the key's code string, and a long click asks the activity to rename the key
 * under the same code. The btn_2 key opens a full-screen popup anchored to page 0's divider. The
 * popup's grid adapter reads the popup's checkbox, and the D-pad highlight images that onTouch
 * shows and hides are held as fields taken from the latest page 0.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

/**
 * One adapter object serves as click, touch and long-click listener for the keys of both pages, so
 * each handler tells keys apart only by view id. An id present in both layouts therefore runs the
 * same case whichever page it comes from.
 */
public class InfraredTV24KeysPagerAdapter extends PagerAdapter implements View.OnClickListener, android.view.View.OnTouchListener, android.view.View.OnLongClickListener {

    public Context context;
    public InfraredTV24KeysActivity activity;
    public LayoutInflater inflater;
    public Device device;
    public DeviceGroup deviceGroup;

    public RelativeLayout bgLayout;
    public ImageButton downControllerButton;
    public HelveticaTextView titleTextView;
    public ImageButton upControllerButton;
    /**
     * Root view of page 0, replaced each time page 0 is instantiated. showPopup looks up the
     * popup's anchor in it, so it must be set before the btn_2 key is clicked.
     */
    public View detailView;

    /**
     * These images come from page 0 and stay null until that page is first instantiated. onTouch
     * and hideBackgroundImages depend on them.
     */
    private ImageView mUpImage;
    private ImageView mDownImage;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private ImageView mCenterImage;
    /**
     * Views of the most recently opened popup, replaced on every showPopup call. The fly2_checkbox
     * case of onClick reads them.
     */
    private CheckBox mFly2CheckBox;
    private HelveticaTextView mFly2Status;

    public InfraredTV24KeysPagerAdapter(Context context, Device device,
                                        DeviceGroup deviceGroup) {
        this.context = context;
        // The cast makes construction fail with a ClassCastException unless the context is an
        // InfraredTV24KeysActivity. Every key handler calls into that activity.
        this.activity = (InfraredTV24KeysActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.device = device;
        this.deviceGroup = deviceGroup;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat each existing page as gone when
        // notifyDataSetChanged is called. Every page is then rebuilt, which rebinds its listeners
        // and refreshes the view fields above.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null deviceGroup gives two pages (positions 0 and 1). Otherwise only page 0 exists, so
        // the page 1 keys are never inflated.
        return deviceGroup == null ? 2 : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Local handles for the key buttons. Only those on the page being inflated get assigned;
        // the rest stay null and are never used.
        HelveticaButton value8 = null,
                value7 = null, value2 = null, value1 = null,
                value9 = null, value10 = null, value11 = null,
                value12 = null, value22 = null, value13 = null, value16 = null, value19 = null, value23 = null,
                value14 = null, value17 = null, value20 = null, value240 = null,
                value15 = null, value18 = null, value21 = null,
                value24 = null;
        if (position == 0) {
            // The layout is inflated without a parent, so the root layout parameters from the XML
            // are not applied. The view is attached below by container.addView.
            view = inflater.inflate(R.layout.popup_window_24_tv_keys_page1,
                    null);
            detailView = view;

            // Each pressed D-pad direction makes one of these images visible, and
            // hideBackgroundImages hides them again.
            mUpImage = (ImageView) view.findViewById(R.id.img_up);
            mDownImage = (ImageView) view.findViewById(R.id.img_down);
            mLeftImage = (ImageView) view.findViewById(R.id.img_left);
            mRightImage = (ImageView) view.findViewById(R.id.img_right);
            mCenterImage = (ImageView) view.findViewById(R.id.img_center);

            // Only page 0 has this button. In onClick it moves the pager to page 1.
            upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
            upControllerButton.setOnClickListener(this);

            // The D-pad keys of this layout are the shared Helvetica buttons of the newer app.
            final View upButton = view.findViewById(R.id.btn_up);
            final View downButton = view.findViewById(R.id.btn_down);
            final View leftButton = view.findViewById(R.id.btn_left);
            final View rightButton = view.findViewById(R.id.btn_right);
            final View centerButton = view.findViewById(R.id.btn_center);

            // The D-pad keys get no click listener. Their code is sent from onTouch on
            // ACTION_DOWN, so a D-pad key fires on press rather than on release.
            upButton.setOnTouchListener(this);
            downButton.setOnTouchListener(this);
            leftButton.setOnTouchListener(this);
            rightButton.setOnTouchListener(this);
            centerButton.setOnTouchListener(this);

            // Page 0 keys. Each is looked up by id and then cast, so a layout whose view under
            // that id is not a HelveticaButton fails at this point.
            value1 = (HelveticaButton) view.findViewById(R.id.btn_1);

            value2 = (HelveticaButton) view.findViewById(R.id.btn_2);
            value24 = (HelveticaButton) view.findViewById(R.id.btn_24);
            value8 = (HelveticaButton) view.findViewById(R.id.btn_8);
            value9 = (HelveticaButton) view.findViewById(R.id.btn_9);
            value10 = (HelveticaButton) view.findViewById(R.id.btn_10);
            value11 = (HelveticaButton) view.findViewById(R.id.btn_11);
            value12 = (HelveticaButton) view.findViewById(R.id.btn_12);
            value22 = (HelveticaButton) view.findViewById(R.id.btn_022);

            // Click codes for these keys are chosen in onClick. btn_2 opens the popup instead of
            // sending a code.
            value8.setOnClickListener(this);
            value1.setOnClickListener(this);
            value2.setOnClickListener(this);
            value9.setOnClickListener(this);
            value10.setOnClickListener(this);
            value11.setOnClickListener(this);
            value12.setOnClickListener(this);
            value22.setOnClickListener(this);
            value24.setOnClickListener(this);


            /* Listen long click event */
            value1.setOnLongClickListener(this);
            // Long clicks on every page 0 key, D-pad included, lead to onLongClick. There each key
            // is renamed under the same code it sends.
            value2.setOnLongClickListener(this);
            upButton.setOnLongClickListener(this);
            downButton.setOnLongClickListener(this);
            leftButton.setOnLongClickListener(this);
            rightButton.setOnLongClickListener(this);
            centerButton.setOnLongClickListener(this);
            value8.setOnLongClickListener(this);
            value9.setOnLongClickListener(this);
            value10.setOnLongClickListener(this);
            value11.setOnLongClickListener(this);
            value12.setOnLongClickListener(this);
            value22.setOnLongClickListener(this);
            value24.setOnLongClickListener(this);


            // Each call gives one key a pair of drawables. The four keys btn_9 to btn_12 share the
            // same outline pair, while the other keys each get their own pair.
            ColorUtils.setLayerDrawable(context, value1, R.drawable.bg_24_keys_power_pressed, R.drawable.bg_24_keys_power);
            ColorUtils.setLayerDrawable(context, value8, R.drawable.bg_24_mute_pressed, R.drawable.bg_24_mute);
            ColorUtils.setLayerDrawable(context, value24, R.drawable.bg_24_home_pressed, R.drawable.bg_24_home);
            ColorUtils.setLayerDrawable(context, value2, R.drawable.bg_more_24_pressed, R.drawable.bg_more_24);
            ColorUtils.setLayerDrawable(context, value22, R.drawable.bg_24_back_pressed, R.drawable.bg_24_back);

            ColorUtils.setLayerDrawable(context, value9, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value10, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value11, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value12, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);

        } else if (position == 1) {
            // Page 1 exists only while deviceGroup is null (see getCount).
            view = inflater.inflate(R.layout.popup_window_24_tv_keys_page2,
                    null);

            // In onClick this button moves the pager back to page 0.
            downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
            downControllerButton.setOnClickListener(this);

            value13 = (HelveticaButton) view.findViewById(R.id.btn_13);
            value16 = (HelveticaButton) view.findViewById(R.id.btn_16);
            value19 = (HelveticaButton) view.findViewById(R.id.btn_19);
            value23 = (HelveticaButton) view.findViewById(R.id.btn_23);
            value14 = (HelveticaButton) view.findViewById(R.id.btn_14);
            value17 = (HelveticaButton) view.findViewById(R.id.btn_17);
            value20 = (HelveticaButton) view.findViewById(R.id.btn_20);
            value240 = (HelveticaButton) view.findViewById(R.id.btn_240);
            value15 = (HelveticaButton) view.findViewById(R.id.btn_15);
            value18 = (HelveticaButton) view.findViewById(R.id.btn_18);
            value21 = (HelveticaButton) view.findViewById(R.id.btn_21);
            // This key's view id is btn_22, which differs from page 0's btn_022. Both ids fall
            // into the same cases in onClick and onLongClick, so both send and rename code "10".
            value7 = (HelveticaButton) view.findViewById(R.id.btn_22);

            value7.setOnLongClickListener(this);

            value7.setOnClickListener(this);

            value13.setOnClickListener(this);
            value14.setOnClickListener(this);
            value15.setOnClickListener(this);
            value16.setOnClickListener(this);
            value17.setOnClickListener(this);
            value18.setOnClickListener(this);
            value19.setOnClickListener(this);
            value20.setOnClickListener(this);
            value21.setOnClickListener(this);
            value23.setOnClickListener(this);
            value240.setOnClickListener(this);

            /* Listen long click event */
            value13.setOnLongClickListener(this);
            value14.setOnLongClickListener(this);
            value15.setOnLongClickListener(this);
            value16.setOnLongClickListener(this);
            value17.setOnLongClickListener(this);
            value18.setOnLongClickListener(this);
            value19.setOnLongClickListener(this);
            value20.setOnLongClickListener(this);
            value21.setOnLongClickListener(this);
            value23.setOnLongClickListener(this);
            value240.setOnLongClickListener(this);

            // Every square key on this page uses the same outline drawable pair as the square keys
            // of page 0.
            ColorUtils.setLayerDrawable(context, value13, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value14, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value15, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value16, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value17, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value18, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value19, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value20, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value21, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);

            ColorUtils.setLayerDrawable(context, value7, R.drawable.bg_24_back, R.drawable.bg_24_back_pressed);
            ColorUtils.setLayerDrawable(context, value23, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
            ColorUtils.setLayerDrawable(context, value240, R.drawable.square_angle_outline_green, R.drawable.square_angle_outline_fat);
        }

        // PagerAdapter requires the page to be added to the container here. destroyItem removes
        // the same view later.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    /**
     * Hides all five highlight images, not only the one that was pressed. This relies on page 0
     * having been instantiated so the image fields are set.
     */
    private void hideBackgroundImages() {
        mUpImage.setVisibility(View.GONE);
        mDownImage.setVisibility(View.GONE);
        mLeftImage.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
        mCenterImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // On press, the matching highlight is shown and the key code is sent straight away.
            // For example, pressing btn_up shows mUpImage and sends "20".
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.btn_up:
                        mUpImage.setVisibility(View.VISIBLE);
                        activity.controlDevice("20", false);
                        break;
                    case R.id.btn_down:
                        mDownImage.setVisibility(View.VISIBLE);
                        activity.controlDevice("21", false);
                        break;
                    case R.id.btn_left:
                        mLeftImage.setVisibility(View.VISIBLE);
                        activity.controlDevice("22", false);
                        break;
                    case R.id.btn_right:
                        mRightImage.setVisibility(View.VISIBLE);
                        activity.controlDevice("23", false);
                        break;
                    case R.id.btn_center:
                        mCenterImage.setVisibility(View.VISIBLE);
                        activity.controlDevice("25", false);
                        break;
                }
                break;
            // Releasing a key sends nothing. It only schedules the highlights to disappear.
            case MotionEvent.ACTION_UP:
                // The Handler is bound to the thread's looper, here the UI thread. The 100 ms
                // delay keeps the highlight visible briefly even after a very quick tap.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideBackgroundImages();
                    }
                }, 100);
                break;
        }

        // Returning false leaves the touch to the view's own handling. That handling drives the
        // pressed state and the long-press detection that onLongClick depends on.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Each key is renamed under the same code its click or press sends. For example, btn_9
        // sends "15" and also renames "15". btn_2 is the one exception: its click opens the popup,
        // but a long press renames "18".
        switch (v.getId()) {
            case R.id.btn_1:
                activity.editButtonName("17", null);
                break;
            case R.id.btn_2:
                activity.editButtonName("18", null);
                break;
            case R.id.btn_24:
                activity.editButtonName("24", null);
                break;
            // btn_3 to btn_7 carry the D-pad codes 20, 21, 22, 23 and 25. The D-pad buttons bound
            // in this class use btn_up and similar ids, which share those cases.
            case R.id.btn_up:
            case R.id.btn_3:
                activity.editButtonName("20", null);
                break;
            case R.id.btn_down:
            case R.id.btn_4:
                activity.editButtonName("21", null);
                break;
            case R.id.btn_left:
            case R.id.btn_5:
                activity.editButtonName("22", null);
                break;
            case R.id.btn_right:
            case R.id.btn_6:
                activity.editButtonName("23", null);
                break;
            case R.id.btn_center:
            case R.id.btn_7:
                activity.editButtonName("25", null);
                break;
            case R.id.btn_8:
                activity.editButtonName("19", null);
                break;
            case R.id.btn_9:
                activity.editButtonName("15", null);
                break;
            case R.id.btn_10:
                activity.editButtonName("16", null);
                break;
            case R.id.btn_11:
                activity.editButtonName("13", null);
                break;
            case R.id.btn_12:
                activity.editButtonName("14", null);
                break;
            case R.id.btn_13:
                activity.editButtonName("1", null);
                break;
            case R.id.btn_14:
                activity.editButtonName("2", null);
                break;
            case R.id.btn_15:
                activity.editButtonName("3", null);
                break;
            case R.id.btn_16:
                activity.editButtonName("4", null);
                break;
            case R.id.btn_17:
                activity.editButtonName("5", null);
                break;
            case R.id.btn_18:
                activity.editButtonName("6", null);
                break;
            case R.id.btn_19:
                activity.editButtonName("7", null);
                break;
            case R.id.btn_20:
                activity.editButtonName("8", null);
                break;
            case R.id.btn_21:
                activity.editButtonName("9", null);
                break;
            case R.id.btn_23:
                activity.editButtonName("11", null);
                break;
            case R.id.btn_240:
                activity.editButtonName("12", null);
                break;
            case R.id.btn_022:
            case R.id.btn_22:
                activity.editButtonName("10", null);
                break;
        }

        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // run onClick and send the key.
        return true;
    }

    private void showPopup() {
        // The popup fills the screen (MATCH_PARENT in both directions). It is rebuilt from scratch
        // every time the btn_2 key is clicked.
        View subView = LayoutInflater.from(context).inflate(R.layout.popup_window_tv, null);
        final PopupWindow subPopupWindow = new PopupWindow(subView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The checkbox and status fields are reassigned here, so the fly2_checkbox case in onClick
        // always works on the popup opened most recently.
        mFly2CheckBox = (CheckBox) subView.findViewById(R.id.fly2_checkbox);
        mFly2Status = (HelveticaTextView) subView.findViewById(R.id.tv_fly2_status);

        mFly2CheckBox.setOnClickListener(this);

        subPopupWindow.setContentView(subView);

        GridView gripView = (GridView)subView.findViewById(R.id.grid_view);

        // The grid adapter keeps this checkbox and checks its state only when a cell is tapped.
        // Toggling the box therefore changes what later taps do, without rebuilding the grid.
        gripView.setAdapter(new TVGridViewActivityAdapter(activity, mFly2CheckBox, device));

        HelveticaTextView tvFly2Name = (HelveticaTextView)subView.findViewById(R.id.tv_fly2_name);
        tvFly2Name.setText(device.getName());

        ImageButton closePopupButton = (ImageButton)subView.findViewById(R.id.btn_close_popup);
        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPopupWindow.dismiss();
            }
        });

        // detailView is page 0's root. btn_2, the only key that opens this popup, is on page 0, so
        // that page has been inflated by the time this runs.
        View divider = detailView.findViewById(R.id.divider);
        subPopupWindow.showAsDropDown(divider);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_controller_up:
                // The two controller buttons switch between the pages: page 0's up button goes to
                // item 1 and page 1's down button returns to item 0.
                activity.verticalPager.setCurrentItem(1);
                break;
            case R.id.btn_controller_down:
                activity.verticalPager.setCurrentItem(0);
                break;
            case R.id.btn_1:
                // Only btn_1 uses the three-argument controlDevice with true and 0. Every other
                // key passes false through the two-argument form.
                activity.controlDevice("17", true, 0);
                break;
            case R.id.btn_2:
                showPopup();
                break;
            case R.id.btn_24:
                activity.controlDevice("24", false);
                break;
            case R.id.btn_8:
                activity.controlDevice("19", false);
                break;
            case R.id.btn_9:
                activity.controlDevice("15", false);
                break;
            case R.id.btn_10:
                activity.controlDevice("16", false);
                break;
            case R.id.btn_11:
                activity.controlDevice("13", false);
                break;
            case R.id.btn_12:
                activity.controlDevice("14", false);
                break;
            case R.id.btn_13:
                activity.controlDevice("1", false);
                break;
            case R.id.btn_14:
                activity.controlDevice("2", false);
                break;
            case R.id.btn_15:
                activity.controlDevice("3", false);
                break;
            case R.id.btn_16:
                activity.controlDevice("4", false);
                break;
            case R.id.btn_17:
                activity.controlDevice("5", false);
                break;
            case R.id.btn_18:
                activity.controlDevice("6", false);
                break;
            case R.id.btn_19:
                activity.controlDevice("7", false);
                break;
            case R.id.btn_20:
                activity.controlDevice("8", false);
                break;
            case R.id.btn_21:
                activity.controlDevice("9", false);
                break;
            case R.id.btn_23:
                activity.controlDevice("11", false);
                break;
            case R.id.btn_240:
                activity.controlDevice("12", false);
                break;
            // btn_022 from page 0 and btn_22 from page 1 share this case, so both send code "10".
            case R.id.btn_022:
            case R.id.btn_22:
                activity.controlDevice("10", false);
                break;
            case R.id.fly2_checkbox:
                // Checking the box shows the status text and an alert with learn_message.
                // Unchecking it hides the status again. When the checkbox is not visible, a click
                // changes neither.
                if (mFly2CheckBox.getVisibility() == View.VISIBLE) {
                    mFly2Status.setVisibility(mFly2CheckBox.isChecked() ? View.VISIBLE : View.GONE);

                    if (mFly2CheckBox.isChecked()) {
                        AlertUtil.showAlert(context, R.string.learn_message);
                    }
                }
                break;
        }
    }

}
