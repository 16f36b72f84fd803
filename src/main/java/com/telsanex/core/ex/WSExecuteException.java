package com.telsanex.core.ex;

/**
 * Checked, unlike TelsaNexException, so every caller of a method that declares it must catch or
 * rethrow it.
 */
public class WSExecuteException extends Exception {
    private static final long serialVersionUID = 3098704876530528328L;

    public WSExecuteException() {
    }

    public WSExecuteException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WSExecuteException(String detailMessage) {
        super(detailMessage);
    }

    public WSExecuteException(Throwable throwable) {
        super(throwable);
    }
}
