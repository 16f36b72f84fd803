/*
 * Hosts one tappable item view above a full-size blur backdrop and a large hint label, and
 * attaches a FloatingActionMenu to that item whose sub-actions depend on boolean flags. Callers
 * chain the setters first, because each add...SubView method reads the flags, angles and radius at
 * that moment to build the menu. Each add method then stores the item's position and size in x, y,
 * w and h and adds the view. onLayout later stretches BlurMaskView children over the whole layout
 * and places the item at those coordinates on top. Menu open and close events and sub-action taps,
 * tagged with a fixed index, go out through the listener interfaces, and showSub opens or closes
 * the most recently built menu.
 */
package com.telsanex.uimodule.blursubaction.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.uimodule.R;
import com.telsanex.uimodule.blursubaction.FloatingActionMenu;
import com.telsanex.uimodule.blursubaction.SubActionButton;
import com.telsanex.uimodule.blursubaction.SubListActionButton;
import com.telsanex.uimodule.blursubaction.animation.SlideInAnimationHandler;

public class BlurMaskLayout extends FrameLayout {
    private static final String TAG = "BlurMaskLayout";
    /**
     * Default arc of the menu, from -90 to 0 degrees. initSubView narrows these fields in place,
     * so a second circle build starts from the narrowed values unless setRoate resets them.
     */
    private int start = -90;
    private int stop = 0;
    /**
     * Read in a field initializer, which runs after the FrameLayout constructor has returned, so
     * getResources already works here. setRaduis overrides it, and only menus built afterwards use
     * the new value.
     */
    private int raduis = getResources().getDimensionPixelSize(R.dimen.dp_104);
    /**
     * Whether the circle menu includes the quick-color and countdown items; each one left out
     * narrows the arc by 15 degrees at both ends.
     */
    private boolean colorSub = true;
    private boolean timeSub = true;
    /**
     * When true, the sort entry is left out of the list menus even if isSort is set.
     */
    private boolean isHide = false;
    private boolean isFavourite = false;//是否常用
    private boolean isUse = false;//是否使用过
    private boolean showSwitch = false;//是否显示开关
    private boolean isSort = false;//是否显示排序
    /**
     * Position and size of the item view in this layout's coordinates, written by every
     * add...SubView call before its menu is built and read by onLayout to place that child.
     */
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Initial fill of the quick-color icon, applied only when initSubView creates it; later
     * changes go through setSubBtn2Color.
     */
    private volatile int colorValue = Color.BLUE;
    /**
     * Stays null until a circle menu is built, which is why setSubBtn2Color checks it.
     */
    private CircleColorSmallView rlIcon2;
    private Context context;
    private OnAttachOrDetachListener attachOrDetachListener;
    /**
     * Large hint label created by initView; the circle menu's touch listeners show it with the
     * pressed item's name and hide it on release.
     */
    private TextView textView;
    /**
     * Only the menu from the latest add...SubView call is kept here, so showSub acts on that one
     * alone.
     */
    private FloatingActionMenu subMenu;
    private OnSubBtnStateListener onSubBtnStateListener;
    private OnSubActionClickListener onSubActionClickListener;

    public BlurMaskLayout(Context context) {
        this(context, null);
    }

