/*
 * Robolectric tests for the storage layer. They cover database creation and upgrades, day-based
 * date text, and saving and reading quizzes, disclaimers and users. They also cover cursor
 * closing, whole-week counting, and the JSON and Parcel forms of Quiz and User. TestSupport
 * supplies the context, the day values and the stored logins and quizzes. The tables helper builds
 * a space-separated, name-sorted list of a database's tables for pattern checks.
 */
package au.eldevio.eresearch.napacapp;

import static au.eldevio.eresearch.napacapp.TestSupport.context;
import static au.eldevio.eresearch.napacapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.helpers.database.DBSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.DisclaimerSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.helpers.utils.DateHelper;
import au.eldevio.eresearch.napacapp.models.Disclaimer;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Reads sqlite_master, so any internal tables SQLite keeps appear too; each name is followed
     * by one space, which the callers' patterns rely on.
     */
    private static String tables(SQLiteDatabase db) {
        StringBuilder names = new StringBuilder();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null);
        while (c.moveToNext()) {
            names.append(c.getString(0)).append(' ');
        }
        c.close();
        return names.toString();
    }

    /**
     * Writes a database at the helper's own path with a smaller schema, one Login row and the
     * given version, so opening DBSQLHelper afterwards runs its upgrade from that version.
     */
    private static SQLiteDatabase oldDatabase(int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context().getDatabasePath(DBSQLHelper.DATABASE_NAME), null);
        db.execSQL("CREATE TABLE Login (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT)");
        db.execSQL("CREATE TABLE User (app_id TEXT PRIMARY KEY, first_login_date TEXT)");
        db.execSQL("CREATE TABLE Quiz (id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT)");
        db.execSQL("INSERT INTO Login (app_id) VALUES ('old')");
        db.setVersion(version);
        return db;
    }

    @Test
    public void freshInstallCreatesTheFourTables() {
        SQLiteDatabase db = new DBSQLHelper(context()).getWritableDatabase();
        // The four tables must appear in name order, the first three next to each other; other
        // table names may sit before them, between Quiz and User, or after.
        assertTrue(tables(db).matches(".*Disclaimer Login Quiz .*User .*"));
        // 3 is the version a fresh install is created at; the upgrade cases expect the same
        // number.
        assertEquals(3, db.getVersion());
    }

    @Test
    public void versionOneIsRebuiltAndVersionTwoKeepsItsRows() {
        // openOrCreateDatabase does not create folders, so the databases directory is made first;
        // "x" only serves to reach that directory.
        context().getDatabasePath("x").getParentFile().mkdirs();
        oldDatabase(1).close();
        SQLiteDatabase db = new DBSQLHelper(context()).getWritableDatabase();
        assertEquals(3, db.getVersion());
        assertTrue(tables(db).contains("Disclaimer"));
        // Version 2's step recreated the tables: the old row is gone and Quiz has every column.
        assertEquals(0, db.rawQuery("SELECT * FROM Login", null).getCount());
        assertTrue(db.rawQuery("SELECT * FROM Quiz", null).getColumnIndex("body_hair_growth") >= 0);
        db.close();

        // Removes the upgraded file, so the version 2 case starts from its own old schema.
        context().deleteDatabase(DBSQLHelper.DATABASE_NAME);
        oldDatabase(2).close();
        db = new DBSQLHelper(context()).getWritableDatabase();
        assertEquals(3, db.getVersion());
        assertTrue(tables(db).contains("Disclaimer"));
        // Unlike the version 1 path, the upgrade from 2 keeps the old Login row, while Disclaimer
        // is still added.
        assertEquals(1, db.rawQuery("SELECT * FROM Login", null).getCount());
    }

    @Test
    public void datesAreKeptByDayWhateverTheTime() {
        // Noon of day(-1): 12 * 3600 * 1000 adds 43,200,000 ms, which the date-only text drops, so
        // parsing it back gives day(-1) itself.
        Date noon = new Date(day(-1).getTime() + 12 * 3600 * 1000L);
        assertEquals(day(-1), CustomDateTimeFormat.stringToDate(CustomDateTimeFormat.dateToString(noon)));
        // Text that does not parse gives null rather than an exception.
        assertNull(CustomDateTimeFormat.stringToDate("not a date"));

        TestSupport.saveQuiz("A", -1, -1, true, 3);
        QuizSQLHelper quizzes = new QuizSQLHelper(context());
        // Looked up one minute into that day, the quiz is still found; day(0) finds nothing.
        assertEquals(3, quizzes.findUniqueBasedOnDate(new Date(day(-1).getTime() + 60000)).palpitationsValue);
        assertNull(quizzes.findUniqueBasedOnDate(day(0)));
    }

    @Test
    public void savingAStoredRowUpdatesIt() {
        Quiz quiz = TestSupport.saveQuiz("A", 0, 4, false, 1);
        quiz.palpitationsValue = 9;
        QuizSQLHelper quizzes = new QuizSQLHelper(context());
        // save returns true when the existing row is updated, and the count stays at one instead
        // of a second row being added.
        assertTrue(quizzes.save(quiz));
        assertEquals(1, quizzes.findAllQuizByAppId("A").size());
        assertEquals(9, quizzes.findUniqueBasedOnWeek(4).palpitationsValue);
        // An app_id with no rows gives null, not an empty list.
        assertNull(quizzes.findAllQuizByAppId("B"));

        DisclaimerSQLHelper disclaimers = new DisclaimerSQLHelper(context());
        assertNull(disclaimers.findDisclaimer());
        disclaimers.save(new Disclaimer());
        Disclaimer disclaimer = disclaimers.findDisclaimer();
        // A new Disclaimer is stored as not accepted until isAccepted is set to 1 and it is saved
        // again.
        assertEquals(0, disclaimer.isAccepted);
        disclaimer.isAccepted = 1;
        assertTrue(disclaimers.save(disclaimer));
        assertEquals(1, disclaimers.findDisclaimer().isAccepted);
    }

    @Test
    public void userKeepsItsAge() {
        User user = new User();
        user.app_id = "A";
        user.age = 40;
        user.firstLoginDate = day(0);
        UserSQLHelper users = new UserSQLHelper(context());
        users.save(user);
        User stored = users.findUniqueBasedOnAppId("A");
        assertEquals(40, stored.age);
        // A User read back from the database must keep its age when it is saved a second time.
        assertTrue(users.save(stored));
        assertEquals(40, users.findUniqueBasedOnAppId("A").age);
    }

    @Test
    public void userAndLoginLookupsCloseTheirCursors() {
        // Clears leak reports left by earlier tests, so only this test's unclosed resources are
        // checked; any report that mentions a Cursor means a lookup left one open.
        ShadowCloseGuard.reset();
        TestSupport.login("A", 0, 7, false);
        new LoginSQLHelper(context()).findWhoIsLogin();
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void weeksCountOnlyWholeWeeks() {
        // Only whole weeks count: 14 days is 2 weeks; 13 days is 1 week and 6 days and counts as
        // 1; a start after the end gives -1.
        assertEquals(2, DateHelper.WeekWithin(day(0), day(14)));
        assertEquals(1, DateHelper.WeekWithin(day(0), day(13)));
        assertEquals(-1, DateHelper.WeekWithin(day(8), day(0)));
    }

    @Test
    public void quizTravelsAsJsonAndParcel() throws Exception {
        Quiz quiz = new Quiz();
        quiz.submittedDate = day(-2);
        quiz.anyProblemToday = true;
        quiz.status = Status.Submitted;
        quiz.week = 3;
        quiz.panicValue = 6;
        quiz.bodyHairGrowthValue = 2;
        JSONObject json = quiz.toJson();
        assertEquals(CustomDateTimeFormat.dateToString(day(-2)), json.getString("created"));
        assertEquals("yes", json.getString("problems"));
        // illness_day was never set and goes out as "no"; sweating was never given a score and
        // goes out as -1.
        assertEquals("no", json.getString("illness_day"));
        assertEquals(6, json.getInt("panic_anxiety"));
        assertEquals(-1, json.getInt("sweating"));

        Parcel parcel = Parcel.obtain();
        quiz.writeToParcel(parcel, 0);
        // Reading starts where writing stopped, so the position is rewound to 0 before the quiz is
        // rebuilt.
        parcel.setDataPosition(0);
        Quiz back = Quiz.CREATOR.createFromParcel(parcel);
        // Equal toString output compares every field that toString prints; the checks after it
        // repeat a few fields directly.
        assertEquals(quiz.toString(), back.toString());
        assertEquals(3, back.week);
        assertEquals(Status.Submitted, back.status);
        assertEquals(day(-2), back.submittedDate);
        assertEquals(2, back.bodyHairGrowthValue);
    }

    @Test
    public void userTravelsAsParcel() {
        User user = new User();
        user.app_id = "A";
        user.sex = false;
        user.obs_duration = 14;
        user.firstLoginDate = day(-5);
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Same rewind-and-rebuild round trip as for Quiz, through User's CREATOR.
        User back = User.CREATOR.createFromParcel(parcel);
        assertEquals(user.toString(), back.toString());
        assertFalse(back.sex);
        assertEquals(day(-5), back.firstLoginDate);
    }
}
