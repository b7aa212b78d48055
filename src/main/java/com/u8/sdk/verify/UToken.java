/*
 * A value object set once at construction and read only through getters. U8SDK.parseToken fills
 * userID and sdkUserID with the same account name and copies the visitor flag that is current at
 * login.
 */
package com.u8.sdk.verify;

/**
 * The logged-in account as U8SDK.onLoginResult turns the plug-in's login result into it.
 */
public class UToken {
    private final String userID;
    private final String sdkUserID;
    private final String token;
    private final Boolean vistor;

    public UToken(String userID, String sdkUserID, String token, Boolean vistor) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
        this.vistor = vistor;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public Boolean getVistor() {
        return vistor;
    }
}
