/*
 * Covers Google Play purchases through the MK SDK: each test logs in a tourist and buys through
 * helper.buyItem. BillingClient's static paidInTests decides whether a purchase comes back paid,
 * and its static purchases and consumedTokens records outlive newProcess, which simulates a
 * restart. Pay results are read from the U8SDK log as "code extension": 10 on success, and 11 or
 * 33 in the failures tested here. buy() sends only the purchase's check to a chosen URL by
 * swapping base_url.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.sollera.wysdx.tw.R;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.platform.U8Platform;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import mkserver.MKServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Google Play purchases through the MK SDK and the U8 plug-in, against the MK server and billing stand-ins. */
public class PurchaseTest extends GameTestBase {
    /**
     * skuType inapp items are consumed after their check, while subs items are acknowledged
     * instead.
     */
    private static final String GEM = "{\"productId\":\"gem_100\",\"price\":0.99,\"extension\":\"x1\",\"skuType\":\"inapp\"}";
    private static final String VIP = "{\"productId\":\"vip_month\",\"price\":4.99,\"extension\":\"v1\",\"skuType\":\"subs\"}";

    @Before
    public void startServerAndEmptyStore() throws Exception {
        startMKServer();
        // Zeroes the static last-click times, so a test's first pay or recovery is not taken as a
        // double tap of an earlier test's.
        setStatic(MKCommonUtil.class, "lastPayClickTime", 0L);
        setStatic(MKCommonUtil.class, "lastRecoverClickTime", 0L);
        // The store's records are static and survive across tests; each one is a map or a
        // collection and is cleared as such.
        for (String store : new String[]{"purchases", "consumedTokens"}) {
            Field records = BillingClient.class.getDeclaredField(store);
            records.setAccessible(true);
            Object held = records.get(null);
            if (held instanceof Map) ((Map<?, ?>) held).clear();
            else ((Collection<?>) held).clear();
        }
        touristLogin();
    }

    @After
    public void stopServerAndPaying() {
        // Returns to unpaid, the state the next test starts from.
        BillingClient.paidInTests = false;
    }

