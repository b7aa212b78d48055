/*
 * Runs the ad-report classes under Robolectric against a ReportServer on a free loopback port.
 * setUp points AppInfo's report URL at that server by reflection, then clears the DeviceReporter
 * singleton and its static last-report time, so each test starts as if no device report had been
 * sent. tearDown stops the server. The tests check the builders' JSON, the ImageInfo to TTImage
 * conversion, that click and show events land in the event manager and fire GETs at the ad's
 * tracking URLs, the ten-minute throttle of the device report, and NullCheck's logging. Work done
 * on other threads is awaited by polling with waitFor.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import adreport.ReportServer;

import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ExpressConfig;
import com.bytedance.sdk.openadsdk.core.model.ImageInfo;
import com.bytedance.sdk.openadsdk.core.report.DeviceReporter;
import com.bytedance.sdk.openadsdk.event.AdEvent;
import com.bytedance.sdk.openadsdk.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.report.info.ReportBuilder;
import com.ironsource.mediationsdk.validation.NullCheck;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad-report pieces through their public calls, with the report server stand-in on a free
 * loopback port. Every JSON key and event label they use is hidden (its decoder is given ""), so
 * each JSON they build holds one key, "", with the last value put under it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        // A fixed ANDROID_ID is written before InternalContainer.init, so anything that reads the
        // device id during init sees a set value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        InternalContainer.init(app);
        // Port 0 lets the server take any free port, and getUrl carries the chosen one. That is
        // why the next line overwrites reportUrl instead of relying on the setting.
        server = new ReportServer(0);
        set(AppInfo.class, AppInfo.getInstance(), "reportUrl", server.getUrl());
        // a fresh process: no reporter yet, no report sent
        set(DeviceReporter.class, null, "instance", null);
        // lastReportTime is a static AtomicLong. Resetting it to 0 keeps a report sent by an
        // earlier test from throttling the first report(false) here.
        Field last = DeviceReporter.class.getDeclaredField("lastReportTime");
        last.setAccessible(true);
        ((AtomicLong) last.get(null)).set(0);
    }

    @After
    public void tearDown() {
        // Each setUp starts a new server, so each test must stop its own.
        server.stop();
    }

    @Test
    public void buildersMakeTheirJson() throws Exception {
        // Every setter writes under the same empty key, so the paddings, margins, topMargin and
        // alpha values are gone and only the tag survives in the JSON.
        JSONObject config = new ExpressConfig.ExpressConfigBuilder().paddings(new int[]{1, 2}).margins(new int[]{3, 4})
                .topMargin(5).alpha(0.5f).tag("banner").build().toJson();
        assertEquals("{\"\":\"banner\"}", config.toString());
        // the last value is the nested device object, whose last value is the region
        JSONObject report = ReportBuilder.create().setAppId("app").setUserId("user").setPlayPosition(3).toJson();
        // This depends on the JVM's default locale, because the expected region is read from
        // Locale.getDefault() rather than fixed.
        assertEquals(Locale.getDefault().getCountry(), report.getJSONObject("").getString(""));
    }

    @Test
    public void imageInfoBecomesTTImageOnlyWhenValid() {
        ImageInfo info = new ImageInfo();
        info.setWidth(320);
        info.setHeight(50);
        // Width and height alone are not enough, so toTTImage gives null. Setting the URL turns
        // the same info into an image carrying all three values.
        assertNull(ImageInfo.toTTImage(info));
        info.setUrl("http://127.0.0.1/ad.png");
        TTImage image = ImageInfo.toTTImage(info);
        assertEquals(320, image.getWidth());
        assertEquals(50, image.getHeight());
        assertEquals("http://127.0.0.1/ad.png", image.getImageUrl());
    }

    @Test
    public void clickAndShowReachTheEventManagerAndHitTheirTrackingUrls() throws Exception {
        List<AdEvent> events = InternalContainer.getEventManager().getEvents();
        // events is the manager's live list, so its size is taken before reporting and the two new
        // events are read at indexes before and before + 1.
        int before = events.size();
        long now = System.currentTimeMillis() / 1000;
        // The two lists are the click and show tracking URLs on the local server. "1.5" comes back
        // below as the show's ecpm, and the load time is 30 seconds before now.
        AdModel ad = new AdModel("ad-1", String.valueOf(now - 30), null, List.of(server.getUrl() + "/click"),
                List.of(server.getUrl() + "/show"), true, "1.5", null);
        // the click label is hidden, so "" is a click
        AdEventReporter.reportClickEvent(app, "", ad, null, "banner", false, null, 1);
        AdEventReporter.reportShowEvent(app, ad, "banner", null, null);

        assertEquals(before + 2, events.size());
        AdEvent click = events.get(before);
        assertEquals("banner ad-1", click.getTag() + " " + click.getAdId());
        assertEquals("", click.getLabel());
        // the last value of a click is the ad's age in seconds
        assertTrue(click.getExtra().getDouble("") >= 30);
        AdEvent show = events.get(before + 1);
        assertEquals("banner ad-1", show.getTag() + " " + show.getAdId());
        // the last value of a show is its ecpm times 100000
        assertEquals(150000, show.getExtra().getInt(""));
        // Tracking URLs are hit on another thread, so the test polls for up to five seconds for
        // both GETs. The order of the two requests is not checked.
        waitFor(() -> server.getRequests().containsAll(List.of("GET /click", "GET /show")));
        assertTrue(server.getRequests().toString(), server.getRequests().containsAll(List.of("GET /click", "GET /show")));
    }

    @Test
    public void deviceReportIsSentOnceInTenMinutesUnlessImmediate() throws Exception {
        // setUp cleared the static instance, so this builds a fresh reporter.
        DeviceReporter reporter = DeviceReporter.getInstance(null);
        // The first report(false) is sent. A second one at once falls inside ten minutes of
        // lastReportTime and is dropped; the 300 ms sleep gives a wrongly sent report time to
        // arrive before the count is checked.
        reporter.report(false);
        waitFor(() -> server.getReports().size() == 1);
        reporter.report(false);
        Thread.sleep(300);
        assertEquals(1, server.getReports().size());
        // report(true) bypasses the throttle, so a second report reaches the server.
        reporter.report(true);
        waitFor(() -> server.getReports().size() == 2);
        assertEquals(2, server.getReports().size());
        // The device report uses a readable key, package_name, unlike the builders' JSON.
        assertEquals(app.getPackageName(), server.getReports().get(0).getString("package_name"));
        // the reply became the settings
        waitFor(() -> "{\"\":0}".equals(InternalContainer.getSettings().describe()));
        assertEquals("{\"\":0}", InternalContainer.getSettings().describe());
    }

    @Test
    public void validateNotNullLogsTheMessageOfANull() {
        // A non-null value gives true and logs nothing. A null gives false and logs the message,
        // which is the first entry under that tag.
        assertTrue(NullCheck.validateNotNull("listener", "no listener"));
        assertFalse(NullCheck.validateNotNull(null, "no listener"));
        assertEquals("no listener", ShadowLog.getLogsForTag("IronSource API").get(0).msg);
    }

    /**
     * Polls every 20 ms until done holds or five seconds pass. It returns quietly on timeout, so
     * each caller asserts the condition again to get a failure with a message.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /**
     * Writes a field that may be private by reflection. A null target writes a static field, as
     * setUp does for DeviceReporter.instance.
     */
    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
