/*
 * Base row view for timing entries. It inflates the subclass's layout into itself, binds the views
 * with ButterKnife and routes changes of the subclass's switch. A subclass supplies the layout,
 * the switch, applyUse and init. Callers hand in a TimeSetting through setTimeSetting, which calls
 * init to draw it. Taps reach onCheckedChanged, while setChecked and toggle change the switch
 * silently by detaching the listener around the change.
 */
package com.telsanex.v5.main.time.alltiming.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.v5.R;

public abstract class AllTimeItem extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    public interface OnSwitchChangeChecked {
        void onSwitchChange(boolean isCheck);
    }

    private OnSwitchChangeChecked switchChangeChecked;

    public OnSwitchChangeChecked getSwitchChangeChecked() {
        return switchChangeChecked;
    }

    protected Context context;

    /**
     * Only calls FrameLayout's constructor: nothing is inflated or bound, and context stays null.
     */
    public AllTimeItem(Context context) {
        super(context);
    }

    public AllTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs inside this constructor, before subclass field initializers. A subclass
        // @BindView field given an initializer would therefore overwrite the bound view.
        initView(context);
    }

    public TimeSetting getTimeSetting() {
        return timeSetting;
    }

    abstract int getLayout();

    abstract Switch getSwitch();

    protected TimeSetting timeSetting;

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout and returns the item. Binding must
        // follow inflation and come before initSwitch, because getSwitch returns a bound field
        // that is null until then.
        View contentView = LayoutInflater.from(context).inflate(getLayout(), this);
        contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ButterKnife.bind(this, contentView);
        initSwitch();
    }

    private void initSwitch() {
        Switch sw = getSwitch();
        if (sw != null) {
            sw.setOnCheckedChangeListener(this);
        }
    }

    abstract void applyUse(boolean isUse);

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // applyUse runs first, so the listener sees timeSetting already updated.
        applyUse(isChecked);
        if (switchChangeChecked != null) {
            switchChangeChecked.onSwitchChange(isChecked);
        }
    }

    public void toggle() {
        Switch sw = getSwitch();
        // Detaching the listener while flipping keeps applyUse and the external listener from
        // running. Unlike setChecked, this requires a non-null switch.
        sw.setOnCheckedChangeListener(null);
        sw.toggle();
        sw.setOnCheckedChangeListener(this);
    }

    public void setChecked(boolean isChecked) {
        Switch sw = getSwitch();
        if (sw != null) {
            sw.setOnCheckedChangeListener(null);
            sw.setChecked(isChecked);
            sw.setOnCheckedChangeListener(this);
        }
    }

    public void setTimeSetting(TimeSetting timeSetting, boolean isSetClick, boolean isSystemSwitch) {
        this.timeSetting = timeSetting;
        Switch sw = getSwitch();
        // isSetClick makes the switch ignore taps and turns swiping off; isSystemSwitch only turns
        // swiping off.
        sw.setClickable(!isSetClick);
        init(!isSetClick && !isSystemSwitch);
    }

    public abstract void init(boolean isSwipe);

    public void setDefault() {
        Switch sw = getSwitch();
        // Copies the switch's current state back into timeSetting as "1" or "0". timeSetting must
        // already be set.
        timeSetting.setIsUse(sw.isChecked() ? "1" : "0");
    }

    public void setSwitchChangeChecked(OnSwitchChangeChecked switchChangeChecked) {
        this.switchChangeChecked = switchChangeChecked;
    }


    /**
     * Precondition: trigger has at least eight characters, otherwise substring throws
     * StringIndexOutOfBoundsException. Characters 1 to 7 select the mon to sun strings, each
     * prefixed with ", ", and replaceFirst drops the first separator. For example, "00100010"
     * yields the tue and sat strings joined by ", ".
     */
    public String getTriggerDate(String trigger) {
        String dateString = "";
        if (trigger.substring(0, 1).equals("1")) {
            dateString = dateString + context.getResources().getString(R.string.single);
        }
        if (trigger.substring(1, 2).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.mon);
        }
        if (trigger.substring(2, 3).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.tue);
        }
        if (trigger.substring(3, 4).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.wen);
        }
        if (trigger.substring(4, 5).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.thu);
        }
        if (trigger.substring(5, 6).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.fri);
        }
        if (trigger.substring(6, 7).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.sat);
        }
        if (trigger.substring(7, 8).equals("1")) {
            dateString = dateString + ", " + context.getResources().getString(R.string.sun);
        }
        dateString = dateString.replaceFirst(", ", "");
        return dateString;
    }
}
