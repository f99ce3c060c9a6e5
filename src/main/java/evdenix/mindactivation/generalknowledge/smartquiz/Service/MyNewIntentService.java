/*
 * Posts a single fixed notification whenever it is started, for example by the alarm AlarmTask
 * registers. Tapping the notification opens GoogleSignInActivity.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import evdenix.mindactivation.generalknowledge.smartquiz.Activities.GoogleSignInActivity;
import evdenix.mindactivation.generalknowledge.smartquiz.R;

public class MyNewIntentService extends IntentService {

    /**
     * A fixed id means each new notification replaces the previous one instead of stacking.
     */
    public static final int NOTIFICATION_ID = 3;
    public MyNewIntentService() {
        super("MyNewIntentService");
    }

    /**
     * IntentService runs this on a worker thread, one intent at a time, and stops itself once its
     * queue is empty.
     */
    @Override
    public void onHandleIntent(Intent workIntent) {
        // Shows the daily Lucky Spin notification
        Notification.Builder build;
        build = new Notification.Builder(this);
        build.setContentTitle("Lucky Spin Receive");
        build.setContentText("Congratulations!!! You got your daily Lucky Spin.");
        build.setSmallIcon(R.mipmap.ic_launcher);
        Intent resultIntent = new Intent(this, GoogleSignInActivity.class);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // refreshes its extras instead of creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 2, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        build.setContentIntent(resultPendingIntent);
        Notification notification = build.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

// notificationId is a unique int for each notification that you must define
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
