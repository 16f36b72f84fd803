/*
 * Resolves per-account theme colours from shared preferences and repaints Android widgets and
 * drawables with them. Colour reads go through getColor, which reads the current user and picks
 * the local set when that user has advance config, otherwise the default set. Both sets fall back
 * to colour resources chosen by a state number; states outside 0 to 11 fall back to main_color.
 * The per-state setters write to preference files named by a prefix plus the user account, so they
 * need a logged-in user, while reads without one return the resource colours. The widget helpers
 * load drawables and fill or outline them with the state-0 colour through setDrawableColor. They
 * then wrap the results in new StateListDrawable or ColorStateList objects and install them on the
 * view.
 */
package com.telsanex.v3.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.ColorScheme;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 颜色工具类
 */
public class ColorUtils {
    /**
     * State numbers that index the theme colours. Each one selects a COLOR_n resource fallback in
     * getDefaultColor and getLocalColor. It also becomes the suffix of the stored preference key,
     * so type 3 is stored under default_color_key3 or local_color_key3.
     */
    public static final int COLOR_TYPE_0 = 0;
    public static final int COLOR_TYPE_1 = 1;
    public static final int COLOR_TYPE_2 = 2;
    public static final int COLOR_TYPE_3 = 3;
    public static final int COLOR_TYPE_4 = 4;
    public static final int COLOR_TYPE_5 = 5;
    public static final int COLOR_TYPE_6 = 6;
    public static final int COLOR_TYPE_7 = 7;
    public static final int COLOR_TYPE_8 = 8;
    public static final int COLOR_TYPE_9 = 9;
    public static final int COLOR_TYPE_10 = 10;
    public static final int COLOR_TYPE_11 = 11;

    /**
     * Preference file name used by the action bar, tab, radio-button and button save methods. It
     * is not suffixed with the account, so its values are shared by every account.
     * getActionbarTextColor reads its key back from this file.
     */
    public static String COLOR = "color";
    public static String ACTIONBAR_BACKGROUND = "action_bar_background";
    public static String ACTIONBAR_TEXT_COLOR = "action_bar_text_color";
    public static String TAB_BAR_SELECTED_COLOR = "tab_bar_selected_color";
    public static String RADIO_BUTTON_COLOR = "radio_button_color";
    public static String BUTTON_BACKGROUND = "button_background";
    private static String TAB_BAR_UNSELECTED_COLOR = "tab_bar_unselected_color";
    private static String TAB_BAR_BACKGROUND = "tab_bar_background";

    /**
     * Prefix of the per-account preference file for the default colour set; the account string is
     * appended to it. Each state is stored under DEFAULT_COLOR_KEY followed by the state number.
     */
    public static String DEFAULT_COLOR_NAME = "default_color_name";
    public static String DEFAULT_COLOR_KEY = "default_color_key";

    /**
     * Prefix of the per-account file for the local colour set, which getColor reads instead of the
     * default set when the user has advance config. Keys are LOCAL_COLOR_KEY plus the state
     * number.
     */
    public static String LOCAL_COLOR_NAME = "local_color_name";//本地存储
    public static String LOCAL_COLOR_KEY = "local_color_key";

    /**
     * Resource fallback for each state. It is used when no user is logged in, when the caller
     * forces the default, or when nothing is stored. States 9 and 10 share main_color with state
     * 0.
     */
    private static int COLOR_0 = R.color.main_color;
    private static int COLOR_1 = R.color.app_orange;
    private static int COLOR_2 = R.color.app_light_blue;
    private static int COLOR_3 = R.color.app_pink;
    private static int COLOR_4 = R.color.app_purple;
    private static int COLOR_5 = R.color.app_light_green;
    private static int COLOR_6 = R.color.app_lavender;
    private static int COLOR_7 = R.color.app_blue;
    private static int COLOR_8 = R.color.app_burgundy;
    private static int COLOR_9 = R.color.main_color;
    private static int COLOR_10 = R.color.main_color;
    private static int COLOR_11 = R.color.orange;

    /**
     * 获取默认颜色
     *
     */
    public static int getDefaultColor(Context context) {
        // Resolves state 0 through getColor, so the result follows the user's local or default
        // set.
        return getColor(context, ColorUtils.COLOR_TYPE_0);
    }

    /**
     * 获取ActionBar背景颜色
     *
     */
    public static int getActionbarBackground(Context context) {
        // Returns the state-0 theme colour via getColor, so it changes with the user's default or
        // local set.
        return getColor(context, ColorUtils.COLOR_TYPE_0);
    }
    /**
     * 保存ActionBar背景颜色
     *
     */
    public static void saveActionbarBackground(Context context, int color) {
        // Writes to the COLOR file, which has no account suffix, so the value is the same for
        // every account.
        SharedPreferenceUtils.saveSharedPreference(context, COLOR, ACTIONBAR_BACKGROUND, color);
    }

