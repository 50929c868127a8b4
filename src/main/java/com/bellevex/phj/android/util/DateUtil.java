package com.bellevex.phj.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Formats a Unix timestamp in seconds; "" when it is empty or not a number.
     */
    public static String timeStamp2Date(String timestamp, String format) {
        if (StringUtil.isBlank(timestamp))
            return "";
        try {
            long seconds = Long.parseLong(timestamp.trim());
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
