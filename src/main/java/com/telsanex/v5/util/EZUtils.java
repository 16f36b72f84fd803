package com.telsanex.v5.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telsanex.v5.device.ys.YSVerifyCodeErrorListener;
import com.videogo.exception.InnerException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Helpers around the EZVIZ camera SDK: camera lookup, saving captures and loading alarm pictures.
 */
public class EZUtils {
    /** Error code of an InnerException for a capture that could not be written. */
    private static final int ERROR_SAVE_CAPTURE = 1;

    /**
     * The camera at cameraIndex in the device's camera list, or null when there is none.
     */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraIndex) {
        if (deviceInfo == null) {
            return null;
        }
        List<EZCameraInfo> cameras = deviceInfo.getCameraInfoList();
        return cameras != null && cameraIndex >= 0 && cameraIndex < cameras.size() ? cameras.get(cameraIndex) : null;
    }

    /**
     * Writes the bitmap as a JPEG at picPath, creating its folders.
     */
    public static void saveCapturePictrue(String picPath, Bitmap bitmap) throws InnerException {
        File file = new File(picPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new InnerException("cannot create " + parent, ERROR_SAVE_CAPTURE);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new InnerException("cannot encode " + picPath, ERROR_SAVE_CAPTURE);
            }
        } catch (IOException e) {
            throw new InnerException(e.getMessage(), ERROR_SAVE_CAPTURE);
        }
    }

    /**
     * Loads an alarm picture of the camera deviceSerial into the view. The listener, when given,
     * hears whether the picture could be shown: one that cannot be read is taken as encrypted, so
     * the screen asks for the camera's verification code.
     */
    public static void loadImage(Context context, ImageView imageView, String url, String deviceSerial,
                                 final YSVerifyCodeErrorListener listener) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.verifyCodeError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.verifyCodeSuccess();
                }
                return false;
            }
        }).into(imageView);
    }
}
