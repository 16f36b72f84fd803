// Stand-in for the EZVIZ camera SDK's BaseException: a failed SDK call with its ErrorInfo.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo errorInfo;

    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        errorInfo = new ErrorInfo(errorCode, message);
    }

    public int getErrorCode() {
        return errorInfo.errorCode;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public ErrorInfo getObject() {
        return errorInfo;
    }
}
