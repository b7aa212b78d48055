package com.mk.fcmsdk.websocket;

/**
 * Holds the default connection.
 */
public class WebSocketHandler {
    private static WebSocketManager defaultManager;

    /** Creates the default connection with these settings and starts connecting. */
    public static WebSocketManager init(WebSocketSetting setting) {
        defaultManager = new WebSocketManager(setting);
        return defaultManager;
    }

    public static WebSocketManager getDefault() {
        return defaultManager;
    }
}
