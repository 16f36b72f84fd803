/*
 * Declares two no-argument callbacks, verifyCodeError and verifyCodeSuccess, for implementers to
 * define.
 */
package com.telsanex.v5.device.ys;

public interface YSVerifyCodeErrorListener {

     void verifyCodeError();

     void verifyCodeSuccess();
}
