/*
 * Two form modes whose text, from toString, is passed to the Form screen as the FORM_STATUS extra.
 */
package au.eldevio.eresearch.napacapp.enums;

public enum FormStatus {
    CREATE("CREATE"),
    VIEW("VIEW");

    private String string;

    private FormStatus(String value) {
        string = value;
    }

    @Override
    public String toString() {
        return string;
    }
};
