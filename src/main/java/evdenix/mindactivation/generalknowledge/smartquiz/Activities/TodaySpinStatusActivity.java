/*
 * Shows the user's daily spin status: how many spins remain and how many have been used against a
 * fixed total of 50. onCreate sets up the toolbar and ad helper, loads a native ad when the
 * network is up, and creates the preference store. onResume then reads the stored name, score and
 * spin counts and writes them into four text views, so the screen refreshes every time it returns
 * to the foreground.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class TodaySpinStatusActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView tvName, tvNumber, tvEmail, tvRefer;
    public String Name, Number, Email;
    public int freeSpin = 0, rewardSpin = 0, rewardSlot = 0;
    public UtilityAdClass utilityAdClass;
    public PrefManager prefManager;
    public MyApplication myApplication;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_spin_status);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Daily Spin Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ////////////// initializing AD Class
        myApplication = (MyApplication) getApplicationContext();
        // The cast requires the app's Application class to be MyApplication; its ad-class flags
        // choose how the helper is configured.
        utilityAdClass = new UtilityAdClass(this, myApplication.mindyQuizAdClass.isGoogle, myApplication.mindyQuizAdClass.isProfile);

        // With no connection, no ad is requested and only a short toast is shown.
        if (JsonUtils.isNetworkAvailable(this)) {
            FrameLayout nativeadslayout = this.findViewById(R.id.native_ad_container);
            UtilityAdClass.loadNativeAd(this, nativeadslayout);
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // The store must exist before onResume, which reads from it; Android always runs onCreate
        // before the first onResume.
        prefManager = new PrefManager(this);
        Email = prefManager.getString(Config.KEY_EMAIL, "");
        Number = prefManager.getString(Config.KEY_NUMBER, "");
        Name = prefManager.getString(Config.KEY_NAME, "");

        tvRefer = findViewById(R.id.tvRefer);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvEmail = findViewById(R.id.tvEmail);
    }

    public void onResume() {
        super.onResume();
        Name = prefManager.getString(Config.KEY_NAME, "");
        freeSpin = prefManager.getInt(Config.KEY_FREE_SPIN, 0);
        rewardSpin = prefManager.getInt(Config.KEY_REWARD_SPIN, 0);
        rewardSlot = prefManager.getInt(Config.KEY_REWARD_SLOT, 0);
        tvName.setText("Name : " + Name + "\n \nYour Total Score : " + prefManager.getInt(Config.KEY_SCORE, 0));
        // Each reward slot counts as five spins, so 2 slots, 10 free and 3 reward spins give 23
        // remaining.
        tvNumber.setText("Today Remaining Spin : " + (String.valueOf(rewardSlot * 5 + freeSpin + rewardSpin)));
        // Used spins are 50 minus the remaining count, so 23 remaining shows 27 used.
        tvEmail.setText("Today Used Spin : " + String.valueOf(50 - (rewardSlot * 5 + freeSpin + rewardSpin)));
        tvRefer.setText("Daily Total Spin : 50");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves the same as the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
