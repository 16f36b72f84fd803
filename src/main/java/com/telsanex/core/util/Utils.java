/*
 * Static helpers for an Android UI. Five formatters turn numeric strings into separator-aware
 * display text, three functions parse and show prices through a locale, and the rest toggle view
 * trees, check external storage, start an image crop and Base64-encode a bitmap. The formatters
 * parse with Double.parseDouble and format with a DecimalFormat in the default locale. They then
 * patch output that starts with a bare separator and return a zero string when parsing fails.
 */
package com.telsanex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Utils {
	/**
	 * Process-wide flag that starts false; nothing in this class reads or writes it.
	 */
	public static boolean isUpdateSaveDbing = false;

	/**读整型 用逗号隔开
	 */
	public static String getFormatNumber(String aNumber) {

		// Whole numbers get grouping only, and anything with a point gets two decimals: 1234567
		// gives 1,234,567 and 12.5 gives 12.50 in an English locale. Double.parseDouble rejects
		// commas, so 1,000 falls to the catch and returns 0.
		try {
			if (null != aNumber && !aNumber.isEmpty()) {
				double tempDouble = Double.parseDouble(aNumber);
				DecimalFormat format;
				if (aNumber.equals("0")) {
					return "0";
				} else if (!aNumber.contains(".") && !aNumber.contains(",")) {
					format = new DecimalFormat("#,###");
				} else {
					format = new DecimalFormat("#,###.00");
				}
				
				String tempString = format.format(tempDouble);
				// 0.004 rounds to .00 and becomes 0; 0.5 formats as .50 and gains a leading 0.
				if(tempString.equals("0.00") || tempString.equals(".00")) {
					tempString = "0";
				} else if(tempString.startsWith(".") || tempString.startsWith(",")) {
					tempString = "0" + tempString;
				}
				
				return tempString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**读浮点数字 保留两位小数
	 */
	public static String getFormatDecimalNumber(String aNumber) {
		String tempString;
		try {
			if (null != aNumber && !aNumber.isEmpty()) {
				double tempDouble = Double.parseDouble(aNumber);
				DecimalFormat format = new DecimalFormat("#,###.00");
				tempString = format.format(tempDouble);
				// The ",00" cases cover locales whose decimal separator is a comma, keeping the
				// leading zero there too.
				if(tempString.equals(".00")) {
					tempString = "0.00";
				} else if(tempString.equals(",00")) {
					tempString = "0,00";
				} else if(tempString.startsWith(".") || tempString.startsWith(",")) {
					tempString = "0" + tempString;
				}
				
				return tempString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fallback is the zero-padded zero for the current locale, 0.00 or 0,00.
		tempString = "0" + new DecimalFormat("#,###.00").format(0);
		return tempString;
	}

	/**产线小数点处理
	 */
	public static String getTelsaNexFormatDecimalNumber(String aNumber){
		// Starts as 0.0 so that a null, empty or unparsable input trims down to 0 at the end.
		String tempString = String.valueOf(0.0f);
		try {
			if (null != aNumber && !aNumber.isEmpty()) {
				double tempDouble = Double.parseDouble(aNumber);
				DecimalFormat format = new DecimalFormat("#,###.00");
				tempString = format.format(tempDouble);
				if (tempString.equals(".00")) {
					tempString = "0";
				} else if (tempString.equals(",00")) {
					tempString = "0";
				} else if (tempString.startsWith(".") || tempString.startsWith(",")) {
					tempString = "0" + tempString;
				} else {
					// Reached when the formatted text does not start with a separator: negatives
					// and values under 0.0001 give 0, 100 and up is truncated without grouping
					// (1234.5 gives 1234), 10 to 100 keeps one decimal, and smaller values keep
					// two.
					float tmpData = Float.valueOf(aNumber);
					if (tmpData < 0.0001){
						tempString = "0";
					} else if(tmpData >= 100) {
						tempString = String.valueOf(Float.valueOf(tmpData).intValue());
					} else if(tmpData >= 10) {
						tempString = String.format(Locale.getDefault(), "%.1f", Float.valueOf(tmpData));
					} else {
						tempString = String.format(Locale.getDefault(), "%.2f", Float.valueOf(tmpData));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Strips at most two trailing zeros after a ".", then a dangling ".". So 5.50 gives 5.5,
		// 12.0 gives 12 and the 0.0 default gives 0; the "." guard keeps 100 whole, and comma
		// output is untouched.
		if(tempString.contains(".") && tempString.endsWith("0")) {
			tempString = tempString.substring(0, tempString.length() - 1);
		}
		if (tempString.contains(".") && tempString.endsWith("0")) {
			tempString = tempString.substring(0, tempString.length() - 1);
		}
		if (tempString.endsWith(".")) {
			tempString = tempString.substring(0, tempString.length() - 1);
		}
		tempString = tempString.replace("\\.00","");
		tempString = tempString.replace("\\.0","");
		return tempString;
	}

	public static String getFormatPrice(String aPrice) {
		try {
			if (null != aPrice && !aPrice.isEmpty()) {
				double tempDouble = Double.parseDouble(aPrice);
				// The no-argument DecimalFormat uses the default locale's own pattern, which in an
				// English locale groups thousands and keeps up to three decimals, so 1234.5678
				// gives 1,234.568 and 0 gives 0.
				DecimalFormat format = new DecimalFormat();
				String tempString = format.format(tempDouble);

				if(tempString.equals(".00")) {
					tempString = "0";
				} else if(tempString.equals(",00")) {
					tempString = "0";
				} else if(tempString.startsWith(".") || tempString.startsWith(",")) {
					tempString = "0" + tempString;
				}
				
				return tempString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	/**读浮点数字 保留两位小数，千以上除以1000并加K
	 */
	public static String getFormatDecimalNumberWithK(String aNumber) {
		String tempString = null;
		try {
			if (null != aNumber && !aNumber.isEmpty()) {
				double tempDouble = Double.parseDouble(aNumber);
				boolean isK = false;
				// Only values of 1000 and more are divided, so 2500 gives 2.50K and 1500000 gives
				// 1,500.00K, while negatives are never scaled.
				if(tempDouble/1000 >= 1) {
					tempDouble = tempDouble/1000;
					isK = true;
				}
				DecimalFormat format = new DecimalFormat("#,###.00");
				tempString = format.format(tempDouble);
				if(tempString.equals(".00")) {
					tempString = "0.00";
				} else if(tempString.equals(",00")) {
					tempString = "0,00";
				} else if(tempString.startsWith(".") || tempString.startsWith(",")) {
					tempString = "0" + tempString;
				} else if(isK) {
					tempString = tempString + "K";
				}
				
				return tempString;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tempString = "0" + new DecimalFormat("#,###.00").format(0);
		return tempString;
	}
	
	public static String getLocaleShowPrice(Context aContext, String aPriceStr) {
		String price = "0";
		if (null != aPriceStr && !aPriceStr.isEmpty()) {
			// Parses through getLocalePriceValue and has no catch; anything under 0.0000001,
			// including 0 and negatives, shows as 0.00.
			double tempDouble = Double.parseDouble(String.valueOf(getLocalePriceValue(aContext, aPriceStr)));
			if (tempDouble < 0.0000001) {
				price = "0.00";
			} else {
				DecimalFormat format;
				if (!aPriceStr.contains(".") && !aPriceStr.contains(",")) {
					format = new DecimalFormat("#,###");
				} else {
					// keep as many decimal places as the input has
					String pointStr = "";
					if(aPriceStr.contains(".")){
						// A trailing separator like "5." gives an empty decimal part, which the
						// negative split limit keeps as an element; this method catches no
						// exceptions.
						pointStr += aPriceStr.split("\\.", -1)[1];
					} else if(aPriceStr.contains(",")) {
						pointStr += aPriceStr.split(",", -1)[1];
					}
					// The pattern gets one zero per input decimal, so 12.345 builds #,###.000 and
					// prints 12.345.
					String formatStr = "#,###.";
					for(int i = 0; i < pointStr.length(); i++){
						formatStr += "0";
					}
					format = new DecimalFormat(formatStr);
				}
				price = format.format(tempDouble);

				if (price.startsWith(".") || price.startsWith(",")) {
					price = "0" + price;
				}
			}
		}
		if (null == aPriceStr || aPriceStr.isEmpty()) {
			price = "0" + new DecimalFormat("#,###.00").format(0);
		}
		return price;
	}

	public static double getLocalePriceValue(Context aContext, String aStrPrice) {
		NumberFormat numberFormat = NumberFormat.getInstance(aContext.getResources().getConfiguration().locale) ;
		Number number;
		double amount = 0;
		try{
			// Plain dot input parses in any locale. Failing that, the configuration locale's
			// NumberFormat reads the leading number, so 12abc gives 12, unparsable text gives 0
			// and null throws NullPointerException.
			amount = Double.valueOf(aStrPrice);
		}catch (NumberFormatException e){
			try {
				number = numberFormat.parse(aStrPrice);
				amount = number.doubleValue();
			} catch (ParseException e1) {

			}
		}
		return amount;
	}

	public static String getLocalePrice(Context aContext, String aStrPrice){
		// The value goes back through String.valueOf, so 100 becomes 100.0 and shows with one
		// decimal as 100.0.
		return getLocaleShowPrice(aContext, String.valueOf(getLocalePriceValue(aContext, aStrPrice)));
	}

	/**
	 * 控制控件是否可点实现
	 */
	public static void setEnable(View view,boolean enable)
	{
		view.setEnabled(enable);
		// Recurses depth-first so every descendant ends in the same state as the parent.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;

			for (int idx = 0; idx < group.getChildCount(); idx++) {
				setEnable(group.getChildAt(idx), enable);
			}
		}
	}

	/**
	 * 判断是否有SD卡
	 */
	public static boolean hasSDCard() {
		// A read-only mount gives false, as only MEDIA_MOUNTED counts.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 调用系统图库剪切功能
	 */
	public static void startPhotoZoom(Activity activity, Uri uri,
                                      int requestCode) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		// The result arrives in the activity's onActivityResult under requestCode; with no handler
		// for the crop action this throws ActivityNotFoundException.
		activity.startActivityForResult(intent, requestCode);
	}

	public static String imgToBase64(Bitmap aImage) {
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			// JPEG quality 20 keeps the payload small, and Base64.DEFAULT inserts line breaks into
			// the output. toByteArray still works after close on a ByteArrayOutputStream.
			aImage.compress(Bitmap.CompressFormat.JPEG, 20, os);
			os.flush();
			os.close();
			return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		} finally {
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


}
