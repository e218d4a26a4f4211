package com.google.firebase.auth;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the sign-in service's FirebaseUser: the uid follows from the e-mail address, so the same
 * person gets the same uid; the provider entries list "firebase" first and the sign-in provider second.
 */
public class FirebaseUser {

    private final String email;
    private final String displayName;
    private final List<UserInfo> providerData;

    public FirebaseUser(String email, String displayName, String providerId) {
        this.email = email;
        this.displayName = displayName;
        providerData = Arrays.asList(new UserInfo("firebase", displayName), new UserInfo(providerId, displayName));
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.toLowerCase().getBytes()).toString();
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public List<UserInfo> getProviderData() {
        return providerData;
    }
}
