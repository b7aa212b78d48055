/*
 * Single callback passing a boxed Boolean, so implementers may receive null.
 */
package com.mk.overseas.sdk.api;

public interface OnInitUserSurverListener {
    void initUserSurver(Boolean isOpen);
}