    /**
     * 设置ActionBar背景颜色
     *
     */
    public static void setActionbarBackground(ToolbarActivity context) {
        // The activity's toolbar must already be set, since it is dereferenced here.
        context.toolbar.setBackgroundColor(getActionbarBackground(context));
    }

    /**
     * 获取ActionBar字体颜色
     *
     */
    public static int getActionbarTextColor(Context context) {
        // Reads from the COLOR file. When nothing is saved the default is opaque white, which as
        // an int is 0xFFFFFFFF, that is -1.
        return SharedPreferenceUtils.getSharedPreferenceInt(context, COLOR, ACTIONBAR_TEXT_COLOR, Color.parseColor("#FFFFFF"));
    }
    /**
     * 保存ActionBar字体颜色
     *
     */
    public static void saveActionbarTextColor(Context context, int color) {
        // Stores the colour where getActionbarTextColor reads it, so the next
        // setActionbarTextColor call uses it.
        SharedPreferenceUtils.saveSharedPreference(context, COLOR, ACTIONBAR_TEXT_COLOR, color);
    }
    /**
     * 设置ActionBar字体颜色
     *
     */
    public static void setActionbarTextColor(ToolbarActivity context) {
        // Only direct TextView children of the toolbar are recoloured; views nested inside child
        // layouts keep their colour. The colour is read from preferences again for each matching
        // child.
        for(int i=0; i<context.toolbar.getChildCount(); i++) {
            View view = context.toolbar.getChildAt(i);
            if(view instanceof TextView) {
                ((TextView) view).setTextColor(ColorUtils.getActionbarTextColor(context));
            }
        }
    }

    /**
     * State 9 falls back to the main_color resource, the same fallback as state 0, unless a colour
     * is stored for state 9.
     */
    public static int getTabColor(Context context) {
        return getColor(context, ColorUtils.COLOR_TYPE_9);
    }
    public static void saveTabColor(Context context, int color) {
        // Writes the tab colour to the COLOR file, which has no account suffix.
        SharedPreferenceUtils.saveSharedPreference(context, COLOR, TAB_BAR_SELECTED_COLOR, color);
    }

