/*
 * Shows the user's referral code and lets them copy it, share it, or open their referral history.
 * The code is built from the stored email UID in onCreate and kept in referCode, which the copy
 * and share handlers reuse. When online, an interstitial and a native ad are loaded at startup.
 * The interstitial is then shown on back navigation and on opening the history screen.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import evdenix.mindactivation.generalknowledge.smartquiz.R;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Config;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.JsonUtils;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.MyApplication;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.PrefManager;
import evdenix.mindactivation.generalknowledge.smartquiz.Tools.UtilityAdClass;

public class ReferActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView tvCode;
    public ImageView ivCopy;
    public Button btnReference,btnReferenceHistory;
    public UtilityAdClass utilityAdClass;
    public PrefManager prefManager;
    public String referCode,EmailUID;
    public MyApplication myApplication;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity, so the interstitial
        // appears as this screen closes.
        utilityAdClass.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference);
        toolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer to Friend");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        myApplication = (MyApplication) getApplicationContext();
        // The ad helper is built from flags held on the application's ad settings object and must
        // exist before onBackPressed or the history button use it.
        utilityAdClass = new UtilityAdClass(this, myApplication.mindyQuizAdClass.isGoogle,myApplication.mindyQuizAdClass.isGoogleSixteenth);
        if (JsonUtils.isNetworkAvailable(this)) {
            // Both interstitial ids passed here are read from the same resource string.
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
            FrameLayout fl_adplaceholder = findViewById(R.id.native_ad_container);
            UtilityAdClass.loadNativeAd(this, fl_adplaceholder);
        }else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        prefManager = new PrefManager(this);
        // The "" default, or any UID under six characters, makes the substring call below throw
        // StringIndexOutOfBoundsException, so a stored UID of at least six characters is a
        // precondition of opening this screen.
        EmailUID = prefManager.getString(Config.KEY_EMAIL_UID, "");
        // the referral code is the upper-cased first six characters of the user's UID
        referCode = EmailUID.substring(0, 6).toUpperCase();

        tvCode = (TextView) findViewById(R.id.tvCode);
        ivCopy = (ImageView) findViewById(R.id.ivCopy);
        btnReference = (Button) findViewById(R.id.btnReference);
        btnReferenceHistory = (Button) findViewById(R.id.btnReferenceHistory);

        tvCode.setText(referCode);

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices at or above Lollipop use the ClipData clipboard API; older ones fall
                // back to the legacy text-only android.text.ClipboardManager. Both paths copy the
                // same code and show the same toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copy",referCode);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ReferActivity.this, "Reference Code copied to clipboard", Toast.LENGTH_SHORT).show();
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(referCode);
                    Toast.makeText(ReferActivity.this, "Reference Code copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is Glob.shareReferCode followed directly by this app's package
                // name, a newline, and the referral code.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Glob.shareReferCode + getPackageName() + "\n"+ "Referral Code: " + referCode);
                startActivity(Intent.createChooser(sharingIntent, "Share Friends!"));
            }
        });

        btnReferenceHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen is started before the interstitial is requested, so the ad
                // shows over the newly opened screen.
                startActivity(new Intent(ReferActivity.this, ReferHistoryActivity.class));
                utilityAdClass.showInterstitial();
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
