/*
 * Stand-in for Firebase Authentication's sign-in result (see FirebaseAuth in this folder).
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
