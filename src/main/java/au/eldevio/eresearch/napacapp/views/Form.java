/*
 * Shows a symptom questionnaire built from a Quiz passed in the intent, and lets the user either
 * edit and submit it or only view it. onCreate reads the FORM_STATUS, USER and QUIZ extras, then
 * init finds the views, attaches listeners, fills the widgets from the quiz and, in VIEW mode,
 * disables all input. On submit, attachValues copies the widget state back into the same Quiz
 * object, a dialog previews quiz.toString(), and SubmitQuizTask posts quiz.toJson() off the UI
 * thread. A successful post saves the quiz locally and leads back to Main; a failed one shows an
 * error dialog. mSubmitTask and progressDialog are shared by the menu handler, the task callbacks
 * and onDestroy.
 */
package au.eldevio.eresearch.napacapp.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.enums.FormStatus;
import au.eldevio.eresearch.napacapp.enums.Status;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.services.networks.QuizService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Form extends AppCompatActivity {

    /**
     * Log tag used by the background task and by onPause.
     */
    private static final String TAG = "NAPACApp - Form Views";

    // Utilities
    Toolbar formToolbar;

    /**
     * Values passed in through the intent
     **/
    private FormStatus formStatus;
    /**
     * Read from the "USER" extra; its app_id is copied into the quiz and sent with the submission,
     * and its sex flag decides whether the body hair growth row is shown.
     */
    private User user;
    /**
     * Read from the "QUIZ" extra; initDisplay reads it to fill the widgets, and attachValues later
     * writes the answers back into this same object before it is posted and saved.
     */
    private Quiz quiz;

    /**
     * Application context set in init; it is handed to SubmitQuizTask for the database helper and
     * used to build the intent to Main.
     */
    private Context context;
    Resources resources;

    // SubmitTask
    private SubmitQuizTask mSubmitTask;
    /**
     * The spinner most recently opened by showProgress(true); showProgress(false) dismisses it.
     */
    private ProgressDialog progressDialog;
    ProgressBar mProgressBar;

    // GUI component
    LinearLayout mQuizForm;
    /**
     * Container of the individual symptom rows, shown or hidden together by the master switch.
     */
    LinearLayout mProblemsForm;

    /**
     * Master switch: while it is off, attachValues stores -1 for every symptom and false for
     * feeling unwell, whatever the inner switches say.
     */
    Switch mAnyProblemToday;
    Switch mFeelingUnwellYesOrNo;
    Switch mPalpitationsYesOrNo;
    Switch mWeightGainYesOrNo;
    Switch mHBPYesOrNo;
    Switch mMuscleWeaknessYesOrNo;
    Switch mSweatingYesOrNo;
    Switch mFlushingYesOrNo;
    Switch mHeadacheYesOrNo;
    Switch mChestPainYesOrNo;
    Switch mBackPainYesOrNo;
    Switch mBruisingYesOrNo;
    Switch mFatigueYesOrNo;
    Switch mPanicYesOrNo;
    Switch mSadnessYesOrNo;
    Switch mBodyHairGrowthYesOrNo;

    /**
     * Each text view shows the current number of its seek bar; the FormSeekBarListener instances
     * keep it in step.
     */
    TextView palpitationsValue;
    TextView wgValue;
    TextView hbpValue;
    TextView mwValue;
    TextView sweatingValue;
    TextView flushingValue;
    TextView headacheValue;
    TextView cpValue;
    TextView bpValue;
    TextView bruisingValue;
    TextView fatigueValue;
    TextView panicValue;
    TextView sadnessValue;
    TextView bhgValue;

    /**
     * Severity bars; a bar's progress is stored in the quiz only when both its switch and the
     * master switch are on.
     */
    SeekBar palpitationsSeekBar;
    SeekBar wgSeekBar;
    SeekBar hbpSeekBar;
    SeekBar mwSeekBar;
    SeekBar sweatingSeekBar;
    SeekBar flushingSeekBar;
    SeekBar headacheSeekBar;
    SeekBar cpSeekBar;
    SeekBar bpSeekBar;
    SeekBar bruisingSeekBar;
    SeekBar fatigueSeekBar;
    SeekBar panicSeekBar;
    SeekBar sadnessSeekBar;
    SeekBar bhgSeekBar;

    // Submit Quiz to server
    public class SubmitQuizTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Saved to the local database only after the server reports success.
         */
        private final Quiz quiz;
        private final Context context;

        /**
         * JSON is built from the quiz on the UI thread before the task starts, so the post sends
         * the answers as they were at confirmation time.
         */
        private final JSONObject quizValue;
        /**
         * Receives user.app_id from the submit handler.
         */
        private final String mActivationCode;

        SubmitQuizTask(Quiz quiz, String mActivationCode, JSONObject quizValue, Context context) {
            this.mActivationCode = mActivationCode;
            this.quizValue = quizValue;
            this.context = context;
            this.quiz = quiz;
        }

        /**
         * Waits two seconds, then posts the JSON; the boolean from QuizService.postQuiz picks the
         * branch in onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // An interruption of the sleep, for example from cancel(true), is only logged, and the
            // post below still runs.
            try {

                // Short delay before submitting
                Thread.sleep(2000);

            } catch (Exception e) {

                Log.d(TAG, e.getMessage());

            }

            return QuizService.postQuiz(getApplicationContext(), quizValue, mActivationCode);
        }

        /**
         * Runs on the UI thread; mSubmitTask is cleared first so onDestroy no longer tries to
         * cancel a finished task, and the spinner is closed before either dialog opens.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            mSubmitTask = null;
            showProgress(false);

            // On success the quiz is stored locally before the dialog; on failure nothing is
            // stored and the answers stay on screen.
            if (success) {

                QuizSQLHelper qSQL = new QuizSQLHelper(context);
                qSQL.save(quiz);
                qSQL.close();

                showSuccessDialog();
            } else {
                showErrorDialog();
            }
        }

        /**
         * Runs instead of onPostExecute once the task is cancelled, so no dialog appears and
         * nothing is saved.
         */
        @Override
        protected void onCancelled() {
            mSubmitTask = null;
            showProgress(false);
        }
    }

    /**
     * Every view must be found here before initListener and initDisplay use it. Listeners are
     * attached before initDisplay sets the widgets, so any setChecked or setProgress there that
     * changes a widget's state also runs those listeners.
     */
    private void init() {

        // Init variables
        context = getApplicationContext();
        resources = getResources();

        // quiz form
        mProgressBar = findViewById(R.id.submit_progress);
        mQuizForm = findViewById(R.id.quizForm);
        mProblemsForm = findViewById(R.id.problemsForm);

        // any problems
        mAnyProblemToday = findViewById(R.id.anyProblemsToday);

        // problem items
        mFeelingUnwellYesOrNo = findViewById(R.id.feelingUnwellYesOrNo);
        mPalpitationsYesOrNo = findViewById(R.id.palpitationsYesOrNo);
        mWeightGainYesOrNo = findViewById(R.id.weightGainYesOrNo);
        mHBPYesOrNo = findViewById(R.id.hbpYesOrNo);
        mMuscleWeaknessYesOrNo = findViewById(R.id.mwYesOrNo);
        mSweatingYesOrNo = findViewById(R.id.sweatingYesOrNo);
        mFlushingYesOrNo = findViewById(R.id.flushingYesOrNo);
        mHeadacheYesOrNo = findViewById(R.id.headacheYesOrNo);
        mChestPainYesOrNo = findViewById(R.id.chestPainYesOrNo);
        mBackPainYesOrNo = findViewById(R.id.backPainYesOrNo);
        mBruisingYesOrNo = findViewById(R.id.bruisingYesOrNo);
        mFatigueYesOrNo = findViewById(R.id.fatigueYesOrNo);
        mPanicYesOrNo = findViewById(R.id.panicYesOrNo);
        mSadnessYesOrNo = findViewById(R.id.sadnessYesOrNo);
        mBodyHairGrowthYesOrNo = findViewById(R.id.bhgYesOrNo);

        // initiate problems
        palpitationsValue = findViewById(R.id.palpitationsValue);
        palpitationsSeekBar = findViewById(R.id.palpitationsSeekBar);

        wgValue = findViewById(R.id.weightGainValue);
        wgSeekBar = findViewById(R.id.weightGainSeekBar);

        hbpValue = findViewById(R.id.hbpValue);
        hbpSeekBar = findViewById(R.id.hbpSeekBar);

        mwValue = findViewById(R.id.mwValue);
        mwSeekBar = findViewById(R.id.mwSeekBar);

        sweatingValue = findViewById(R.id.sweatingValue);
        sweatingSeekBar = findViewById(R.id.sweatingSeekBar);

        flushingValue = findViewById(R.id.flushingValue);
        flushingSeekBar = findViewById(R.id.flushingSeekBar);

        headacheValue = findViewById(R.id.headacheValue);
        headacheSeekBar = findViewById(R.id.headacheSeekBar);

        cpValue = findViewById(R.id.chestPainValue);
        cpSeekBar = findViewById(R.id.chestPainSeekBar);

        bpValue = findViewById(R.id.backPainValue);
        bpSeekBar = findViewById(R.id.backPainSeekBar);

        bruisingValue = findViewById(R.id.bruisingValue);
        bruisingSeekBar = findViewById(R.id.bruisingSeekBar);

        fatigueValue = findViewById(R.id.fatigueValue);
        fatigueSeekBar = findViewById(R.id.fatigueSeekBar);

        panicValue = findViewById(R.id.panicValue);
        panicSeekBar = findViewById(R.id.panicSeekBar);

        sadnessValue = findViewById(R.id.sadnessValue);
        sadnessSeekBar = findViewById(R.id.sadnessSeekBar);

        bhgValue = findViewById(R.id.bhgValue);
        bhgSeekBar = findViewById(R.id.bhgSeekBar);

        // init
        initListener();
        initDisplay();
    }

    /**
     * Init listener
     */
    private void initListener() {

        // A fresh list is built for each switch so no two listeners share one list. The master
        // switch controls the whole problems container; each symptom switch controls its own seek
        // bar and value text. The feeling-unwell switch has no bar and gets no listener.
        List<View> views;

        // switch
        views = new ArrayList<>();
        views.add(mProblemsForm);
        mAnyProblemToday.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(palpitationsSeekBar);
        views.add(palpitationsValue);
        mPalpitationsYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(wgSeekBar);
        views.add(wgValue);
        mWeightGainYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(hbpSeekBar);
        views.add(hbpValue);
        mHBPYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(mwSeekBar);
        views.add(mwValue);
        mMuscleWeaknessYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(sweatingSeekBar);
        views.add(sweatingValue);
        mSweatingYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(flushingSeekBar);
        views.add(flushingValue);
        mFlushingYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(headacheSeekBar);
        views.add(headacheValue);
        mHeadacheYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(cpSeekBar);
        views.add(cpValue);
        mChestPainYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(bpSeekBar);
        views.add(bpValue);
        mBackPainYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(bruisingSeekBar);
        views.add(bruisingValue);
        mBruisingYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(fatigueSeekBar);
        views.add(fatigueValue);
        mFatigueYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(panicSeekBar);
        views.add(panicValue);
        mPanicYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(sadnessSeekBar);
        views.add(sadnessValue);
        mSadnessYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        views = new ArrayList<>();
        views.add(bhgSeekBar);
        views.add(bhgValue);
        mBodyHairGrowthYesOrNo.setOnCheckedChangeListener(new FormSwitchListener(views));

        // seek bar
        palpitationsSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(palpitationsValue));
        // Each bar writes its progress into its own value text as it moves.
        wgSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(wgValue));
        hbpSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(hbpValue));
        mwSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(mwValue));
        sweatingSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(sweatingValue));
        flushingSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(flushingValue));
        headacheSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(headacheValue));
        cpSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(cpValue));
        bpSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(bpValue));
        bruisingSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(bruisingValue));
        fatigueSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(fatigueValue));
        panicSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(panicValue));
        sadnessSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(sadnessValue));
        bhgSeekBar.setOnSeekBarChangeListener(new FormSeekBarListener(bhgValue));
    }

    /**
     * Init view
     */
    private void initDisplay() {

        // Copies the stored answers into the widgets; a quiz with no problems today starts with
        // the container INVISIBLE, which keeps its space in the layout.
        mAnyProblemToday.setChecked(quiz.anyProblemToday);

        if (!quiz.anyProblemToday) {
            mProblemsForm.setVisibility(View.INVISIBLE);
        }

        // Feeling unwell is a plain yes/no answer with no severity bar.
        mFeelingUnwellYesOrNo.setChecked(quiz.feelingUnwell);

        // A stored value of -1 means the symptom was not reported. For example palpitationsValue 3
        // turns the switch on, sets the bar to 3 and the text to "3"; -1 turns the switch off and
        // hides the bar and text.
        setFormBarVisibility(quiz.palpitationsValue, palpitationsSeekBar, palpitationsValue, mPalpitationsYesOrNo);
        setFormBarVisibility(quiz.weightGainValue, wgSeekBar, wgValue, mWeightGainYesOrNo);
        setFormBarVisibility(quiz.hbpValue, hbpSeekBar, hbpValue, mHBPYesOrNo);
        setFormBarVisibility(quiz.muscleWeaknessValue, mwSeekBar, mwValue, mMuscleWeaknessYesOrNo);
        setFormBarVisibility(quiz.sweatingValue, sweatingSeekBar, sweatingValue, mSweatingYesOrNo);
        setFormBarVisibility(quiz.flushingValue, flushingSeekBar, flushingValue, mFlushingYesOrNo);
        setFormBarVisibility(quiz.headacheValue, headacheSeekBar, headacheValue, mHeadacheYesOrNo);
        setFormBarVisibility(quiz.chestPainValue, cpSeekBar, cpValue, mChestPainYesOrNo);
        setFormBarVisibility(quiz.backPainValue, bpSeekBar, bpValue, mBackPainYesOrNo);
        setFormBarVisibility(quiz.bruisingValue, bruisingSeekBar, bruisingValue, mBruisingYesOrNo);
        setFormBarVisibility(quiz.fatigueValue, fatigueSeekBar, fatigueValue, mFatigueYesOrNo);
        setFormBarVisibility(quiz.panicValue, panicSeekBar, panicValue, mPanicYesOrNo);
        setFormBarVisibility(quiz.sadnessValue, sadnessSeekBar, sadnessValue, mSadnessYesOrNo);
        setFormBarVisibility(quiz.bodyHairGrowthValue, bhgSeekBar, bhgValue, mBodyHairGrowthYesOrNo);

        // Init form
        initForm();
    }

    /**
     * initiate form
     */
    private void initForm() {

        // if only view, disable user input
        if (formStatus == FormStatus.VIEW) {

            // In VIEW mode every switch and seek bar is disabled so the stored answers are shown
            // read-only; onCreateOptionsMenu also leaves the menu empty in this mode.
            mAnyProblemToday.setEnabled(false);
            mFeelingUnwellYesOrNo.setEnabled(false);
            mPalpitationsYesOrNo.setEnabled(false);
            mWeightGainYesOrNo.setEnabled(false);
            mHBPYesOrNo.setEnabled(false);
            mMuscleWeaknessYesOrNo.setEnabled(false);
            mSweatingYesOrNo.setEnabled(false);
            mFlushingYesOrNo.setEnabled(false);
            mHeadacheYesOrNo.setEnabled(false);
            mChestPainYesOrNo.setEnabled(false);
            mBackPainYesOrNo.setEnabled(false);
            mBruisingYesOrNo.setEnabled(false);
            mFatigueYesOrNo.setEnabled(false);
            mPanicYesOrNo.setEnabled(false);
            mSadnessYesOrNo.setEnabled(false);
            mBodyHairGrowthYesOrNo.setEnabled(false);

            palpitationsSeekBar.setEnabled(false);
            wgSeekBar.setEnabled(false);
            hbpSeekBar.setEnabled(false);
            mwSeekBar.setEnabled(false);
            sweatingSeekBar.setEnabled(false);
            flushingSeekBar.setEnabled(false);
            headacheSeekBar.setEnabled(false);
            cpSeekBar.setEnabled(false);
            bpSeekBar.setEnabled(false);
            bruisingSeekBar.setEnabled(false);
            fatigueSeekBar.setEnabled(false);
            panicSeekBar.setEnabled(false);
            sadnessSeekBar.setEnabled(false);
            bhgSeekBar.setEnabled(false);

        }

        // Hide Body Hair Growth depending on the user's sex
        if (user.sex) {

            // When user.sex is true the body hair growth row is GONE and takes no space;
            // attachValues still reads its switch and bar.
            LinearLayout bhgContainer = findViewById(R.id.bhgLayout);
            bhgContainer.setVisibility(View.GONE);

        }

        // Always show weight gain on form
        LinearLayout weightGainContainer = findViewById(R.id.weightGainLayout);
        // The weight gain row is forced VISIBLE, whatever the layout file sets.
        weightGainContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Set visibility to form bar
     *
     * @param value    value
     * @param seekBar  the seek bar
     * @param textView value text view
     * @param sw       the yes/no switch
     */
    private void setFormBarVisibility(int value, SeekBar seekBar, TextView textView, Switch sw) {

        // Any value from 0 up counts as reported, so 0 shows the bar at zero while -1 hides it;
        // INVISIBLE keeps the row's space so the layout does not jump when the switch is toggled.
        if (value > -1) {
            sw.setChecked(true);
            seekBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            seekBar.setProgress(value);
            textView.setText(value + "");
        } else {
            sw.setChecked(false);
            seekBar.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * showProgress
     *
     * @param show whether or not show progress
     */
    private void showProgress(final boolean show) {

        // Opens a new modal spinner each time; setCancelable(false) stops the back key from
        // closing it while the submission runs.
        if (show) {

            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Waiting for submission");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();

        } else if (progressDialog != null) {

            // The null check covers a call before any spinner was ever opened.
            progressDialog.dismiss();

        }

    }

    /**
     * The content view must be set before any findViewById, and the extras must be read before
     * init, because initDisplay reads quiz and initForm reads formStatus and user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        /**
         * Utility
         */
        formToolbar = findViewById(R.id.form_toolbar);
        // Header colour and title are set before the toolbar becomes the action bar.
        formToolbar.setTitleTextColor(getResources().getColor(R.color.headerFontColor));
        formToolbar.setTitle("Questionnaire");
        setSupportActionBar(formToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The Up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read values
        formStatus = FormStatus.valueOf(getIntent().getStringExtra("FORM_STATUS"));
        user = getIntent().getParcelableExtra("USER");
        quiz = getIntent().getParcelableExtra("QUIZ");

        // Initiate
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "On Pause");
    }

    @Override
    protected void onDestroy() {
        // A submission still running is cancelled and its spinner closed, so no dialog opens on a
        // screen that is gone.
        if (mSubmitTask != null) {
            mSubmitTask.cancel(true);
            showProgress(false);
        }
        super.onDestroy();
    }

    /**
     * Returning true keeps the menu; in VIEW mode nothing is inflated, so there is no way to
     * submit.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // if only viewing, do not show submit button
        if (formStatus != FormStatus.VIEW) {
            getMenuInflater().inflate(R.menu.form_right_menu, menu);
        }

        return true;
    }

    /**
     * Home closes the screen, the instruction item opens Instruction, and submit gathers the
     * answers, previews them and asks for confirmation before posting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent myIntent;

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                return true;

            case R.id.form_instruction:

                myIntent = new Intent(this, Instruction.class);
                startActivity(myIntent);

                return true;

            case R.id.form_submit:

                // Attach Values
                attachValues();

                // attachValues runs first so the preview and the later JSON reflect the current
                // widgets; if the user answers no, those values remain in the in-memory quiz,
                // already marked Submitted.
                final String questionnaireConfirmation = quiz.toString();

                // Inflate Layout
                View view = View.inflate(getApplicationContext(), R.layout.preview_quiz, null);

                // Update TextView
                TextView textView = view.findViewById(R.id.textmsg);
                // The preview text is forced to black, independent of the theme's text colour.
                textView.setText(questionnaireConfirmation);
                textView.setTextColor(Color.BLACK);

                (new AlertDialog.Builder(this))
                        .setTitle(resources.getString(R.string.confirmation_title))
                        .setView(view)
                        .setMessage(resources.getString(R.string.confirm_question) + "?")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(resources.getString(R.string.submit), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The spinner is opened before the task starts and is closed in
                                // onPostExecute, onCancelled or onDestroy.
                                showProgress(true);
                                mSubmitTask = new SubmitQuizTask(quiz, user.app_id, quiz.toJson(), getApplicationContext());
                                // The task takes no real parameters, so a single null Void is
                                // passed.
                                mSubmitTask.execute((Void) null);

                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();

                return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set value
     */
    private void attachValues() {

        // The status becomes Submitted before the post is attempted, so a failed post still leaves
        // the in-memory quiz marked Submitted.
        quiz.app_id = user.app_id;
        quiz.status = Status.Submitted;
        quiz.anyProblemToday = mAnyProblemToday.isChecked();
        // Feeling unwell counts only when the master switch is on; with the master switch off it
        // is false even if its own switch is on.
        quiz.feelingUnwell = quiz.anyProblemToday && mFeelingUnwellYesOrNo.isChecked();
        quiz.palpitationsValue = reported(mPalpitationsYesOrNo, palpitationsSeekBar);
        quiz.weightGainValue = reported(mWeightGainYesOrNo, wgSeekBar);
        quiz.hbpValue = reported(mHBPYesOrNo, hbpSeekBar);
        quiz.muscleWeaknessValue = reported(mMuscleWeaknessYesOrNo, mwSeekBar);
        quiz.sweatingValue = reported(mSweatingYesOrNo, sweatingSeekBar);
        quiz.flushingValue = reported(mFlushingYesOrNo, flushingSeekBar);
        quiz.headacheValue = reported(mHeadacheYesOrNo, headacheSeekBar);
        quiz.chestPainValue = reported(mChestPainYesOrNo, cpSeekBar);
        quiz.backPainValue = reported(mBackPainYesOrNo, bpSeekBar);
        quiz.bruisingValue = reported(mBruisingYesOrNo, bruisingSeekBar);
        quiz.fatigueValue = reported(mFatigueYesOrNo, fatigueSeekBar);
        quiz.panicValue = reported(mPanicYesOrNo, panicSeekBar);
        quiz.sadnessValue = reported(mSadnessYesOrNo, sadnessSeekBar);
        quiz.bodyHairGrowthValue = reported(mBodyHairGrowthYesOrNo, bhgSeekBar);

    }

    /**
     * A symptom's value when it is reported, or -1 (not reported) when its switch or the problems
     * switch is off
     */
    private int reported(Switch sw, SeekBar seekBar) {
        // For example: master on, headache switch on and bar at 4 gives 4; headache switch off
        // gives -1; master off gives -1 even when the headache switch is on.
        return mAnyProblemToday.isChecked() && sw.isChecked() ? seekBar.getProgress() : -1;
    }

    /**
     * If network available
     *
     * @return boolean
     */
    private boolean isNetworkAvailable() {

        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // treats as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        // Check if there is network connectivity
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Show error dialog
     */
    private void showErrorDialog() {

        // Connectivity is checked after the post has failed, so the message reflects the current
        // state: a network present gives the submission error, none gives the no-connection
        // message.
        String netWorkMessage = resources.getString(R.string.error_no_connection);
        String errorMessage = isNetworkAvailable() ? resources.getString(R.string.error_submission) : netWorkMessage;

        (new AlertDialog.Builder(this))
                .setTitle(resources.getString(R.string.error_title))
                .setMessage(errorMessage)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Only closes the dialog; the user stays on the form with the answers in place
                    // and can submit again.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Show success dialog
     */
    private void showSuccessDialog() {

        (new AlertDialog.Builder(this))
                .setTitle(resources.getString(R.string.success_title))
                .setMessage(resources.getString(R.string.success_questionnaire_submission))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Opens Main using the stored application context and finishes this form so
                    // Back does not return to it.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // navigate back to main
                        Intent myIntent = new Intent(context, Main.class);
                        startActivity(myIntent);

                        // finish current activity
                        finish();
                    }
                })
                .show();
    }
}
