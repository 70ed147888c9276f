// Stand-in for XFrame (com.youth.xframe, library not served here): date formatting.
package com.youth.xframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XDateUtils {

    private XDateUtils() {
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern, in the default time zone.
     */
    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
