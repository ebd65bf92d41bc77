/*
 * Formats a millisecond epoch time with a caller-supplied SimpleDateFormat pattern, using English
 * names and the default time zone.
 */
package timon.group.dict.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(long time, String formatter) {
        DateFormat formatDate = new SimpleDateFormat(formatter, Locale.ENGLISH);
        return formatDate.format(new Date(time));
    }
}
