package com.u8.sdk.analytics;

import android.content.Context;
import android.util.Log;

import com.u8.sdk.UserExtraData;

/**
 * The U8 analytics agent. There is no U8 analytics server here, so each submitted event is logged.
 */
public class UDAgent {
    private static UDAgent instance;

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void submitUserInfo(Context context, UserExtraData data) {
        Log.d("U8SDK", "submitUserInfo dataType:" + data.getDataType() + " event:" + data.getEventId()
                + " role:" + data.getRoleID() + " server:" + data.getServerID());
    }
}
