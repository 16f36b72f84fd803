/*
 * Builds a settings row by inflating a layout that holds a title, three alternative value texts, a
 * check box, and top and bottom divider lines that are either full width or padded. Every
 * constructor funnels into init. init first applies styled attributes and then, only for the
 * title-based constructor, replaces the title and chooses divider states from the row's first or
 * last position. The final divider visibility is decided by the two state codes handed to
 * setTopDivider and setBottomDivider. The setters and getters expose the texts and the check box,
 * and showValue1 and showValue2 switch which value text is visible.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

public class ItemTextCheck extends RelativeLayout {
    private Context mContext;
    private CheckBox mCheckBox;
    private HelveticaTextView mValueTextView, mTitleTextView, mValueTextView1, mValueTextView2;

    /**
     * init may rewrite titleName into a readable room label, while tempName keeps the string
     * passed to the constructor so getTitle can still return it.
     */
    private String titleName = "";
    private String tempName = "";
    private boolean isLast = false;
    private boolean isFirst = false;
    private boolean init = false;
    /**
     * Divider state codes: 0 hides both lines, 1 shows only the padded line, and 2 shows only the
     * full-width line. Any other value leaves the lines as they were.
     */
    int topDividerState = 0;
    int bottomDividerState = 0;


    public ItemTextCheck(Context context, String titleName, boolean isFirst, boolean isLast) {
        super(context);
        this.titleName = titleName;
        tempName = titleName;
        this.isFirst = isFirst;
        this.isLast = isLast;
        // Must be set before init runs, because init reads it to take the title and position
        // branch; the other constructors leave it false.
        init = true;
        init(context, null, 0);
    }

    public ItemTextCheck(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemTextCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemTextCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_setting_check, this);

        mValueTextView = (HelveticaTextView) view.findViewById(R.id.value);
        mValueTextView1 = (HelveticaTextView) view.findViewById(R.id.value1);
        mValueTextView2 = (HelveticaTextView) view.findViewById(R.id.value2);

        mTitleTextView = (HelveticaTextView) view.findViewById(R.id.left_text);
        mCheckBox = (CheckBox) view.findViewById(R.id.right_check);

        // Attributes are read by index into the Item styleable array. With null attrs, which is
        // what the two context-only paths pass, values can only come from theme or style defaults.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Item, defStyle, 0);
        try {
            final String title = a.getString(5);
            final String value = a.getString(9);
            final String valueColor = a.getString(10);
            final boolean showDividers = a.getBoolean(1, true);
            topDividerState = a.getInt(11, 0);
            bottomDividerState = a.getInt(0, 0);


            if (title != null) {
                mTitleTextView.setText(title);
            }
            if (value != null) {
                mValueTextView.setText(value);
                mValueTextView1.setText(value);
                mValueTextView2.setText(value);
            }
            // Color.parseColor throws IllegalArgumentException for an unrecognised colour string,
            // so a bad valueColor attribute makes construction fail.
            if (valueColor != null) {
                mValueTextView.setTextColor(Color.parseColor(valueColor));
                mValueTextView1.setTextColor(Color.parseColor(valueColor));
                mValueTextView2.setTextColor(Color.parseColor(valueColor));
            }
            // For state codes 0 to 2, setTopDivider and setBottomDivider below overwrite these
            // visibilities, so showDividers only lasts when a state attribute holds some other
            // value.
            findViewById(R.id.divider_top).setVisibility(showDividers ? VISIBLE : INVISIBLE);
            findViewById(R.id.divider_bottom).setVisibility(showDividers ? VISIBLE : INVISIBLE);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if parsing the colour
            // throws.
            a.recycle();
        }

        if (init) {
            // A title longer than 20 characters is treated as a room number and the room is loaded
            // from the local database. The label becomes the home string, a dash, the parsed floor
            // name (left out for the default room) and then the room name.
            if (titleName.length() > 20) {//title太长  显示区域和房间信息
                TbRoom tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo
                        (titleName);   //依据roomNo查询房间信息
                // For the default room, the type on the loaded room object is replaced with the
                // whole-house string.
                if (tbRoom.isDefault())
                    tbRoom.setType(getResources().getString(R.string.whole_house));
                titleName = getResources().getString(R.string.home) + "-" + (tbRoom.isDefault() ? "" :
                        FloorRoomNameParse.parseFloorNo(context, tbRoom.getFloorNo()))
                        + tbRoom.getName();
            }
            mTitleTextView.setText(titleName);

            // Position rules override any attribute values. A middle row gets a padded top line
            // and no bottom line, the last row gets a full bottom line, and the first row gets a
            // full top line. A row that is both first and last gets full lines on both sides.
            topDividerState = 1;  //顶部padding
            bottomDividerState = 0;
            if (isLast) {
                bottomDividerState = 2; //底部全屏line
            }
            if (isFirst) {
                topDividerState = 2;  //顶部全屏line
            }
        }
        setTopDivider(view, topDividerState);
        setBottomDivider(view, bottomDividerState);
    }

    /**
     * Maps a state code onto the bottom full-width and padded lines, using the same codes as
     * topDividerState.
     */
    private void setBottomDivider(View view, int bottomDividerState) {
        switch (bottomDividerState) {
            case 0:
                view.findViewById(R.id.divider_bottom).setVisibility(View.GONE);
                view.findViewById(R.id.divider_bottom_padding).setVisibility(View.GONE);
                break;
            case 1:
                view.findViewById(R.id.divider_bottom).setVisibility(View.GONE);
                view.findViewById(R.id.divider_bottom_padding).setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.divider_bottom).setVisibility(View.VISIBLE);
                view.findViewById(R.id.divider_bottom_padding).setVisibility(View.GONE);
                break;
        }
    }

    private void setTopDivider(View view, int topDividerState) {
        switch (topDividerState) {
            case 0:
                view.findViewById(R.id.divider_top).setVisibility(View.GONE);
                view.findViewById(R.id.divider_top_padding).setVisibility(View.GONE);
                break;
            case 1:
                view.findViewById(R.id.divider_top).setVisibility(View.GONE);
                view.findViewById(R.id.divider_top_padding).setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
                view.findViewById(R.id.divider_top_padding).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * If the constructor's string was long enough to be replaced by a room label, this returns
     * that original string, so callers get the room number rather than the display text. Otherwise
     * it returns the text currently shown, which reflects any later setTitle call.
     */
    public String getTitle() {
        if (tempName.length() > 20)
            return tempName;
        else
            return mTitleTextView.getText().toString();
    }


    public String getValue() {
        return mValueTextView.getText().toString();
    }


    public String getValue1() {
        return mValueTextView1.getText().toString();
    }

    public String getValue2() {
        return mValueTextView2.getText().toString();
    }


    public CheckBox getmCheckBox() {
        return mCheckBox;
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setBottomFullLineVisibility(int visibility) {
        findViewById(R.id.divider_bottom).setVisibility(visibility);
    }

    public void setBottomPaddingLineVisibility(int visibility) {
        findViewById(R.id.divider_bottom_padding).setVisibility(visibility);
    }

    /**
     * mCheckBox is null only if the inflated layout has no right_check view, and in that case
     * these setters do nothing. setCheckable changes clickability only, so setChecked still works
     * on a non-clickable box.
     */
    public void setCheckable(boolean checkable) {
        if (mCheckBox != null)
            mCheckBox.setClickable(checkable);
    }

    public void setChecked(boolean checked) {
        if (mCheckBox != null)
            mCheckBox.setChecked(checked);
    }

    public void setOnCheckedBoxCheckChange(CompoundButton.OnCheckedChangeListener listener) {
        if (mCheckBox != null)
            mCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * right_image is looked up by id on every call rather than kept in a field.
     */
    public void setRightImageVisibility(int visibility) {
        findViewById(R.id.right_image).setVisibility(visibility);
    }

    public void setTitle(String title) {
        if (title != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTopFullLineVisibility(int visibility) {
        findViewById(R.id.divider_top).setVisibility(visibility);
    }

    public void setTopPaddingLineVisibility(int visibility) {
        findViewById(R.id.divider_top_padding).setVisibility(visibility);
    }

    public void setValue(String value) {
        mValueTextView.setText(value);
    }

    public void setValue1(String value1) {
        mValueTextView1.setText(value1);
    }

    public void setValue2(String value2) {
        mValueTextView2.setText(value2);
    }

    /**
     * showValue1 and showValue2 leave exactly one value text visible; getValue still reads the
     * first view even while it is hidden.
     */
    public void showValue1() {
        mValueTextView.setVisibility(GONE);
        mValueTextView2.setVisibility(GONE);
        mValueTextView1.setVisibility(VISIBLE);
    }

    public void showValue2() {
        mValueTextView.setVisibility(GONE);
        mValueTextView1.setVisibility(GONE);
        mValueTextView2.setVisibility(VISIBLE);
    }

    /**
     * The resource-id overloads resolve strings through the context that init stored.
     */
    public void setTitle(int resId) {
        String title = mContext.getResources().getString(resId);
        mTitleTextView.setText(title);
    }

    public void setValue(int resId) {
        String value = mContext.getResources().getString(resId);
        mValueTextView.setText(value);
    }

    public void setValue1(int resId) {
        String value1 = mContext.getResources().getString(resId);
        mValueTextView1.setText(value1);
    }

    public void setValue2(int resId) {
        String value2 = mContext.getResources().getString(resId);
        mValueTextView2.setText(value2);
    }

}
