/*
 * Builds signed request parameters for the gateway. Each builder merges the caller's fields with
 * device and SDK fields, sorts the keys, joins the non-null values with no separator, adds the
 * secret and hashes the result with MD5 into a "sign" field. makeRquest returns a URL-encoded
 * query string, while the two makePost builders return the map itself.
 */
package com.mk.overseas.sdk.util;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MKHttpUtil {

    /**
     * The caller's entries are copied first, so any common field below with the same key replaces
     * the caller's value.
     */
    public static String makeRquest(HashMap<String, String> map, String secert) {
        HashMap<String, String> mMap = new HashMap<>();
        for (String key : map.keySet()) {
            mMap.put(key, map.get(key));
        }
        mMap.put("device", MKMobileUtil.getAndroidId());
        mMap.put("device_type", MKMobileUtil.getProductType());
        mMap.put("system_version", MKMobileUtil.getSystemSdk() + "");
        mMap.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        // Unix time in whole seconds; for example, 1700000000123 ms becomes "1700000000".
        mMap.put("time", (new Date().getTime()) / 1000 + "");
        mMap.put("channel", MKConstants.MK_CHANNEL);
        mMap.put("mac", MKMobileUtil.getMac());
        mMap.put("sdk_version", MKConstants.MK_SDK_VERSION);
        // This builder sends the language as "language", while the POST builders send it as
        // "lang_code".
        mMap.put("language", MKOverseasSDK.getInstance().getPhoneLanguage());
        mMap.put("server_id", "0");
        String MD5 = "";
        List vecKey = Arrays.asList(mMap.keySet().toArray());
        Collections.sort(vecKey);

        for (Object o : vecKey) {
            if (mMap.get(o) != null) {
                MD5 += mMap.get(o);
            }
        }
        // The sign is computed before "sign" is put into the map, so it never covers itself.
        MD5 += secert;

        String sign = "";
        try {
            sign = MKStringUtils.md5(MD5);
            MKLogger.i("MD5后", sign);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        mMap.put("sign", sign);
        String query = "";
        // HashMap iteration order is not defined, so parameter order in the query can vary, but
        // the sign does not depend on it because it was computed over sorted keys.
        Iterator iterator = mMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            if (entry.getValue() != null) {
                try {
                    query = query + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // The map always holds "sign", so query is never empty; only the trailing "&" is cut, e.g.
        // "a=1&b=2&" becomes "a=1&b=2".
        return query.substring(0, query.length() - 1);
    }

    /**
     * Common fields go in first and the caller's map afterwards, so here the caller can override
     * them, which is the reverse of makeRquest. A null map is allowed and signs only the common
     * fields.
     */
    public static HashMap<String, String> makePostData(HashMap<String, String> map, String secret) {
        HashMap<String, String> mMap = new HashMap<>();

        mMap.put("device", MKMobileUtil.getAndroidId());
        mMap.put("device_type", MKMobileUtil.getProductType());
        mMap.put("system_version", MKMobileUtil.getSystemSdk() + "");
        mMap.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        mMap.put("time", (new Date().getTime()) / 1000 + "");
        mMap.put("channel", MKConstants.MK_CHANNEL);
        mMap.put("mac", MKMobileUtil.getMac());
        mMap.put("sdk_version", MKConstants.MK_SDK_VERSION);
        mMap.put("lang_code", MKOverseasSDK.getInstance().getPhoneLanguage());
        mMap.put("server_id", "0");

        if (map != null) {
            for (String key : map.keySet()) {
                mMap.put(key, map.get(key));
            }
        }

        //排序并取value值
        String response = ascendingKey(mMap);

        String MD5 = signMD5(response + secret);
        mMap.put("sign", MD5);
        return mMap;
    }

    /**
     * Applies entries in three layers: map first, then the common fields over it, then
     * mOrderChildren over everything, so order fields win any key clash.
     */
    public static HashMap<String, String> makePostGoogleData(HashMap<String, String> mOrderChildren,HashMap<String, String> map, String secret) {
        HashMap<String, String> mMap = new HashMap<>();

        if (map != null) {
            for (String key : map.keySet()) {
                mMap.put(key, map.get(key));
            }
        }

        mMap.put("device", MKMobileUtil.getAndroidId());
        mMap.put("device_type", MKMobileUtil.getProductType());
        mMap.put("system_version", MKMobileUtil.getSystemSdk() + "");
        mMap.put("game_id", MKOverseasSDK.getParamsMap().get(MKConstants.MK_GAME_ID));
        mMap.put("time", (new Date().getTime()) / 1000 + "");
        mMap.put("channel", MKConstants.MK_CHANNEL);
        mMap.put("sdk_version", MKConstants.MK_SDK_VERSION);
        mMap.put("mac", MKMobileUtil.getMac());
        mMap.put("server_id", "0");
        mMap.put("lang_code", MKOverseasSDK.getInstance().getPhoneLanguage());

        if (mOrderChildren != null) {
            for (String key : mOrderChildren.keySet()) {
                mMap.put(key, mOrderChildren.get(key));
            }
        }

        //排序并取value值
        String response = ascendingKey(mMap);

        String MD5 = signMD5(response + secret);
        mMap.put("sign", MD5);
        return mMap;
    }

    //key升序排列
    public static String ascendingKey(HashMap<String, String> map) {
        String MD5 = "";
        List vecKey = Arrays.asList(map.keySet().toArray());
        Collections.sort(vecKey);

        for (Object o : vecKey) {
            if (map.get(o) != null) {
                MD5 += map.get(o);
            }
        }
        return MD5;
    }

    /**
     * If MD5 is unavailable, the exception is only printed and "" is returned, so the request goes
     * out with an empty sign.
     */
    public static String signMD5(String key) {
        String MD5 = "";
        try {
            MD5 = MKStringUtils.md5(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return MD5;
    }

}
