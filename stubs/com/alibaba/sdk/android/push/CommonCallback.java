// Stand-in for Alibaba push's CommonCallback: the result of an asynchronous push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
