package com.mk.overseas.sdk.entity;

import android.app.Activity;

import java.util.HashMap;

/**
 * A subscription restore request; getData gives the fields sent with /order/google/reportReceipt.
 */
public class MKGoogleRecoverInfo extends MKBaseEntity {
    private String extra;
    private String serverID;
    private Activity activity;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("extra", extra);
        data.put("server_id", serverID);
        return data;
    }
}
