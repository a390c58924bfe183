package au.eldevio.eresearch.napacapp.services.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import au.eldevio.eresearch.napacapp.R;
import au.eldevio.eresearch.napacapp.customized_widgets.calendar.utils.CurrentCalendar;
import au.eldevio.eresearch.napacapp.helpers.database.LoginSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.QuizSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.database.UserSQLHelper;
import au.eldevio.eresearch.napacapp.helpers.utils.CustomDateTimeFormat;
import au.eldevio.eresearch.napacapp.models.Login;
import au.eldevio.eresearch.napacapp.models.Quiz;
import au.eldevio.eresearch.napacapp.models.User;
import au.eldevio.eresearch.napacapp.views.Main;

import java.util.Calendar;

/**
 * Posts a reminder when the day reached by walking forward from the user's first login date has no
 * stored quiz.
 */
public class UserReminderFillingFormService extends Service {
    private NotificationManager mManager;
    private final String TAG = "UserReminderService";
    /**
     * A fixed notification id means a later reminder replaces the earlier one rather than stacking
     * beside it.
     */
    private final int NOTIFICATION = R.string.local_service_started;

    @Override
    public void onCreate() {
        super.onCreate();
        //check to see whether user needs to be reminded
        LoginSQLHelper loginSQLHelper = new LoginSQLHelper(getApplicationContext());
        Login login = loginSQLHelper.findWhoIsLogin();
        loginSQLHelper.close();
        boolean shouldPopUpNotification = false;
        // With nobody logged in, no notification is shown.
        if (login != null) {
            //find the logged in user
            UserSQLHelper userSQLHelper = new UserSQLHelper(getApplicationContext());
            User user = userSQLHelper.findUniqueBasedOnAppId(login.app_id);
            userSQLHelper.close();
            //find quiz for each date since first login
            QuizSQLHelper quizSQLHelper = new QuizSQLHelper(getApplicationContext());
            Calendar calendar = Calendar.getInstance();
            boolean stop = false;
            //walk the dates from first login until a date without a quiz, today or the last observation day
            //a notification shall pop up if the date reached has no quiz
            int i = 0;
            while(!stop){
                // Reset to the first login date on each pass so offset i is added afresh, not
                // cumulatively; e.g. i = 3 gives first login plus three days.
                calendar.setTime(user.firstLoginDate);
                calendar.add(Calendar.DATE, i);
                Log.d(TAG, CustomDateTimeFormat.dateToString(calendar.getTime()));
                Quiz quiz = quizSQLHelper.findUniqueBasedOnDate(calendar.getTime());
                // The obs_duration cap ends the walk on the last observation day; with
                // obs_duration 7, offsets 0 to 6 are checked.
                if (quiz == null || calendar.getTime().equals(CurrentCalendar.getCurrentDateData().toDate()) || i == user.obs_duration - 1){
                    stop = true;
                    // Only a missing quiz triggers the reminder; stopping at the cap with a quiz
                    // present shows nothing.
                    if (quiz == null){
                        shouldPopUpNotification = true;
                    }
                }
                i++;
            }
            quizSQLHelper.close();
        }
        if (shouldPopUpNotification){
            mManager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The PendingIntent to launch our activity if the user selects this notification
            Intent notificationIntent = new Intent(getApplicationContext(), Main.class);
            // Brings an existing Main to the front, clearing activities above it, instead of
            // opening a new copy.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT reuses the request-code-0 PendingIntent and replaces its extras
            // with this intent's.
            PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher_2).setContentText("Have you missed submitting your questionnaire?")
                    .setContentTitle("Notification").setContentIntent(intent).build();
            // The notification is dismissed once tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            mManager.notify(NOTIFICATION, notification);
        }
        // Stopped once the check is done, so the next reminder broadcast creates it and checks again.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
