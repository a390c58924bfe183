/*
 * Two submission states for a weekly form, whose toString text is shown directly in list rows.
 */
package au.eldevio.eresearch.napacapp.enums;

public enum Status {
    Submitted("Submitted"),
    None("None");

    private String statusStr;

    private Status(String value) {
        statusStr = value;
    }

    @Override
    public String toString() {
        return statusStr;
    }
}
