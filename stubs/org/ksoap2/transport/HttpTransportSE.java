// Stands in for ksoap2's HttpTransportSE: posts a SOAP envelope to a URL over HTTP and reads the answer into it.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    protected final String url;
    protected final int timeout;
    protected String xmlVersionTag = "";
    /** Keeps the last request and response texts in requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** The timeout, in milliseconds, holds for connecting and for reading. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /**
     * Posts the envelope's body with the SOAP action and parses the answer into the envelope.
     * A server error (500) still carries a SOAP fault and is parsed; other failures throw.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.write(xmlVersionTag).getBytes("UTF-8");
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            c.setRequestProperty("SOAPAction", envelope.version == SoapEnvelope.VER11 ? "\"" + soapAction + "\"" : soapAction);
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("Connection", "close");
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            String response;
            try (InputStream in = code == HttpURLConnection.HTTP_OK ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; in != null && (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                response = buf.toString("UTF-8");
            }
            if (debug) {
                responseDump = response;
            }
            env.parse(response);
        } finally {
            c.disconnect();
        }
    }
}