    /**
     * Uses state 0, so radio buttons get the same theme colour as getActionbarBackground returns.
     */
    public static int getRadioButtonColor(Context context) {
        return getColor(context, ColorUtils.COLOR_TYPE_0);
    }
    public static void saveRadioButtonColor(Context context, int color) {
        SharedPreferenceUtils.saveSharedPreference(context, COLOR, RADIO_BUTTON_COLOR, color);
    }
    public static void saveButtonColor(Context context, int color) {
        SharedPreferenceUtils.saveSharedPreference(context, COLOR, BUTTON_BACKGROUND, color);
    }
    /**
     * Restyles every RadioButton directly inside the group. Each button's background must be a
     * StateListDrawable, or the cast below throws ClassCastException.
     */
    public static void setRadioColor(Context context, RadioGroup rg) {
        int childCount = rg.getChildCount();
        for(int i=0; i<childCount; i++) {
            View view = rg.getChildAt(i);
            if(view instanceof RadioButton) {
                RadioButton rb = (RadioButton) view;
                rb.setTextColor(getActionbarTextColor(context));
                StateListDrawable sd = (StateListDrawable) rb.getBackground();
                // The first matching state set wins. Checked or pressed text is white (-1 is
                // 0xFFFFFFFF), and any other state gets the state-0 theme colour.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][] {
                                new int[] { android.R.attr.state_checked },
                                new int[] { android.R.attr.state_pressed },
                                new int[] { -android.R.attr.state_pressed },
                                new int[] { -android.R.attr.state_pressed }
                        },
                        new int [] {
                                -1,
                                -1,
                                getRadioButtonColor(context),
                                getRadioButtonColor(context)
                        }
                );
                rb.setTextColor(colorStateList);
                // The children are taken from the background's constant state and changed in
                // place. Index 0 is filled or cleared and index 1 is outlined; a slot holding
                // neither type fails both instanceof checks and is skipped.
                DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) sd.getConstantState();
                Drawable[] children = drawableContainerState.getChildren();
                // For the first child, a layer list has its bottom layer made transparent, and
                // that layer must be a GradientDrawable or the cast throws. A bare
                // GradientDrawable is filled with the theme colour instead.
                if(children[0] instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) children[0];
                    GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);
                    drawable.setColor(context.getResources().getColor(R.color.transparent));
                } else if(children[0] instanceof GradientDrawable) {
                    ((GradientDrawable) children[0]).setColor(getRadioButtonColor(context));;
                }
                // The second child only gets an outline in the theme colour. setStroke takes
                // pixels, so this is 1 px, unlike the 1 dp stroke in setDrawableColor.
                if(children[1] instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) children[1];
                    GradientDrawable drawable = (GradientDrawable) layerDrawable.getDrawable(0);
                    drawable.setStroke(1, getRadioButtonColor(context));
                } else if(children[1] instanceof GradientDrawable) {
                    ((GradientDrawable) children[1]).setStroke(1, getRadioButtonColor(context));;
                }
                rb.setBackgroundDrawable(sd);
            }
        }
    }


    /**
     * Reads the default set for a state: the stored per-account value when a user is logged in,
     * otherwise the resource colour.
     */
    public static int getDefaultColor(Context context, int state) {
        return getDefaultColor(context, state, false);
    }

    /**
     * Each call reads the current user again. With advance config the local set wins, otherwise
     * the default set; a null user takes the default branch, which then returns the resource
     * colour.
     */
    public static int getColor(Context context, int state) {
        User user = new UserAct(context).getUser();
        if(user != null && user.isAdvanceConfig()) {
            return getLocalColor(context, state, false);
        } else {
            return getDefaultColor(context, state, false);
        }
    }

    /**
     * Same as the two-argument form, but passing true makes either branch return the resource
     * colour and ignore anything stored.
     */
    public static int getColor(Context context, int state, boolean getDefaultColor) {
        User user = new UserAct(context).getUser();
        if(user != null && user.isAdvanceConfig()) {
            return getLocalColor(context, state, getDefaultColor);
        } else {
            return getDefaultColor(context, state, getDefaultColor);
        }
    }

    public static int getDefaultColor(Context context, int state, boolean getDefaultColor) {
        // main_color stays as the fallback for states outside 0 to 11, such as 12 to 14 written by
        // setDefaultColor(ColorScheme).
        int defaultVal = R.color.main_color;
        switch (state) {
            case COLOR_TYPE_0:
                defaultVal = COLOR_0;
                break;
            case COLOR_TYPE_1:
                defaultVal = COLOR_1;
                break;
            case COLOR_TYPE_2:
                defaultVal = COLOR_2;
                break;
            case COLOR_TYPE_3:
                defaultVal = COLOR_3;
                break;
            case COLOR_TYPE_4:
                defaultVal = COLOR_4;
                break;
            case COLOR_TYPE_5:
                defaultVal = COLOR_5;
                break;
            case COLOR_TYPE_6:
                defaultVal = COLOR_6;
                break;
            case COLOR_TYPE_7:
                defaultVal = COLOR_7;
                break;
            case COLOR_TYPE_8:
                defaultVal = COLOR_8;
                break;
            case COLOR_TYPE_9:
                defaultVal = COLOR_9;
                break;
            case COLOR_TYPE_10:
                defaultVal = COLOR_10;
                break;
            case COLOR_TYPE_11:
                defaultVal = COLOR_11;
                break;
            default:
                break;
        }
        User user = new UserAct(context).getUser();
        // With no user, or when the caller forces the default, the stored per-account value is
        // skipped.
        if(user == null || getDefaultColor) {
            return context.getResources().getColor(defaultVal);
        }
        // Example: for account X and state 2 this reads key default_color_key2 from file
        // default_color_nameX. If nothing is stored there, it falls back to the app_light_blue
        // resource colour.
        return SharedPreferenceUtils.getSharedPreferenceInt(context, DEFAULT_COLOR_NAME + user.getUserAccount(), DEFAULT_COLOR_KEY + state, context.getResources().getColor(defaultVal));
    }

    public static int getLocalColor(Context context, int state, boolean getDefaultColor) {//本地参数
        int defaultVal = R.color.main_color;
        switch (state) {
            case COLOR_TYPE_0:
                defaultVal = COLOR_0;
                break;
            case COLOR_TYPE_1:
                defaultVal = COLOR_1;
                break;
            case COLOR_TYPE_2:
                defaultVal = COLOR_2;
                break;
            case COLOR_TYPE_3:
                defaultVal = COLOR_3;
                break;
            case COLOR_TYPE_4:
                defaultVal = COLOR_4;
                break;
            case COLOR_TYPE_5:
                defaultVal = COLOR_5;
                break;
            case COLOR_TYPE_6:
                defaultVal = COLOR_6;
                break;
            case COLOR_TYPE_7:
                defaultVal = COLOR_7;
                break;
            case COLOR_TYPE_8:
                defaultVal = COLOR_8;
                break;
            case COLOR_TYPE_9:
                defaultVal = COLOR_9;
                break;
            case COLOR_TYPE_10:
                defaultVal = COLOR_10;
                break;
            case COLOR_TYPE_11:
                defaultVal = COLOR_11;
                break;
            default:
                break;
        }
        // The mapping above matches getDefaultColor, so both sets share one resource fallback per
        // state.
        User user = new UserAct(context).getUser();
        if(user == null || getDefaultColor) {
            return context.getResources().getColor(defaultVal);
        }
        // 0 means unset here, so a stored colour of 0 (fully transparent black) is treated as
        // absent and falls through to the default set.
        int val = SharedPreferenceUtils.getSharedPreferenceInt(context, LOCAL_COLOR_NAME + user.getUserAccount(), LOCAL_COLOR_KEY + state, 0);
        if(val == 0) {
            // Falls back to the per-account default set, then to the resource colour; the user is
            // read again inside that call.
            val = getDefaultColor(context, state, false);
        }
        return val;
    }

    public static void setDefaultColor(Context context, int state, int color) {
        // Needs a logged-in user: getUser() is dereferenced directly, so a null user throws
        // NullPointerException.
        SharedPreferenceUtils.saveSharedPreference(context, DEFAULT_COLOR_NAME + new UserAct(context).getUser().getUserAccount(), DEFAULT_COLOR_KEY + state, color);
    }

    public static void setLocalColor(Context context, int state, int color) {//本地
        // Same precondition as setDefaultColor: a null user throws NullPointerException. This
        // write goes to the local set, which only advance-config users read.
        SharedPreferenceUtils.saveSharedPreference(context, LOCAL_COLOR_NAME + new UserAct(context).getUser().getUserAccount(), LOCAL_COLOR_KEY + state, color);
    }

    public static void setDefaultColor(Context context, ColorScheme colorScheme) {
        // Scheme colour N is stored as state N minus one. A null string, or one shorter than six
        // characters, is skipped and leaves the stored value as it is. A longer string that
        // Color.parseColor cannot read throws IllegalArgumentException, and states saved before it
        // stay saved.
        if (colorScheme.getColor1() != null && colorScheme.getColor1().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_0, Color.parseColor(colorScheme.getColor1()));
        }
        if (colorScheme.getColor2() != null && colorScheme.getColor2().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_1, Color.parseColor(colorScheme.getColor2()));
        }
        if (colorScheme.getColor3() != null && colorScheme.getColor3().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_2, Color.parseColor(colorScheme.getColor3()));
        }
        if (colorScheme.getColor4() != null && colorScheme.getColor4().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_3, Color.parseColor(colorScheme.getColor4()));
        }
        if (colorScheme.getColor5() != null && colorScheme.getColor5().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_4, Color.parseColor(colorScheme.getColor5()));
        }
        if (colorScheme.getColor6() != null && colorScheme.getColor6().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_5, Color.parseColor(colorScheme.getColor6()));
        }
        if (colorScheme.getColor7() != null && colorScheme.getColor7().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_6, Color.parseColor(colorScheme.getColor7()));
        }
        if (colorScheme.getColor8() != null && colorScheme.getColor8().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_7, Color.parseColor(colorScheme.getColor8()));
        }
        if (colorScheme.getColor9() != null && colorScheme.getColor9().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_8, Color.parseColor(colorScheme.getColor9()));
        }
        if (colorScheme.getColor10() != null && colorScheme.getColor10().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_9, Color.parseColor(colorScheme.getColor10()));
        }
        if (colorScheme.getColor11() != null && colorScheme.getColor11().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_10, Color.parseColor(colorScheme.getColor11()));
        }
        if (colorScheme.getColor12() != null && colorScheme.getColor12().length() >= 6) {
            ColorUtils.setDefaultColor(context, ColorUtils.COLOR_TYPE_11, Color.parseColor(colorScheme.getColor12()));
        }
        if (colorScheme.getColor13() != null && colorScheme.getColor13().length() >= 6) {
            // States 12 to 14 have no COLOR_TYPE constant and no resource entry, so reading them
            // falls back to main_color when nothing is stored.
            ColorUtils.setDefaultColor(context, 12, Color.parseColor(colorScheme.getColor13()));
        }
        if (colorScheme.getColor14() != null && colorScheme.getColor14().length() >= 6) {
            ColorUtils.setDefaultColor(context, 13, Color.parseColor(colorScheme.getColor14()));
        }
        if (colorScheme.getColor15() != null && colorScheme.getColor15().length() >= 6) {
            ColorUtils.setDefaultColor(context, 14, Color.parseColor(colorScheme.getColor15()));
        }
    }

    public static void setLocalColor(Context context, ColorScheme colorScheme) {//本地
        // Same mapping and skipping as setDefaultColor(ColorScheme), written to the local set that
        // getColor uses for advance-config users.
        if (colorScheme.getColor1() != null && colorScheme.getColor1().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_0, Color.parseColor(colorScheme.getColor1()));
        }
        if (colorScheme.getColor2() != null && colorScheme.getColor2().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_1, Color.parseColor(colorScheme.getColor2()));
        }
        if (colorScheme.getColor3() != null && colorScheme.getColor3().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_2, Color.parseColor(colorScheme.getColor3()));
        }
        if (colorScheme.getColor4() != null && colorScheme.getColor4().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_3, Color.parseColor(colorScheme.getColor4()));
        }
        if (colorScheme.getColor5() != null && colorScheme.getColor5().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_4, Color.parseColor(colorScheme.getColor5()));
        }
        if (colorScheme.getColor6() != null && colorScheme.getColor6().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_5, Color.parseColor(colorScheme.getColor6()));
        }
        if (colorScheme.getColor7() != null && colorScheme.getColor7().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_6, Color.parseColor(colorScheme.getColor7()));
        }
        if (colorScheme.getColor8() != null && colorScheme.getColor8().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_7, Color.parseColor(colorScheme.getColor8()));
        }
        if (colorScheme.getColor9() != null && colorScheme.getColor9().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_8, Color.parseColor(colorScheme.getColor9()));
        }
        if (colorScheme.getColor10() != null && colorScheme.getColor10().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_9, Color.parseColor(colorScheme.getColor10()));
        }
        if (colorScheme.getColor11() != null && colorScheme.getColor11().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_10, Color.parseColor(colorScheme.getColor11()));
        }
        if (colorScheme.getColor12() != null && colorScheme.getColor12().length() >= 6) {
            ColorUtils.setLocalColor(context, ColorUtils.COLOR_TYPE_11, Color.parseColor(colorScheme.getColor12()));
        }
        if (colorScheme.getColor13() != null && colorScheme.getColor13().length() >= 6) {
            ColorUtils.setLocalColor(context, 12, Color.parseColor(colorScheme.getColor13()));
        }
        if (colorScheme.getColor14() != null && colorScheme.getColor14().length() >= 6) {
            ColorUtils.setLocalColor(context, 13, Color.parseColor(colorScheme.getColor14()));
        }
        if (colorScheme.getColor15() != null && colorScheme.getColor15().length() >= 6) {
            ColorUtils.setLocalColor(context, 14, Color.parseColor(colorScheme.getColor15()));
        }
    }

    /**
     * 将默认配置重置为源码中的颜色值
     *
     */
    public static void restoreColor(Context context) {
        // These keys go to the file named DEFAULT_COLOR_NAME plus the current account (no suffix
        // when nobody is logged in), and only states 0..11 are written.
        User user = new UserAct(context).getUser();
        String name = user == null ? DEFAULT_COLOR_NAME : DEFAULT_COLOR_NAME + user.getUserAccount();
        // The local set is not touched, so advance-config users keep their local colours after a
        // restore.
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "0", context.getResources().getColor(COLOR_0));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "1", context.getResources().getColor(COLOR_1));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "2", context.getResources().getColor(COLOR_2));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "3", context.getResources().getColor(COLOR_3));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "4", context.getResources().getColor(COLOR_4));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "5", context.getResources().getColor(COLOR_5));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "6", context.getResources().getColor(COLOR_6));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "7", context.getResources().getColor(COLOR_7));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "8", context.getResources().getColor(COLOR_8));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "9", context.getResources().getColor(COLOR_9));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "10", context.getResources().getColor(COLOR_10));
        SharedPreferenceUtils.saveSharedPreference(context, name, DEFAULT_COLOR_KEY + "11", context.getResources().getColor(COLOR_11));
    }


    /**
     * 设置Drawable的颜色
     *
     */
    public static void setDrawableColor(Context context, Drawable drawable, boolean isDefaultDrawabler) {
        // Uses the state-0 theme colour from getColor.
        setDrawableColor(context, getColor(context, COLOR_TYPE_0), drawable, isDefaultDrawabler);
    }

    /**
     * 设置Drawable的颜色
     *
     */
    public static void setDrawableColor(Context context, int color, Drawable drawable, boolean isDefaultDrawabler) {
        // A null drawable is ignored. The flag decides whether fills change: when false,
        // ShapeDrawable and ColorDrawable are left alone and a GradientDrawable only gets the
        // outline.
        if(drawable != null) {
            if(drawable instanceof ShapeDrawable) {
                ShapeDrawable shapeDrawable = ((ShapeDrawable)drawable);
                if(isDefaultDrawabler) {
                    shapeDrawable.getPaint().setColor(color);
                }
            } else if(drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = ((GradientDrawable)drawable);
                if(isDefaultDrawabler) {
                    gradientDrawable.setColor(color);
                }
                // Converts 1 dp to pixels and truncates, so the stroke is 2 px at density 2.0 and
                // 1 px at density 1.5.
                float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
                gradientDrawable.setStroke((int)stroke, color);
            } else if(drawable instanceof ColorDrawable) {
                if(isDefaultDrawabler) {
                    ColorDrawable colorDrawable = ((ColorDrawable)drawable);
                    colorDrawable.setColor(color);
                }
            } else if(drawable instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                // Recurses into each child of the state list with the same flag; null slots are
                // dropped by the null check. Other types, including LayerDrawable, fall through
                // unchanged, so callers holding a layer list pass its gradientDrawble layer
                // instead.
                DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
                Drawable[] selectArrays = drawableContainerState.getChildren();
                for(Drawable selectArray : selectArrays) {
                    setDrawableColor(context, color, selectArray, isDefaultDrawabler);
                }
            }
        }
    }

    /**
     * 为RadioButton设置颜色
     *
     */
    public static void setRadioButtonColor(Context context, View view) {
        // The left-segment pair is loaded first, so a view with none of the four ids gets
        // left-segment drawables. Day is left, week and month are middle, and year is right.
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.radio_left_on);
        Drawable uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_left_off);
        if(view.getId() == R.id.radio_day) {
            checkDrawable = context.getResources().getDrawable(R.drawable.radio_left_on);
            uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_left_off);
        } else if(view.getId() == R.id.radio_week) {
            checkDrawable = context.getResources().getDrawable(R.drawable.radio_middle_on);
            uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_middle_off);
        } else if(view.getId() == R.id.radio_month) {
            checkDrawable = context.getResources().getDrawable(R.drawable.radio_middle_on);
            uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_middle_off);
        } else if(view.getId() == R.id.radio_year) {
            checkDrawable = context.getResources().getDrawable(R.drawable.radio_right_on);
            uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_right_off);
        }
        // The checked drawable is filled and outlined with the state-0 colour; the unchecked one
        // is only outlined.
        setDrawableColor(context, checkDrawable, true);
        setDrawableColor(context, uncheckDrawable, false);

        // States are tried in order: pressed, then checked, and the empty set last matches every
        // other state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        view.setBackgroundDrawable(stateListDrawable);

        // Pressed or checked text is white (-1), otherwise the state-0 colour. The cast below
        // needs the view to be a RadioButton, or it throws ClassCastException.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_checked },
                        new int[] { }
                },
                new int [] {
                        -1,
                        -1,
                        getColor(context, COLOR_TYPE_0)
                }
        );
        ((RadioButton) view).setTextColor(colorStateList);
    }

    /**
     * 为RadioButton设置颜色
     *
     */
    public static void setPowerRadioButtonColor(Context context, RadioButton radioButton) {
        // Same construction as setRadioButtonColor for a two-segment group. Static price is on the
        // left, dynamic price on the right, and any other id falls back to the left segment.
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.radio_left_on);
        Drawable uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_left_off);
        if(radioButton.getId() == R.id.radio_static_price) {
            checkDrawable = context.getResources().getDrawable(R.drawable.radio_left_on);
            uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_left_off);
        } else if(radioButton.getId() == R.id.radio_dynamic_price) {
            checkDrawable = context.getResources().getDrawable(R.drawable.radio_right_on);
            uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_right_off);
        }
        setDrawableColor(context, checkDrawable, true);
        setDrawableColor(context, uncheckDrawable, false);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        radioButton.setBackgroundDrawable(stateListDrawable);

        // Pressed or checked text uses the m_gray resource instead of white; other states use the
        // state-0 colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_checked },
                        new int[] { }
                },
                new int [] {
                        context.getResources().getColor(R.color.m_gray),
                        context.getResources().getColor(R.color.m_gray),
                        getColor(context, COLOR_TYPE_0)
                }
        );
        radioButton.setTextColor(colorStateList);
    }

    public static void setHeatingModeRadioButtonColor(Context context, RadioButton radioButton, int checkRes, int uncheckRes) {
        // The state list becomes the button drawable rather than the background, and no text
        // colour is set.
        Drawable checkDrawable = context.getResources().getDrawable(checkRes);
        Drawable uncheckDrawable = context.getResources().getDrawable(uncheckRes);
        // In a layer list only the layer with id gradientDrawble is recoloured. A layer list
        // without that id yields null, which setDrawableColor ignores.
        if(checkDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) checkDrawable;
            Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
            setDrawableColor(context, dr, true);
        } else {
            setDrawableColor(context, checkDrawable, true);
        }
        setDrawableColor(context, checkDrawable, true);
        // The unchecked drawable only gets the 1 dp outline when it is a GradientDrawable or a
        // state list holding one.
        setDrawableColor(context, uncheckDrawable, false);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        radioButton.setButtonDrawable(stateListDrawable);
    }

    /**
     * 为RadioButton设置颜色
     *
     */
    public static void setPriceSymbolRadioButtonColor(Context context, RadioButton radioButton) {
        // Check and uncheck both load radio_rect. Only the checked copy is asked to take the fill;
        // both get the outline.
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.radio_rect);
        Drawable uncheckDrawable = context.getResources().getDrawable(R.drawable.radio_rect);
        setDrawableColor(context, checkDrawable, true);
        setDrawableColor(context, uncheckDrawable, false);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_checked},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        radioButton.setBackgroundDrawable(stateListDrawable);

        // Pressed or checked text uses the white resource; other states use the state-0 colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_checked },
                        new int[] { }
                },
                new int [] {
                        context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.white),
                        getColor(context, COLOR_TYPE_0)
                }
        );
        radioButton.setTextColor(colorStateList);
    }

    public static void setCheckMarkDrawable(Context context, View view) {
        // The disabled drawable is installed as loaded, with no recolouring.
        Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.bg_checkbox_checked);
        Drawable disabledDrawable = context.getResources().getDrawable(R.drawable.bg_checkbox_disable);
        Drawable normalDrawable = context.getResources().getDrawable(R.drawable.bg_checkbox_outline);
        if(checkedDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) checkedDrawable;
            Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
            setDrawableColor(context, dr, true);
        } else {
            setDrawableColor(context, checkedDrawable, true);
        }
        setDrawableColor(context, normalDrawable, false);

        // Pressed, focused and checked are tried before the enabled checks, so a disabled but
        // checked view still shows the checked drawable. The final empty set catches anything
        // left.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
        stateList.addState(new int[]{android.R.attr.state_focused}, checkedDrawable);
        stateList.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateList.addState(new int[]{-android.R.attr.enabled}, disabledDrawable);
        stateList.addState(new int[]{android.R.attr.enabled}, normalDrawable);
        stateList.addState(new int[]{}, normalDrawable);

        // Only three view kinds are handled: CheckedTextView gets the check mark, CheckBox the
        // button, and ImageView the background. Any other view is left unchanged.
        if(view instanceof CheckedTextView) {
            ((CheckedTextView)view).setCheckMarkDrawable(stateList);
        } else if(view instanceof CheckBox) {
            ((CheckBox)view).setButtonDrawable(stateList);
        } else if(view instanceof ImageView) {
            view.setBackgroundDrawable(stateList);
        }
    }

    public static void setSwitchDrawable(Context context, Switch view) {
        // Only the checked track is filled. The checked thumb gets just an outline, and both
        // unchecked drawables keep their resource colours.
        Drawable trackChecked = context.getResources().getDrawable(R.drawable.switch_track_on);
        Drawable trackUncheck = context.getResources().getDrawable(R.drawable.switch_track_off);
        Drawable thumbChecked = context.getResources().getDrawable(R.drawable.switch_thumb_on);
        Drawable thumbUncheck = context.getResources().getDrawable(R.drawable.switch_thumb_off);

        setDrawableColor(context, trackChecked, true);
        setDrawableColor(context, thumbChecked, false);

        StateListDrawable track = new StateListDrawable();
        track.addState(new int[]{android.R.attr.state_checked}, trackChecked);
        track.addState(new int[]{-android.R.attr.state_checked}, trackUncheck);
        StateListDrawable thumb = new StateListDrawable();
        thumb.addState(new int[]{android.R.attr.state_checked}, thumbChecked);
        thumb.addState(new int[]{-android.R.attr.state_checked}, thumbUncheck);
        // The Switch track and thumb setters need API 16, so on older versions the Switch keeps
        // its own drawables.
        if(Build.VERSION.SDK_INT >= 16) {
            view.setTrackDrawable(track);
            view.setThumbDrawable(thumb);
        }
    }

    /**
     * 为CheckBox设置颜色
     *
     */
    public static void setCheckBoxButton(Context context, CheckBox view, int checkRes, int uncheckRes) {
        // Leaves the unchecked drawable in its resource colours.
        setCheckBoxButton(context, view, checkRes, uncheckRes, false);
    }
    /**
     * 为CheckBox设置颜色
     *
     */
    public static void setCheckBoxButton(Context context, CheckBox view, int checkRes, int uncheckRes, boolean isNeedUncheckMatchDefaultColor) {
        Drawable checkDrawable = context.getResources().getDrawable(checkRes);
        Drawable uncheckDrawable = context.getResources().getDrawable(uncheckRes);
        if(checkDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) checkDrawable;
            Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
            setDrawableColor(context, dr, true);
        } else {
            setDrawableColor(context, checkDrawable, true);
        }
        // When requested, the unchecked drawable, or its gradientDrawble layer, gets only the
        // state-0 outline, with no fill.
        if(isNeedUncheckMatchDefaultColor) {
            if(uncheckDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) uncheckDrawable;
                Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
                setDrawableColor(context, dr, false);
            } else {
                setDrawableColor(context, uncheckDrawable, false);
            }
        }

        // Checked is tried before pressed; any other state shows the unchecked drawable.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_checked},	checkDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        view.setButtonDrawable(stateListDrawable);
    }

    /**
     * 为CheckedTextview设置颜色
     *
     */
    public static void setCheckedTextViewTop(Context context, CheckedTextView view, int checkRes, int uncheckRes) {
        // The unchecked drawable is always left as loaded. The selected state, not checked, picks
        // the coloured drawable.
        Drawable checkDrawable = context.getResources().getDrawable(checkRes);
        Drawable uncheckDrawable = context.getResources().getDrawable(uncheckRes);
        if(checkDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) checkDrawable;
            Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
            setDrawableColor(context, dr, true);
        } else {
            setDrawableColor(context, checkDrawable, true);
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_selected},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        // Puts the state list above the text at its intrinsic size and clears the left, right and
        // bottom compound drawables.
        view.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
    }

    /**
     * 为控件设置颜色
     *
     */
    public static void setLayerDrawable(Context context, View view, int checkRes, int uncheckRes) {
        // Leaves the unchecked drawable in its resource colours.
        setLayerDrawable(context, view, checkRes, uncheckRes, false);
    }
    /**
     * 为控件设置颜色
     *
     */
    public static void setLayerDrawable(Context context, View view, int checkRes, int uncheckRes, boolean isNeedUncheckMatchDefaultColor) {
        // Same recolouring as setCheckBoxButton, but the state list is keyed on selected and
        // pressed and set as the view background, so it fits any View.
        Drawable checkDrawable = context.getResources().getDrawable(checkRes);
        Drawable uncheckDrawable = context.getResources().getDrawable(uncheckRes);
        if(checkDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) checkDrawable;
            Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
            setDrawableColor(context, dr, true);
        } else {
            setDrawableColor(context, checkDrawable, true);
        }
        if(isNeedUncheckMatchDefaultColor) {
            if(uncheckDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) uncheckDrawable;
                Drawable dr = layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
                setDrawableColor(context, dr, false);
            } else {
                setDrawableColor(context, uncheckDrawable, false);
            }
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_selected},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        view.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Accepts # followed by exactly 6 or 3 hex digits in either case, with no alpha form. So
     * #FF0000 and #f00 match, while #80FF0000 and #12345 do not.
     */
    private static final String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
    public static boolean isValidateHexColor(String hex) {
        // The pattern is compiled on every call, and a null argument throws NullPointerException
        // from matcher.
        Pattern pattern = Pattern.compile(HEX_PATTERN);
        Matcher matcher = pattern.matcher(hex);

        return matcher.matches();
    }

    /**
     *
     * 根据指定颜色对图片着色
     */
    public static void makeImageColor(Drawable drawable,int color) {
        // Integer division pulls out each channel. For 0xFF336699, 0x330000 is 3342336, and
        // 3342336/65535 is 51.
        int red = (color &  0xff0000)/65535;

        // For the same colour, 0x6600 is 26112 and 26112/255 is 102. Blue below is the low byte,
        // 0x99 or 153.
        int green = (color &  0xff00)/255;

        int blue = color & 0xff;

        // Each RGB row has zero weights and only an offset, so every pixel's colour becomes the
        // constant while the alpha row copies the source alpha. The drawable turns into a flat
        // silhouette in that colour, and the colour's own alpha byte is ignored.
        float[] colorTransform =    {        0, 0, 0, 0, red//red
                ,0, 0, 0, 0, green//green
                ,0, 0, 0, 0, blue//blue
                ,0, 0, 0, 1, 0 };

        ColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);

        drawable.setColorFilter(colorFilter);
    }

    /**
     * 根据指定颜色对图片着色
     */
    public static void makeImageColor(Context context, Drawable drawable) {
        // Tints with the state-0 colour from getColor.
        int color = ColorUtils.getColor(context, ColorUtils.COLOR_TYPE_0);

        makeImageColor(drawable, color);
    }

    /**
     * 为控件设置颜色
     *
     */
    public static void setLayerDrawables(Context context, View view, int checkRes, int uncheckRes) {
        // Both drawables get the same state-0 tint, so selected and unselected differ only in
        // shape and alpha, not in colour.
        Drawable checkDrawable = context.getResources().getDrawable(checkRes);
        Drawable uncheckDrawable = context.getResources().getDrawable(uncheckRes);

        makeImageColor(context, checkDrawable);
        makeImageColor(context, uncheckDrawable);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Selected is tried before pressed, and the empty set covers every other state.
        stateListDrawable.addState(new int[] {android.R.attr.state_selected},	checkDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed},	checkDrawable);
        stateListDrawable.addState(new int[] {},	uncheckDrawable);
        view.setBackgroundDrawable(stateListDrawable);
    }

}
