/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which no
 * registry serves. There is no storage bucket here: references can be built, and asking for an
 * object's download URL fails with "object not found".
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
