/*
 * Contract for helpers that save, update or delete an object and report success.
 */
package au.eldevio.eresearch.napacapp.helpers.database.interfaces;

public interface BaseSQLService {
    boolean save(Object obj);
    boolean update(Object obj);
    boolean delete(Object obj);

}
