package com.google.firebase.auth;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the sign-in service's user: the uid follows from the e-mail, so one person keeps one uid;
 * the provider entries are a "firebase" entry and then the sign-in provider's.
 */
public class FirebaseUser {

    private final String email, displayName, providerId;

    public FirebaseUser(String email, String displayName, String providerId) {
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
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

    public String getProviderId() {
        return providerId;
    }

    public List<FirebaseUser> getProviderData() {
        return Arrays.asList(new FirebaseUser(email, displayName, "firebase"), this);
    }
}
