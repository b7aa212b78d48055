/*
 * Gets a request's outcome on a network thread: onResponse when any answer came, whatever its
 * status, onFailure when an IOException stopped it.
 */
package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.executor.NetExecutor;

import java.io.IOException;

public interface NetCallback {
    void onResponse(NetExecutor executor, NetResponse response);

    void onFailure(NetExecutor executor, IOException e);
}
