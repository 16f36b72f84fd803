/*
 * Connects native Android code with JavaScript running in a WebView through a JSON message bridge.
 * initData configures the WebView, installs the two client classes and loads the page, and each
 * finished page gets the bundled bridge script injected. JavaScript calls reach
 * _handleMessageFromJs through addJavascriptInterface on API 17 and up, or below that through a
 * generated prompt() shim that onJsPrompt and handleJsInterface parse. Outgoing messages from send
 * and callHandler are serialized and delivered by loading a javascript: URL on the UI thread.
 * Their callbacks wait in _responseCallbacks under generated ids until JavaScript replies, and the
 * handler passed to initData receives page events, alerts and toasts.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewJavascriptBridge implements Serializable {
    /**
     * Given to handlers when JavaScript supplied a callbackId; calling it sends responseData back
     * tagged with that id as responseId, so the script can match the reply to its pending call.
     */
    public class ResponseCallbackImpl implements WVJBResponseCallback {
        public final String responseId;

        public ResponseCallbackImpl(String responseId) {
            this.responseId = responseId;
        }

        public void callback(String responseData) {
            // Skips the reply once the activity is finishing, because dispatching posts a
            // javascript: load to that activity's UI thread.
            if (!mContext.isFinishing()) {
                _callbackJs(this.responseId, responseData);
            }
        }
    }

    /**
     * The handler given to initData receives lifecycle events, errors, alerts and toasts, while
     * handlers registered by name only receive handle() for messages carrying that handlerName.
     */
    public interface MessageHandler {
        void alert(String data, WVJBResponseCallback callback);

        void handle(String data, WVJBResponseCallback callback);

        void prepare();

        void onError(int errorCode, String description, String failingUrl);

        void notice(String url);

        void setLoading(boolean loading);

        void toast(String message);
    }

    public class BridgeWebViewClient extends WebViewClient {
        public void onPageFinished(WebView webView, String url) {
            String s = "onPageFinished: " + url;
            // Injected on every finished page, since each newly loaded page starts without the
            // bridge script.
            loadWebViewJavascriptBridgeJs(WebViewJavascriptBridge.this.webView);
            _messageHandler.setLoading(false);
            _messageHandler.notice(url);
            // Below API 17 the prompt-based shim objects are injected as well, after the bridge
            // script.
            if (!hasJellyBeanMR1()) {
                injectJavascriptInterfaces();
            }

        }

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            _messageHandler.setLoading(true);
            super.onPageStarted(webView, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            _messageHandler.onError(errorCode, description, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the load for any scheme other than http and https, so a tel:
            // or custom-scheme link is not opened in the WebView, while web links load normally.
            return !url.startsWith("http:") && !url.startsWith("https:");
        }
    }

    public class BridgeChromeClient extends WebChromeClient {
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            JLog.d("WEBLOG", consoleMessage.message() + " line:" + consoleMessage.lineNumber());
            return true;
        }

        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The alert is cancelled at once so no dialog blocks the page, and its text is shown
            // through the handler's toast instead.
            result.cancel();
            _messageHandler.toast(message);
            return true;
        }

        // Below API 17 the bridge calls arrive through prompt() instead of addJavascriptInterface
        public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult result) {
            String tmp = "url=" + url + ",message=" + message + ",defaultValue=" + defaultValue;
            // Prompts that handleJsInterface does not accept fall through to the default prompt
            // behaviour.
            if (!hasJellyBeanMR1() && handleJsInterface(webView, url, message, defaultValue, result)) {
                return true;
            }

            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
    }

    /**
     * Keys, header and argument prefix of the shim protocol; createJsMethod and handleJsInterface
     * write the same literals inline, so both sides must stay equal to these.
     */
    public static final String KEY_ARG_ARRAY = "args";
    public static final String KEY_FUNCTION_NAME = "func";
    public static final String KEY_INTERFACE_NAME = "obj";
    /**
     * Names skipped by createJsMethod, so the shim leaves out the Object methods that getMethods()
     * returns.
     */
    public static final String[] mFilterMethods = new String[]{"getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"};
    public static final String MSG_PROMPT_HEADER = "MyApp:";
    public static final String VAR_ARG_PREFIX = "arg";
    public String currentUrl;
    public boolean isInit;
    public Activity mContext;
    /**
     * Generated shim script, built on first injection and reused for later pages.
     */
    public String mJsStringCache = null;
    /**
     * Interface name to object map used below API 17, where objects are exposed through the prompt
     * shim instead of addJavascriptInterface.
     */
    public Map<String, Object> mJsInterfaceMap;
    public MessageHandler _messageHandler;
    public Map<String, MessageHandler> _messageHandlers;
    public Map<String, WVJBResponseCallback> _responseCallbacks;
    /**
     * Counter for outgoing callback ids; pre-incremented, so the first id is java_cb_1.
     */
    public long _uniqueId;
    public WebView webView;

    /**
     * prepare() runs on every call. The first call configures the WebView and loads url; later
     * calls ignore the webView and handler arguments and only load url when it is non-empty and
     * differs from currentUrl.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    @SuppressWarnings("deprecation")
    public void initData(String url, WebView webView, MessageHandler messageHandler) {
        messageHandler.prepare();
        if (this.isInit) {
            if (!TextUtils.isEmpty(url) && !url.equals(this.currentUrl)) {
                this.webView.loadUrl(url);
            }
        } else {
            this.currentUrl = url;
            this.webView = webView;
            this._messageHandler = messageHandler;
            // Removes interface names that older WebView builds register by default, so pages
            // cannot reach those objects.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            // On API 17 and up only @JavascriptInterface methods are exposed, so the bridge object
            // is added directly; below that it goes into mJsInterfaceMap for the prompt shim.
            if (hasJellyBeanMR1()) {
                this.webView.addJavascriptInterface(WebViewJavascriptBridge.this, "_WebViewJavascriptBridge");
            } else {
                this.mJsInterfaceMap.put("_WebViewJavascriptBridge", WebViewJavascriptBridge.this);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(false);
            }

            this.webView.setWebViewClient(new BridgeWebViewClient());
            this.webView.setWebChromeClient(new BridgeChromeClient());
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            String dir = JDSmartSDK.getInstance().getContext().getCacheDir().getAbsolutePath();
            this.webView.getSettings().setAppCachePath(dir);
            this.webView.getSettings().setAppCacheEnabled(true);
            // -1 is WebSettings.LOAD_DEFAULT, which uses the cache according to HTTP cache
            // headers.
            this.webView.getSettings().setCacheMode(-1);
            this.webView.getSettings().setAllowFileAccess(false);
            this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.webView.getSettings().setAllowContentAccess(false);
            this.webView.getSettings().setGeolocationEnabled(false);
            this.webView.getSettings().setSavePassword(false);
            if (Build.VERSION.SDK_INT >= 21) {
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // User agent of the form prefix tokens;version name;Android release;device UUID,
            // joined by semicolons.
            StringBuffer sb = new StringBuffer();
            sb.append("jdapp;").append("jdsmart;android;").append(AppManager.getInstance().getVersionName()).append(";").append(Build.VERSION.RELEASE).append(";").append(AppManager.getInstance().getDeviceUUID());
            this.webView.getSettings().setUserAgentString(sb.toString());
            this.isInit = true;
            this.webView.loadUrl(url);
        }

    }

    /**
     * Only creates the maps and resets the id counter; webView stays null until initData runs, so
     * initData must come before send or callHandler.
     */
    public WebViewJavascriptBridge(Activity context) {
        mJsInterfaceMap = new HashMap();
        this.mContext = context;
        this._messageHandlers = new HashMap();
        this._responseCallbacks = new HashMap();
        this._uniqueId = 0L;
    }

    /**
     * Wraps a reply to a JavaScript-initiated call as {responseId, responseData} before
     * dispatching it.
     */
    private void _callbackJs(String responseId, String responseData) {
        Map<String, String> message = new HashMap();
        message.put("responseId", responseId);
        message.put("responseData", responseData);
        _dispatchMessage(message);
    }

    private void _dispatchMessage(Map<String, String> message) {
        // The JSON is escaped and placed inside single quotes of a javascript: URL calling
        // _handleMessageFromJava; for example {"data":"it's"} becomes '{\"data\":\"it\'s\"}'.
        final String js = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", new Object[]{doubleEscapeString((new JSONObject(message)).toString())});
        // Callers may be on any thread, and WebView methods must be called on the UI thread.
        this.mContext.runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * A callback is stored under a new id such as java_cb_3, and a later reply with responseId
     * java_cb_3 finds it in _handleMessageFromJs.
     */
    private void _sendData(String data, WVJBResponseCallback responseCallback, String handlerName) {
        Map<String, String> message = new HashMap();
        message.put("data", data);
        if (responseCallback != null) {
            String callbackId = "java_cb_" + ++this._uniqueId;
            this._responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }

        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }

        this._dispatchMessage(message);
    }

    private String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream yields an empty string. The stream is closed here either
        // way.
        Scanner scanner = (new Scanner(is, "UTF-8")).useDelimiter("\\A");
        String _return = scanner.hasNext() ? scanner.next() : "";

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return _return;
    }

    // Builds a window-level JS object whose methods forward each call through prompt()
    private void createJsMethod(String interfaceName, Object object, StringBuilder jssb) {
        // Does nothing when the name, object or builder is missing.
        if (!TextUtils.isEmpty(interfaceName)) {
            if (object != null) {
                if (jssb != null) {
                    Class clazz = object.getClass();
                    // An object already defined on window under this name is kept; the empty if
                    // branch skips the definition.
                    jssb.append("if(typeof(window.").append(interfaceName).append(")!='undefined'){").append("}else {");
                    jssb.append("    window.").append(interfaceName).append("={");
                    // getMethods() includes inherited public methods, which is why the Object
                    // names are filtered out.
                    Method[] methods = clazz.getMethods();
                    Method[] candidates = methods;
                    int methodCount = methods.length;

                    for (int methodIndex = 0; methodIndex < methodCount; ++methodIndex) {
                        Method method = candidates[methodIndex];
                        String methodName = method.getName();
                        if (!this.filterMethods(methodName)) {
                            // One JavaScript parameter per Java parameter: a three-parameter
                            // method gives function(arg0,arg1,arg2).
                            jssb.append("        ").append(methodName).append(":").append("function(");
                            Class<?>[] parameters = method.getParameterTypes();
                            int length = parameters.length;
                            if (length > 0) {
                                int paramIndex;
                                for (paramIndex = 0; paramIndex < length - 1; ++paramIndex) {
                                    jssb.append("arg").append(paramIndex).append(",");
                                }

                                jssb.append("arg").append(paramIndex);
                            }

                            jssb.append(") {");
                            // Methods with a non-void return type return whatever prompt() yields.
                            if (method.getReturnType() != Void.TYPE) {
                                jssb.append("            return ").append("prompt('");
                            } else {
                                jssb.append("            prompt('");
                            }

                            // For method foo on interface X with two parameters this emits
                            // prompt('MyApp:'+JSON.stringify({obj:'X',func:'foo',args:[arg0,arg1]})),
                            // which onJsPrompt receives as its message.
                            jssb.append("MyApp:").append("'+").append("JSON.stringify({").append("obj").append(":'").append(interfaceName).append("',").append("func").append(":'").append(methodName).append("',").append("args").append(":[");
                            if (length > 0) {
                                int lastIndex = length - 1;

                                int index;
                                for (index = 0; index < lastIndex; ++index) {
                                    jssb.append("arg").append(index).append(",");
                                }

                                jssb.append("arg").append(index);
                            }

                            jssb.append("]})").append(");");
                            jssb.append("        }, ");
                        }
                    }

                    jssb.append("    };");
                    jssb.append("}");
                }
            }
        }
    }

    private String doubleEscapeString(String javascript) {
        // Backslashes are escaped first; escaping them later would double the backslashes added
        // before quotes and control characters.
        String result = javascript.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("'", "\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");
        return result;
    }

    /**
     * Linear search of the fixed exclusion list; true means the method is left out of the shim.
     */
    private boolean filterMethods(String methodName) {
        String mFilterMethods[] = WebViewJavascriptBridge.mFilterMethods;
        int length = mFilterMethods.length;
        for (int i = 0; i < length; ++i) {
            if (mFilterMethods[i].equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null and clears the cache when no interfaces are registered. Otherwise all shims go
     * into one self-invoking javascript: URL, and an exception while building keeps what was
     * appended and still closes the function.
     */
    private String genJavascriptInterfacesString() {
        if (this.mJsInterfaceMap.size() == 0) {
            this.mJsStringCache = null;
            return null;
        } else {
            Set<Map.Entry<String, Object>> set = this.mJsInterfaceMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            StringBuilder jssb = new StringBuilder();
            jssb.append("javascript:(function JsAddJavascriptInterface_(){");

            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    String interfaceName = entry.getKey();
                    Object obj = entry.getValue();
                    this.createJsMethod(interfaceName, obj, jssb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            jssb.append("})()");
            return jssb.toString();
        }
    }

    /**
     * Maps a parsed JSON value to a parameter type: Integer to int, Boolean to boolean, and
     * anything else, such as Double, Long, JSON null or nested JSON, to String.
     */
    private Class<?> getClassFromJsonObject(Object obj) {
        Class<?> cls = obj.getClass();
        if (cls == Integer.class) {
            cls = Integer.TYPE;
        } else if (cls == Boolean.class) {
            cls = Boolean.TYPE;
        } else {
            cls = String.class;
        }

        return cls;
    }

    /**
     * Strips the header and parses {obj, func, args}, leaving args null when the array is empty.
     * Other prompts return false untouched; a parse or invocation failure cancels the prompt and
     * returns false.
     */
    private boolean handleJsInterface(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        if (!message.startsWith("MyApp:")) {
            return false;
        } else {
            String methodInfo = message.substring("MyApp:".length());

            try {
                JSONObject jsonObj = new JSONObject(methodInfo);
                String interfaceName = jsonObj.getString("obj");
                String methodName = jsonObj.getString("func");
                JSONArray argsArray = jsonObj.getJSONArray("args");
                Object[] args = null;
                if (null != argsArray) {
                    int count = argsArray.length();
                    if (count > 0) {
                        args = new Object[count];

                        for (int i = 0; i < count; ++i) {
                            args[i] = argsArray.get(i);
                        }
                    }
                }

                if (this.invokeJSInterfaceMethod(result, interfaceName, methodName, args)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.cancel();
            return false;
        }
    }

    private boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    private void injectJavascriptInterfaces() {
        // The shim is generated only when no cached script exists, so later pages reuse the first
        // result.
        if (!TextUtils.isEmpty(this.mJsStringCache)) {
            this.loadJavascriptInterfaces();
        } else {
            this.mJsStringCache = this.genJavascriptInterfacesString();
            this.loadJavascriptInterfaces();
        }

    }

    /**
     * Only the interface name is looked up. A found interface always routes the call to
     * _handleMessageFromJs with the first five arguments as data, responseId, responseData,
     * callbackId and handlerName.
     */
    private boolean invokeJSInterfaceMethod(JsPromptResult result, String interfaceName, String methodName, Object[] args) {
        Object jsInterface = this.mJsInterfaceMap.get(interfaceName);
        if (jsInterface == null) {
            result.cancel();
            return false;
        } else {
            Class[] parameterTypes = null;
            int count = 0;
            if (null != args) {
                count = args.length;
            }

            int i;
            if (count > 0) {
                parameterTypes = new Class[count];

                for (i = 0; i < count; ++i) {
                    Class<?> cls = this.getClassFromJsonObject(args[i]);
                    parameterTypes[i] = cls;
                }
            }

            // Fewer than five arguments throws here, which handleJsInterface catches before
            // cancelling the prompt.
            this._handleMessageFromJs(jsArg(args[0]), jsArg(args[1]), jsArg(args[2]), jsArg(args[3]), jsArg(args[4]));
            // Cancelling releases the prompt() call that is waiting in the page.
            result.cancel();
            return true;
        }
    }

    private static String jsArg(Object arg) {
        // JSON.stringify sends undefined array entries as null, and they arrive as
        // JSONObject.NULL; for example a missing responseId becomes Java null and selects the
        // request branch of _handleMessageFromJs.
        return JSONObject.NULL.equals(arg) ? null : arg.toString();
    }

    private void loadJavascriptInterfaces() {
        this.webView.loadUrl(this.mJsStringCache);
    }

    /**
     * Reads the bundled bridge script from assets and runs it as a javascript: URL; failures are
     * logged and reported as false.
     */
    private boolean loadWebViewJavascriptBridgeJs(WebView webView) {
        try {
            InputStream inputStream = JDSmartSDK.getInstance().getContext().getAssets().open("webviewjavascriptbridge.js");
            String _assets = this.convertStreamToString(inputStream);
            webView.loadUrl("javascript:" + _assets);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A non-null responseId marks a reply to an earlier send or callHandler, whose stored callback
     * runs once and is removed. Otherwise it is a request: showAlertView and messageToast go
     * straight to the initData handler on the calling thread, other names go to registered
     * handlers, and no name means the initData handler.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String data, String responseId, String responseData, final String callbackId, final String handlerName) {
        if (null != responseId) {
            this._responseCallbacks.get(responseId).callback(responseData);
            this._responseCallbacks.remove(responseId);
        } else {
            WVJBResponseCallback responseCallback = null;
            if (null != callbackId) {
                responseCallback = new ResponseCallbackImpl(callbackId);
            }

            MessageHandler handler;
            if (null != handlerName) {
                if (handlerName.equals("showAlertView")) {
                    this._messageHandler.alert(data, responseCallback);
                    return;
                }

                if (handlerName.equals("messageToast")) {
                    this._messageHandler.toast(data);
                    return;
                }

                handler = this._messageHandlers.get(handlerName);
                if (null == handler) {
                    // Requests naming an unregistered handler are dropped without a reply.
                    return;
                }
            } else {
                handler = this._messageHandler;
            }

            try {
                final MessageHandler fhandler = handler;
                final WVJBResponseCallback fcallback = responseCallback;
                // handle() is posted to the UI thread because this method is entered from the
                // WebView's JavaScript thread.
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        fhandler.handle(data, fcallback);
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    /**
     * Sends to the named handler with null data and no callback.
     */
    public void callHandler(String handlerName) {
        this.callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        this.callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data, WVJBResponseCallback responseCallback) {
        this._sendData(data, responseCallback, handlerName);
    }

    /**
     * Replaces any handler already registered under the same name.
     */
    public void registerHandler(String handlerName, MessageHandler handler) {
        this._messageHandlers.put(handlerName, handler);
    }

    /**
     * Sends a message with no handlerName and no callback.
     */
    public void send(String data) {
        this.send(data, null);
    }

    public void send(String data, WVJBResponseCallback responseCallback) {
        this._sendData(data, responseCallback, null);
    }
}
