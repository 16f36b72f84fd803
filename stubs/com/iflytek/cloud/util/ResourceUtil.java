// Stand-in for the iFlytek speech SDK's ResourceUtil: where speech resources are found.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String GRM_BUILD_PATH = "grm_build_path";
    public static final String ASR_RES_PATH = "asr_res_path";

    public enum RESOURCE_TYPE {assets}

    /** The location of a resource bundled in the app's assets. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return "file:///android_asset/" + path;
    }
}
