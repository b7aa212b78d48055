package com.mk.fcmsdk.websocket;

import android.os.Handler;
import android.os.Looper;

import com.mk.fcmsdk.websocket.response.ErrorResponse;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * One WebSocket connection: it connects as its settings say, reconnects after a failure or loss
 * until destroyed, and tells its listeners what happens. Listeners are added, removed and called
 * on one thread (the worker, or the main thread), in order.
 */
public class WebSocketManager {
    private final WebSocketSetting setting;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Executor callbacks;
    private final List<SimpleListener> listeners = new ArrayList<>();
    private final WebSocketClient client;
    /** Whether listeners were told onConnected last; read and written on the callbacks' thread. */
    private boolean connected;
    private volatile boolean destroyed;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
        this.callbacks = setting.processDataOnBackground ? worker : new Handler(Looper.getMainLooper())::post;
        client = new WebSocketClient(URI.create(setting.connectUrl), new Draft_6455(), null, setting.connectTimeout) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                call(() -> {
                    connected = true;
                    for (SimpleListener l : listeners) l.onConnected();
                });
            }

            @Override
            public void onMessage(String message) {
                call(() -> {
                    for (SimpleListener l : listeners) l.onMessage(message, null);
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                call(() -> {
                    for (SimpleListener l : listeners) l.onMessage(bytes, null);
                });
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
                call(() -> {
                    for (SimpleListener l : listeners) l.onPing(f);
                });
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                call(() -> {
                    for (SimpleListener l : listeners) l.onPong(f);
                });
            }

            @Override
            public void onError(Exception e) {
                // An error of an open connection is followed by onClose, which tells the loss.
                call(() -> {
                    if (!connected) for (SimpleListener l : listeners) l.onConnectFailed(e);
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                call(() -> {
                    if (connected) for (SimpleListener l : listeners) l.onDisconnect();
                    connected = false;
                });
                if (!destroyed && setting.reconnectFrequency > 0) {
                    worker.schedule(() -> {
                        if (!destroyed) reconnect();
                    }, setting.reconnectFrequency, TimeUnit.SECONDS);
                }
            }
        };
        client.setConnectionLostTimeout(setting.connectionLostTimeout);
        client.connect();
    }

    private void call(Runnable r) {
        if (!destroyed) callbacks.execute(r);
    }

    /** Sends the text; when that fails, listeners get onSendDataError. */
    public void send(String text) {
        try {
            client.send(text);
        } catch (Exception e) {
            call(() -> {
                for (SimpleListener l : listeners) l.onSendDataError(new ErrorResponse(text, e));
            });
        }
    }

    /** Whether the connection is open, as the listeners were told; read on the callbacks' thread. */
    public boolean isConnect() {
        return connected;
    }

    /** A listener added to an open connection hears onConnected at once. */
    public void addListener(SimpleListener listener) {
        call(() -> {
            listeners.add(listener);
            if (connected) listener.onConnected();
        });
    }

    public void removeListener(SimpleListener listener) {
        call(() -> listeners.remove(listener));
    }

    /** Closes the connection for good; listeners hear nothing more. */
    public void destroy() {
        destroyed = true;
        worker.shutdown();
        client.close();
    }
}
