// Stand-in for the Firebase SDK (its services can't be had here): base of Firebase errors.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        // No empty-message check here, unlike Firebase.
        super(message);
    }
}
