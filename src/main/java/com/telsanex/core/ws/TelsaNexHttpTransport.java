package com.telsanex.core.ws;

import org.ksoap2.transport.HttpTransportSE;

/**
 * The HTTP transport of the web service calls. The URLs stay as the code writes them; the system
 * property telsanex.ws.host (e.g. "http://127.0.0.1:8090") sends every call to that host instead,
 * keeping the path and query.
 */
public class TelsaNexHttpTransport extends HttpTransportSE {

    public TelsaNexHttpTransport(String url) {
        super(at(url));
    }

    public TelsaNexHttpTransport(String url, int timeout) {
        super(at(url), timeout);
    }

    private static String at(String url) {
        String host = System.getProperty("telsanex.ws.host");
        return host == null ? url : host + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
    }
}
