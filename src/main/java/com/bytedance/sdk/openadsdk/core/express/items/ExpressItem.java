package com.bytedance.sdk.openadsdk.core.express.items;

/** One item of a template ad's layout: its four values. */
public class ExpressItem {
    public float primary;
    public float secondary;
    public float tertiary;
    public float quaternary;
}
