/*
 * Starts the game's AppActivity under Robolectric, which creates its billing handler, then
 * registers a fake biller beside the vendor's. The fake biller records each custom id it is asked
 * to buy and reports OK at once. Tests start purchases through BillingHandlerTalraTor and judge
 * the game's outcome by counting debug log lines that mention the custom id.
 */
package com.talrator.mysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrator.mysdk.core.R;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerErrorCode;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.InitializedPayInfo;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrira.billing.BillingHandlerTalraTor;
import com.talrira.hcr2.AppActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** With a second biller beside the vendor's, Billing lets the player choose; with none, the purchase fails. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Custom ids the fake biller was asked to buy, in order.
     */
    private final List<String> bought = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Billing.registerBiller(new Biller() {
            @Override
            public String getName() {
                return "testpay";
            }

            @Override
            public void purchase(Activity activity, InitializedPayInfo payInfo, PurchaseListener listener) {
                bought.add(payInfo.getCustomID());
                // The result carries the order id "test-order" and the request's own vendor
                // payload, and it is reported before purchase returns.
                PreparedPayInfo prepared = new PreparedPayInfo.Builder(payInfo, "test-order", payInfo.getVendorPayload(), new JSONObject()).build();
                listener.onPurchaseResult(new BillerPurchaseResult.Builder(prepared, BillerErrorCode.OK).build());
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the fake biller by the name it returned, so the next test's setUp starts from
        // the vendor's biller plus a fresh fake.
        Billing.billers.remove("testpay");
    }

    @Test
    public void theChosenBillerBuys() {
        // The choice dialog heads its list with the item name given to purchaseIap.
        Dialog dialog = purchase("iap-pick");
        assertEquals("gems", ((TextView) dialog.findViewById(R.id.my_multibilling_iap_name)).getText().toString());
        RecyclerView rows = dialog.findViewById(R.id.content);
        // One row for the vendor's biller and one for the fake. The row at index 1 is the fake, as
        // the later purchase of "iap-pick" proves.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        // Runs the work the click posted, so the row's activation can be checked.
        ShadowLooper.idleMainLooper();
        assertTrue(rows.getChildAt(1).isActivated());
        dialog.findViewById(R.id.my_multibilling_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("iap-pick"), bought);
        assertEquals(1, gameLines("iap-pick"));
    }

    @Test
    public void cancellingTheChoiceCancelsThePurchase() {
        purchase("iap-cancel").cancel();
        ShadowLooper.idleMainLooper();

        assertTrue(bought.isEmpty());
        // The game's cancel line ends with the custom id; an error line would add the code.
        assertEquals(1, gameLines("iap-cancel"));
        // gameLines appends "\0" to each message, so this matches only a line that ends with the
        // id. For example, "…iap-cancel" becomes "…iap-cancel\0" and matches, while "…iap-cancel
        // NO_BILLER" does not.
        assertEquals(1, gameLines("iap-cancel\0"));
    }

    @Test
    public void withNoBillerThePurchaseFails() {
        // The next test's start registers the vendor's biller again.
        Billing.billers.clear();
        BillingHandlerTalraTor.purchaseIap("iap-none", "gems", 1200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, gameLines("iap-none"));
        // The failure line names the error code, NO_BILLER.
        assertEquals(1, gameLines("NO_BILLER"));
    }

    private static Dialog purchase(String customId) {
        BillingHandlerTalraTor.purchaseIap(customId, "gems", 1200);
        ShadowLooper.idleMainLooper();
        // The latest dialog is the biller choice opened by the purchase.
        return ShadowDialog.getLatestDialog();
    }

    private static int gameLines(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only DEBUG entries count; the appended "\0" lets a search text ending in "\0" match
            // only at the end of a message.
            if (item.type == Log.DEBUG && (item.msg + "\0").contains(text)) count++;
        }
        return count;
    }
}
