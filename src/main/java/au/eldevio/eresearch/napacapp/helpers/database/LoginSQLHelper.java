package au.eldevio.eresearch.napacapp.helpers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.eldevio.eresearch.napacapp.helpers.database.interfaces.BaseSQLService;
import au.eldevio.eresearch.napacapp.models.Login;

/**
 * Reads and writes Login rows, matching them by app_id. The generated id column is never used to
 * select a row.
 */
public class LoginSQLHelper extends DBSQLHelper implements BaseSQLService {
    final Context context;

    public LoginSQLHelper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean save(Object object) {
        if (object instanceof Login) {
            Login login = (Login) object;

            this.getReadableDatabase();
            Login exist = this.findUniqueBasedOnAppId(login.app_id);

            if (exist != null){
                return this.update(login);
            }
            else {
                SQLiteDatabase db = this.getWritableDatabase();
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put("app_id", login.app_id);

                long newRowId = db.insert("Login", null, values);
                if (newRowId > -1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean update(Object object) {
        if (object instanceof Login) {
            Login login = (Login) object;

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The update sets app_id to the same value it matches on, so a true result only
            // confirms that the row exists.
            values.put("app_id", login.app_id);

            // Which row to update, based on the app id
            String selection = "app_id = ?";
            String[] selectionArgs = {login.app_id};

            int count = db.update("Login", values, selection, selectionArgs);

            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean delete(Object object) {
        if (object instanceof Login) {
            Login login = (Login) object;

            SQLiteDatabase db = getReadableDatabase();

            // Define 'where' part of query.
            String selection = "app_id = ?";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {login.app_id};

            // Removes every row with this app_id. Returns true if at least one went.
            int deletedRows = db.delete("Login", selection, selectionArgs);

            if (deletedRows > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first row with this app_id, or null when there is none.
     */
    public Login findUniqueBasedOnAppId(String app_id) {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "app_id"
        };

        String selection = "app_id = ?";
        String[] selectionArgs = {app_id};

        Cursor cursor = db.query(
                "Login",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                Login login = new Login();
                login.id = cursor.getLong(cursor.getColumnIndex("id"));
                login.app_id = cursor.getString(cursor.getColumnIndex("app_id"));

                cursor.close();
                return login;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the first Login row with no filter or sort order, or null when the table is empty.
     * With several rows, the query does not fix which one comes first.
     */
    public Login findWhoIsLogin() {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "app_id"
        };

        String selection = null;
        String[] selectionArgs = null;

        Cursor cursor = db.query(
                "Login",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Login login = new Login();
                login.id = Long.parseLong(cursor.getString(cursor.getColumnIndex("id")));
                login.app_id = cursor.getString(cursor.getColumnIndex("app_id"));

                cursor.close();
                return login;
            }
        }
        cursor.close();
        return null;
    }
}
