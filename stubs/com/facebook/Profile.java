// Stand-in for the Facebook SDK's profile: setting the current one tells each tracking ProfileTracker.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;
    private final Uri pictureUri;

    public Profile(String id, String name, Uri pictureUri) {
        this.id = id;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = current;
        current = profile;
        ProfileTracker.profileChanged(oldProfile, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }

    /** The picture at the given size: the profile's picture address with width and height added. */
    public Uri getProfilePictureUri(int width, int height) {
        return pictureUri == null ? null : pictureUri.buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
