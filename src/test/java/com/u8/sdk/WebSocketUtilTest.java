package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebSocketUtilTest {
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch closed = new CountDownLatch(1);

    private final WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            if (remote) closed.countDown();
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    };

    /** The stored message goes out on connect, again after the reconnect that follows a loss. */
    @Test
    public void storedMessageIsSentOnEveryConnect() throws Exception {
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        try {
            WebSocketUtil.getInstance().wsInit(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:" + server.getPort(), "hello");
            assertEquals("hello", received.poll(5, TimeUnit.SECONDS));

            server.getConnections().iterator().next().close();
            assertEquals("hello", received.poll(10, TimeUnit.SECONDS));

            WebSocketUtil.getInstance().onDestory();
            assertTrue(closed.await(5, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }
}
