package com.bytedance.sdk.openadsdk;

/** A reason a person gives for disliking an ad. */
public class FilterWord {
}
