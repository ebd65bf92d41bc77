/*
 * Shows short toasts at the top centre of the screen instead of the default bottom position, from
 * either a string resource id or literal text.
 */
package timon.group.dict.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context c, int text) {
        Toast toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showToast(Context c, String text) {
        Toast toast = Toast.makeText(c, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
