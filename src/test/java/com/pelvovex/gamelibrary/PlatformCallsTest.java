/*
 * Installs recording user and pay plug-ins after launch and drives PlatformHelper through helper.
 * The channel's answers are played by calling U8SDK's result methods directly. The recorders keep
 * each call as text, and out holds the Unity messages, reset after setup so exact-text checks see
 * only the test's own.
 */
package com.pelvovex.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.u8.sdk.U8SDK;

import java.util.Arrays;

import org.junit.Test;

/** PlatformHelper's calls reach the channel's plug-ins, and their results reach Unity. */
public class PlatformCallsTest extends GameTestBase {
    /**
     * Keeps each user plug-in call as text in user.calls, along with the product listener it was
     * handed.
     */
    private final RecordingUser user = new RecordingUser();
    /**
     * Keeps each pay request in pay.paid.
     */
    private final RecordingPay pay = new RecordingPay();

    private void start() throws Exception {
        launch();
        installPlugins(user, pay);
        out.reset();
    }

    @Test
    public void loginAndSwitchAccount() throws Exception {
        start();
        helper.accountLogin("google");
        U8SDK.getInstance().onLoginResult("{\"platformUserName\":\"p1\",\"token\":\"t1\"}");
        helper.switchAccount(1);
        U8SDK.getInstance().onSwitchAccount("{\"platformUserName\":\"p2\",\"token\":\"t2\"}");

        assertEquals(Arrays.asList("accountLogin google", "showAccountCenter 1"), user.calls);
        // The U8 token joins the switched account's name and token with "_", so it follows the
        // latest switch.
        assertEquals("p2_t2", helper.getU8Token());
        // The check compares exact text, including the key order, which differs between the login
        // message and the switch message.
        assertEquals("UnitySendMessage PlatformHelper.OnAccountLoginSuccess({\"login_type\":\"1\",\"account\":\"p1\"})\n"
                + "UnitySendMessage PlatformHelper.OnSwitchAccount({\"account\":\"p2\",\"login_type\":\"1\"})\n", out.toString());
    }

    @Test
    public void buyNeedsAProductIdAndAPaidResultReachesUnity() throws Exception {
        start();
        helper.buyItem("{\"price\":1}");
        // Without a productId, the buy never reaches the pay plug-in.
        assertEquals(0, pay.paid.size());

        helper.buyItem("{\"productId\":\"gem_100\",\"price\":1.99,\"serverId\":\"s1\"}");
        assertEquals("gem_100", pay.paid.get(0).getProductId());
        assertEquals(1.99, pay.paid.get(0).getPrice(), 0);
        assertEquals("s1", pay.paid.get(0).getServerId());

        // Result code 10 makes Unity hear OnBuyItemSuccess with the message text.
        U8SDK.getInstance().onResult(10, "order1");
        assertTrue(out.toString(), out.toString().contains("UnitySendMessage PlatformHelper.OnBuyItemSuccess(order1)"));
    }

    @Test
    public void extraDataAndTAUserInfoReachTheChannel() throws Exception {
        start();
        helper.submitExtraData("{\"eventID\":\"level_up\",\"eventData\":\"{\\\"gold\\\":5}\",\"dataType\":3,\"serverId\":\"7\"}");
        helper.submitTAUserInfo("{\"eventID\":\"acc1\",\"eventData\":\"{\\\"vip\\\":2}\",\"eventType\":4}");
        // submitExtraData passes eventData on as a parsed map, printed as {gold=5}, while
        // submitTAUserInfo keeps the JSON text.
        assertEquals(Arrays.asList("submitExtraData level_up 3 {gold=5}", "submitTAUserInfo 4 acc1 {\"vip\":2}"), user.calls);
    }

    @Test
    public void productsInfoAndSubscriptionRecovery() throws Exception {
        start();
        helper.getProductsInfo("gem_100,gem_500");
        // The channel answers through the listener the user plug-in was given, and the answer
        // reaches Unity unchanged.
        user.productListener.onGoogleProductList("[{\"productId\":\"gem_100\"}]");
        helper.recoverSub("{\"serverId\":\"s1\"}");

        assertEquals(Arrays.asList("getGoogleProductList gem_100,gem_500", "recoverySub s1 "), user.calls);
        assertEquals("UnitySendMessage PlatformHelper.OnProductsInfoBack([{\"productId\":\"gem_100\"}])\n", out.toString());
    }
}
