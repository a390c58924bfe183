/*
 * Stores and loads weekly symptom quizzes, one Quiz object per row of the Quiz table and one
 * column per field. save inserts a row unless one with the quiz's id already exists, in which case
 * it hands over to update, which rewrites the same column set. Each find method runs one query and
 * turns rows into Quiz objects through parseCursor, so writes and reads share the same column
 * names and conversions. Dates pass through CustomDateTimeFormat both ways, and status is written
 * with toString and read back with Status.valueOf, so the two must agree on the text.
 */
package au.eldevio.eresearch.napacapp.helpers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.helpers.database.interfaces.BaseSQLService;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.models.Quiz;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Inherits the file name, version and schema from DBSQLHelper, so the first database open here can
 * trigger onCreate or onUpgrade.
 */
public class QuizSQLHelper extends DBSQLHelper implements BaseSQLService {
    final Context context;
    /**
     * Used only by the row-count log in findAllQuizByAppId.
     */
    final String TAG = "QuizSQLHelper";

    public QuizSQLHelper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean save(Object object) {
        // Any object that is not a Quiz makes save return false without touching the database.
        if (object instanceof Quiz) {
            Quiz quiz = (Quiz) object;

            this.getReadableDatabase();
            // quiz.id must be set, because findUniqueBasedOnId calls toString on it before
            // querying.
            Quiz quizExisting = this.findUniqueBasedOnId(quiz.id);

            // A matching row turns the save into an update, so saving the same id twice keeps a
            // single row.
            if (quizExisting != null){
                return this.update(quiz);
            }
            else {
                SQLiteDatabase db = this.getWritableDatabase();
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put("app_id", quiz.app_id);
                // status must be non-null, since toString is called on it.
                values.put("status", quiz.status.toString());
                // The same formatter parses this text in parseCursor and builds the search text in
                // findUniqueBasedOnDate.
                values.put("submitted_date", CustomDateTimeFormat.dateToString(quiz.submittedDate));
                values.put("week", quiz.week);
                // These two boolean answers are read back as integers through parseBoolean, where
                // any positive value counts as true.
                values.put("any_problem_today", quiz.anyProblemToday);
                values.put("feeling_unwell", quiz.feelingUnwell);
                // Symptom values are stored as given, with no range check in this class.
                values.put("palpitations", quiz.palpitationsValue);
                values.put("weight_gain", quiz.weightGainValue);
                values.put("hbp", quiz.hbpValue);
                values.put("muscle_weakness", quiz.muscleWeaknessValue);
                values.put("sweating", quiz.sweatingValue);
                values.put("flushing", quiz.flushingValue);
                values.put("headache", quiz.headacheValue);
                values.put("chest_pain", quiz.chestPainValue);
                values.put("back_pain", quiz.backPainValue);
                values.put("bruising", quiz.bruisingValue);
                values.put("fatigue", quiz.fatigueValue);
                values.put("panic", quiz.panicValue);
                values.put("sadness", quiz.sadnessValue);
                values.put("body_hair_growth", quiz.bodyHairGrowthValue);

                // insert returns -1 when the row could not be written, which is the only failure
                // this check detects.
                long newRowId = db.insert("Quiz", null, values);
                if (newRowId > -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes every column of the row whose id equals quiz.id; returns true when at least one row
     * matched and false when none did or the object is not a Quiz.
     */
    @Override
    public boolean update(Object object) {
        if (object instanceof Quiz) {
            Quiz quiz = (Quiz) object;

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // This column list mirrors save; a new column must be added there, here, in each
            // projection and in parseCursor.
            values.put("app_id", quiz.app_id);
            values.put("status", quiz.status.toString());
            values.put("submitted_date", CustomDateTimeFormat.dateToString(quiz.submittedDate));
            values.put("week", quiz.week);
            values.put("any_problem_today", quiz.anyProblemToday);
            values.put("feeling_unwell", quiz.feelingUnwell);
            values.put("palpitations", quiz.palpitationsValue);
            values.put("weight_gain", quiz.weightGainValue);
            values.put("hbp", quiz.hbpValue);
            values.put("muscle_weakness", quiz.muscleWeaknessValue);
            values.put("sweating", quiz.sweatingValue);
            values.put("flushing", quiz.flushingValue);
            values.put("headache", quiz.headacheValue);
            values.put("chest_pain", quiz.chestPainValue);
            values.put("back_pain", quiz.backPainValue);
            values.put("bruising", quiz.bruisingValue);
            values.put("fatigue", quiz.fatigueValue);
            values.put("panic", quiz.panicValue);
            values.put("sadness", quiz.sadnessValue);
            values.put("body_hair_growth", quiz.bodyHairGrowthValue);

            // Which row to update, based on the ID
            String selection = "id = ?";
            String[] selectionArgs = {quiz.id.toString()};

            int count = db.update("Quiz", values, selection, selectionArgs);

            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the row with the quiz's id and returns true only if a row was actually deleted.
     */
    @Override
    public boolean delete(Object object) {
        if (object instanceof Quiz) {
            Quiz quiz = (Quiz) object;

            SQLiteDatabase db = getReadableDatabase();

            // Define 'where' part of query.
            String selection = "id = ?";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {quiz.id.toString()};

            int deletedRows = db.delete("Quiz", selection, selectionArgs);

            if (deletedRows > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the row with this id as a Quiz, or null when there is none; id must be non-null
     * because of the toString call below.
     */
    public Quiz findUniqueBasedOnId(Long id) {
        SQLiteDatabase db = getReadableDatabase();

        // Each column parseCursor reads must appear here, since the cursor only exposes projected
        // columns and lookups are by name.
        String[] projection = {
                "id",
                "app_id",
                "status",
                "submitted_date",
                "week",
                "any_problem_today",
                "feeling_unwell",
                "palpitations",
                "weight_gain",
                "hbp",
                "muscle_weakness",
                "sweating",
                "sweating",
                "flushing",
                "headache",
                "chest_pain",
                "back_pain",
                "bruising",
                "fatigue",
                "panic",
                "sadness",
                "body_hair_growth"
        };

        String selection = "id=?";
        String[] selectionArgs = {id.toString()};

        Cursor cursor = db.query(
                "Quiz",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        // The cursor is closed on both the found and the not-found path before returning.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                Quiz quiz = parseCursor(cursor);
                cursor.close();
                return quiz;

            }
        }

        cursor.close();
        return null;
    }

    /**
     * Matches submitted_date as text against the formatted date, so only rows saved with the same
     * CustomDateTimeFormat output are found; when several rows match, the first one the cursor
     * yields is returned.
     */
    public Quiz findUniqueBasedOnDate(Date date) {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "app_id",
                "status",
                "submitted_date",
                "week",
                "any_problem_today",
                "feeling_unwell",
                "palpitations",
                "weight_gain",
                "hbp",
                "muscle_weakness",
                "sweating",
                "sweating",
                "flushing",
                "headache",
                "chest_pain",
                "back_pain",
                "bruising",
                "fatigue",
                "panic",
                "sadness",
                "body_hair_growth"
        };

        String selection = "submitted_date LIKE ?";
        String[] selectionArgs = {CustomDateTimeFormat.dateToString(date)};

        Cursor cursor = db.query(
                "Quiz",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Quiz quiz = parseCursor(cursor);
                cursor.close();
                return quiz;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Returns every quiz of one app id, or null rather than an empty list when there are none;
     * with no sort order, the list follows whatever order SQLite returns.
     */
    public List<Quiz> findAllQuizByAppId(String appId){
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "app_id",
                "status",
                "submitted_date",
                "week",
                "any_problem_today",
                "feeling_unwell",
                "palpitations",
                "weight_gain",
                "hbp",
                "muscle_weakness",
                "sweating",
                "sweating",
                "flushing",
                "headache",
                "chest_pain",
                "back_pain",
                "bruising",
                "fatigue",
                "panic",
                "sadness",
                "body_hair_growth"
        };

        String selection = "app_id=?";
        String[] selectionArgs = {appId};

        Cursor cursor = db.query(
                "Quiz",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            Log.d(TAG, cursor.getCount()+"");
            List<Quiz> quizs = new ArrayList<>();
            // do-while is used because moveToFirst already sits on row 0; with three rows it
            // parses row 0, moveToNext succeeds twice, then fails, giving three items.
            if (cursor.moveToFirst()) {
                do{
                    quizs.add(parseCursor(cursor));
                }while (cursor.moveToNext());
            }
            cursor.close();
            return quizs;
        }
        cursor.close();
        return null;
    }

    /**
     * Used to fill one list entry per week; the query does not filter by app_id, and when several
     * rows share the week the first the cursor yields is returned.
     */
    public Quiz findUniqueBasedOnWeek(int week) {
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "id",
                "app_id",
                "status",
                "submitted_date",
                "week",
                "any_problem_today",
                "feeling_unwell",
                "palpitations",
                "weight_gain",
                "hbp",
                "muscle_weakness",
                "sweating",
                "sweating",
                "flushing",
                "headache",
                "chest_pain",
                "back_pain",
                "bruising",
                "fatigue",
                "panic",
                "sadness",
                "body_hair_growth"
        };

        String selection = "week=?";
        String[] selectionArgs = {week+""};

        Cursor cursor = db.query(
                "Quiz",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Quiz quiz = parseCursor(cursor);
                cursor.close();
                return quiz;
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first; columns
     * are found by name, so projection order does not matter.
     */
    Quiz parseCursor(Cursor cursor) {
        Quiz quiz = new Quiz();
        quiz.id = cursor.getLong(cursor.getColumnIndex("id"));

        quiz.app_id = cursor.getString(cursor.getColumnIndex("app_id"));

        // Status.valueOf throws if the stored text is not the name of a Status constant.
        quiz.status = Status.valueOf(cursor.getString(cursor.getColumnIndex("status")));

        quiz.week = cursor.getInt(cursor.getColumnIndex("week"));

        // Reverses the dateToString format used on every write.
        quiz.submittedDate = CustomDateTimeFormat.stringToDate(cursor.getString(cursor.getColumnIndex("submitted_date")));

        quiz.anyProblemToday = parseBoolean(cursor.getInt(cursor.getColumnIndex("any_problem_today")));
        quiz.feelingUnwell = parseBoolean(cursor.getInt(cursor.getColumnIndex("feeling_unwell")));

        quiz.palpitationsValue = cursor.getInt(cursor.getColumnIndex("palpitations"));
        quiz.weightGainValue = cursor.getInt(cursor.getColumnIndex("weight_gain"));
        quiz.hbpValue = cursor.getInt(cursor.getColumnIndex("hbp"));
        quiz.muscleWeaknessValue = cursor.getInt(cursor.getColumnIndex("muscle_weakness"));
        quiz.sweatingValue = cursor.getInt(cursor.getColumnIndex("sweating"));
        quiz.flushingValue = cursor.getInt(cursor.getColumnIndex("flushing"));
        quiz.headacheValue = cursor.getInt(cursor.getColumnIndex("headache"));
        quiz.chestPainValue = cursor.getInt(cursor.getColumnIndex("chest_pain"));
        quiz.backPainValue = cursor.getInt(cursor.getColumnIndex("back_pain"));
        quiz.bruisingValue = cursor.getInt(cursor.getColumnIndex("bruising"));
        quiz.fatigueValue = cursor.getInt(cursor.getColumnIndex("fatigue"));
        quiz.panicValue = cursor.getInt(cursor.getColumnIndex("panic"));
        quiz.sadnessValue = cursor.getInt(cursor.getColumnIndex("sadness"));
        quiz.bodyHairGrowthValue = cursor.getInt(cursor.getColumnIndex("body_hair_growth"));

        return quiz;
    }

    /**
     * Any positive number is true; zero and negatives are false, e.g. 1 gives true and 0 gives
     * false.
     */
    boolean parseBoolean(int i){
        return i > 0;
    }
}
