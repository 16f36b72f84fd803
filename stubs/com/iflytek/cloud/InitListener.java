// Stand-in for the iFlytek speech SDK's InitListener: reports an engine's start-up code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
