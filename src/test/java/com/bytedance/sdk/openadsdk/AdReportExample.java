package com.bytedance.sdk.openadsdk;

import android.app.Application;
import android.provider.Settings;

import adreport.ReportServer;

import com.bytedance.sdk.openadsdk.core.AppInfo;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.report.DeviceReporter;
import com.bytedance.sdk.openadsdk.event.AdEvent;
import com.bytedance.sdk.openadsdk.event.AdEventReporter;

import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example of the ad-report pieces (bash ad-report-example.sh): under Robolectric, a
 * click and a show of one ad go to the event manager and hit the ad's tracking URLs, and the
 * device report goes to the report server stand-in at the setting AD_REPORT_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AdReportExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5eed0fa11ed0c0de");
        InternalContainer.init(app);
        ReportServer server = new ReportServer(URI.create(AppInfo.getInstance().getReportUrl()).getPort());

        // an ad loaded 30 s ago, with its tracking URLs on the stand-in
        String loaded = String.valueOf(System.currentTimeMillis() / 1000 - 30);
        AdModel ad = new AdModel("ad-1", loaded, null, List.of(server.getUrl() + "/track/click"),
                List.of(server.getUrl() + "/track/show"), false, "1.5", null);
        // the click label is hidden (its decoder gives ""), so "" is a click
        AdEventReporter.reportClickEvent(app, "", ad, null, "banner", false, null, 1);
        AdEventReporter.reportShowEvent(app, ad, "banner", null, null);
        DeviceReporter.getInstance(null).report(true);

        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (server.getReports().isEmpty() || server.getRequests().size() < 3); ) {
            Thread.sleep(50);
        }
        for (AdEvent event : InternalContainer.getEventManager().getEvents()) {
            System.out.println("event manager received " + event);
        }
        System.out.println("stand-in requests " + server.getRequests());
        System.out.println("stand-in received report " + server.getReports());
        server.stop();
    }
}
