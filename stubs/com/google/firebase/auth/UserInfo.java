package com.google.firebase.auth;

/** Stand-in for the sign-in service's provider entry of a user. */
public class UserInfo {

    private final String providerId;
    private final String displayName;

    UserInfo(String providerId, String displayName) {
        this.providerId = providerId;
        this.displayName = displayName;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
