/*
 * Checks Main, the Score summary and the daily reminder against rows stored directly through
 * TestSupport, whose login() and saveQuiz() place the first login and each quiz a given number of
 * days from today's midnight. Score is built from an intent carrying the User as the "USER" extra,
 * the same extra that Main's summary menu sends, and scoreText() reads its score TextView.
 * remind() plays the alarm's broadcast through the receiver and the service and returns whatever
 * notification the service posted.
 */
package au.eldevio.eresearch.napacapp;

import static au.eldevio.eresearch.napacapp.TestSupport.CODE;
import static au.eldevio.eresearch.napacapp.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.MCalendarView;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.services.background.UserReminderFillingFormNotificationReceiver;
import au.eldevio.eresearch.napacapp.services.background.UserReminderFillingFormService;
import au.eldevio.eresearch.napacapp.views.Login;
import au.eldevio.eresearch.napacapp.views.Main;
import au.eldevio.eresearch.napacapp.views.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static Score score(User user) {
        return Robolectric.buildActivity(Score.class, new Intent(context(), Score.class).putExtra("USER", user)).setup().get();
    }

    private static String scoreText(Score score) {
        return ((TextView) score.findViewById(R.id.score)).getText().toString();
    }

    @Test
    public void mainShowsCalendarAndWeeksAndSchedulesTheReminder() {
        // First login three days ago, a 14-day observation, sex false.
        TestSupport.login(CODE, -3, 14, false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(main.findViewById(R.id.calendarFormFragment) instanceof MCalendarView);
        assertEquals(52, ((ViewGroup) main.findViewById(R.id.mList)).getChildCount());

        // Main registers an alarm that repeats every day and whose pending intent unwraps to a
        // broadcast to the reminder receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UserReminderFillingFormNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());

        // The summary menu item opens Score and passes the logged-in user as the USER extra.
        shadowOf(main).clickMenuItem(R.id.main_summary);
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(Score.class.getName(), summary.getComponent().getClassName());
        assertEquals(CODE, ((User) summary.getParcelableExtra("USER")).app_id);
    }

    @Test
    public void mainWithoutLoginOpensLogin() {
        // No login row is stored here, so Main sends the user to Login and finishes itself.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void summaryCountsAndAveragesTheAnsweredDays() {
        // The period starts two days ago and lasts 7 days, so the quizzes of days -2 and 0 count:
        // one reports a problem, giving 1 day, and symptoms set to 4 and to 1 on those days come
        // out as 2.
        User user = TestSupport.login(CODE, -2, 7, false);
        TestSupport.saveQuiz(CODE, -2, -1, true, 4);
        TestSupport.saveQuiz(CODE, 0, -1, false, 1);
        // A quiz of another day outside the period is not counted.
        TestSupport.saveQuiz(CODE, -3, -1, true, 10);
        Score score = score(user);
        String text = scoreText(score);
        assertTrue(text.contains(score.getString(R.string.summary_form_problem_label) + " = 1 " + score.getString(R.string.day)));
        assertTrue(text.contains(score.getString(R.string.palpitations_label) + " = 2\n"));
        assertTrue(text.contains(score.getString(R.string.weight_gain_label) + " = 2\n"));
        // Not reported counts as 0.
        assertTrue(text.contains(score.getString(R.string.sweating_label) + " = 0\n"));
        // Body hair growth is listed for a user whose sex is false.
        assertTrue(text.contains(score.getString(R.string.body_hair_growth_label) + " = 2\n"));
        // The period is still running, at day -2 of 7, so a new observation is not offered.
        assertEquals(View.INVISIBLE, score.findViewById(R.id.new_observation_button).getVisibility());

        // Only the parcelled copy changes and nothing is saved, so Score takes sex from the extra
        // and drops the body hair growth line.
        user.sex = true;
        assertFalse(scoreText(score(user)).contains(score.getString(R.string.body_hair_growth_label)));
    }

    @Test
    public void summaryWithoutQuestionnaire() {
        // First login today with no quiz stored, so the summary states that there is no
        // questionnaire and lists no symptom.
        Score score = score(TestSupport.login(CODE, 0, 7, false));
        assertTrue(scoreText(score).contains(score.getString(R.string.summary_no_questionnaire)));
        assertFalse(scoreText(score).contains(score.getString(R.string.palpitations_label)));
    }

    @Test
    public void newObservationAfterThePeriodDeletesEverything() {
        // On the period's last day the button stays hidden.
        assertEquals(View.INVISIBLE, score(TestSupport.login(CODE, -6, 7, false)).findViewById(R.id.new_observation_button).getVisibility());
        // A 7-day period that began on day -7 covers days -7 to -1 and ended yesterday, while one
        // begun on day -6 still includes today.
        User user = TestSupport.login(CODE, -7, 7, false);
        TestSupport.saveQuiz(CODE, -7, -1, true, 4);
        Score score = score(user);
        View button = score.findViewById(R.id.new_observation_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Confirming the dialog deletes the quizzes, the user and the login row, then opens Login.
        TestSupport.press(AlertDialog.BUTTON_POSITIVE);
        assertNull(new QuizSQLHelper(context()).findAllQuizByAppId(CODE));
        assertNull(new UserSQLHelper(context()).findUniqueBasedOnAppId(CODE));
        assertNull(new LoginSQLHelper(context()).findWhoIsLogin());
        assertEquals(Login.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }

    private static Notification remind() {
        // The receiver only starts the service, and Robolectric records that start without running
        // it, so the service is built and created here, which is when it checks and notifies.
        new UserReminderFillingFormNotificationReceiver().onReceive(context(), new Intent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UserReminderFillingFormService.class.getName(), service.getComponent().getClassName());
        // The service stops once it has checked, so the next broadcast checks again.
        assertTrue(shadowOf(Robolectric.buildService(UserReminderFillingFormService.class).create().get()).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under the id of the local_service_started string; null means no
        // notification was posted.
        return shadowOf(manager).getNotification(R.string.local_service_started);
    }

    @Test
    public void reminderWhenADayHasNoQuiz() {
        // The period's days up to today are -2, -1 and 0, with quizzes only on -2 and 0, so day -1
        // is missing.
        TestSupport.login(CODE, -2, 7, false);
        TestSupport.saveQuiz(CODE, -2, -1, false, 0);
        TestSupport.saveQuiz(CODE, 0, -1, false, 0);
        Notification notification = remind();
        assertNotNull(notification);
        // Tapping the notification opens Main.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void noReminderWhenEveryDayUpToTodayHasAQuiz() {
        TestSupport.login(CODE, -2, 7, false);
        // Covers days -2, -1 and 0, every day from the first login to today.
        for (int day = -2; day <= 0; day++) {
            TestSupport.saveQuiz(CODE, day, -1, false, 0);
        }
        assertNull(remind());
    }
}