    /**
     * The game buys after the player waited past the double-tap window; the MK order is made on the
     * server, and the purchase's check goes to verifyUrl. Answers the U8 pay result, "code extension".
     */
    private String buy(String item, String verifyUrl) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Counts taken beforehand let the waits below look only for this buy's new order and
        // result.
        int seen = results().size();
        int orders = count("/order/google/add -> error 0");
        helper.buyItem(item);
        // the order's answer is handled on the main looper, which runs only in runUntil
        waitWithoutIdle(() -> count("/order/google/add -> error 0") != orders);
        // Switches base_url only after the order exists on the server, so only the purchase's
        // check goes to verifyUrl; the next result restores it.
        MKOverseasSDK.getParamsMap().put("base_url", verifyUrl);
        runUntil(() -> results().size() > seen);
        MKOverseasSDK.getParamsMap().put("base_url", server.getBaseUrl());
        return results().get(results().size() - 1);
    }

    /** The game starts again as a new process, on the same device, store and server, and logs in. */
    private void newProcess() throws Exception {
        captureOutput();
        out.reset();
        launch();
        // The new process logs in with the stored account, and the output is then cleared.
        runUntil(() -> out.toString().contains("OnAccountLoginSuccess"));
        out.reset();
    }

    /** The pay results the U8 plug-in gave, as "code extension". */
    private static List<String> results() {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) {
            // Keeps only codes 10, 11 and 33. "onResult code:" is 14 characters, so "onResult
            // code:10 msg:x1" becomes "10 msg:x1" and then "10 x1".
            if (item.msg.matches("onResult code:(10|11|33) msg:.*")) {
                results.add(item.msg.substring(14).replace(" msg:", " "));
            }
        }
        return results;
    }

    private static long billing(String message) {
        return ShadowLog.getLogsForTag("GoogleBillingManager").stream().filter(item -> item.msg.equals(message)).count();
    }

    private int count(String text) {
        // Splitting with limit -1 keeps trailing empty pieces, so n matches give n+1 pieces; for
        // example, "a X b X" split on "X" gives 3 pieces, which means 2 matches. Pattern.quote
        // makes the text match literally.
        return out.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void unpaidTheStoreCancelsAndUnityGetsNoSuccess() throws Exception {
        // Unpaid, the store cancels with code 33, and nothing is posted to /order/google/pay.
        assertEquals("33 x1", buy(GEM, server.getBaseUrl()));
        assertEquals(1, count("MKServer /order/google/add -> error 0"));
        assertEquals(0, count("/order/google/pay"));
        assertFalse(out.toString().contains("OnBuyItemSuccess"));
    }

    @Test
    public void aPaidItemIsVerifiedThenConsumedAndUnityGetsItsExtension() throws Exception {
        BillingClient.paidInTests = true;
        assertEquals("10 x1", buy(GEM, server.getBaseUrl()));
        // The consume happens after the result, so the test waits for it.
        runUntil(() -> billing("onConsumeResponse,code=BillingResponseCode.OK") == 1);

        assertTrue(out.toString(), out.toString().contains("UnitySendMessage PlatformHelper.OnBuyItemSuccess(x1)"));
        assertEquals(1, count("MKServer /order/google/pay -> error 0"));
        assertEquals(1, billing("onConsumeResponse,code=BillingResponseCode.OK"));
        // An in-app item is consumed and never acknowledged.
        assertEquals(0, billing("Acknowledge purchase success"));
    }

    @Test
    public void aPaidSubscriptionIsVerifiedThenAcknowledged() throws Exception {
        BillingClient.paidInTests = true;
        assertEquals("10 v1", buy(VIP, server.getBaseUrl()));
        runUntil(() -> billing("Acknowledge purchase success") == 1);

        assertTrue(out.toString().contains("UnitySendMessage PlatformHelper.OnBuyItemSuccess(v1)"));
        assertEquals(1, billing("Acknowledge purchase success"));
        // A subscription is acknowledged and never consumed.
        assertEquals(0, billing("onConsumeResponse,code=BillingResponseCode.OK"));
    }

    @Test
    public void aReceiptTheServerRefusesSendsNoSuccess() throws Exception {
        BillingClient.paidInTests = true;
        // a server that never made this order gets the purchase's check
        MKServer other = new MKServer(0, U8SDK.getInstance().getSDKParams().getString("MK_GAME_ID"),
                U8SDK.getInstance().getSDKParams().getString("MK_GAME_KEY"), U8SDK.getInstance().getSDKParams().getString("MK_GAME_SECRET"));
        other.start();
        try {
            // The other server answers the check with error 5, which gives U8 result 11.
            assertEquals("11 x1", buy(GEM, other.getBaseUrl()));
        } finally {
            other.stop();
        }
        assertEquals(1, count("MKServer /order/google/pay -> error 5"));
        assertFalse(out.toString().contains("OnBuyItemSuccess"));
    }

    /**
     * An in-app purchase whose check never reached the server stays unconsumed: buying it again
     * fails in the store (U8 result 11) until the next process's first product list reports it.
     */
    @Test
    public void theFirstProductListOfAProcessReportsAnUnfinishedPurchase() throws Exception {
        BillingClient.paidInTests = true;
        // Port 9 on the loopback address, where the check never gets the MK server's answer.
        String nowhere = "http://127.0.0.1:9";
        assertEquals("11 x1", buy(GEM, nowhere));
        assertEquals("11 x1", buy(GEM, server.getBaseUrl()));
        // Neither buy consumed the item.
        assertEquals(0, billing("onConsumeResponse,code=BillingResponseCode.OK"));

        newProcess();
        helper.getProductsInfo("1");
        // The new process's first product list re-posts the pending receipt; the server accepts it
        // and the store then consumes it, with no success sent to Unity.
        runUntil(() -> out.toString().contains("OnProductsInfoBack") && billing("onConsumeResponse,code=BillingResponseCode.OK") == 1);

        // The product list still reaches Unity; only the start of its JSON is checked.
        assertTrue(out.toString(), out.toString().contains("UnitySendMessage PlatformHelper.OnProductsInfoBack([{\"symbol\":\"USD\",\"price\":\"$1.00\",\"product_id\":\"gem_100\",\"title\":\"gem_100\"},"));
        assertEquals(1, count("MKServer /order/google/pay -> error 0"));
        assertFalse(out.toString().contains("OnBuyItemSuccess"));
        // Once consumed, the item can be bought normally.
        assertEquals("10 x1", buy(GEM, server.getBaseUrl()));

        // a later process re-posts the finished receipts, which the server refuses as seen before
        newProcess();
        helper.getProductsInfo("1");
        // Two error-5 answers mean both receipts were re-posted: the one recovered earlier and the
        // one bought since.
        runUntil(() -> count("/order/google/pay -> error 5") == 2);
        helper.getProductsInfo("1");
        // A second product list in the same process posts nothing, so the pay count stays at 2.
        runUntil(() -> count("OnProductsInfoBack") == 2);
        assertEquals(2, count("MKServer /order/google/pay -> error 5"));
        assertEquals(2, count("/order/google/pay"));
    }

    @Test
    public void recoverSubRestoresAnUnacknowledgedSubscriptionOnce() throws Exception {
        List<String> heard = new ArrayList<>();
        RecoverySubListener listener = new RecoverySubListener() {
            @Override
            public void onRecoverySubSuccess() {
                heard.add("success");
            }

            @Override
            public void onRecoverySubFail() {
                heard.add("fail");
            }
        };
        U8Platform.getInstance().recoverySub("1", "e", listener);
        runUntil(() -> heard.size() == 1);
        // With nothing to recover, the listener hears fail and no screen opens.
        assertEquals("[fail]", heard.toString());
        assertNull(shadowOf(app).peekNextStartedActivity());

        BillingClient.paidInTests = true;
        // A paid subscription whose check got no answer stays unacknowledged, with code 11.
        assertEquals("11 v1", buy(VIP, "http://127.0.0.1:9"));
        // Lets 3 s pass on the looper clock before recovering, as buy does before paying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        U8Platform.getInstance().recoverySub("1", "e", listener);
        runUntil(() -> heard.size() == 2);
        assertEquals("[fail, success]", heard.toString());
        // Recovery posts the receipt to /order/google/reportReceipt, which accepts it once.
        assertEquals(1, count("MKServer /order/google/reportReceipt -> error 0"));
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(MKRecoverSuccessTipActivity.class.getName(), tip.getComponent().getClassName());
        MKRecoverSuccessTipActivity screen = Robolectric.buildActivity(MKRecoverSuccessTipActivity.class, tip).setup().get();
        screen.findViewById(R.id.mk_recover_success_tip_btn).performClick();
        // The success tip screen closes when its button is tapped.
        assertTrue(screen.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        U8Platform.getInstance().recoverySub("1", "e", listener);
        runUntil(() -> heard.size() == 3);
        // Recovering the same receipt again is refused with error 5, and the listener hears fail.
        assertEquals("[fail, success, fail]", heard.toString());
        assertEquals(1, count("MKServer /order/google/reportReceipt -> error 5"));
    }
}
