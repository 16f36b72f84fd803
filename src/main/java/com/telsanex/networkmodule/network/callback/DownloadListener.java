package com.telsanex.networkmodule.network.callback;

/**
 * Progress of a file download: onStart with the length, onProgress in percent, then onFinish with
 * the saved path or onFail with a reason.
 */
public interface DownloadListener {
    void onStart(long fileSize);

    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String errorInfo);
}
