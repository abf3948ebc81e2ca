/*
 * Turns a server time stamp into a relative label. It subtracts the parsed time from the current
 * clock and returns the label for the first range the difference falls under.
 */
package com.lorrebex.freereader.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Describes a "yyyy-MM-dd HH:mm:ss" time as time ago: "刚刚", "N分钟前", "N小时前", "N天前"; from 30 days on, the date
     */
    public static String getDescriptionTimeFromDateString(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Example: a stamp 90 minutes old gives 5,400,000 ms. That is past one hour but under
            // a day, so integer division 5,400,000 / 3,600,000 = 1 gives 1小时前. A time in the
            // future gives a negative difference and takes the first branch.
            long delta = new Date().getTime() - format.parse(date).getTime();
            if (delta < ONE_MINUTE) {
                return "刚刚";
            } else if (delta < ONE_HOUR) {
                return delta / ONE_MINUTE + "分钟前";
            } else if (delta < ONE_DAY) {
                return delta / ONE_HOUR + "小时前";
            } else if (delta < 30 * ONE_DAY) {
                return delta / ONE_DAY + "天前";
            }
            return date.substring(0, 10);
        } catch (ParseException e) {
            // Text that does not match the pattern comes back unchanged.
            return date;
        }
    }
}
