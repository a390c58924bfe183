package au.eldevio.eresearch.napacapp.customized_widgets.calendar;

/**
 * How a marked day is drawn: the colour (ARGB) that {@link MCalendarView} paints as the day
 * cell's background. This calendar draws every style the same way, so the style code isn't kept.
 */
public class MarkStyle {

    private final int color;

    public MarkStyle(int style, int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
