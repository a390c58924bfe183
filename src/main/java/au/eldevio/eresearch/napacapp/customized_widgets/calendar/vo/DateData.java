package au.eldevio.eresearch.napacapp.customized_widgets.calendar.vo;

import java.util.Calendar;
import java.util.Date;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.MarkStyle;

/**
 * One calendar day (month 1 to 12) with an optional {@link MarkStyle}. Two DateData are equal
 * when they name the same day, whatever their mark, so a day can be looked up by value.
 */
public class DateData {

    private final int year;
    private final int month;
    private final int day;
    private MarkStyle markStyle;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public MarkStyle getMarkStyle() {
        return markStyle;
    }

    public void setMarkStyle(MarkStyle markStyle) {
        this.markStyle = markStyle;
    }

    /**
     * The start of this day (local midnight) in the device's time zone.
     */
    public Date toDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateData)) {
            return false;
        }
        DateData other = (DateData) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

}
