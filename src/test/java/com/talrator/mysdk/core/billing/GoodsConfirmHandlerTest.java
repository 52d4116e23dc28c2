/*
 * Checks how GoodsConfirmHandler reports a confirmation the server does not give. While
 * confirmations are disabled, it fails at once. When they are enabled, it tries again against a
 * local HTTP server that always answers 503, and reports a failure once.
 */
package com.talrator.mysdk.core.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.talrator.mysdk.api.billing.GoodsConfirmResult;
import com.talrator.mysdk.api.billing.GoodsConfirmResultCallback;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.settings.Config;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoodsConfirmHandlerTest {

    /**
     * A thread-safe list, since the callback may arrive on another thread while the polling loop
     * reads it.
     */
    private final List<Integer> failures = new CopyOnWriteArrayList<>();
    private final GoodsConfirmResultCallback callback = new GoodsConfirmResultCallback() {
        @Override
        public void onSuccess(GoodsConfirmResult result) {
            fail("confirmed " + result);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            failures.add(errorCode);
        }
    };

    @Test
    public void confirmationsFailAtOnceUnlessEnabled() {
        // Nothing enables confirmations here, and the assertion follows without idling, so the
        // failure is reported before makeRequest returns.
        new GoodsConfirmHandler(new BillingService()).makeRequest("vendorpay", "order-1", new JSONObject(), new JSONObject(), callback);
        assertEquals(List.of(BillingErrorCode.GOODS_CONFIRM_DISABLED.getErrCodeInt()), failures);
    }

    @Test
    public void aRefusedConfirmationIsSentFourTimesThenReported() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/goods_confirm", exchange -> {
            requests.incrementAndGet();
            // -1 sends the 503 status with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            // Points the billing target at the local server and enables confirmations; commit
            // writes synchronously, so the handler created next sees both.
            PrefProvider.INSTANCE.getPrefs().edit()
                    .putString(Config.TARGET_LOCATION.key(), "http://127.0.0.1:" + server.getAddress().getPort())
                    .putBoolean(Config.GOODS_CONFIRM_REQUESTS_ENABLED.key(), true).commit();
            new GoodsConfirmHandler(new BillingService()).makeRequest("vendorpay", "order-2", new JSONObject(), new JSONObject(), callback);
            // Polls for up to 10 seconds. Each round runs the main looper's pending work and then
            // sleeps 20 ms, until a failure is reported.
            for (long end = System.currentTimeMillis() + 10_000; failures.isEmpty() && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } finally {
            // In finally, so the server is stopped even when the wait throws.
            server.stop(0);
        }
        assertEquals(List.of(503), failures);
        // Four requests in all reach the server before the single failure is reported with the
        // server's status, 503.
        assertEquals(4, requests.get());
    }
}
