// Stand-in for Alibaba mobile analytics' MANAnalytics: keeps the signed-in account; nothing is uploaded.
package com.alibaba.sdk.android.man;

public class MANAnalytics {
    private String userNick;
    private String userId;

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }
}
