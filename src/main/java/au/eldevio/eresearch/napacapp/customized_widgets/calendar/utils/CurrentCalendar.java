package au.eldevio.eresearch.napacapp.customized_widgets.calendar.utils;

import java.util.Calendar;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.vo.DateData;

/**
 * Gives today as a {@link DateData}, in the device's time zone.
 */
public class CurrentCalendar {

    public static DateData getCurrentDateData() {
        Calendar c = Calendar.getInstance();
        return new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
