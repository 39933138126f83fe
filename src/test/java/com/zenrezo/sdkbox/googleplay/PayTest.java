package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * Pay through AvalonPay and Google Play Billing: without the Play Store billing answers
 * BILLING_UNAVAILABLE, and every call must reach native as its failure, never as success.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private int seen;

    @Test
    public void unpaidBillingReportsEachCallsFailure() {
        TestSupport.startGame();
        AvalonPay pay = AvalonPay.getInstance();

        pay.purchase(product("gold_100"));
        assertEquals("1", next("gold_100"));

        pay.requestIAPInfoData("gold_100,gold_500");
        assertEquals("9", next("gold_100,gold_500"));

        pay.getPriceLocationCode(product("gold_500"));
        assertEquals("9", next("gold_500"));

        pay.checkLostPayment();
        assertEquals("1", next(""));

        pay.finishTransactionLua("order_x");
        assertEquals("1", next("order_x"));

        assertEquals("", pay.getCompletionInfoForIAPID("order_x"));
        TestSupport.idle();
        assertEquals("no other result, success least of all", seen, TestSupport.nativeLog("AvalonPay").size());
    }

    private static HashMap<String, String> product(String id) {
        HashMap<String, String> info = new HashMap<>();
        info.put("productID", id);
        return info;
    }

    /**
     * Waits for the next pay result, checks it names the product, and gives its code.
     */
    private String next(String product) {
        TestSupport.await("pay result for " + product, () -> TestSupport.nativeLog("AvalonPay").size() > seen);
        String line = TestSupport.nativeLog("AvalonPay").get(seen++);
        assertTrue(line, line.matches("nativeOnPayResult \\d+ \\{.*\\bproductID=" + product + "[,}].*"));
        return line.split(" ")[1];
    }
}
