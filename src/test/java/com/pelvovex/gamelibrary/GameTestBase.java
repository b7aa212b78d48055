package com.pelvovex.gamelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AppState;
import app.statics.jackpot.db.JackpotDb;
import app.ui.popup.PopupController;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.ironsource.mediationsdk.IronSource;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.navercorp.nng.android.sdk.api.Host;
import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectSendService;
import com.sollera.wysdx.tw.R;
import com.u8.sdk.IPay;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import mkserver.MKServer;
import nngserver.NNGServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game from the launcher intent and keeps what it prints (the Unity messages). The
 * singletons outlive a test, so each test starts as a fresh process: PlatformHelper keeps its
 * activity, the MK SDKs keep their listeners and login state, ironSource its loaded
 * video, ThinkingData its instance (with the settings' server URL), the click guard its time, the
 * community SDK its context, log database and log sending.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private final PrintStream stdout = System.out;
    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected PlatformHelper helper;
    protected static final String DEVICE = "5e1f2a3b4c5d6e7f";
    /** The MK server stand-in, once startMKServer ran, and the settings that the SDK reads. */
    protected MKServer server;
    protected Properties settings;
    /** The community server stand-in, once startNNGServer ran. */
    private NNGServer nngServer;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void captureOutput() throws Exception {
        System.setOut(new PrintStream(out, true));
        setStatic(PlatformHelper.class, "_instance", null);
        setStatic(MKOverseasSDK.class, "instance", null);
        setStatic(MKU8OverseasSDK.class, "instance", null);
        setStatic(IronSource.class, "available", false);
        setStatic(MKCommonUtil.class, "lastClickTime", 0L);
        Field instances = ThinkingAnalyticsSDK.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        AppState.INSTANCE.setContext(app);
        setStatic(JackpotDb.class, "instance", null);
        setStatic(JackpotLogCollectSendService.class, "sending", false);
        setStatic(JackpotLogCollectSendService.class, "pending", false);
        helper = PlatformHelper.getInstance();
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
        if (server != null) {
            server.stop();
        }
        if (nngServer != null) {
            nngServer.stop();
        }
    }

    /**
     * Starts the MK server stand-in on a free port for a device with the ANDROID_ID DEVICE. The
     * settings name a fixed port for the MK server and the analytics receiver; here both are this
     * stand-in.
     */
    protected void startMKServer() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        SDKParams params = U8SDK.getInstance().getSDKParams();
        server = new MKServer(0, params.getString("MK_GAME_ID"), params.getString("MK_GAME_KEY"), params.getString("MK_GAME_SECRET"));
        server.start();
        Field field = SDKParams.class.getDeclaredField("params");
        field.setAccessible(true);
        settings = (Properties) field.get(params);
        settings.setProperty("MK_BASE_URL", server.getBaseUrl());
        settings.setProperty("MK_TA_SERVER_URL", server.getBaseUrl() + "/sync");
    }

    /**
     * Starts the community server stand-in on a free port; each {setting, path} points that setting
     * at it. The community SDK gets the lounge and client, with no popup left from an earlier test.
     */
    protected NNGServer startNNGServer(String lounge, String[][] paths) throws Exception {
        nngServer = new NNGServer(0, "YOUR_HMAC_KEY");
        nngServer.start();
        for (String[] path : paths) {
            Host.getSettings().setProperty(path[0], nngServer.getBaseUrl() + "/" + path[1] + "/");
        }
        // the SDK's singletons outlive a test, as they would a popup in one process
        PopupController.FeedLauncher.setPopupFrame(null);
        MKOverseasSDK.getParamsMap().put("naverCafeID", lounge);
        MKOverseasSDK.getParamsMap().put("naverClientId", "client-id");
        MKOverseasSDK.getParamsMap().put("naverClientSecret", "client-secret");
        return nngServer;
    }

    /** A first run: the game starts, the player accepts the privacy page and plays as a tourist. */
    protected GameActivity touristLogin() throws Exception {
        GameActivity game = launch();
        acceptPrivacy();
        runUntil(() -> out.toString().contains("OnAccountLoginSuccess"));
        return game;
    }

    /** The privacy page the launched game opens, accepted; its intent. */
    protected Intent acceptPrivacy() throws Exception {
        Intent privacy = nextStarted();
        Robolectric.buildActivity(MKPrivacyActivity.class, privacy).setup().get().findViewById(R.id.btn_confirm).performClick();
        return privacy;
    }

    /** The screen the app starts next, once it has (null if none within runUntil's time). */
    protected Intent nextStarted() throws InterruptedException {
        runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The latest toast's text. */
    protected static String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    protected GameActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(GameActivity.class, launch).setup().get();
    }

    /** Lets the device run (its HTTP calls answer on other threads) until done, for 5 s at most. */
    protected static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Waits until done, for 5 s at most, without running the main looper. */
    protected static void waitWithoutIdle(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        set(cls, null, name, value);
    }

    protected static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The game started with these plug-ins in place of the channel's; they record each call. */
    protected void installPlugins(U8UserAdapter user, IPay pay) throws Exception {
        set(U8SDK.class, U8SDK.getInstance(), "user", user);
        set(U8SDK.class, U8SDK.getInstance(), "pay", pay);
    }

    protected static class RecordingUser extends U8UserAdapter {
        final List<String> calls = new ArrayList<>();
        RewardVideoAdInfo adInfo;
        RewardVideoAdListener adListener;
        GoogleProductListListener productListener;

        @Override
        public boolean isSupportMethod(String func) {
            return true;
        }

        @Override
        public void accountLogin(String type) {
            calls.add("accountLogin " + type);
        }

        @Override
        public void showAccountCenter(int isEnterGameIn) {
            calls.add("showAccountCenter " + isEnterGameIn);
        }

        @Override
        public void gameRewardVideoAd(android.app.Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener) {
            adInfo = info;
            adListener = listener;
        }

        @Override
        public void getGoogleProductList(String skus, GoogleProductListListener listener) {
            calls.add("getGoogleProductList " + skus);
            productListener = listener;
        }

        @Override
        public void recoverySub(String serverId, String extra, com.u8.sdk.ad.RecoverySubListener listener) {
            calls.add("recoverySub " + serverId + " " + extra);
        }

        @Override
        public void submitExtraData(com.u8.sdk.UserExtraData data) {
            calls.add("submitExtraData " + data.getEventId() + " " + data.getDataType() + " " + data.getEventData());
        }

        @Override
        public void submitTAUserInfo(int type, String eventID, org.json.JSONObject json) {
            calls.add("submitTAUserInfo " + type + " " + eventID + " " + json);
        }
    }

    protected static class RecordingPay implements IPay {
        final List<PayParams> paid = new ArrayList<>();

        @Override
        public void pay(PayParams data) {
            paid.add(data);
        }

        @Override
        public boolean isSupportMethod(String fun) {
            return true;
        }
    }
}
