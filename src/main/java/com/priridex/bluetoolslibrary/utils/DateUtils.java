/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the default locale and
 * time zone, so no formatter instance is shared between threads.
 */
package com.priridex.bluetoolslibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /** date plus the given minutes (the protocol counts charge time in minutes) */
    public static Date add(Date date, int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar carries into larger fields: 23:50 plus 20 minutes gives 00:10 of the next day,
        // and negative minutes go backwards.
        c.add(Calendar.MINUTE, minutes);
        return c.getTime();
    }
}
