/*
 * Receives the product details, as one string, from getGoogleProductList.
 */
package com.u8.sdk.ad;

public interface GoogleProductListListener {
    void onGoogleProductList(String productsInfoStr);
}
