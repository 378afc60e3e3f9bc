/*
 * Tests InAppPurchaseAgent against PlayStore, reading the messages to Unity back from the "Unity"
 * log. setUp builds an activity, makes purchases unpaid by default and registers two products:
 * coin2 as in-app and vip1 as a subscription. The setup helper runs Setup to its end and clears
 * the log, so later assertions see only the step under test. Setup strings are the debug flag, the
 * in-app ids joined by '#', and the subscription ids, with '@' between the sections.
 */
package com.zenbevio.inapppurchase;

import static com.zenbevio.Received.idle;
import static com.zenbevio.Received.logs;
import static com.zenbevio.Received.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zenbevio.UnityHostExample.HostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseAgentTest {
    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Tests that need a paid purchase call setPays(true) after setup.
        PlayStore.setPays(false);
        PlayStore.addProduct(new SkuDetails("coin2", PlayStore.INAPP, "$0.99"));
        PlayStore.addProduct(new SkuDetails("vip1", PlayStore.SUBS, "$4.99"));
    }

    /** Runs Setup to its end, then forgets what it logged. */
    private void setup(String setup) {
        InAppPurchaseAgent.Setup(activity, setup);
        idle(0);
        ShadowLog.clear();
    }

    /** Each message to Unity as "method:error". */
    private static List<String> messages() throws Exception {
        List<String> messages = new ArrayList<>();
        for (String message : logs("Unity")) {
            // Strips the "InAppPurchase." prefix and splits at the first space; the limit of 2
            // keeps any spaces inside the JSON.
            String[] parts = message.substring("InAppPurchase.".length()).split(" ", 2);
            messages.add(parts[0] + ":" + new JSONObject(parts[1]).getString("error"));
        }
        return messages;
    }

    private static List<String> allSkus() {
        List<String> skus = new ArrayList<>();
        for (SkuDetails details : InAppPurchaseAgent.getAllSkuDetails()) {
            // A null entry stays null, so each position still matches an id in the setup string.
            skus.add(details == null ? null : details.getSku());
        }
        return skus;
    }

    @Test
    public void setupTellsUnityHowSetupAndEachQueryWent() throws Exception {
        InAppPurchaseAgent.Setup(activity, "true@coin1#coin2@vip1");
        idle(0);
        // Setup comes first, then one query per product type, then the unconsumed, history and
        // purchase queries, all with an empty error.
        assertEquals(List.of("OnSetupFinishedEvent:", "OnQueryFinishedEvent:", "OnQueryFinishedEvent:",
                "OnQueryUnConsumeOrderEvent:", "OnQueryHistoryPurchaseEvent:", "OnQueryPurchasesEvent:"), messages());
        // coin1 is not registered, so the first entry of the in-app array is coin2.
        assertEquals("coin2", unity("InAppPurchase.OnQueryFinishedEvent").get(0)
                .getJSONArray("inapp").getJSONObject(0).getString("productId"));
    }

    @Test
    public void onlyTrueTurnsDebugOnAndANullSetupReachesOnSetupError() throws Exception {
        // Upper-case "TRUE" leaves debug off, so GoogleBillingUtil logs nothing; only lower-case
        // "true" turns it on.
        InAppPurchaseAgent.Setup(activity, "TRUE@coin1");
        idle(0);
        assertTrue(logs("GoogleBillingUtil").isEmpty());
        InAppPurchaseAgent.Setup(activity, "true@coin1");
        idle(0);
        assertFalse(logs("GoogleBillingUtil").isEmpty());
        ShadowLog.clear();
        InAppPurchaseAgent.Setup(activity, null);
        // A null setup reports its error without idle, so it is sent at once.
        assertEquals(List.of("OnSetupFinishedEvent:setup error"), messages());
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        setup("false@coin2@vip1");
        InAppPurchaseAgent.buyProduct("coin2");
        InAppPurchaseAgent.subProduct("vip1");
        idle(0);
        // Both the in-app buy and the subscription fail with "unpaid", and nothing is consumed.
        assertEquals(List.of("OnPurchaseFinishedEvent:unpaid", "OnPurchaseFinishedEvent:unpaid"), messages());
    }

    @Test
    public void paidPurchaseIsVerifiedAndOnlyAnInAppOneIsConsumed() throws Exception {
        setup("false@coin2@vip1");
        PlayStore.setPays(true);
        InAppPurchaseAgent.buyProduct("coin2");
        idle(0);
        InAppPurchaseAgent.subProduct("vip1");
        idle(0);
        // The in-app purchase is followed by a consume, and the subscription purchase is not.
        assertEquals(List.of("OnPurchaseFinishedEvent:", "OnConsumeFinishedEvent:", "OnPurchaseFinishedEvent:"),
                messages());
        // The second purchase message is the subscription one, with vip1 in data[0].
        assertEquals("vip1", unity("InAppPurchase.OnPurchaseFinishedEvent").get(1)
                .getJSONArray("data").getJSONObject(0).getString("productId"));
    }

    @Test
    public void verifierPassesNothingThatTheStoreDidNotRecord() {
        // The package matches, but the store never recorded this token, so the second check fails.
        Purchase forged = new Purchase("order-1", activity.getPackageName(), "coin2", "forged-token");
        assertFalse(new YifanIAPUnityMessageListener(null, "InAppPurchase").CreateVerifyPurchaseUtil(activity)
                .verifyPurchase(forged));
    }

    @Test
    public void getAllSkuDetailsFollowsProductIdsAndAMissingSectionKeepsTheEarlierOne() {
        setup("false@coin1#coin2@vip1");
        // The order follows the ids in the setup string, and the unknown coin1 gives null at index
        // 0.
        assertEquals(Arrays.asList(null, "coin2", "vip1"), allSkus());
        setup("false@coin2");
        // The second setup has no subscription section, so vip1 from the earlier setup is kept.
        assertEquals(Arrays.asList("coin2", "vip1"), allSkus());
    }
}
