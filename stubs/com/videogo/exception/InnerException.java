// Stand-in for the EZVIZ camera SDK's InnerException: a local failure (e.g. writing a capture).
package com.videogo.exception;

public class InnerException extends BaseException {
    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
