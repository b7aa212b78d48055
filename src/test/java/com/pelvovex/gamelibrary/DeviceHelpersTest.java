/*
 * Checks PlatformHelper's device helpers through Robolectric shadows: clipboard, vibration, the
 * rating link, restart, the quit dialog and the camera permission. Each test first launches
 * GameActivity so the helper has an activity. Results are read from shadows of system services,
 * the application's queue of started activities and the process, and from the Unity messages the
 * base class captures from stdout.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class DeviceHelpersTest extends GameTestBase {

    @Test
    public void clipboardAndVibrator() {
        launch();
        helper.copyToClipboard("hello");
        // Idling the main looper lets any work the helper queued there run before the clip is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        // The pattern alternates wait and vibrate times in milliseconds, and -1 means no repeat;
        // the shadow keeps the last pattern given.
        helper.StartVibrator(new long[]{0, 100, 50, 100}, -1);
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
    }

    @Test
    public void ratingOpensTheStorePageWhenNoStoreAppIsThere() {
        launch();
        // Only a browser is registered for this page URL, so the helper's only way to the store is
        // the web page.
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);

        helper.gotoRatingAndReview();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void restartLaunchesTheGameAgainAndEndsTheProcess() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        helper.getDeviceId();
        // a configuration change recreates the game's activity
        GameActivity game = controller.recreate().get();
        // The recreated activity is the one restart must finish.
        helper.restartApplication();
        assertTrue(game.isFinishing());
        // Polls up to 100 times with 20 ms sleeps, about 2 s, because the kill may land after
        // restartApplication returns.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The game's launch screen is started again before the process ends.
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quitAsksBeforeExit() {
        launch();
        helper.quitApplication();
        // The dialog is shown only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void cameraPermissionAnswerReachesUnity() {
        GameActivity game = launch();
        // Without the permission the helper returns false and asks for CAMERA.
        assertFalse(helper.checkAndRequestCameraPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The answer is delivered twice, once with the request's own code and once with code 1.
        // The captured output must show the camera-result message followed by the generic
        // permissions message, in that order.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        game.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(out.toString(), out.toString().contains("PlatformHelper.onRequestCameraPermissionResult(1)\n"
                + "UnitySendMessage PlatformHelper.onRequestPermissionsResult(0)"));

        // Once the permission is granted, the same call returns true.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.checkAndRequestCameraPermission());
    }
}
