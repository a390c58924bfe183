/*
 * Holds a shared integer request code so callers use one value.
 */
package au.eldevio.eresearch.napacapp.helpers.utils;

public class RequestCode {
    public static final int REMIND_USER = 0;
}
