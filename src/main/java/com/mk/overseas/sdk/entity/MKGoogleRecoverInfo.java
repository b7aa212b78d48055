package com.mk.overseas.sdk.entity;

import android.app.Activity;

import java.util.HashMap;

/**
 * A subscription restore request; getData gives the fields sent with /order/google/reportReceipt.
 */
public class MKGoogleRecoverInfo extends MKBaseEntity {
    private String extra;
    private String serverID;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /** The request sends no activity, so it is not kept. */
    public void setActivity(Activity activity) {
    }

    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("extra", extra);
        data.put("server_id", serverID);
        return data;
    }
}
