package com.norvevik.mobileaccesscore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 dates in UTC as the API server writes them ("2024-05-01T12:00:00.000Z", milliseconds
 * optional).
 */
public class OpenpathDateUtil {
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Null for null, empty or unparsable text. */
    public static Date parseStringToUTCDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return format("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(text);
        } catch (ParseException e) {
            try {
                return format("yyyy-MM-dd'T'HH:mm:ssX").parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /** Null for a null date. */
    public static String parseDateToISOString(Date date) {
        return date == null ? null : format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date);
    }
}
