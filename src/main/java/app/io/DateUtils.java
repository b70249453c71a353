/*
 * Parses text into a Calendar with a new SimpleDateFormat built for each call in the default
 * locale; parseDate uses a fixed year-month-day hour:minute:second pattern, and unparsable text
 * throws ParseException.
 */
package app.io;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    public static Calendar parseDate(String s) throws ParseException {
        return parseDateWithPattern(s, "yyyy-MM-dd HH:mm:ss");
    }

    public static Calendar parseDateWithPattern(String s, String pattern) throws ParseException {
        DateFormat formatter =  new SimpleDateFormat(pattern, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(formatter.parse(s));
        return cal;
    }
}
