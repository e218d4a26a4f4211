package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/** Stand-in for the sign-in UI's AuthUI (not served here): its intent opens the stand-in SignInActivity. */
public class AuthUI {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public static class SignInIntentBuilder {

        private final Intent intent = new Intent(ACTION_SIGN_IN);

        //The stand-in screen signs in by e-mail, the first provider
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            // Only the first provider's id is kept; the real AuthUI offers every listed provider.
            intent.putExtra(IdpResponse.PROVIDER, providers.get(0).providerId);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        /**
         * Ignored here; the real builder switches Smart Lock.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
