/*
 * Binds ScheduleService when created, and once the connection arrives asks it for an alarm at the
 * same clock time one day later. Each new creation sets the alarm again, counted from that moment.
 * The buttons start the Home, spin status and instruction screens, and Back starts the exit
 * screen. onDestroy releases the binding, but only if bindService reported success.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Service.ScheduleService;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UserInstruction;

/**
 * The hub after sign-in. It opens Home, today's spin status and the user instructions, sends Back
 * to the exit screen and schedules the daily spin notification for this time tomorrow.
 */
public class StartActivity extends AppCompatActivity {

    public Button btnHome, btnSpinStatus, btnInstruction;
    public ScheduleService scheduleService;
    public boolean isBound = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            scheduleService = ((ScheduleService.ServiceBinder) service).getService();
            // Calendar.add rolls over month and year ends, so binding at 09:00 on the 31st gives
            // 09:00 on the 1st of the next month.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            scheduleService.setAlarm(tomorrow);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The platform calls this when the service is lost, not on unbindService, so the
            // reference is cleared only in that case.
            scheduleService = null;
        }
    };

    @Override
    public void onBackPressed() {
        // Super is not called, so Back leaves this activity open beneath the exit screen.
        startActivity(new Intent(this, MoreAppsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        btnHome = (Button) findViewById(R.id.btnHome);
        btnSpinStatus = (Button) findViewById(R.id.btnSpinStatus);
        btnInstruction = (Button) findViewById(R.id.btnInstruction);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
            }
        });
        btnSpinStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, TodaySpinStatusActivity.class));
            }
        });
        btnInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, UserInstruction.class));
            }
        });

        // The result is kept because unbinding a connection that never bound throws;
        // BIND_AUTO_CREATE starts the service if it is not running.
        isBound = bindService(new Intent(this, ScheduleService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }
        super.onDestroy();
    }
}
