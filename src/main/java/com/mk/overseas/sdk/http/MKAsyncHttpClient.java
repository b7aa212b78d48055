/*
 * Runs each request on a shared thread pool and posts its callbacks to the main thread in a fixed
 * order: onStart, then onSuccess with the UTF-8 body or onFailure, then onFinish. A null form
 * means GET; a form makes it a URL-encoded POST. A non-2xx status counts as a failure.
 */
package com.mk.overseas.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread and hands the results to the handler on the main thread.
 */
public class MKAsyncHttpClient {
    /**
     * Shared by every client instance; a cached pool adds threads as requests pile up.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Applies separately to connecting and to each read, so a request can take longer in total.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void get(String url, MKAsyncHttpResponseHandler handler) {
        // A null form is what makes request keep the default GET.
        send(url, null, handler);
    }

    public void post(String url, MKRequestParams params, MKAsyncHttpResponseHandler handler) {
        // params must not be null; its toString is the encoded form body.
        send(url, params.toString(), handler);
    }

    public void post(Context context, String url, MKRequestParams params, MKAsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    private void send(final String url, final String form, final MKAsyncHttpResponseHandler handler) {
        // onStart is queued on the main looper before the worker task starts, so it runs before
        // the result post that follows.
        mainHandler.post(handler::onStart);
        EXECUTOR.execute(() -> {
            try {
                final String body = request(url, form);
                mainHandler.post(() -> {
                    handler.onSuccess(body);
                    handler.onFinish();
                });
            } catch (final IOException e) {
                mainHandler.post(() -> {
                    handler.onFailure(e);
                    handler.onFinish();
                });
            }
        });
    }

    private static String request(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Setting doOutput and writing the body makes this a POST.
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Integer division tests the status class: 204 / 100 is 2 and passes, 404 / 100 is 4
            // and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop; a 204 reply ends with an
                // empty body.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
