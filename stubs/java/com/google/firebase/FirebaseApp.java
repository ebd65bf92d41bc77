package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app entry point: the service is not served here, so initializing
 * only hands back the one local instance.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
