package timon.group.dict.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base screen with a shared progress dialog. activity is this screen, set before any subclass code
 * runs; progressDialog exists from the end of super.onCreate on; started is true between onStart
 * and onStop.
 */
public class ProgressActivity extends AppCompatActivity {
    protected Activity activity = this;
    protected ProgressDialog progressDialog;
    protected boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }
}
