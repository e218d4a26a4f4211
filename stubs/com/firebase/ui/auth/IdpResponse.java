/*
 * E-mail and provider come from plain intent extras, whereas FirebaseUI reads a parcelled
 * response.
 */
package com.firebase.ui.auth;

import android.content.Intent;

/** Stand-in for the sign-in UI's IdpResponse: what SignInActivity returns. */
public class IdpResponse {

    static final String EMAIL = "email";
    static final String PROVIDER = "provider";
    private final Intent data;

    private IdpResponse(Intent data) {
        this.data = data;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : new IdpResponse(data);
    }

    public String getEmail() {
        return data.getStringExtra(EMAIL);
    }

    public String getProviderType() {
        return data.getStringExtra(PROVIDER);
    }
}
