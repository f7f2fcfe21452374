package com.ixsazo.yxchat.http;

/**
 * A failed request: the server's error code and message, or a local code for a failure before
 * any answer (see ProgressSubscriber).
 */
public class ResponseErrorException extends Exception {

    private final int errorCode;

    public ResponseErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
