/*
 * Displays images through the one loader that MyApplication returns for the given context, so
 * callers never hold a loader themselves. The percentage variants first request a changed URI,
 * which is the base URI with the percentage string added to the end. If that request fails, the
 * view shows a fallback drawable. If it succeeds, a second display call is made for the base URI
 * with every occurrence of the percentage string removed.
 */
package com.telsanex.v3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telsanex.v3.application.MyApplication;

public class ImageLoaderUtils {

    /**
     *    不作任何功能封装，仅是调用imageloader中常用的方法。目的是方便需要到加载图片的时候，不需要再考虑前面传入一个
     * imageloader参数
     */

    public static void displayImage(Context context, String uri, ImageView imageView){
        // The loader fetches the URI and puts it into the view using its default display options.
        MyApplication.getImageLoader(context).displayImage(uri, imageView);
    }

    public static void displayImage(Context context, String uri, ImageView imageView, DisplayImageOptions options){
        MyApplication.getImageLoader(context).displayImage(uri, imageView, options);
    }

    public static void displayImage(Context context, String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener){
        MyApplication.getImageLoader(context).displayImage(uri, imageView, options, listener);
    }

    public static void displayImage(Context context, String uri, ImageView imageView, ImageLoadingListener listener){
        MyApplication.getImageLoader(context).displayImage(uri, imageView, listener);
    }

    /**
     * For uri "a.jpg" and percentage "_s", "a.jpg_s" is loaded first. On success the view is then
     * pointed at "a.jpg", because replace finds no "_s" in the base URI. The given options apply
     * to both requests.
     */
    public static void displayPercentageImage(final Context context, final String uri, final String percentage, final ImageView imageView, final DisplayImageOptions options, final int defaultRes) {
        MyApplication.getImageLoader(context).displayImage(uri+percentage, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The fallback image is set directly on the view, so no second request is made
                // after a failure.
                imageView.setImageResource(defaultRes);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // This second call passes no listener, so if it fails the fallback resource is not
                // applied.
                ImageLoaderUtils.displayImage(context, uri.replace(percentage, ""), imageView, options);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
    /**
     * This is the same two-step load, but both requests use the loader's default display options.
     */
    public static void displayPercentageImage(final Context context, final String uri, final String percentage, final ImageView imageView, final int defaultRes) {
        MyApplication.getImageLoader(context).displayImage(uri+percentage, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(defaultRes);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Here too the follow-up request has no listener, so its failure leaves the view
                // showing whatever the loader displays.
                ImageLoaderUtils.displayImage(context, uri.replace(percentage, ""), imageView);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

}
