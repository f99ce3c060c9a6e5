/*
 * Shows one support query and its reply, read from a JSON string passed in the "joData" intent
 * extra, with banner and interstitial ads around it. onCreate loads both ads when online, then
 * fills in the subject, created date and message. It shows the reply date and message, or dashes
 * when there is no reply, and both dates go through changeDateFormat. Leaving by the back button
 * or the toolbar's up arrow sets Glob.isBack, finishes, and then asks the ad helper to show the
 * interstitial.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class QueryDetailsActivity extends AppCompatActivity {
    public Toolbar toolbar;

    public TextView tvQuerySubject, tvQueryDate, tvReplayDate;
    public TextView tvQueryMessage, tvReplayMessage;

    public JSONObject joQuery;
    public String strQuery;

    public MyApplication myApplication;
    public UtilityAdClass utilityAdClass;

    @Override
    public void onBackPressed() {
        // Glob.isBack is set before finishing. showInterstitial is called after
        // super.onBackPressed, so it runs while this screen is already finishing.
        Glob.isBack = true;
        super.onBackPressed();
        utilityAdClass.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Query Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        utilityAdClass = new UtilityAdClass(this, myApplication.mindyQuizAdClass.isGoogle, myApplication.mindyQuizAdClass.isGoogleEleventh, (RelativeLayout) findViewById(R.id.adViewContainer));
        if(JsonUtils.isNetworkAvailable(this)) {
            // Both arguments are the same gInterstitial string resource, and likewise gBanner
            // below; offline, neither ad is requested and only a toast appears.
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial),getResources().getString(R.string.gInterstitial));
                try {
                    // IllegalStateException and NullPointerException from showing the banner are
                    // logged and swallowed, so the query details below still load.
                    utilityAdClass.showBanner(getResources().getString(R.string.gBanner),getResources().getString(R.string.gBanner));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
        }else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        tvQuerySubject = findViewById(R.id.tvQuerySubject);
        tvQueryDate = findViewById(R.id.tvQueryDate);
        tvQueryMessage = findViewById(R.id.tvQueryMessage);

        tvReplayDate = findViewById(R.id.tvReplayDate);
        tvReplayMessage = findViewById(R.id.tvReplayMessage);

        // The extra holds a JSON object as text. A malformed string throws JSONException, which
        // leaves every text view as the layout defines it.
        strQuery = getIntent().getStringExtra("joData");
        try {
            joQuery = new JSONObject(strQuery);
            tvQuerySubject.setText(joQuery.optString("Subject"));
            tvQueryDate.setText(changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy   hh:mm aa", joQuery.optString("CreatedDate")));
            tvQueryMessage.setText(joQuery.optString("Message"));

            // optString gives "" for an empty or absent ReplayMessage, so in both cases the reply
            // date and message each show a dash.
            if (joQuery.optString("ReplayMessage").equalsIgnoreCase("")) {
                tvReplayDate.setText("-");
                tvReplayMessage.setText("-");
            } else {
                tvReplayDate.setText(changeDateFormat("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy   hh:mm aa", joQuery.optString("ReplayDate")));
                tvReplayMessage.setText(joQuery.optString("ReplayMessage"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Parses dateString with currentFormat and prints it with requiredFormat, both in the default
     * locale, so month names and the AM/PM marker follow the device language. For example, a time
     * part "14:30:00" is printed as "02:30 PM", three spaces after the year. Empty input returns
     * "" at once. Text that fails to parse is logged and also returns "", since date stays null.
     */
    private String changeDateFormat(String currentFormat, String requiredFormat, String dateString) {
        String result = "";

        if (dateString.equalsIgnoreCase("")) {
            return "";
        }
        SimpleDateFormat formatterOld = new SimpleDateFormat(currentFormat, Locale.getDefault());
        SimpleDateFormat formatterNew = new SimpleDateFormat(requiredFormat, Locale.getDefault());
        Date date = null;
        try {
            date = formatterOld.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            result = formatterNew.format(date);
        }
        return result;
    }
}
