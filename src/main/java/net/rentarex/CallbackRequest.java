/*
 * Performs one HTTP exchange for a FormRequest on a worker thread and reports to a main-looper
 * ResponseHandler through numbered messages. run opens the connection, adding a host check for
 * HTTPS, attaches headers and then branches: method DOWN streams the reply into a file, and any
 * other method sends the optional JSON body and reads the text reply. Each attempt posts 0 first
 * and 1 last, while 2 carries the result and 3 an error text. A socket timeout resubmits this same
 * object to RequestDispatcher, so the request's retryCount and cached headers carry over between
 * attempts.
 */
package net.rentarex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class CallbackRequest
implements Runnable {
    public FormRequest request;
    public ResponseHandler handler;

    public CallbackRequest(FormRequest formRequest, ResponseCallback responseCallback) {
        this.request = formRequest;
        // Messages sent to a handler on the main looper are processed on the main thread, so the
        // callback never runs on the pool thread that executes run().
        this.handler = new ResponseHandler(Looper.getMainLooper(), responseCallback);
    }

    public final void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        // Null headers add nothing; addRequestProperty keeps earlier values of a repeated name
        // rather than replacing them.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public final void downloadFile(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
        // Only status 200 touches the disk; any other status posts 3 and creates neither the
        // directory nor the file.
        if (connection.getResponseCode() == 200) {
            File dir = new File(this.request.saveDir);
            if (!dir.exists()) {
                // mkdir creates only the last path level; if a parent is missing, the
                // FileOutputStream below throws and run() reports the exception as a 3 message.
                dir.mkdir();
            }
            File file = new File(dir + File.separator + this.request.fileName);
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Copies in 10240-byte chunks until read returns -1; try-with-resources closes
                // both streams even when a write fails.
                byte[] buffer = new byte[10240];
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count == -1) break;
                    fileOutputStream.write(buffer, 0, count);
                }
            }
            // The absolute path is posted only after the file has been fully written and closed.
            this.handler.sendMessage(Message.obtain((Handler)this.handler, 2, (Object)file.getAbsolutePath()));
            return;
        }
        this.handler.sendMessage(Message.obtain((Handler)this.handler, 3, (Object)"Bad Response Code"));
    }

    public final void readResponse(HttpURLConnection connection) throws IOException {
        String line;
        // The read timeout is set only on this path; downloadFile sets none.
        connection.setReadTimeout(15000);
        connection.setRequestMethod(this.request.method);
        // Only POST sends a body, written as UTF-8 JSON; a null body goes out empty because
        // getBody returns an empty string.
        if ("POST".equals(this.request.method)) {
            String body = this.request.getBody();
            byte[] bytes = body.getBytes("UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
        }
        if (connection.getResponseCode() == 200) {
            InputStream inputStream = connection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader((InputStream)bufferedInputStream));
            do {
                // readLine strips line terminators, so a reply of lines "{" and "}" is delivered
                // as "{}".
                if ((line = bufferedReader.readLine()) == null) {
                    String response = stringBuilder.toString();
                    JLog.i("NetWorkDispatcher", " \nurl = " + this.request.buildUrl() + "\nbody = " + this.request.getBody() + "\nresponse = " + response);
                    ResponseHandler responseHandler = this.handler;
                    responseHandler.sendMessage(Message.obtain((Handler)responseHandler, 2, (Object)response));
                    return;
                }
                stringBuilder.append(line);
            } while (true);
        }
        // A non-200 reply is logged with its status code and reported as 3 with an empty text, so
        // the caller never sees the error body.
        JLog.i("NetWorkDispatcher", " \nurl = " + this.request.url + "\nbody = " + this.request.getBody() + "\nresponseCode = " + connection.getResponseCode());
        ResponseHandler responseHandler = this.handler;
        responseHandler.sendMessage(Message.obtain((Handler)responseHandler, 3, (Object)""));
    }

    /**
     * Checks the host parsed from request.url, not the hostname argument, against the session
     * using the platform default verifier; a malformed url or any other exception returns false,
     * and the handshake is rejected.
     */
    public static boolean verifyHost(CallbackRequest callbackRequest, SSLSession session) {
        boolean verified = false;
        try {
            String host = new URL(callbackRequest.request.url).getHost();
            boolean matches = HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            verified = matches;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return verified;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // Sent at the start of every attempt, retries included, so the handler can receive 0
            // and 1 more than once for a single request.
            this.handler.sendMessage(Message.obtain((Handler)this.handler, 0));
            URL url = new URL(this.request.buildUrl());
            // Only https URLs get the custom verifier; plain http connections are opened without
            // one.
            if ("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection)url.openConnection();
                connection = httpsConnection;
                httpsConnection.setHostnameVerifier((HostnameVerifier)new HostnameVerifier(){

                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return CallbackRequest.verifyHost(CallbackRequest.this, session);
                    }
                });
            } else {
                connection = (HttpURLConnection)url.openConnection();
            }
            connection.setConnectTimeout(15000);
            FormRequest formRequest = this.request;
            // Headers are built once and stored on the request, so a retry reuses the same
            // Authorization, timestamp and signature values rather than signing again.
            if (formRequest.headers == null) {
                formRequest.headers = formRequest.getHeaders();
            }
            this.addHeaders(connection, formRequest.headers);
            if ("DOWN".equals(this.request.method)) {
                this.downloadFile(connection);
            } else {
                this.readResponse(connection);
            }
        }
        catch (Exception exception) {
            JLog.i("network request exception e: " + exception);
            // Only timeouts retry: retryCount goes 0, 1, 2, allowing at most three attempts, and
            // if the pool rejects the resubmission, no 3 message is posted.
            if (exception instanceof SocketTimeoutException && this.request.retryCount < 2) {
                this.request.retryCount = 1 + this.request.retryCount;
                RequestDispatcher.execute(this);
            } else {
                ResponseHandler responseHandler = this.handler;
                responseHandler.sendMessage(Message.obtain((Handler)responseHandler, 3, (Object)exception.toString()));
            }
        }
        finally {
            // Runs after every outcome, a queued retry included, so a 1 message follows each
            // attempt.
            if (connection != null) {
                connection.disconnect();
            }
            ResponseHandler responseHandler = this.handler;
            responseHandler.sendMessage(Message.obtain((Handler)responseHandler, 1));
        }
    }

}
