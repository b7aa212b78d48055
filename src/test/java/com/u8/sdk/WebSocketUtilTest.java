/*
 * Runs WebSocketUtil against a real WebSocket server on a free loopback port, under Robolectric so
 * that an Android application and its log are available. The server puts each text message into a
 * queue. It counts down one latch once it listens and another when a client closes the connection.
 * Each test starts the server, waits for it, calls wsInit on the shared WebSocketUtil singleton
 * and reads what arrived or what was logged under U8SDK.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mk.fcmsdk.websocket.WebSocketHandler;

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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebSocketUtilTest {
    /**
     * Messages arrive on the server's thread; poll with a timeout returns null when nothing came,
     * so the assertion fails instead of hanging.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch closed = new CountDownLatch(1);

    /**
     * Port 0 lets the system pick a free port, which getPort reports only once the server is
     * bound.
     */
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
            // remote is false for the server-side close in the first test, so this latch counts
            // only a close started by the client.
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
        // Waiting for onStart ensures the port is bound before the URL is built from it.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        try {
            WebSocketUtil.getInstance().wsInit(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:" + server.getPort(), "hello");
            assertEquals("hello", received.poll(5, TimeUnit.SECONDS));

            // The server drops the only connection, so a second "hello" can only come after the
            // client reconnects and sends again; the longer wait leaves room for a reconnect
            // delay.
            server.getConnections().iterator().next().close();
            assertEquals("hello", received.poll(10, TimeUnit.SECONDS));

            WebSocketUtil.getInstance().onDestory();
            assertTrue(closed.await(5, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }

    /** A send that fails while the connection is down is told once, not retried at once again and again. */
    @Test
    public void aFailedSendIsNotRetriedInALoop() throws Exception {
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        WebSocketUtil.getInstance().wsInit(RuntimeEnvironment.getApplication(), "ws://127.0.0.1:" + server.getPort(), "hello");
        try {
            assertEquals("hello", received.poll(5, TimeUnit.SECONDS));
            server.stop();
            // Polls for up to 100 × 20 ms = 2 s for the disconnect log, then goes on even if it
            // never appeared.
            for (int i = 0; i < 100 && !logged("===onDisconnect==="); i++) Thread.sleep(20);

            WebSocketHandler.getDefault().send("hello");
            Thread.sleep(500);
            // Within 500 ms a send retried in a loop would log the error many times; exactly one
            // entry is expected.
            assertEquals(1, ShadowLog.getLogsForTag("U8SDK").stream().filter(l -> l.msg.equals("===onSendDataError===")).count());
        } finally {
            WebSocketUtil.getInstance().onDestory();
        }
    }

    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("U8SDK").stream().anyMatch(l -> l.msg.equals(msg));
    }
}
