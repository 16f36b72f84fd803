/*
 * SDK entry singleton. init keeps the application context, records the server choice and the app
 * key, and then either marks the app validated at once for inner builds or starts a signed
 * validation request when no validation is stored. AppManager reads the context through
 * getContext. release clears both the context and the singleton, so a later getInstance builds a
 * new one with no context.
 */
package com.jd.smartcloudmobilesdk.init;

import app.auth.web.AppValidateCallback;
import app.auth.web.ConfigPackets;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.JLog;

/**
 * 云平台 sdk 主入口
 */

public class JDSmartSDK {

    public static JDSmartSDK instance;
    // app 的上情信息
    public Context context;

    /**
     * 获取单列
     */
    public static JDSmartSDK getInstance(){
        // Checked again inside the lock, so threads racing here still create a single instance.
        if(instance == null){
            synchronized (JDSmartSDK.class){
                if(instance == null){
                    instance = new JDSmartSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化上下文信息和认证信息
     */
    public void init(Context context,String appKey){
        this.init(context,appKey,Constant.SERVER_ADDRESS);
    }

    /**
     * 指定服务器环境初始化
     */
    public void init(Context context,String appKey,int engine){
        if(context == null){
            throw new NullPointerException("context == null");
        }
        // Keeps the application context, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
        this.setServer(engine);
        AppManager.getInstance().setAppKey(appKey);

        // 是否鉴权
        if(Constant.IS_INNER){
            AppManager.getInstance().setValidated(true);
        }else{
            // The request is sent only when neither memory nor preferences record a prior
            // validation.
            if(!AppManager.getInstance().isValidated()){
                ConfigPackets.requestSignedApi(new AppValidateCallback());
            }
        }
    }

    /**
     * 获取上下文信息
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置服务器地址
     */
    public void setServer(int server){
        Constant.SERVER_ADDRESS = server;
    }

    /**
     * 获取 sdk 的版本号
     */
    public String getVersion(){
        return "1.5.6";
    }

    /**
     * 设置debug 和 日志打印信息
     */
    public void setDebug(boolean openDebug){
        JLog.setOpenDebug(openDebug);
    }

    /**
     * 释放资源信息
     */
    public void release(){
        // Until init runs again on the new instance, AppManager calls that read the context get
        // null.
        context = null;
        instance = null;
    }
}
