/*
 * Builds a text summary of one user's observation period, for the user passed in the intent under
 * "USER". onCreate wires the layout and button, reads the user, then calls showAverage.
 * showAverage loads at most one quiz per day of the period. It counts problem and unwell days and
 * prints an integer average for each symptom. Once the period has ended the new-observation button
 * appears, and confirming its dialog deletes that user's quizzes, the user row and the login row,
 * then opens Login.
 */
package au.eldevio.eresearch.napacapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.utils.CurrentCalendar;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Covers the deprecated Resources.getColor(int) call used to colour the toolbar title.
 */
@SuppressWarnings({"deprecation"})
public class Score extends AppCompatActivity {
    List<Quiz> quizes;

    Button mNewObservationButton;
    TextView mScoreView;

    // Read from the intent in onCreate; showAverage uses its dates and durations, and the confirm
    // action deletes rows keyed by it.
    User user;
    Resources resources;
    // Holds the activity itself, so the dialog builder and the Login intent get an activity
    // context rather than the application context.
    Context context;
    private static final String TAG = "ScoreView";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        resources = this.getResources();

        setContentView(R.layout.activity_score);
        Toolbar toolbar = findViewById(R.id.score_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.headerFontColor));
        toolbar.setTitle(resources.getString(R.string.summary_title));
        toolbar.setVisibility(View.GONE);

        mNewObservationButton = findViewById(R.id.new_observation_button);
        // Starts hidden; only showAverage can make it visible, once the observation period is
        // over, so a new observation cannot be started early.
        mNewObservationButton.setVisibility(View.INVISIBLE);
        mNewObservationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        mScoreView = findViewById(R.id.score);
        // Must be set before showAverage runs, because that method reads firstLoginDate,
        // obs_duration and sex from it straight away.
        user = getIntent().getParcelableExtra("USER");

        showAverage();
    }

    private void showDialog() {
        // Only the OK button acts; the negative button has a null listener, so it just dismisses
        // the dialog and leaves all data in place.
        AlertDialog.Builder finishAllDialog = new AlertDialog.Builder(context)
                .setTitle(resources.getString(R.string.confirmation_title))
                .setMessage(resources.getString(R.string.confirm_summary_message_1_1) + "\n"
                        + resources.getString(R.string.confirm_summary_message_1_2))
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                LoginSQLHelper loginSQLHelper = new LoginSQLHelper(getApplicationContext());
                                UserSQLHelper userSQLHelper = new UserSQLHelper(getApplicationContext());
                                QuizSQLHelper quizSQLHelper = new QuizSQLHelper(getApplicationContext());
                                // The logged-in record is looked up before anything is deleted, so
                                // the login row can still be found and removed afterwards.
                                au.eldevio.eresearch.napacapp.models.Login loginData = loginSQLHelper.findWhoIsLogin();
                                //remove all quiz by this subject and flush all
                                List<Quiz> quizzes = quizSQLHelper.findAllQuizByAppId(user.app_id);
                                if (quizzes != null) {
                                    for (Quiz quiz : quizzes) {
                                        quizSQLHelper.delete(quiz);
                                    }
                                }

                                // The user row and then the login row are removed, and after that
                                // each helper is closed.
                                userSQLHelper.delete(user);
                                loginSQLHelper.delete(loginData);
                                quizSQLHelper.close();
                                userSQLHelper.close();
                                loginSQLHelper.close();

                                // finish() removes this screen from the back stack, so Back from
                                // Login cannot return to a summary of the deleted user.
                                Intent toLogin = new Intent(context, Login.class);
                                startActivity(toLogin);
                                finish();
                            }
                        }
                )
                .setNegativeButton(android.R.string.no, null);
        finishAllDialog.show();
    }

    private void showAverage() {
        List<Quiz> quizzes = new ArrayList<Quiz>();
        // lastDate is the inclusive last day of the period: first login plus obs_duration - 1
        // days; for example, a first login of 1 March with obs_duration 7 gives 7 March.
        Calendar lastDate = Calendar.getInstance();
        lastDate.setTime(user.firstLoginDate);
        lastDate.add(Calendar.DATE, user.obs_duration - 1);
        // Once the observation period is over, a new observation can be started.
        if (CurrentCalendar.getCurrentDateData().toDate().after(lastDate.getTime())) {
            mNewObservationButton.setVisibility(View.VISIBLE);
        }
        // The date lookups are not filtered by user, so the results depend on what
        // findUniqueBasedOnDate returns for each date.
        QuizSQLHelper quizSQLHelper = new QuizSQLHelper(getApplicationContext());
        Log.d(TAG, user.toString());

        // Walks each day from the first login for obs_duration days and keeps only the days that
        // have a quiz. Unanswered days are left out, so later averages are taken over answered
        // days only. If obs_duration is zero or less, the loop never runs and the no-questionnaire
        // text is shown.
        for (int i = 0; i < user.obs_duration; i++) {
            Calendar anotherDate = Calendar.getInstance();
            anotherDate.setTime(user.firstLoginDate);
            anotherDate.add(Calendar.DATE, i);
            Quiz quiz = quizSQLHelper.findUniqueBasedOnDate(anotherDate.getTime());
            if (quiz != null) {
                quizzes.add(quiz);
            }
        }
        quizSQLHelper.close();

        int feelingUnwellDays = 0;
        int problemDays = 0;
        int palpitationTotal = 0;
        int weightGainTotal = 0;
        int highBloodPressureTotal = 0;
        int muscleWeaknessTotal = 0;
        int sweatingTotal = 0;
        int flushingTotal = 0;
        int headacheTotal = 0;
        int chestPainTotal = 0;
        int backPainTotal = 0;
        int bodyHairGrowthTotal = 0;
        int bruisingTotal = 0;
        int fatigueTotal = 0;
        int panicTotal = 0;
        int sadnessTotal = 0;

        // The header shows the period as first-login date to lastDate, formatted by
        // CustomDateTimeFormat.
        String message = resources.getString(R.string.summary_message_1_1) + "\n";
        message += resources.getString(R.string.summary_message_1_2) + ": "
                + CustomDateTimeFormat.dateToString(user.firstLoginDate)
                + " - "
                + CustomDateTimeFormat.dateToString(lastDate.getTime())
                + "\n";

        // This branch also guards the divisions below, which would throw ArithmeticException if
        // the quiz count were zero.
        if (quizzes.size() == 0) {
            message += resources.getString(R.string.summary_no_questionnaire) + "\n";
        } else {
            for (Quiz quiz : quizzes) {
                // Each of these two counts is the number of answered days on which the flag was
                // true, not an average.
                problemDays += quiz.anyProblemToday ? 1 : 0;
                feelingUnwellDays += quiz.feelingUnwell ? 1 : 0;

                // A symptom that was not reported (-1) counts as 0.
                palpitationTotal += Math.max(0, quiz.palpitationsValue);
                weightGainTotal += Math.max(0, quiz.weightGainValue);
                highBloodPressureTotal += Math.max(0, quiz.hbpValue);
                muscleWeaknessTotal += Math.max(0, quiz.muscleWeaknessValue);
                sweatingTotal += Math.max(0, quiz.sweatingValue);
                flushingTotal += Math.max(0, quiz.flushingValue);
                headacheTotal += Math.max(0, quiz.headacheValue);
                chestPainTotal += Math.max(0, quiz.chestPainValue);
                backPainTotal += Math.max(0, quiz.backPainValue);
                bruisingTotal += Math.max(0, quiz.bruisingValue);
                fatigueTotal += Math.max(0, quiz.fatigueValue);
                panicTotal += Math.max(0, quiz.panicValue);
                sadnessTotal += Math.max(0, quiz.sadnessValue);
                bodyHairGrowthTotal += Math.max(0, quiz.bodyHairGrowthValue);
            }

            // Each average uses integer division and truncates. For example, a palpitation total
            // of 7 over 3 quizzes shows 2, and any total below the quiz count shows 0.
            message += resources.getString(R.string.summary_form_problem_label) + " = " + problemDays + " " + resources.getString(R.string.day) + "\n" +
                    resources.getString(R.string.summary_form_day_of_illness_label) + " = " + feelingUnwellDays + " " + resources.getString(R.string.day) + "\n" +
                    resources.getString(R.string.palpitations_label) + " = " + (palpitationTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.weight_gain_label) + " = " + (weightGainTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.high_blood_pressure_label) + " = " + (highBloodPressureTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.muscle_weakness_label) + " = " + (muscleWeaknessTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.sweating_label) + " = " + (sweatingTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.flushing_label) + " = " + (flushingTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.headache_label) + " = " + (headacheTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.chest_pain_label) + " = " + (chestPainTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.back_pain_label) + " = " + (backPainTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.bruising_label) + " = " + (bruisingTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.fatigue_label) + " = " + (fatigueTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.panic_label) + " = " + (panicTotal / quizzes.size()) + "\n" +
                    resources.getString(R.string.sadness_label) + " = " + (sadnessTotal / quizzes.size()) + "\n";
            // Body hair growth is summed for every quiz but printed only when sex is false.
            if (!user.sex) {
                message += resources.getString(R.string.body_hair_growth_label) + " = " + (bodyHairGrowthTotal / quizzes.size()) + "\n";
            }
        }
        // The whole summary goes into a single TextView as newline-separated lines.
        mScoreView.setText(message);
    }
}
