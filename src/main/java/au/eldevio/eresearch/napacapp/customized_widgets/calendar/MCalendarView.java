package au.eldevio.eresearch.napacapp.customized_widgets.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.listeners.OnDateClickListener;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.utils.CurrentCalendar;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.vo.DateData;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar, starting at the current month: a header with previous and next month buttons
 * around the month's name, a row of weekday initials (weeks start on Sunday), then one row of
 * seven day cells per week. Each day cell is a TextView tagged with its {@link DateData}; marked
 * days take their {@link MarkStyle}'s colour as background, in whichever month is shown.
 */
public class MCalendarView extends LinearLayout {

    private final Map<DateData, MarkStyle> marks = new HashMap<>();
    /** The first day of the month shown. */
    private final Calendar shownMonth = Calendar.getInstance();
    private TextView title;
    private LinearLayout grid;
    private OnDateClickListener onDateClickListener;
    /** Hands a tapped day cell and its tagged day on to the listener. */
    private final OnClickListener dayClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onDateClickListener != null) {
                onDateClickListener.onDateClick(v, (DateData) v.getTag());
            }
        }
    };

    public MCalendarView(Context context) {
        this(context, null);
    }

    public MCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shownMonth.clear();
        DateData today = CurrentCalendar.getCurrentDateData();
        shownMonth.set(today.getYear(), today.getMonth() - 1, 1);

        LinearLayout header = new LinearLayout(context);
        header.addView(monthButton(context, "<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(monthButton(context, ">", 1));
        addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            weekdays.addView(cell(context, names[i].substring(0, 1)));
        }
        addView(weekdays);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    /** Remembers the mark and colours the day's cell now, or whenever its month is shown. */
    public void markDate(DateData date) {
        marks.put(date, date.getMarkStyle());
        TextView dayCell = (TextView) grid.findViewWithTag(date);
        if (dayCell != null) {
            paint(dayCell, date);
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    private Button monthButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth.add(Calendar.MONTH, step);
                showMonth();
            }
        });
        return button;
    }

    private TextView cell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setPadding(0, 16, 0, 16);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    /** Rebuilds the title and the day grid for the month in shownMonth. */
    private void showMonth() {
        Context context = getContext();
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime()));
        grid.removeAllViews();
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH) + 1;
        int blanks = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateData today = CurrentCalendar.getCurrentDateData();
        LinearLayout week = null;
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(context);
                grid.addView(week);
            }
            if (i < blanks) {
                week.addView(cell(context, ""));
                continue;
            }
            DateData date = new DateData(year, month, i - blanks + 1);
            TextView dayCell = cell(context, String.valueOf(date.getDay()));
            dayCell.setTag(date);
            if (date.equals(today)) {
                dayCell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            paint(dayCell, date);
            dayCell.setOnClickListener(dayClick);
            week.addView(dayCell);
        }
        // Blank cells fill the last week so its days keep the columns' width.
        while (week != null && week.getChildCount() < 7) {
            week.addView(cell(context, ""));
        }
    }

    /** Gives the cell the background colour of its day's mark, if the day has one. */
    private void paint(TextView dayCell, DateData date) {
        MarkStyle style = marks.get(date);
        dayCell.setBackgroundColor(style != null ? style.getColor() : Color.TRANSPARENT);
    }
}
