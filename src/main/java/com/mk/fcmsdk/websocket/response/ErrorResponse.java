package com.mk.fcmsdk.websocket.response;

/**
 * A text that could not be sent, and why.
 */
public class ErrorResponse {
    private String data;
    private Throwable cause;

    public ErrorResponse(String data, Throwable cause) {
        this.data = data;
        this.cause = cause;
    }

    /** Drops the text and the cause once the listener is done with them. */
    public void release() {
        data = null;
        cause = null;
    }
}
