/*
 * Plain holder for a login row's id and app_id.
 */
package au.eldevio.eresearch.napacapp.models;

public class Login {

    public Long id;
    public String app_id;
}
