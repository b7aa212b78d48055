/*
 * Sends one POST whose body is the JSON text, with a JSON content type plus the added headers, and
 * reads back status, headers and body as UTF-8. The URL, headers and JSON must be set before
 * enqueue, since execute reads them later on a pool thread. enqueue hands execute to the executor,
 * and the callback then runs on that thread with either the response or the IOException.
 */
package com.bytedance.sdk.component.net.executor;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** A POST of a JSON body; enqueue sends it on the network's threads and calls back with the answer. */
public class PostExecutor extends NetExecutor {
    private final Executor executor;
    private String json;

    public PostExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void enqueue(NetCallback callback) {
        // The callback runs on the executor's thread, not the caller's, so work that needs the
        // main thread has to switch to it there.
        executor.execute(() -> {
            NetResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                // Only an IOException ends up here; the return keeps onResponse from also running
                // for the same request.
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, response);
        });
    }

    private NetResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // These come after the content type, so an added header named Content-Type replaces
            // it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Closing the stream ends the body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            Map<String, String> replyHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped; only the first value
                // of each header is kept, so a header sent twice keeps one value.
                if (header.getKey() != null) {
                    replyHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Statuses from 400 up are read from the error stream, e.g. 404; a 302 reads the input
            // stream. A null stream leaves the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            return new NetResponse(code, body.toString("UTF-8"), replyHeaders);
        } finally {
            // Runs also when an IOException leaves the method, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
