/*
 * Drives every agent in the order the game would. Adjust is started on the application before any
 * activity exists, then the activity is created, and then ads, analytics, billing and Facebook
 * login are used in turn. Each asynchronous step is followed by idle(0), so work queued on the
 * main looper runs before the next step. The run asserts nothing; its output is the log lines
 * printed at the end, filtered by tag.
 */
package com.zenbevio;

import static com.zenbevio.Received.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.zenbevio.adjust.AdjustAgent;
import com.zenbevio.auth.FacebookLogin;
import com.zenbevio.inapppurchase.InAppPurchaseAgent;
import com.zenbevio.maxsdk.MAXSdkAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the host's part under Robolectric (Unity and its activity), then makes the calls that the game's
 * C# makes, answers the login screen, serves two pages of friends, and prints every message that Unity receives and
 * what Adjust, Firebase and AppLovin are sent. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /** Unity's activity: it forwards its results and its end to FacebookLogin. */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // super runs first, then FacebookLogin gets the result. Without this forward, the
            // answer from the login screen would never reach the login callback.
            super.onActivityResult(requestCode, resultCode, data);
            FacebookLogin.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onDestroy() {
            // Also reached through controller.destroy() at the end of run.
            FacebookLogin.onDestroy();
            super.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        // Adjust has to be started before the activity is built, so that the activity's resume and
        // pause are reported, as AdjustAgentTest checks.
        AdjustAgent.onCreate(RuntimeEnvironment.getApplication());
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();

        MAXSdkAgent.Initialize(activity);
        // Runs the initialization queued on the main looper, so the interstitial has loaded before
        // its readiness is printed.
        idle(0);
        System.out.println("IsInterstitialAdReady: " + MAXSdkAgent.IsInterstitialAdReady());
        // tapOnShow is static, so it is set only around the interstitial show: that show also
        // reports a click, and the rewarded show does not.
        MaxFullscreenAd.tapOnShow = true;
        MAXSdkAgent.ShowInterstitialAd();
        MaxFullscreenAd.tapOnShow = false;
        MAXSdkAgent.ShowRewardedAd();
        idle(0);
        MAXSdkAgent.showMediationDebugger();

        AdjustAgent.trackEvent("level_up_token");
        AdjustAgent.logFirebaseEvent("level_start");
        AdjustAgent.logTachiEvent("tachi_revenue", 0.99);

        // Sections split by '@' give the debug flag "true", the in-app ids inapp1 and inapp2
        // joined by '#', and the subscription id sub1.
        InAppPurchaseAgent.Setup(activity, "true@inapp1#inapp2@sub1");
        idle(0);
        InAppPurchaseAgent.buyProduct("inapp1");
        InAppPurchaseAgent.subProduct("sub1");
        idle(0);
        // An id that the store did not return shows as null, as InAppPurchaseAgentTest checks with
        // coin1.
        System.out.println("getAllSkuDetails: " + Arrays.toString(InAppPurchaseAgent.getAllSkuDetails()));

        FacebookLogin.init(activity);
        FacebookLogin.login();
        // login only starts the login screen for a result; this takes its intent and answers it as
        // the screen would.
        ShadowActivity.IntentForResult loginScreen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(loginScreen.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "1001")
                .putExtra(LoginManager.EXTRA_NAME, "Ann")
                .putExtra(LoginManager.EXTRA_PICTURE_URI, "https://example.com/ann.png"));
        // The first page links to the second through paging.next. The second has an empty paging,
        // so fetching stops there and Unity gets ids 2002 and 3003 in one message.
        GraphRequest.putPage("/me/friends",
                new JSONObject("{\"data\":[{\"id\":\"2002\"}],\"paging\":{\"next\":\"/me/friends?after=2002\"}}"));
        GraphRequest.putPage("/me/friends?after=2002", new JSONObject("{\"data\":[{\"id\":\"3003\"}],\"paging\":{}}"));
        FacebookLogin.fetchFriendsData();
        idle(0);
        // Pausing, stopping and destroying runs HostActivity.onDestroy, and through it
        // FacebookLogin.onDestroy.
        controller.pause().stop().destroy();

        // Lines under any other tag are left out of the printout.
        List<String> tags = Arrays.asList("Unity", "Adjust", "FirebaseAnalytics", "AppLovinSdk");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (tags.contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
