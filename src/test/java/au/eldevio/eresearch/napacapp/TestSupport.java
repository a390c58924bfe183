package au.eldevio.eresearch.napacapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.MCalendarView;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.vo.DateData;
import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.models.Login;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;

import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** Shared steps of the tests: the stub server, a logged-in user, stored quizzes, days. */
final class TestSupport {
    /** Known to the stub server through stubs/server/codes.txt. */
    static final String CODE = "NAPAC-1234";

    /** Starts the stub server once and points Settings.URL at it (before Settings is loaded). */
    static synchronized void startServer() throws Exception {
        if (System.getProperty("napac.url") == null) {
            int port = StubServer.start(0, Paths.get("stubs/server/codes.txt")).getAddress().getPort();
            System.setProperty("napac.url", "http://127.0.0.1:" + port);
        }
    }

    /** Runs the main looper until the condition holds, as the app's own threads answer. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    /** Presses a button of the dialog that is up; the dialog hands the press on through the looper. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Midnight of today plus the offset in days. */
    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, offset);
        return c.getTime();
    }

    /** Stores a logged-in user who logged in firstDay days from today, and reads it back. */
    static User login(String appId, int firstDay, int obsDuration, boolean sex) {
        User user = new User();
        user.app_id = appId;
        user.firstLoginDate = day(firstDay);
        user.obs_duration = obsDuration;
        user.sex = sex;
        UserSQLHelper users = new UserSQLHelper(context());
        users.save(user);
        Login login = new Login();
        login.app_id = appId;
        new LoginSQLHelper(context()).save(login);
        return users.findUniqueBasedOnAppId(appId);
    }

    /** Stores a submitted quiz with every symptom at value, at noon of the day. */
    static Quiz saveQuiz(String appId, int dayOffset, int week, boolean problem, int value) {
        Quiz quiz = new Quiz();
        quiz.app_id = appId;
        quiz.week = week;
        quiz.status = Status.Submitted;
        quiz.submittedDate = new Date(day(dayOffset).getTime() + 12 * 3600 * 1000L);
        quiz.anyProblemToday = problem;
        quiz.palpitationsValue = value;
        quiz.weightGainValue = value;
        quiz.hbpValue = value;
        quiz.bodyHairGrowthValue = value;
        QuizSQLHelper quizzes = new QuizSQLHelper(context());
        quizzes.save(quiz);
        return quizzes.findUniqueBasedOnDate(quiz.submittedDate);
    }

    /** The calendar's cell for a day, moving the calendar to its month first. */
    static TextView cell(MCalendarView calendar, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar now = Calendar.getInstance();
        int months = (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        for (int i = 0; i < Math.abs(months); i++) {
            header.getChildAt(months < 0 ? 0 : 2).performClick();
        }
        return (TextView) calendar.findViewWithTag(
                new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
    }
}
