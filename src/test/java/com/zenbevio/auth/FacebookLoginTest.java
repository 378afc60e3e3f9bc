/*
 * Tests FacebookLogin through HostActivity, which forwards activity results and its destruction.
 * Each test first logs out so that no token is left from an earlier test, builds a fresh activity
 * and calls init; tearDown calls onDestroy. The login helper answers the screen that login started
 * through Robolectric's receiveResult, which runs HostActivity.onActivityResult. Messages are read
 * with Received.unity under "FacebookLogin.<event>", and each test checks the JSON that Unity
 * would get for a success, cancel, failure, logout or friend fetch.
 */
package com.zenbevio.auth;

import static com.zenbevio.Received.idle;
import static com.zenbevio.Received.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.zenbevio.UnityHostExample.HostActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    private HostActivity activity;

    @Before
    public void setUp() {
        // The token is static state, so it is cleared before the new activity is built.
        FacebookLogin.logout();
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FacebookLogin.init(activity);
    }

    @After
    public void tearDown() {
        FacebookLogin.onDestroy();
    }

    /** Logs in and answers the login screen that it started. */
    private void login(int resultCode, Intent answer) {
        FacebookLogin.login();
        // getNextStartedActivityForResult takes the intent that login started, and receiveResult
        // delivers the answer for it to the activity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, answer);
    }

    private static Intent user(String userId) {
        return new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId);
    }

    private static String fetched(int index) throws Exception {
        FacebookLogin.fetchFriendsData();
        idle(0);
        // Each fetch adds one more message, so the index selects which fetch in the test to read:
        // 0 for the first, 1 for the second.
        return unity("FacebookLogin.OnFetchFriendsDataCompletedEvent").get(index).toString();
    }

    @Test
    public void loginSucceedsWithTheProfileAndReportsItsPictureAt128() throws Exception {
        login(Activity.RESULT_OK, user("1001").putExtra(LoginManager.EXTRA_NAME, "Ann")
                .putExtra(LoginManager.EXTRA_PICTURE_URI, "https://pictures.test/1"));
        JSONObject completed = unity("FacebookLogin.OnLoginCompletedEvent").get(0);
        // The completed message carries the picture URI as given; org.json writes each slash as
        // "\/" in toString.
        assertEquals("{\"error\":\"\",\"id\":\"1001\",\"name\":\"Ann\",\"pictureUri\":\"https:\\/\\/pictures.test\\/1\","
                + "\"channel\":\"facebook\"}", completed.toString());
        JSONObject profile = unity("FacebookLogin.OnProfileChangedEvent").get(0);
        // The profile message adds ?width=128&height=128 to the same URI.
        assertEquals("https://pictures.test/1?width=128&height=128", profile.getString("pictureUri"));
        assertEquals("1001 Ann facebook", profile.get("id") + " " + profile.get("name") + " " + profile.get("channel"));
    }

    @Test
    public void loginWithoutProfileTakesTheIdFromTheToken() throws Exception {
        login(Activity.RESULT_OK, user("1002"));
        // With only a user id, name and pictureUri are empty strings, the id comes from the token,
        // and no profile message is sent.
        assertEquals("{\"error\":\"\",\"id\":\"1002\",\"name\":\"\",\"pictureUri\":\"\",\"channel\":\"facebook\"}",
                unity("FacebookLogin.OnLoginCompletedEvent").get(0).toString());
        assertTrue(unity("FacebookLogin.OnProfileChangedEvent").isEmpty());
    }

    @Test
    public void cancelAndFailureReportOnlyTheError() throws Exception {
        login(Activity.RESULT_CANCELED, null);
        login(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "network down"));
        // A cancel gives the error "cancel", and a failure gives the text of the error extra;
        // neither message has any other field.
        assertEquals("[{\"error\":\"cancel\"}, {\"error\":\"network down\"}]",
                unity("FacebookLogin.OnLoginCompletedEvent").toString());
        assertFalse(FacebookLogin.isLogin());
    }

    @Test
    public void isLoginNeedsAnUnexpiredTokenAndLogoutEndsItWithoutAProfileMessage() throws Exception {
        // A token that expired one second ago exists, but isLogin still returns false.
        AccessToken.setCurrentAccessToken(new AccessToken("1003", new Date(System.currentTimeMillis() - 1000)));
        assertFalse(FacebookLogin.isLogin());
        login(Activity.RESULT_OK, user("1003").putExtra(LoginManager.EXTRA_NAME, "Cy"));
        assertTrue(FacebookLogin.isLogin());
        FacebookLogin.logout();
        assertFalse(FacebookLogin.isLogin());
        // Exactly one profile message, the one from login, shows that logout sends none.
        assertEquals(1, unity("FacebookLogin.OnProfileChangedEvent").size());
    }

    @Test
    public void fetchFriendsDataJoinsEveryPage() throws Exception {
        login(Activity.RESULT_OK, user("1004"));
        GraphRequest.putPage("/me/friends", new JSONObject("{\"data\":[{\"id\":\"2\",\"name\":\"B\"},{\"id\":\"3\"}],"
                + "\"paging\":{\"next\":\"/p2\"}}"));
        GraphRequest.putPage("/p2", new JSONObject("{\"data\":[{\"id\":\"4\"}],\"paging\":{}}"));
        // Friends from both pages are joined in page order, and only "id" is kept, so the name "B"
        // is dropped.
        assertEquals("{\"data\":[{\"id\":\"2\"},{\"id\":\"3\"},{\"id\":\"4\"}]}", fetched(0));
    }

    @Test
    public void fetchFriendsDataReportsAPageErrorCodeOrAPageWithoutData() throws Exception {
        login(Activity.RESULT_OK, user("1005"));
        GraphRequest.putPage("/me/friends", new JSONObject("{\"data\":[{\"id\":\"2\"}],\"paging\":{\"next\":\"/none\"}}"));
        // "/none" is not a registered page, so its error code replaces the whole result and the
        // first page's data is not sent.
        assertEquals("{\"error\":\"" + GraphRequest.UNKNOWN_PATH + "\"}", fetched(0));
        GraphRequest.putPage("/me/friends", new JSONObject("{\"paging\":{}}"));
        // A page without "data" gives the JSONException text as the error.
        assertEquals("{\"error\":\"No value for data\"}", fetched(1));
    }

    @Test
    public void onDestroyStopsProfileMessagesAndAResultBeforeInitIsDropped() throws Exception {
        // After onDestroy a login still completes, but no profile message follows.
        FacebookLogin.onDestroy();
        login(Activity.RESULT_OK, user("1006").putExtra(LoginManager.EXTRA_NAME, "Di"));
        assertTrue(unity("FacebookLogin.OnProfileChangedEvent").isEmpty());

        FacebookLogin.logout();
        ShadowLog.clear();
        // Clearing the static callback manager by reflection gives the state from before init. A
        // result that arrives then is dropped: no token is set and no completion message is sent.
        Field callbackManager = FacebookLogin.class.getDeclaredField("mCallbackManager");
        callbackManager.setAccessible(true);
        callbackManager.set(null, null);
        login(Activity.RESULT_OK, user("1007"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(unity("FacebookLogin.OnLoginCompletedEvent").isEmpty());
    }
}
