// Stand-in for the EZVIZ camera SDK's MediaScanner: adds a saved file to the media store.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /** type is the file's kind, e.g. "jpg"; the scanner works the MIME type out itself. */
    public void scanFile(String path, String type) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
