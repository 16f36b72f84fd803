/*
 * Seven-key wireless remote: power and menu checkboxes plus up, down, left, right and center
 * buttons. A click sends key ids "1" to "7" through controlDevice, and a long press opens renaming
 * for the same ids. A direction button shows its highlight image when clicked, and the shared
 * touch listener hides all highlights 100 ms after a finger lifts or the gesture is cancelled.
 * Both checkboxes are forced back to unchecked on every change, so they behave as momentary
 * buttons.
 */
package com.telsanex.v3.deviceblock.wireless;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;

public class Wireless7KeysActivity extends BaseBlockActivity implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Highlight images shown behind the direction buttons while they are pressed.
     */
    protected ImageView mUpImage;
    protected ImageView mDownImage;
    protected ImageView mLeftImage;
    protected ImageView mRightImage;
    protected ImageView mCenterImage;

    private HelveticaButton mUpButton;
    private HelveticaButton mDownButton;
    private HelveticaButton mLeftButton;
    private HelveticaButton mRightButton;
    private HelveticaButton mCenterButton;

    private CheckBox mPowerCheckbox;
    private CheckBox mMenuCheckbox;

    @Override
    public void initPopupWindow() {
        isWireless = true;
        setupPopupWindow(R.layout.popup_window_7_keys);

        checkBox.setVisibility(View.VISIBLE);

        mPowerCheckbox = (CheckBox) findViewById(R.id.power_checkbox);
        mMenuCheckbox = (CheckBox) findViewById(R.id.menu_checkbox);

        mUpImage = (ImageView) findViewById(R.id.img_up);
        mDownImage = (ImageView) findViewById(R.id.img_down);
        mLeftImage = (ImageView) findViewById(R.id.img_left);
        mRightImage = (ImageView) findViewById(R.id.img_right);
        mCenterImage = (ImageView) findViewById(R.id.img_center);

        mUpButton = (HelveticaButton) findViewById(R.id.btn_up);
        mDownButton = (HelveticaButton) findViewById(R.id.btn_down);
        mLeftButton = (HelveticaButton) findViewById(R.id.btn_left);
        mRightButton = (HelveticaButton) findViewById(R.id.btn_right);
        mCenterButton = (HelveticaButton) findViewById(R.id.btn_center);

        // The touch listener returns false, so these buttons still receive their click and
        // long-click events.
        mUpButton.setOnTouchListener(this);
        mDownButton.setOnTouchListener(this);
        mLeftButton.setOnTouchListener(this);
        mRightButton.setOnTouchListener(this);
        mCenterButton.setOnTouchListener(this);

        mPowerCheckbox.setOnClickListener(this);
        mMenuCheckbox.setOnClickListener(this);

        mPowerCheckbox.setOnLongClickListener(this);
        mMenuCheckbox.setOnLongClickListener(this);
        mUpButton.setOnLongClickListener(this);
        mDownButton.setOnLongClickListener(this);
        mLeftButton.setOnLongClickListener(this);
        mRightButton.setOnLongClickListener(this);
        mCenterButton.setOnLongClickListener(this);

        mUpButton.setOnClickListener(this);
        mDownButton.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mCenterButton.setOnClickListener(this);

        ColorUtils.setCheckBoxButton(this, mPowerCheckbox, R.drawable.bg_7_keys_power_pressed, R.drawable.bg_7_keys_power);
        ColorUtils.setCheckBoxButton(this, mMenuCheckbox, R.drawable.bg_more_pressed, R.drawable.bg_more);

        // A tap toggles the box to checked, and this listener clears it at once. The nested
        // setChecked(false) fires the listener again with the box unchecked, which does nothing,
        // so there is no loop.
        mPowerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPowerCheckbox.isChecked()) {
                    mPowerCheckbox.setChecked(false);
                }
            }
        });

        mMenuCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMenuCheckbox.isChecked()) {
                    mMenuCheckbox.setChecked(false);
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View view) {

        // Uses the same key ids as onClick: power 1, menu 2, up 3, down 4, left 5, right 6, center
        // 7.
        switch (view.getId()) {

            case R.id.power_checkbox:
                editButtonName("1", null);
                break;

            case R.id.menu_checkbox:
                editButtonName("2", null);
                break;

            case R.id.btn_up:
                editButtonName("3", null);
                break;

            case R.id.btn_down:
                editButtonName("4", null);
                break;

            case R.id.btn_left:
                editButtonName("5", null);
                break;

            case R.id.btn_right:
                editButtonName("6", null);
                break;

            case R.id.btn_center:
                editButtonName("7", null);
                break;

            default:
                break;
        }

        // Returns true for every view, so a long press never also sends the key.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only lift and cancel matter here; other actions fall through to the platform's normal
        // handling.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // On a lift, this hide is scheduled before the click handler shows the highlight,
                // so the image stays up for about 100 ms. On a cancel no click follows, and any
                // image still showing is cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBackgroundImages();
                    }
                }, 100);

                break;
        }

        // Returning false lets the button process the event itself, which is what produces the
        // click.
        return false;
    }


    /**
     * Hides all five images whichever one was shown.
     */
    protected void hideBackgroundImages() {
        mUpImage.setVisibility(View.GONE);
        mDownImage.setVisibility(View.GONE);
        mLeftImage.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
        mCenterImage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.power_checkbox:
                // Only the power key passes true and an index; the other keys call the
                // two-argument form with false.
                controlDevice("1", true, 0);
                break;

            case R.id.menu_checkbox:
                controlDevice("2", false);
                break;

            case R.id.btn_up:
                // The highlight is shown before the command is sent, and the touch handler's
                // delayed call hides it again.
                mUpImage.setVisibility(View.VISIBLE);
                controlDevice("3", false);
                break;

            case R.id.btn_down:
                mDownImage.setVisibility(View.VISIBLE);
                controlDevice("4", false);
                break;

            case R.id.btn_left:
                mLeftImage.setVisibility(View.VISIBLE);
                controlDevice("5", false);
                break;

            case R.id.btn_right:
                mRightImage.setVisibility(View.VISIBLE);
                controlDevice("6", false);
                break;

            case R.id.btn_center:
                mCenterImage.setVisibility(View.VISIBLE);
                controlDevice("7", false);
                break;

            default:
                break;
        }

    }
}
