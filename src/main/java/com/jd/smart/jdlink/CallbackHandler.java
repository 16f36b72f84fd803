package com.jd.smart.jdlink;

/**
 * Receives the native config library's log, status and progress reports.
 */
public interface CallbackHandler {
    void onConfigLogCallBack(int level, String msg);

    void onConfigNotifyCallBack(int status, String msg);

    void onConfigProcessCallBack(int process, int type);
}
