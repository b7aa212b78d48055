/*
 * Holds one process-wide NetClient, created at class load, whose single Network every getNetwork
 * call returns.
 */
package com.bytedance.sdk.openadsdk.net;

import com.bytedance.sdk.component.net.Network;

/** The SDK's one network client. */
public class NetClient {
    private static final NetClient instance = new NetClient();
    private final Network network = new Network();

    public static NetClient getInstance() {
        return instance;
    }

    public Network getNetwork() {
        return network;
    }
}
