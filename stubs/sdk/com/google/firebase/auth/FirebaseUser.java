/*
 * Stand-in for Firebase Authentication's user (see FirebaseAuth in this folder).
 */
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
