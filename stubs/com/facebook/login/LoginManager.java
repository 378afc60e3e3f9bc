// Stand-in for the Facebook SDK's login: the login screen is an activity started for result. Its answer, forwarded
// to the CallbackManager, sets the current token (and, with a name, the profile) where it carries a user and
// succeeds, cancels where cancelled, and else fails with the answer's error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 7001;
    /** What the login screen's answer carries. */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PICTURE_URI = "picture_uri";
    public static final String EXTRA_ERROR = "error";
    private static final long TOKEN_LIFETIME = TimeUnit.DAYS.toMillis(60);
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerLoginCallback((resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || userId == null) {
                callback.onError(new FacebookException(data == null ? "no answer" : data.getStringExtra(EXTRA_ERROR)));
            } else {
                AccessToken accessToken = new AccessToken(userId, new Date(System.currentTimeMillis() + TOKEN_LIFETIME));
                AccessToken.setCurrentAccessToken(accessToken);
                if (data.hasExtra(EXTRA_NAME)) {
                    String pictureUri = data.getStringExtra(EXTRA_PICTURE_URI);
                    Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(EXTRA_NAME),
                            pictureUri == null ? null : Uri.parse(pictureUri)));
                }
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
