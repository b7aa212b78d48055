/*
 * Receives initUserSurver's result as a single Boolean named isOpen.
 */
package com.u8.sdk.ad;

public interface OnInitUserSurverListener {
    void initUserSurver(Boolean isOpen);
}
