/*
 * Voice-input screen. onCreate starts listening at once if RECORD_AUDIO is granted; otherwise it
 * asks for the permission, and onRequestPermissionsResult then either starts listening or
 * finishes. startListening creates a SpeechRecognizer and gives it to the RecognitionProgressView,
 * which animates and passes recognizer events on to the listener adapter. It then starts free-form
 * recognition. onResults and onError both end the activity, and onDestroy releases the recognizer
 * if one was made.
 */
package timon.group.dict.activity.speech;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;

import java.util.List;

import timon.group.dict.service.BubbleService;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.ToastUtils;
import timon.group.learnenglish.R;

/**
 * Voice input for the floating translate box: listens once, hands the top result to BubbleService
 * in the "SPEECH_TO_TEXT" extra, and closes. Without audio permission, on a recognizer error or with
 * no result it closes without sending anything.
 */
public class SpeechActivity extends AppCompatActivity {
    /**
     * Only one permission request is ever made, so onRequestPermissionsResult does not check this
     * code.
     */
    static final int REQUEST_RECORD_AUDIO = 1;
    /**
     * Stays null when permission is denied, because startListening never runs; that is why
     * onDestroy checks it.
     */
    SpeechRecognizer speechRecognizer;
    RecognitionProgressView recognitionProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        recognitionProgressView = findViewById(R.id.recognition_view);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the prompt is interrupted, counts as a denial and closes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            finish();
        }
    }

    private void startListening() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // The progress view passes the recognizer's callbacks on to the listener set next, and
        // drives its animation from them.
        recognitionProgressView.setSpeechRecognizer(speechRecognizer);
        recognitionProgressView.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onResults(Bundle results) {
                // Index 0 is taken as the best match; any other candidates are dropped.
                List<String> resultStrings = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (resultStrings != null && !resultStrings.isEmpty()) {
                    Intent intent = new Intent(SpeechActivity.this, BubbleService.class);
                    intent.putExtra("SPEECH_TO_TEXT", resultStrings.get(0));
                    // startService hands the text to BubbleService, starting the service if it is
                    // not running.
                    startService(intent);
                }
                finish();
            }

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                Logger.log("SpeechRecognizer error = " + errorCode);
                // Only a no-match error shows a retry hint; any other error is logged and the
                // screen closes without a message.
                if (errorCode == SpeechRecognizer.ERROR_NO_MATCH) {
                    ToastUtils.showToast(SpeechActivity.this, getString(R.string.retry_speech));
                }
                finish();
            }
        });
        // The animation starts before recognition begins.
        recognitionProgressView.play();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        // The free-form model is set for open speech rather than short search queries.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechRecognizer.startListening(intent);
    }

    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            // Releases the recognizer so it does not outlive the activity.
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }
}
