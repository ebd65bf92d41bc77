package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

/**
 * Stand-in for the ML Kit input image: the plain recognizer reads nothing from it.
 */
public class FirebaseVisionImage {

    private FirebaseVisionImage() {
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage();
    }
}
