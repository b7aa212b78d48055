/*
 * Sends a GET to each tracking URL on a background thread, logging the status code or the final
 * failure. A failed request is tried once more only when the TrackRequests asks for it.
 */
package com.bytedance.sdk.openadsdk.tracker;

import com.bytedance.sdk.component.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Requests each tracking URL of an ad with a GET, off the caller's thread. */
public class Tracker {
    /**
     * One thread runs the queued sends one at a time, in the order track submitted them.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public void track(TrackRequests requests) {
        for (String url : requests.urls) {
            executor.execute(() -> send(url, requests.retry));
        }
    }

    private void send(String url, boolean retry) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            connection.disconnect();
            Logger.debug("Tracker", code + " " + url);
        } catch (IOException e) {
            // The retry runs at once with retry false, so a URL is tried at most twice.
            if (retry) {
                send(url, false);
            } else {
                Logger.error("Tracker", url, e);
            }
        }
    }
}
