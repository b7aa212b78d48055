/*
 * A single no-argument, no-result callback that implementers override to redraw their screen.
 */
package com.mk.overseas.sdk.api;

/**
 * 用于刷新用户中心界面UI的接口
 */
public interface OnRefreshUserCenterUIListener {
    void refreshUI();
}
