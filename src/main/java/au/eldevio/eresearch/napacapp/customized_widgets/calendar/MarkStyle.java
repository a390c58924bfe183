package au.eldevio.eresearch.napacapp.customized_widgets.calendar;

/**
 * How a marked day is drawn: a style code kept for the caller and the colour (ARGB) that
 * {@link MCalendarView} paints as the day cell's background.
 */
public class MarkStyle {

    private final int style;
    private final int color;

    public MarkStyle(int style, int color) {
        this.style = style;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
