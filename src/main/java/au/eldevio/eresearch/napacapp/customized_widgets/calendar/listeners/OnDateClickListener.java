package au.eldevio.eresearch.napacapp.customized_widgets.calendar.listeners;

import android.view.View;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.vo.DateData;

/**
 * Told when a day cell of {@link au.eldevio.eresearch.napacapp.customized_widgets.calendar.MCalendarView} is tapped.
 */
public interface OnDateClickListener {

    /**
     * @param view the tapped day cell
     * @param date the day that the cell shows
     */
    void onDateClick(View view, DateData date);
}
