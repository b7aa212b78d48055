/*
 * Single callback handing back a raw, untyped ArrayList through OnProductListCallback.
 */
package com.mk.overseas.sdk.api;

import java.util.ArrayList;

public interface OnGoogleProductListListener {
    void OnProductListCallback(ArrayList list);
}
