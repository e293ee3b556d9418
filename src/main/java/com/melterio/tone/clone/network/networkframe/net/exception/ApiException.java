package com.melterio.tone.clone.network.networkframe.net.exception;

/**
 * A failed request; errorInfo.error is text that can be shown to the user.
 */
public class ApiException extends Exception {
    public final ErrorInfo errorInfo;

    public ApiException(String error, Throwable cause) {
        super(error, cause);
        errorInfo = new ErrorInfo();
        errorInfo.error = error;
    }

    public static class ErrorInfo {
        public String error;
    }
}
