/*
 * Holds what one week's row in the form list shows: the stored quiz id, week number, date and
 * status; only code in this package can construct it.
 */
package au.eldevio.eresearch.napacapp.fragments.list_form_information.models;

import au.eldevio.eresearch.napacapp.enums.Status;

import java.util.Date;

public class FormListItem {
    /**
     * An item representing the form of one week.
     */

    public Long id;
    public int week;
    public Date workeddate;
    public Status status;

    FormListItem(Long id, int week, Date workeddate, Status status){
        this.id = id;
        this.week = week;
        this.workeddate = workeddate;
        this.status = status;
    }
}
