package au.eldevio.eresearch.napacapp.helpers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.eldevio.eresearch.napacapp.helpers.database.interfaces.BaseSQLService;
import au.eldevio.eresearch.napacapp.models.Disclaimer;

/**
 * Reads and writes rows of the Disclaimer table in NAPAC.db through the shared DBSQLHelper schema.
 */
public class DisclaimerSQLHelper extends DBSQLHelper implements BaseSQLService {
    final Context context;

    public DisclaimerSQLHelper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean save(Object object) {
        if (object instanceof Disclaimer) {
            Disclaimer disclaimer = (Disclaimer) object;

            this.getReadableDatabase();
            // String.valueOf turns a null id into the text "null", which matches no row, so a null
            // id leads to an insert.
            Disclaimer disclaimerExisting = this.findUniqueBasedOnId(disclaimer.id);

            if (disclaimerExisting != null){
                return this.update(disclaimer);
            }
            else {
                SQLiteDatabase db = this.getWritableDatabase();
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                // Only isAccepted is written. AUTOINCREMENT assigns the id.
                values.put("isAccepted", disclaimer.isAccepted);

                // insert returns -1 on failure, so any other value means the row was added.
                long newRowId = db.insert("Disclaimer", null, values);
                if (newRowId > -1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean update(Object object) {
        if (object instanceof Disclaimer) {
            Disclaimer disclaimer = (Disclaimer) object;

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("isAccepted", disclaimer.isAccepted);

            // Which row to update, based on the ID
            String selection = "id = ?";
            String[] selectionArgs = {String.valueOf(disclaimer.id)};

            // The count is zero when no row has this id, and the method then reports false.
            int count = db.update("Disclaimer", values, selection, selectionArgs);

            if (count > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean delete(Object object) {
        if (object instanceof Disclaimer) {
            Disclaimer disclaimer = (Disclaimer) object;

            SQLiteDatabase db = getReadableDatabase();

            // Define 'where' part of query.
            String selection = "id = ?";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {String.valueOf(disclaimer.id)};

            // Returns true only if at least one row with this id was removed.
            int deletedRows = db.delete("Disclaimer", selection, selectionArgs);

            if (deletedRows > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first row with this id, or null when there is none.
     */
    public Disclaimer findUniqueBasedOnId(Long id) {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "isAccepted"
        };

        String selection = "id = ?";
        String[] selectionArgs = {String.valueOf(id)};

        Cursor cursor = db.query(
                "Disclaimer",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                Disclaimer disclaimer = new Disclaimer();
                disclaimer.id = cursor.getLong(cursor.getColumnIndex("id"));
                disclaimer.isAccepted = cursor.getInt(cursor.getColumnIndex("isAccepted"));

                cursor.close();
                return disclaimer;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Takes the first row of the table with no filter and no sort order. Returns null when the
     * table is empty.
     */
    public Disclaimer findDisclaimer() {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "isAccepted"
        };

        String selection = null;
        String[] selectionArgs = null;

        Cursor cursor = db.query(
                "Disclaimer",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Disclaimer d = new Disclaimer();
                // The INTEGER id is read as text and parsed back to a long.
                d.id = Long.parseLong(cursor.getString(cursor.getColumnIndex("id")));
                d.isAccepted = cursor.getInt(cursor.getColumnIndex("isAccepted"));

                cursor.close();
                return d;
            }
        }
        cursor.close();
        return null;
    }
}
