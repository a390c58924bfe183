/*
 * Opens only for a stored login. It looks up the Login row, then the User by that row's app_id,
 * then all of that user's quizzes, and sends the user to Login when no login is stored. The same
 * user and quiz list go to the calendar and list fragments, which are added in one transaction.
 * Each creation re-arms a daily reminder alarm. The user field, set during onCreate, is what the
 * summary menu item passes on to Score.
 */
package au.eldevio.eresearch.napacapp.views;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.fragments.CalendarFormView;
import au.eldevio.eresearch.napacapp.fragments.ListFormView;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.utils.RequestCode;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.services.background.UserReminderFillingFormNotificationReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Home screen of the logged-in user: the daily calendar and the weekly list of questionnaires.
 * Without a login it goes back to Login.
 */
public class Main extends AppCompatActivity implements CalendarFormView.OnFragmentInteractionListener,
        ListFormView.OnFragmentInteractionListener {

    /**
     * Set in onCreate once the login is known; read again when the summary screen is opened.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();

        LoginSQLHelper loginSQLHelper = new LoginSQLHelper(context);
        au.eldevio.eresearch.napacapp.models.Login login = loginSQLHelper.findWhoIsLogin();
        loginSQLHelper.close();
        // With no stored login nothing else can be loaded, so Login is started, this activity
        // finished, and onCreate left before any layout is set.
        if (login == null) {
            startActivity(new Intent(context, Login.class));
            finish();
            return;
        }
        UserSQLHelper userSQLHelper = new UserSQLHelper(context);
        user = userSQLHelper.findUniqueBasedOnAppId(login.app_id);
        userSQLHelper.close();

        QuizSQLHelper quizSQLHelper = new QuizSQLHelper(context);
        // The helper gives null rather than an empty list when the app_id has no quizzes, so null
        // is turned into an empty list for the fragments.
        List<Quiz> quizzes = quizSQLHelper.findAllQuizByAppId(user.app_id);
        quizSQLHelper.close();
        if (quizzes == null) {
            quizzes = new ArrayList<>();
        }

        setContentView(R.layout.activity_main);
        Toolbar mainToolbar = findViewById(R.id.main_toolbar);
        mainToolbar.setTitleTextColor(getResources().getColor(R.color.headerFontColor));
        mainToolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(mainToolbar);

        getFragmentManager().beginTransaction()
                .add(R.id.calendar_container, CalendarFormView.newInstance(user, quizzes))
                .add(R.id.list_container, ListFormView.newInstance(user, quizzes))
                .commit();

        scheduleReminder(context);
    }

    /**
     * Daily alarm whose broadcast starts the reminder service; FLAG_UPDATE_CURRENT keeps a single
     * alarm however often Main opens.
     */
    private void scheduleReminder(Context context) {
        Intent intent = new Intent(context, UserReminderFillingFormNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, RequestCode.REMIND_USER,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Today's date at 19:00 with the current seconds and milliseconds kept, since only hour
        // and minute are set: opening at 10:15:42 gives 19:00:42 today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; because the alarm is inexact,
        // the system may shift each daily firing to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only main_summary is handled here; any other item goes to the default handling.
        if (item.getItemId() == R.id.main_summary) {
            Intent intent = new Intent(this, Score.class);
            // The User travels as a parcelable extra under "USER", the same key Form is started
            // with.
            intent.putExtra("USER", user);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // The fragments report nothing that Main acts on.
    }
}
