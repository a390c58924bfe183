/*
 * Counts whole weeks between two dates using Joda-Time.
 */
package au.eldevio.eresearch.napacapp.helpers.utils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Weeks;

public class DateHelper {

    /**
     * Partial weeks are dropped: dates 13 days apart give 1, and a second date earlier than the
     * first gives a negative count.
     */
    public static int WeekWithin(Date firstDate, Date secondDate)
    {
        DateTime start = new DateTime(firstDate);
        DateTime end = new DateTime(secondDate);
        Weeks weeks = Weeks.weeksBetween(start, end);
        return weeks.getWeeks();
    }
}
