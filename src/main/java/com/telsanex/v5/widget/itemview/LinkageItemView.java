/*
 * Renders one Linkage as a tappable row: its name, an optional floor label, an "S" tag when any
 * condition has type S, and a Switch that mirrors whether the linkage is in use. setLinkage stores
 * the linkage and calls initValue, which sets text, colours and the switch state with the listener
 * detached so nothing is reported. A user flip reaches onCheckedChanged, which posts work that
 * disables the switch, runs trans and then notifies onSwitchCheckChangeListener. trans plays a
 * circular reveal on backView and re-enables the switch when it ends; toggle flips the switch from
 * code and runs trans without notifying.
 */
package com.telsanex.v5.widget.itemview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

import java.util.List;

public class LinkageItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = LinkageItemView.class.getName();

    /**
     * Stays null until setLinkage; while null, initValue returns at once and the inflated views
     * keep their layout defaults.
     */
    private Linkage linkage = null;
    private boolean isFinishInflate = false;
    private boolean isShowFloor = false;
    /**
     * Recomputed on every initValue call from the linkage's conditions.
     */
    private boolean showSwitch = false;
    private Context context;

    public OnSwitchCheckChangeListener onSwitchCheckChangeListener = null;

    HelveticaTextView linkageText;
    HelveticaTextView floorText;
    HelveticaTextView switchText;
    Switch switchButton;
    View backView;

    public LinkageItemView(Context context) {
        this(context, null);
    }

    public LinkageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView(context);
    }

    /**
     * Worked case: getIsUse() "1" gives white name and floor text, a checked switch and a visible
     * backView; any other value, null included, gives grey text, an unchecked switch and a hidden
     * backView.
     */
    private void initValue() {
        if (linkage == null)
            return;

        // Reset first so an "S" condition from a previously bound linkage does not keep the tag
        // visible.
        showSwitch = false;
        floorText.setVisibility(isShowFloor ? VISIBLE : GONE);
        boolean isUse = "1".equals(linkage.getIsUse());
        if (linkageText != null) {
            linkageText.setText(linkage.getName() != null ? linkage.getName() : "");
            linkageText.setTextColor(getResources().getColor(isUse ? R.color.color_FFFFFF : R.color.color_666666));
            floorText.setTextColor(getResources().getColor(isUse ? R.color.color_FFFFFF : R.color.color_666666));
        }
        if (isShowFloor) {
            String floorName = FloorRoomNameParse.parseLinkageBelongType(context, linkage);
            floorText.setText(floorName);
        }

        List<LinkageCondition> conditions = linkage.getConditions();
        if (conditions != null) {
            for (LinkageCondition condition : conditions) {
                // Case-insensitive, so "s" and "S" both count; one match is enough and the loop
                // keeps scanning without effect.
                if (condition.getType().toUpperCase().equals("S")) {
                    showSwitch = true;
                }
            }
        }
        if (showSwitch) {
            switchText.setVisibility(VISIBLE);
            switchText.setTextColor(getResources().getColor(isUse ? R.color.color_FFFFFF : R.color.color_666666));
            switchText.setBackgroundResource(isUse ? R.drawable.rectangle_bg_ffffff : R.drawable.rectangle_bg_666666);
        } else {
            switchText.setVisibility(GONE);
        }
        if (switchButton!=null){
            // Detaching the listener keeps this programmatic setChecked from running
            // onCheckedChanged, which would disable the switch, animate and notify the host as if
            // the user had flipped it.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(isUse);
            switchButton.setOnCheckedChangeListener(this);
        }
        backView.setVisibility(isUse ? VISIBLE : GONE);
    }

    private void initView(Context context) {
        // Inflating with this as root makes the layout's views children of this FrameLayout; each
        // id looked up below must exist in that layout.
        View v = LayoutInflater.from(context).inflate(R.layout.item_linkage, this);
        floorText = v.findViewById(R.id.linkage_floor_text);
        linkageText = v.findViewById(R.id.linkage_text_tv);
        switchText = v.findViewById(R.id.linkage_switch_tv);
        switchButton = v.findViewById(R.id.linkage_switch);
        backView = v.findViewById(R.id.back_img);
        setFocusable(true);
        setClickable(true);

    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean isCheck) {
        if (compoundButton != null) {
            // Deferred to a later pass of the main thread; the switch stays disabled until trans
            // re-enables it, which blocks a second flip during the reveal.
            compoundButton.post(() -> {
                switchButton.setEnabled(false);
                trans(isCheck);
                if (onSwitchCheckChangeListener != null) {
                    // The second argument is the name text view, passed to the interface parameter
                    // named floorText.
                    onSwitchCheckChangeListener.onCheckedChanged(switchButton, linkageText);
                }
            });
        }
    }

    /**
     * isMove true makes the switch unclickable, the same effect setSort has.
     */
    public void setLinkage(Linkage linkage, boolean isFloor, boolean isMove) {
        this.linkage = linkage;
        isShowFloor = isFloor;
        switchButton.setClickable(!isMove);
        initValue();
    }

    public void setOnSwitchCheckChangeListener(OnSwitchCheckChangeListener listener) {
        this.onSwitchCheckChangeListener = listener;
    }

    public void setSort(boolean isMove) {
        switchButton.setClickable(!isMove);
    }

    /**
     * Flips the switch without notifying the host, then animates to the new state; trans
     * re-enables the switch on completion.
     */
    public void toggle() {
        switchButton.setOnCheckedChangeListener(null);
        switchButton.toggle();
        boolean isCheck = switchButton.isChecked();
        trans(isCheck);
        switchButton.setOnCheckedChangeListener(this);
    }

    /**
     * Unchecking greys the text at once and shrinks the reveal; checking grows the reveal and
     * turns text white only when it ends. backView is shown first so either animation is visible.
     */
    public void trans(final boolean isCheck) {
        Log.v("dsagdasgd","isCHeck="+isCheck);
        backView.setVisibility(VISIBLE);
        if (!isCheck){
            linkageText.setTextColor(getResources().getColor(R.color.color_666666));
            switchText.setTextColor(getResources().getColor(R.color.color_666666));
            switchText.setBackgroundResource(R.drawable.rectangle_bg_666666);
            floorText.setTextColor(getResources().getColor(R.color.color_666666));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // circular reveal centred on the switch
            int cx = (switchButton.getLeft() + switchButton.getRight()) / 2;
            int cy = (switchButton.getTop() + switchButton.getBottom()) / 2;
            // Distance from the origin to that centre, e.g. cx 300 and cy 40 give about 302.7.
            float initialRadius = (float) Math.hypot(cx, cy);
            // Checked grows the circle from 0 to that radius; unchecked shrinks it back to 0.
            float startRadius = isCheck ? 0 : initialRadius;
            float endRadius = isCheck ? initialRadius : 0;
            // If creating or starting the animator throws, the switch is still re-enabled so it is
            // not left disabled.
            try {
                Animator anim = ViewAnimationUtils.createCircularReveal(backView, cx, cy, startRadius, endRadius);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isCheck) {
                            linkageText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                            switchText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                            switchText.setBackgroundResource(R.drawable.rectangle_bg_ffffff);
                            floorText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                        }
                        switchButton.setEnabled(true);
                        // After a shrink the overlay is hidden; after a grow it stays shown.
                        backView.setVisibility(isCheck ? VISIBLE : GONE);
                    }
                });
                anim.setDuration(300);
                anim.start();
            } catch (Exception e) {
                e.printStackTrace();
                switchButton.setEnabled(true);
            }
        } else {
            // Below Lollipop there is no reveal: the switch is re-enabled and backView set at
            // once.
            switchButton.setEnabled(true);
            backView.setVisibility(isCheck ? VISIBLE : GONE);
        }
    }

    /**
     * Receives the row's switch and its name text view after a user flip.
     */
    public interface OnSwitchCheckChangeListener {
        void onCheckedChanged(Switch s, HelveticaTextView floorText);
    }

    /**
     * Callbacks a list host can implement for rows of these views, carrying the linkage with a
     * position, the row view or its holder.
     */
    public interface OnLinkageItemClickListener{
        void refreshListView();

        void onItemClickListener(Linkage linkage, int position);

        void onCheckChangeListener(Linkage linkage, LinkageItemView view, Switch s, HelveticaTextView floorText, int position);

        void onItemLongClickListener(View view, Linkage linkage, RecyclerView.ViewHolder holder);


    }
}
