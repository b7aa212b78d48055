/*
 * Plain holder for one account: uuid, display name, token, expiry time and a login flag. clone
 * copies four of those fields from another instance in place, and getRecentLogin uses it to
 * overwrite this object with the list entry whose expireTime is largest.
 */
package com.mk.overseas.sdk.entity;

import java.util.List;

public class MKOverseaUserInfo extends MKBaseEntity {
    /** 用户uuid **/
    private String uuid;
    /** 显示名称 **/
    private String showName;
    /** uuid token **/
    private String token;
    private long expireTime;
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /**
     * Copies every field except isLogin, so the receiver keeps its own login flag; a null argument
     * throws NullPointerException.
     */
    public void clone(MKOverseaUserInfo userInfo) {
        this.expireTime = userInfo.getExpireTime();
        this.uuid = userInfo.getUuid();
        this.showName = userInfo.getShowName();
        this.token = userInfo.getToken();
    }

    /**
     * The list must be non-empty, since get(0) throws otherwise. Ties keep the earlier entry
     * because the comparison is strict; e.g. expiry times 5, 9, 9 leave this object holding the
     * second entry.
     */
    public void getRecentLogin(List<MKOverseaUserInfo> accountInfoList) {
        clone(accountInfoList.get(0));
        for (int i = 1; i < accountInfoList.size(); i++) {
            if (this.expireTime < accountInfoList.get(i).getExpireTime()) {
                clone(accountInfoList.get(i));
            }
        }
    }

}
