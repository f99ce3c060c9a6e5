/*
 * Runs as both a started and a bound service. Clients that bind get the instance through
 * ServiceBinder and call setAlarm, which passes the date to AlarmTask.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ScheduleService extends Service {

    public final IBinder mBinder = new ServiceBinder();

    public class ServiceBinder extends Binder {

        public ScheduleService getService() {
            return ScheduleService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, possibly
        // calling this with a null intent.
        Log.i("ScheduleService", "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

   public void setAlarm(Calendar date){
    // run() is called directly, so the alarm is registered on the caller's thread.
    new AlarmTask(this,date).run();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
