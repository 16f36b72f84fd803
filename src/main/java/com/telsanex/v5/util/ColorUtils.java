/*
 * Stores, looks up and applies app theme colours, and converts colours between several string
 * forms. Colours are keyed by a numeric type. Lookup tries three sources in turn: a "local"
 * SharedPreferences value for the current house key from SharedPreferenceUtils.getCurHouse, then a
 * "default" value for that house, then a colour resource. TbScheme objects fill either store, and
 * restoreColor resets the default store to the resource colours. The tinting helpers take the
 * COLOR_TYPE_0 colour and push it into drawable fills and strokes, or into StateListDrawables
 * built for check marks, switches, radio buttons and other views. The remaining helpers work with
 * "r:g:b:intact" strings that carry a brightness percent, compute a warm-white colour from a
 * progress value, and produce hex text.
 */
package com.telsanex.v5.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.system.TbScheme;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtils {
	/**
	 * Type indices passed to getColor and its relatives; each one is also the numeric suffix of
	 * the preference keys "default_color_key"+type and "local_color_key"+type, so changing a value
	 * changes where that colour is stored.
	 */
	public static final int COLOR_TYPE_0 = 0; //绿色
	public static final int COLOR_TYPE_1 = 1; //橙色
	public static final int COLOR_TYPE_2 = 2; //淡蓝色
	public static final int COLOR_TYPE_3 = 3; //粉色
	public static final int COLOR_TYPE_4 = 4; //深紫色
	public static final int COLOR_TYPE_5 = 5; //淡绿色
	public static final int COLOR_TYPE_6 = 6; //淡紫色
	public static final int COLOR_TYPE_7 = 7; //蓝色
	public static final int COLOR_TYPE_8 = 8; //深红色
	public static final int COLOR_TYPE_9 = 9; //绿色
	public static final int COLOR_TYPE_10 = 10; //绿色
	public static final int COLOR_TYPE_11 = 11; //橙色
	
	/**
	 * Resource fallback for each type, read by the switch in getDefaultColor and getLocalColor and
	 * by restoreColor; COLOR_0, COLOR_9 and COLOR_10 all point at the same resource.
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
	 * Accepts "#" followed by exactly three or six hex digits, such as "#FFF" or "#1A2B3C"; an
	 * eight-digit form with alpha such as "#FF1A2B3C" does not match.
	 */
	private static final String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";

	public static boolean isValidateHexColor(String hex) {
		// A null hex makes Pattern.matcher throw NullPointerException.
		Pattern pattern = Pattern.compile(HEX_PATTERN);
		Matcher matcher = pattern.matcher(hex);
		return matcher.matches();
	}

	public static void makeImageColor(Drawable imageView, int color) {
		// The matrix sets every RGB multiplier to zero and keeps the alpha row at 1, so each
		// output pixel takes the constant offsets colorR, colorG and colorB while keeping the
		// source alpha, which preserves the icon's shape; for blue, a colour of 0x0000FF gives an
		// offset of 255.
		float colorR = (0xff0000 & color) / 65535;// 红色
		float colorG = (0xff00 & color) / 255;// 绿色
		float colorB = 0xff & color;// 蓝色
		float[] mmatrix = { 0, 0, 0, 0, colorR, 0, 0, 0, 0, colorG, 0, 0, 0, 0,
				colorB, 0, 0, 0, 1f, 0 };
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(mmatrix);
		imageView.setColorFilter(colorFilter);
	}

	public static void makeImageColor(Context context, Drawable imageView) {
		// Uses the COLOR_TYPE_0 colour as resolved by getColor, so the tint follows the current
		// house's local or default scheme.
		makeImageColor(imageView, getColor(context, COLOR_TYPE_0));
	}

	/**
	 * Resolved through getColor's chain of local store, then default store, then resource.
	 */
	public static int getActionbarBackground(Context context) {
		return getColor(context, COLOR_TYPE_0);
	}
	public static int getTabColor(Context context) {
		return getColor(context, COLOR_TYPE_9);
	}

	/**
	 * Writes to the fixed "color" preference file, not to the per-house files that getColor reads.
	 */
	public static void saveActionbarBackground(Context context, int color) {
		SharedPreferenceUtils.saveSharedPreference(context, "color",
				"action_bar_background", color);
	}

	/**
	 * Falls back to opaque white when the key has never been saved.
	 */
	public static int getActionbarTextColor(Context context) {
		return SharedPreferenceUtils.getSharedPreferenceInt(context, "color",
				"action_bar_text_color", Color.parseColor("#FFFFFF"));
	}

	public static void saveActionbarTextColor(Context context, int color) {
		SharedPreferenceUtils.saveSharedPreference(context, "color",
				"action_bar_text_color", color);
	}

	/**
	 * Like the other save helpers, writes an int to the shared "color" file under its own key.
	 */
	public static void saveRadioButtonColor(Context context, int color) {
		SharedPreferenceUtils.saveSharedPreference(context, "color",
				"radio_button_color", color);
	}

	public static void saveButtonColor(Context context, int color) {
		SharedPreferenceUtils.saveSharedPreference(context, "color",
				"button_background", color);
	}
	public static void saveTabColor(Context context, int color) {
		SharedPreferenceUtils.saveSharedPreference(context, "color",
				"tab_bar_selected_color", color);
	}

	/**
	 * Resolves the same COLOR_TYPE_0 value as getActionbarBackground, so radio buttons and the
	 * toolbar share one colour.
	 */
	public static int getRadioButtonColor(Context context) {
		return getColor(context, COLOR_TYPE_0);
	}


	public static void setActionbarBackground(ToolbarActivity activity) {
		// Reads activity.toolbar directly, so the toolbar must already be assigned; a null toolbar
		// throws NullPointerException.
		activity.toolbar.setBackgroundColor(getActionbarBackground(activity));
	}


	/**
	 * Each call loads new Drawable objects from resources and returns them in the order selected
	 * icon, unselected icon, unselected icon; setCheckMarkDrawable reads the entries by these
	 * positions.
	 */
	public static Drawable[] getCheckMarkDrawable(Context context, boolean isCircle) {
		Drawable resId = null;
		Drawable unresId = null;
		Drawable disabledResId = null;
		if (isCircle) {
			resId = context.getResources().getDrawable(R.drawable.icon_tableviewcell_select);
			unresId = context.getResources().getDrawable(R.drawable.icon_tableviewcell_unselect);
			disabledResId = context.getResources().getDrawable(R.drawable.icon_tableviewcell_unselect);
		} else {
			resId = context.getResources().getDrawable(R.drawable.icon_tableviewcell_select);
			unresId = context.getResources().getDrawable(R.drawable.icon_tableviewcell_unselect);
			disabledResId = context.getResources().getDrawable(R.drawable.icon_tableviewcell_unselect);
		}


		return new Drawable[]{resId, unresId, disabledResId};
	}

	public static void setCheckMarkDrawable(Context context, View view, boolean isCircle) {
		// getCheckMarkDrawable is called once per entry, so the three drawables come from three
		// separate loads.
		Drawable resId = getCheckMarkDrawable(context, isCircle)[0];
		Drawable unresId = getCheckMarkDrawable(context, isCircle)[1];
		Drawable disabledResId = getCheckMarkDrawable(context, isCircle)[2];
		// setDrawableColor does not descend into a LayerDrawable, so for a layer-list icon only
		// the layer with id gradientDrawble gets the fill and stroke; any other drawable is tinted
		// directly.
		if (resId instanceof LayerDrawable) {
			setDrawableColor(context, ((LayerDrawable) resId).findDrawableByLayerId(R.id.gradientDrawble), true);

		} else {
			setDrawableColor(context, resId, true);
		}
		// With isBackground false, only a GradientDrawable changes, and it gets just the 1dp
		// stroke; all fills stay as loaded.
		setDrawableColor(context, disabledResId, false);

		// A StateListDrawable uses the first added entry whose states all match, so pressed,
		// focused or checked always show resId; after those, a view that is not enabled gets
		// unresId, an enabled view gets disabledResId, and the empty set catches anything left.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{android.R.attr.state_pressed}, resId);
		sld.addState(new int[]{android.R.attr.state_focused}, resId);
		sld.addState(new int[]{android.R.attr.state_checked}, resId);
		sld.addState(new int[]{-android.R.attr.enabled}, unresId);
		sld.addState(new int[]{android.R.attr.enabled}, disabledResId);
		sld.addState(new int[]{}, disabledResId);
		// Any other view type is left unchanged.
		if (view instanceof CheckedTextView) {
			((CheckedTextView) view).setCheckMarkDrawable(sld);
		} else if (view instanceof CheckBox) {
			((CheckBox) view).setButtonDrawable(sld);
		} else if (view instanceof ImageView) {
			// An ImageView receives the selector as its background, not as its image.
			view.setBackgroundDrawable(sld);
		}
	}

	public static void setDefaultColor(Context context, int type, int color) {
		// The file name carries the house key as a suffix and the key carries the type; for
		// example, type 3 for house "A" goes to file "default_color_nameA" under key
		// "default_color_key3".
		SharedPreferenceUtils.saveSharedPreference(context, "default_color_name" + SharedPreferenceUtils.getCurHouse(context), "default_color_key" + type, color);
	}

	public static void setLocalColor(Context context, int type, int color) {
		// Counterpart of setDefaultColor for the "local_color_name" files, which getLocalColor
		// reads first.
		SharedPreferenceUtils.saveSharedPreference(context, "local_color_name" + SharedPreferenceUtils.getCurHouse(context), "local_color_key" + type, color);
	}

	public static int getDefaultColor(Context context) {
		// The single-argument form returns the fully resolved COLOR_TYPE_0 colour through
		// getColor, rather than reading only the default store.
		return getColor(context, COLOR_TYPE_0);
	}

	public static int getDefaultColor(Context context, int type) {
		// Passes isHouse as false, so a stored per-house default is used whenever a house is set.
		return getDefaultColor(context, type, false);

	}

	public static int getDefaultColor(Context context, int type, boolean isHouse) {
		String curHouse = SharedPreferenceUtils.getCurHouse(context);

		// A type with no case, such as 12 to 14 written from a scheme, keeps main_color as its
		// resource fallback.
		int colorRes = R.color.main_color;
		switch (type) {
            case COLOR_TYPE_0:
                colorRes = COLOR_0;
                break;
            case COLOR_TYPE_1:
                colorRes = COLOR_1;
                break;
            case COLOR_TYPE_2:
                colorRes = COLOR_2;
                break;
            case COLOR_TYPE_3:
                colorRes = COLOR_3;
                break;
            case COLOR_TYPE_4:
                colorRes = COLOR_4;
                break;
            case COLOR_TYPE_5:
                colorRes = COLOR_5;
                break;
            case COLOR_TYPE_6:
                colorRes = COLOR_6;
                break;
            case COLOR_TYPE_7:
                colorRes = COLOR_7;
                break;
            case COLOR_TYPE_8:
                colorRes = COLOR_8;
                break;
            case COLOR_TYPE_9:
                colorRes = COLOR_9;
                break;
            case COLOR_TYPE_10:
                colorRes = COLOR_10;
                break;
            case COLOR_TYPE_11:
                colorRes = COLOR_11;
                break;
		}
		// With no house, or with isHouse true, the preferences are skipped and the resource colour
		// is returned directly.
		if (curHouse == null || curHouse.isEmpty() || isHouse) {
			return context.getResources().getColor(colorRes);
		}
		// With a house set, the stored default wins, and the resource colour is used only when the
		// key is missing.
		int color = SharedPreferenceUtils.getSharedPreferenceInt(context, "default_color_name" + curHouse, "default_color_key" + type, context.getResources().getColor(colorRes));
		return color;

	}

	public static int getLocalColor(Context context, int type, boolean isHouse) {
		String curHouse = SharedPreferenceUtils.getCurHouse(context);

		int colorRes = R.color.main_color;
		switch (type) {
            case COLOR_TYPE_0:
                colorRes = COLOR_0;
                break;
            case COLOR_TYPE_1:
                colorRes = COLOR_1;
                break;
            case COLOR_TYPE_2:
                colorRes = COLOR_2;
                break;
            case COLOR_TYPE_3:
                colorRes = COLOR_3;
                break;
            case COLOR_TYPE_4:
                colorRes = COLOR_4;
                break;
            case COLOR_TYPE_5:
                colorRes = COLOR_5;
                break;
            case COLOR_TYPE_6:
                colorRes = COLOR_6;
                break;
            case COLOR_TYPE_7:
                colorRes = COLOR_7;
                break;
            case COLOR_TYPE_8:
                colorRes = COLOR_8;
                break;
            case COLOR_TYPE_9:
                colorRes = COLOR_9;
                break;
            case COLOR_TYPE_10:
                colorRes = COLOR_10;
                break;
            case COLOR_TYPE_11:
                colorRes = COLOR_11;
                break;
		}
		if (curHouse == null || curHouse.isEmpty() || isHouse) {
			return context.getResources().getColor(colorRes);
		}
		// 0 serves as the not-set marker, so a saved colour that is exactly 0 (transparent black)
		// is treated as unset and the default chain is used instead.
		int color = SharedPreferenceUtils.getSharedPreferenceInt(context, "local_color_name" + curHouse, "local_color_key" + type, 0);
		if (color == 0) {
			// This passes isHouse as false, so the per-house default store is tried next and then
			// the resource; for example, type 1 with no local entry but a stored default of
			// 0xFF112233 returns that default.
			return getDefaultColor(context, type);
		}
		return color;
	}

	/**
	 * Full lookup for a type: with no house, getDefaultColor returns the resource colour; with a
	 * house, the local store is tried, then the default store, then the resource.
	 */
	public static int getColor(Context context, int type) {
		String curHouse = SharedPreferenceUtils.getCurHouse(context);
		if (curHouse == null || curHouse.isEmpty()) {
			return getDefaultColor(context, type, false);
		} else {
			return getLocalColor(context, type, false);
		}
	}

	/**
	 * With isHouse true, both branches return the resource colour and bypass every stored value.
	 */
	public static int getColor(Context context, int type, boolean isHouse) {
		String curHouse = SharedPreferenceUtils.getCurHouse(context);
		if (curHouse == null || curHouse.isEmpty()) {
			return getDefaultColor(context, type, isHouse);
		} else {
			return getLocalColor(context, type, isHouse);
		}
	}


    /**
     * Maps scheme colours 1 to 15 onto types 0 to 14 in order. An entry that is null or shorter
     * than six characters is skipped and keeps its old stored value. Color.parseColor throws
     * IllegalArgumentException for text it cannot parse and nothing here catches it, so entries
     * after a bad one are not written, while earlier ones stay saved.
     */
    public static void setLocalColor(Context context, TbScheme scheme) {
		if(scheme.getColor_1() != null && scheme.getColor_1().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_0, Color.parseColor(scheme.getColor_1()));
		}

		if(scheme.getColor_2() != null && scheme.getColor_2().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_1, Color.parseColor(scheme.getColor_2()));
		}
		if(scheme.getColor_3() != null && scheme.getColor_3().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_2, Color.parseColor(scheme.getColor_3()));
		}
		if(scheme.getColor_4() != null && scheme.getColor_4().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_3, Color.parseColor(scheme.getColor_4()));
		}
		if(scheme.getColor_5() != null && scheme.getColor_5().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_4, Color.parseColor(scheme.getColor_5()));
		}
		if(scheme.getColor_6() != null && scheme.getColor_6().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_5, Color.parseColor(scheme.getColor_6()));
		}
		if(scheme.getColor_7() != null && scheme.getColor_7().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_6, Color.parseColor(scheme.getColor_7()));
		}
		if(scheme.getColor_8() != null && scheme.getColor_8().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_7, Color.parseColor(scheme.getColor_8()));
		}
		if(scheme.getColor_9() != null && scheme.getColor_9().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_8, Color.parseColor(scheme.getColor_9()));
		}
		if(scheme.getColor_10() != null && scheme.getColor_10().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_9, Color.parseColor(scheme.getColor_10()));
		}
		if(scheme.getColor_11() != null && scheme.getColor_11().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_10, Color.parseColor(scheme.getColor_11()));
		}
		if(scheme.getColor_12() != null && scheme.getColor_12().length() >=6) {
			ColorUtils.setLocalColor(context, COLOR_TYPE_11, Color.parseColor(scheme.getColor_12()));
		}
		if(scheme.getColor_13() != null && scheme.getColor_13().length() >=6) {
			// Types 12 to 14 have no COLOR_TYPE constant, but they can still be read through
			// getColor, with main_color as the resource fallback.
			ColorUtils.setLocalColor(context, 12, Color.parseColor(scheme.getColor_13()));
		}
		if(scheme.getColor_14() != null && scheme.getColor_14().length() >=6) {
			ColorUtils.setLocalColor(context, 13, Color.parseColor(scheme.getColor_14()));
		}
		if(scheme.getColor_15() != null && scheme.getColor_15().length() >=6) {
			ColorUtils.setLocalColor(context, 14, Color.parseColor(scheme.getColor_15()));
		}

    }

	/**
	 * Uses the same mapping and skip rules as the TbScheme overload of setLocalColor, but writes
	 * to the per-house default store that getLocalColor falls back to.
	 */
	public static void setDefaultColor(Context context, TbScheme scheme) {
		if(scheme.getColor_1() != null && scheme.getColor_1().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_0, Color.parseColor(scheme.getColor_1()));
		}

		if(scheme.getColor_2() != null && scheme.getColor_2().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_1, Color.parseColor(scheme.getColor_2()));
		}
		if(scheme.getColor_3() != null && scheme.getColor_3().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_2, Color.parseColor(scheme.getColor_3()));
		}
		if(scheme.getColor_4() != null && scheme.getColor_4().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_3, Color.parseColor(scheme.getColor_4()));
		}
		if(scheme.getColor_5() != null && scheme.getColor_5().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_4, Color.parseColor(scheme.getColor_5()));
		}
		if(scheme.getColor_6() != null && scheme.getColor_6().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_5, Color.parseColor(scheme.getColor_6()));
		}
		if(scheme.getColor_7() != null && scheme.getColor_7().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_6, Color.parseColor(scheme.getColor_7()));
		}
		if(scheme.getColor_8() != null && scheme.getColor_8().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_7, Color.parseColor(scheme.getColor_8()));
		}
		if(scheme.getColor_9() != null && scheme.getColor_9().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_8, Color.parseColor(scheme.getColor_9()));
		}
		if(scheme.getColor_10() != null && scheme.getColor_10().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_9, Color.parseColor(scheme.getColor_10()));
		}
		if(scheme.getColor_11() != null && scheme.getColor_11().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_10, Color.parseColor(scheme.getColor_11()));
		}
		if(scheme.getColor_12() != null && scheme.getColor_12().length() >=6) {
			ColorUtils.setDefaultColor(context, COLOR_TYPE_11, Color.parseColor(scheme.getColor_12()));
		}
		if(scheme.getColor_13() != null && scheme.getColor_13().length() >=6) {
			ColorUtils.setDefaultColor(context, 12, Color.parseColor(scheme.getColor_13()));
		}
		if(scheme.getColor_14() != null && scheme.getColor_14().length() >=6) {
			ColorUtils.setDefaultColor(context, 13, Color.parseColor(scheme.getColor_14()));
		}
		if(scheme.getColor_15() != null && scheme.getColor_15().length() >=6) {
			ColorUtils.setDefaultColor(context, 14, Color.parseColor(scheme.getColor_15()));
		}
	}

	//设置layerDrawable
	public static void setLayerDrawables(Context context, View view, int selected_resId, int default_resId) {
		// Both drawables are recoloured by makeImageColor with the COLOR_TYPE_0 colour before they
		// go into the selector.
		Drawable def_drawabe = context.getResources().getDrawable(default_resId);
		Drawable selected_drawabe = context.getResources().getDrawable(selected_resId);
		makeImageColor(context, def_drawabe);
		makeImageColor(context, selected_drawabe);

		// Selected or pressed shows the selected image; the empty state set matches every state,
		// so it must stay last.
		StateListDrawable stateList = new StateListDrawable();
		stateList.addState(new int[]{android.R.attr.state_selected}, selected_drawabe);
		stateList.addState(new int[]{android.R.attr.state_pressed}, selected_drawabe);
		stateList.addState(new int[]{}, def_drawabe);
		view.setBackgroundDrawable(stateList);
	}

	public static void setDrawableColor(Context context, Drawable drawable, boolean isBackground) {
		// Tints with the COLOR_TYPE_0 colour resolved through getColor.
		setDrawableColor(context, getColor(context, COLOR_TYPE_0), drawable, isBackground);
	}

	public static void setDrawableColor(Context context, int color, Drawable drawable, boolean isBackground) {
		// A null drawable is ignored, which also covers any null slot met while recursing through
		// a StateListDrawable's children.
		if (drawable != null) {
			// Only these four types are handled; anything else, such as a LayerDrawable or a
			// BitmapDrawable, is left unchanged.
			if (drawable instanceof ShapeDrawable) {
				// cast to 'ShapeDrawable'
				ShapeDrawable shapeDrawable = (ShapeDrawable) drawable;
				if (isBackground) {
					shapeDrawable.getPaint().setColor(color);
				}
			} else if (drawable instanceof GradientDrawable) {
				// cast to 'GradientDrawable'
				GradientDrawable gradientDrawable = (GradientDrawable) drawable;
				if (isBackground) {
					gradientDrawable.setColor(color);
				}
				// The stroke is applied whatever the value of isBackground, with a width of 1dp
				// converted to pixels, for example 3px at a density of 3.0.
				gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()), color);

			} else if (drawable instanceof ColorDrawable) {
				ColorDrawable colorDrawable = (ColorDrawable) drawable;
				if (isBackground) {
					colorDrawable.setColor(color);
				}
			} else if (drawable instanceof StateListDrawable) {
				StateListDrawable stateListDrawable = (StateListDrawable) drawable;
				// The container state's children are the selector's item drawables in item order;
				// each is tinted recursively with the same colour and flag.
				DrawableContainer.DrawableContainerState drc = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
				Drawable[] drawableItems = drc.getChildren();
				for (Drawable draw : drawableItems) {
					setDrawableColor(context, color, draw, isBackground);
				}
			}
		}
	}


	/**
	 * Writes to the file "default_color_name" with the current house suffix, the file that
	 * getDefaultColor reads when a house is set.
	 */
	public static void restoreColor(Context context) {
		// Only types 0 to 11 are reset, so types 12 to 14 from a scheme keep their stored
		// defaults; local entries are not touched, so getColor still returns any that exist.
		String name = "default_color_name" + SharedPreferenceUtils.getCurHouse(context);
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key0", context.getResources().getColor(COLOR_0));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key1", context.getResources().getColor(COLOR_1));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key2", context.getResources().getColor(COLOR_2));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key3", context.getResources().getColor(COLOR_3));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key4", context.getResources().getColor(COLOR_4));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key5", context.getResources().getColor(COLOR_5));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key6", context.getResources().getColor(COLOR_6));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key7", context.getResources().getColor(COLOR_7));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key8", context.getResources().getColor(COLOR_8));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key9", context.getResources().getColor(COLOR_9));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key10", context.getResources().getColor(COLOR_10));
		SharedPreferenceUtils.saveSharedPreference(context, name, "default_color_key11", context.getResources().getColor(COLOR_11));
	}

	public static void setRadioColor(Context context, RadioGroup group) {
		int childs = group.getChildCount();

		for (int i = 0; i < childs; ++i) {
			View view = group.getChildAt(i);
			// Only RadioButton children are changed; any other child is skipped.
			if (view instanceof RadioButton) {
				RadioButton btn = (RadioButton) view;
				btn.setTextColor(getActionbarTextColor(context));
				// The background must be a StateListDrawable, otherwise this cast throws
				// ClassCastException.
				StateListDrawable bg = (StateListDrawable) btn.getBackground();

				// Checked or pressed text is white, and the two -state_pressed rows match
				// everything else and give the radio colour; the first matching row wins, so
				// checked takes priority over pressed.
				btn.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked},
						new int[]{android.R.attr.state_pressed},
						new int[]{-android.R.attr.state_pressed},
						new int[]{-android.R.attr.state_pressed}},
						new int[]{Color.WHITE, Color.WHITE, getRadioButtonColor(context), getRadioButtonColor(context)}));

				// Children follow the order of the selector's items: item 0 gets the fill
				// treatment and item 1 the stroke, so the selector needs at least two items or the
				// indexing throws.
				DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) bg
						.getConstantState();
				Drawable[] drawableItems = drawableContainerState.getChildren();
				if (drawableItems[0] instanceof LayerDrawable) {//layer-list root
					// For a layer-list item the first layer must be a GradientDrawable; it is made
					// transparent rather than tinted.
					LayerDrawable layerDrawable = (LayerDrawable) drawableItems[0];
					GradientDrawable gd = (GradientDrawable) layerDrawable.getDrawable(0);
					gd.setColor(context.getResources().getColor(R.color.transparent));
				} else if (drawableItems[0] instanceof GradientDrawable) {//shape root
					//Drawable selected
					GradientDrawable gd = (GradientDrawable) drawableItems[0];
					gd.setColor(getRadioButtonColor(context));
				}


				if (drawableItems[1] instanceof LayerDrawable) {//layer-list root
					LayerDrawable layerDrawable = (LayerDrawable) drawableItems[1];
					GradientDrawable gd = (GradientDrawable) layerDrawable.getDrawable(0);
					// setStroke takes pixels here, so this border is 1px, unlike the 1dp border in
					// setDrawableColor.
					gd.setStroke(1, getRadioButtonColor(context));
				} else if (drawableItems[1] instanceof GradientDrawable) {
					//Drawable unselected
					GradientDrawable gd = (GradientDrawable) drawableItems[1];
					gd.setStroke(1, getRadioButtonColor(context));
				}

				btn.setBackgroundDrawable(bg);
			}
		}
	}


	public static void setSwitchDrawable(Context context, Switch sw) {
		// Only the on track (fill and stroke) and the on thumb (stroke only) are tinted; the off
		// drawables keep their resource colours.
		Drawable resId = context.getResources().getDrawable(R.drawable.switch_track_on);
		Drawable unresId = context.getResources().getDrawable(R.drawable.switch_track_off);

		Drawable selected_drawabe = context.getResources().getDrawable(R.drawable.switch_thumb_on);
		Drawable un_selected_drawabe = context.getResources().getDrawable(R.drawable.switch_thumb_off);

		setDrawableColor(context, resId, true);
		setDrawableColor(context, selected_drawabe, false);

		StateListDrawable track = new StateListDrawable();
		track.addState(new int[]{android.R.attr.state_checked}, resId);
		track.addState(new int[]{-android.R.attr.state_checked}, unresId);

		StateListDrawable thumb = new StateListDrawable();
		thumb.addState(new int[]{android.R.attr.state_checked}, selected_drawabe);
		thumb.addState(new int[]{-android.R.attr.state_checked}, un_selected_drawabe);
		// Switch.setTrackDrawable and setThumbDrawable exist only from API 16, so below that the
		// switch keeps its own drawables.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			sw.setTrackDrawable(track);
			sw.setThumbDrawable(thumb);
		}

	}

	public static String getWarmColor(int progress, int intact) {
		// Maps progress onto the curve's scale: progress 0 gives 1000*100/4000 = 25, progress 100
		// gives 100, and progress 50 gives 62 after integer division.
		int seekBarValue = (progress * 30 + 3000 - 2000) * 100 / 4000;
		//RGB
		int r = (int) (seekBarValue < 35 ? 255 : -2.84 * seekBarValue + 356);
		int g = (int) (seekBarValue <= 50 ? 2.24 * seekBarValue + 143 : 255);
		int b = (int) (0.96 * seekBarValue + 9);

		// Each channel is scaled by intact as a percent; for example, intact 50 turns 255, 199, 33
		// into 127, 99, 16, and the result is "127:99:16:50".
		r = r * intact / 100;
		b = b * intact / 100;
		g = g * intact / 100;
		String hue = String.valueOf(r) + ":" + g + ":"
				+ b + ":" + String.valueOf(intact);
		return hue;
	}

	public static int getWarmColor(int progress) {
		// Uses the same curve as the string form but returns an opaque colour with no brightness
		// scaling; progress 50 gives Color.rgb(179, 255, 68).
		int seekBarValue = (progress * 30 + 3000 - 2000) * 100 / 4000;
		//RGB
		int r = (int) (seekBarValue < 35 ? 255 : -2.84 * seekBarValue + 356);
		int g = (int) (seekBarValue <= 50 ? 2.24 * seekBarValue + 143 : 255);
		int b = (int) (0.96 * seekBarValue + 9);
		return Color.rgb(r, g, b);
	}

	//颜色分辨率补偿
	public static int rgbToColor(String color) {
		// Reverses the scaling of colorToRgb by dividing each channel by the intact percent and
		// capping it at 255; for example, "127:99:16:50" gives r 254, g 198, b 32, and a missing
		// fourth field counts as 100.
		try {
			String col[] = color.split(":");
			int intact = 100;
			if(col.length < 4) {
				intact = 100;
			} else {
				intact = Integer.valueOf(col[3]);
			}
			// Clamping to 0 makes the division below throw ArithmeticException; that exception,
			// like a missing channel or non-numeric text, lands in the catch and yields white.
			if(intact < 0) {
				intact = 0;
			}
			if(intact > 100) {
				intact = 100;
			}

			int r = Integer.valueOf(col[0]) * 100 / intact;
			int g = Integer.valueOf(col[1]) * 100 / intact;
			int b = Integer.valueOf(col[2]) * 100 / intact;

			r = r > 255 ? 255 : r;
			g = g > 255 ? 255 : g;
			b = b > 255 ? 255 : b;

			return Color.rgb(r, g, b);
		} catch (Exception e) {
			e.printStackTrace();
			return Color.rgb(255, 255, 255);
		}
	}

	//颜色分辨率补偿
	public static String colorToRgb(String color, int intact) {
		// Null or empty text gives unscaled white at the given intact, for example
		// "255:255:255:40" for intact 40.
		if (TextUtils.isEmpty(color)) {
			return "255:255:255:" + String.valueOf(intact);
		} else {
			// Color.parseColor throws IllegalArgumentException for text it cannot parse, and
			// nothing here catches it. As an example, "#FF8000" with intact 50 gives r 127, g 64,
			// b 0, formatted in r:g:b:intact order as "127:64:0:50".
			int col = Color.parseColor(color);
			int r = ((0xff0000) & col) >> 16;
			int b = 0xff & col;
			int g = ((0xff00) & col) >> 8;
			// 颜色分辨率补偿
			r = r * intact / 100;
			b = b * intact / 100;
			g = g * intact / 100;
			String hue = String.format(Locale.getDefault(), "%d:%d:%d:%d", r, g, b, intact);
			return hue;
		}
	}

	/**
	 * 获取亮度值
	 */
	public static int getLight(String color) {
		// Returns only the brightness, the fourth field of an "r:g:b:intact" string, clamped to 0
		// to 100; fewer than four fields gives 100, and a null string ends in the catch and also
		// gives 100.
		int intact = 100;// 默认值
		try {
			String col[] = color.split(":");
			if (col.length < 4) {
				intact = 100;
			} else {
				intact = NumberUtil.toInt(col[3]);
			}
			if (intact < 0) {
				intact = 0;
			}
			if (intact > 100) {
				intact = 100;
			}
			return intact;
		} catch (Exception e) {
			e.printStackTrace();
			return 100;
		}
	}

	// RGB颜色转16进制
	public static String colorToRgb16(int color) {
		// Drops alpha and returns six uppercase hex digits without "#"; for example, 0xFFFF8000
		// gives "FF8000".
		int r = ((0xff0000) & color) >> 16;
		int g = ((0xff00) & color) >> 8;
		int b = 0xff & color;
		return String.format(Locale.getDefault(),"%02X%02X%02X",r,g,b);
	}
}
