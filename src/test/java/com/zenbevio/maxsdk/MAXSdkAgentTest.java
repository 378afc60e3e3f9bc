/*
 * Tests MAXSdkAgent's ad flow. It checks the events sent to Unity as "AdSdkListener.OnAdEvent"
 * JSON with a "type" and a numeric "eventType", the revenue and click reports sent to Firebase and
 * Adjust, the third-party sharing sent on initialize, and the timing of load retries. setUp turns
 * tapOnShow off and initializes, then idles, so both ads have loaded before each test. events()
 * clears the log after reading it, so calls made one after another each see only their own step.
 */
package com.zenbevio.maxsdk;

import static com.zenbevio.Received.idle;
import static com.zenbevio.Received.logs;
import static com.zenbevio.Received.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.zenbevio.UnityHostExample.HostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MAXSdkAgentTest {
    /**
     * Only eea changes between the cases, filled in with 0 or 1.
     */
    private static final String SHARING = "trackThirdPartySharing enabled=null granularOptions={google_dma={eea=%s, "
            + "ad_personalization=1, ad_user_data=1}}";
    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // tapOnShow is static, so it is reset here; otherwise a value set in another test would
        // add a click.
        MaxFullscreenAd.tapOnShow = false;
        MAXSdkAgent.Initialize(activity);
        idle(0);
    }

    /** Each OnAdEvent logged so far, as "type:eventType"; then clears the log for the next step. */
    private static List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        for (JSONObject event : unity("AdSdkListener.OnAdEvent")) {
            events.add(event.getString("type") + ":" + event.getInt("eventType"));
        }
        ShadowLog.clear();
        return events;
    }

    /** Checks that the single logged event of the tag starts so and holds each parameter. */
    private static void assertEvent(String tag, String start, String... params) {
        String event = logs(tag).get(0);
        assertTrue(event, event.startsWith(start));
        for (String param : params) {
            assertTrue(event, event.contains(param));
        }
    }

    @Test
    public void beforeInitializeNoAdIsReadyOrShown() throws Exception {
        // setUp has already initialized, so the static flag is set back to false by reflection to
        // get the state from before Initialize.
        Field isInitialized = MAXSdkAgent.class.getDeclaredField("isInitialized");
        isInitialized.setAccessible(true);
        isInitialized.set(null, false);
        ShadowLog.clear();
        assertFalse(MAXSdkAgent.IsInterstitialAdReady() || MAXSdkAgent.IsRewardedAdReady());
        MAXSdkAgent.ShowInterstitialAd();
        MAXSdkAgent.ShowRewardedAd();
        // Neither show sends a message to Unity.
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void initializeLoadsBothAdsAndSharesOutsideGdpr() throws Exception {
        // The default device locale is outside the GDPR geography, so eea is 0.
        assertTrue(logs("Adjust").contains(String.format(SHARING, "0")));
        // One load event per ad type, interstitial first and then video, both with code 1.
        assertEquals(List.of("interstitial:1", "video:1"), events());
        assertTrue(MAXSdkAgent.IsInterstitialAdReady() && MAXSdkAgent.IsRewardedAdReady());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprGeographySharesEea() {
        assertTrue(logs("Adjust").contains(String.format(SHARING, "1")));
    }

    @Test
    public void interstitialShowReportsShownRevenueClosedAndReloads() throws Exception {
        ShadowLog.clear();
        MAXSdkAgent.ShowInterstitialAd();
        idle(0);
        // The creative number changes from load to load, so the regex makes it fixed before
        // comparing. The score of 0.0025 matches the revenue value in
        // paidRevenueGoesToFirebaseAndAdjust.
        assertEquals("{\"name\":\"AppLovin\",\"adId\":\"creative-1\",\"type\":\"interstitial\",\"page\":\"\","
                + "\"score\":0.0025,\"eventType\":8}", unity("AdSdkListener.OnAdEvent").get(1).toString()
                .replaceAll("creative-\\d+", "creative-1"));
        // The show ends with code 1, the same code as the loads in initialize, and the ad is ready
        // again.
        assertEquals(List.of("interstitial:7", "interstitial:8", "interstitial:6", "interstitial:1"), events());
        assertTrue(MAXSdkAgent.IsInterstitialAdReady());
    }

    @Test
    public void rewardedShowAlsoRewards() throws Exception {
        ShadowLog.clear();
        MAXSdkAgent.ShowRewardedAd();
        idle(0);
        // Compared with the interstitial, the rewarded show adds code 5 between 8 and 6.
        assertEquals(List.of("video:7", "video:8", "video:5", "video:6", "video:1"), events());
    }

    @Test
    public void showThatFailsToDisplayReportsErrorAndLoadsAtOnce() throws Exception {
        // The first show uses up the loaded ad. events() reads and clears without idling, so the
        // reload has not run yet when the second show fails.
        MAXSdkAgent.ShowInterstitialAd();
        events();
        MAXSdkAgent.ShowInterstitialAd();
        // The failure is reported at once, before any idle.
        assertEquals(List.of("interstitial:3"), events());
        idle(0);
        // Two loads follow: the reload after the first show and the load started by the failed
        // display.
        assertEquals(List.of("interstitial:1", "interstitial:1"), events());
    }

    @Test
    public void tapReportsClickAndAnAdjustEventWithDspIdAndType() throws Exception {
        ShadowLog.clear();
        MaxFullscreenAd.tapOnShow = true;
        MAXSdkAgent.ShowRewardedAd();
        // The Adjust callback's ad_pid is "dsp-" plus the number of this creative id.
        String creative = unity("AdSdkListener.OnAdEvent").get(0).getString("adId");
        assertEvent("Adjust", "trackEvent token=YOUR_ADLTV_EVENT_TOKEN callbackParameters={ad_pid=dsp-"
                + creative.substring("creative-".length()) + ", ad_adtype=video}");
        // Only the first two events are checked.
        assertEquals(List.of("video:7", "video:4"), events().subList(0, 2));
    }

    @Test
    public void failedLoadSendsNothingAndRetriesWithBackoffThatASuccessfulLoadResets() throws Exception {
        // CreateAdListener is private, so it is reached by reflection. The empty unit id makes
        // every load fail, and the retry delay doubles from 2 seconds up to a cap of 64.
        Method createAdListener = MAXSdkAgent.class.getDeclaredMethod("CreateAdListener");
        createAdListener.setAccessible(true);
        InterstitialAd ad = new InterstitialAd("", activity);
        ad.setAdListener((AdListener) createAdListener.invoke(null));
        ShadowLog.clear();
        ad.createAd();
        idle(0);
        for (int seconds : new int[]{2, 4, 8, 16, 32, 64, 64}) {
            int failures = logs("AppLovinSdk").size();
            // One millisecond short of each delay nothing new is logged, and at the full delay
            // exactly one more failure is logged.
            idle(seconds * 1000L - 1);
            assertEquals(failures, logs("AppLovinSdk").size());
            idle(1);
            assertEquals(failures + 1, logs("AppLovinSdk").size());
        }
        // Failed loads are logged under AppLovinSdk only, and Unity gets nothing.
        assertTrue(logs("Unity").isEmpty());

        // Only the reset is wanted here, so the listener is removed before onAdLoaded is called.
        ad.setAdListener(null);
        ad.onAdLoaded(null);
        idle(64000);
        int failures = logs("AppLovinSdk").size();
        // The retry left pending from the loop fires at the end of the 64-second idle. The load in
        // between reset the backoff, so the next retry comes 2 seconds later, not 64.
        idle(2000);
        assertEquals(failures + 1, logs("AppLovinSdk").size());
    }

    @Test
    public void paidRevenueGoesToFirebaseAndAdjust() {
        ShadowLog.clear();
        MAXSdkAgent.ShowInterstitialAd();
        // ad_format is INTER for the interstitial, and the value is the 0.0025 revenue in USD.
        assertEvent("FirebaseAnalytics", "ad_impression ", "ad_platform=appLovin", "ad_source=AppLovin",
                "ad_format=INTER", "ad_unit_name=YOUR_MAX_INTERSTITIAL_UNIT_ID", "value=0.0025", "currency=USD");
        // Adjust gets the same revenue and unit with a null placement.
        assertEvent("Adjust", "trackAdRevenue source=applovin_max_sdk revenue=0.0025 currency=USD network=AppLovin "
                + "unit=YOUR_MAX_INTERSTITIAL_UNIT_ID placement=null");
    }

    @Test
    public void ironSourceImpressionGoesToFirebaseAndNullSendsNothing() {
        AdImpressionTracker tracker = new AdImpressionTracker(activity);
        ShadowLog.clear();
        // A null impression sends nothing to Firebase.
        tracker.onImpressionSuccess(null);
        assertTrue(logs("FirebaseAnalytics").isEmpty());
        // The values map as "unityads" to ad_source, "rewarded_video" to ad_format, "Default" to
        // ad_unit_name and 0.01 to value.
        tracker.onImpressionSuccess(new ImpressionData("unityads", "rewarded_video", "Default", 0.01));
        assertEvent("FirebaseAnalytics", "ad_impression ", "ad_platform=ironSource", "ad_source=unityads",
                "ad_format=rewarded_video", "ad_unit_name=Default", "value=0.01", "currency=USD");
    }

    @Test
    public void mediationDebuggerShowsAfterInitialize() {
        // setUp has already initialized, so the debugger call is logged under AppLovinSdk.
        MAXSdkAgent.showMediationDebugger();
        assertTrue(logs("AppLovinSdk").contains("showMediationDebugger"));
    }
}
