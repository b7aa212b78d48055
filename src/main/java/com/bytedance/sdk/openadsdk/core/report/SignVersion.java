package com.bytedance.sdk.openadsdk.core.report;

/** The signature version of the report server's last reply: 1 unless its signature checked out. */
public class SignVersion {
    private static volatile int version = 1;

    public static void update(int newVersion) {
        version = newVersion;
    }

    public static int get() {
        return version;
    }
}
