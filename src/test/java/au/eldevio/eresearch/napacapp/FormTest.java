/*
 * Robolectric tests that drive the screens end to end. They cover Main's calendar and weekly list
 * opening Form, and Form's switches, preview and submission against a stub server started once for
 * the class. They also cover the read-only VIEW mode and the Instruction screen. Form is built
 * from an intent carrying FORM_STATUS as text and the User and Quiz as parcelables. Submissions
 * are checked on both sides: the JSON body in StubServer.RECEIVED, the database row, the dialogs
 * shown, and the Volley and AsyncTask threads left behind.
 */
package au.eldevio.eresearch.napacapp;

import static au.eldevio.eresearch.napacapp.TestSupport.CODE;
import static au.eldevio.eresearch.napacapp.TestSupport.context;
import static au.eldevio.eresearch.napacapp.TestSupport.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import au.eldevio.eresearch.napacapp.customized_widgets.calendar.MCalendarView;
import au.eldevio.eresearch.napacapp.enums.FormStatus;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.views.Form;
import au.eldevio.eresearch.napacapp.views.Instruction;
import au.eldevio.eresearch.napacapp.views.Main;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

    /**
     * One server for the whole class; each submission test reads only the entries added after the
     * count it takes first.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    private static ActivityController<Form> controller(FormStatus status, User user, Quiz quiz) {
        Intent intent = new Intent(context(), Form.class).putExtra("FORM_STATUS", status.toString())
                .putExtra("USER", user).putExtra("QUIZ", quiz);
        // setup takes the activity through create, start and resume, so its views and menu exist
        // when the test gets it.
        return Robolectric.buildActivity(Form.class, intent).setup();
    }

    private static Form form(FormStatus status, User user, Quiz quiz) {
        return controller(status, user, quiz).get();
    }

    /** Volley's request threads that are alive. */
    private static long dispatchers() {
        // Counts Volley's network and cache dispatcher threads across the whole JVM, so a test
        // compares against a count taken before its own request.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)).count();
    }

    /** Taps the day in Main's calendar and gives the Form intent it starts, or null. */
    private static Intent tap(Main main, Date date) {
        TestSupport.cell((MCalendarView) main.findViewById(R.id.calendarFormFragment), date).performClick();
        // Gives the next started activity's intent and removes it from the queue, or null when the
        // click started nothing, as for refused days.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void calendarMarksDailyQuizzesAndOpensForms() {
        TestSupport.login(CODE, -3, 14, false);
        Quiz stored = TestSupport.saveQuiz(CODE, -1, -1, true, 5);
        TestSupport.saveQuiz(CODE, -2, 2, true, 5);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        MCalendarView calendar = (MCalendarView) main.findViewById(R.id.calendarFormFragment);
        // The quiz saved for day(-1) is a daily one, so its cell carries the mark colour as a
        // ColorDrawable background.
        assertEquals(0xFF00FF00, ((ColorDrawable) TestSupport.cell(calendar, day(-1)).getBackground()).getColor());
        // A quiz of the weekly list is not a daily one and is not marked.
        assertFalse(((ColorDrawable) TestSupport.cell(calendar, day(-2)).getBackground()).getColor() == 0xFF00FF00);

        // A marked day opens its stored quiz in VIEW mode; a day without one opens CREATE with
        // that day's date and the logged-in user.
        Intent view = tap(main, day(-1));
        assertEquals(FormStatus.VIEW.toString(), view.getStringExtra("FORM_STATUS"));
        assertEquals(stored.id, ((Quiz) view.getParcelableExtra("QUIZ")).id);

        Intent create = tap(main, day(-3));
        assertEquals(FormStatus.CREATE.toString(), create.getStringExtra("FORM_STATUS"));
        assertEquals(day(-3), ((Quiz) create.getParcelableExtra("QUIZ")).submittedDate);
        assertEquals(CODE, ((User) create.getParcelableExtra("USER")).app_id);

        // A day after today and a day before day(-3) start nothing and show a toast explaining why
        // instead.
        assertNull(tap(main, day(1)));
        assertEquals(main.getString(R.string.calendar_future_date_chosen), ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, day(-4)));
        assertEquals(main.getString(R.string.calendar_outside_observe_date_chosen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weeklyListCreatesAndViewsWeeks() {
        User user = TestSupport.login(CODE, -10, 14, false);
        Quiz stored = TestSupport.saveQuiz(CODE, -4, 2, true, 5);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewGroup list = (ViewGroup) main.findViewById(R.id.mList);

        // Row 0 has no quiz yet, so its button offers Create and starts Form in CREATE mode.
        Button week1 = (Button) list.getChildAt(0).findViewById(R.id.mProgressButton);
        assertEquals("Create", week1.getText().toString());
        week1.performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(FormStatus.CREATE.toString(), create.getStringExtra("FORM_STATUS"));
        Quiz quiz = create.getParcelableExtra("QUIZ");
        assertEquals(1, quiz.week);
        assertEquals(day(-4), quiz.submittedDate);

        // Row 1 shows the stored quiz as Submitted, and the same button opens that quiz in VIEW
        // mode.
        TextView status = (TextView) list.getChildAt(1).findViewById(R.id.mStatus);
        assertEquals("Submitted", status.getText().toString());
        list.getChildAt(1).findViewById(R.id.mProgressButton).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(FormStatus.VIEW.toString(), view.getStringExtra("FORM_STATUS"));
        assertEquals(stored.id, ((Quiz) view.getParcelableExtra("QUIZ")).id);
    }

    /**
     * Answers unwell and palpitations 7, moves high blood pressure to 4 and switches it off again,
     * leaves the problems switch on or turns it off, and submits and confirms.
     */
    private static void answer(Form form, boolean problems) {
        // The problems section starts hidden but keeps its space (INVISIBLE rather than GONE), the
        // state FormSwitchListener sets for an off switch.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.problemsForm).getVisibility());
        ((Switch) form.findViewById(R.id.anyProblemsToday)).setChecked(true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.problemsForm).getVisibility());
        ((Switch) form.findViewById(R.id.feelingUnwellYesOrNo)).setChecked(true);
        ((Switch) form.findViewById(R.id.palpitationsYesOrNo)).setChecked(true);
        ((SeekBar) form.findViewById(R.id.palpitationsSeekBar)).setProgress(7);
        // The seek bar's value is mirrored as text next to it.
        assertEquals("7", ((TextView) form.findViewById(R.id.palpitationsValue)).getText().toString());
        ((Switch) form.findViewById(R.id.hbpYesOrNo)).setChecked(true);
        ((SeekBar) form.findViewById(R.id.hbpSeekBar)).setProgress(4);
        ((Switch) form.findViewById(R.id.hbpYesOrNo)).setChecked(false);
        ((Switch) form.findViewById(R.id.anyProblemsToday)).setChecked(problems);

        // Submitting first shows a preview; "Palpitations: 7" appears in it only while the
        // problems switch is on.
        shadowOf(form).clickMenuItem(R.id.form_submit);
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(problems, ((TextView) shadowOf(preview).getView().findViewById(R.id.textmsg)).getText().toString().contains("Palpitations: 7"));
        // Confirming the preview starts the upload behind a progress dialog.
        TestSupport.press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Answers, submits, and waits for the server's answer. */
    private static Form submit(User user, boolean problems) throws Exception {
        Quiz quiz = new Quiz();
        quiz.submittedDate = day(-1);
        Form form = form(FormStatus.CREATE, user, quiz);
        answer(form, problems);
        // Once the server answers, the progress dialog gives way to the result dialog, so waiting
        // for that change waits for the whole request.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return form;
    }

    @Test
    public void submittedQuizReachesTheServerAndIsStored() throws Exception {
        User user = TestSupport.login(CODE, -3, 14, false);
        // Index of the first entry that this test's submission will add.
        int before = StubServer.RECEIVED.size();
        long threads = dispatchers();
        Form form = submit(user, true);
        assertEquals(form.getString(R.string.success_questionnaire_submission), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        String[] received = StubServer.RECEIVED.get(before);
        // Each received entry holds the code the quiz was sent for, then its JSON body.
        assertEquals(CODE, received[0]);
        JSONObject json = new JSONObject(received[1]);
        assertEquals(7, json.getInt("palpitations"));
        assertEquals("yes", json.getString("illness_day"));
        // Switched off: not reported, whatever its bar shows.
        assertEquals(-1, json.getInt("high_blood_pressure"));
        assertEquals(CustomDateTimeFormat.dateToString(day(-1)), json.getString("created"));
        Quiz stored = new QuizSQLHelper(context()).findUniqueBasedOnDate(day(-1));
        assertEquals(7, stored.palpitationsValue);
        // The stored row matches what was sent: the switched-off high blood pressure answer is -1
        // here too.
        assertEquals(-1, stored.hbpValue);
        // The post leaves no request threads behind.
        TestSupport.waitFor(() -> dispatchers() <= threads);

        // Confirming the success dialog goes back to Main.
        TestSupport.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Main.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedQuizShowsTheErrorAndIsNotStored() throws Exception {
        // The server does not know this code and refuses the submission; the error dialog shows
        // and no row is written for that day.
        Form form = submit(TestSupport.login("UNKNOWN", -3, 14, false), true);
        assertEquals(form.getString(R.string.error_submission), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(new QuizSQLHelper(context()).findUniqueBasedOnDate(day(-1)));
    }

    @Test
    public void problemsSwitchedOffSendNoSymptoms() throws Exception {
        int before = StubServer.RECEIVED.size();
        submit(TestSupport.login(CODE, -3, 14, false), false);
        JSONObject json = new JSONObject(StubServer.RECEIVED.get(before)[1]);
        assertEquals("no", json.getString("problems"));
        assertEquals("no", json.getString("illness_day"));
        // Palpitations was set to 7 before the problems switch went off, yet -1 is sent.
        assertEquals(-1, json.getInt("palpitations"));
    }

    @Test
    public void closingTheFormWhileSubmittingOpensNoDialog() throws Exception {
        Quiz quiz = new Quiz();
        quiz.submittedDate = day(-1);
        ActivityController<Form> controller = controller(FormStatus.CREATE, TestSupport.login(CODE, -3, 14, false), quiz);
        // The completed-task count of AsyncTask's shared pool, taken before submitting, shows when
        // the background submission has finished.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        answer(controller.get(), true);
        Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The form is torn down while the progress dialog is still up.
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> tasks.getCompletedTaskCount() > done);
        // Runs whatever the finished task posted to the main thread, so its result step has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // No new dialog was opened on the destroyed form, and the progress dialog that was there
        // is no longer showing.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(progress.isShowing());
    }

    @Test
    public void viewShowsTheAnswersDisabled() {
        User user = TestSupport.login(CODE, -3, 14, true);
        // VIEW mode shows a stored quiz's answers with the controls disabled.
        Form form = form(FormStatus.VIEW, user, TestSupport.saveQuiz(CODE, -1, -1, true, 5));
        Switch palpitations = (Switch) form.findViewById(R.id.palpitationsYesOrNo);
        assertTrue(palpitations.isChecked());
        assertFalse(palpitations.isEnabled());
        assertFalse(form.findViewById(R.id.anyProblemsToday).isEnabled());
        SeekBar hbp = (SeekBar) form.findViewById(R.id.hbpSeekBar);
        assertEquals(5, hbp.getProgress());
        assertFalse(hbp.isEnabled());
        // Never answered: switched off, its bar hidden.
        assertFalse(((Switch) form.findViewById(R.id.sweatingYesOrNo)).isChecked());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.sweatingSeekBar).getVisibility());
        // With this login bhgLayout is GONE, while the login in instructionOpensFromTheFormMenu
        // leaves it VISIBLE.
        assertEquals(View.GONE, form.findViewById(R.id.bhgLayout).getVisibility());
        // VIEW mode's menu has no submit item, checked on a fresh RoboMenu filled by the form's
        // own onCreateOptionsMenu.
        RoboMenu menu = new RoboMenu(form);
        form.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.form_submit));
    }

    @Test
    public void instructionOpensFromTheFormMenu() {
        Quiz quiz = new Quiz();
        Form form = form(FormStatus.CREATE, TestSupport.login(CODE, 0, 7, false), quiz);
        assertEquals(View.VISIBLE, form.findViewById(R.id.bhgLayout).getVisibility());
        // form_instruction starts Instruction; that intent is used to build it, and its text view
        // must show instruction_text.
        shadowOf(form).clickMenuItem(R.id.form_instruction);
        Intent intent = shadowOf(form).getNextStartedActivity();
        Instruction instruction = Robolectric.buildActivity(Instruction.class, intent).setup().get();
        assertEquals(instruction.getString(R.string.instruction_text),
                ((TextView) instruction.findViewById(R.id.instruction_text)).getText().toString());
    }
}
