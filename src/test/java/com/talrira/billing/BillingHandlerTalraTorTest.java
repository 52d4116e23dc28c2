/*
 * Sends purchases through BillingHandlerTalraTor with the payment vendor's static paid field
 * switched by reflection. It checks the handler's debug log lines and, for a paid purchase, the
 * goods confirmation posted to a local HttpServer. tearDown sets paid back to false, since a
 * static field outlives the test, and stops the server when one was started.
 */
package com.talrira.billing;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.plugins.vendorpay.VendorPayBiller;
import com.talrira.hcr2.AppActivity;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingHandlerTalraTorTest {

    /**
     * Only the paid test starts a server, so it stays null otherwise.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        setVendorPaid(false);
        if (server != null) server.stop(0);
    }

    @Test
    public void unpaidPurchaseReachesTheGameAsAnError() {
        // The game activity is started before the purchase is sent.
        Robolectric.buildActivity(AppActivity.class).setup();
        BillingHandlerTalraTor.purchaseIap("iap-unpaid", "coins_small", 600);
        ShadowLooper.idleMainLooper();
        // The handler's line for onIapError: the custom id, then the result code.
        assertEquals(1, handlerLines("iap-unpaid"));
        // A single debug line holds both the custom id and PAYMENT_FAILED.
        assertEquals(1, handlerLines("iap-unpaid", "PAYMENT_FAILED"));
    }

    @Test
    public void paidPurchaseReachesTheGameAndConfirmsTheGoods() throws Exception {
        BlockingQueue<String> confirmations = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each confirmation body is queued for the test thread; -1 as the length sends a 200 with
        // no body.
        server.createContext("/goods_confirm", exchange -> {
            confirmations.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        setVendorPaid(true);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Points target_location at the local server and turns goods confirmations on, after the
        // game has started.
        PrefProvider.INSTANCE.getPrefs().edit()
                .putString(Config.TARGET_LOCATION.key(), "http://127.0.0.1:" + server.getAddress().getPort())
                .putBoolean(Config.GOODS_CONFIRM_REQUESTS_ENABLED.key(), true).commit();

        BillingHandlerTalraTor.purchaseIap("iap-paid", "coins_big", 3000);
        ShadowLooper.idleMainLooper();

        // onIapPurchased's line names the custom id alone; the goods are confirmed after it.
        assertEquals(1, handlerLines("iap-paid"));
        // Waits up to ten seconds for the confirmation body.
        JSONObject confirmation = new JSONObject(confirmations.poll(10, SECONDS));
        assertEquals("vendorpay", confirmation.getString("vendor"));
        String orderId = confirmation.getString("receipt_id");
        // The receipt id starts with vendorpay- and is repeated as extra_data.order_id.
        assertTrue(orderId.startsWith("vendorpay-"));
        assertEquals(orderId, confirmation.getJSONObject("extra_data").getString("order_id"));
        assertTrue(confirmation.getJSONObject("extra_data").getBoolean("paid"));
    }

    /** Only a test sets the payment vendor's stand-in to paid. */
    static void setVendorPaid(boolean paid) throws Exception {
        // setBoolean with a null target works here because paid is a static field.
        Field field = VendorPayBiller.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    /** The number of BillingHandlerTalraTor's debug lines that hold all the given texts. */
    static int handlerLines(String... texts) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only DEBUG items can count, and each must contain every text; with no texts, every
            // debug line counts.
            boolean all = item.type == Log.DEBUG;
            for (String text : texts) all &= item.msg.contains(text);
            if (all) count++;
        }
        return count;
    }
}
