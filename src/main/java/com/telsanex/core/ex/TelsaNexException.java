/*
 * Unchecked exception with an optional message and cause; each constructor passes its arguments
 * straight to RuntimeException, so callers need not declare or catch it.
 */
package com.telsanex.core.ex;

public class TelsaNexException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TelsaNexException() {
    }

    public TelsaNexException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TelsaNexException(String detailMessage) {
        super(detailMessage);
    }

    public TelsaNexException(Throwable throwable) {
        super(throwable);
    }
}
