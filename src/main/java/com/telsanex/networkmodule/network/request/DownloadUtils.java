/*
 * Downloads an APK through Retrofit and streams the response body into a file inside a given
 * directory, reporting progress through a DownloadListener. download sets the static fileName from
 * the version, enqueues the call, and in onResponse resets a per-thread failure flag. It then
 * writes the body through writeResponseToDisk and writeFileFromIS, and calls onFinish only if no
 * write step set the flag. The flag is a ThreadLocal, and this works because the write runs
 * synchronously on the same thread as the callback. The returned Call lets the caller cancel the
 * request.
 */
package com.telsanex.networkmodule.network.request;

import com.telsanex.networkmodule.network.callback.DownloadListener;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;

import io.reactivex.annotations.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtils {
    /**
     * Chunk size in bytes for each read from the response stream and each write to the file.
     */
    private static int sBufferSize = 8192;
    /**
     * Name of the target file inside the save directory. download overwrites it before each
     * request, and both the onFinish path and writeFileFromIS read it.
     */
    private static String fileName = "telsanex";
    /**
     * writeFileFromIS sets this to true on an IOException, and onResponse reads it back on the
     * same thread to decide whether to report success.
     */
    private static final ThreadLocal<Boolean> sWriteFailed = new ThreadLocal<>();

    public static Call<ResponseBody> download(String version, String URL, String saveDir, DownloadListener listener) {
        // For version "1.2" these two steps give "telsanex1.2.apk".
        fileName = "telsanex" + version;
        fileName += ".apk";
        Call<ResponseBody> call = RetrofitUtil.getInstance().getCallRetrofit(listener).download(URL);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx status or a missing body is reported as a failure, and nothing is
                // written.
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFail("网络错误～");
                    return;
                }
                // Reset before writing so that a flag left on this thread by an earlier download
                // cannot suppress onFinish.
                sWriteFailed.set(false);
                writeResponseToDisk(saveDir, response, listener);
                // Called only when writing did not report a failure.
                if (!Boolean.TRUE.equals(sWriteFailed.get())) {
                    listener.onFinish(saveDir + File.separator + fileName);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                listener.onFail("网络错误～");
            }
        });
        return call;
    }

    private static void writeFileFromIS(File file, InputStream is, long totalLength, DownloadListener listener) {
        // Creates the save directory, including any missing parents, when it does not exist yet.
        if (!file.exists()) file.mkdirs();
        // With saveDir "/sdcard/dl" and version "1.2", the target is
        // "/sdcard/dl/telsanex1.2.apk".
        file = new File(file.getPath() + File.separator + fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            sWriteFailed.set(true);
            listener.onFail("createNewFile IOException");
        }
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[sBufferSize];
            int len;
            // read returns -1 at end of stream. Only the len bytes actually read are written, so a
            // short last chunk adds no stale bytes from the buffer.
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sWriteFailed.set(true);
            listener.onFail("IOException");
        } finally {
            // Both streams are closed whether the copy succeeded or not. Closing the buffered
            // stream also flushes its remaining bytes to the file.
            try {
                is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 写入文件
    private static void writeResponseToDisk(String path, Response<ResponseBody> response, DownloadListener listener) {
        // When the response or its body stream is absent, nothing is written here and the failure
        // flag keeps the value the caller set.
        if (response != null && response.body() != null && response.body().byteStream() != null) {
            File file = new File(path);
            writeFileFromIS(file, response.body().byteStream(), response.body().contentLength(), listener);
        }
    }
}
