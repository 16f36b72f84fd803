/*
 * Wraps an OkHttp response body so that reading it reports download progress to a
 * DownloadListener. The constructor fires onStart with the content length, and contentLength and
 * contentType pass straight through. source() wraps the underlying source once in a counting
 * ForwardingSource and buffers it, so every read a consumer makes goes through that wrapper, which
 * keeps the running byte total.
 */
package com.telsanex.networkmodule.network.retrofit;

import android.util.Log;

import com.telsanex.networkmodule.network.callback.DownloadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class CallbackResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private DownloadListener downloadListener;

    public CallbackResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
        // The listener must be non-null here because onStart is called on it directly, before any
        // null check.
        downloadListener.onStart(responseBody.contentLength());
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is built once and cached, so repeated source() calls share one stream; a
        // second wrapper would restart its byte count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 创建代理源，监听读取进度
     */
    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // At end of stream read returns -1, which adds nothing, so the total stays at the
                // bytes actually delivered.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long contentLength = responseBody.contentLength();
                if (contentLength > 0) {
                    Log.e("download", "read: "+(int) ((totalBytesRead * 100) / contentLength));
                }
                if (downloadListener != null && bytesRead != -1 && contentLength > 0) {
                    // Percent is total times 100 divided by contentLength; 512 of 2048 bytes gives
                    // 25. Nothing is logged or reported when the length is zero or unknown (-1).
                    downloadListener.onProgress((int) ((totalBytesRead * 100) / responseBody.contentLength()));
                }
                return bytesRead;
            }
        };
    }
}
