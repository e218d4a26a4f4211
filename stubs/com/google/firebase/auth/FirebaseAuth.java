package com.google.firebase.auth;

/**
 * Stand-in for the sign-in service's FirebaseAuth (not served here): holds the user that the stand-in
 * sign-in screen (com.firebase.ui.auth.SignInActivity) signed in, for the life of the process.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signIn(FirebaseUser user) {
        currentUser = user;
    }
}
