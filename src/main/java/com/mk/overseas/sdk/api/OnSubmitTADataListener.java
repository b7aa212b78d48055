/*
 * Single callback receiving an integer type, an event id and JSON properties.
 */
package com.mk.overseas.sdk.api;

import org.json.JSONObject;

public interface OnSubmitTADataListener {
    void submitTAUserInfo(int type, String eventID, JSONObject jsonObject);
}
