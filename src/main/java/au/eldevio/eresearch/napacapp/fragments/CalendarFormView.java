/*
 * Shows a calendar that marks the submitted date of each week -1 quiz and opens the Form activity
 * when a date is tapped. The user and quiz list travel in the argument bundle written by
 * newInstance and read back in onCreate and again in onActivityCreated. On a tap, the stored quiz
 * for that date is looked up. The date is then checked against the user's observation period and
 * against today. Depending on the result, the fragment opens the quiz to view, opens a new quiz to
 * create, or shows a toast. isWithinObsDuration computes the period from the user's first login
 * date and obs_duration. The hosting context must implement OnFragmentInteractionListener, which
 * onAttach enforces.
 */
package au.eldevio.eresearch.napacapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.MCalendarView;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.MarkStyle;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.listeners.OnDateClickListener;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.utils.CurrentCalendar;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.vo.DateData;
import au.eldevio.eresearch.napacapp.enums.FormStatus;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.views.Form;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CalendarFormView#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CalendarFormView extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and the lifecycle methods
     * that read them back.
     */
    private static final String ARG_QUIZES = "quizes";
    private static final String ARG_USER = "user";

    private static final String TAG = "CalendarFormView";


    /**
     * Filled from the arguments bundle; the marking loop in onActivityCreated iterates it
     * directly.
     */
    private List<Quiz> quizes;
    private User user;
    private Resources resources;


    private MCalendarView mCalendarView;
    private OnFragmentInteractionListener mListener;

    public CalendarFormView() {
        // Required empty public constructor
    }

    /**
     * The cast means the list passed in must be an ArrayList at runtime; any other List type fails
     * here with a ClassCastException.
     */
    public static CalendarFormView newInstance(User user, List<Quiz> quizes) {
        CalendarFormView fragment = new CalendarFormView();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_QUIZES, (ArrayList)quizes);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the date click listener can load toast strings without asking the fragment
        // again.
        resources = getResources();
        if (getArguments() != null) {
            quizes = getArguments().getParcelableArrayList(ARG_QUIZES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calendar_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (getArguments() != null) {
            quizes = getArguments().getParcelableArrayList(ARG_QUIZES);
            user = getArguments().getParcelable(ARG_USER);
        }

        // getView returns the layout inflated in onCreateView, which runs before this callback, so
        // the calendar widget can be found here.
        mCalendarView = getView().findViewById(R.id.calendarFormFragment);

        // One Calendar is reused for every quiz; setTime overwrites its previous value each time.
        Calendar c = Calendar.getInstance();
        for (Quiz quiz : quizes) {
            Log.d(TAG, quiz.week + "");
            // Only quizzes whose week is -1 get a calendar mark; quizzes with any other week value
            // are skipped.
            if (quiz.week == -1) {
                c.setTime(quiz.submittedDate);
                // Calendar.MONTH is zero-based, so one is added; for a March date, get returns 2
                // and DateData receives 3.
                DateData selDateData =
                        new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                selDateData.setMarkStyle(new MarkStyle(10, Color.GREEN));
                mCalendarView.markDate(selDateData);
            }
        }


        mCalendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData dateData) {
                // A helper is opened for each tap and closed right after the lookup, before any
                // branch uses the result.
                QuizSQLHelper quizSQLHelper = new QuizSQLHelper(getContext());
                Quiz quiz = quizSQLHelper.findUniqueBasedOnDate(dateData.toDate());
                quizSQLHelper.close();
                // Inside the period, a past or current date views the existing quiz or creates
                // one, and a later date shows a toast. Outside the period, only an existing quiz
                // can be opened.
                if (isWithinObsDuration(dateData)) {
                    // Compares millisecond timestamps; the <= lets a date equal to the current
                    // date data through as well as earlier ones.
                    if (dateData.toDate().getTime() <= CurrentCalendar.getCurrentDateData().toDate().getTime()) {
                        if (quiz != null) {
                            Intent intent = new Intent(getContext(), Form.class);
                            intent.putExtra("FORM_STATUS", FormStatus.VIEW.toString());
                            intent.putExtra("USER", user);
                            intent.putExtra("QUIZ", quiz);
                            startActivity(intent);
                        } else {
                            // No quiz for this date yet, so open the form to create one.
                            Quiz toBeSubmittedQuiz = new Quiz();
                            // The new quiz carries only the tapped date, so the Form screen knows
                            // which day it is being created for.
                            toBeSubmittedQuiz.submittedDate = dateData.toDate();
                            Intent intent = new Intent(getContext(), Form.class);
                            intent.putExtra("FORM_STATUS", FormStatus.CREATE.toString());
                            intent.putExtra("USER", user);
                            intent.putExtra("QUIZ", toBeSubmittedQuiz);
                            startActivity(intent);
                        }
                    } else {
                        // Shown for a date inside the observation period that lies after the
                        // current date.
                        Toast.makeText(getView().getContext(), resources.getString(R.string.calendar_future_date_chosen), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Outside the period, a quiz already stored for the date can still be viewed,
                    // but no new one can be created.
                    if (quiz != null) {
                        Intent intent = new Intent(getContext(), Form.class);
                        intent.putExtra("FORM_STATUS", FormStatus.VIEW.toString());
                        intent.putExtra("USER", user);
                        intent.putExtra("QUIZ", quiz);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getView().getContext(), resources.getString(R.string.calendar_outside_observe_date_chosen), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Forwards the uri to the host only while attached, because mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callback interface; otherwise attaching fails at once with a
        // RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * This function checks if the user chose a date between the user's first login
     * and the end of the user's observation period.
     *
     * @return True if the chosen date lies within the observation period,
     * False otherwise
     */
    public boolean isWithinObsDuration(DateData dateData) {
        // If the date selected is before the user's first login date
        boolean beforeFirstLoginFlag = dateData.toDate().getTime() < user.firstLoginDate.getTime();
        // If the date selected is after the last day that user is supposed to report his or her activities.
        // This date is calculated from the observation duration and the user's first login date.
        Calendar c = Calendar.getInstance();
        // The period runs from the first login date through obs_duration - 1 days later, inclusive
        // at both ends. For example, with obs_duration 7 and a first login on day 1, the last
        // allowed day is day 7. A date at exactly either boundary time counts as inside, because
        // both comparisons are strict.
        c.setTime(user.firstLoginDate);
        c.add(Calendar.DATE, user.obs_duration - 1);
        boolean afterObsDurationFlag = dateData.toDate().getTime() > c.getTime().getTime();
        // True only when the date is neither before the first login nor after the last observed
        // day.
        return !(afterObsDurationFlag || beforeFirstLoginFlag);
    }
}
