package timon.group.dict.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import timon.group.dict.utils.AnalyticsLogger;

/**
 * EditText with a bundled font that reports the back key while the keyboard is open. Only the
 * (Context, AttributeSet) constructor exists, so it is made from layout XML.
 */
public class WindowsEditText extends EditText {
    Context context;

    public interface BackListener {
        void onBack();
    }

    BackListener backListener;

    public WindowsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // If the font asset cannot be loaded, the error is logged and the default typeface stays.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/museosansrounded-500-webfont.ttf");
            setTypeface(typeface);
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Runs before the IME sees the key. Returning true consumes back, so the keyboard does not
        // close on its own. This fires on both key down and key up; onBack runs once per press,
        // on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener != null && event.getAction() == KeyEvent.ACTION_UP) {
                backListener.onBack();
            }
            return true;
        }
        // Other keys take the normal IME path.
        return false;
    }

    public void setOnBackListener(BackListener listener) {
        backListener = listener;
    }
}
