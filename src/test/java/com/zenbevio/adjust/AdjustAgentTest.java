/*
 * Checks what AdjustAgent sends to Adjust and Firebase, read back from the "Adjust" and
 * "FirebaseAnalytics" log tags. setUp starts Adjust on the application before each test, so its
 * onCreate line is always entry 0 of the Adjust log. The single-call tests therefore read the call
 * under test at index 1.
 */
package com.zenbevio.adjust;

import static com.zenbevio.Received.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustAgentTest {

    @Before
    public void setUp() {
        AdjustAgent.onCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onCreateStartsAdjustAndEveryActivityReportsResumeAndPause() {
        // setup() creates, starts and resumes the activity, and pause adds the third line. The
        // activity code never calls the agent, so these lines come from the callbacks that
        // onCreate registered.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause();
        assertEquals(List.of("onCreate appToken=YOUR_ADJUST_APP_TOKEN environment=production logLevel=VERBOSE",
                "onResume", "onPause"), logs("Adjust"));
    }

    @Test
    public void trackEventSendsTheToken() {
        AdjustAgent.trackEvent("abc123");
        assertEquals("trackEvent token=abc123 callbackParameters={}", logs("Adjust").get(1));
    }

    @Test
    public void trackThirdPartySharingSendsTheThreeGoogleDmaOptions() {
        // The three arguments map in order to eea, ad_personalization and ad_user_data, while
        // enabled stays null.
        AdjustAgent.trackThirdPartySharing("1", "0", "1");
        assertEquals("trackThirdPartySharing enabled=null "
                + "granularOptions={google_dma={eea=1, ad_personalization=0, ad_user_data=1}}", logs("Adjust").get(1));
    }

    @Test
    public void logFirebaseEventSendsTheNameWithNoParameters() {
        AdjustAgent.logFirebaseEvent("level_start");
        assertEquals(List.of("level_start Bundle[{}]"), logs("FirebaseAnalytics"));
    }

    @Test
    public void logTachiEventSendsTheValueInUsd() {
        AdjustAgent.logTachiEvent("tachi", 0.99);
        String event = logs("FirebaseAnalytics").get(0);
        // Only the name prefix and two entries are checked, so other bundle entries or their order
        // don't change the result.
        assertTrue(event, event.startsWith("tachi ") && event.contains("value=0.99") && event.contains("currency=USD"));
    }
}
