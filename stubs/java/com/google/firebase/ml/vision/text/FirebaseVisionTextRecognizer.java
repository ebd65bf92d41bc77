package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;

/**
 * Stand-in for the ML Kit on-device text recognizer: it cannot read an image, so every task
 * succeeds with a text that holds no blocks.
 */
public class FirebaseVisionTextRecognizer {

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.forResult(new FirebaseVisionText(new ArrayList<FirebaseVisionText.TextBlock>()));
    }
}
