/*
 * Builds a JSON report from values set through chained setters. Each string field goes into the
 * JSON only when it is neither null nor empty, and each counter only when it is positive. toJson
 * then appends a device id (falling back to the AppInfo singleton), SDK extra data, context info
 * and a nested device-info object. The self type T lets subclasses chain setters without losing
 * their own type. Failures inside toJson are caught, so callers get whatever entries were added
 * before the error.
 */
package com.bytedance.sdk.openadsdk.report.info;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.core.base.KeyDecoder;
import com.bykv.vk.openvk.component.video.core.base.text.TextDecoder;
import com.bytedance.JProtect;
import com.bytedance.sdk.component.data.codec.keys.FieldKeyDecoder;
import com.bytedance.sdk.component.utils.ContextUtils;
import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.report.SdkSettings;
import com.bytedance.sdk.openadsdk.util.DeviceInfoUtils;
import com.bytedance.sdk.openadsdk.util.DeviceKeyDecoder;

import org.json.JSONObject;

/**
 * T is meant to be the concrete builder type, so a subclass's setter chain keeps returning that
 * subclass; create() supplies the base type itself.
 */
public class ReportBuilder<T extends ReportBuilder> implements ReportPayload {

    private String appId;
    private String appName;
    private String packageName;
    private String osVersion;
    private String networkType = TextDecoder.decodeText("");
    /**
     * Defaults to the creation time in whole seconds, so 12,345 ms becomes 12. Because toJson only
     * checks for a value above zero, this default is reported unless it is replaced with zero or a
     * negative number.
     */
    private long timestamp = System.currentTimeMillis() / 1000;
    private String userId;
    /**
     * Zero here means toJson leaves the duration out, while playPosition is written even at zero.
     */
    private int videoDuration = 0;
    private int playPosition = 0;
    private String ipAddress;
    private String country;
    private String appKey;
    private String carrier;
    private String deviceId;

    // 设备信息
    @JProtect
    @Keep
    private JSONObject buildDeviceInfo() {
        // Entries are added in order: a constant 1, model, manufacturer, system and build details,
        // then the overseas config value. An exception stops at the failing put, and the object is
        // returned with the entries added so far.
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put(DeviceKeyDecoder.decodeDeviceKey(""), 1);
            deviceJson.put(DeviceKeyDecoder.decodeDeviceKey(""), Build.MODEL);
            deviceJson.put(DeviceKeyDecoder.decodeDeviceKey(""), Build.MANUFACTURER);
            deviceJson.put(DeviceKeyDecoder.decodeDeviceKey(""), DeviceInfoUtils.getSystemDetail());
            deviceJson.put(DeviceKeyDecoder.decodeDeviceKey(""), DeviceInfoUtils.getBuildDetail());
            deviceJson.put(DeviceKeyDecoder.decodeDeviceKey(""),
                    com.com.bytedance.overseas.sdk.config.OverseasConfig.getInstance().getValue());
        } catch (Exception ignored) {
        }
        return deviceJson;
    }

    public static ReportBuilder<ReportBuilder> create() {
        return new ReportBuilder<>();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast that holds only when a subclass declares T as its own type; otherwise the
        // mismatch shows up as a ClassCastException where the caller uses the result.
        return (T) this;
    }

    @Override
    @JProtect
    @Keep
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // One try covers every put, so a single failure skips all later keys, including the nested
        // device info; the stack trace is printed and the partial object returned.
        try {
            // TextUtils.isEmpty treats null and "" alike, so unset and blank values are both
            // omitted.
            if (!TextUtils.isEmpty(getAppId())) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getAppId());
            }

            if (!TextUtils.isEmpty(getAppName())) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getAppName());
            }

            if (!TextUtils.isEmpty(getPackageName())) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getPackageName());
            }

            if (!TextUtils.isEmpty(getNetworkType())) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getNetworkType());
            }

            if (!TextUtils.isEmpty(getDeviceId())) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getDeviceId());
            } else {
                // Without a device id of its own, the builder reports the one held by the AppInfo
                // singleton, under a key from a different decoder.
                jsonObject.put(KeyDecoder.decodeKey(""), AppInfo.getInstance().getDeviceId());
            }
            if (getTimestamp() > 0) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getTimestamp());
            }
            if (getVideoDuration() > 0) {
                jsonObject.put(FieldKeyDecoder.decodeFieldKey(""), getVideoDuration());
            }

            if (!TextUtils.isEmpty(getOsVersion())) {
                jsonObject.put(KeyDecoder.decodeKey(""), getOsVersion());
            }
            // Written unconditionally, unlike the other numeric fields.
            jsonObject.put(KeyDecoder.decodeKey(""), getPlayPosition());
            if (!TextUtils.isEmpty(getIpAddress())) {
                jsonObject.put(KeyDecoder.decodeKey(""), getIpAddress());
            }
            if (!TextUtils.isEmpty(getUserId())) {
                jsonObject.put(KeyDecoder.decodeKey(""), getUserId());
            }
            if (!TextUtils.isEmpty(getCountry())) {
                jsonObject.put(KeyDecoder.decodeKey(""), getCountry());
            }
            if (!TextUtils.isEmpty(getAppKey())) {
                jsonObject.put(KeyDecoder.decodeKey(""), getAppKey());
            }
            if (!TextUtils.isEmpty(getCarrier())) {
                jsonObject.put(KeyDecoder.decodeKey(""), getCarrier());
            }
            // The extra data is read twice from the SdkSettings singleton, once for the check and
            // once for the value.
            if (!TextUtils.isEmpty(SdkSettings.getInstance().getExtraData())) {
                jsonObject.put(KeyDecoder.decodeKey(""), SdkSettings.getInstance().getExtraData());
            }
            // Context info and the device-info object are added on every call, after all optional
            // fields.
            jsonObject.put(KeyDecoder.decodeKey(""), ContextUtils.getInfo(InternalContainer.getContext()));

            jsonObject.put(KeyDecoder.decodeKey(""), buildDeviceInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Setters store the value without validation and return self() for chaining; passing null
     * simply makes toJson omit the field.
     */
    public T setAppId(String appId) {
        this.appId = appId;
        return self();
    }

    public T setAppName(String appName) {
        this.appName = appName;
        return self();
    }

    public T setPackageName(String packageName) {
        this.packageName = packageName;
        return self();
    }

    public T setUserId(String userId) {
        this.userId = userId;
        return self();
    }

    public T setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return self();
    }

    public T setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
        return self();
    }

    public T setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return self();
    }

    public T setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return self();
    }

    public T setAppKey(String appKey) {
        this.appKey = appKey;
        return self();
    }

    public T setCarrier(String carrier) {
        this.carrier = carrier;
        return self();
    }

    /**
     * Expects seconds, matching the default; a value of zero or below drops the field from the
     * report.
     */
    public T setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return self();
    }

    /**
     * toJson reads through these getters rather than the fields, so a subclass overriding a getter
     * changes what is reported.
     */
    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public String getCountry() {
        return this.country;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}
