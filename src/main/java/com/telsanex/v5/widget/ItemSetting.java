/*
 * Builds one settings row from the item_arrow_small_image layout, with a left icon, a title, an
 * optional value text on the right, a right arrow image and a top and bottom divider pair. Butter
 * Knife binds the views first. init then applies the Item styleable attributes, or, when the
 * six-argument constructor has set programmatic, the data that constructor stored in fields.
 * setValues later refills an existing row from the same kind of arguments. Both paths end in
 * setTopDivider and setBottomDivider, which turn a style number into the visibility of each
 * divider pair.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ItemSetting extends RelativeLayout {

    private Context mContext;
    private int iconImag;
    private String titleName;
    private String rightValueStr;

    @BindView(R.id.left_image)
    ImageView leftImageIcon;

    @BindView(R.id.right_image)
    ImageView rightImageIcon;

    @BindView(R.id.img_red_dot)
    ImageView imgRedDot;

    @BindView(R.id.name)
    HelveticaTextView titleNameTv;

    @BindView(R.id.right_value)
    HelveticaTextView rightValue;

    @BindView(R.id.divider_top)
    View dividerTop;

    @BindView(R.id.divider_top_padding)
    View dividerTopPadding;

    @BindView(R.id.divider_bottom)
    View dividerBottom;

    @BindView(R.id.divider_bottom_padding)
    View dividerBottomPadding;

    @BindView(R.id.detail_layout)
    RelativeLayout detailLayout;

    public ItemSetting(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Only the programmatic branch of init and setValues read this field. Inside init a local of
     * the same name hides it, so the attribute value never lands here.
     */
    boolean bottomDividerEnabled = false;

    /**
     * Divider style number: 0 means no line, 1 the padded line and 2 the full line, as
     * setTopDivider maps it. It is kept in a field so that the programmatic branch of init can
     * replace the attribute value before it is applied.
     */
    int topDividerStyle = 0;

    int bottomDividerStyle = 0;

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.item_arrow_small_image, this);
        ButterKnife.bind(this, root);
        // The numbers passed to the getters are positions in R.styleable.Item. ItemSwitch and
        // ItemTextArrow read the same positions for the title, the right icon, the bottom divider
        // flag and the two divider styles.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Item, defStyle, 0);
        Drawable iconImg;
        String titleName;
        Drawable rightIcon;
        boolean bottomDividerEnabled;
        try {
            titleName = a.getString(5);
            iconImg = a.getDrawable(3);
            rightIcon = a.getDrawable(7);
            // The default is true, so a row declared without this attribute starts with its full
            // bottom line shown.
            bottomDividerEnabled = a.getBoolean(1, true);
            topDividerStyle = a.getInt(11, 0);
            bottomDividerStyle = a.getInt(0, 0);
            if (titleName != null) {
                titleNameTv.setText(titleName);
            }
            if (iconImg != null) {
                leftImageIcon.setBackground(iconImg);
            }
            if (rightIcon != null) {
                rightImageIcon.setBackground(rightIcon);
            } else {
                // Without a right icon attribute the arrow drawable is still installed, but it is
                // made INVISIBLE, so it keeps its space in the layout. The programmatic branch
                // makes it VISIBLE again later.
                rightImageIcon.setBackground(context.getResources().getDrawable(R.drawable.icon_tableviewcell_disclosure));
                rightImageIcon.setVisibility(View.INVISIBLE);
            }
            // This visibility lasts only for a bottom style outside 0 to 2. setBottomDivider at
            // the end of init overwrites dividerBottom for each of those three styles.
            findViewById(R.id.divider_bottom).setVisibility(bottomDividerEnabled ? VISIBLE : INVISIBLE);
        } finally {
            a.recycle();
        }
        // Rows built from XML start with no right value. Only the programmatic branch, setValues
        // and setRightValues show it.
        rightValue.setVisibility(View.GONE);
        // This is true only on the six-argument constructor path, which sets the flag and the data
        // before calling init. The attribute styles are discarded, and each enabled flag selects
        // style 2. For example, top false and bottom true gives top style 0 (both top lines GONE)
        // and bottom style 2 (full line only).
        if (programmatic) {
            topDividerStyle = 0;
            bottomDividerStyle = 0;
            if (this.bottomDividerEnabled) {
                bottomDividerStyle = 2;
            }
            if (this.topDividerEnabled) {
                topDividerStyle = 2;
            }
            titleNameTv.setText(this.titleName);
            // The attribute path set the left icon as a background, while this sets the image
            // content from a resource id.
            leftImageIcon.setImageResource(this.iconImag);
            rightImageIcon.setVisibility(VISIBLE);
            this.rightValue.setText(rightValueStr);
            this.rightValue.setVisibility(VISIBLE);
        }
        // Both the attribute path and the programmatic path finish through the same style mapping,
        // after the TypedArray has been recycled.
        setTopDivider(topDividerStyle);
        setBottomDivider(bottomDividerStyle);
    }


    boolean topDividerEnabled = false;

    boolean programmatic = false;

    /**
     * super(context) runs first, then the field initializers, and only then these assignments. So
     * the stored values are still in place when init reads them.
     */
    public ItemSetting(Context context, int iconImag, String titleName, String rightValueStr, boolean topDividerEnabled, boolean bottomDividerEnabled) {
        super(context);
        programmatic = true;
        this.iconImag = iconImag;
        this.titleName = titleName;
        this.bottomDividerEnabled = bottomDividerEnabled;
        this.topDividerEnabled = topDividerEnabled;
        this.rightValueStr = rightValueStr;
        init(context, null, 0);
    }

    /**
     * Repeats the programmatic branch of init on a row that already exists, and also limits the
     * title to 8 ems with an ellipsis at the end. Each flag maps true to style 2 and false to
     * style 0, so style 1 is never chosen here.
     */
    public void setValues(int iconImag, String titleName, String rightValueStr, boolean topDividerEnabled, boolean bottomDividerEnabled) {
        this.iconImag = iconImag;
        this.titleName = titleName;
        this.bottomDividerEnabled = bottomDividerEnabled;
        this.topDividerEnabled = topDividerEnabled;
        this.rightValueStr = rightValueStr;
        topDividerStyle = 0;
        bottomDividerStyle = 0;
        if (this.bottomDividerEnabled) {
            bottomDividerStyle = 2;
        }
        if (this.topDividerEnabled) {
            topDividerStyle = 2;
        }
        this.titleNameTv.setText(this.titleName);
        this.titleNameTv.setMaxEms(8);
        this.titleNameTv.setEllipsize(TextUtils.TruncateAt.END);
        leftImageIcon.setImageResource(this.iconImag);
        rightImageIcon.setVisibility(VISIBLE);
        this.rightValue.setText(rightValueStr);
        this.rightValue.setVisibility(VISIBLE);
        setTopDivider(topDividerStyle);
        setBottomDivider(bottomDividerStyle);
    }

    // Style: 0 = no line, 1 = padded line, 2 = full line
    private void setBottomDivider(int bottomDividerStyle) {
        // Every case sets both lines of the pair, so a change of style never leaves the full and
        // the padded line shown together. Any other number leaves both lines as they were.
        switch (bottomDividerStyle) {
            case 0:
                dividerBottom.setVisibility(GONE);
                dividerBottomPadding.setVisibility(GONE);
                break;
            case 1:
                dividerBottom.setVisibility(GONE);
                dividerBottomPadding.setVisibility(VISIBLE);
                break;
            case 2:
                dividerBottom.setVisibility(VISIBLE);
                dividerBottomPadding.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as setBottomDivider, applied to the top pair.
     */
    private void setTopDivider(int topDividerStyle) {
        switch (topDividerStyle) {
            case 0:
                dividerTop.setVisibility(GONE);
                dividerTopPadding.setVisibility(GONE);
                break;
            case 1:
                dividerTop.setVisibility(GONE);
                dividerTopPadding.setVisibility(VISIBLE);
                break;
            case 2:
                dividerTop.setVisibility(VISIBLE);
                dividerTopPadding.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * These visibility setters act on one line each and skip the style mapping, so a caller can
     * show the full and the padded line at the same time.
     */
    public void setBottomFullLineVisibility(int v) {
        dividerBottom.setVisibility(v);
    }

    public void setBottomPaddingLineVisibility(int v) {
        dividerBottomPadding.setVisibility(v);
    }


    public void setRightImageVisibility(int v) {
        rightImageIcon.setVisibility(v);
    }

    /**
     * A null or empty string hides the value with GONE, so it takes no room in the row. Any other
     * text makes it visible.
     */
    public void setRightValues(String rightValues) {
        this.rightValue.setVisibility(TextUtils.isEmpty(rightValues) ? GONE : VISIBLE);
        this.rightValue.setText(rightValues);
    }

    public void setTopFullLineVisibility(int v) {
        dividerTop.setVisibility(v);
    }

    public void setTopPaddingLineVisibility(int v) {
        dividerTopPadding.setVisibility(v);
    }
}
