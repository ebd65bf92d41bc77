/*
 * Reads device UI details through reflection where the public API may be absent: the status bar
 * height, and whether the app may draw overlays. Every method catches its failures and returns a
 * fixed fallback instead of throwing.
 */
package timon.group.dict.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtils {
    /**
     * Gets the status_bar_height resource id from the platform's internal R$dimen class by
     * reflection. Any failure prints the stack trace and returns 0, so callers should treat 0 as
     * unknown.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = (Integer) field.get(obj);
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    @SuppressLint("NewApi")
    /**
     * Check if user has enable/disable permission to overlay draw ui on home, desktop or applications
     */
    public static boolean canDrawOverlays(Context context) {
        // Below Lollipop the answer is true, with no check at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            return checkOverlayAppOp(context);
        }
    }

    public static boolean checkOverlayAppOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOpMethod = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // Only MODE_ALLOWED counts as permitted. Any other mode, or any reflection or cast
            // failure, returns false.
            int mode = (Integer) checkOpMethod.invoke(manager, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getApplicationContext().getPackageName()});
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

}
