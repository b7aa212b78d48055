/*
 * Static helpers that report device and app facts: screen size, app version name, manufacturer and
 * model, OS release, network class, Android ID and a MAC address. The no-argument methods read the
 * context held by U8SDK.getInstance(), so that context must be set before they are called, while
 * the Context overloads take one directly. getMacAddress picks among three MAC lookups by SDK
 * level, falling back from the NetworkInterface scan to WifiManager or to sysfs files read by
 * readMac. Most lookups swallow failures and return null, an empty string or a default value
 * instead of throwing.
 */
package com.u8.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.u8.sdk.U8SDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class GUtils {

	
	public static String getScreenDpi(Activity act){
    	DisplayMetrics dm = new DisplayMetrics();
    	act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	// Height comes first, so a 1080 by 1920 portrait screen yields "1920*1080".
    	return dm.heightPixels+"*"+dm.widthPixels;
    }
	
	public static String getVersionName() {
		String packName = U8SDK.getInstance().getContext().getPackageName();
		try {
			PackageInfo packInfo = U8SDK.getInstance().getContext().getPackageManager().getPackageInfo(packName, PackageManager.GET_CONFIGURATIONS);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The hard-coded version is returned whenever the package manager cannot find the
			// package.
			return "1.0.0";
		}
	}
	
	
	public static String getProductType(){
    	return Build.MANUFACTURER + " " + Build.MODEL;
    }
    
    public static String getSystemSdk(){
        return Build.VERSION.RELEASE;
    }
    	
    	
	/**
	 * Returns "WiFi", "2G", "3G", "4G", "5G" or "Unknown". "Unknown" covers no connectivity
	 * service, no connected network, non-WiFi non-mobile types, unknown mobile types, and any
	 * exception thrown here.
	 */
	public static String getNetType() {
		// Delegates to the Context overload using the SDK's shared context.
		return getNetType(U8SDK.getInstance().getContext());
	}

	public static String getNetType(Context context) {
		String netType = "Unknown";
		try {
			ConnectivityManager cmgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == cmgr) {
				return netType;
			}
			NetworkInfo info = cmgr.getActiveNetworkInfo();

			// A network that exists but is not connected is reported as "Unknown".
			if (info == null || !info.isConnected()) {
				return netType;
			}

			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WiFi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// Mobile subtypes are grouped into generations, and any subtype not listed here
				// leaves netType at "Unknown".
				switch (tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_GSM:
				case TelephonyManager.NETWORK_TYPE_IDEN:
						netType = "2G";
				break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				netType = "3G";
				break;
				
				case TelephonyManager.NETWORK_TYPE_NR:
				netType = "5G";
				break;
				
				case TelephonyManager.NETWORK_TYPE_LTE:
				netType = "4G";
				break;
				
				}

			}
			
		} catch (Exception e) {

		}

		// Any exception from the system services is swallowed, so the caller gets whatever netType
		// held when it was thrown, usually "Unknown".
		return netType;

	}
    

	public static String getAndroidID(Context pContext) {
		return  Settings.Secure.getString(pContext.getContentResolver(),Settings.Secure.ANDROID_ID);
    }
	
	public static String getMacAddress(Context pContext){
	    String macAddress = null;
        // The lookup order depends on the SDK level, and each branch tries a second source only
        // when the first gives null or an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Android 6.0 以下
        	macAddress = getMacBySystemInterface(pContext);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) { // Android 6.0
        	// On Android 6.0 the interface scan is tried first, then the sysfs address files.
        	macAddress = getMacByJavaAPI();  
            if (TextUtils.isEmpty(macAddress)) {
            	macAddress = getMacShell();
            }
        } else {
        	// Above Android 6.0 the interface scan is tried first, then WifiManager, so the result
        	// can still be null or empty if both give nothing.
        	macAddress = getMacByJavaAPI();
            if (TextUtils.isEmpty(macAddress)) { 
            	macAddress = getMacBySystemInterface(pContext);
            }
        }
        return macAddress;
	}
	
	private static String getMacBySystemInterface(Context context) {  
        WifiManager wifi = (WifiManager) context.getApplicationContext()  
                .getSystemService(Context.WIFI_SERVICE);  
        if (wifi != null) {  
        	android.net.wifi.WifiInfo info = wifi.getConnectionInfo();  
            return info.getMacAddress();  
        } else {  
            return "";  
        }  
    }  
  
    public static String getMacByJavaAPI() {  
        String mac = null;  
        try {  
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();  
            while(netInterfaces.hasMoreElements()){  
                NetworkInterface ni = netInterfaces.nextElement();  
                // Only the first interface named wlan0 or eth0 is examined: the loop breaks after
                // it even when it has no hardware address, leaving mac null.
                if("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())){  
                    byte[] macBytes = ni.getHardwareAddress();  
                    if(macBytes != null && macBytes.length != 0){  
                    	StringBuilder macSb = new StringBuilder();  
                        for(int i=0; i<macBytes.length; i++){  
                        	// Each byte becomes two uppercase hex digits and a colon. For example,
                        	// bytes 0x0A and 0x1B give "0A:1B:", the trailing colon is then
                        	// removed and the text lowercased to "0a:1b".
                        	macSb.append(String.format("%02X:", macBytes[i]));  
                        }  
                        if(macSb.length() > 0){  
                        	macSb.deleteCharAt(macSb.length() - 1);  
                        }  
                        mac = macSb.toString().toLowerCase(Locale.getDefault());  
                    }  
                    break;  
                }  
            }  
        } catch (Exception e) {  
            
        }  
        return mac;  
    }  
  
    
    public static String getMacShell() {
        try {
            String[] addressFiles =  { "/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address" };
    
            // The files are tried in order, and the first one that yields a non-null line wins.
            for(int i= 0; i < addressFiles.length; i++){
                String mac = readMac(addressFiles[i]);
                if(mac != null){
                    return mac;
                }
            }
            return null;
        } catch (Exception e) {
        	
        }

		return null;
    }
    
    private static String readMac(String path){
    	FileReader fr = null;
        BufferedReader in = null;
        String ret = null;
        try {
            fr = new FileReader(path);
            in = new BufferedReader(fr, 1024);
            // Only the first line is kept. An empty file or any read error leaves ret null, which
            // makes getMacShell move on to the next path.
            ret = in.readLine();
        } catch (Exception e) {

        } finally {
            // Each close is guarded separately, so a failure closing one reader does not stop the
            // other from being closed.
            if(fr != null){
                try {
                    fr.close();
                } catch (Exception e) {
                    
                }
            }

            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {
                    
                }
            }
        }
        return ret;
    }
	
	
	    
}
