/*
 * Defines the schema of the app's single SQLite file and how it is created or migrated;
 * QuizSQLHelper, LoginSQLHelper and DisclaimerSQLHelper extend this class, so all three open the
 * same file at the same version. SQLiteOpenHelper runs onCreate when the file does not exist yet
 * and onUpgrade when the stored version is below DATABASE_VERSION.
 */
package au.eldevio.eresearch.napacapp.helpers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSQLHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "NAPAC.db";
    /**
     * Raising this makes the next open of an older file call onUpgrade with the stored and new
     * versions; a new value changes no schema unless onUpgrade has a branch for it.
     */
    public static final int DATABASE_VERSION = 3;

    private static final String createLoginTable = "CREATE TABLE IF NOT EXISTS Login " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "app_id TEXT);";
    private static final String createUserTable = "CREATE TABLE IF NOT EXISTS User " +
            "(app_id TEXT PRIMARY KEY," +
            "first_login_date TEXT," +
            "age INTEGER," +
            "sex INTEGER," +
            "obs_duration INTEGER," +
            "first_diagnosis_of_adrenal_tumour TEXT);";
    /**
     * status holds the text written from the Status enum and submitted_date the text from
     * CustomDateTimeFormat; week has no unique constraint, so rows may share a week.
     */
    private static final String createQuizTable = "CREATE TABLE IF NOT EXISTS Quiz " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "app_id TEXT," +
            "week INTEGER," +
            "submitted_date TEXT," +
            "status TEXT," +
            "any_problem_today INTEGER," +
            "feeling_unwell INTEGER," +
            "palpitations INTEGER," +
            "weight_gain INTEGER," +
            "hbp INTEGER," +
            "muscle_weakness INTEGER," +
            "sweating INTEGER," +
            "flushing INTEGER," +
            "headache INTEGER," +
            "chest_pain INTEGER," +
            "back_pain INTEGER," +
            "bruising INTEGER," +
            "fatigue INTEGER," +
            "panic INTEGER," +
            "sadness INTEGER," +
            "body_hair_growth INTEGER," +
            "FOREIGN KEY(app_id) REFERENCES User(app_id)" +
            ");";

    private static final String createDisclaimerTable = "CREATE TABLE IF NOT EXISTS Disclaimer " +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "isAccepted INTEGER);";

    private static final String dropLoginTable = "DROP TABLE IF EXISTS Login;";
    private static final String dropUserTable = "DROP TABLE IF EXISTS User;";
    private static final String dropQuizTable = "DROP TABLE IF EXISTS Quiz;";
    private static final String dropDisclaimerTable = "DROP TABLE IF EXISTS Disclaimer;";

    public DBSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets all four tables at the current version here, so onUpgrade never
        // runs for it.
        db.execSQL(createLoginTable);
        db.execSQL(createUserTable);
        db.execSQL(createQuizTable);
        db.execSQL(createDisclaimerTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply each migration step above the old version
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            // Steps run in ascending order: from 1 to 3 this branch drops and recreates Login,
            // User and Quiz, discarding their rows, then the i == 3 branch adds Disclaimer; from 2
            // to 3 only Disclaimer is added. Quiz is dropped before User, the table its app_id
            // refers to.
            if (i == 2) {
                db.execSQL(dropQuizTable);
                db.execSQL(dropUserTable);
                db.execSQL(dropLoginTable);

                db.execSQL(createLoginTable);
                db.execSQL(createUserTable);
                db.execSQL(createQuizTable);
            }
            if (i ==3){
                db.execSQL(createDisclaimerTable);
            }
        }
    }
}
