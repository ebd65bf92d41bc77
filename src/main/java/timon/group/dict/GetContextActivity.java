/*
 * Asks the user for screen-capture permission and passes the outcome to BubbleService. On
 * approval, the result code and data Intent go into BubbleService's static fields and the service
 * is started with ACCCEPT_CAPTURE set to true. On refusal, a toast is shown and the service is
 * started with false. Either way the activity finishes straight after, so it lives only for the
 * permission prompt.
 */
package timon.group.dict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.widget.Toast;

import timon.group.dict.service.BubbleService;
import timon.group.learnenglish.R;

public class GetContextActivity extends Activity {


    private MediaProjectionManager projectionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Request code 1 is the value onActivityResult checks to recognise this prompt's answer.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }


    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1)
            return;
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, getString(R.string.user_cancel_capture_screen), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, BubbleService.class);
            intent.putExtra("ACCCEPT_CAPTURE", false);
            startService(intent);
            finish();
            return;
        }
        // The static fields are set before startService, so they are already filled when the
        // service handles the intent.
        BubbleService.resultData = data;
        BubbleService.resultCode = resultCode;
        Intent intent = new Intent(this, BubbleService.class);
        intent.putExtra("ACCCEPT_CAPTURE", true);
        startService(intent);
        finish();
    }

}
