/*
 * Keeps one shared instance that sends a logout request and passes its outcome to a listener the
 * caller supplies. The Activity from the latest getAccountNetUtil call is stored statically and
 * used for every later request, so fetch the instance from the current Activity before calling
 * actionLogout.
 */
package com.telsanex.networkmodule.network.utils;

import android.app.Activity;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;

public class AccountNetUtils {

    private static Activity context = null;
    private static AccountNetUtils accountNetUtil;

    public AccountNetUtils(Activity con){
        context = con;
    }

    /**
     * Double-checked creation builds the instance only once, but the stored context is replaced on
     * every call, even when the instance already exists.
     */
    public static AccountNetUtils getAccountNetUtil(Activity con){
        if(accountNetUtil == null){
            synchronized (AccountNetUtils.class){
                if(accountNetUtil == null){
                    accountNetUtil = new AccountNetUtils(con);
                }
            }
        }
        context = con;
        return accountNetUtil;
    }


    public interface LogoutListener{
        void onSuccess(THResult result);
        void onFailure(Throwable t, String message);
    }

    public void actionLogout(String token, LogoutListener listener){
        // The observer hands failure and success to the listener unchanged; onFinish does nothing.
        RequestUtils.logout(context,new MyObserver<THResult>(context) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable t, String message) {
                listener.onFailure(t, message);
            }

            @Override
            public void onSuccess(THResult result) {
                listener.onSuccess(result);
            }
        });
    }

    
}
