package com.mk.fcmsdk.websocket;

import com.mk.fcmsdk.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

/**
 * What a WebSocketManager tells its listeners.
 */
public interface SimpleListener {
    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    /** data is the message's parsed form; this manager parses nothing and passes null. */
    <T> void onMessage(String message, T data);

    <T> void onMessage(ByteBuffer bytes, T data);

    void onPing(Framedata f);

    void onPong(Framedata f);

    void onSendDataError(ErrorResponse errorResponse);
}
