/*
 * Broadcast receiver whose constructor and onReceive are both empty, so a delivered broadcast
 * triggers no work.
 */
package timon.group.dict.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootReceiver extends BroadcastReceiver {
    public RebootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
