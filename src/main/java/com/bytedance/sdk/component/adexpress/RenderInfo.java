package com.bytedance.sdk.component.adexpress;

/** What a template ad is rendered from. */
public interface RenderInfo {
}
