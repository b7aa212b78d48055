/*
 * Checks how PlatformHelper chooses the device id. With only ANDROID_ID set, the first value read
 * is stored and returned again after ANDROID_ID changes, and that value is also the UUID. The UDID
 * info JSON still reports the current ANDROID_ID. With READ_PHONE_STATE granted, the IMEI is
 * returned instead.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;

public class DeviceIdsTest extends GameTestBase {

    @Test
    public void deviceIdIsStoredOnceAndIsTheUuid() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        launch();
        assertEquals("a1", helper.getDeviceId());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a2");
        // "a2" is now the ANDROID_ID, yet the stored "a1" is returned.
        assertEquals("a1", helper.getDeviceId());
        assertEquals("a1", helper.getPelvovexUUID());
        assertTrue(helper.getDeviceOneUdidInfo(), helper.getDeviceOneUdidInfo().contains("\"deviceAndroidUdid\":\"a2\""));
    }

    @Test
    public void imeiComesFirstWithThePhonePermission() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        launch();
        assertEquals("356938035643809", helper.getDeviceId());
    }
}
