/*
 * Single callback delivering the product list as one unparsed String.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleProductListener {
    void productCallback(String productList);
}