    public BlurMaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initView must run before any add call because it clears the
     * children and adds the hint label.
     */
    public BlurMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Builds a one-entry list menu centered on the middle of the item, e.g. x = 100 and width = 60
     * give centerX 130, and reports a tap on that entry as index 0.
     */
    private void initLocalListSubView(View subView, final float width, final float height) {
        SubListActionButton.Builder localListBuilder = new SubListActionButton.Builder(context);
        localListBuilder.setTheme(2);
        final FrameLayout local = localListBuilder.setTextView(getResources().getString(R.string.replication_scenario))
                .build();

        subMenu = new FloatingActionMenu.Builder(context)
                .setStartAngle(start)
                .setEndAngle(stop)
                .setRadius(raduis)
                .setItemWidth(width)
                .setItemHeight(height)
                .setCenterX((x + width / 2))
                .setCenterY((y + height / 2))
                .setAnimationHandler(new SlideInAnimationHandler())
                .addSubActionView(local)
                .attachTo(subView)
                .build();

        // Forwards open and close to onSubBtnStateListener, which may be unset; every menu builder
        // in this class installs the same relay.
        subMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onOpen();
                }
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onClose();
                }
            }
        });

        local.setOnClickListener(v -> {
            Log.e(TAG, "单机sub1");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 0);
            }
        });
    }

    /**
     * Same as the local variant, but the single entry carries the timing label and reports index
     * 2, the same index the timing entry has in the sort list menu.
     */
    private void initMemberListSubView(View subView, final float width, final float height) {
        SubListActionButton.Builder memberListBuilder = new SubListActionButton.Builder(context);
        memberListBuilder.setTheme(2);
        final FrameLayout member = memberListBuilder.setTextView(getResources().getString(R.string.timing))
                .build();

        subMenu = new FloatingActionMenu.Builder(context)
                .setStartAngle(start)
                .setEndAngle(stop)
                .setRadius(raduis)
                .setItemWidth(width)
                .setItemHeight(height)
                .setCenterX((x + width / 2))
                .setCenterY((y + height / 2))
                .setAnimationHandler(new SlideInAnimationHandler())
                .addSubActionView(member)
                .attachTo(subView)
                .build();

        subMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onOpen();
                }
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onClose();
                }
            }
        });

        member.setOnClickListener(v -> {
            Log.e(TAG, "单机sub3");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 2);
            }
        });
    }

    /**
     * Labels follow the flags: the first entry switches between cancel and set as commonly used by
     * isFavourite, the sort entry is built only when isSort is set and isHide is not, and the
     * timing entry is always built. width and height are ints here, so width / 2 truncates: x =
     * 100, width = 61 gives centerX 130, not 130.5.
     */
    private void initSortListSubView(View subView, int width, int height) {
        SubListActionButton.Builder sortListBuilder = new SubListActionButton.Builder(context);
        sortListBuilder.setTheme(2);
        FrameLayout top = null;
        FrameLayout sort = null;
        final FrameLayout top_sort;
        if (isFavourite) {
            top_sort = sortListBuilder
                    .setTextView(getResources().getString(R.string.cancel_commonly_used))
                    .build();
        } else {
            top_sort = sortListBuilder.setTextView(getResources().getString(R.string.set_as_commonly_used))
                    .build();
        }
        if (isSort && !isHide) {
            sort = sortListBuilder.setTextView(getResources().getString(R.string.sort))
                    .build();
        }
        // The text builder is reused, and each build takes the text set just before it, so every
        // entry gets its own label.
        top = sortListBuilder.setTextView(getResources().getString(R.string.timing))
                .build();

        FloatingActionMenu.Builder sortListBuilder2 = new FloatingActionMenu.Builder(context)
                .setStartAngle(start)
                .setEndAngle(stop)
                .setRadius(raduis)
                .setItemWidth(width)
                .setItemHeight(height)
                .setCenterX((x + width / 2))
                .setCenterY((y + height / 2))
                .setAnimationHandler(new SlideInAnimationHandler())
                .addSubActionView(top_sort);

        // sort is non-null only when isSort is true and isHide false, so the first branch never
        // has a sort entry and the second fires exactly when one exists. In effect the menu is
        // top_sort, timing, then sort when built; e.g. isFavourite true, isSort true, isHide false
        // gives cancel commonly used, timing, sort.
        if (isFavourite && !isSort) {
            sortListBuilder2.addSubActionView(top);
        } else if (!isHide && sort != null) {
            sortListBuilder2.addSubActionView(top)
                    .addSubActionView(sort);
        } else {
            sortListBuilder2.addSubActionView(top);
        }

        subMenu = sortListBuilder2.attachTo(subView)
                .build();

        subMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onOpen();
                }
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onClose();
                }
            }
        });

        // Indices follow each entry's role, not its place: top_sort 0, sort 1, timing 2, even
        // though timing is shown before sort.
        top_sort.setOnClickListener(v -> {
            Log.e(TAG, "单机sub1");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 0);
            }
        });
        if (sort != null) {
            sort.setOnClickListener(v -> {
                Log.e(TAG, "单机sub2");
                if (onSubActionClickListener != null) {
                    onSubActionClickListener.onClick(v, 1);
                }
            });
        }
        top.setOnClickListener(v -> {
            Log.e(TAG, "单机sub3");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 2);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSubView(View subView, boolean isStart) {
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(context);
        itemBuilder.setTheme(2);
        final ImageView sort = new ImageView(context);
        final ImageView countdown = new ImageView(context);
        // A new color icon is created on every call, so setSubBtn2Color targets the icon of the
        // latest circle menu.
        rlIcon2 = new CircleColorSmallView(context);
        final ImageView setting = new ImageView(context);

        sort.setImageResource(R.drawable.sort_selector);
        countdown.setImageResource(R.drawable.sub_countdown_selector);
        rlIcon2.setColor(colorValue);
        setting.setImageResource(R.drawable.sub_set_selector);

        // One SubActionButton builder makes all four wrappers; each build wraps the content view
        // set just before it.
        FrameLayout sort_fl = itemBuilder.setContentView(sort)
                .build();

        FrameLayout countdown_fl = itemBuilder.setContentView(countdown)
                .build();

        FrameLayout colors_fl = itemBuilder.setContentView(rlIcon2)
                .build();

        FrameLayout setting_fl = itemBuilder.setContentView(setting)
                .build();

        // Unlike the list menus, no center or item size is given here; the menu is only attached
        // to subView.
        FloatingActionMenu.Builder builder = new FloatingActionMenu.Builder(context)
                .setRadius(raduis)
                .attachTo(subView);
        if (isStart) {
            if (isSort) {
                builder.addSubActionView(sort_fl);
            } else {
                // Each left-out item pulls both ends 15 degrees inward. With the defaults and only
                // isSort false, start becomes -75 and stop -15.
                stop = stop - 15;
                start = start + 15;
            }
            if (timeSub) {
                builder.addSubActionView(countdown_fl);
            } else {
                stop = stop - 15;
                start = start + 15;
            }
            if (colorSub) {
                builder.addSubActionView(colors_fl);
            } else {
                stop = stop - 15;
                start = start + 15;
            }
            builder.addSubActionView(setting_fl);
            // With all three optional items left out, the defaults narrow to -45 and -45, an empty
            // arc, so the range falls back to -45..0 for the lone settings item.
            if (start == stop) {
                start = -45;
                stop = 0;
            }
        } else {
            builder.addSubActionView(setting_fl);
            if (colorSub) {
                builder.addSubActionView(colors_fl);
            } else {
                stop = stop - 15;
                start = start + 15;
            }
            if (timeSub) {
                builder.addSubActionView(countdown_fl);
            } else {
                stop = stop - 15;
                start = start + 15;
            }
            if (isSort) {
                builder.addSubActionView(sort_fl);
            } else {
                stop = stop - 15;
                start = start + 15;
            }
            // Same empty-arc check for the reversed order, which falls back to -135..0 instead.
            if (start == stop) {
                start = -135;
                stop = 0;
            }
        }
        builder.setStartAngle(start);
        builder.setEndAngle(stop);

        subMenu = builder.build();

        subMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onOpen();
                }
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onClose();
                }
            }
        });

        // Click indices are fixed per item, sort 0, countdown 1, color 2, settings 3, whichever
        // items are shown; sort only gets a listener when it was added.
        if (isSort) {
            sort_fl.setOnClickListener(v -> {
                Log.e(TAG, "单机sub1");
                if (onSubActionClickListener != null) {
                    onSubActionClickListener.onClick(v, 0);
                }
            });
        }
        countdown_fl.setOnClickListener(v -> {
            Log.e(TAG, "单机sub1");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 1);
            }
        });
        colors_fl.setOnClickListener(v -> {
            Log.e(TAG, "单机sub2");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 2);
            }
        });
        setting_fl.setOnClickListener(v -> {
            Log.e(TAG, "单机sub3");
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 3);
            }
        });

        if (isSort) {
            // On press the hint shows the item's name, on release it is cleared; returning false
            // leaves the event unconsumed so the view's own handling still delivers the click
            // listener above.
            sort_fl.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.sort));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    textView.setVisibility(View.GONE);
                    textView.setText("");
                }
                return false;
            });
        }
        countdown_fl.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e("lake", "onTouch: 倒计时");
                textView.setVisibility(View.VISIBLE);
                textView.setText(getResources().getString(R.string.count_down));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                textView.setVisibility(View.GONE);
                textView.setText("");
            }
            return false;
        });
        colors_fl.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e("lake", "onTouch: 更多颜色");
                textView.setVisibility(View.VISIBLE);
                textView.setText(getResources().getString(R.string.more_colors));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                textView.setVisibility(View.GONE);
                textView.setText("");
            }
            return false;
        });
        setting_fl.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.e("lake", "onTouch: 设置");
                textView.setVisibility(View.VISIBLE);
                textView.setText(getResources().getString(R.string.setting));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                textView.setVisibility(View.GONE);
                textView.setText("");
            }
            return false;
        });
    }

    /**
     * The linkage switch entry is added only when isUse and showSwitch are both true, and the sort
     * entry only when isSort is true and isHide false, so with none of these the menu gets no
     * entries. The w and h parameters hide the fields of the same name but receive the same values
     * from addLinkageListSubView.
     */
    private void initLinkageSubView(View subView, int w, int h) {
        SubListActionButton.Builder sortListBuilder = new SubListActionButton.Builder(context);
        sortListBuilder.setTheme(2);
        final FrameLayout top = sortListBuilder.setTextView(getResources().getString(R.string.linkage_switch))
                .build();
        FrameLayout sort = null;
        if (isSort && !isHide) {
            sort = sortListBuilder.setTextView(getResources().getString(R.string.sort))
                    .build();
        }
        FloatingActionMenu.Builder sortListBuilder2 = new FloatingActionMenu.Builder(context)
                .setStartAngle(start)
                .setEndAngle(stop)
                .setRadius(raduis)
                .setItemWidth(w)
                .setItemHeight(h)
                .setCenterX((x + w / 2))
                .setCenterY((y + h / 2))
                .setHorizontalPosition(4)
                .setAnimationHandler(new SlideInAnimationHandler());
        if (isUse && showSwitch) {
            sortListBuilder2.addSubActionView(top);
        }

        if (sort != null) {
            sortListBuilder2.addSubActionView(sort);
        }
        subMenu = sortListBuilder2.attachTo(subView)
                .build();

        subMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onOpen();
                }
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                if (onSubBtnStateListener != null) {
                    onSubBtnStateListener.onClose();
                }
            }
        });

        // The listener is set on top even when it was not added to the menu; top keeps index 0 and
        // sort index 1 in every case.
        top.setOnClickListener(v -> {
            if (onSubActionClickListener != null) {
                onSubActionClickListener.onClick(v, 0);
            }
        });
        if (sort != null) {
            sort.setOnClickListener(v -> {
                if (onSubActionClickListener != null) {
                    onSubActionClickListener.onClick(v, 1);
                }
            });
        }
    }

    /**
     * Removes every child so the hint label becomes the first view, then adds it across the full
     * width, dp_50 tall and dp_80 below the top; setTextSize(float) reads the 40 as scaled pixels.
     */
    private void initView() {
        this.removeAllViews();
        textView = new TextView(context);
        textView.setTextSize(40f);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50));
        textViewLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dp_80), 0, 0);
        addView(textView, textViewLayoutParams);
    }

    /**
     * Geometry is stored before initSubView so the fields are current for onLayout; the view is
     * then added with w and h as its layout size and raised above the earlier children.
     */
    public BlurMaskLayout addCircleSubView(View subView, int x, int y, int w, int h, boolean isStart) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;


        initSubView(subView, isStart);
        addView(subView, w, h);

        subView.bringToFront();
        return this;
    }

    /**
     * Same sequence as addCircleSubView, but the linkage list menu is centered on the item using
     * the stored x and y.
     */
    public BlurMaskLayout addLinkageListSubView(View subView, int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        initLinkageSubView(subView, w, h);
        addView(subView, w, h);

        subView.bringToFront();

        return this;
    }

    /**
     * isMember picks the single timing entry; otherwise the sort list menu is built, whose entries
     * follow isFavourite, isSort and isHide.
     */
    public BlurMaskLayout addListSubView(View subView, int x, int y, int w, int h, boolean isMember) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;

        if (isMember) {
            initMemberListSubView(subView, w, h);
        } else {
            initSortListSubView(subView, w, h);
        }
        addView(subView, w, h);

        subView.bringToFront();

        return this;
    }

    /**
     * Same sequence as the other add methods, with the one-entry scenario list menu.
     */
    public BlurMaskLayout addLocalListSubView(View subView, int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        initLocalListSubView(subView, w, h);
        addView(subView, w, h);

        subView.bringToFront();
        return this;
    }

    // 设置快速选色控件得状态
    public void setSubBtn2Color(int mSelectColor) {
        // Before a circle menu is built there is no icon and nothing happens; colorValue is not
        // changed either way.
        if (rlIcon2 != null) {
            rlIcon2.setColor(mSelectColor);
        }
    }

    /**
     * Like the other flag setters, this only affects menus built after the call; an existing menu
     * keeps its entries.
     */
    public BlurMaskLayout setHideMode(boolean hide) {
        isHide = hide;
        return this;
    }

    public BlurMaskLayout setFavourite(boolean favourite) {
        isFavourite = favourite;
        return this;
    }

    public BlurMaskLayout setIsUse(boolean mIsUse) {
        isUse = mIsUse;
        return this;
    }

    /**
     * Also used by the list menus, not only the circle one.
     */
    public BlurMaskLayout setRaduis(int raduis) {
        this.raduis = raduis;
        return this;
    }

    public BlurMaskLayout setShowSort(boolean isShow) {
        isSort = isShow;
        return this;
    }

    public BlurMaskLayout setColorValue(int colorValue) {
        this.colorValue = colorValue;
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass lays out every child first; the loops below then override positions
        // and drawing order.
        super.onLayout(changed, left, top, right, bottom);

        final int count = getChildCount();
        // Blur views fill the whole layout
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Each blur view is stretched to this layout's full size, measured from its own
            // origin, and raised so it covers the back view.
            if (view instanceof BlurMaskView) {
                view.layout(0, 0, right - left, bottom - top);
                view.bringToFront();
            }
        }
        // Raises the hint label above the blur views; only the first TextView found is moved.
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                view.bringToFront();
                break;
            }
        }

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // The first remaining child is taken as the item view: placed at x, y with size w by
            // h, given elevation 3 and raised last so it sits above both blur and hint.
            if (view instanceof BlurMaskView || view instanceof TextView) {
                continue;
            }
            // Position the item view
            view.layout(x, y, x + w, y + h);

            view.setElevation(3f);

            view.bringToFront();
            break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The listener runs after the framework's attach work.
        super.onAttachedToWindow();
        if (attachOrDetachListener != null) {
            attachOrDetachListener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener runs before the framework's detach work.
        if (attachOrDetachListener != null) {
            attachOrDetachListener.onDetach();
        }
        super.onDetachedFromWindow();
    }

    public void setAttachOrDetachListener(OnAttachOrDetachListener attachOrDetachListener) {
        this.attachOrDetachListener = attachOrDetachListener;
    }

    public interface OnAttachOrDetachListener {
        void onAttach();

        void onDetach();
    }

    // 添加背景view
    public BlurMaskLayout setBackView(View backView) {
        // Appended with default layout params; if it is a BlurMaskView, onLayout stretches it over
        // the whole layout and lifts the hint and item above it.
        addView(backView);
        return this;
    }

    /**
     * 获取子菜单打开关闭状态
     */
    public interface OnSubBtnStateListener {
        void onOpen();

        void onClose();
    }

    public void setOnSubBtnStateListener(OnSubBtnStateListener onSubBtnStateListener) {
        this.onSubBtnStateListener = onSubBtnStateListener;
    }

    /**
     * 设置子菜单点击事件
     */
    public interface OnSubActionClickListener {
        /**
         * index is a fixed per-entry code whose meaning depends on the menu type, e.g. 3 is
         * settings only in the circle menu.
         */
        void onClick(View view, int index);
    }

    public void setOnSubActionClickListener(OnSubActionClickListener onSubActionClickListener) {
        this.onSubActionClickListener = onSubActionClickListener;
    }

    // 定时关闭状态
    public BlurMaskLayout setDisplayTimeShutdown(boolean isDisplay) {
        // Each item turned off here narrows the circle menu's arc by 15 degrees at both ends.
        timeSub = isDisplay;
        return this;
    }

    // 设置颜色功能状态
    public BlurMaskLayout setDisplayColor(boolean isDisplay) {
        colorSub = isDisplay;
        return this;
    }

    /**
     * 子菜单定位
     *
     * @param start 开始角度
     * @param stop  结束角度
     */
    public BlurMaskLayout setRoate(int start, int stop) {
        // Replaces both angles, also undoing any narrowing left by an earlier initSubView; the
        // values feed every menu built afterwards.
        this.start = start;
        this.stop = stop;
        return this;
    }

    // 隐藏或显示功能状态
    public BlurMaskLayout setShowSwitch(boolean isShow) {
        // Only matters together with setIsUse(true) when the linkage list menu is built.
        showSwitch = isShow;
        return this;
    }

    public BlurMaskLayout setCurrentPage(boolean isScenario) {
        // Writes the same isSort flag as setShowSort, so whichever is called last wins.
        isSort = isScenario;
        return this;
    }

    // 打开,关闭子菜单
    public void showSub(boolean isShow) {
        // Needs an earlier add...SubView call, since subMenu stays null until then; only the
        // latest menu is opened or closed.
        if (isShow) {
            subMenu.show();
        } else {
            subMenu.dismiss();
        }
    }
}
