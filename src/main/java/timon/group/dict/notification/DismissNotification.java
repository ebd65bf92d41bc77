/*
 * Pass-through activity opened from the notification's input field: it asks BubbleService to show
 * the translate box, then finishes at once.
 */
package timon.group.dict.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import timon.group.dict.service.BubbleService;
import timon.group.learnenglish.R;

public class DismissNotification extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        Intent intent = new Intent(this, BubbleService.class);
        // This extra marks the service start as coming from the notification.
        intent.putExtra("SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", true);
        startService(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }
}
