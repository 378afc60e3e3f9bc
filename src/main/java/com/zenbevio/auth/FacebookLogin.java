/*
 * Bridges Facebook login and friend-list fetching to Unity, reporting each outcome as a JSON
 * string sent with UnitySendMessage to the FacebookLogin game object. init must be called first:
 * it stores the activity used by login, creates the CallbackManager that onActivityResult feeds,
 * starts a ProfileTracker, and registers the login callbacks. Login results flow from the Facebook
 * login screen through onActivityResult and the CallbackManager into SendOnLoginCompletedMessage,
 * while profile changes and friend pages reach Unity through their own events. All state is
 * static, so one activity and one tracker are shared by the whole process.
 */
package com.zenbevio.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fineboost.utils.StringUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin {
    /**
     * Width and height in pixels requested for the profile picture URI sent on profile changes.
     */
    private static final int PICTURE_LENGTH = 128;
    private static CallbackManager mCallbackManager;
    private static ProfileTracker mProfileTracker;
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
        mCallbackManager = CallbackManager.Factory.create();
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                // A null new profile sends nothing to Unity.
                if (newProfile != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("id", newProfile.getId());
                        data.put("name", newProfile.getName());
                        data.put("channel", "facebook");
                        Uri uri = newProfile.getProfilePictureUri(PICTURE_LENGTH, PICTURE_LENGTH);
                        // An absent picture URI is sent as an empty string so Unity always finds
                        // the pictureUri key.
                        if (uri != null) {
                            data.put("pictureUri", uri.toString());
                        } else {
                            data.put("pictureUri", "");
                        }
                        String message = data.toString();
                        Log.i("facebooklogin", "OnProfileChangedEvent->" + message);
                        UnityPlayer.UnitySendMessage("FacebookLogin", "OnProfileChangedEvent", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mProfileTracker.startTracking();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Success carries no error and reads the current Profile at this moment,
                        // which may still be null; in that case empty name and pictureUri are
                        // sent.
                        SendOnLoginCompletedMessage(null, Profile.getCurrentProfile());
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is reported as the error text "cancel", so Unity tells it
                        // apart from success by the non-empty error field.
                        SendOnLoginCompletedMessage("cancel", null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        SendOnLoginCompletedMessage(exception.getMessage(), null);
                    }
                });
    }


    /**
     * Needs init to have set mActivity; the result arrives later through onActivityResult and the
     * callbacks registered in init.
     */
    public static void login() {
        LoginManager.getInstance().logInWithReadPermissions(
                mActivity,
                Arrays.asList("email", "user_friends", "public_profile"));
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
    }

    public static boolean isLogin() {
        // A token that exists but has expired counts as logged out.
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        Log.i("facebooklogin", "isLogin->" + loggedIn);
        return loggedIn;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skips forwarding when init was never called, so the login result is then never delivered
        // to the callbacks.
        if (mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        if (mProfileTracker != null) {
            // Stops the tracker started in init so profile changes are no longer sent to Unity.
            mProfileTracker.stopTracking();
        }
    }

    public static void fetchFriendsData() {
        // Starts paging at the Graph path /me/friends with an empty accumulator; one completion
        // message is sent only after the last page.
        fetchFriendsData("/me/friends", new JSONArray());
    }

    /**
     * Each page's callback either appends ids and requests the next page with the same array, or
     * ends the chain with one message; for pages of 25 and 10 friends, total grows to 35 entries
     * and Unity receives one data message.
     */
    private static void fetchFriendsData(String nextUrl, final JSONArray total) {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), nextUrl, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    Log.e("facebooklogin", "FetchFriendList->" + response.getError().getErrorCode());
                    // A Graph error on any page drops the ids gathered so far and sends only the
                    // numeric error code as text.
                    SendOnFetchFriendsDataCompletedMessage(response.getError().getErrorCode() + "", null);
                } else {
                    Log.i("facebooklogin", "RawResponse->" + response.getRawResponse());
                    try {
                        JSONObject result = response.getJSONObject();
                        JSONArray data = result.getJSONArray("data");

                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); ++i) {
                                JSONObject friend = data.getJSONObject(i);
                                // Only each friend's id is copied into a new object; other fields
                                // of the response are not forwarded.
                                JSONObject user = new JSONObject();
                                user.put("id", friend.get("id"));
                                // Writing at index total.length() appends, so friends keep the
                                // order of the pages.
                                total.put(total.length(), user);
                            }
                        }
                        JSONObject paging = result.getJSONObject("paging");
                        String nextUrl = null;
                        if (paging != null && paging.has("next")) {
                            nextUrl = paging.getString("next");
                        }
                        // A null or empty next URL marks the last page.
                        if (nextUrl != null && !nextUrl.equals("")) {
                            FacebookLogin.fetchFriendsData(nextUrl, total);
                        } else {
                            Log.i("facebooklogin", "拉取好友成功");
                            SendOnFetchFriendsDataCompletedMessage(null, total);
                        }
                    } catch (JSONException e) {
                        Log.e("facebooklogin", "拉取好友异常->" + e.getMessage());
                        SendOnFetchFriendsDataCompletedMessage(e.getMessage(), null);
                    }
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Returns an empty string when the user is not logged in, no profile is loaded or JSON
     * building fails; the id comes from the access token, not from the profile.
     */
    private static String getProfileJson() {
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (isLogin() && profile != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("error", "");
                data.put("id", accessToken.getUserId());
                data.put("name", profile.getName());
                data.put("channel", "facebook");
                Uri uri = profile.getPictureUri();
                if (uri != null) {
                    data.put("pictureUri", uri.toString());
                } else {
                    data.put("pictureUri", "");
                }
                return data.toString();
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }

    private static void SendOnFetchFriendsDataCompletedMessage(String errorMessage, JSONArray friendsData) {
        JSONObject data = new JSONObject();
        try {
            // An empty error message is treated like null, so the friends array is sent under
            // data; otherwise only error is sent.
            if (errorMessage == null || errorMessage.equals("")) {
                data.put("data", friendsData);
            } else {
                data.put("error", errorMessage);
            }
            String message = data.toString();
            Log.i("facebooklogin", "fetch completed->" + message);
            UnityPlayer.UnitySendMessage("FacebookLogin", "OnFetchFriendsDataCompletedEvent", message);
        } catch (JSONException e) {
            Log.e("facebooklogin", "fetch completed->" + e.getMessage());
            // If building the JSON fails, Unity receives the bare exception message rather than a
            // JSON object.
            UnityPlayer.UnitySendMessage("FacebookLogin", "OnFetchFriendsDataCompletedEvent", e.getMessage());
        }
    }

    private static void SendOnLoginCompletedMessage(String errorMessage, Profile profile) {
        JSONObject data = new JSONObject();
        try {
            // When StringUtils.isEmpty does not report the error text as empty, only the error
            // field is sent; otherwise error is an empty string and the user fields follow.
            if (!StringUtils.isEmpty(errorMessage)) {
                data.put("error", errorMessage);
            } else {
                String name = "";
                String picUri = "";
                data.put("error", "");
                // The id is added only when an access token exists, while name and pictureUri are
                // always present and default to empty strings when profile is null.
                if (AccessToken.getCurrentAccessToken() != null) {
                    data.put("id", AccessToken.getCurrentAccessToken().getUserId());
                }
                if (profile != null) {
                    name = profile.getName();
                    Uri uri = profile.getPictureUri();
                    picUri = uri == null ? "" : uri.toString();
                }
                data.put("name", name);
                data.put("pictureUri", picUri);
                data.put("channel", "facebook");
            }
            String message = data.toString();
            UnityPlayer.UnitySendMessage("FacebookLogin", "OnLoginCompletedEvent", message);
            Log.i("facebooklogin", "login completed->" + message);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("facebooklogin", "login completed->" + e.getMessage());
            // Calls itself again with the exception message as the error, which takes the
            // error-only branch.
            SendOnLoginCompletedMessage(e.getMessage(), null);
        }
    }
}
