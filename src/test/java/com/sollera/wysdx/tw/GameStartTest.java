package com.sollera.wysdx.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.pelvovex.gamelibrary.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();

    @Before
    public void captureUnityMessages() {
        System.setOut(new PrintStream(unity, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    @Test
    public void launcherStartsGameAndInitResultReachesUnity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(GameActivity.class, launch).setup();

        assertTrue(unity.toString(), unity.toString().contains("UnitySendMessage PlatformHelper.OnSdkInitFail()"));
    }
}
