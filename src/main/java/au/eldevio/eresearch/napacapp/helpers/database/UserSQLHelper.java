/*
 * Stores, updates, deletes and reads User records in the User table, matching rows on app_id in
 * every operation. save first calls findUniqueBasedOnAppId. When no row exists it inserts one;
 * otherwise it hands the object to update, so saving twice for the same app_id still leaves one
 * row. The first login date is written and read as a string through CustomDateTimeFormat. sex goes
 * in as a boolean and comes back as an int, which parseBoolean turns back into a boolean. Each of
 * save, update and delete returns false for any object that is not a User.
 */
package au.eldevio.eresearch.napacapp.helpers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.eldevio.eresearch.napacapp.helpers.database.interfaces.BaseSQLService;
import au.eldevio.eresearch.napacapp.helpers.database.models.FeedReaderContract.UserEntry;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.models.User;

public class UserSQLHelper extends DBSQLHelper implements BaseSQLService {
    final static String TAG = "UserSQLHelper";
    final Context context;



    public UserSQLHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns true when a new row is inserted, or, for an app_id already present, when update
     * changes at least one row.
     */
    @Override
    public boolean save(Object obj) {


        boolean bSuccess = false;

        if (obj instanceof User) {
            User user = (User) obj;

            SQLiteDatabase db = this.getReadableDatabase();
            // A null result means no row has this app_id yet, which selects the insert branch.
            User tmp = this.findUniqueBasedOnAppId(user.app_id);

            if (tmp == null) {
                db = this.getWritableDatabase();
                // app_id is written only on insert; update leaves it out, so the key column is
                // never rewritten.
                ContentValues cv = new ContentValues();
                cv.put(UserEntry.COLUMN_NAME_APP_ID, user.app_id);
                cv.put(UserEntry.COLUMN_NAME_AGE, user.age);
                cv.put(UserEntry.COLUMN_NAME_FIRST_LOGIN_DATE, CustomDateTimeFormat.dateToString(user.firstLoginDate));
                cv.put(UserEntry.COLUMN_NAME_SEX, user.sex);
                cv.put(UserEntry.COLUMN_NAME_OBS_DURATION, user.obs_duration);

                // insert returns the new row id, or -1 on failure, hence the check against -1.
                long lRes = db.insert(UserEntry.TABLE_NAME_USER, null, cv);

                if (lRes > -1)
                    bSuccess = true;
            }
            else {
                bSuccess = this.update(user);
            }
        }

        return bSuccess;
    }

    /**
     * Overwrites age, first login date, sex and obs_duration on the row whose app_id matches, and
     * returns false when no row matches because the affected count is then zero.
     */
    @Override
    public boolean update(Object obj) {

        boolean bSuccess = false;
        if (obj instanceof User) {
            User user = (User) obj;

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(UserEntry.COLUMN_NAME_AGE, user.age);
            cv.put(UserEntry.COLUMN_NAME_FIRST_LOGIN_DATE, CustomDateTimeFormat.dateToString(user.firstLoginDate));
            cv.put(UserEntry.COLUMN_NAME_SEX, user.sex);
            cv.put(UserEntry.COLUMN_NAME_OBS_DURATION, user.obs_duration);

            // app_id is bound as a selection argument rather than concatenated into the WHERE
            // clause.
            int affectedRows = db.update(UserEntry.TABLE_NAME_USER,cv, UserEntry.COLUMN_NAME_APP_ID +" = ?", new String[] {user.app_id});


            if (affectedRows > 0)
                bSuccess = true;

        }
        return bSuccess;
    }

    /**
     * Removes rows matching the user's app_id; deleting an app_id that has no row returns false,
     * since the count is zero.
     */
    @Override
    public boolean delete(Object obj) {
        boolean bSuccess = false;

        if (obj instanceof User) {
            User user = (User) obj;
            SQLiteDatabase db = this.getReadableDatabase();
            int res = db.delete(UserEntry.TABLE_NAME_USER,UserEntry.COLUMN_NAME_APP_ID + " = ?"
                    ,new String[] { user.app_id });

            if (res > 0)
                bSuccess = true;
        }

        return bSuccess;

    }

    /**
     * Returns the first row matching appId as a new User, or null when no row matches.
     */
    public User findUniqueBasedOnAppId(String appId) {
        User user = null;
        SQLiteDatabase db = this.getReadableDatabase();


        Cursor c = db.query(
                UserEntry.TABLE_NAME_USER,  // The table to query
                new String[] {UserEntry.COLUMN_NAME_APP_ID,
                        UserEntry.COLUMN_NAME_AGE,
                        UserEntry.COLUMN_NAME_SEX,
                        UserEntry.COLUMN_NAME_FIRST_DIAGNOSIS_OF_ADRENAL_TUMOUR,
                        UserEntry.COLUMN_NAME_OBS_DURATION,
                        UserEntry.COLUMN_NAME_FIRST_LOGIN_DATE},
                // The columns to return
                "app_id=?",                                // The columns for the WHERE clause
                new String[] {appId},                      // The values for the WHERE clause
                null,                                   // don't group the rows
                null,                                   // don't filter by row groups
                null                              // The sort order
        );

        // getColumnIndex looks up each column by name, so the order of the projection above does
        // not matter.
        if (c.getCount() > 0 && c.moveToFirst()) {
            user = new User();

            user.app_id = c.getString(c.getColumnIndex(UserEntry.COLUMN_NAME_APP_ID));
            user.age = c.getInt(c.getColumnIndex(UserEntry.COLUMN_NAME_AGE));
            user.firstLoginDate = CustomDateTimeFormat.stringToDate(c.getString(c.getColumnIndex(UserEntry.COLUMN_NAME_FIRST_LOGIN_DATE)));
            user.sex = parseBoolean(c.getInt(c.getColumnIndex(UserEntry.COLUMN_NAME_SEX)));
            user.obs_duration = c.getInt(c.getColumnIndex(UserEntry.COLUMN_NAME_OBS_DURATION));

        }
        // The cursor is closed on both the found and not-found paths before returning.
        c.close();
        return user;
    }

    /**
     * Any positive stored value reads as true; 0 or a negative value reads as false, e.g. 1 gives
     * true.
     */
    boolean parseBoolean(int value) {
        return value > 0;
    }
}
