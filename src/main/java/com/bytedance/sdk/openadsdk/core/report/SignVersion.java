package com.bytedance.sdk.openadsdk.core.report;

/** The signature version of the report server's last reply: 1 unless its signature checked out. */
public class SignVersion {
    /** Nothing in this program reads the version back, so it is not kept. */
    public static void update(int newVersion) {
    }
}
