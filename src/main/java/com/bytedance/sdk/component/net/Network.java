/*
 * Every PostExecutor it makes shares one cached thread pool, which starts threads as requests need
 * them and reuses idle ones.
 */
package com.bytedance.sdk.component.net;

import com.bytedance.sdk.component.net.executor.PostExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Makes requests; they run on its threads. */
public class Network {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public PostExecutor newPostExecutor() {
        return new PostExecutor(executor);
    }
}
