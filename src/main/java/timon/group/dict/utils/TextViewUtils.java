/*
 * Renders an HTML string into a TextView, using the flagged Html.fromHtml on Android N and later
 * and the older one-argument form before that.
 */
package timon.group.dict.utils;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

public class TextViewUtils {

    public static void setHtmlText(TextView textView, String htmlText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }
}
