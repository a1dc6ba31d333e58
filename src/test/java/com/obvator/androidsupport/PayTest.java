/*
 * Robolectric tests of paying through BillingClient and verifying with the pay server: an unpaid
 * purchase, a paid one, malformed order JSON, recovery of orders the server missed, and the
 * customer service page. BillingClient.testPaid decides whether a purchase is paid, and the orders
 * the server recorded are read by reflection from StandInServer's static orders map. Each test
 * logs in and submits ROLE first, then checks the OnPurchaseFail and payLog messages Unity
 * receives.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.presenter.PayService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The submitted role; its IDs and names reappear in the pay log, in the server order's
     * role_info and in the customer service URL.
     */
    private static final String ROLE = "{\"gameRoleID\":\"r7\",\"serverID\":\"s2\",\"serverName\":\"S 2\",\"gameRoleName\":\"Ann\"}";

    @After
    public void unpaid() {
        // testPaid is static, so it is reset after every test to keep one test's paid setting from
        // reaching the next.
        BillingClient.testPaid = false;
    }

    /** Logs in as a guest, waits for the SDK to hold the new sid (set off the main thread) and submits the role. */
    private static JSONObject login(Game game) throws Exception {
        JSONObject r = new JSONObject(game.guestLogin().substring("loginCallBack|".length()));
        Game.waitForAccount(r.getString("sid"));
        game.sdk.submitUserInfoData(game.act, ROLE, false);
        // Clearing here lets waitFor see only what the following payment sends.
        UnityPlayer.messages.clear();
        return r;
    }

    private static String order(String goods, String cpOrder) {
        // Built by concatenation, so goods and cpOrder must not contain quotes.
        return "{\"goodsID\":\"" + goods + "\",\"cpOrderID\":\"" + cpOrder + "\"}";
    }

    /** The order the stand-in server recorded in pay auth for the product, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> serverOrder(String product) throws Exception {
        Field f = StandInServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        // Scans every recorded order and returns the first whose product_id matches.
        for (Map<String, String> o : ((Map<String, Map<String, String>>) f.get(null)).values()) {
            if (product.equals(o.get("product_id"))) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        Game game = Game.start();
        login(game);
        game.sdk.pay(game.act, order("gem_199", "A17"), ROLE);
        // Unpaid: failure 8000 carrying the cp order A17, and the server records nothing.
        assertEquals("OnPurchaseFail|1;A17;8000", Game.waitFor("OnPurchaseFail|"));
        assertNull(serverOrder("gem_199"));
    }

    @Test
    public void paidPurchaseIsVerifiedByThePayServer() throws Exception {
        Game game = Game.start();
        String uid = login(game).getString("uid");
        BillingClient.testPaid = true;
        game.sdk.pay(game.act, order("gem_299", "A18"), ROLE);
        // Paid: payLog step 4 with code 0 lists the role and product, and the server order holds
        // the login's uid and the full ROLE JSON.
        assertTrue(Game.waitFor("payLog|4;").startsWith("payLog|4;1;{channel=agl,code=0,msg={gameRoleID:r7,server_id:s2,product_id:gem_299,"));
        Map<String, String> o = serverOrder("gem_299");
        assertEquals(uid, o.get("user_id"));
        assertEquals(ROLE, o.get("role_info"));
        assertFalse(UnityPlayer.messages.toString().contains("OnPurchaseFail"));
        // The pay service's OrderVerify request is built over https.
        assertTrue(RetrofitService.createPay(PayService.class).OrderVerify("g", new HashMap<>()).request().url().isHttps());
    }

    @Test
    public void badOrderJsonFails9984() throws Exception {
        Game game = Game.start();
        login(game);
        game.sdk.pay(game.act, "", ROLE);
        // Both an empty string and truncated JSON fail with 9984 and an empty cp order id.
        assertEquals("OnPurchaseFail|1;;9984", Game.waitFor("OnPurchaseFail|"));
        UnityPlayer.messages.clear();
        game.sdk.pay(game.act, "{goodsID", ROLE);
        assertEquals("OnPurchaseFail|1;;9984", Game.waitFor("OnPurchaseFail|"));
    }

    /** An order the pay server never saw stays owned until payVerify reaches the server. */
    @Test
    public void payVerifyRecoversAnOrderTheServerMissed() throws Exception {
        Game game = Game.start();
        login(game);
        BillingClient.testPaid = true;
        // With the server stopped the paid purchase fails with 7104 and payVerify logs code -105;
        // finally restarts the server so the later steps and tests reach it.
        StandInServer.stop();
        try {
            game.sdk.pay(game.act, order("gem_399", "A19"), ROLE);
            assertEquals("OnPurchaseFail|1;A19;7104", Game.waitFor("OnPurchaseFail|"));
            UnityPlayer.messages.clear();
            game.sdk.payVerify(game.act);
            assertTrue(Game.waitFor("payLog|4;").startsWith("payLog|4;1;{channel=agl,code=-105,"));
        } finally {
            StandInServer.start();
        }
        // The order stays unrecorded until payVerify runs with the server up, which records it.
        assertNull(serverOrder("gem_399"));
        UnityPlayer.messages.clear();
        game.sdk.payVerify(game.act);
        assertTrue(Game.waitFor("payLog|4;").startsWith("payLog|4;1;{channel=agl,code=0,msg={gameRoleID:r7,server_id:s2,product_id:gem_399,"));
        assertNotNull(serverOrder("gem_399"));
        // Consumed now: nothing is left to verify.
        UnityPlayer.messages.clear();
        game.sdk.payVerify(game.act);
        Game.idle(500);
        // "[]" is the empty message list, so the third payVerify found nothing owned.
        assertEquals("[]", UnityPlayer.messages.toString());
    }

    /** Two owned orders: the first is consumed, the second stays owned for the next payVerify. */
    @Test
    @SuppressWarnings("unchecked")
    public void payVerifyHandlesTwoOwnedOrders() throws Exception {
        Game game = Game.start();
        login(game);
        // Paid for earlier and never consumed.
        Constructor<Purchase> paid = Purchase.class.getDeclaredConstructor(String.class, String.class, String.class, String.class);
        paid.setAccessible(true);
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        for (String product : new String[]{"gem_501", "gem_502"}) {
            ((List<Purchase>) owned.get(null)).add(paid.newInstance("GPA.test-" + product, "token-" + product, product, game.act.getPackageName()));
        }
        game.sdk.payVerify(game.act);
        Game.idle(1500);
        assertNotNull(serverOrder("gem_501"));
        assertNotNull(serverOrder("gem_502"));
        UnityPlayer.messages.clear();
        game.sdk.payVerify(game.act);
        // The first payVerify already records both orders on the server, yet this second one still
        // reports a successful step 4 before the third finds nothing.
        assertTrue(Game.waitFor("payLog|4;").contains(",code=0,"));
        UnityPlayer.messages.clear();
        game.sdk.payVerify(game.act);
        Game.idle(500);
        assertEquals("[]", UnityPlayer.messages.toString());
    }

    @Test
    public void customerServicePageOpensAndCloses() throws Exception {
        Game game = Game.start();
        JSONObject r = login(game);
        game.sdk.advanceFeatures(game.act, "{\"domain\":\"GpSDK\",\"feature\":\"openCustomerService\","
                + "\"isShowClose\":true,\"isFullScreen\":true,\"trans_data\":\"t 1\"}");
        String url = game.pageUrl();
        int open = Game.webViews(game.act).size();
        // The URL carries the login's uid and sid and the role's server and character fields, with
        // locale en, and the spaces in server_name and trans_data encoded as +.
        assertEquals("https://service.example/transfer.html?type=service&uid=" + r.getString("uid") + "&sid=" + r.getString("sid")
                + "&server_name=S+2&character_id=r7&character_name=Ann&server_id=s2&locale=en&trans_data=t+1", url);
        // A command link without a path does nothing.
        Shadows.shadowOf(game.page()).getWebViewClient().shouldOverrideUrlLoading(game.page(), "ycwebcommand://yc.mobilesdk.common");
        assertEquals(open, Game.webViews(game.act).size());
        game.tap("close");
        // close removes exactly one window, the service page's.
        assertEquals(open - 1, Game.webViews(game.act).size());
    }
}
