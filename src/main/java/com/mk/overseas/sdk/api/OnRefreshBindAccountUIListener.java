/*
 * Single argument-free callback asking the implementer to refresh bind-account UI.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshBindAccountUIListener {
    void refreshUI();
}
