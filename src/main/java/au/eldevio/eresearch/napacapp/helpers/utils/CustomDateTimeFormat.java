package au.eldevio.eresearch.napacapp.helpers.utils;

import au.eldevio.eresearch.napacapp.settings.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns dates into the date-only text kept in the database and sent to the server, and back.
 * Days compare by this text, so a quiz saved at any time of a day is found by that day.
 */
public class CustomDateTimeFormat {

    public static final String PATTERN = "dd/MM/yyyy";

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        // With Settings.isToUTC the text is written and read in UTC.
        if (Settings.isToUTC) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    public static String dateToString(Date date) {
        return format().format(date);
    }

    /**
     * Gives null for text that is not a date in PATTERN.
     */
    public static Date stringToDate(String text) {
        try {
            return format().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
