// Stand-in for the iFlytek speech SDK's ErrorCode: result codes of speech calls.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The speech cloud is not reachable; every recognition, grammar and word upload ends with it. */
    public static final int ERROR_NO_SERVICE = 20001;
}
