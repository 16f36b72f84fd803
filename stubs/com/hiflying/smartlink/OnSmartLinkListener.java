// Stand-in for the hiflying SmartLink library's OnSmartLinkListener: modules found and the end of a run.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
