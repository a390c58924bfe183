/*
 * Starts the reminder service on every broadcast received; the service checks for a missed
 * questionnaire, may post a notification, then stops itself.
 */
package au.eldevio.eresearch.napacapp.services.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserReminderFillingFormNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, UserReminderFillingFormService.class);
        context.startService(i);
    }
}
