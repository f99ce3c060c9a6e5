/*
 * Schedules one start of MyNewIntentService at a given Calendar time through AlarmManager. The
 * constructor fetches the alarm service, and run() registers the alarm.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable {

        // The android system alarm
        public final AlarmManager am;
        // Your context to retrieve the alarm manager from
        public final Context context;

        public final Calendar date;

        public AlarmTask(Context context, Calendar date) {
            this.context = context;
            this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            this.date=date;
        }

        @Override
        public void run() {
            // Schedule MyNewIntentService to start at the given date
            Intent intent = new Intent(context, MyNewIntentService.class);
            intent.putExtra("com.example.tut.service.INTENT_NOTIFY", true);
            // Request code 0 and an equal intent give the same PendingIntent each time, so a later
            // run replaces any alarm still pending.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
            // RTC uses wall-clock time and does not wake a sleeping device, so the alarm fires
            // when the device next wakes.
            am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
        }
    }
