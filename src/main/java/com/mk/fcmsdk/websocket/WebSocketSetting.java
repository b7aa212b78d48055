package com.mk.fcmsdk.websocket;

/**
 * The settings of one WebSocket connection, read by WebSocketManager.
 */
public class WebSocketSetting {
    String connectUrl;
    /** Milliseconds that opening the connection may take. */
    int connectTimeout;
    /** Seconds between pings; a connection that answers none within this time counts as lost. */
    int connectionLostTimeout;
    /** Seconds from a failed or lost connection to the next attempt; 0 means no reconnecting. */
    int reconnectFrequency;
    /** True: listeners are called on the connection's worker thread; false: on the main thread. */
    boolean processDataOnBackground;

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public void setProcessDataOnBackground(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    /**
     * Nothing here watches the network, so this changes nothing: a failed or lost connection is
     * retried every reconnectFrequency seconds whatever the network does.
     */
    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
    }
}
